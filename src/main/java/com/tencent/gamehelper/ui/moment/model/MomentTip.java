package com.tencent.gamehelper.ui.moment.model;

/** A tip over a moment list: its kind (0 none), how many moments are new, and its text. */
public class MomentTip {
    public int type;
    public int newCount;
    public String target;
}
