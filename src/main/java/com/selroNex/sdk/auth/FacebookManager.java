/*
 * A single shared instance that owns the CallbackManager used for Facebook login and share
 * answers. login registers the caller's callback and starts the login. loadConfig then takes the
 * current access token, and verify posts it to SdkConfig.configUrl; each reports through its own
 * small listener. release removes the login callback, so it belongs in onDestroy.
 */
package com.selroNex.sdk.auth;

import android.app.Activity;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Collections;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The Facebook login: its results reach it through the callback manager that
 * MyExternalInterface.onActivityResult feeds, and its token is verified by the SDK's server.
 */
public class FacebookManager {
    private static FacebookManager instance;
    /**
     * Created with the instance and never replaced, so every registration and every forwarded
     * onActivityResult use the same manager.
     */
    private final CallbackManager callbackManager = CallbackManager.Factory.create();

    public static FacebookManager getInstance() {
        if (instance == null) {
            instance = new FacebookManager();
        }
        return instance;
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    public void login(Button button, Activity activity, FacebookCallback<LoginResult> callback) {
        // Registered again on every call; the callback hears the login's answer only when the
        // activity forwards onActivityResult to this manager.
        LoginManager.getInstance().registerCallback(callbackManager, callback);
        // Only the public_profile read permission is requested.
        LoginManager.getInstance().logInWithReadPermissions(activity, Collections.singletonList("public_profile"));
    }

    /** Hands on the current Facebook access token. */
    public void loadConfig(ConfigListener listener) {
        // Reads the token that LoginManager keeps after a login; when there is none, as after
        // logOut, onConfigFailed is called and nothing is loaded.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null) {
            listener.onConfigFailed("no Facebook access token");
            return;
        }
        ConfigData data = new ConfigData();
        data.token = accessToken.getToken();
        listener.onConfigLoaded(data);
    }

    /** Posts the token to the server's config URL and hands back its answer or the error. */
    public void verify(String token, final ConfigResultListener listener) {
        // The token is sent as a form body field named token, to whatever URL SdkConfig.configUrl
        // holds at call time.
        RequestParams params = new RequestParams(SdkConfig.configUrl);
        params.addBodyParameter("token", token);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The server's reply body reaches onResult as a raw string, unparsed.
                listener.onResult(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network and server errors reach onError as the exception's toString.
                listener.onError(ex.toString());
            }

            // A cancelled request reaches neither method of the listener.
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Pairs with the registerCallback in login and is called from MyExternalInterface.onDestroy.
     */
    public void release() {
        LoginManager.getInstance().unregisterCallback(callbackManager);
    }

    public interface ConfigListener {
        void onConfigLoaded(ConfigData data);

        void onConfigFailed(String msg);
    }

    public interface ConfigResultListener {
        void onResult(String res);

        void onError(String msg);
    }

    /**
     * Holds only the access token string that loadConfig copies from AccessToken.
     */
    public static class ConfigData {
        public String token;
    }
}
