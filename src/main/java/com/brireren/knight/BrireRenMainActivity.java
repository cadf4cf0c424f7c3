/*
 * Bridges a Unity game to an external SDK. Unity-facing public methods fill SDK bean objects and
 * pass them to the MyExternalInterface singleton. Listener callbacks answer back through
 * UnityPlayer.UnitySendMessage to the object named in gameObject. The main flow is initAndLogin:
 * SDKInit, then an optional protocol step, then login. A purchase starts in startPay, but its
 * outcome arrives later through onActivityResult, which reports onPaySuccess or onPayFail.
 * Lifecycle events are forwarded to the SDK, and small nested classes give Gson the JSON shape of
 * the messages.
 */
package com.brireren.knight;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.selroNex.sdk.Interfaces.MyExternalInterface;
import com.selroNex.sdk.Javabean.SdkLogincallBack;
import com.selroNex.sdk.Javabean.SdkPayInfo;
import com.selroNex.sdk.Javabean.ShareInfo;
import com.selroNex.sdk.Javabean.UpdateInfo;
import com.selroNex.sdk.listener.BaseListener;
import com.selroNex.sdk.listener.SDKInterfaceExitListener;
import com.selroNex.sdk.listener.SDKInterfaceInitListener;
import com.selroNex.sdk.listener.SDKInterfaceShareListener;
import com.selroNex.sdk.listener.SDKLoginListener;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

/**
 * Extends UnityPlayerActivity, so the Unity player's own setup and teardown run through the super
 * calls in each lifecycle override below.
 */
