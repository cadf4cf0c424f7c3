/*
 * Shows the email-and-password login dialog, posts the credentials to the account login endpoint,
 * stores the returned tokens and user details, and reports the result to an SDKLoginListener.
 * getInstance keeps one dialog per activity. onCreate inflates the layout and wires clickable
 * views by tag, and onStart fills in the saved account. onClick routes each tag to one of several
 * actions: registration, validation and login, closing, or toggling password visibility. doLogin
 * builds a signed form POST through xUtils and handles the reply in its callback. dismiss also
 * clears the shared instance, so the next getInstance builds a fresh dialog.
 */
package com.selroNex.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adjust.sdk.Adjust;
import com.facebook.appevents.AppEventsLogger;
import com.selroNex.sdk.Javabean.SdkLogincallBack;
import com.selroNex.sdk.R;
import com.selroNex.sdk.StringDecoder;
import com.selroNex.sdk.auth.FacebookManager;
import com.selroNex.sdk.auth.GoogleLogin;
import com.selroNex.sdk.auth.SdkConfig;
import com.selroNex.sdk.analytics.AnalyticsTracker;
import com.selroNex.sdk.analytics.CommonUtils;
import com.selroNex.sdk.analytics.Constants;
import com.selroNex.sdk.analytics.PreferenceStore;
import com.selroNex.sdk.analytics.ResUtils;
import com.selroNex.sdk.analytics.ToastUtil;
import com.selroNex.sdk.analytics.InputValidator;
import com.selroNex.sdk.listener.GoogleLoginListener;
import com.selroNex.sdk.listener.SDKLoginListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 已有账号登录的Dialog
 */
public class LoginDialog2 extends Dialog implements View.OnClickListener {

    /**
     * Shared across callers. It is cleared by dismiss and replaced when a different activity asks
     * for a dialog.
     */
    private static LoginDialog2 instance;
    private Activity activity = null;
    WebView webView = null;
    RelativeLayout layout = null;
    private final String logTag = Constants.LOG_TAG;
    private EditText accountInput;
    private EditText passwordInput;
    private ImageView eyeIcon;

    String loginUrl = SdkConfig.loginUrl;
    String sessionId = "";
    String nonce = "";
    String imei = "";
    String deviceId = "";
    String savedUser = "";

    /**
     * Rebuilt on each doLogin call. Because LinkedHashMap keeps insertion order, that order fixes
     * the field order in the signed string.
     */
    Map<String, String> requestParams;
    List<String> paramKeys;

    private Button loginButton;
    private Button registerButton;
    private String tempValue;
    private CheckBox autoLoginBox;
    private String savedAccount; // 保存的账号

    private CheckBox rememberBox;

    String tokenLoginUrl = SdkConfig.tokenLoginUrl;
    String accountLoginUrl = SdkConfig.accountLoginUrl;
    String payUrl = SdkConfig.payUrl;
    String guestLoginUrl = SdkConfig.guestLoginUrl;
    String pendingA = "";
    String pendingB = "";
    String pendingC = "";
    String channel = SdkConfig.channel;
    String gameId = SdkConfig.gameId;
    String signKey = SdkConfig.signKey;
    private FacebookManager facebookManager = FacebookManager.getInstance();
    private boolean passwordVisible = false;
    private SDKLoginListener loginListener;
    private TextView titleView;
    AppEventsLogger fbLogger;
    private View rootView;
    private String adid;
    private LoginDialog2(Activity activity, SDKLoginListener listener) {
        super(activity, ResUtils.getStyleId(activity, StringDecoder.decode("")));
        this.activity = activity;
        this.loginListener = listener;
        // The Facebook event logger is bound to this activity once and reused for every login
        // reply.
        this.fbLogger = AppEventsLogger.newLogger(this.activity);
    }

