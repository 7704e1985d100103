/*
 * Gathers resource ids under AppResource, with one nested class for each kind of resource: Anim,
 * Dimen, Layout2 and ViewIds. Callers pick the kind by its nested class and pass the id to the
 * matching Android call. Each field copies an R field, so a renamed or removed resource breaks the
 * build here rather than failing at run time.
 */
package com.tencent.gamehelper.res;

/**
 * Resource ids under the names that the code reads; each one is the generated R value of the same
 * resource, so it is a compile-time constant that agrees with the resource package.
 */
public final class GameResources {
    /**
     * This class only groups the nested classes; it has no fields of its own.
     */
    public static final class AppResource {
        public static final class Anim {
            /**
             * These hold the same two R values as AppResource.Anim in the res.app package, so an
             * id from either holder loads the same animation.
             */
            public static final int anim_drop_in_from_top = com.tencent.gamehelper.R.anim.anim_drop_in_from_top;
            public static final int anim_drop_out_over_top = com.tencent.gamehelper.R.anim.anim_drop_out_over_top;
        }
        /**
         * A dimen id is a reference; the size itself is read at run time, for example with
         * Resources.getDimensionPixelSize.
         */
        public static final class Dimen {
            public static final int league_main_content_height = com.tencent.gamehelper.R.dimen.league_main_content_height;
        }
        /**
         * Layout ids to inflate, for example with LayoutInflater.inflate or setContentView.
         */
        public static final class Layout2 {
            public static final int activity_content = com.tencent.gamehelper.R.layout.activity_content;
            public static final int activity_league = com.tencent.gamehelper.R.layout.activity_league;
            public static final int fragment_league_chart = com.tencent.gamehelper.R.layout.fragment_league_chart;
            public static final int fragment_league_compete = com.tencent.gamehelper.R.layout.fragment_league_compete;
            public static final int fragment_league_list = com.tencent.gamehelper.R.layout.fragment_league_list;
        }
        /**
         * View ids for findViewById, which returns null when the searched tree has no view with
         * that id.
         */
        public static final class ViewIds {
            public static final int back = com.tencent.gamehelper.R.id.back;
            public static final int content_frame = com.tencent.gamehelper.R.id.content_frame;
            public static final int league_chart_listview = com.tencent.gamehelper.R.id.league_chart_listview;
            public static final int league_chart_main_content = com.tencent.gamehelper.R.id.league_chart_main_content;
            public static final int league_compete_listview = com.tencent.gamehelper.R.id.league_compete_listview;
            public static final int league_info_listview = com.tencent.gamehelper.R.id.league_info_listview;
            public static final int refresh_container = com.tencent.gamehelper.R.id.refresh_container;
            /**
             * swipe_container and tv_refresh_tips also appear in AppResource.ViewIds in the
             * res.app package, with the same values, because both read the same R fields.
             */
            public static final int swipe_container = com.tencent.gamehelper.R.id.swipe_container;
            public static final int tgt_information_viewpager = com.tencent.gamehelper.R.id.tgt_information_viewpager;
            public static final int tgt_league_sub_viewpager = com.tencent.gamehelper.R.id.tgt_league_sub_viewpager;
            public static final int tgt_league_viewpager = com.tencent.gamehelper.R.id.tgt_league_viewpager;
            public static final int tips_layout = com.tencent.gamehelper.R.id.tips_layout;
            public static final int title = com.tencent.gamehelper.R.id.title;
            public static final int tv_refresh_tips = com.tencent.gamehelper.R.id.tv_refresh_tips;
        }
    }
}
