package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Facebook's AppEventsLogger (Facebook is not here): logs each event's name.
 */
public class AppEventsLogger {
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        // Only logs the event; Facebook's sends it.
        Log.d("AppEventsLogger", "event " + eventName);
    }
}
