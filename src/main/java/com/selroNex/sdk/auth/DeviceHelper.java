package com.selroNex.sdk.auth;

/**
 * Only the type of SdkConfig's unused field helper.
 */
public class DeviceHelper {
}
