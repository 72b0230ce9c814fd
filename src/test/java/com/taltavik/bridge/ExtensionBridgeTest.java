/*
 * Checks that ExtensionBridge turns screen registrations into analytics events: a listener
 * registration logs its name with the store's table as parameters, and an extension registration
 * with null logs empty parameters. AnalyticsManager.init needs the activity and a flurry_key
 * setting, and FlurryAgent.reset first clears earlier recorded events.
 */
package com.taltavik.bridge;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.flurry.android.FlurryAgent;
import com.taltavik.core.KeyValueStore;
import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.analytics.AnalyticsManager;
import com.taltavik.riextensions.utils.Dictionary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExtensionBridgeTest {

    @Test
    public void screenEventsAreLoggedWithTheStoresTable() {
        ExtensionManager.activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExtensionManager.settings = new Dictionary();
        ExtensionManager.settings.put("flurry_key", "key");
        FlurryAgent.reset();
        AnalyticsManager.init();

        KeyValueStore store = new KeyValueStore();
        store.put("player", "2");
        ExtensionBridge.registerListener("playerSelection", store);
        ExtensionBridge.registerExtension("helpView", null);

        // Two registrations give two events, in call order.
        assertEquals(2, FlurryAgent.events.size());
        assertEquals("playerSelection", FlurryAgent.events.get(0).name);
        assertEquals(store.table, FlurryAgent.events.get(0).params);
        assertEquals("helpView", FlurryAgent.events.get(1).name);
        assertEquals(0, FlurryAgent.events.get(1).params.size());
    }
}
