/*
 * Connects the game's activity to the SDK's login, payment, share and analytics parts through one
 * lazily created shared instance. Dialogs are posted to the UI thread. Purchases and shares start
 * other activities, and their answers come back only when the activity forwards its
 * onActivityResult here. That method routes each answer by request code. SDKPay stores the
 * purchase's info in the instance so that onPayResult can report revenue, so a pay result needs
 * SDKPay to have run first on the same instance. The report methods pass an UpdateInfo's fields to
 * AnalyticsTracker, and onStart, onStop and onDestroy belong in the matching activity callbacks.
 */
package com.selroNex.sdk.Interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.vending.billing.PurchaseActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.selroNex.sdk.Javabean.SdkPayInfo;
import com.selroNex.sdk.Javabean.ShareInfo;
import com.selroNex.sdk.Javabean.UpdateInfo;
import com.selroNex.sdk.analytics.AnalyticsTracker;
import com.selroNex.sdk.analytics.CommonUtils;
import com.selroNex.sdk.auth.FacebookManager;
import com.selroNex.sdk.auth.GoogleLogin;
import com.selroNex.sdk.auth.SdkConfig;
import com.selroNex.sdk.dialog.AgreementDialog;
import com.selroNex.sdk.dialog.LoginDialog;
import com.selroNex.sdk.listener.BaseListener;
import com.selroNex.sdk.listener.SDKInterfaceExitListener;
import com.selroNex.sdk.listener.SDKInterfaceInitListener;
import com.selroNex.sdk.listener.SDKInterfaceShareListener;
import com.selroNex.sdk.listener.SDKLoginListener;

import java.util.Currency;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * The SDK as the game's activity reaches it.
 */
public class MyExternalInterface {
    /** The request code of the Google Play purchase. */
    public static final int RC_PAY = 10001;
    /**
     * Created on the first getInstance call and kept for the life of the process, so every caller
     * shares its googlePayInit and payInfo.
     */
    private static MyExternalInterface instance;
    /**
     * SDKInit sets this to true as soon as it runs, before SdkConfig.init has reported anything,
     * and nothing in this class sets it back to false.
     */
    private boolean googlePayInit = false;
    /**
     * The purchase most recently started by SDKPay; onPayResult reads its amount, productId and
     * uid for the revenue event.
     */
    private SdkPayInfo payInfo;

    public static MyExternalInterface getInstance() {
        if (instance == null) {
            instance = new MyExternalInterface();
        }
        return instance;
    }

    public void isStartLog(boolean start) {
        // Switches CommonUtils.log output on or off for all later log calls; logging starts
        // switched off.
        CommonUtils.isStartLog = start;
    }

    public void SDKInit(Activity activity, String gameId, String signKey, String channelId,
                        SDKInterfaceInitListener listener) {
        x.Ext.init(activity.getApplication());
        googlePayInit = true;
        // The listener is passed to SdkConfig.init unchanged, so the game hears the init answer
        // through it and not through this method.
        SdkConfig.init(activity, gameId, signKey, channelId, listener);
    }

