/*
 * Finds resources by name at run time through getIdentifier in the app's own package, and builds
 * the MD5 hex signature that requests carry.
 */
package com.selroNex.sdk.analytics;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Resource ids by name, and the signature of the server requests.
 */
public class ResUtils {

    private static int getId(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists, and the getters
        // pass that 0 on.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getStyleId(Context context, String name) {
        return getId(context, name, "style");
    }

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    /** The dimension of that name, in pixels. */
    public static int getDimen(Context context, String name) {
        // A missing name gives id 0, and getDimensionPixelSize then throws
        // Resources.NotFoundException.
        return context.getResources().getDimensionPixelSize(getId(context, name, "dimen"));
    }

    /** The request signature: MD5 of the text, as 32 lower-case hex digits. */
    public static String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                // The mask stops negative bytes from sign-extending, and %02x keeps leading zeros:
                // byte -1 gives "ff" and byte 5 gives "05", so the result is always 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
