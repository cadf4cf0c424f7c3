package com.adjust.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Adjust SDK (its servers are not here): keeps the events it is given and whether
 * tracking is resumed. It has no Adjust id and, without Google Play services, no advertising id.
 */
public class Adjust {
    public static final List<AdjustEvent> events = new ArrayList<AdjustEvent>();
    public static boolean resumed = false;

    public static void trackEvent(AdjustEvent event) {
        // Only records the event; Adjust itself sends it.
        events.add(event);
    }

    public static String getAdid() {
        return null;
    }

    public static void getGoogleAdId(Context context, OnDeviceIdsRead onDeviceIdsRead) {
        onDeviceIdsRead.onGoogleAdIdRead(null);
    }

    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }
}
