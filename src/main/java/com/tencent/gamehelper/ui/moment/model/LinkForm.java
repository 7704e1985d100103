package com.tencent.gamehelper.ui.moment.model;

/** A link shown as a card: the address it opens, its picture and title. */
public class LinkForm {
    public String url;
    public String picUrl;
    public String title;
}
