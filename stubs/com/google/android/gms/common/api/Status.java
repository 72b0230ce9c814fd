// Stand-in for Google Play services' Status (obfuscated members as the project calls them:
// field i = statusCode, b() = isSuccess).
package com.google.android.gms.common.api;

public final class Status {
	public final int i;

	public Status(int statusCode) {
		i = statusCode;
	}

	public boolean b() {
		return i <= 0;
	}
}
