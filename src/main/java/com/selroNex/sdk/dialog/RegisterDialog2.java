/*
 * Runs an email registration dialog. It collects a username, a password, a confirmation and an
 * agreement checkbox, checks them locally, posts a signed form over xUtils HTTP, and on success
 * stores the returned session in preferences and reports it to the SDKLoginListener. A single
 * instance lives in a static field: it is reused while it is bound to the same activity and
 * cleared on dismiss. onCreate inflates the layout and binds views by tag, onClick dispatches on
 * the tag of the clicked view, and submitRegister builds and sends the request. The view fields
 * set in onCreate must exist before onStart or onClick run.
 */
package com.selroNex.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.adjust.sdk.Adjust;
import com.facebook.appevents.AppEventsLogger;
import com.selroNex.sdk.Javabean.SdkLogincallBack;
import com.selroNex.sdk.R;
import com.selroNex.sdk.ShowWebActivity;
import com.selroNex.sdk.StringDecoder;
import com.selroNex.sdk.auth.SdkConfig;
import com.selroNex.sdk.analytics.AnalyticsTracker;
import com.selroNex.sdk.analytics.CommonUtils;
import com.selroNex.sdk.analytics.Constants;
import com.selroNex.sdk.analytics.InputValidator;
import com.selroNex.sdk.analytics.PreferenceStore;
import com.selroNex.sdk.analytics.ResUtils;
import com.selroNex.sdk.analytics.ToastUtil;
import com.selroNex.sdk.listener.SDKLoginListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The dialog is its own click listener, so every wired view reaches onClick, which tells them
 * apart only by comparing view tags with decoded strings.
 */
public class RegisterDialog2 extends Dialog implements View.OnClickListener {

	/**
	 * These inputs are bound by tag in onCreate and are null before the dialog is created.
	 */
	EditText userNameInput;
	EditText passwordInput;
	EditText confirmPasswordInput;
	CheckBox agreeCheckBox;
	
	/**
	 * Shared instance, replaced whenever getInstance is called with a different activity and set
	 * back to null from dismiss.
	 */
	private static RegisterDialog2 instance = null;
    private Activity activity = null;
    private final String logTag = Constants.LOG_TAG;
    
    AppEventsLogger eventLogger;
    /**
     * Refreshed from CommonUtils on every submit and then signed and posted with the form.
     */
    String deviceId = "";
    
    /**
     * Resolved once, when the class loads, under the external storage root; saveScreenshot writes
     * into it.
     */
    public static final String screenshotDir = Environment.getExternalStorageDirectory() + File.separator + StringDecoder.decode("");
    public static final String screenshotFileName = StringDecoder.decode("");
    private Bitmap screenshotBitmap;

    private View rootView;
    private LinearLayout contentLayout;
    /**
     * passwordVisible and confirmVisible mirror whether each field currently shows plain text, and
     * they flip together with the toggle's selected state.
     */
    private boolean passwordVisible = false;
    private boolean confirmVisible = false;
    private ImageView confirmToggle;
    private ImageView passwordToggle;
	
	/**
	 * Both are rebuilt on every submit; formKeys keeps the key order that the signature loop
	 * walks.
	 */
	Map<String,String> formFields;
    List<String> formKeys;
    private SDKLoginListener loginListener;
    
    /**
     * Static, so it is overwritten on each onCreate by the manifest metadata value.
     */
    public static String sdkChannel = "";

    /**
     * Private so that callers go through getInstance; the theme is looked up by resource name
     * through ResUtils.
     */
    private RegisterDialog2(Activity activity, SDKLoginListener loginListener) {
        super(activity, ResUtils.getStyleId(activity, StringDecoder.decode("")));
        this.activity = activity;
        this.loginListener = loginListener;
    }

