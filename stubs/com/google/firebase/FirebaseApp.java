// Stand-in for the Firebase app (com.google.firebase.FirebaseApp): holds the application context.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Loads no options, so it never returns null, unlike Firebase when no default options are
     * found.
     */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) instance = new FirebaseApp(context);
        return instance;
    }

    /** Null until initialized. */
    public static synchronized FirebaseApp getInstance() { return instance; }

    public Context getApplicationContext() { return context; }
}
