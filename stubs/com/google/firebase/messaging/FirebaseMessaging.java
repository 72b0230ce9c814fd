// Stand-in for Firebase messaging (com.google.firebase.messaging.FirebaseMessaging): topics are kept locally.
package com.google.firebase.messaging;

import java.util.HashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private final Set<String> topics = new HashSet<String>();

    /** getInstance */
    public static synchronized FirebaseMessaging a() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    /** subscribeToTopic */
    public synchronized void a(String topic) { topics.add(topic); }
}
