/*
 * Holds one nested AppResource whose inner classes group animation, layout, string, style and view
 * ids, each copied from the R field of the same name. Code reaches them as
 * ResourceTable.AppResource.X, which keeps them apart from the several top-level AppResource
 * classes in other packages of the program.
 */
package com.tencent.gamehelper.resources;

/**
 * Resource ids under the names that the code reads; each one is the generated R value of the same
 * resource, so it is a compile-time constant that agrees with the resource package.
 */
public final class ResourceTable {
    /**
     * Adds only a naming level; every member is static and holds constants, with no state to set
     * up.
     */
    public static final class AppResource {
        /**
         * Animation resource ids; they become animation objects only when resolved through an
         * animation loader or a transition call.
         */
        public static final class AnimRes {
            public static final int anim_drop_in_from_top = com.tencent.gamehelper.R.anim.anim_drop_in_from_top;
            public static final int anim_drop_out_over_top = com.tencent.gamehelper.R.anim.anim_drop_out_over_top;
        }
        public static final class Layout2 {
            public static final int fragment_league = com.tencent.gamehelper.R.layout.fragment_league;
            public static final int fragment_league_empty = com.tencent.gamehelper.R.layout.fragment_league_empty;
            public static final int league_job_pattern = com.tencent.gamehelper.R.layout.league_job_pattern;
        }
        public static final class StringRes {
            /**
             * Same R field as game_league in
             * com.tencent.gamehelper.resources.generated.AppResource.StringIds, so the two
             * constants are always equal.
             */
            public static final int game_league = com.tencent.gamehelper.R.string.game_league;
            public static final int subscribe = com.tencent.gamehelper.R.string.subscribe;
            public static final int un_subscribe = com.tencent.gamehelper.R.string.un_subscribe;
        }
        /**
         * A style resource id from R.style that applies a whole style, unlike the styleable index
         * in com.tencent.gamehelper.resource.app.AppResource.StyleIds, which selects one attribute
         * from a TypedArray.
         */
        public static final class StyleRes {
            public static final int vpiLeagueTabPageIndicatorStyle = com.tencent.gamehelper.R.style.vpiLeagueTabPageIndicatorStyle;
        }
        public static final class ViewIds {
            public static final int banner_view = com.tencent.gamehelper.R.id.banner_view;
            public static final int fl_league_header_container = com.tencent.gamehelper.R.id.fl_league_header_container;
            public static final int league_info_listview = com.tencent.gamehelper.R.id.league_info_listview;
            public static final int main_content_bg = com.tencent.gamehelper.R.id.main_content_bg;
            /**
             * Equal to the other swipe_container constants in the program, since all of them read
             * R.id.swipe_container.
             */
            public static final int swipe_container = com.tencent.gamehelper.R.id.swipe_container;
            public static final int tgt_league_indicator = com.tencent.gamehelper.R.id.tgt_league_indicator;
            public static final int tgt_league_nav = com.tencent.gamehelper.R.id.tgt_league_nav;
            public static final int tgt_league_title = com.tencent.gamehelper.R.id.tgt_league_title;
            public static final int tgt_league_viewpager = com.tencent.gamehelper.R.id.tgt_league_viewpager;
            public static final int tgt_sliding_panel = com.tencent.gamehelper.R.id.tgt_sliding_panel;
            public static final int tv_lea_job = com.tencent.gamehelper.R.id.tv_lea_job;
            public static final int tv_subscribe = com.tencent.gamehelper.R.id.tv_subscribe;
        }
    }
}
