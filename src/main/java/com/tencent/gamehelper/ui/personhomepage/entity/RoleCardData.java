package com.tencent.gamehelper.ui.personhomepage.entity;

/** The data (JSON text) behind a role card. */
public class RoleCardData {
    public String cardJson;
}