    public static LoginDialog2 getInstance(Activity activity, SDKLoginListener listener) {
        // A reused instance keeps the listener it was created with; the listener argument only
        // matters when a new dialog is built. Only touch-outside cancelling is turned off, so the
        // back key can still cancel.
        if (instance == null || instance.activity != activity) {
            instance = new LoginDialog2(activity, listener);
            instance.setCanceledOnTouchOutside(false);
        }
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = LayoutInflater.from(this.getContext())
                .inflate(ResUtils.getLayoutId(this.getContext(), StringDecoder.decode("")), null);
        this.setContentView(rootView,
                new LinearLayout.LayoutParams(
                        ResUtils.getDimen(this.getContext(), StringDecoder.decode("")),
                        ResUtils.getDimen(this.getContext(), StringDecoder.decode(""))));
        // The Adjust ad id is read here and read again in doLogin, so each request carries the
        // value current at login time.
        adid = Adjust.getAdid();
        savedUser = (String) PreferenceStore.get(activity, StringDecoder.decode(""), "");

        accountInput = (EditText) rootView.findViewWithTag(StringDecoder.decode(""));
        passwordInput = (EditText) rootView.findViewWithTag(StringDecoder.decode(""));

        // These tagged views get click handling but keep no field, so onClick tells them apart by
        // tag alone.
        rootView.findViewWithTag(StringDecoder.decode("")).setOnClickListener(this);
        rootView.findViewWithTag(StringDecoder.decode("")).setOnClickListener(this);
        loginButton = (Button) rootView.findViewWithTag(StringDecoder.decode(""));
        loginButton.setOnClickListener(this);
        rootView.findViewWithTag(StringDecoder.decode("")).setOnClickListener(this);
        rootView.findViewWithTag(StringDecoder.decode("")).setOnClickListener(this);
        eyeIcon = (ImageView) rootView.findViewWithTag(StringDecoder.decode(""));
        eyeIcon.setOnClickListener(this);

    }

