package com.selroNex.sdk.listener;

/**
 * SDKInit passes it to SdkConfig.init unchanged.
 */
public interface SDKInterfaceInitListener {
    void initSuccess(String result);

    void initFail(String result);
}
