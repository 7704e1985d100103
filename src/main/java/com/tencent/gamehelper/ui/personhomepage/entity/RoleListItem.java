package com.tencent.gamehelper.ui.personhomepage.entity;

/** A role of a person page's role list. */
public class RoleListItem {
    public long roleId;
    public String roleName;
    public String icon;
    public String areaName;
    public int job;
    public boolean mainRole;
    public String[] textArray;
}
