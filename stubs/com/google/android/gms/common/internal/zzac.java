// Stand-in for Google Play services' internal precondition helper (a() = checkNotNull).
package com.google.android.gms.common.internal;

public final class zzac {
	public static <T> T a(T reference, Object errorMessage) {
		if (reference == null) throw new NullPointerException(String.valueOf(errorMessage));
		return reference;
	}
}
