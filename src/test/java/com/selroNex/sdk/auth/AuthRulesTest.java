/*
 * Robolectric tests of the answers from SdkConfig.init and of GoogleLogin's sign-in, driven
 * through the GoogleSignInApi stub. Each callback appends a line to answers, so its final toString
 * records every outcome in call order. JUnit builds a fresh instance per test, so each test starts
 * with an empty list.
 */
package com.selroNex.sdk.auth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brireren.knight.BrireRenMainActivity;
import com.selroNex.sdk.analytics.PreferenceStore;
import com.selroNex.sdk.listener.GoogleLoginListener;
import com.selroNex.sdk.listener.SDKInterfaceInitListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AuthRulesTest {
    private final BrireRenMainActivity activity = Robolectric.buildActivity(BrireRenMainActivity.class).setup().get();
    private final List<String> answers = new ArrayList<String>();

    private void init(String gameId, String signKey, String channelId) {
        SdkConfig.init(activity, gameId, signKey, channelId, new SDKInterfaceInitListener() {
            @Override
            public void initSuccess(String result) {
                answers.add("success " + result);
            }

            @Override
            public void initFail(String result) {
                answers.add("fail " + result);
            }
        });
    }

    @Test
    public void initReadsTheServerAndNeedsAllThreeIds() {
        init("game", "key", "GP");
        assertEquals("http://127.0.0.1:18080/", SdkConfig.loginUrl);
        assertEquals("GP", SdkConfig.channel);
        // After this put, init's success text turns from false to true.
        PreferenceStore.put(activity, "", true); // what the accepted agreement stores
        init("game", "key", "GP");
        // An empty signKey or channelId makes init fail with an empty message.
        init("game", "", "GP");
        init("game", "key", "");
        assertEquals("[success false, success true, fail , fail ]", answers.toString());
    }

    private void signInAnswered(Intent answer) {
        GoogleLogin.getInstance().signIn(activity, "client-id", new GoogleLoginListener() {
            @Override
            public void onSuccess(String userId, String idToken) {
                answers.add(userId + " " + idToken);
            }

            @Override
            public void onFailed(String message) {
                answers.add("failed");
            }
        });
        // signIn must start the sign-in screen for a result with RC_SIGN_IN; receiveResult hands
        // the answer back through the activity, which must pass it on to GoogleLogin.
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GoogleLogin.RC_SIGN_IN, signIn.requestCode);
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, answer);
    }

    @Test
    public void googleSignInHandsOnTheAccountOrFails() {
        // Status 0 with an id succeeds. Status 0 without an id has no account and fails. No status
        // gives the stub's 12501, which also fails.
        signInAnswered(new Intent().putExtra("googleSignInStatus", 0).putExtra("id", "g-1").putExtra("idToken", "t-1"));
        signInAnswered(new Intent().putExtra("googleSignInStatus", 0));
        signInAnswered(new Intent().putExtra("id", "g-2")); // cancelled
        assertEquals("[g-1 t-1, failed, failed]", answers.toString());
    }
}
