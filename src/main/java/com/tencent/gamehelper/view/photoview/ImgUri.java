package com.tencent.gamehelper.view.photoview;

import java.io.Serializable;

/**
 * One picture of a preview pager: its key (an index, or an avatar's key), the url shown in lists
 * (a thumbnail, or a file:// path), the url of the original picture and whether it may be
 * reported. Screens pass lists of them in intents.
 */
public class ImgUri implements Serializable {
    private static final long serialVersionUID = 1L;

    public String key;
    /** The url (or file:// path) shown in lists. */
    public String image;
    /** The url of the original picture, "" when there is none. */
    public String avatar = "";
    /** 1 when the picture may be reported. */
    public int report;
    public String imageDesc;
    public boolean isSelected;
    public boolean isGif;

    public ImgUri(String key, String image) {
        this.key = key;
        this.image = image;
    }

    public ImgUri(String key, String image, String avatar, int report) {
        this(key, image);
        this.avatar = avatar;
        this.report = report;
    }

    /** The url a full screen view loads: the original when there is one, else the shown image. */
    public String getLoadUrl() {
        return avatar != null && avatar.length() > 0 ? avatar : image;
    }
}
