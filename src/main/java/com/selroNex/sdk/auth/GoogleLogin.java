/*
 * Runs Google sign-in through the GoogleApiClient flow. signIn builds sign-in options asking for
 * email, account id and an ID token for the given server client id, replaces the shared client and
 * launches the sign-in screen with RC_SIGN_IN. The host activity passes the returned Intent to
 * handleSignInResult, which reports either the account id and ID token or a failure status to the
 * listener saved by signIn. On success it also stores both values in PreferenceStore. connect,
 * disconnect and signOut act on whichever client the latest signIn built, and do nothing before
 * the first one.
 */
package com.selroNex.sdk.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.selroNex.sdk.StringDecoder;
import com.selroNex.sdk.analytics.CommonUtils;
import com.selroNex.sdk.analytics.Constants;
import com.selroNex.sdk.analytics.PreferenceStore;
import com.selroNex.sdk.listener.GoogleLoginListener;

public class GoogleLogin {
    /**
     * Static and shared by the singleton; stays null until the first signIn and is replaced by
     * each later one.
     */
    private static GoogleApiClient googleClient;
    /**
     * Request code given to startActivityForResult, so the host can recognise this result in
     * onActivityResult before calling handleSignInResult.
     */
    public static final int RC_SIGN_IN = 9001;
    static final String logTag = Constants.TAG;
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static GoogleLogin instance = null;
    /**
     * Set by signIn and used later by handleSignInResult as the context for PreferenceStore
     * writes.
     */
    private Activity activity;
    private GoogleLoginListener loginListener;

    public static GoogleLogin getInstance() {
        if (instance == null) {
            instance = new GoogleLogin();
        }
        return instance;
    }

    public void signIn(Activity activity,
                       String serverClientId,
                       GoogleLoginListener googleLoginListener) {
        this.activity = activity;
        // Disconnects the previous client, if it is connected, before the field is overwritten
        // below; an unconnected old client is simply replaced.
        disconnect();

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail().requestId()
                .requestIdToken(serverClientId)
                .build();

        // The new client is only built here; connecting it is left to connect().
        googleClient = new GoogleApiClient.Builder(activity)
                .addConnectionCallbacks(new ConnectionCallbacks())
                .addOnConnectionFailedListener(new ConnectionFailedListener())
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        // Saved before the sign-in screen starts so that handleSignInResult can report to this
        // listener.
        this.loginListener = googleLoginListener;

        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleClient);
        this.activity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Does nothing before any signIn. Sign-out finishes asynchronously, and its callback only logs
     * the status message.
     */
    public void signOut() {
        if (googleClient != null){
            Auth.GoogleSignInApi.signOut(googleClient).setResultCallback(new ResultCallback() {
                @Override
                public void onResult(Result result) {
                    logSignOutStatus((Status) result);
                }
                public void logSignOutStatus(Status status) {
                    CommonUtils.log(logTag,
                            StringDecoder.decode("") + status.getStatusMessage());
                }
            });
        }
    }

    /**
     * Expects signIn to have run first, because it uses the activity and listener stored there. A
     * null result returns without telling the listener anything.
     */
    public void handleSignInResult(Intent data) {

        CommonUtils.log(logTag,
                StringDecoder.decode(""));

        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        if (result == null) {
            return;
        }
        CommonUtils.log(logTag,
                StringDecoder.decode("") + result.isSuccess());

        if (result.isSuccess()) {
            CommonUtils.log(logTag,
                    StringDecoder.decode(""));
            GoogleSignInAccount account = result.getSignInAccount();
            if (account != null) {
                String googleUserId = account.getId();
                String googleToken = account.getIdToken();
                // The listener is told before the two values are stored, so at that moment
                // PreferenceStore does not yet hold the new id and token.
                loginListener.onSuccess(googleUserId, googleToken);
                PreferenceStore.put(activity,
                        StringDecoder.decode(""), googleUserId);
                PreferenceStore.put(activity,
                        StringDecoder.decode(""), googleToken);
            } else {
                // A successful result with no account is reported as a failure, using a decoded
                // prefix followed by the status.
                loginListener.onFailed(StringDecoder.decode("") + result.getStatus());
                CommonUtils.log(logTag,
                        StringDecoder.decode("") + result.getStatus());
            }
        } else {
            // An unsuccessful result sends only the status text, with no prefix.
            loginListener.onFailed(String.valueOf(result.getStatus()));
        }
    }

    /**
     * Does nothing until signIn has created a client.
     */
    public void connect() {
        if (googleClient != null) {
            googleClient.connect();
        }
    }

    /**
     * Only disconnects a client that reports itself as connected, so repeated calls are harmless.
     */
    public void disconnect() {
        if (googleClient != null && googleClient.isConnected()) {
            googleClient.disconnect();
        }
    }

    /**
     * Connection events are only logged and change no state.
     */
    private class ConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {
        @Override
        public void onConnected(@Nullable Bundle bundle) {
            CommonUtils.log(logTag,
                    StringDecoder.decode("") + bundle);
        }

        @Override
        public void onConnectionSuspended(int cause) {
            CommonUtils.log(logTag,
                    StringDecoder.decode("") + cause);
        }
    }

    /**
     * Connection failures are only logged; the listener is not told about them.
     */
    private class ConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
        @Override
        public void onConnectionFailed(@NonNull ConnectionResult result) {
            CommonUtils.log(logTag,
                    StringDecoder.decode("") + result);
        }
    }
}
