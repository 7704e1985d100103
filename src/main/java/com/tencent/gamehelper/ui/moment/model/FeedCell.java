package com.tencent.gamehelper.ui.moment.model;

/** One picture of a gallery row: what it shows and the keys of the item it opens. */
public class FeedCell {
    public long sourceId;
    public String imageUrl;
    public String thumbUrl;
    public long publishTime;
    public String matchKey;
    public String altMatchKey;
    /** The item's title, shown under the picture. */
    public String category;
}
