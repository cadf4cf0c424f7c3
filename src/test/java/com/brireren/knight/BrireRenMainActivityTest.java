/*
 * Robolectric tests of the game activity's bridge methods, each checking what Unity would see.
 * That means the last entry of UnityPlayer.messages, read as object name, method name and message,
 * plus the events Adjust and FirebaseAnalytics recorded. These lists and flags are static and
 * shared by all tests, so setUp clears them, and the paid-purchase test restores
 * PurchaseActivity's paid flag in a finally block. Purchases are answered through
 * UnityHostExample.answerPurchase, so each result takes the real onActivityResult path. The last
 * test reads GoogleLogin's private googleClient by reflection to watch connect and disconnect.
 */
package com.brireren.knight;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.android.vending.billing.PurchaseActivity;
import com.facebook.AccessToken;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.selroNex.sdk.auth.GoogleLogin;
import com.selroNex.sdk.dialog.AgreementDialog;
import com.selroNex.sdk.dialog.LoginDialog;
import com.selroNex.sdk.listener.GoogleLoginListener;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Each job started where the game starts it: a bridge method of the activity. */
@RunWith(RobolectricTestRunner.class)
public class BrireRenMainActivityTest {
    private BrireRenMainActivity game;

    @Before
    public void setUp() {
        UnityPlayer.messages.clear();
        Adjust.events.clear();
        FirebaseAnalytics.events.clear();
        // setup() runs create, start and resume and makes the activity visible, so its start-time
        // hooks have already run in every test.
        game = Robolectric.buildActivity(BrireRenMainActivity.class).setup().get();
    }

    /**
     * Throws IndexOutOfBoundsException if no message has been sent yet.
     */
    private String[] lastMessage() {
        return UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
    }

    @Test
    public void setListenerSendsLaterMessagesToTheNewObject() {
        // Messages sent after SetListener go to the named object instead of the default
        // MyLegendSDK.
        game.SetListener("GameSDK");
        game.accountManger();
        assertEquals("GameSDK", lastMessage()[0]);
    }

    @Test
    public void initAndLoginSendsTheFirstRunValueThenOpensTheAgreement() {
        // The first call ends in Resources.NotFoundException, yet by then onInitSuccess with
        // "false" has been sent and the agreement dialog has been shown.
        assertThrows(Resources.NotFoundException.class, game::initAndLogin);
        assertArrayEquals(new String[]{"MyLegendSDK", "onInitSuccess", "false"}, lastMessage());
        assertTrue(ShadowDialog.getLatestDialog() instanceof AgreementDialog);

        // With GAMEID changed, the second call returns normally and the init answer is onInitFail,
        // with code "1" in its JSON.
        game.GAMEID = "";
        game.initAndLogin();
        assertArrayEquals(new String[]{"MyLegendSDK", "onInitFail", "{\"code\":\"1\",\"errMsg\":\"\"}"}, lastMessage());
    }

    @Test
    public void loginOpensTheLoginDialog() {
        // As with the agreement, the dialog is shown even though the call ends in
        // Resources.NotFoundException.
        assertThrows(Resources.NotFoundException.class, game::login);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
    }

    @Test
    public void accountMangerSignsOutOfFacebook() {
        // The sign-out must clear the token set here, and the exit listener's "Success" reaches
        // Unity as onChangeAccountSuccess.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", "fb-user"));
        game.accountManger();
        assertNull(AccessToken.getCurrentAccessToken());
        assertArrayEquals(new String[]{"MyLegendSDK", "onChangeAccountSuccess", "Success"}, lastMessage());
    }

    @Test
    public void startPayAnswersUnpaidWithOnPayFail() {
        game.startPay("com.kic.99", "1", "1000393", "shop-1", "role-1", "5", "1", "extra");
        // PurchaseActivity answers unpaid unless setPaid(true) was called, so onPayResult fails
        // before any revenue reaches Adjust.
        UnityHostExample.answerPurchase(game);
        assertEquals("onPayFail", lastMessage()[1]);
        assertTrue(Adjust.events.isEmpty());
    }

