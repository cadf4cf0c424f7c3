package com.selroNex.sdk.listener;

/**
 * SDKAccountManage calls only exitSuccess, with "Success", after signing out.
 */
public interface SDKInterfaceExitListener {
    void exitSuccess(String result);

    void exitFail(String result);
}
