package com.tencent.gamehelper.entity;

/** A match on a person page's battle list: result 1 win, 0 loss, 2 draw; gameTime in seconds. */
public class HomePagePlayGameInfo {
    public String avatarUrl;
    public int result;
    public String title;
    public String gameName;
    public String battleDetail;
    public String gameTime;
    public String selectTag;
}
