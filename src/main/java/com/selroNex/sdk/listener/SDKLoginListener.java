package com.selroNex.sdk.listener;

import com.selroNex.sdk.Javabean.SdkLogincallBack;

/**
 * A login's result: a code with the logged-in user, or a code with a message.
 */
public interface SDKLoginListener {
    void onSuccess(int code, SdkLogincallBack callBack);

    void onFail(int code, String msg);
}
