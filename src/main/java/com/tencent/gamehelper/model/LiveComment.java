package com.tencent.gamehelper.model;

import android.widget.ImageView;

/**
 * A comment running over a live video: its text, the commenter's avatar (loaded into imageView),
 * its support tag, mode 1 for the user's own, and commendId -1 for an empty placeholder.
 */
public class LiveComment {
    public long commendId;
    public String content;
    public String avatar;
    public int mode;
    public ImageView imageView;
    public String support;
    public int supportColor;

    public LiveComment(String content, String avatar, ImageView imageView, String support, int supportColor) {
        this(content, avatar, 0, imageView, support, supportColor);
    }

    public LiveComment(String content, String avatar, int mode, ImageView imageView, String support, int supportColor) {
        this.content = content;
        this.avatar = avatar;
        this.mode = mode;
        this.imageView = imageView;
        this.support = support;
        this.supportColor = supportColor;
    }

    public LiveComment(long commendId, String content, String avatar, ImageView imageView, String support, int supportColor) {
        this(content, avatar, 0, imageView, support, supportColor);
        this.commendId = commendId;
    }
}