    public void SDKProtocol(final Activity activity, final BaseListener listener) {
        // Posted to the UI thread because the caller may be on another thread, and Android dialogs
        // must be shown from the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AgreementDialog.getInstance(activity, listener).show();
            }
        });
    }

    public void SDKLogin(final Activity activity, final SDKLoginListener listener) {
        // Posted to the UI thread for the same reason as SDKProtocol.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginDialog.getInstance(activity, listener).show();
            }
        });
    }

    public void SDKAccountManage(Activity activity, SDKInterfaceExitListener listener) {
        // Signs out of Google first, then Facebook, and then always reports success with
        // "Success"; this method never calls exitFail.
        GoogleLogin.getInstance().signOut();
        LoginManager.getInstance().logOut();
        listener.exitSuccess("Success");
    }

    /** Starts the Google Play purchase of the product; its answer comes back through onActivityResult. */
    public void SDKPay(Activity activity, SdkPayInfo payInfo, String paySourceId) {
        // Stored before the purchase screen starts, because the answer arrives later through
        // onActivityResult and onPayResult needs these values for the revenue event.
        this.payInfo = payInfo;
        // RC_PAY tags the request so that onActivityResult sends the answer to onPayResult.
        activity.startActivityForResult(PurchaseActivity.getBuyIntent(activity, payInfo.productId, payInfo.extra), RC_PAY);
    }

    public boolean SDKisGooglePayInit() {
        return googlePayInit;
    }

    public String SDKgetCountryCode(String productId) {
        return PurchaseActivity.getCountryCode(productId);
    }

    public void SDKFacebookShare(Activity activity, ShareInfo info, final SDKInterfaceShareListener listener) {
        // Each call makes a new dialog, but its callback is registered on the single callback
        // manager that FacebookManager shares, so the listener hears the answer only once
        // onActivityResult passes the request on to that manager.
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(FacebookManager.getInstance().getCallbackManager(), new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                listener.shareSuccess(result.getPostId());
            }

            @Override
            public void onCancel() {
                // A cancelled share counts as a failure, with the text "cancel".
                listener.shareFail("cancel");
            }

            @Override
            public void onError(FacebookException e) {
                listener.shareFail(e.getMessage());
            }
        });
        // andLink is parsed as the shared link, and dsp becomes the quote shown with it.
        shareDialog.show(new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(info.andLink))
                .setQuote(info.dsp)
                .build());
    }

    public void SDKEnterGame(Context context, UpdateInfo info) {
        // Each report method passes the UpdateInfo fields on to the tracker; here and in most
        // reports the order is uid, serverId, roleId, level.
        AnalyticsTracker.getInstance(context).trackEnterGameEvent(info.uid, info.serverId, info.roleId, info.level);
    }

    public void SDKRegister(Context context, UpdateInfo info) {
        AnalyticsTracker.getInstance(context).trackRegisterEvent(info.uid, info.serverId, info.roleId, info.level);
    }

    public void SDKRoleLevelUp(Context context, UpdateInfo info) {
        AnalyticsTracker.getInstance(context).trackRoleLevelUpEvent(info.uid, info.serverId, info.roleId, info.level);
    }

    public void SDKLevelFirst(Context context, UpdateInfo info) {
        // Unlike in the other reports, level comes before roleId in this call.
        AnalyticsTracker.getInstance(context).trackLevelFirstEvent(info.uid, info.serverId, info.level, info.roleId);
    }

    public void SDKVip5(Context context, UpdateInfo info) {
        AnalyticsTracker.getInstance(context).trackVip5Event(info.uid, info.serverId, info.roleId, info.level);
    }

    public void SDKAssetChange(Context context, UpdateInfo info) {
        // The asset report sends changeNum and actionType after the four common fields.
        AnalyticsTracker.getInstance(context).trackAssetChangeEvent(info.uid, info.serverId, info.roleId, info.level,
                info.changeNum, info.actionType);
    }

    public void SDKAchieveSR(Context context, UpdateInfo info) {
        AnalyticsTracker.getInstance(context).trackAchieveSREvent(info.uid, info.serverId, info.roleId, info.level);
    }

    public void SDKAchieveMR(Context context, UpdateInfo info) {
        AnalyticsTracker.getInstance(context).trackAchieveMREvent(info.uid, info.serverId, info.roleId, info.level);
    }

    public void SDKAchieveLR(Context context, UpdateInfo info) {
        AnalyticsTracker.getInstance(context).trackAchieveLREvent(info.uid, info.serverId, info.roleId, info.level);
    }

    public void SDKOnLoginEvent(Context context, String parameter, String value) {
        // The parameter and value go to the tracker exactly as given, with no UpdateInfo.
        AnalyticsTracker.getInstance(context).trackLoginEvent(parameter, value);
    }

    public void onStart(Activity activity, String s) {
        // Connects Google before tracking resumes; onStop undoes the two steps in reverse order.
        GoogleLogin.getInstance().connect();
        AnalyticsTracker.getInstance(activity).resumeTracking();
    }

    public void onStop(Activity activity, String s) {
        AnalyticsTracker.getInstance(activity).pauseTracking();
        GoogleLogin.getInstance().disconnect();
    }

    public void onDestroy(Activity activity) {
        // Removes the Facebook login callback from LoginManager; the callback manager itself stays
        // in the FacebookManager instance.
        FacebookManager.getInstance().release();
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, BaseListener listener) {
        // Checks the Google sign-in code first, then RC_PAY; every other code goes to Facebook's
        // callback manager, which the login and share callbacks are registered on.
        if (requestCode == GoogleLogin.RC_SIGN_IN) {
            GoogleLogin.getInstance().handleSignInResult(data);
        } else if (requestCode == RC_PAY) {
            onPayResult(activity, resultCode, data, listener);
        } else {
            FacebookManager.getInstance().getCallbackManager().onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Success is an OK answer whose response code is 0: the store's purchase data reach the listener. */
    private void onPayResult(Activity activity, int resultCode, Intent data, BaseListener listener) {
        // With no intent, the result code is used as the response code. Example: a cancelled
        // purchase with no data gives RESULT_CANCELED, which is 0, so responseCode is 0, but
        // resultCode is not RESULT_OK and the purchase still fails.
        int responseCode = data == null ? resultCode : data.getIntExtra(PurchaseActivity.RESPONSE_CODE, resultCode);
        // Both checks are needed: RESULT_OK with response code 1 fails with code 1, and only
        // RESULT_OK with 0 goes on.
        if (resultCode != Activity.RESULT_OK || responseCode != 0) {
            listener.onFail(responseCode, "purchase failed, response code " + responseCode);
            return;
        }
        // The store's purchase data is a JSON string; the listener gets it unparsed, and the
        // parsed copy supplies orderId and purchaseToken.
        String purchase = data.getStringExtra(PurchaseActivity.INAPP_PURCHASE_DATA);
        try {
            JSONObject json = new JSONObject(purchase);
            listener.onSuccess(0, purchase);
            // The arguments go in this order: the order id, the SDKPay amount, the currency of the
            // device's default locale, productId, the amount again, uid and the purchase token.
            AnalyticsTracker.getInstance(activity).trackRevenueEvent(json.getString("orderId"), payInfo.amount,
                    Currency.getInstance(Locale.getDefault()).getCurrencyCode(), payInfo.productId, payInfo.amount,
                    payInfo.uid, json.getString("purchaseToken"));
        } catch (JSONException e) {
            // A parse failure is reported with code 0, since responseCode had to be 0 to get this
            // far.
            listener.onFail(responseCode, e.toString());
        }
    }
}
