// Stand-in for Google Play services' GooglePlayServicesUtil. The stand-ins are always present, so
// availability is 0 (success).
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {
	public static int isGooglePlayServicesAvailable(Context context) {
		return 0;
	}

	/** A dialog telling of the error; null for success. */
	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		if (errorCode == 0) return null;
		return new AlertDialog.Builder(activity).setTitle("Google Play services")
				.setMessage("Google Play services error " + errorCode).setPositiveButton(android.R.string.ok, null).create();
	}
}
