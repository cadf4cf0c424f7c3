package com.selroNex.sdk.Javabean;

/**
 * Carries one share: SDKFacebookShare posts andLink as the link and dsp as the quote.
 */
public class ShareInfo {
    public String andLink;
    public String dsp;
    public String uid;
    public String serverId;
    public String roleId;
    public String shareId;
}
