package com.selroNex.sdk.Javabean;

/**
 * Carries one purchase: SDKPay reads productId and extra, and the pay result reads amount,
 * productId and uid.
 */
public class SdkPayInfo {
    public String productId;
    public String serverId;
    public String uid;
    public String shopId;
    public String roleId;
    public String level;
    public String amount;
    public String extra;
}
