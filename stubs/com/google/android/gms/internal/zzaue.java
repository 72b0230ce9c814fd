// Stand-in for Google Play services measurement internals (com.google.android.gms.internal.zzaue):
// checks event names and reports an invalid one as an error event in the event log.
package com.google.android.gms.internal;

import android.os.Bundle;

import com.google.android.gms.measurement.AppMeasurement;

public final class zzaue {
    public static final int NAME_EMPTY = 1, NAME_INVALID_CHARACTERS = 2, NAME_RESERVED = 3, NAME_TOO_LONG = 4;
    /** Name of the event that reports an invalid event. */
    public static final String ERROR_EVENT = "_err";
    private static final String[] RESERVED_PREFIXES = {"firebase_", "google_", "ga_"};

    private final AppMeasurement.EventLog log;

    public zzaue(AppMeasurement.EventLog log) {
        this.log = log;
    }

    /**
     * 0 for a valid event name: a letter, then letters, digits and underscores, no reserved prefix,
     * at most zzast.y() characters. Otherwise one of the NAME_ codes.
     */
    public int b(String name) {
        if (name == null || name.isEmpty()) return NAME_EMPTY;
        if (!name.matches("[A-Za-z][A-Za-z0-9_]*")) return NAME_INVALID_CHARACTERS;
        for (String prefix : RESERVED_PREFIXES) {
            if (name.startsWith(prefix)) return NAME_RESERVED;
        }
        return name.length() > zzast.y() ? NAME_TOO_LONG : 0;
    }

    /** Records the error event: param names the value, with the error code and the original length. */
    public void a(int error, String param, String value, int length) {
        Bundle bundle = new Bundle();
        bundle.putString(param, value);
        bundle.putInt("error", error);
        bundle.putInt("length", length);
        log.a("app", ERROR_EVENT, bundle);
    }

    /** s cut to maxLength characters, ending in "..." when ellipsis is set and s was cut. */
    public static String a(String s, int maxLength, boolean ellipsis) {
        if (s == null || s.length() <= maxLength) return s;
        return ellipsis ? s.substring(0, maxLength) + "..." : s.substring(0, maxLength);
    }
}
