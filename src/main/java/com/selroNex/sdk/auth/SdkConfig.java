/*
 * Holds the SDK's global settings in public static fields. init reads two base URLs and a channel
 * id from the app's meta-data and stores the game id, sign key and channel. It then builds each
 * endpoint URL by adding a decoded path to baseUrl or altBaseUrl, with platformUrl's path chosen
 * by the channel id. Next it initialises DeviceInitializer, reads a stored flag and asks Adjust
 * for the advertising id in the background. Last, it calls initSuccess or initFail depending on
 * whether its three string arguments are non-empty. Fields read before init are still empty
 * strings or zero.
 */
package com.selroNex.sdk.auth;

import android.app.Activity;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.OnDeviceIdsRead;
import com.selroNex.sdk.StringDecoder;
import com.selroNex.sdk.analytics.CommonUtils;
import com.selroNex.sdk.analytics.Constants;
import com.selroNex.sdk.analytics.PreferenceStore;
import com.selroNex.sdk.listener.SDKInterfaceInitListener;

public class SdkConfig {

    private static DeviceHelper helper;
    /**
     * Prefixes most endpoint URLs. They are joined once inside init, so changing baseUrl
     * afterwards does not update them.
     */
    public static String baseUrl = "";
    /**
     * Prefixes channelUrl, bindUrl, registerTermsUrl and platformUrl.
     */
    public static String altBaseUrl = "";
    public static int sdkVersion;
    public static int retryCount;
    public static String apiKey = "";
    public static String loginUrl = "";
    public static String payUrl = "";
    public static String tokenLoginUrl = "";
    public static String guestLoginUrl = "";
    public static String shareUrl = "";
    public static String adUrl = "";
    public static String gameUrl = "";
    public static String serverUrl = "";
    public static String cpId = "";
    public static String propsUrl = "";
    public static String channelUrl = "";
    public static String mailUrl = "";
    public static String registerUrl = "";
    public static String accountLoginUrl = "";
    public static String feedbackUrl = "";
    public static String statUrl = "";
    public static String platformUrl = "";
    public static String bindUrl = "";
    public static String registerTermsUrl = "";
    public static String logUrl = "";
    public static String configUrl = "";
    public static String tagName = Constants.TAG;
    public static String gameId = "";
    public static String signKey = "";
    public static String channel = "";
    /**
     * Filled in by the Adjust callback, possibly after init has returned and the listener has
     * fired.
     */
    public static String adId = "";
    static String pendingUrl = "";

    private static int launchCount = 0;
    private static boolean initialized = false;

    public static void init(Activity activity,
                            final String gameId,
                            final String signKey,
                            final String channel,
                            final SDKInterfaceInitListener listener) {
        baseUrl = CommonUtils.readMetaData(activity, StringDecoder.decode(""));
        altBaseUrl = CommonUtils.readMetaData(activity, StringDecoder.decode(""));
        // Used only to choose the platformUrl path; it is separate from the channel argument.
        final String channelId = CommonUtils.readMetaData(activity, StringDecoder.decode(""));
        CommonUtils.log(SdkConfig.tagName, StringDecoder.decode("") + baseUrl);
        CommonUtils.log(SdkConfig.tagName, StringDecoder.decode("") + altBaseUrl);
        SdkConfig.gameId = gameId;
        SdkConfig.signKey = signKey;
        SdkConfig.channel = channel;
        // Plain concatenation: if baseUrl is A and the decoded path is P, loginUrl becomes A
        // followed directly by P, with no separator added.
        loginUrl = baseUrl + StringDecoder.decode("");
        payUrl = baseUrl + StringDecoder.decode("");
        tokenLoginUrl = baseUrl + StringDecoder.decode("");
        guestLoginUrl = baseUrl + StringDecoder.decode("");
        shareUrl = baseUrl + StringDecoder.decode("");
        gameUrl = baseUrl + StringDecoder.decode("");
        serverUrl = baseUrl + StringDecoder.decode("");
        mailUrl = baseUrl + StringDecoder.decode("");
        registerUrl = baseUrl + StringDecoder.decode("");
        accountLoginUrl = baseUrl + StringDecoder.decode("");
        feedbackUrl = baseUrl + StringDecoder.decode("");
        statUrl = baseUrl + StringDecoder.decode("");
        propsUrl = baseUrl + StringDecoder.decode("");
        logUrl = baseUrl + StringDecoder.decode("");
        configUrl = baseUrl + StringDecoder.decode("");
        channelUrl = altBaseUrl + StringDecoder.decode("");
        adUrl = baseUrl + StringDecoder.decode("");
        bindUrl = altBaseUrl + StringDecoder.decode("");
        registerTermsUrl = altBaseUrl + StringDecoder.decode("");
        // The platform URL depends on the configured channel
        if (StringDecoder.decode("").equals(channelId)) {
            platformUrl = altBaseUrl + StringDecoder.decode("");
        } else if (StringDecoder.decode("").equals(channelId)) {
            platformUrl = altBaseUrl + StringDecoder.decode("");
        } else if (StringDecoder.decode("").equals(channelId)) {
            platformUrl = altBaseUrl + StringDecoder.decode("");
        } else if (StringDecoder.decode("").equals(channelId)) {
            platformUrl = altBaseUrl + StringDecoder.decode("");
        } else {
            // Fallback for any channel id that matches none of the four branches. A null channel
            // id also lands here, because each equals call is made on the decoded constant rather
            // than on channelId.
            platformUrl = altBaseUrl + StringDecoder.decode("");
        }

        // Runs before the flag is read and before the listener is called.
        DeviceInitializer.getInstance().init(activity);
        // Defaults to false when nothing is stored; it reaches initSuccess as the string "true" or
        // "false".
        final boolean isFirst = (Boolean) PreferenceStore.get(activity,
                StringDecoder.decode(""), false);
        // Asynchronous, so init does not wait for the advertising id to arrive.
        Adjust.getGoogleAdId(activity,
                new OnDeviceIdsRead() {
                    @Override
                    public void onGoogleAdIdRead(String advertisingId) {
                        CommonUtils.log(SdkConfig.tagName,
                                StringDecoder.decode("") + advertisingId);
                        adId = advertisingId;
                    }
                });

        // Checked only after all the setup above, so the URLs and fields are assigned even when
        // initFail is reported. For example, channel "" leads to initFail. The meta-data URLs are
        // not checked here.
        if (!TextUtils.isEmpty(gameId) && !TextUtils.isEmpty(signKey) && !TextUtils.isEmpty(channel)) {
            listener.initSuccess(String.valueOf(isFirst));
        } else {
            listener.initFail(StringDecoder.decode(""));
        }
    }
}
