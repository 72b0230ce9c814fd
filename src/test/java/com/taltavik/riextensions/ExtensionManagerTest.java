/*
 * Tests the static ExtensionManager, which fans each lifecycle call, the back key and activity
 * results out to every registered ExtensionListener through both method families, and whose init
 * stores the activity, loads the shipped settings and counts launches. The listener list and the
 * exiting flag are static and outlive a test, so tearDown empties the list and clears the flag
 * after each one.
 */
package com.taltavik.riextensions;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExtensionManagerTest {

    /** Records the calls of both method families; its first onPause throws. */
    static class Recorder implements ExtensionListener {
        /**
         * Each callback appends its own name, with the three result arguments for the two result
         * methods, so one list equality checks both order and arguments.
         */
        final List<String> calls = new ArrayList<String>();
        /**
         * Starts false, so only the first onPause of each Recorder throws and later pauses would
         * pass.
         */
        boolean failed;
        @Override public void onStart() { calls.add("onStart"); }
        /**
         * The expected list still holds onPause3 and every later call for both recorders, so the
         * test requires that a throwing listener stops neither its own second-family call nor the
         * other listeners.
         */
        @Override public void onPause() { calls.add("onPause"); if (!failed) { failed = true; throw new IllegalStateException(); } }
        @Override public void onResume() { calls.add("onResume"); }
        @Override public void onBackKey() { calls.add("onBackKey"); }
        @Override public void onStop() { calls.add("onStop"); }
        @Override public void onExit() { calls.add("onExit"); }
        @Override public void onActivityResult(int req, int res, Object data) { calls.add("onActivityResult " + req + " " + res + " " + data); }
        @Override public void onStart3() { calls.add("onStart3"); }
        @Override public void onPause3() { calls.add("onPause3"); }
        @Override public void onResume3() { calls.add("onResume3"); }
        @Override public void onBackKey3() { calls.add("onBackKey3"); }
        @Override public void onStop3() { calls.add("onStop3"); }
        @Override public void onExit3() { calls.add("onExit3"); }
        @Override public void onActivityResult2(int req, int res, Object data) { calls.add("onActivityResult2 " + req + " " + res + " " + data); }
    }

    @After
    public void tearDown() {
        ExtensionManager.extensions.clear();
        ExtensionManager.exiting = false;
    }

    @Test
    public void everyListenerGetsLifecycleBackKeyAndResultsThroughBothFamilies() {
        final Recorder first = new Recorder();
        // The second listener leaves the list while called, as ad providers do.
        Recorder second = new Recorder() {
            // Removes itself inside onExit; its list still ends with onExit3, so dispatch must
            // reach a listener that left during the same round.
            @Override public void onExit() { super.onExit(); ExtensionManager.extensions.remove(this); }
        };
        ExtensionManager.extensions.add(first);
        ExtensionManager.extensions.add(second);

        ExtensionManager.onStart();
        ExtensionManager.onResume();
        // resumed turns true on onResume and false again on onPause.
        assertEquals(true, ExtensionManager.resumed);
        ExtensionManager.onPause();
        assertEquals(false, ExtensionManager.resumed);
        ExtensionManager.onBackKey();
        ExtensionManager.onActivityResult(100, -1, "data");
        ExtensionManager.onStop();
        ExtensionManager.onExit();

        // Each manager call reaches the first-family method and then its "3" variant, and
        // onActivityResult is followed by onActivityResult2 with the same arguments.
        List<String> expected = java.util.Arrays.asList("onStart", "onStart3", "onResume", "onResume3",
                "onPause", "onPause3", "onBackKey", "onBackKey3", "onActivityResult 100 -1 data",
                "onActivityResult2 100 -1 data", "onStop", "onStop3", "onExit", "onExit3");
        assertEquals(expected, first.calls);
        assertEquals(expected, second.calls);
        assertEquals(true, ExtensionManager.exiting);
        // Only the second listener removed itself, so the first one is left.
        assertEquals(1, ExtensionManager.extensions.size());
    }

    @Test
    public void initLoadsTheShippedSettingsAndCountsLaunches() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Called twice so launchCount can be compared across inits: each init adds exactly one.
        ExtensionManager.init(activity);
        int launch = ExtensionManager.launchCount;
        ExtensionManager.init(activity);

        assertEquals(activity, ExtensionManager.activity);
        // The key comes from the settings shipped with the app, not from anything set in this
        // test.
        assertEquals("local-flurry-key", ExtensionManager.settings.get("flurry_key"));
        assertEquals(launch + 1, ExtensionManager.launchCount);
    }
}
