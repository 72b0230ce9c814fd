/*
 * Checks what AnalyticsManager sends to Flurry and Firebase over one session: init with a Flurry
 * key and launch count 3, a plain event, an event stamped with the launch count, an event and a
 * payment each with 11 parameters, then endSession. Both backends are read back from their
 * recorded lists, which the test empties first so only this session's calls count. The expected
 * lists show that 11 parameters first log a parameterless "argument OverFlow" event and then the
 * full event; for a payment the warning event is named "argument OverFlow purchase analytics" and
 * the payment keeps all 11 parameters.
 */
package com.taltavik.riextensions.analytics;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.measurement.AppMeasurement;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.utils.Dictionary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {

    @Test
    public void eventsReachFlurryAndFirebaseAsBuilt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExtensionManager.activity = activity;
        ExtensionManager.settings = new Dictionary();
        ExtensionManager.settings.put("flurry_key", "key");
        // Set by hand so the "started" event's launchCount is known to be "3".
        ExtensionManager.launchCount = 3;
        FlurryAgent.reset();
        AppMeasurement.EventLog firebase = FirebaseAnalytics.getInstance(activity).a.h();
        // getInstance returns a shared instance, so earlier tests may have left events in its log.
        firebase.events.clear();

        AnalyticsManager.init();
        assertEquals("key", FlurryAgent.apiKey);
        // init opens one session, and endSession brings the count back to 0.
        assertEquals(1, FlurryAgent.sessions);

        Dictionary params = new Dictionary();
        // The double space is kept as is in Flurry, unlike Firebase.
        params.put("boss name", "big  tank");
        AnalyticsManager.logEvent("bossKilled", params);
        // With null parameters the event still carries launchCount.
        AnalyticsManager.logEventWithLaunchCount("started", null);

        Dictionary many = new Dictionary();
        // Eleven pairs, k0 to k10, enough to set off the overflow event.
        for (int i = 0; i < 11; i++) many.put("k" + i, "v" + i);
        AnalyticsManager.logEvent("shop", many);
        AnalyticsManager.logPaymentEvent(99, null, many);
        AnalyticsManager.endSession();

        List<FlurryAgent.Event> flurry = FlurryAgent.events;
        // The five are bossKilled, started, the shop warning, shop and the payment warning; the
        // payment itself is kept in payments, not here.
        assertEquals(5, flurry.size());
        assertEvent("bossKilled", map("boss name", "big  tank"), flurry.get(0));
        assertEvent("started", map("launchCount", "3"), flurry.get(1));
        assertEvent("argument OverFlow shop", map(), flurry.get(2));
        assertEquals("shop", flurry.get(3).name);
        assertEquals(11, flurry.get(3).params.size());
        assertEvent("argument OverFlow purchase analytics", map(), flurry.get(4));
        assertEquals(1, FlurryAgent.payments.size());
        assertEquals(99, FlurryAgent.payments.get(0).amount);
        assertEquals("v10", FlurryAgent.payments.get(0).params.get("k10"));
        assertEquals(0, FlurryAgent.sessions);

        // Firebase: whitespace runs become "_" in keys and values; the name with spaces is invalid
        // and is reported as the error event carrying it under "_ev".
        assertEquals(5, firebase.events.size());
        assertEquals("bossKilled", firebase.events.get(0).name);
        assertEquals("big_tank", firebase.events.get(0).params.getString("boss_name"));
        assertEquals("started", firebase.events.get(1).name);
        assertEquals("3", firebase.events.get(1).params.getString("launchCount"));
        Bundle error = firebase.events.get(2).params;
        assertEquals("_err", firebase.events.get(2).name);
        assertEquals("argument OverFlow shop", error.getString("_ev"));
        // 22 is the character count of "argument OverFlow shop": 8 + 1 + 8 + 1 + 4.
        assertEquals(22, error.getInt("length"));
        assertEquals("shop", firebase.events.get(3).name);
        assertEquals("v10", firebase.events.get(3).params.getString("k10"));
        // The payment's warning name also has spaces, so it too reaches Firebase only as an "_err"
        // event carrying it under "_ev".
        assertEquals("argument OverFlow purchase analytics", firebase.events.get(4).params.getString("_ev"));
    }

    private static Map<String, String> map(String... keyValues) {
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < keyValues.length; i += 2) map.put(keyValues[i], keyValues[i + 1]);
        return map;
    }

    private static void assertEvent(String name, Map<String, String> params, FlurryAgent.Event event) {
        assertEquals(name, event.name);
        assertEquals(params, event.params);
    }
}
