package com.selroNex.sdk.Javabean;

/**
 * Carries the role values that each report of MyExternalInterface hands to the tracker.
 */
public class UpdateInfo {
    public String uid;
    public String serverId;
    public String roleId;
    public String level;
    public String changeNum;
    public String actionType;
}
