/*
 * Holds int resource ids by resource type, each field copying the R field of the same name, for
 * code that shows information detail screens, video, comments and pop-up function lists. The
 * values are ids only: callers resolve colours, drawables and strings through Resources, inflate
 * the layouts, read styleable entries from a TypedArray, and look views up with the view ids. The
 * classes hold no state.
 */
package com.tencent.gamehelper.framework.res;

/**
 * Resource ids under the names that the code reads; each one is the generated R value of the same
 * resource, so it is a compile-time constant that agrees with the resource package.
 */
public final class AppResource {
    /**
     * A colour resource id, not an ARGB value; resolve it through Resources before using it as a
     * colour.
     */
    public static final class Colors {
        public static final int information_video_detail_statusbar_color = com.tencent.gamehelper.R.color.information_video_detail_statusbar_color;
    }
    /**
     * Drawable resource ids, for setters that take a resource id or for resolving Drawable objects
     * through Resources.
     */
    public static final class Drawables {
        public static final int club_top = com.tencent.gamehelper.R.drawable.club_top;
        public static final int skin_info_collect = com.tencent.gamehelper.R.drawable.skin_info_collect;
        public static final int skin_info_notcollect = com.tencent.gamehelper.R.drawable.skin_info_notcollect;
        public static final int skin_info_share_icon = com.tencent.gamehelper.R.drawable.skin_info_share_icon;
    }
    /**
     * Layout resource ids for LayoutInflater.inflate. The view ids below are found only in a tree
     * inflated from a layout that declares them.
     */
    public static final class Layout2 {
        public static final int information_detail = com.tencent.gamehelper.R.layout.information_detail;
        public static final int information_detail_webview = com.tencent.gamehelper.R.layout.information_detail_webview;
        public static final int pop_list_function_layout = com.tencent.gamehelper.R.layout.pop_list_function_layout;
    }
    /**
     * String resource ids. getString resolves them for the current locale, and passing one to
     * setText with an int picks the resource rather than printing the number.
     */
    public static final class StringIds {
        public static final int collect = com.tencent.gamehelper.R.string.collect;
        public static final int function_limit = com.tencent.gamehelper.R.string.function_limit;
        public static final int information_detail_title = com.tencent.gamehelper.R.string.information_detail_title;
        public static final int uncollect = com.tencent.gamehelper.R.string.uncollect;
    }
    /**
     * Styleable entries are positions in the SkinTheme attribute array, not resource ids. Use them
     * as the index into a TypedArray obtained for that array, for example getDrawable(index), and
     * never as a resource id.
     */
    public static final class Styleable {
        public static final int SkinTheme_info_detail_good = com.tencent.gamehelper.R.styleable.SkinTheme_info_detail_good;
        public static final int SkinTheme_info_detail_good_check = com.tencent.gamehelper.R.styleable.SkinTheme_info_detail_good_check;
        public static final int SkinTheme_info_live_comment_toggle = com.tencent.gamehelper.R.styleable.SkinTheme_info_live_comment_toggle;
        public static final int SkinTheme_info_live_comment_toggle_off = com.tencent.gamehelper.R.styleable.SkinTheme_info_live_comment_toggle_off;
    }
    /**
     * View ids for findViewById. A lookup returns null when the inflated tree lacks the id.
     */
    public static final class ViewIds {
        public static final int frame_video = com.tencent.gamehelper.R.id.frame_video;
        public static final int function1 = com.tencent.gamehelper.R.id.function1;
        public static final int function2 = com.tencent.gamehelper.R.id.function2;
        public static final int function3 = com.tencent.gamehelper.R.id.function3;
        public static final int iplayer_view = com.tencent.gamehelper.R.id.iplayer_view;
        public static final int iv_comment = com.tencent.gamehelper.R.id.iv_comment;
        public static final int list_view = com.tencent.gamehelper.R.id.list_view;
        public static final int live_comments_list = com.tencent.gamehelper.R.id.live_comments_list;
        public static final int more_menu = com.tencent.gamehelper.R.id.more_menu;
        public static final int open_close_live_comment_btn = com.tencent.gamehelper.R.id.open_close_live_comment_btn;
        public static final int tgt_content_scrollview = com.tencent.gamehelper.R.id.tgt_content_scrollview;
        public static final int tgt_information_btn_submit = com.tencent.gamehelper.R.id.tgt_information_btn_submit;
        public static final int tgt_information_comment_amount_view = com.tencent.gamehelper.R.id.tgt_information_comment_amount_view;
        public static final int tgt_information_comment_good_view = com.tencent.gamehelper.R.id.tgt_information_comment_good_view;
        public static final int tgt_information_detail_comment_view = com.tencent.gamehelper.R.id.tgt_information_detail_comment_view;
        public static final int tgt_information_detail_rootview = com.tencent.gamehelper.R.id.tgt_information_detail_rootview;
        public static final int tgt_information_detail_shadowview = com.tencent.gamehelper.R.id.tgt_information_detail_shadowview;
        public static final int tgt_information_et_comment = com.tencent.gamehelper.R.id.tgt_information_et_comment;
        public static final int tgt_information_iv_good_down = com.tencent.gamehelper.R.id.tgt_information_iv_good_down;
        public static final int tgt_information_iv_good_up = com.tencent.gamehelper.R.id.tgt_information_iv_good_up;
        public static final int tgt_information_tv_comment_amount = com.tencent.gamehelper.R.id.tgt_information_tv_comment_amount;
        public static final int tgt_information_tv_good_amount = com.tencent.gamehelper.R.id.tgt_information_tv_good_amount;
        public static final int tv_icollect = com.tencent.gamehelper.R.id.tv_icollect;
        public static final int tv_iplayed = com.tencent.gamehelper.R.id.tv_iplayed;
        public static final int tv_ishare = com.tencent.gamehelper.R.id.tv_ishare;
        public static final int video_full_id = com.tencent.gamehelper.R.id.video_full_id;
        public static final int webView = com.tencent.gamehelper.R.id.webView;
        /**
         * The same R id as webview_tips_layout in the core resource holder, so both names read one
         * value.
         */
        public static final int webview_tips_layout = com.tencent.gamehelper.R.id.webview_tips_layout;
    }
}
