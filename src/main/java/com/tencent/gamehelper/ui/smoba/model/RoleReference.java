package com.tencent.gamehelper.ui.smoba.model;

/** Who a role card points at: the role, its user and how a tap on it opens them. */
public class RoleReference {
    public long roleId;
    public long userId;
    public int vest;
    public int jumpType;
}
