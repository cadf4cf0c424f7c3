/*
 * Regex checks of a login's email and password; a null argument throws NullPointerException from
 * matcher.
 */
package com.selroNex.sdk.analytics;

import java.util.regex.Pattern;

public class InputValidator {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    /** The rule that R.string.register_user_pwd_error states. */
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,20}$");

    public static boolean isValidEmail(String email) {
        return EMAIL.matcher(email).matches();
    }

    public static boolean isValidPassword(String password) {
        // "abc123" matches, while "abc12" (too short) and "abc_123" (underscore) do not.
        return PASSWORD.matcher(password).matches();
    }
}
