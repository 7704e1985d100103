package com.tencent.gamehelper.ui.moment.model;

import com.tencent.gamehelper.video.PlayInfo;

/** A video block of an article: its cover, size and what the player needs. */
public class ArticleVideoModel extends ArticleBlock {
    public String coverUrl;
    public int width;
    public int height;
    public PlayInfo playInfo;
}
