package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Google Sign-In's GoogleSignInApi (Google Sign-In is not here): the sign-in screen is
 * Google's, started for a result. Its answer carries the status code (extra "googleSignInStatus",
 * 12501, cancelled, where it has none) and, for an account, its id and id token (extras "id",
 * "idToken").
 */
public class GoogleSignInApi {
    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        return new PendingResult<Status>(client.isConnected() ? new Status(0, null) : new Status(4, "not connected"));
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) {
            return null;
        }
        GoogleSignInAccount account = data.hasExtra("id")
                ? new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("idToken")) : null;
        return new GoogleSignInResult(account, new Status(data.getIntExtra("googleSignInStatus", 12501), null));
    }
}
