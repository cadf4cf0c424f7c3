package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase Analytics (Firebase is not here): keeps each event's name and parameters.
 */
public class FirebaseAnalytics {
    public static final List<Pair<String, Bundle>> events = new ArrayList<Pair<String, Bundle>>();
    private static FirebaseAnalytics instance;

    public static FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        // Only records the event; Firebase's sends it.
        events.add(new Pair<String, Bundle>(name, params));
    }
}