public class BrireRenMainActivity extends UnityPlayerActivity {
    private final String TAG = "MyBestSdk";
    /**
     * Receiver of every UnitySendMessage call. Callbacks read this field when they fire, not when
     * they are registered, so a SetListener call also redirects callbacks still pending.
     */
    private String gameObject = "MyLegendSDK";
    // 发行商提供的Key
    public String SIGN_KEY = "YOUR_SIGN_KEY";
    //游戏在公司系统的唯一ID (后台分配)
    public String GAMEID = "YOUR_GAME_ID";
    //渠道编号 google版
    public String CHANNELID = "GP";
    //Google支付需要此标识的唯一ID进行支付
    public String PAYSOURCEID = "GP";
    Context context;
    //退出盒子参数
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        // Only the positive button does anything: it runs the SDK teardown through onDestroy,
        // finishes the activity and ends the process with System.exit(0). Other buttons fall
        // through the switch untouched.
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    onDestroy();
                    finish();
                    System.exit(0);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this window is shown; SDK log capture is switched off right
        // after, before any other SDK call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //不抓取日志
        MyExternalInterface.getInstance().isStartLog(false);
    }

    //设置sdk响应者
    public void SetListener(String name) {
        // The name is stored as given with no check, and every later message, including ones from
        // callbacks already registered, goes to it.
        gameObject = name;
    }


    //初始化SDK参数
    public void initAndLogin() {
        // Nothing reaches Unity until SDKInit answers through the listener below, on either its
        // success or its failure path.
        Log.d(TAG, "Init Begin..........");

        // GAMEID, SIGN_KEY and CHANNELID are read at this moment, so they must be set before
        // initAndLogin runs.
        MyExternalInterface.getInstance().SDKInit(BrireRenMainActivity.this, GAMEID, SIGN_KEY, CHANNELID, new SDKInterfaceInitListener() {
            @Override
            public void initSuccess(String s) {
                // onInitSuccess carries the raw result and is sent before the login decision, so
                // Unity learns of init even when the protocol step holds login back. A null result
                // would throw NullPointerException at the equals check that follows.
                UnityPlayer.UnitySendMessage(gameObject, "onInitSuccess", s);
                //true可以直接登陆
                //false不可以直接登陆
                if (s.equals("true")) {
                    login();
                } else {
                    // Any result other than the exact string "true" goes through SDKProtocol, and
                    // login starts only from its onSuccess.
                    MyExternalInterface.getInstance().SDKProtocol(BrireRenMainActivity.this, new BaseListener() {
                        @Override
                        public void onSuccess(int code, String s) {
                            login();
                        }

                        @Override
                        public void onFail(int code, String s) {
                            // A refused protocol is only logged, so Unity sees init success with
                            // no login result after it.
                            Log.d(TAG, "不同意协议 code=" + code);
                        }
                    });
                }
            }

            @Override
            public void initFail(String s) {
                Log.d(TAG, "SDKInitfail-result====" + s);
                // Failure is wrapped with the fixed code "1" and the SDK text; for example, s =
                // "timeout" becomes {"code":"1","errMsg":"timeout"}.
                ErrorMsg msg = new ErrorMsg();
                msg.code = "1";
                msg.errMsg = s;
                Gson gson = new Gson();
                UnityPlayer.UnitySendMessage(gameObject, "onInitFail", gson.toJson(msg));
            }
        });
    }

    /**
     * Results land in Unity as onLoginSuccess (JSON) or onLoginFail (plain text).
     */
    public void login() {
        MyExternalInterface.getInstance().SDKLogin(BrireRenMainActivity.this, new SDKLoginListener() {
            @Override
            public void onSuccess(int code, SdkLogincallBack object) {
                // The four values are read as static members of SdkLogincallBack, not from the
                // object parameter, so they hold whatever the SDK last stored there.
                SdkLoginCallbackJson json = new SdkLoginCallbackJson();
                json.gameSign = SdkLogincallBack.gameSign;
                json.loginTime = SdkLogincallBack.loginTime;
                json.uid = SdkLogincallBack.uid;
                json.username = SdkLogincallBack.username;
                Log.d(TAG, "loginTime==" + json.loginTime + "\nuid==" + json.uid + "\nusername==" + json.username);
                // Gson writes the keys gameSign, loginTime, uid and username, and by default drops
                // any field left null.
                Gson gson = new Gson();
                UnityPlayer.UnitySendMessage(gameObject, "onLoginSuccess", gson.toJson(json));

                // The country-code lookup runs only once the Google payment side reports itself
                // initialised; its result is logged and not sent to Unity.
                if(MyExternalInterface.getInstance().SDKisGooglePayInit()){
                    String countryCode = MyExternalInterface.getInstance().SDKgetCountryCode("com.kic.99");
                    Log.d(TAG, "login=countryCode====" + countryCode);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                Log.d(TAG, "code==" + code + "\nmsg==" + msg);
                // Unlike the success path this is not JSON: a two-line text such as code==5, then
                // msg==... on the next line.
                UnityPlayer.UnitySendMessage(gameObject, "onLoginFail", "code==" + code + "\nmsg==" + msg);
            }
        });
    }



    //登出盒子
    public void accountManger() {
        // Only exitSuccess reaches Unity, as onChangeAccountSuccess with the fixed text Success;
        // exitFail is only logged.
        MyExternalInterface.getInstance().SDKAccountManage(BrireRenMainActivity.this, new SDKInterfaceExitListener() {
            @Override
            public void exitSuccess(String s) {
                Log.d(TAG, "ExitSuccess====" + s);
                UnityPlayer.UnitySendMessage(gameObject, "onChangeAccountSuccess", "Success");
            }

            @Override
            public void exitFail(String s) {
                Log.d(TAG, "ExitFail====" + s);
            }
        });
    }

    //发起谷歌支付
    //productId 商品ID
    //serverId 区服ID
    //uid 用户id
    //shopId 商店ID
    //roleId 角色id
    //level 角色等级
    //amount 商品数量
    //extra 额外参数
    public void startPay(String productId, String serverId, String uid, String shopId, String roleId, String level, String amount, String extra) {
        // All eight arguments are copied unchanged into SdkPayInfo. Nothing is parsed or checked
        // here, so level and amount stay text.
        SdkPayInfo payInfo = new SdkPayInfo();
        payInfo.productId = productId;
        payInfo.serverId = serverId;
        payInfo.uid = uid;
        payInfo.shopId = shopId;
        payInfo.roleId = roleId;
        payInfo.level = level;
        payInfo.amount = amount;
        payInfo.extra = extra;

        Log.d(TAG, "productId:" + productId + ";    serverId:" + serverId + ";    uid:" + uid + ";    shopId:" + shopId + ";     roleId:" + roleId + ";    level:" + level + ";    amount:" + amount + ";    extra:" + extra);
        // No listener is passed, so the purchase result comes back through onActivityResult.
        // PAYSOURCEID picks the payment source.
        MyExternalInterface.getInstance().SDKPay(BrireRenMainActivity.this, payInfo, PAYSOURCEID);
    }

    //分享功能
    public void startFacebookShare(){
        // Every share field is a literal set here, and both outcomes are only logged, so Unity is
        // never told how a share ended.
        ShareInfo info = new ShareInfo();
        info.andLink = "https://www.baidu.com";
        info.dsp = "测试分享";
        info.uid = "1000393";
        info.serverId = "1";
        info.roleId = "d476b70c-961d-47cc-a62c-983b1a4ae2c0";
        info.shareId = "maipage";
        MyExternalInterface.getInstance().SDKFacebookShare(BrireRenMainActivity.this, info, new SDKInterfaceShareListener() {
            @Override
            public void shareSuccess(String s) {
                Log.d(TAG, "s==" + s);
            }

            @Override
            public void shareFail(String s) {
                Log.d(TAG, "s==" + s);
            }
        });
    }

    //-------------------------------统计上报 START-------------------------------
    //进入游戏
    public void enterGame(String serverId, String uid, String roleId, String level) {
        // Each method below that takes serverId, uid, roleId and level follows this same shape:
        // build a fresh UpdateInfo, then call one SDK event method. No callback is registered, so
        // nothing about these reports returns to Unity.
        UpdateInfo info = new UpdateInfo();
        info.uid = uid;
        info.serverId = serverId;
        info.roleId = roleId;
        info.level = level;
        MyExternalInterface.getInstance().SDKEnterGame(this, info);
    }

    //注册游戏账号
    public void register(String serverId, String uid, String roleId, String level) {
        UpdateInfo info = new UpdateInfo();
        info.uid = uid;
        info.serverId = serverId;
        info.roleId = roleId;
        info.level = level;
        MyExternalInterface.getInstance().SDKRegister(this, info);
    }

    //角色等级提升
    public void roleLevelup(String serverId, String uid, String roleId, String level) {
        UpdateInfo info = new UpdateInfo();
        info.uid = uid;
        info.serverId = serverId;
        info.roleId = roleId;
        info.level = level;
        MyExternalInterface.getInstance().SDKRoleLevelUp(this, info);
    }

    //玩家首次达到某等级事件
    public void levelFirst(String serverId, String uid, String roleId, String level) {
        UpdateInfo info = new UpdateInfo();
        info.uid = uid;
        info.serverId = serverId;
        info.roleId = roleId;
        info.level = level;
        MyExternalInterface.getInstance().SDKLevelFirst(this, info);
    }

    //VIP5
    public void vip5(String serverId, String uid, String roleId, String level) {
        UpdateInfo info = new UpdateInfo();
        info.uid = uid;
        info.serverId = serverId;
        info.roleId = roleId;
        info.level = level;
        MyExternalInterface.getInstance().SDKVip5(this, info);
    }

    //角色货币变化
    //changeNum 货币变化数量
    public void assetChange() {
        // This report takes no arguments. All its fields are literals, including changeNum and
        // actionType, which only this event sets.
        UpdateInfo info = new UpdateInfo();
        info.uid = "1000393";
        info.serverId = "1";
        info.roleId = "d476b70c-961d-47cc-a62c-983b1a4ae2c0";
        info.level = "5";
        info.changeNum = "5";
        info.actionType = "5";
        MyExternalInterface.getInstance().SDKAssetChange(this, info);
    }

    //抽卡（获得SR级卡）
    public void achieveSR(String serverId, String uid, String roleId, String level) {
        // Same shape as enterGame; only the SDK event called differs, as in the two methods after
        // it.
        UpdateInfo info = new UpdateInfo();
        info.uid = uid;
        info.serverId = serverId;
        info.roleId = roleId;
        info.level = level;
        MyExternalInterface.getInstance().SDKAchieveSR(this, info);
    }

    //抽卡（获得MR级卡）
    public void achieveMR(String serverId, String uid, String roleId, String level) {
        UpdateInfo info = new UpdateInfo();
        info.uid = uid;
        info.serverId = serverId;
        info.roleId = roleId;
        info.level = level;
        MyExternalInterface.getInstance().SDKAchieveMR(this, info);
    }

    //抽卡（获得LR级卡）
    public void achieveLR(String serverId, String uid, String roleId, String level) {
        UpdateInfo info = new UpdateInfo();
        info.uid = uid;
        info.serverId = serverId;
        info.roleId = roleId;
        info.level = level;
        MyExternalInterface.getInstance().SDKAchieveLR(this, info);
    }

    public void onLoginEvent() {
        // Both string arguments are literals fixed in this call.
        MyExternalInterface.getInstance().SDKOnLoginEvent(this,"1000393","3");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Defers fully to the Unity activity, so every key keeps its default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The SDK is told of start and stop only after the Unity activity has handled them, each
        // time with an empty second argument.
        MyExternalInterface.getInstance().onStart(this,"");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "MainActivity==onStop!!!");
        MyExternalInterface.getInstance().onStop(this,"");
    }

    @Override
    protected void onDestroy() {
        // The SDK call is wrapped so that an exception from it is printed and cannot skip
        // super.onDestroy, which Android requires every activity to call.
        try {
            //退出sdk
            MyExternalInterface.getInstance().onDestroy(BrireRenMainActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is handed to the SDK along with this listener. The listener is
        // what turns a purchase outcome into a Unity message.
        MyExternalInterface.getInstance().onActivityResult(this,
                requestCode,
                resultCode,
                data,
                new BaseListener() {
                    @Override
                    public void onSuccess(int req, String result) {
                        // Success is forwarded only when req is 0; for example, req 1 on the
                        // success path sends nothing to Unity.
                        if (req == 0) {
                            Log.d(TAG, "msg==" + result);
                            UnityPlayer.UnitySendMessage(gameObject, "onPaySuccess", result);
                        }
                    }

                    @Override
                    public void onFail(int req, String result) {
                        // Every failure is forwarded as onPayFail with the SDK text, whatever its
                        // code.
                        Log.d(TAG, "code=" + req + "msg=" + result);
                        UnityPlayer.UnitySendMessage(gameObject, "onPayFail", result);
                    }
                }
        );
    }

    /**
     * JSON shape for onInitFail; Gson writes the two fields as the keys code and errMsg.
     */
    public class ErrorMsg {
        public String code;
        public String errMsg;
    }

    /**
     * Field names become JSON keys when Gson serializes this class, so renaming a field changes
     * its key.
     */
    public class SdkUserJson {
        public String optorId;
        public String googleOrderId;
        public String extra;
        public String orderId;
        public String orderMoney;
        public String payTime;
        public String paySige;
        public String payId;
        public String serverId;
        public String userId;
        public String roleLevel;
        public String productId;
        public String roleId;
    }

    /**
     * Mirrors the six ShareInfo fields that startFacebookShare fills.
     */
    public class SdkShareJson {
        public String dsp;
        public String uid;
        public String serverId;
        public String roleId;
        public String shareId;
        public String andLink;
    }

    /**
     * Mirrors the six UpdateInfo fields that assetChange fills.
     */
    public class SdkUpdateJson {
        public String changeNum;
        public String actionType;
        public String uid;
        public String serverId;
        public String roleId;
        public String level;
    }

    /**
     * Mirrors the eight startPay parameters, one String field each.
     */
    public class SdkPayJson {
        public String amount;
        public String extra;
        public String productId;
        public String serverId;
        public String shopId;
        public String roleId;
        public String level;
        public String uid;
    }

    /**
     * Filled in login's onSuccess and sent as onLoginSuccess; the four field names are the JSON
     * keys Unity receives.
     */
    public class SdkLoginCallbackJson {
        public String gameSign;
        public String loginTime;
        public String uid;
        public String username;
    }
}
