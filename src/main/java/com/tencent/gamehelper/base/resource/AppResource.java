package com.tencent.gamehelper.base.resource;

/**
 * Resource ids under the names that the code reads; each one is the generated R value of the same
 * resource, so it is a compile-time constant that agrees with the resource package.
 */
public final class AppResource {
    public static final class Drawable2 {
        public static final int skin_info_list_def_large_img = com.tencent.gamehelper.R.drawable.skin_info_list_def_large_img;
    }
    public static final class Layout2 {
        public static final int item_info_single_large_pic = com.tencent.gamehelper.R.layout.item_info_single_large_pic;
        public static final int item_info_three_pic = com.tencent.gamehelper.R.layout.item_info_three_pic;
    }
    public static final class ViewIds {
        public static final int first_img = com.tencent.gamehelper.R.id.first_img;
        public static final int gif_image = com.tencent.gamehelper.R.id.gif_image;
        public static final int horizontal_listview = com.tencent.gamehelper.R.id.horizontal_listview;
        public static final int image = com.tencent.gamehelper.R.id.image;
        public static final int info_time_comment_view = com.tencent.gamehelper.R.id.info_time_comment_view;
        public static final int info_title = com.tencent.gamehelper.R.id.info_title;
        public static final int root_container = com.tencent.gamehelper.R.id.root_container;
        public static final int second_img = com.tencent.gamehelper.R.id.second_img;
        public static final int third_img = com.tencent.gamehelper.R.id.third_img;
        public static final int tv_picNum = com.tencent.gamehelper.R.id.tv_picNum;
    }
}
