// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics): one instance per
// process, holding the measurement hub that records events in memory.
package com.google.firebase.analytics;

import android.content.Context;

import com.google.android.gms.measurement.AppMeasurement;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    /** The measurement hub. */
    public final AppMeasurement.Hub a;

    private FirebaseAnalytics() {
        a = new AppMeasurement.Hub();
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }
}
