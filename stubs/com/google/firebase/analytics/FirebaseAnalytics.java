/*
 * Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), which Maven Central
 * does not serve and which needs Google Play services: keeps user properties and logged events in
 * memory (readable for the app's own checks); nothing is sent.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private final Map<String, String> userProperties = new HashMap<>();
    private final List<String> events = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public synchronized void setUserProperty(String name, String value) {
        if (value == null) {
            userProperties.remove(name);
        } else {
            userProperties.put(name, value);
        }
    }

    public synchronized void logEvent(String name, Bundle params) {
        events.add(name);
    }

    public synchronized String getUserProperty(String name) {
        return userProperties.get(name);
    }

    public synchronized List<String> getLoggedEvents() {
        return new ArrayList<>(events);
    }
}
