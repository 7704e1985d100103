package com.tencent.gamehelper.ui.personhomepage.entity;

/** The tab a person page shows. */
public class PageTabInfo {
    public int index;
}
