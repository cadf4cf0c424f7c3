package com.selroNex.sdk.listener;

/**
 * Receives a Google sign-in's user id and id token, or a failure message.
 */
public interface GoogleLoginListener {
    void onSuccess(String userId, String idToken);

    void onFailed(String message);
}
