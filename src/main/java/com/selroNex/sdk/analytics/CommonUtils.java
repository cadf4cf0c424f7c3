/*
 * Static helpers whose only state is the log switch. resolveToken builds on readMetaData to choose
 * an event's Adjust token. getDeviceId defers to the id that DeviceInitializer caches. encrypt and
 * encode prepare values for requests. Checked errors thrown by the crypto and encoding calls come
 * out as IllegalStateException.
 */
package com.selroNex.sdk.analytics;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.selroNex.sdk.auth.DeviceInitializer;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CommonUtils {
    /** Set through MyExternalInterface.isStartLog. */
    public static boolean isStartLog = false;

    /**
     * Messages are dropped while isStartLog is false, which is its starting value.
     */
    public static void log(String tag, String msg) {
        if (isStartLog) {
            Log.d(tag, msg);
        }
    }

    /** The value that the app's meta-data gives the name, or "" where it gives none. */
    public static String readMetaData(Context context, String name) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // An app with no meta-data at all gives a null Bundle, which is treated the same as a
            // missing name.
            return metaData == null ? "" : metaData.getString(name, "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getDeviceId(Context context) {
        // DeviceInitializer reads the id once and caches it, so the context passed on later calls
        // is ignored.
        return DeviceInitializer.getInstance().init(context);
    }

    public static String getCountry(Context context) {
        // Uses the country of the first locale in the resources' configuration, not the one from
        // Locale.getDefault().
        return context.getResources().getConfiguration().getLocales().get(0).getCountry();
    }

    /** The Adjust token that the app's meta-data sets for an event name, else the default token. */
    public static String resolveToken(Context context, String name) {
        String token = readMetaData(context, name);
        // Example: when the meta-data has no entry for the name, readMetaData returns "" and
        // Constants.DEFAULT_TOKEN comes back.
        return token.isEmpty() ? Constants.DEFAULT_TOKEN : token;
    }

    /** AES (ECB, PKCS5 padding) of the text with the key, in Base64. */
    public static String encrypt(String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key's UTF-8 bytes are used directly as the AES key, so they must be 16, 24 or 32
            // bytes long; any other length fails in init and comes out as IllegalStateException.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            // NO_WRAP keeps the Base64 output on one line, with no newline in the value.
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text as a URL form value. */
    public static String encode(String text) {
        try {
            // Spaces become "+" and reserved signs are percent-encoded: "a b&c" gives "a+b%26c".
            return URLEncoder.encode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
