// Stand-in for the Flurry Analytics agent (com.flurry.android.FlurryAgent): keeps the session count
// and every event and payment logged after init in memory.
package com.flurry.android;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {

    /** One logged event or payment, with a copy of its parameters. */
    public static final class Event {
        public final String name;
        public final Map<String, String> params;
        public final boolean timed;
        public final int amount;

        Event(String name, Map<String, String> params, boolean timed, int amount) {
            this.name = name;
            this.params = params == null ? new HashMap<String, String>() : new HashMap<String, String>(params);
            this.timed = timed;
            this.amount = amount;
        }
    }

    public static String apiKey;
    public static int sessions;
    public static boolean logEnabled, logEvents;
    public static int logLevel;
    public static final List<Event> events = new ArrayList<Event>();
    public static final List<Event> payments = new ArrayList<Event>();

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setLogEvents(boolean enabled) {
        logEvents = enabled;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void init(Context context, String key) {
        if (key == null || key.isEmpty()) throw new IllegalArgumentException("API key not specified");
        apiKey = key;
    }

    public static void onStartSession(Context context) {
        sessions++;
    }

    public static void onEndSession(Context context) {
        if (sessions > 0) sessions--;
    }

    /** Events reach the log only once the agent is initialised. */
    public static void logEvent(String name, Map<String, String> params, boolean timed) {
        if (apiKey != null && name != null) events.add(new Event(name, params, timed, 0));
    }

    public static void logPayment(int amount, Intent data, Map<String, String> params) {
        if (apiKey != null) payments.add(new Event("payment", params, false, amount));
    }

    /** Forgets the key, sessions and logged events. */
    public static void reset() {
        apiKey = null;
        sessions = 0;
        events.clear();
        payments.clear();
    }
}
