/*
 * Groups ids from com.tencent.gamehelper.R into three holders: drawables, layouts and view ids.
 * The holders keep no state and call nothing; a caller picks the holder for the kind of resource
 * it needs and reads a field. Several names here also appear in
 * com.tencent.gamehelper.base.res.AppResource and carry the same int there, because both sides
 * read one R field. Renaming or deleting a resource stops this class from compiling until the
 * matching field is changed too.
 */
package com.tencent.gamehelper.app.resource;

/**
 * Resource ids under the names that the code reads; each one is the generated R value of the same
 * resource, so it is a compile-time constant that agrees with the resource package.
 */
public final class AppResource {
    /**
     * Drawable ids. The int is only an id; the image comes from a Resources or Context lookup,
     * which can pick a different file per configuration.
     */
    public static final class Drawable2 {
        public static final int skin_info_list_def_img = com.tencent.gamehelper.R.drawable.skin_info_list_def_img;
        public static final int skin_info_list_def_large_img = com.tencent.gamehelper.R.drawable.skin_info_list_def_large_img;
        public static final int skin_info_pk = com.tencent.gamehelper.R.drawable.skin_info_pk;
    }
    /**
     * Layout ids for inflation. A lookup with one of the ids in ViewIds finds a view only in a
     * hierarchy built from a layout that declares that id.
     */
    public static final class Layout2 {
        public static final int info_opads_column = com.tencent.gamehelper.R.layout.info_opads_column;
        public static final int item_info_multi_pic = com.tencent.gamehelper.R.layout.item_info_multi_pic;
        public static final int item_info_normal = com.tencent.gamehelper.R.layout.item_info_normal;
        public static final int item_info_pk = com.tencent.gamehelper.R.layout.item_info_pk;
        public static final int item_info_playable_video = com.tencent.gamehelper.R.layout.item_info_playable_video;
        public static final int item_info_recommend_list = com.tencent.gamehelper.R.layout.item_info_recommend_list;
        public static final int item_single_video = com.tencent.gamehelper.R.layout.item_single_video;
        public static final int svg_imageview = com.tencent.gamehelper.R.layout.svg_imageview;
    }
    /**
     * View ids. findViewById with one of these returns null when the searched hierarchy holds no
     * view with that id, so each lookup depends on which layout was inflated.
     */
    public static final class ViewIds {
        public static final int frame_img = com.tencent.gamehelper.R.id.frame_img;
        public static final int gif_image = com.tencent.gamehelper.R.id.gif_image;
        public static final int hlv_pic = com.tencent.gamehelper.R.id.hlv_pic;
        public static final int horizontal_listview = com.tencent.gamehelper.R.id.horizontal_listview;
        public static final int image = com.tencent.gamehelper.R.id.image;
        public static final int info_playable_video = com.tencent.gamehelper.R.id.info_playable_video;
        public static final int info_time_comment_view = com.tencent.gamehelper.R.id.info_time_comment_view;
        public static final int info_title = com.tencent.gamehelper.R.id.info_title;
        public static final int info_title_more = com.tencent.gamehelper.R.id.info_title_more;
        public static final int iv_pk = com.tencent.gamehelper.R.id.iv_pk;
        public static final int iv_pk_container = com.tencent.gamehelper.R.id.iv_pk_container;
        public static final int iv_video_logo = com.tencent.gamehelper.R.id.iv_video_logo;
        public static final int ll_pk_container = com.tencent.gamehelper.R.id.ll_pk_container;
        public static final int name = com.tencent.gamehelper.R.id.name;
        public static final int opads_root = com.tencent.gamehelper.R.id.opads_root;
        public static final int position = com.tencent.gamehelper.R.id.position;
        public static final int root_container = com.tencent.gamehelper.R.id.root_container;
        public static final int update_time = com.tencent.gamehelper.R.id.update_time;
    }
}
