/*
 * Holds int resource ids grouped by resource type in nested classes, each field copying the R
 * field of the same name, so code can name colours, dimensions, drawables, layouts, styles and
 * views through these classes. The values are ids, not the resources themselves: callers resolve
 * them through a Context or Resources, inflate them, or look views up with them. The classes hold
 * no state and run no code beyond their field initialisers.
 */
package com.tencent.gamehelper.core.res;

/**
 * Resource ids under the names that the code reads; each one is the generated R value of the same
 * resource, so it is a compile-time constant that agrees with the resource package.
 */
public final class AppResource {
    /**
     * Colour resource ids, not ARGB values. Passing one where a colour int is expected, such as
     * setTextColor, would paint the id's bits as a colour, so resolve it through the Resources
     * colour lookup first.
     */
    public static final class ColorIds {
        /**
         * Each initialiser reads the R field of the same name, so renaming or removing a resource
         * fails the build here rather than at run time.
         */
        public static final int c2_cf = com.tencent.gamehelper.R.color.c2_cf;
        public static final int c3 = com.tencent.gamehelper.R.color.c3;
        public static final int c4 = com.tencent.gamehelper.R.color.c4;
        public static final int c43 = com.tencent.gamehelper.R.color.c43;
        public static final int transparent = com.tencent.gamehelper.R.color.transparent;
        public static final int white = com.tencent.gamehelper.R.color.white;
    }
    /**
     * Dimension resource ids, not sizes. getDimensionPixelSize or getDimension turns one into
     * pixels for the current screen density.
     */
    public static final class DimenIds {
        /**
         * The field names must match the resource names exactly as written, since each one refers
         * to R by name.
         */
        public static final int tgt_information_indicator_item_marging_left = com.tencent.gamehelper.R.dimen.tgt_information_indicator_item_marging_left;
        public static final int tgt_information_indicator_item_marging_right = com.tencent.gamehelper.R.dimen.tgt_information_indicator_item_marging_right;
    }
    /**
     * Also holds an R.dimen id, like DimenIds. Splitting dimension ids over two classes changes
     * nothing about the values.
     */
    public static final class Dimens {
        public static final int league_main_content_height = com.tencent.gamehelper.R.dimen.league_main_content_height;
    }
    /**
     * Drawable resource ids. They go to view setters that take a resource id, such as
     * setImageResource or setBackgroundResource, or are resolved into Drawable objects through
     * Resources.
     */
    public static final class Drawable2 {
        public static final int ads_circle_normal = com.tencent.gamehelper.R.drawable.ads_circle_normal;
        public static final int ads_circle_select = com.tencent.gamehelper.R.drawable.ads_circle_select;
        public static final int course_today_icon = com.tencent.gamehelper.R.drawable.course_today_icon;
        public static final int info_schedule_item_bg = com.tencent.gamehelper.R.drawable.info_schedule_item_bg;
        public static final int information_schedule_top_cf_bg = com.tencent.gamehelper.R.drawable.information_schedule_top_cf_bg;
        public static final int information_schedule_top_cfm_bg = com.tencent.gamehelper.R.drawable.information_schedule_top_cfm_bg;
        public static final int schedule_course_playing_icon = com.tencent.gamehelper.R.drawable.schedule_course_playing_icon;
        public static final int skin_info_banner_indicator_normal = com.tencent.gamehelper.R.drawable.skin_info_banner_indicator_normal;
        public static final int skin_info_banner_indicator_select = com.tencent.gamehelper.R.drawable.skin_info_banner_indicator_select;
    }
    /**
     * Layout resource ids for LayoutInflater.inflate. A view id in ViewIds is found only inside an
     * inflated layout that declares it.
     */
    public static final class Layout2 {
        public static final int fragment_league_score_nav = com.tencent.gamehelper.R.layout.fragment_league_score_nav;
        public static final int fragment_league_webview = com.tencent.gamehelper.R.layout.fragment_league_webview;
        public static final int fragment_sub_league = com.tencent.gamehelper.R.layout.fragment_sub_league;
        public static final int information_header_view = com.tencent.gamehelper.R.layout.information_header_view;
        public static final int information_header_view_common2 = com.tencent.gamehelper.R.layout.information_header_view_common2;
        public static final int information_header_view_speed = com.tencent.gamehelper.R.layout.information_header_view_speed;
        public static final int information_header_view_xw = com.tencent.gamehelper.R.layout.information_header_view_xw;
        public static final int information_league_header_ex_view = com.tencent.gamehelper.R.layout.information_league_header_ex_view;
        public static final int league_team_header_item_ex = com.tencent.gamehelper.R.layout.league_team_header_item_ex;
        public static final int league_team_header_item_small_ex = com.tencent.gamehelper.R.layout.league_team_header_item_small_ex;
        public static final int nothing_page = com.tencent.gamehelper.R.layout.nothing_page;
    }
    /**
     * Style resource ids, usable as a view's default style resource or inside a theme. They are
     * style ids, not attribute ids.
     */
    public static final class Styles {
        public static final int vpiSubTabTextViewStyle = com.tencent.gamehelper.R.style.vpiSubTabTextViewStyle;
        public static final int vpiTabTextViewStyle = com.tencent.gamehelper.R.style.vpiTabTextViewStyle;
    }
    /**
     * View ids for findViewById. One id is a single int across the app, so the same name can sit
     * in several layouts. findViewById returns null when the inflated tree has no view with that
     * id, so each id works only with a layout that declares it.
     */
    public static final class ViewIds {
        public static final int back_index = com.tencent.gamehelper.R.id.back_index;
        public static final int banner_bg_img = com.tencent.gamehelper.R.id.banner_bg_img;
        public static final int banner_pic_bg_img = com.tencent.gamehelper.R.id.banner_pic_bg_img;
        public static final int league_colon = com.tencent.gamehelper.R.id.league_colon;
        public static final int league_contain_view = com.tencent.gamehelper.R.id.league_contain_view;
        public static final int league_divider_area = com.tencent.gamehelper.R.id.league_divider_area;
        public static final int league_indicator_icon = com.tencent.gamehelper.R.id.league_indicator_icon;
        public static final int league_indicator_view = com.tencent.gamehelper.R.id.league_indicator_view;
        public static final int league_name = com.tencent.gamehelper.R.id.league_name;
        public static final int league_pic_bg_img = com.tencent.gamehelper.R.id.league_pic_bg_img;
        public static final int league_score_layout = com.tencent.gamehelper.R.id.league_score_layout;
        public static final int league_time = com.tencent.gamehelper.R.id.league_time;
        public static final int league_time_desc = com.tencent.gamehelper.R.id.league_time_desc;
        public static final int league_time_play = com.tencent.gamehelper.R.id.league_time_play;
        public static final int league_time_today = com.tencent.gamehelper.R.id.league_time_today;
        public static final int league_view_linear = com.tencent.gamehelper.R.id.league_view_linear;
        public static final int league_vs = com.tencent.gamehelper.R.id.league_vs;
        public static final int league_webview = com.tencent.gamehelper.R.id.league_webview;
        public static final int left_team_logo_view = com.tencent.gamehelper.R.id.left_team_logo_view;
        public static final int left_team_name = com.tencent.gamehelper.R.id.left_team_name;
        public static final int left_team_score = com.tencent.gamehelper.R.id.left_team_score;
        public static final int right_team_logo_view = com.tencent.gamehelper.R.id.right_team_logo_view;
        public static final int right_team_name = com.tencent.gamehelper.R.id.right_team_name;
        public static final int right_team_score = com.tencent.gamehelper.R.id.right_team_score;
        public static final int shadow_view = com.tencent.gamehelper.R.id.shadow_view;
        public static final int swipe_container = com.tencent.gamehelper.R.id.swipe_container;
        /**
         * The header indicator id and its _2 variant are separate ids, so each can be found in the
         * same tree without clashing.
         */
        public static final int tgt_information_header_indicator = com.tencent.gamehelper.R.id.tgt_information_header_indicator;
        public static final int tgt_information_header_indicator_2 = com.tencent.gamehelper.R.id.tgt_information_header_indicator_2;
        public static final int tgt_information_header_viewpager = com.tencent.gamehelper.R.id.tgt_information_header_viewpager;
        public static final int tgt_information_indicator_container = com.tencent.gamehelper.R.id.tgt_information_indicator_container;
        public static final int tgt_league_score_indicator = com.tencent.gamehelper.R.id.tgt_league_score_indicator;
        public static final int tgt_league_score_viewpager = com.tencent.gamehelper.R.id.tgt_league_score_viewpager;
        public static final int tgt_league_sub_indicator = com.tencent.gamehelper.R.id.tgt_league_sub_indicator;
        public static final int tgt_league_sub_viewpager = com.tencent.gamehelper.R.id.tgt_league_sub_viewpager;
        public static final int tips_layout = com.tencent.gamehelper.R.id.tips_layout;
        public static final int tv_empty_tip = com.tencent.gamehelper.R.id.tv_empty_tip;
        public static final int tv_refresh_tips = com.tencent.gamehelper.R.id.tv_refresh_tips;
        public static final int viewpager_container = com.tencent.gamehelper.R.id.viewpager_container;
        /**
         * The same R id as webview_tips_layout in the framework resource holder, so both names
         * read one value.
         */
        public static final int webview_tips_layout = com.tencent.gamehelper.R.id.webview_tips_layout;
    }
}
