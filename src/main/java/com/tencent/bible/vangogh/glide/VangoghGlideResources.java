/*
 * Public holder that re-exposes R.id values as static fields of VangoghGlideResources.Id.
 * GlideImageLoader reads vangogh_glide_tag to give Glide's ViewTarget its tag key.
 */
package com.tencent.bible.vangogh.glide;

public final class VangoghGlideResources {

    /**
     * Each field holds the R.id value of the same name, assigned when the class is initialised.
     */
    public static final class Id {

        /**
         * Passed to ViewTarget.setTagId in GlideImageLoader's constructor.
         */
        public static final int vangogh_glide_tag = R.id.vangogh_glide_tag;
        public static final int vangogh_img_url = R.id.vangogh_img_url;
        public static final int async = R.id.async;
        public static final int blocking = R.id.blocking;
        public static final int forever = R.id.forever;
        public static final int chronometer = R.id.chronometer;
        public static final int icon_group = R.id.icon_group;
        public static final int italic = R.id.italic;
        public static final int action_text = R.id.action_text;
        public static final int line1 = R.id.line1;
        public static final int line3 = R.id.line3;
        public static final int normal = R.id.normal;
        public static final int notification_main_column = R.id.notification_main_column;
        public static final int notification_main_column_container = R.id.notification_main_column_container;
        public static final int right_icon = R.id.right_icon;
        public static final int right_side = R.id.right_side;
        public static final int tag_transition_group = R.id.tag_transition_group;
        public static final int time = R.id.time;
        public static final int title = R.id.title;
        public static final int text2 = R.id.text2;
        public static final int text = R.id.text;
        public static final int action_container = R.id.action_container;
        public static final int actions = R.id.actions;
        public static final int notification_background = R.id.notification_background;
        public static final int action_image = R.id.action_image;
        public static final int action_divider = R.id.action_divider;
        public static final int info = R.id.info;
        public static final int icon = R.id.icon;

    }
}
