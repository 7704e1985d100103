package com.tencent.gamehelper.ui.chat.pkg;

/**
 * One role whose red packets can be picked up (an item of the pick list), with what its header
 * shows.
 */
public class ChatPackageRecord {
    /** Packets left to pick up. */
    public int remain;
    public long roleId;
    public String roleIcon;
    public String roleName;
    public String roleJob;
    public int level;
    public String areaName;
    public String serverName;
    public String roleDesc;
    public long userId;
    public String avatar;
    public String nickName;
    public String nickNameColor;
    public String vipTip;
    public int sex;
    public String border;
    public int vest;
    public String userLevel;
    public int online;
    public int jumpType;
}
