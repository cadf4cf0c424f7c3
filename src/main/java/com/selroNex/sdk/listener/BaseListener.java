package com.selroNex.sdk.listener;

/**
 * onPayResult sends the purchase data to onSuccess with code 0.
 */
public interface BaseListener {
    void onSuccess(int code, String result);

    void onFail(int code, String result);
}
