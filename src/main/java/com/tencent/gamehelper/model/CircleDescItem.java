package com.tencent.gamehelper.model;

/** A non-circle row of the circle list: 3 "my circles" title, 4 recommended title, 5 none joined, 6 spacer. */
public class CircleDescItem {
    public int type;

    public CircleDescItem(int type) {
        this.type = type;
    }
}
