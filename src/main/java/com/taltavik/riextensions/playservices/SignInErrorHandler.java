package com.taltavik.riextensions.playservices;

import android.app.Activity;
import android.app.Dialog;
import android.content.IntentSender;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.taltavik.riextensions.utils.Logger;

final public class SignInErrorHandler {
	
	
	// GoogleApiClient apiClient = the client with which sign-in was attempted
	// ConnectionResult result = the failed connection result to resolve
	// resolveRequestCode = a unique integer which will be one of our activity's request code
	// returns true if a resolution was started
	public static boolean resolveError(Activity activity,GoogleApiClient apiClient,ConnectionResult result,
			int resolveRequestCode,String errorMessage) {
		boolean resolutionStarted = false;
        // With a resolution, the user is sent to resolve the failure, and the result returns to
        // the activity under resolveRequestCode.
        if (result.hasResolution()) {
            try {
            	Logger.log("starting resolution");
                if (result.hasResolution()) {
          			activity.startIntentSenderForResult(result.getResolution().getIntentSender(), resolveRequestCode, null, 0, 0, 0);
          		}
                resolutionStarted = true;
            } catch (IntentSender.SendIntentException e) {
                resolutionStarted = false;
                e.printStackTrace();
                apiClient.connect();
            }
        } else {
        	// Without a resolution, the method shows the Play services error dialog or, failing
        	// that, a toast with errorMessage, and returns false.
        	Dialog dialog = GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), activity, resolveRequestCode);
        	if (dialog != null)
        		dialog.show();
        	else
        		Toast.makeText(activity,errorMessage, Toast.LENGTH_LONG).show();
        }
        return resolutionStarted;
	}
}
