/*
 * Gathers dimension, layout and view ids from com.tencent.gamehelper.R into three holders. The
 * holders keep no state and run nothing beyond their field initialisers. The four layouts share
 * the item_info_author_video prefix.
 */
package com.tencent.gamehelper.base.resources;

/**
 * Resource ids under the names that the code reads; each one is the generated R value of the same
 * resource, so it is a compile-time constant that agrees with the resource package.
 */
public final class AppResource {
    /**
     * Dimension ids. info_item_column_margin and info_item_ml give pixel values only through
     * Resources, scaled for screen density.
     */
    public static final class Dimens {
        public static final int info_item_column_margin = com.tencent.gamehelper.R.dimen.info_item_column_margin;
        public static final int info_item_ml = com.tencent.gamehelper.R.dimen.info_item_ml;
        public static final int t4 = com.tencent.gamehelper.R.dimen.t4;
    }
    /**
     * Layout ids: the base item_info_author_video layout plus its _column, _row and _title
     * variants, each a separate id.
     */
    public static final class Layout2 {
        public static final int item_info_author_video = com.tencent.gamehelper.R.layout.item_info_author_video;
        public static final int item_info_author_video_column = com.tencent.gamehelper.R.layout.item_info_author_video_column;
        public static final int item_info_author_video_row = com.tencent.gamehelper.R.layout.item_info_author_video_row;
        public static final int item_info_author_video_title = com.tencent.gamehelper.R.layout.item_info_author_video_title;
    }
    /**
     * View ids. divider equals BaseUiResources.IdRes.divider, because both read R.id.divider.
     * video_left and video_right are distinct ids, so a lookup for one never returns the other's
     * view.
     */
    public static final class ViewIds {
        public static final int container = com.tencent.gamehelper.R.id.container;
        public static final int divider = com.tencent.gamehelper.R.id.divider;
        public static final int info_author_avator = com.tencent.gamehelper.R.id.info_author_avator;
        public static final int info_author_name = com.tencent.gamehelper.R.id.info_author_name;
        public static final int info_coment_count = com.tencent.gamehelper.R.id.info_coment_count;
        public static final int info_date = com.tencent.gamehelper.R.id.info_date;
        public static final int info_game_icon = com.tencent.gamehelper.R.id.info_game_icon;
        public static final int info_tag = com.tencent.gamehelper.R.id.info_tag;
        public static final int info_title_desc = com.tencent.gamehelper.R.id.info_title_desc;
        public static final int info_view_count = com.tencent.gamehelper.R.id.info_view_count;
        public static final int video_left = com.tencent.gamehelper.R.id.video_left;
        public static final int video_right = com.tencent.gamehelper.R.id.video_right;
    }
}
