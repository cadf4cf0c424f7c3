/*
 * Shared names for the log tag, the default event token, the encryption key and the preference
 * file.
 */
package com.selroNex.sdk.analytics;

public class Constants {
    public static final String TAG = "SDK";
    public static final String LOG_TAG = "SDKDialog";
    /** The Adjust token of an event whose name the app's meta-data does not set. */
    public static final String DEFAULT_TOKEN = "default";
    /** AES-128 key of the passwords that are sent to the server. */
    public static final String ENCRYPT_KEY = "seumdYolEsyNjk96";
    /**
     * Package-private, so only classes in the analytics package, such as PreferenceStore, open the
     * file by this name.
     */
    static final String PREFERENCES = "sdk_preferences";
}