    public void onClick(View v) {

        // Clicks on the first two tags fall through with no action.
        if (v.getTag().equals(StringDecoder.decode("")) || v.getTag().equals(StringDecoder.decode(""))) {
            // 这些视图不做处理
        } else if (v.getTag().equals(StringDecoder.decode(""))) {
            RegisterDialog2.getInstance(activity, loginListener).show();
        } else if (v.getTag().equals(StringDecoder.decode(""))) {
            // 登录按钮
            // 1.获取用户名和密码
            String username = this.accountInput.getText().toString().trim();
            // The username is trimmed but the password is not, so leading or trailing spaces count
            // toward password validation and are encrypted with it.
            String password = this.passwordInput.getText().toString();

            // 2.检验用户名和密码的合法性
            boolean isUsernameValid = InputValidator.isValidEmail(username);
            boolean isPasswordValid = InputValidator.isValidPassword(password);

            // 3.1.密码和用户名合法
            if (isUsernameValid && isPasswordValid) {
                // The username is stored before the request is sent, whether or not the login
                // later succeeds.
                PreferenceStore.put(activity, StringDecoder.decode(""), username);
                this.doLogin(username, password);
                return;
            }

            // 3.2.用户名不合法
            if (!isUsernameValid) {
                // The email check runs first. With both fields invalid, only the email error toast
                // appears; the password toast shows only for a valid email paired with an invalid
                // password.
                ToastUtil.show(activity, R.string.sdk_text_email_error);
                return;
            }

            // 3.3.密码不合法的逻辑
            if (!isPasswordValid) {
                ToastUtil.show(activity, R.string.register_user_pwd_error);
                return;
            }

        } else if (v.getTag().equals(StringDecoder.decode(""))) {
            // This tag also opens registration, but goes through runOnUiThread and skips it when
            // the activity is finishing. Both registration paths leave this dialog open.
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RegisterDialog2.getInstance(activity, loginListener).show();
                    }
                });
            }
        } else if (v.getTag().equals(StringDecoder.decode(""))) {
            // 该视图不做处理
        } else if (v.getTag().equals(StringDecoder.decode(""))) {
            // 关闭对话框
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
            }
        } else if (v.getTag().equals(StringDecoder.decode(""))) {
            // 关闭对话框
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
            }
        } else if (v.getTag().equals(StringDecoder.decode(""))) {
            // 点击密码显示/隐藏按钮
            try {
                // passwordVisible mirrors the eye icon's selected state. Each tap flips both and
                // swaps the field between plain and masked text.
                if (!passwordVisible) {
                    eyeIcon.setSelected(true);
                    passwordVisible = true;
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    eyeIcon.setSelected(false);
                    passwordVisible = false;
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        CommonUtils.log(logTag, StringDecoder.decode(""));
        savedAccount = (String) PreferenceStore.get(activity,
                StringDecoder.decode(""), "");
        // If the stored value is empty or missing, the account field keeps whatever it already
        // holds.
        if (!TextUtils.isEmpty(savedAccount)) {
            // 当保存的账号存在的话，显示到账号输入框中
            this.accountInput.setText(savedAccount);
        }
    }

    private void doLogin(String username, String password) {
        CommonUtils.log(logTag, StringDecoder.decode("")
                + android.os.Process.myPid() + StringDecoder.decode("")
                + android.os.Process.myTid() + StringDecoder.decode("")
                + Thread.currentThread().getName() + StringDecoder.decode("") + activity);
        AnalyticsTracker.getInstance(this.activity).trackAccountLoginStartEvent();

        // The device id and ad id are read on every attempt, so a retry picks up values that were
        // unavailable earlier.
        this.deviceId = CommonUtils.getDeviceId(this.activity);
        adid = Adjust.getAdid();

        // The password is encrypted with Constants.ENCRYPT_KEY and then encoded. Only this encoded
        // text is signed and sent; the request body never contains the raw password.
        String encodePassword = CommonUtils.encode(CommonUtils.encrypt(password,
                Constants.ENCRYPT_KEY));
        // 请求参数构造器
        requestParams = new LinkedHashMap<String, String>();
        requestParams.put(StringDecoder.decode(""), username);
        requestParams.put(StringDecoder.decode(""), encodePassword);
        requestParams.put(StringDecoder.decode(""), gameId);
        requestParams.put(StringDecoder.decode(""), channel);
        requestParams.put(StringDecoder.decode(""), deviceId);
        // The keys are copied into paramKeys only to iterate them by index; the order matches the
        // map's insertion order.
        paramKeys = new ArrayList<String>();
        for (String key : requestParams.keySet()) {
            paramKeys.add(key);
        }
        StringBuffer str = new StringBuffer();
        // Each key and value is appended in insertion order with separators, then signKey is
        // appended and the whole string digested. For example, the five entries above give five
        // pieces whose values run username, encoded password, gameId, channel, deviceId, followed
        // by signKey.
        for (int i = 0; i < paramKeys.size(); i++) {
            String key = paramKeys.get(i);
            str.append(key + StringDecoder.decode("")
                    + requestParams.get(key) + StringDecoder.decode(""));
        }
        String sign = ResUtils.digest(str.toString() + signKey);

        CommonUtils.log(logTag, StringDecoder.decode(""));
        CommonUtils.log(logTag, StringDecoder.decode("") + accountLoginUrl);
        RequestParams entity = new RequestParams(accountLoginUrl);
        entity.addHeader(StringDecoder.decode(""),
                StringDecoder.decode(""));

        // The body repeats the five signed fields and adds the sign and two ad ids. The ad ids are
        // sent but are not part of the signed string.
        entity.addBodyParameter(StringDecoder.decode(""), username);
        entity.addBodyParameter(StringDecoder.decode(""), encodePassword);
        entity.addBodyParameter(StringDecoder.decode(""), gameId);
        entity.addBodyParameter(StringDecoder.decode(""), channel);
        entity.addBodyParameter(StringDecoder.decode(""), deviceId);
        entity.addBodyParameter(StringDecoder.decode(""), sign);
        entity.addBodyParameter(StringDecoder.decode(""), adid);
        entity.addBodyParameter(StringDecoder.decode(""), SdkConfig.adId);
        x.http().post(entity, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network or HTTP failure gives the listener -1 with the exception text and
                // shows the generic login-failure toast.
                CommonUtils.log(logTag,
                        StringDecoder.decode("") + ex.toString());
                loginListener.onFail(-1, ex.toString());
                ToastUtil.show(activity, R.string.sdk_login_fail);
            }

            @Override
            public void onSuccess(String response) {
                CommonUtils.log(logTag, StringDecoder.decode("") + response);
                // This Facebook event is logged for every reply that reaches onSuccess, before the
                // code is checked, so failed logins are counted too.
                fbLogger.logEvent(StringDecoder.decode(""));

                try {
                    JSONObject res = new JSONObject(response);
                    // The cast assumes the code field is an integer. Any other type throws into
                    // the catch, which calls onFail with the raw response but shows no toast.
                    int code = (int) res.get(StringDecoder.decode(""));
                    if (code == 0) {
                        JSONObject data = (JSONObject) res.get(StringDecoder.decode(""));

                        // getString throws when a field is missing. A code-0 reply lacking any of
                        // these nine fields is reported as a failure through the catch, with
                        // nothing stored.
                        String accessToken = data.getString(StringDecoder.decode(""));
                        String userId = data.getString(StringDecoder.decode(""));
                        String userName = data.getString(StringDecoder.decode(""));
                        String nickName = data.getString(StringDecoder.decode(""));
                        String userMobile = data.getString(StringDecoder.decode(""));
                        String gameSign = data.getString(StringDecoder.decode(""));
                        String loginTime = data.getString(StringDecoder.decode(""));
                        String sessionToken = data.getString(StringDecoder.decode(""));
                        String refreshToken = data.getString(StringDecoder.decode(""));

                        // Tokens and user details are written before the listener is told, so code
                        // running in onSuccess can already read them.
                        PreferenceStore.put(activity, StringDecoder.decode(""), sessionToken);
                        PreferenceStore.put(activity, StringDecoder.decode(""), refreshToken);

                        AnalyticsTracker.getInstance(activity).trackLoginEvent(
                                userId, StringDecoder.decode(""));

                        CommonUtils.log(logTag,
                                StringDecoder.decode("") + data.toString());
                        PreferenceStore.put(activity, StringDecoder.decode(""),
                                accessToken);
                        PreferenceStore.put(activity,
                                StringDecoder.decode(""), userMobile);
                        PreferenceStore.put(activity, StringDecoder.decode(""),
                                userId);
                        PreferenceStore.put(activity, StringDecoder.decode(""),
                                userName);
                        PreferenceStore.put(activity, StringDecoder.decode(""),
                                nickName);
                        PreferenceStore.put(activity, StringDecoder.decode(""),
                                StringDecoder.decode(""));

                        // Only uid, username, gameSign and loginTime are set on the callback
                        // object. The tokens, nickname and mobile number go only to preferences.
                        SdkLogincallBack loginCallBackInfo = new SdkLogincallBack();
                        loginCallBackInfo.uid = userId;
                        loginCallBackInfo.username = userName;
                        loginCallBackInfo.gameSign = gameSign;
                        loginCallBackInfo.loginTime = loginTime;

                        loginListener.onSuccess(1, loginCallBackInfo);

                        if (activity != null && !activity.isFinishing()) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Closes this dialog and also the one returned by
                                    // LoginDialog.getInstance for this activity. When the activity
                                    // is finishing, neither is dismissed, though the listener has
                                    // already been told of success.
                                    dismiss();
                                    LoginDialog.getInstance(activity, null).dismiss();
                                }
                            });
                        }
                    } else if (code == 300004) {
                        // A reply with code 300004 gets its own toast, and any other nonzero code
                        // gets the generic failure toast. Both pass the raw response to onFail.
                        loginListener.onFail(-1, response);
                        ToastUtil.show(activity, R.string.code300004_login_error);
                    } else {
                        loginListener.onFail(-1, response);
                        ToastUtil.show(activity, R.string.sdk_login_fail);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loginListener.onFail(-1, response);
                }
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * A null or empty user skips sign-in and triggers no callback. On success, the type string
     * selects onLoginSuccess or onLoginCancel; a type matching neither, or a failed sign-in, does
     * nothing.
     */
    public void loginWithGoogle(String user, String type) {
        CommonUtils.log(logTag, StringDecoder.decode("") + user);
        if (!TextUtils.isEmpty(user)) {
            GoogleLogin.getInstance().signIn(activity, user, new GoogleLoginListener() {
                @Override
                public void onSuccess(String code, String message) {
                    if (StringDecoder.decode("").equals(type)) {
                        CommonUtils.log(logTag,
                                StringDecoder.decode(""));
                        onLoginSuccess();
                    } else if (StringDecoder.decode("").equals(type)) {
                        CommonUtils.log(logTag,
                                StringDecoder.decode(""));
                        onLoginCancel();
                    }
                }

                @Override
                public void onFailed(String message) {
                }
            });
        }
    }

    public void autoLogin() {
        // Re-reads the stored user on every call, so a value saved after onCreate is used.
        savedUser = (String) PreferenceStore.get(activity, StringDecoder.decode(""), "");
        loginWithGoogle(savedUser, StringDecoder.decode(""));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void dismiss() {
        // The shared instance is cleared on the UI thread, so the next getInstance builds a new
        // dialog. If the activity is finishing, instance stays set. super.dismiss runs in every
        // case, even if posting the runnable throws.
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
        super.dismiss();
    }

    /**
     * Called from loginWithGoogle when the type matches the success value. It has no body here.
     */
    public void onLoginSuccess() {
    }

    /**
     * Called from loginWithGoogle when the type matches the cancel value. It has no body here.
     */
    public void onLoginCancel() {
    }
}
