/*
 * Shows a non-cancellable agreement dialog with a check box, a link view, and confirm and cancel
 * buttons, and reports the user's choice to a BaseListener. getInstance reuses one dialog while
 * the activity stays the same and always swaps in the newest listener. onCreate inflates the
 * layout and finds its views by tag, and onStart ticks the box each time the dialog is shown.
 * onClick maps the tapped view's tag to one of three actions: opening the agreement page,
 * accepting, or refusing.
 */
package com.selroNex.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.selroNex.sdk.R;
import com.selroNex.sdk.ShowWebActivity;
import com.selroNex.sdk.StringDecoder;
import com.selroNex.sdk.auth.SdkConfig;
import com.selroNex.sdk.analytics.Constants;
import com.selroNex.sdk.analytics.PreferenceStore;
import com.selroNex.sdk.analytics.ResUtils;
import com.selroNex.sdk.analytics.ToastUtil;
import com.selroNex.sdk.listener.BaseListener;

public class AgreementDialog extends Dialog implements View.OnClickListener {
    /**
     * Shared by all callers. It is rebuilt only when getInstance gets a different activity object;
     * otherwise it is reused with its views already inflated.
     */
    private static AgreementDialog instance;

    private final String logTag = Constants.LOG_TAG;
    private BaseListener listener;
    private Activity activity = null;

    CheckBox agreeCheck;
    private Button confirmButton;
    private Button cancelButton;

    private AgreementDialog(Activity activity, BaseListener listener) {
        super(activity, ResUtils.getStyleId(activity, StringDecoder.decode("")));
        this.activity = activity;
        this.listener = listener;
    }

    public static AgreementDialog getInstance(Activity activity,
                                              BaseListener listener) {
        // The check uses identity, so a new Activity object, even of the same class, gets a fresh
        // dialog. Touch-outside and back-key cancelling are both off, so the user has to tap a
        // view to leave.
        if (instance == null || instance.activity != activity) {
            instance = new AgreementDialog(activity, listener);
            instance.setCanceledOnTouchOutside(false);
            instance.setCancelable(false);
        }
        // Set on every call, including reuse, so callbacks go to the most recent caller's
        // listener.
        instance.listener = listener;
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootview = LayoutInflater.from(this.getContext()).inflate(
                ResUtils.getLayoutId(this.getContext(), StringDecoder.decode("")),
                null);
        this.setContentView(rootview, new LinearLayout.LayoutParams(
                ResUtils.getDimen(this.getContext(), StringDecoder.decode("")),
                ResUtils.getDimen(this.getContext(), StringDecoder.decode(""))));
        // Views are found by tag, not id. Each of these is used right away or in onStart, so a
        // layout missing one of these tags throws a NullPointerException.
        agreeCheck = (CheckBox) rootview.findViewWithTag(StringDecoder
                .decode(""));
        rootview.findViewWithTag(StringDecoder.decode("")).setOnClickListener(
                this);
        confirmButton = (Button) rootview.findViewWithTag(StringDecoder
                .decode(""));
        confirmButton.setOnClickListener(this);
        cancelButton = (Button) rootview.findViewWithTag(StringDecoder
                .decode(""));
        cancelButton.setOnClickListener(this);

        agreeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Ticking the box restores the active background and makes confirm clickable.
                // Unticking only swaps the background, so confirm still reaches onClick, which
                // takes the refusal path because the box is unchecked.
                if (isChecked) {
                    confirmButton.setBackgroundResource(R.drawable.sdk_button_selector);
                    confirmButton.setClickable(true);
                } else {
                    confirmButton
                            .setBackgroundResource(R.drawable.sdk_btn_no_bg);
                }
            }
        });


    }

    @Override
    protected void onStart() {
        super.onStart();
        // 默认是选中协议的
        agreeCheck.setChecked(true);
    }

    @Override
    public void onClick(View v) {
        // The branch is chosen by the clicked view's tag. Every view wired to this listener was
        // found by its tag, so getTag() is non-null here.
        if (v.getTag().equals(StringDecoder.decode(""))) {
            Intent intent = new Intent(activity, ShowWebActivity.class);
            intent.putExtra(StringDecoder.decode(""), SdkConfig.platformUrl);
            activity.startActivity(intent);
        } else if (v.getTag().equals(StringDecoder.decode(""))) {
            if (agreeCheck.isChecked()) {
                // On accept, the listener hears success first, then the preference flag is saved,
                // then the dialog closes. When the activity is finishing, only the dismissal is
                // skipped.
                listener.onSuccess(1,
                        StringDecoder.decode(""));
                PreferenceStore.put(activity, StringDecoder.decode(""),
                        true);
                if (activity != null && !activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    });

                }
            } else {
                // Confirming with the box unticked counts as a refusal but leaves the dialog open.
                // The cancel branch below behaves the same way.
                ToastUtil.show(activity, R.string.sdk_xiyi_status_cancel);
                listener.onFail(-1,
                        StringDecoder.decode(""));
            }
        } else if (v.getTag().equals(StringDecoder.decode(""))) {
            ToastUtil.show(activity, R.string.sdk_xiyi_status_cancel);
            listener.onFail(-1,
                    StringDecoder.decode(""));
        }
    }
}
