package com.tencent.gamehelper.ui.personhomepage.entity;

import java.util.List;

/**
 * The battle part of a person page's list (of a list type): the roles it can show, the one picked,
 * its items and data once loaded, and its load status (4 failed, with errorMsg).
 */
public class BattleListInfo {
    public int type;
    public int status;
    public String errorMsg;
    public List<String> roleIds;
    public List<String> roleList;
    public Object selectedRole;
    public List items;
    public Object data;

    public BattleListInfo(int type) {
        this.type = type;
    }
}
