// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: subscribing records the topic in the
// set kept in SharedPreferences (file "com.google.firebase.messaging", string set "topics"), where
// it can be read back. No server is told.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized void subscribeToTopic(String topic) {
        SharedPreferences prefs = FirebaseApp.getInstance().getApplicationContext()
                .getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
        // A copy, since the set that getStringSet returns must not be changed.
        Set<String> topics = new HashSet<>(prefs.getStringSet("topics", Collections.<String>emptySet()));
        if (topics.add(topic)) {
            prefs.edit().putStringSet("topics", topics).apply();
        }
    }
}
