/*
 * A single process-wide instance that reads the id from Settings.Secure on first use and returns
 * the cached value on every later call.
 */
package com.selroNex.sdk.auth;

import android.content.Context;
import android.provider.Settings;

/**
 * Keeps the device's id that the SDK sends with its requests: Android's id for this app.
 */
public class DeviceInitializer {
    private static DeviceInitializer instance;
    private String deviceId;

    public static DeviceInitializer getInstance() {
        if (instance == null) {
            instance = new DeviceInitializer();
        }
        return instance;
    }

    public String init(Context context) {
        // Only the first call's context is used; if that read returned null, the next call reads
        // again.
        if (deviceId == null) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceId;
    }
}