    /**
     * Reuses the cached dialog when the activity matches, so a listener passed on a later call for
     * that same activity is ignored and the first one stays in use.
     */
    public static RegisterDialog2 getInstance(Activity activity, SDKLoginListener listener) {
    	if (instance == null || instance.activity != activity) {
            instance = new RegisterDialog2(activity, listener);
            instance.setCanceledOnTouchOutside(false);
        }
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since window features can't be requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        eventLogger = AppEventsLogger.newLogger(activity);
		
        sdkChannel = CommonUtils.readMetaData(activity, StringDecoder.decode(""));
        CommonUtils.log(logTag, StringDecoder.decode("") + Process.myPid() + StringDecoder.decode("") + Process.myTid() + StringDecoder.decode("") + Thread.currentThread().getName()
				+ StringDecoder.decode("") + activity);
        
        // Inflated with no parent, so the width and height are given explicitly from dimension
        // resources in setContentView below.
        this.rootView = LayoutInflater.from(getContext()).inflate(ResUtils.getLayoutId(getContext(), StringDecoder.decode("")), null);
        this.setContentView(this.rootView, new LinearLayout.LayoutParams
        		(ResUtils.getDimen(getContext(), StringDecoder.decode("")), ResUtils.getDimen(getContext(), StringDecoder.decode("")))
        		);
        
        // Views are found by tag, so the layout must carry matching tags; a missing tag gives
        // null, and the later listener calls or field use would throw.
        userNameInput = (EditText) this.rootView.findViewWithTag(StringDecoder.decode(""));
        passwordInput = (EditText) this.rootView.findViewWithTag(StringDecoder.decode(""));
        confirmPasswordInput = (EditText) this.rootView.findViewWithTag(StringDecoder.decode(""));
        agreeCheckBox = (CheckBox) this.rootView.findViewWithTag(StringDecoder.decode(""));

        // Wires the submit, the two dismiss views and the terms link; the password toggles are
        // wired below.
        this.rootView.findViewWithTag(StringDecoder.decode("")).setOnClickListener(this);
        this.rootView.findViewWithTag(StringDecoder.decode("")).setOnClickListener(this);
        this.rootView.findViewWithTag(StringDecoder.decode("")).setOnClickListener(this);
        this.rootView.findViewWithTag(StringDecoder.decode("")).setOnClickListener(this);
        
        passwordToggle = (ImageView) this.rootView.findViewWithTag(StringDecoder.decode(""));
        passwordToggle.setOnClickListener(this);
        confirmToggle = (ImageView) this.rootView.findViewWithTag(StringDecoder.decode(""));
        confirmToggle.setOnClickListener(this);
    }
    
    @Override
    protected void onStart()
    {
    	super.onStart();
    	
    	// Pre-checks the agreement on every show, including a reshow after the user unchecked it.
    	agreeCheckBox.setChecked(true);
    }

