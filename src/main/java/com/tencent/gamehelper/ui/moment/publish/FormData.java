package com.tencent.gamehelper.ui.moment.publish;

/**
 * What one block of a long moment holds while it is edited: its kind, its text, and for a
 * picture or a video the local and uploaded addresses and the size.
 */
public class FormData {

    /** The kinds of block; value is the block's "type" in the published body. */
    public enum Form {
        RICH_TEXT(1),
        IMAGE(2),
        OUTER_VIDEO(3),
        COVER(4),
        TITLE(5),
        LOCAL_VIDEO(6);

        public final int value;

        Form(int value) {
            this.value = value;
        }
    }

    public Form type;
    public String text;
    /** The local or preview image shown in the editor. */
    public String imageUrl;
    /** The address the upload returned, which is published. */
    public String resourceUrl;
    public int width;
    public int height;
    /** An outer video: its page as entered, its parsed address and video id, and a play url. */
    public String link;
    public String url;
    public String videoId;
    public String playUrl;
}
