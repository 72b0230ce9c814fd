/*
 * Sends named events with string parameters to Flurry and Firebase, and payments to Flurry. init
 * starts the Flurry session and gets the Firebase instance only when a flurry_key setting exists,
 * so without it the Firebase half of logEvent throws and is caught. Each logging call clears and
 * refills the shared eventParams map before sending.
 */
package com.taltavik.riextensions.analytics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.internal.zzast;
import com.google.android.gms.internal.zzaue;
import com.google.android.gms.measurement.AppMeasurement;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.utils.Dictionary;
import com.taltavik.riextensions.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsManager {

    private static FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Reused by every call: cleared at the start of logEvent and logPaymentEvent, then refilled
     * from the caller's Dictionary.
     */
    private static Map<String, String> eventParams = new HashMap();

    public static void init() {

        Logger.log("Analytics Manager init");
        if (ExtensionManager.settings.get("flurry_key") == null)
            Logger.log("flurry not found");
        else {
            try {

                FlurryAgent.setLogEnabled(false);
                // Flurry logging is off during init; startSession turns verbose logging back on.
                FlurryAgent.init((Context) ExtensionManager.activity, (String) ExtensionManager.settings.get("flurry_key"));

                startSession();

                mFirebaseAnalytics = FirebaseAnalytics.getInstance((Context) ExtensionManager.activity);
                mFirebaseAnalytics.a.f.a.h().y();
                Logger.log("FIreBase  " + mFirebaseAnalytics.hashCode());


            } catch (Exception e) {
                // An exception from Flurry init skips startSession and the Firebase setup, leaving
                // mFirebaseAnalytics null.
                e.printStackTrace();
            }
        }
    }

    public static void startSession() {
        Logger.log("Analytics Manager startSession");
        try {
            FlurryAgent.onStartSession((Context) ExtensionManager.activity);
            FlurryAgent.setLogEnabled(true);
            FlurryAgent.setLogEvents(true);
            FlurryAgent.setLogLevel(Log.VERBOSE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void endSession() {
        Logger.log("Analytics Manager endSession");
        try {
            FlurryAgent.onEndSession((Context) ExtensionManager.activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts launchCount into params, or into a new Dictionary when params is null, then delegates;
     * any exception, including one from a null parameter value in logEvent, is only logged.
     */
    public static void logEventWithLaunchCount(String eventName, Dictionary params) {
        try {
            if (params == null) {
                params = new Dictionary();
            }
            params.put("launchCount", ExtensionManager.launchCount);
            logEvent(eventName, params);
        } catch (Exception e) {
            Logger.log("Error logging Event");
        }
    }

    /**
     * params and each of its values must be non-null, since keys and toString run outside any try;
     * data is cast to Intent, and a failed cast or send is only logged.
     */
    public static void logPaymentEvent(int amount, Object data, Dictionary params) {
        Logger.log("Analytics Manager log PaymentEvent");
        eventParams.clear();
        Object[] keys = params.keys();
        if (keys.length > 10) {
            Logger.log("WARNING!!! MORE THAN 10 PARAMETERS SENT WITH EVENT (MAX 10 for FLURRY, MAX 25 for Firebase)");
            // The nested logEvent clears eventParams, so it must run before the loop below fills
            // the map.
            logEvent("argument OverFlow purchase analytics", null);
        }
        for (int i = 0; i < keys.length; i++) {
            eventParams.put(keys[i].toString(), params.get(keys[i]).toString());
            Logger.log(keys[i] + " --> " + params.get(keys[i]));
        }
        try {
            FlurryAgent.logPayment(amount, (Intent) data, eventParams);
        } catch (Exception e) {
            Logger.log("Error logging payment Event");
        }
    }

    public static void logEvent(String eventName, Dictionary params) {
        Logger.log("Analytics Manager logEvent:" + eventName);
        eventParams.clear();
        if (params != null) {
            Object[] keys = params.keys();
            if (keys.length > 10) {
                Logger.log("WARNING!!! MORE THAN 10 PARAMETERS SENT WITH EVENT (MAX 10 for FLURRY, MAX 25 for Firebase)");
                // The overflow event goes first with no params, since its call clears the shared
                // map. With 12 keys, two events are sent: "argument OverFlow <name>" and then
                // <name> with all 12.
                logEvent("argument OverFlow " + eventName, null);
            }
            for (int i = 0; i < keys.length; i++) {
                eventParams.put(keys[i].toString(), params.get(keys[i]).toString());
                Logger.log(keys[i] + " --> " + params.get(keys[i]));
            }
        }


        try {
            FlurryAgent.logEvent(eventName, eventParams, false);


            Bundle bundle = new Bundle();
            // Firebase gets the raw params, with whitespace runs in keys and values turned into
            // underscores, so "level name" becomes "level_name"; the event name is sent unchanged,
            // only its logged form has underscores.
            Object[] keys = params != null ? params.keys() : new Object[0];
            try {
                Logger.log("FB Event ===>" + eventName.replaceAll("\\s+", "_"));
                for (int i = 0; i < keys.length; i++) {
                    Logger.log("key ===>" + (keys[i] + "").replaceAll("\\s+", "_")
                            + " \n value ===> " + (params.get(keys[i]) + "").replaceAll("\\s+", "_"));
                    bundle.putString((keys[i] + "").replaceAll("\\s+", "_"), (params.get(keys[i]) + "").replaceAll("\\s+", "_"));
                }

                // Firebase event logging; an invalid event name is reported as an error event instead
                AppMeasurement appMeasurement = mFirebaseAnalytics.a.f;
                zzast.R();
                // The name "_iap" skips the name check and goes straight to the final call.
                if (!"_iap".equals(eventName)) {
                    int nameError = appMeasurement.a.i().b(eventName);
                    // A nonzero result returns after the report below, so the bundle built above
                    // is never sent.
                    if (nameError != 0) {
                        appMeasurement.a.i();
                        String reportedName = zzaue.a(eventName, zzast.y(), true);
                        int length = 0;
                        if (eventName != null) {
                            length = eventName.length();
                        }
                        appMeasurement.a.i().a(nameError, "_ev", reportedName, length);
                        return;
                    }
                }
                appMeasurement.a.h().a("app", eventName, bundle);

            } catch (Exception e) {
                Logger.log("Error Logging FireBaseEvent");
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
