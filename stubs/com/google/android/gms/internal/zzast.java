// Stand-in for Google Play services measurement internals (com.google.android.gms.internal.zzast):
// measurement limits.
package com.google.android.gms.internal;

public final class zzast {
    public static final int MAX_EVENT_NAME_LENGTH = 40;

    /** Whether measurement is enabled; always on here. */
    public static boolean R() {
        return true;
    }

    /** The longest event name accepted. */
    public static int y() {
        return MAX_EVENT_NAME_LENGTH;
    }
}
