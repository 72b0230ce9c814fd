// Stand-in for Google Play services' ConnectionResult: the error code and the resolution PendingIntent.
package com.google.android.gms.common;

import android.app.PendingIntent;

public final class ConnectionResult {
	private final int errorCode;
	private final PendingIntent resolution;

	public ConnectionResult(int errorCode, PendingIntent resolution) {
		this.errorCode = errorCode;
		this.resolution = resolution;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public PendingIntent getResolution() {
		return resolution;
	}

	public boolean hasResolution() {
		return errorCode != 0 && resolution != null;
	}
}
