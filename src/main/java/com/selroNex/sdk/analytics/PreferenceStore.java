/*
 * Both writes and reads choose the SharedPreferences method by the value's runtime type, so a key
 * must be read with a default of the type it was written with. Writes go through apply, so the
 * in-memory copy changes at once and the disk later.
 */
package com.selroNex.sdk.analytics;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's saved values, in one SharedPreferences file, read and written by the value's type.
 */
public class PreferenceStore {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(Constants.PREFERENCES, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = preferences(context).edit();
        // Boolean, Integer, Long and Float use their typed setters; every other value goes to the
        // String branch.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // A value of any other type must be a String or null; a Double, for example, throws
            // ClassCastException at this cast.
            editor.putString(key, (String) value);
        }
        // apply returns at once and reports no failure; a read right after it already sees the new
        // value.
        editor.apply();
    }

    /** The saved value of the key, of the type of the default, or the default where none is saved. */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences preferences = preferences(context);
        // Example: get(context, "count", 0) autoboxes the default to Integer and uses getInt; if
        // "count" was stored as a String, getInt throws ClassCastException.
        if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return preferences.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return preferences.getFloat(key, (Float) defaultValue);
        }
        // Defaults of any other type, null included, reach the String read; a default that is
        // neither a String nor null throws ClassCastException at the cast.
        return preferences.getString(key, (String) defaultValue);
    }
}
