// Stand-in for Firebase instance id (com.google.firebase.iid.FirebaseInstanceId).
// The token is made locally, kept in the app's preferences, and a new one is announced to the
// app's FirebaseInstanceIdService as the SDK does (intent com.google.firebase.INSTANCE_ID_EVENT).
package com.google.firebase.iid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {
    public static final String INSTANCE_ID_EVENT = "com.google.firebase.INSTANCE_ID_EVENT";
    private static FirebaseInstanceId instance;
    private String token;

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) instance = new FirebaseInstanceId();
        return instance;
    }

    /** Null while the app is not initialized. */
    public synchronized String getToken() {
        FirebaseApp app = FirebaseApp.getInstance();
        // Null here when uninitialized; the real getInstance throws first.
        if (app == null) return null;
        if (token == null) {
            Context context = app.getApplicationContext();
            SharedPreferences prefs = context.getSharedPreferences("com.google.firebase.iid", 0);
            token = prefs.getString("token", null);
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("token", token).commit();
                context.startService(new Intent(INSTANCE_ID_EVENT).setPackage(context.getPackageName()));
            }
        }
        return token;
    }
}
