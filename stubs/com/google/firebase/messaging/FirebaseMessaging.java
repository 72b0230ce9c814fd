// Stand-in for Firebase messaging (com.google.firebase.messaging.FirebaseMessaging): topics are kept locally.
package com.google.firebase.messaging;

import java.util.HashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private final Set<String> topics = new HashSet<String>();

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    /**
     * Stored locally only; the SDK subscribes with the messaging server.
     */
    public synchronized void subscribeToTopic(String topic) { topics.add(topic); }
}
