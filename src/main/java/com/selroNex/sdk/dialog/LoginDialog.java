/*
 * Shows a modal login dialog and runs three server logins: guest, saved-token and Facebook. Each
 * login signs its form fields, posts them with xUtils and, on a zero result code, stores the
 * returned account data in PreferenceStore, reports it to an SDKLoginListener and dismisses the
 * dialog. One static instance is shared per host activity, and dismiss clears it while that
 * activity is still running. The Facebook path takes two steps: startFacebookLogin writes the
 * access token and user id into instance fields, and loginWithFacebook then signs and posts those
 * same fields, so it has to run after them. Server URLs, channel, game id and signing key are read
 * from SdkConfig when the instance is built.
 */
package com.selroNex.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.adjust.sdk.Adjust;
import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginResult;
import com.selroNex.sdk.Javabean.SdkLogincallBack;
import com.selroNex.sdk.R;
import com.selroNex.sdk.StringDecoder;
import com.selroNex.sdk.auth.FacebookManager;
import com.selroNex.sdk.auth.SdkConfig;
import com.selroNex.sdk.analytics.AnalyticsTracker;
import com.selroNex.sdk.analytics.CommonUtils;
import com.selroNex.sdk.analytics.Constants;
import com.selroNex.sdk.analytics.PreferenceStore;
import com.selroNex.sdk.analytics.ResUtils;
import com.selroNex.sdk.analytics.ToastUtil;
import com.selroNex.sdk.listener.SDKLoginListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LoginDialog extends Dialog implements View.OnClickListener {
    /**
     * Shared dialog returned by getInstance. It is replaced whenever a different activity asks for
     * it, and set back to null from dismiss so the next request builds a fresh dialog.
     */
    private static LoginDialog instance;
    private Activity activity = null;
    WebView webView = null;
    RelativeLayout rootLayout = null;
    private View contentView;
    private final String logTag = Constants.LOG_TAG;
    private SDKLoginListener loginListener;
    /**
     * Endpoint for the Facebook-based server login. Like the other URL, channel, game and key
     * fields below, it is copied from SdkConfig when the instance is created, so later changes to
     * SdkConfig do not reach an existing dialog.
     */
    String authUrl = SdkConfig.loginUrl;
    /**
     * Facebook user id written by the Facebook login callback and signed and sent by
     * loginWithFacebook. It keeps its initial empty value until a Facebook login has produced a
     * non-null result.
     */
    String accountId = "";
    /**
     * Facebook access token, set together with accountId. The guest and token response handlers
     * declare locals with the same name, and loginWithToken takes a parameter with that name, so
     * those paths never change this field.
     */
    String token = "";
    String userInfo = "";
    String deviceId = "";
    String savedAccount = "";
    String tokenLoginUrl = SdkConfig.tokenLoginUrl;
    String accountLoginUrl = SdkConfig.accountLoginUrl;
    String payUrl = SdkConfig.payUrl;
    String guestLoginUrl = SdkConfig.guestLoginUrl;
    AppEventsLogger eventLogger;
    String versionUrl = "";
    String promotionUrl = "";
    String savedGuestPwd = "";
    String channel = SdkConfig.channel;
    /**
     * Assigned in onCreate and then handed to the Facebook login, so that login depends on the
     * dialog having been created first.
     */
    private Button loginButton;
    private String loginType;
    private FacebookManager facebookManager = FacebookManager.getInstance();
    private String accessToken;
    private String adid;
    String gameId = SdkConfig.gameId;
    String signKey = SdkConfig.signKey;
    /**
     * Insertion-ordered map of the values that go into a signature. Each login call rebuilds it,
     * so the order of the puts there is the order that gets signed.
     */
    Map<String, String> loginParams;
    /**
     * Keys of loginParams, copied out in the same order for the indexed signing loop.
     */
    List<String> paramKeys;

    private LoginDialog(Activity hostActivity, SDKLoginListener sdkLoginListener) {
        // The dialog theme is looked up by resource name through ResUtils, not by a generated id.
        super(hostActivity, ResUtils.getStyleId(hostActivity, StringDecoder.decode("")));
        activity = hostActivity;
        loginListener = sdkLoginListener;
        // Facebook app-event logger bound to the host activity, used for the login events logged
        // in the response handlers.
        eventLogger = AppEventsLogger.newLogger(this.activity);
    }

    /**
     * get instance
     *
     * @param hostActivity     activity
     * @param sdkLoginListener login listener
     * @return instance
     */
    public static LoginDialog getInstance(Activity hostActivity, SDKLoginListener sdkLoginListener) {
        // A new dialog is built when none exists or when the caller passes a different activity.
        // Otherwise the existing one is returned and the listener passed here is ignored, so
        // callbacks keep going to the listener given when the instance was created.
        if (instance == null || instance.activity != hostActivity) {
            instance = new LoginDialog(hostActivity, sdkLoginListener);
            // Users cannot close the dialog by tapping outside it or by pressing back.
            instance.setCanceledOnTouchOutside(false);
            instance.setCancelable(false);
        }
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to come before setContentView, because Android rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is resolved by name and inflated without a parent, so the XML root supplies
        // no layout params. The explicit width and height passed to setContentView take their
        // place.
        contentView = LayoutInflater.from(getContext()).inflate(ResUtils.getLayoutId(getContext(),
                StringDecoder.decode("")), null);
        setContentView(contentView, new LinearLayout.LayoutParams(ResUtils.getDimen(getContext(),
                        StringDecoder.decode("")),
                ResUtils.getDimen(getContext(), StringDecoder.decode(""))));
        // Advertising id from Adjust; each login method reads it again before building its
        // request.
        adid = Adjust.getAdid();
        // Previously stored account, or an empty string when nothing was saved.
        savedAccount = (String) PreferenceStore.get(this.activity, StringDecoder.decode(""), "");

        // Three views are found by tag and all use this dialog as their click listener. onClick
        // tells them apart by the same tags.
        contentView.findViewWithTag(StringDecoder.decode("")).setOnClickListener(this);
        contentView.findViewWithTag(StringDecoder.decode("")).setOnClickListener(this);
        loginButton = (Button) contentView.findViewWithTag(StringDecoder.decode(""));
        loginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the three views registered in onCreate reach this method, and each was found by its
        // tag, so getTag returns a value to compare.
        if (v.getTag().equals(StringDecoder.decode(""))) {
            // Starts the SDK login through the login button. The type string decides, inside the
            // callback, whether the server login follows.
            startFacebookLogin(loginButton, activity, StringDecoder.decode(""));
        } else if (v.getTag().equals(StringDecoder.decode(""))) {
            loginAsGuest();
        } else if (v.getTag().equals(StringDecoder.decode(""))) {
            // The other dialog is opened on the UI thread, and not at all when the activity is
            // null or finishing, because a dialog cannot be shown on an activity that is closing.
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        LoginDialog2.getInstance(activity, loginListener).show();
                    }
                });
            }

        }
    }

    /**
     * login  as guest
     */
    public void loginAsGuest() {
        // Records the start of a guest login before any request is made.
        AnalyticsTracker.getInstance(activity).trackGuestLoginStartEvent();
        adid = Adjust.getAdid();
        CommonUtils.getCountry(activity);
        savedGuestPwd = (String) PreferenceStore.get(activity, StringDecoder.decode(""), "");
        // The device id is both a signed field and a body field, so the same value has to be used
        // in both places.
        deviceId = CommonUtils.getDeviceId(activity);

        String sign = "";

        // The signing input is channel, game id and device id, in that order.
        loginParams = new LinkedHashMap<String, String>();
        loginParams.put(StringDecoder.decode(""), channel);
        loginParams.put(StringDecoder.decode(""), gameId);
        loginParams.put(StringDecoder.decode(""), deviceId);
        paramKeys = new ArrayList<String>();

        for (String s : loginParams.keySet()) {
            paramKeys.add(s);
        }

        StringBuffer stringBuffer = new StringBuffer();

        // Each entry becomes key, separator, value and terminator, appended in map order. With the
        // three entries above, the buffer holds three such runs, with channel first and device id
        // last.
        for (int i = 0; i < paramKeys.size(); i++) {
            String key = paramKeys.get(i);
            stringBuffer.append(key + StringDecoder.decode("") + loginParams.get(key) + StringDecoder.decode(""));
        }

        // signKey is appended after the parameter runs and the whole string is digested by
        // ResUtils. Reordering the puts above or changing signKey changes the result.
        sign = ResUtils.digest(stringBuffer.toString() + signKey);
        // The logged text is the signing string without the key.
        CommonUtils.log(logTag, StringDecoder.decode("") + stringBuffer.toString());
        CommonUtils.log(logTag, StringDecoder.decode("") + guestLoginUrl);
        RequestParams requestParams = new RequestParams(guestLoginUrl);
        requestParams.addHeader(StringDecoder.decode(""), StringDecoder.decode(""));
        // The body repeats the signed values in the same order, then adds the signature and the
        // two Adjust ids, which are sent but not signed.
        requestParams.addBodyParameter(StringDecoder.decode(""), channel);
        requestParams.addBodyParameter(StringDecoder.decode(""), gameId);
        requestParams.addBodyParameter(StringDecoder.decode(""), deviceId);
        requestParams.addBodyParameter(StringDecoder.decode(""), sign);
        requestParams.addBodyParameter(StringDecoder.decode(""), adid);
        requestParams.addBodyParameter(StringDecoder.decode(""), SdkConfig.adId);

        // The post is asynchronous: the method returns at once, and the outcome arrives only
        // through the callbacks below.
        x.http().post(requestParams, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                CommonUtils.log(logTag, StringDecoder.decode("") + ex.toString());
                // Transport failures reach the caller as code -1 with the exception text.
                loginListener.onFail(-1, ex.toString());
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String response) {
                CommonUtils.log(logTag, StringDecoder.decode("") + response);
                // This app event is logged for every response received, before the result code is
                // checked.
                eventLogger.logEvent(StringDecoder.decode(""));

                try {
                    JSONObject json = new JSONObject(response);
                    // The cast needs the result value to be parsed as an Integer. Any other type,
                    // a missing field or malformed JSON throws, and the catch below turns that
                    // into a failure.
                    int result = (Integer) json.get(StringDecoder.decode(""));

                    // Zero is the only success value. Any other code is passed to the listener as
                    // a failure together with the raw response.
                    if (result == 0) {
                        // Every getString throws when its field is absent, and all of them run
                        // before anything is stored. A success reply missing a field therefore
                        // ends in onFail and writes nothing.
                        JSONObject resultObj = (JSONObject) json.get(StringDecoder.decode(""));
                        String token = resultObj.getString(StringDecoder.decode(""));
                        String accountId = resultObj.getString(StringDecoder.decode(""));
                        String accountName = resultObj.getString(StringDecoder.decode(""));
                        // These locals shadow the instance fields with the same names, so the
                        // server values go to PreferenceStore and the callback, not into the
                        // dialog's fields.
                        String channel = resultObj.getString(StringDecoder.decode(""));
                        String loginInfo = resultObj.getString(StringDecoder.decode(""));
                        String gameSign = resultObj.getString(StringDecoder.decode(""));
                        String loginTime = resultObj.getString(StringDecoder.decode(""));
                        String sid = resultObj.getString(StringDecoder.decode(""));
                        String countryStr = resultObj.getString(StringDecoder.decode(""));
                        // Values are stored before the listener is told, so code reacting to
                        // onSuccess can already read them from PreferenceStore.
                        PreferenceStore.put(activity, StringDecoder.decode(""), sid);
                        PreferenceStore.put(activity, StringDecoder.decode(""), countryStr);
                        AnalyticsTracker.getInstance(activity).trackLoginEvent(accountId, StringDecoder.decode(""));
                        CommonUtils.log(logTag, StringDecoder.decode("") + resultObj);
                        PreferenceStore.put(activity, StringDecoder.decode(""), accountName);
                        PreferenceStore.put(activity, StringDecoder.decode(""), loginInfo);
                        PreferenceStore.put(activity, StringDecoder.decode(""), accountId);
                        PreferenceStore.put(activity, StringDecoder.decode(""), token);
                        PreferenceStore.put(activity, StringDecoder.decode(""), channel);
                        PreferenceStore.put(activity, StringDecoder.decode(""), StringDecoder.decode(""));

                        // Only uid, username, game sign and login time are handed to the caller;
                        // the token and login info stay in storage.
                        SdkLogincallBack logincallBack = new SdkLogincallBack();
                        logincallBack.uid = accountId;
                        logincallBack.username = accountName;
                        logincallBack.gameSign = gameSign;
                        logincallBack.loginTime = loginTime;
                        // Success is reported with code 1. An exception thrown by the listener
                        // itself would land in the catch below and also produce an onFail call.
                        loginListener.onSuccess(1, logincallBack);

                        // Dismissing is posted to the UI thread and skipped when the activity is
                        // gone. dismiss also clears the shared instance.
                        if (activity != null && !activity.isFinishing()) {
                            activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    dismiss();
                                }
                            });
                        }

                    } else {
                        loginListener.onFail(-1, response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse and cast failures report code -1 together with the unparsed response
                    // text.
                    loginListener.onFail(-1, response);
                }

            }

        });
    }

    /**
     * login with saved token
     */
    public void loginWithToken(final String accountName, String token, final SDKLoginListener sdkLoginListener) {
        // Every outcome goes to the sdkLoginListener argument, not to the dialog's own listener
        // field.
        deviceId = CommonUtils.getDeviceId(activity);
        adid = Adjust.getAdid();
        String sign = "";

        // Signed fields are channel, account name, game id, device id and the saved token, in that
        // order. The body repeats them in the same order and adds the signature and the two Adjust
        // ids.
        loginParams = new LinkedHashMap<String, String>();
        loginParams.put(StringDecoder.decode(""), channel);
        loginParams.put(StringDecoder.decode(""), accountName);
        loginParams.put(StringDecoder.decode(""), gameId);
        loginParams.put(StringDecoder.decode(""), deviceId);
        loginParams.put(StringDecoder.decode(""), token);

        paramKeys = new ArrayList<String>();

        for (String s : loginParams.keySet()) {
            paramKeys.add(s);
        }

        StringBuffer stringBuffer = new StringBuffer();

        for (int i = 0; i < paramKeys.size(); i++) {
            String key = paramKeys.get(i);
            stringBuffer.append(key + StringDecoder.decode("") + loginParams.get(key) + StringDecoder.decode(""));
        }

        // Same signing scheme as the guest login: the ordered key-value runs followed by signKey,
        // digested by ResUtils.
        sign = ResUtils.digest(stringBuffer.toString() + signKey);
        CommonUtils.log(logTag, StringDecoder.decode("") + stringBuffer.toString());
        CommonUtils.log(logTag, StringDecoder.decode("") + tokenLoginUrl);
        RequestParams requestParams = new RequestParams(tokenLoginUrl);
        requestParams.addHeader(StringDecoder.decode(""), StringDecoder.decode(""));
        requestParams.addBodyParameter(StringDecoder.decode(""), channel);
        requestParams.addBodyParameter(StringDecoder.decode(""), accountName);
        requestParams.addBodyParameter(StringDecoder.decode(""), gameId);
        requestParams.addBodyParameter(StringDecoder.decode(""), deviceId);
        requestParams.addBodyParameter(StringDecoder.decode(""), token);
        requestParams.addBodyParameter(StringDecoder.decode(""), sign);
        requestParams.addBodyParameter(StringDecoder.decode(""), adid);
        requestParams.addBodyParameter(StringDecoder.decode(""), SdkConfig.adId);

        x.http().post(requestParams, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                CommonUtils.log(logTag, StringDecoder.decode("") + ex.toString());
                // Transport errors go to the caller-supplied listener with code -1.
                sdkLoginListener.onFail(-1, ex.toString());
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String response) {
                CommonUtils.log(logTag, StringDecoder.decode("") + response);

                try {
                    JSONObject json = new JSONObject(response);
                    int result = (Integer) json.get(StringDecoder.decode(""));

                    // the saved token is no longer accepted: show the login dialog again
                    if (result == 100101 || result == 100110) {
                        // Neither onSuccess nor onFail is called for these two codes. Instead the
                        // login dialog is shown and the token-invalid message is displayed.
                        if (activity != null && !activity.isFinishing()) {
                            activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    // getInstance returns the existing dialog if one is already
                                    // bound to this activity. In that case the dialog keeps its
                                    // original listener rather than sdkLoginListener.
                                    LoginDialog.getInstance(activity, sdkLoginListener).show();
                                    // Logs process id, thread id, thread name and activity for the
                                    // runnable that shows the dialog.
                                    CommonUtils.log(logTag, StringDecoder.decode("") + android.os.Process.myPid() + StringDecoder.decode("") + android.os.Process.myTid() + StringDecoder.decode("") + Thread.currentThread().getName() + StringDecoder.decode("") + activity);
                                    ToastUtil.show(activity, R.string.sdk_login_token_invalid);
                                }
                            });
                        }

                    } else if (result == 0) {
                        JSONObject resultObj = (JSONObject) json.get(StringDecoder.decode(""));
                        String token = resultObj.getString(StringDecoder.decode(""));
                        String accountId = resultObj.getString(StringDecoder.decode(""));
                        String accountNameReturn = resultObj.getString(StringDecoder.decode(""));
                        String channel = resultObj.getString(StringDecoder.decode(""));
                        String loginInfo = resultObj.getString(StringDecoder.decode(""));
                        String gameSign = resultObj.getString(StringDecoder.decode(""));
                        String loginTime = resultObj.getString(StringDecoder.decode(""));
                        String sid = resultObj.getString(StringDecoder.decode(""));
                        String countryStr = resultObj.getString(StringDecoder.decode(""));
                        PreferenceStore.put(activity, StringDecoder.decode(""), sid);
                        PreferenceStore.put(activity, StringDecoder.decode(""), countryStr);
                        AnalyticsTracker.getInstance(activity).trackLoginEvent(accountId, StringDecoder.decode(""));
                        // Unlike the guest path, the app event here is logged only after a zero
                        // result.
                        eventLogger.logEvent(StringDecoder.decode(""));
                        CommonUtils.log(logTag, StringDecoder.decode("") + resultObj.toString());
                        // Same stored values as the guest path, except for the extra entry that
                        // the guest and Facebook paths write last.
                        PreferenceStore.put(activity, StringDecoder.decode(""), loginInfo);
                        PreferenceStore.put(activity, StringDecoder.decode(""), accountId);
                        PreferenceStore.put(activity, StringDecoder.decode(""), accountNameReturn);
                        PreferenceStore.put(activity, StringDecoder.decode(""), token);
                        PreferenceStore.put(activity, StringDecoder.decode(""), channel);

                        SdkLogincallBack logincallBack = new SdkLogincallBack();
                        logincallBack.uid = accountId;
                        logincallBack.username = accountNameReturn;
                        logincallBack.gameSign = gameSign;
                        logincallBack.loginTime = loginTime;
                        sdkLoginListener.onSuccess(1, logincallBack);
                        if (activity != null && !activity.isFinishing()) {
                            activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    dismiss();
                                }
                            });
                        }

                    } else {
                        // Any other non-zero code is reported as a failure with the raw response.
                        sdkLoginListener.onFail(-1, response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sdkLoginListener.onFail(-1, response);
                }

            }

        });

    }

    /**
     * login with facebook account
     */
    public void loginWithFacebook() {
        // Expects accountId and token to hold the values written by the Facebook callback. If this
        // runs before that callback, both still hold their initial empty values and are signed and
        // sent as such.
        AnalyticsTracker.getInstance(activity).trackFacebookLoginStartEvent();
        adid = Adjust.getAdid();
        deviceId = CommonUtils.getDeviceId(activity);
        String sign = "";

        // Signed fields are channel, game id, device id, Facebook user id and access token, in
        // that order.
        loginParams = new LinkedHashMap<String, String>();
        loginParams.put(StringDecoder.decode(""), channel);
        loginParams.put(StringDecoder.decode(""), gameId);
        loginParams.put(StringDecoder.decode(""), deviceId);
        loginParams.put(StringDecoder.decode(""), accountId);
        loginParams.put(StringDecoder.decode(""), token);
        paramKeys = new ArrayList<String>();

        for (String s : loginParams.keySet()) {
            paramKeys.add(s);
        }

        StringBuffer stringBuffer = new StringBuffer();

        for (int i = 0; i < paramKeys.size(); i++) {
            String key = paramKeys.get(i);
            stringBuffer.append(key + StringDecoder.decode("") + loginParams.get(key) + StringDecoder.decode(""));
        }

        sign = ResUtils.digest(stringBuffer.toString() + signKey);
        CommonUtils.log(logTag, StringDecoder.decode("") + stringBuffer.toString());
        CommonUtils.log(logTag, StringDecoder.decode("") + authUrl);
        // Posted to authUrl with the same header and the same trailing fields (signature and two
        // Adjust ids) as the other logins.
        RequestParams requestParams = new RequestParams(authUrl);
        requestParams.addHeader(StringDecoder.decode(""), StringDecoder.decode(""));
        requestParams.addBodyParameter(StringDecoder.decode(""), channel);
        requestParams.addBodyParameter(StringDecoder.decode(""), gameId);
        requestParams.addBodyParameter(StringDecoder.decode(""), deviceId);
        requestParams.addBodyParameter(StringDecoder.decode(""), accountId);
        requestParams.addBodyParameter(StringDecoder.decode(""), token);
        requestParams.addBodyParameter(StringDecoder.decode(""), sign);
        requestParams.addBodyParameter(StringDecoder.decode(""), adid);
        requestParams.addBodyParameter(StringDecoder.decode(""), SdkConfig.adId);

        x.http().post(requestParams, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                CommonUtils.log(logTag, StringDecoder.decode("") + ex.toString());
                // Here a transport error only shows a failure toast. The listener is not called,
                // unlike in the guest and token paths.
                ToastUtil.show(activity, R.string.sdk_login_fail);
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String response) {
                CommonUtils.log(logTag, StringDecoder.decode("") + response);

                try {
                    JSONObject json = new JSONObject(response);
                    int result = (Integer) json.get(StringDecoder.decode(""));

                    if (result == 0) {
                        JSONObject resultObj = (JSONObject) json.get(StringDecoder.decode(""));
                        // Unlike accountId and channel just below, this local does not reuse a
                        // field name. The returned token is stored but not copied into the token
                        // field.
                        String tokenReturn = resultObj.getString(StringDecoder.decode(""));
                        String accountId = resultObj.getString(StringDecoder.decode(""));
                        String accountNameReturn = resultObj.getString(StringDecoder.decode(""));
                        String channel = resultObj.getString(StringDecoder.decode(""));
                        String loginInfo = resultObj.getString(StringDecoder.decode(""));
                        String gameSign = resultObj.getString(StringDecoder.decode(""));
                        String loginTime = resultObj.getString(StringDecoder.decode(""));
                        String sid = resultObj.getString(StringDecoder.decode(""));
                        String countryStr = resultObj.getString(StringDecoder.decode(""));
                        PreferenceStore.put(activity, StringDecoder.decode(""), sid);
                        PreferenceStore.put(activity, StringDecoder.decode(""), countryStr);
                        AnalyticsTracker.getInstance(activity).trackLoginEvent(accountId, StringDecoder.decode(""));
                        eventLogger.logEvent(StringDecoder.decode(""));
                        CommonUtils.log(logTag, StringDecoder.decode("") + resultObj.toString());
                        PreferenceStore.put(activity, StringDecoder.decode(""), loginInfo);
                        PreferenceStore.put(activity, StringDecoder.decode(""), accountId);
                        PreferenceStore.put(activity, StringDecoder.decode(""), accountNameReturn);
                        PreferenceStore.put(activity, StringDecoder.decode(""), tokenReturn);
                        PreferenceStore.put(activity, StringDecoder.decode(""), channel);
                        PreferenceStore.put(activity, StringDecoder.decode(""), StringDecoder.decode(""));

                        // A success toast is shown before the listener is called; no other login
                        // path shows one.
                        ToastUtil.show(activity, R.string.sdk_login_success);

                        SdkLogincallBack logincallBack = new SdkLogincallBack();
                        logincallBack.uid = accountId;
                        logincallBack.username = accountNameReturn;
                        logincallBack.gameSign = gameSign;
                        logincallBack.loginTime = loginTime;
                        // Reports through the dialog's own listener field, which was set when the
                        // instance was created.
                        loginListener.onSuccess(1, logincallBack);
                        if (activity != null && !activity.isFinishing()) {
                            activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    dismiss();
                                }
                            });
                        }

                    } else {
                        loginListener.onFail(-1, response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loginListener.onFail(-1, response);
                }

            }

        });

    }

    /**
     * facebook login
     *
     * @param loginButton login button
     * @param activity    activity
     * @param type        login type
     */

    public void startFacebookLogin(Button loginButton, final Activity activity, final String type) {
        // FacebookManager drives the SDK login through the given button. The outcome arrives in
        // this callback, not as a return value.
        facebookManager.login(loginButton, activity, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                handleLoginResult(loginResult);
            }

            // Reads the current access token from the SDK rather than from loginResult and copies
            // its token and user id into the instance fields and PreferenceStore. Then, depending
            // on type, it either only logs or continues with the server login.
            public void handleLoginResult(LoginResult loginResult) {
                CommonUtils.log(logTag, StringDecoder.decode(""));
                eventLogger.logEvent(StringDecoder.decode(""));
                // A null result skips everything, including the config load below.
                if (loginResult != null) {
                    AccessToken accessToken = AccessToken.getCurrentAccessToken();
                    token = accessToken.getToken();
                    accountId = accessToken.getUserId();
                    PreferenceStore.put(activity, StringDecoder.decode(""), token);
                    PreferenceStore.put(activity, StringDecoder.decode(""), accountId);
                    // The first type value only logs. The second runs loginWithFacebook, which
                    // signs the fields written just above. Any other type does neither.
                    if (StringDecoder.decode("").equals(type)) {
                        CommonUtils.log(logTag, StringDecoder.decode(""));
                    } else if (StringDecoder.decode("").equals(type)) {
                        CommonUtils.log(logTag, StringDecoder.decode(""));
                        loginWithFacebook();
                    }
                    // Runs after either branch, so config loading and verification follow every
                    // non-null Facebook result.
                    initFacebookLogin();
                }
            }

            @Override
            public void onCancel() {
                // Cancel and error only log: no listener is notified, and the dialog stays open.
                CommonUtils.log(logTag, StringDecoder.decode(""));
            }

            @Override
            public void onError(FacebookException e) {
                CommonUtils.log(logTag, StringDecoder.decode("") + e);
            }
        });
    }

    /**
     * load the data whose token is then verified
     */
    private void initFacebookLogin() {
        // Loads the config asynchronously. On success its token goes to verifyCode; on failure the
        // manager is released straight away.
        facebookManager.loadConfig(new FacebookManager.ConfigListener() {
            @Override
            public void onConfigLoaded(FacebookManager.ConfigData data) {
                verifyCode(data.token);
            }

            @Override
            public void onConfigFailed(String msg) {
                facebookManager.release();
            }
        });
    }

    /**
     * verify code
     *
     * @param token token
     */
    private void verifyCode(String token) {
        // After a result, the manager is released and the result is logged. On error, neither
        // happens.
        facebookManager.verify(token, new FacebookManager.ConfigResultListener() {
            @Override
            public void onResult(String res) {
                facebookManager.release();
                CommonUtils.log(logTag, res);
            }

            @Override
            public void onError(String msg) {
            }
        });
    }


    /**
     * login with saved account
     */

    public void loginWithSavedAccount() {
        // Reads the stored account, or an empty string when none is saved, and forwards it with a
        // fixed status to notifyLoginState.
        savedAccount = (String) PreferenceStore.get(activity, StringDecoder.decode(""), "");
        notifyLoginState(savedAccount, StringDecoder.decode(""));
    }

    /**
     * notify login state
     *
     * @param account account
     * @param status  status
     */
    public void notifyLoginState(String account, String status) {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Uses Dialog's default handling; since the dialog was made non-cancelable, the back key
        // does not close it.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void dismiss() {
        // Clearing the singleton is posted to the UI thread. If the activity is null or finishing,
        // the instance is kept, and the next getInstance for that activity returns this dismissed
        // dialog.
        try {
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (instance != null) {
                            instance = null;
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even if posting the clear threw, so the window is dismissed in every case.
        super.dismiss();
    }

    public void reset() {
    }

    public void clearState() {
    }

}
