package com.tencent.gamehelper.ui.region.model;

/** One picture of a nearby player: its url, place in the album and whether it is locked (1). */
public class PicItem {
    public String url;
    public int index;
    public int lock;
}
