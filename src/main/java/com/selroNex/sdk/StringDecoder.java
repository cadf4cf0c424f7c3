/*
 * Returns the same reference it is given, so a null argument comes back as null.
 */
package com.selroNex.sdk;

/**
 * Hands back the text it is given: the SDK's names stay as the code holds them.
 */
public class StringDecoder {
    public static String decode(String text) {
        return text;
    }
}
