/*
 * Holds one user at a time, since each static field exists only once for the whole process.
 */
package com.selroNex.sdk.Javabean;

/**
 * The logged-in user. The fields are static: the game reads them from the class after a login.
 */
public class SdkLogincallBack {
    public static String uid;
    public static String username;
    public static String gameSign;
    public static String loginTime;
}
