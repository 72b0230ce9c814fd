// Stand-in for Google Play services' GooglePlayServicesUtil (a() = isGooglePlayServicesAvailable,
// b() = getErrorDialog). The stand-ins are always present, so availability is 0 (success).
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {
	public static int a(Context context) {
		return 0;
	}

	public static Dialog b(int errorCode, Activity activity, int requestCode) {
		return getErrorDialog(errorCode, activity, requestCode);
	}

	/** A dialog telling of the error; null for success. */
	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		if (errorCode == 0) return null;
		return new AlertDialog.Builder(activity).setTitle("Google Play services")
				.setMessage("Google Play services error " + errorCode).setPositiveButton(android.R.string.ok, null).create();
	}
}