	@Override
	public void onClick(View v) {
		
        // Every view registered as a listener has a tag, so getTag() here is non-null for clicks
        // from this dialog.
        if (v.getTag().equals(StringDecoder.decode(""))) {
        	String username = userNameInput.getText().toString().trim();
        	String password = passwordInput.getText().toString();
        	String confirmPassword = confirmPasswordInput.getText().toString();
        	
        	// An empty username stays invalid without reaching the email validator.
        	boolean validUsername = false;
        	if (!TextUtils.isEmpty(username)) {
        		validUsername = InputValidator.isValidEmail(username);
        	}
        	boolean notAgree = !agreeCheckBox.isChecked();
        	boolean validPassword = InputValidator.isValidPassword(password);
        	boolean validConfirmPassword = password.equals(confirmPassword);
            // Only one toast shows, in priority order: password rule, mismatch, email, agreement.
            // Example: a valid matching password with username "abc" and the box unchecked shows
            // the email error, not the agreement error.
            if (validUsername && validPassword && !notAgree && validConfirmPassword) {
            	submitRegister(username, password);
            } else if(!validPassword) ToastUtil.show(this.activity, R.string.register_user_pwd_error);
            else if(!validConfirmPassword) ToastUtil.show(this.activity, R.string.text_confirm_password_error);
            else if(!validUsername) ToastUtil.show(this.activity, R.string.sdk_text_email_error);
            else if(notAgree) ToastUtil.show(this.activity, R.string.text_user_agreement1_error);
        } else if (v.getTag().equals(StringDecoder.decode(""))) {
        	// This branch and the next both dismiss on the UI thread, and only while the activity
        	// is alive.
        	if (this.activity != null && !this.activity.isFinishing()) {
				this.activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						dismiss();
					}
				});
         	}

        } else if (v.getTag().equals(StringDecoder.decode(""))) {
        	if (this.activity != null && !this.activity.isFinishing()) {
				this.activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						
						dismiss();
					}
				});
         	}
        } else if (v.getTag().equals(StringDecoder.decode(""))) {
        	
        	// Opens the in-app web view on the registration terms URL taken from SdkConfig.
        	Intent intent = new Intent(activity, ShowWebActivity.class);        
        	intent.putExtra(StringDecoder.decode(""), SdkConfig.registerTermsUrl);   	 
        	activity.startActivity(intent);
        	
        } else if(v.getTag().equals(StringDecoder.decode(""))) {
        	try {
                // Each press flips between plain text and masked input; an exception from the
                // field is only printed.
                if (!passwordVisible) {
                    passwordToggle.setSelected(true);
                    passwordVisible = true;
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordToggle.setSelected(false);
                    passwordVisible = false;
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
        	} catch(Exception e) {
        		e.printStackTrace();
        	}
        } else if(v.getTag().equals(StringDecoder.decode(""))) {
        	try {
                if (!confirmVisible) {
                    confirmToggle.setSelected(true);
                    confirmVisible = true;
                    confirmPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    confirmToggle.setSelected(false);
                    confirmVisible = false;
                    confirmPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
        	} catch(Exception e) {
        		e.printStackTrace();
        	}
        }
	}
	
	
	/**
	 * Builds the signed registration form and posts it asynchronously; the outcome reaches
	 * loginListener only through the callbacks below.
	 */
	private void submitRegister(String username, String password) {

		String channel = SdkConfig.channel;
		String gameId = SdkConfig.gameId;
		String url = SdkConfig.registerUrl;
		String adid = Adjust.getAdid();
		
		// The start event is tracked before any network work, so it fires even if the request
		// later fails.
		AnalyticsTracker.getInstance(activity).trackRegisterStartEvent();
		deviceId = CommonUtils.getDeviceId(activity);
		// The password is encrypted with the fixed key and then encoded; this transformed value is
		// the one both signed and posted.
		password = CommonUtils.encrypt(password, Constants.ENCRYPT_KEY);
        password = CommonUtils.encode(password);

        // LinkedHashMap keeps insertion order, which fixes the order of pairs in the signature
        // string.
        formFields = new LinkedHashMap<String, String>();
        formFields.put(StringDecoder.decode(""), username);
        formFields.put(StringDecoder.decode(""), password);
        formFields.put(StringDecoder.decode(""), gameId);
        formFields.put(StringDecoder.decode(""), channel);
        formFields.put(StringDecoder.decode(""), deviceId);
        
        formKeys = new ArrayList<String>();
        Iterator<String> iter = formFields.keySet().iterator();
        String formKey;

        // Copies the keys in insertion order: username, password, game, channel, device.
        while(iter.hasNext()) {
            formKey = iter.next();
            formKeys.add(formKey);
        }
        
        // signature over the ordered form fields
        StringBuffer sb = new StringBuffer();
        for(int i = 0; i < formKeys.size(); i++) {
            formKey = formKeys.get(i);
            // Each pair is appended as key, a separator, the value and a closing separator, so all
            // five fields appear in one fixed sequence.
            sb.append(formKey + StringDecoder.decode("") + formFields.get(formKey) + StringDecoder.decode(""));
        }
        
        // The secret signKey is appended after the pairs and the whole string is digested into the
        // sign value.
        String sign = ResUtils.digest(sb.toString() + SdkConfig.signKey);
        
        // The body repeats the five signed fields and adds the sign value and two ad identifiers,
        // which are not covered by the signature.
        RequestParams params = new RequestParams(url);
        params.addHeader(StringDecoder.decode(""), StringDecoder.decode(""));
        params.addBodyParameter(StringDecoder.decode(""), username);
        params.addBodyParameter(StringDecoder.decode(""), password);
        params.addBodyParameter(StringDecoder.decode(""), gameId);
        params.addBodyParameter(StringDecoder.decode(""), channel);
        params.addBodyParameter(StringDecoder.decode(""), deviceId);
        params.addBodyParameter(StringDecoder.decode(""), sign);
        params.addBodyParameter(StringDecoder.decode(""), adid);
        params.addBodyParameter(StringDecoder.decode(""), SdkConfig.adId);
        
        // The request is asynchronous, so submitRegister returns before any callback runs.
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            	
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            	// Transport failures report code -1 with the exception text instead of a server
            	// body.
            	loginListener.onFail(-1, ex.toString());
            }

            @Override
            public void onFinished() {
            	
            }

            @Override
            public void onSuccess(String response) {
            	// This event is logged for every response body, whether the state is success or
            	// failure.
            	eventLogger.logEvent(StringDecoder.decode(""));
            	try {
                	JSONObject json = new JSONObject(response);
                	// A state that is not an Integer throws a ClassCastException, which the catch
                	// below turns into onFail with the raw response.
                	Integer state = (Integer) json.get(StringDecoder.decode(""));
                	
                	if(state == 0) {
                		
                		// All fields are read before any preference write, so a missing key fails
                		// the callback without storing a partial session.
                		json = (JSONObject) json.get(StringDecoder.decode(""));
                		
                		String orderId = json.getString(StringDecoder.decode(""));
                        String uid = json.getString(StringDecoder.decode(""));
                        String username = json.getString(StringDecoder.decode(""));
                        String token = json.getString(StringDecoder.decode(""));
                        String loginType = json.getString(StringDecoder.decode(""));
                        String gameSign = json.getString(StringDecoder.decode(""));
                        String loginTime = json.getString(StringDecoder.decode(""));
                        String purchaseVersion = json.getString(StringDecoder.decode(""));
                        String level = json.getString(StringDecoder.decode(""));
                        
                        PreferenceStore.put(activity, StringDecoder.decode(""), purchaseVersion);
                        PreferenceStore.put(activity, StringDecoder.decode(""), level);
                        
						// The login event is tracked with the new uid as soon as registration
						// succeeds, since a registered account is treated as logged in.
						AnalyticsTracker.getInstance(activity).trackLoginEvent(uid, StringDecoder.decode(""));

                        PreferenceStore.put(activity, StringDecoder.decode("") , username);
                        PreferenceStore.put(activity, StringDecoder.decode(""), loginType);
                        PreferenceStore.put(activity, StringDecoder.decode(""), uid);
                        PreferenceStore.put(activity, StringDecoder.decode(""), orderId);
                        PreferenceStore.put(activity, StringDecoder.decode(""), token);
                        // Stores a fixed flag value alongside the session fields.
                        PreferenceStore.put(activity, StringDecoder.decode(""), StringDecoder.decode(""));
                        
                        // The session data is handed over through static fields on
                        // SdkLogincallBack; the instance passed to onSuccess carries no values set
                        // here.
                        SdkLogincallBack logincallBack = new SdkLogincallBack();
                        SdkLogincallBack.uid = uid;
                        SdkLogincallBack.username = username;
                        SdkLogincallBack.gameSign = gameSign;
                        SdkLogincallBack.loginTime = loginTime;
                        // Code 1 signals success to the listener.
                        loginListener.onSuccess(1, logincallBack);
                        
                        // On the UI thread, closes this dialog and both login dialogs so that none
                        // of them stays over the game after registering.
                        if (activity != null && !activity.isFinishing()) {
		     				  activity.runOnUiThread(new Runnable() {
		     					 
		     				    @Override
		     				    public void run() {
		     				    	dismiss();
		     				    	LoginDialog2.getInstance(activity, null).dismiss();
		     				    	LoginDialog.getInstance(activity, null).dismiss();
		     				    }
							});
		         		 }
                        
                	} else if(state == 100214) {
                		// Known server states show a specific toast and then fail with the raw
                		// response; any other non-zero state fails without a toast.
                		ToastUtil.show(activity, R.string.code100214_user_name_error);
                		loginListener.onFail(-1, response);
                	} else if(state == 100213) {
                		ToastUtil.show(activity, R.string.code100213_email_error);
                		loginListener.onFail(-1, response);
                	} else if(state == 100212) {
                		ToastUtil.show(activity, R.string.code100212_user_name_hasbind);
                		loginListener.onFail(-1, response);
                	} else {
                		loginListener.onFail(-1, response);
                	}
            	} catch (Exception e) {
    				e.printStackTrace();
    				// Parse errors and missing fields also end in onFail, so the listener hears
    				// back once per response.
    				loginListener.onFail(-1, response);
    			}
            }
        });
    }
	
	/**
	 * Captures the dialog window into a bitmap and saves it as a PNG in screenshotDir, then
	 * registers it with the media store.
	 */
	private void saveScreenshot() {
		View dialogView = getWindow().getDecorView();
		// The drawing cache gives a bitmap of the decor view; a null cache ends the method with
		// nothing saved.
		dialogView.setDrawingCacheEnabled(true);
        dialogView.buildDrawingCache();
        Bitmap bmp = dialogView.getDrawingCache();

        if (bmp == null) {
            return;
        }

        try {
            // Copies only the top-left region the size of contentLayout into a new ARGB bitmap.
            this.screenshotBitmap = Bitmap.createBitmap(contentLayout.getWidth(), contentLayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(this.screenshotBitmap);
            Paint paint = new Paint();
            canvas.drawBitmap(bmp, new Rect(0, 0, contentLayout.getWidth(), contentLayout.getHeight()), new Rect(0, 0, contentLayout.getWidth(), contentLayout.getHeight()), paint);
            // save into the sd card dir
            File dir = new File(screenshotDir);
            // mkdir creates only the last path segment, so the parent folder must already exist.
            if (!dir.exists()) {
                dir.mkdir();
            }
            File saveFile = new File(dir, screenshotFileName);
            try {
                // An existing file is deleted and recreated, so each capture replaces the previous
                // one under the same name.
                if (saveFile.exists()) {
                    saveFile.delete();
                }
               	saveFile.createNewFile();
            } catch (IOException e) {
            	e.printStackTrace();
            }
            FileOutputStream fos = new FileOutputStream(saveFile);
            // PNG is lossless, so the quality value of 100 does not change the output.
            this.screenshotBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            
            // Adds a copy to the media store and broadcasts the file URI so that galleries can
            // pick it up.
            MediaStore.Images.Media.insertImage(activity.getContentResolver(), saveFile.getAbsolutePath(), screenshotFileName, null);
            Intent intent = new Intent(StringDecoder.decode(""), Uri.fromFile(saveFile));
            activity.sendBroadcast(intent);
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

	/**
	 * Clears the shared instance so the next getInstance builds a fresh dialog, logs the process
	 * and thread, then dismisses.
	 */
	@Override
	public void dismiss() {
		try {
			if (this.activity != null && !this.activity.isFinishing()) {
				// The reset is posted to the UI thread and skipped when the activity is finishing,
				// in which case the stale instance stays cached.
				this.activity.runOnUiThread(new Runnable() {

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
		
		CommonUtils.log(logTag, StringDecoder.decode("") + Process.myPid() + StringDecoder.decode("") + Process.myTid() + StringDecoder.decode("") + Thread.currentThread().getName()
				+ StringDecoder.decode("") + this.activity);
		// The superclass dismiss runs in every case, even when the reset above was skipped or
		// threw.
		super.dismiss();
	}
	
}