    @Test
    public void startPayPaidSendsThePurchaseAndItsRevenue() throws Exception {
        // The paid flag is static; the finally block resets it so later tests see unpaid purchases
        // again.
        PurchaseActivity.setPaid(true);
        try {
            game.startPay("com.kic.99", "1", "1000393", "shop-1", "role-1", "5", "2.5", "extra");
            UnityHostExample.answerPurchase(game);
        } finally {
            PurchaseActivity.setPaid(false);
        }
        assertEquals("onPaySuccess", lastMessage()[1]);
        JSONObject purchase = new JSONObject(lastMessage()[2]);
        assertEquals("com.kic.99", purchase.getString("productId"));
        AdjustEvent revenue = Adjust.events.get(0);
        // The amount string "2.5" arrives as revenue 2.5. The purchase's purchaseToken ends up in
        // the event's orderId, and its orderId among the callback parameters.
        assertEquals(2.5, revenue.revenue, 0);
        assertEquals(purchase.getString("purchaseToken"), revenue.orderId);
        assertTrue(revenue.callbackParameters.contains("=" + purchase.getString("orderId")));
    }

    @Test
    public void startFacebookShareHandsTheLinkToFacebook() {
        game.startFacebookShare();
        // ShareDialog starts Facebook's share activity for a result with ShareDialog.REQUEST_CODE,
        // a code that MyExternalInterface.onActivityResult sends on to Facebook's callback
        // manager.
        ShadowActivity.IntentForResult share = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(ShareDialog.REQUEST_CODE, share.requestCode);
        assertEquals("https://www.baidu.com", share.intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void reportsReachAdjustAndFirebaseWithTheirValues() {
        game.enterGame("s", "u", "r", "7");
        game.register("s", "u", "r", "7");
        game.roleLevelup("s", "u", "r", "7");
        game.levelFirst("s", "u", "r", "7");
        game.vip5("s", "u", "r", "7");
        game.assetChange();
        game.achieveSR("s", "u", "r", "7");
        game.achieveMR("s", "u", "r", "7");
        game.achieveLR("s", "u", "r", "7");
        game.onLoginEvent();

        List<List<String>> sent = new ArrayList<List<String>>();
        for (AdjustEvent event : Adjust.events) {
            sent.add(event.callbackParameters);
        }
        // One list per Adjust event, in call order, holding each event's callback parameters as
        // "=" followed by a value. enterGame("s","u","r","7") gives u, s, 7, r; register adds one
        // more entry, roleLevelup puts r before 7 and levelFirst has no level. assetChange and
        // onLoginEvent take no arguments, so their values come from inside the activity.
        assertEquals(Arrays.asList(
                Arrays.asList("=u", "=s", "=7", "=r"),
                Arrays.asList("=u", "=s", "=7", "=r", "="),
                Arrays.asList("=u", "=s", "=r", "=7"),
                Arrays.asList("=u", "=s", "=r"),
                Arrays.asList("=u", "=s", "=r", "=7"),
                Arrays.asList("=1000393", "=1", "=5", "=d476b70c-961d-47cc-a62c-983b1a4ae2c0", "=5", "=5"),
                Arrays.asList("=u", "=s", "=7", "=r"),
                Arrays.asList("=u", "=s", "=7", "=r"),
                Arrays.asList("=u", "=s", "=7", "=r"),
                Arrays.asList("=1000393", "=3")), sent);
        // levelFirst's level "7" picks no event: Firebase gets the other nine.
        assertEquals(9, FirebaseAnalytics.events.size());
        assertEquals("r", FirebaseAnalytics.events.get(0).second.getString(""));
    }

    @Test
    public void lifeCycleResumesAdjustAndConnectsGoogle() throws Exception {
        // Only create runs here, so start and stop can be driven after the Google client exists.
        ActivityController<BrireRenMainActivity> controller = Robolectric.buildActivity(BrireRenMainActivity.class).create();
        // signIn creates the client that the activity's start must then connect.
        GoogleLogin.getInstance().signIn(controller.get(), "client-id", new GoogleLoginListener() {
            @Override
            public void onSuccess(String userId, String idToken) {
            }

            @Override
            public void onFailed(String message) {
            }
        });
        // Depends on the private static field being named googleClient; renaming it breaks this
        // test with NoSuchFieldException.
        Field clientField = GoogleLogin.class.getDeclaredField("googleClient");
        clientField.setAccessible(true);
        GoogleApiClient client = (GoogleApiClient) clientField.get(null);

        // start must resume Adjust and connect the client, as MyExternalInterface.onStart does,
        // and stop must undo both.
        controller.start();
        assertTrue(Adjust.resumed);
        assertTrue(client.isConnected());
        controller.stop();
        assertFalse(Adjust.resumed);
        assertFalse(client.isConnected());
    }
}
