/*
 * Starts Firebase using the activity stored in ExtensionManager and logs the current messaging
 * token. It is meant to run as a Runnable. It catches NoClassDefFoundError, so a build without the
 * Firebase libraries only logs and returns instead of crashing the thread.
 */
package com.taltavik.riextensions.pushmessage;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.taltavik.riextensions.ExtensionManager;
import com.taltavik.riextensions.utils.Logger;

public final class FirebaseConnectTask implements Runnable {
    public FirebaseConnectTask() {
    }

    @Override
    public final void run() {
        try {
            Logger.log("Connecting to FCM");
            FirebaseApp.initializeApp((Context)ExtensionManager.activity);
            String string = "Token obtained : ";
            string = string + FirebaseInstanceId.getInstance().getToken();
            Logger.log(string);
        }
        catch (NoClassDefFoundError e) {
            Logger.log("Firebase is not implemented for this project");
            e.printStackTrace();
        }
    }
}
