/*
 * Lets code name resources as InfoResources.ColorIds.x, InfoResources.StringIds.y and so on,
 * grouped by resource kind, instead of reaching into the generated R class. Each field has the
 * same name as its R entry, so a rename in the resources has to be mirrored here.
 */
package com.tencent.gamehelper.info.res;

/**
 * Resource ids under the names that the code reads; each one is the generated R value of the same
 * resource, so it is a compile-time constant that agrees with the resource package.
 */
public final class InfoResources {
    /**
     * These are indexes into the SkinTheme styleable array, not attribute ids. They are meant for
     * reading a TypedArray obtained with that styleable.
     */
    public static final class AttrIds {
        public static final int SkinTheme_feed_like = com.tencent.gamehelper.R.styleable.SkinTheme_feed_like;
        public static final int SkinTheme_feed_like_on = com.tencent.gamehelper.R.styleable.SkinTheme_feed_like_on;
    }
    /**
     * Color resource ids; a name is used as it stands, with no meaning implied beyond the R entry
     * it copies.
     */
    public static final class ColorIds {
        public static final int c_0e0e0e = com.tencent.gamehelper.R.color.c_0e0e0e;
        public static final int feed_text_blue = com.tencent.gamehelper.R.color.feed_text_blue;
        public static final int info_item_pressed = com.tencent.gamehelper.R.color.info_item_pressed;
        public static final int transparent = com.tencent.gamehelper.R.color.transparent;
    }
    /**
     * The drawable ids as a down/up pair.
     */
    public static final class DrawableIds {
        public static final int drop_down_blue = com.tencent.gamehelper.R.drawable.drop_down_blue;
        public static final int drop_up_blue = com.tencent.gamehelper.R.drawable.drop_up_blue;
    }
    /**
     * Layout ids for inflation; the view ids below are looked up within inflated views.
     */
    public static final class LayoutIds {
        public static final int comment_content_view = com.tencent.gamehelper.R.layout.comment_content_view;
        public static final int comment_title_view = com.tencent.gamehelper.R.layout.comment_title_view;
    }
    /**
     * String resource ids, resolved through getString on a Context or Resources.
     */
    public static final class StringIds {
        public static final int comment_title_colon = com.tencent.gamehelper.R.string.comment_title_colon;
        public static final int comment_title_reply = com.tencent.gamehelper.R.string.comment_title_reply;
        public static final int display_all = com.tencent.gamehelper.R.string.display_all;
        public static final int display_up = com.tencent.gamehelper.R.string.display_up;
        public static final int drop_up_comment = com.tencent.gamehelper.R.string.drop_up_comment;
        public static final int look_more = com.tencent.gamehelper.R.string.look_more;
    }
    /**
     * View ids for findViewById; a lookup returns null in a view whose layout lacks the id.
     */
    public static final class ViewIds {
        public static final int avatar = com.tencent.gamehelper.R.id.avatar;
        public static final int comment_content = com.tencent.gamehelper.R.id.comment_content;
        public static final int comment_content_more = com.tencent.gamehelper.R.id.comment_content_more;
        public static final int comment_delete = com.tencent.gamehelper.R.id.comment_delete;
        public static final int comment_likes = com.tencent.gamehelper.R.id.comment_likes;
        public static final int comment_time = com.tencent.gamehelper.R.id.comment_time;
        public static final int common_header_view = com.tencent.gamehelper.R.id.common_header_view;
        public static final int nickname = com.tencent.gamehelper.R.id.nickname;
        public static final int support_team = com.tencent.gamehelper.R.id.support_team;
    }
}
