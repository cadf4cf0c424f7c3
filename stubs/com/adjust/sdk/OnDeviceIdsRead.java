package com.adjust.sdk;

/**
 * Stand-in for Adjust's OnDeviceIdsRead.
 */
public interface OnDeviceIdsRead {
    void onGoogleAdIdRead(String googleAdId);
}
