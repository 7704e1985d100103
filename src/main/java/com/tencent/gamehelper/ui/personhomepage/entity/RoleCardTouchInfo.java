package com.tencent.gamehelper.ui.personhomepage.entity;

import android.view.View;

/** The role card last touched: its view, its place, and whether it is the "add role" card. */
public class RoleCardTouchInfo {
    public View view;
    public int position;
    public boolean isAddRole;
}
