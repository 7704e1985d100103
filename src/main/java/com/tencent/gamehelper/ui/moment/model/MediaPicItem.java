package com.tencent.gamehelper.ui.moment.model;

/** One picture of a moment in the picture gallery: its moment, place in it, urls, size and text. */
public class MediaPicItem {
    public long feedId;
    public int index;
    public String thumbnailUrl;
    public String originalUrl;
    public int width;
    public int height;
    public String text;
}
