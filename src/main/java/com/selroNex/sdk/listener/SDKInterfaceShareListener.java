package com.selroNex.sdk.listener;

/**
 * Gets the post id on success; on failure it gets "cancel" or the error message.
 */
public interface SDKInterfaceShareListener {
    void shareSuccess(String result);

    void shareFail(String result);
}
