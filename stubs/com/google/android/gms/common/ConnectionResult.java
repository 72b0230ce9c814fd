// Stand-in for Google Play services' ConnectionResult (obfuscated members as the project calls them:
// a() = hasResolution, field c = errorCode, field d = the resolution PendingIntent).
package com.google.android.gms.common;

import android.app.PendingIntent;

public final class ConnectionResult {
	public final int c;
	public final PendingIntent d;

	public ConnectionResult(int errorCode, PendingIntent resolution) {
		c = errorCode;
		d = resolution;
	}

	public boolean a() {
		return c != 0 && d != null;
	}
}
