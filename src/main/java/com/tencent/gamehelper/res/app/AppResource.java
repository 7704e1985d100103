/*
 * Gathers the ids of animations, a theme attribute, drawables, layouts, strings and views, with
 * one nested class for each kind. Both Layout and Layout2 hold layout ids. Each value is read from
 * the generated R class, so it always matches the resource packaged with it. A caller takes an id
 * from the nested class for its kind and hands it to the matching Android call: an animation
 * loader, the theme, a drawable loader, a layout inflater, getString or findViewById.
 */
package com.tencent.gamehelper.res.app;

/**
 * Resource ids under the names that the code reads; each one is the generated R value of the same
 * resource, so it is a compile-time constant that agrees with the resource package.
 */
public final class AppResource {
    /**
     * These are the same two R values as GameResources.AppResource.Anim, so either holder gives
     * the same animation.
     */
    public static final class Anim {
        public static final int anim_drop_in_from_top = com.tencent.gamehelper.R.anim.anim_drop_in_from_top;
        public static final int anim_drop_out_over_top = com.tencent.gamehelper.R.anim.anim_drop_out_over_top;
    }
    /**
     * An attr id names a theme attribute, not a value. A style is found by resolving the attribute
     * against the current theme, for example through Theme.resolveAttribute or as a view's
     * defStyleAttr.
     */
    public static final class Attr {
        public static final int vpiLeagueTabPageIndicatorStyle = com.tencent.gamehelper.R.attr.vpiLeagueTabPageIndicatorStyle;
    }
    /**
     * Drawable ids, to load with ContextCompat.getDrawable or to set as a view background.
     */
    public static final class Drawable {
        public static final int information_schedule_top_cf_bg = com.tencent.gamehelper.R.drawable.information_schedule_top_cf_bg;
        public static final int information_schedule_top_cfm_bg = com.tencent.gamehelper.R.drawable.information_schedule_top_cfm_bg;
    }
    /**
     * Layout and Layout2 both hold plain R.layout values, so an id from either one can go to
     * LayoutInflater.inflate.
     */
    public static final class Layout {
        public static final int fragment_course_detail = com.tencent.gamehelper.R.layout.fragment_course_detail;
        public static final int schedule_player_normal_item_layout = com.tencent.gamehelper.R.layout.schedule_player_normal_item_layout;
        public static final int schedule_player_team_header_layout = com.tencent.gamehelper.R.layout.schedule_player_team_header_layout;
    }
    /**
     * Like Layout, these are layout resource ids.
     */
    public static final class Layout2 {
        public static final int column_toast_layout = com.tencent.gamehelper.R.layout.column_toast_layout;
        public static final int columninfo_layout = com.tencent.gamehelper.R.layout.columninfo_layout;
    }
    /**
     * getString resolves this id to the text for the device's current locale.
     */
    public static final class Strings {
        public static final int nothing_to_see = com.tencent.gamehelper.R.string.nothing_to_see;
    }
    /**
     * View ids for findViewById; an id finds a view only inside the tree that is searched, and
     * returns null otherwise.
     */
    public static final class ViewIds {
        public static final int course_detail_team_info_view = com.tencent.gamehelper.R.id.course_detail_team_info_view;
        public static final int course_player_view = com.tencent.gamehelper.R.id.course_player_view;
        public static final int course_team_score_bg = com.tencent.gamehelper.R.id.course_team_score_bg;
        /**
         * The course_teama_ and course_teamb_ ids come in matching pairs (score, icon, icon view,
         * name), and each pair is two distinct R ids.
         */
        public static final int course_team_scorea = com.tencent.gamehelper.R.id.course_team_scorea;
        public static final int course_team_scoreb = com.tencent.gamehelper.R.id.course_team_scoreb;
        public static final int course_teama_icon = com.tencent.gamehelper.R.id.course_teama_icon;
        public static final int course_teama_icon_view = com.tencent.gamehelper.R.id.course_teama_icon_view;
        public static final int course_teama_name = com.tencent.gamehelper.R.id.course_teama_name;
        public static final int course_teamb_icon = com.tencent.gamehelper.R.id.course_teamb_icon;
        public static final int course_teamb_icon_view = com.tencent.gamehelper.R.id.course_teamb_icon_view;
        public static final int course_teamb_name = com.tencent.gamehelper.R.id.course_teamb_name;
        public static final int information_no_item_view = com.tencent.gamehelper.R.id.information_no_item_view;
        public static final int main_content_bg = com.tencent.gamehelper.R.id.main_content_bg;
        public static final int refreshListView = com.tencent.gamehelper.R.id.refreshListView;
        public static final int schedele_detail_tab_view = com.tencent.gamehelper.R.id.schedele_detail_tab_view;
        /**
         * swipe_container and tv_refresh_tips also appear in GameResources.AppResource.ViewIds,
         * with the same values from the same R fields.
         */
        public static final int swipe_container = com.tencent.gamehelper.R.id.swipe_container;
        public static final int team_a_view = com.tencent.gamehelper.R.id.team_a_view;
        public static final int team_b_icon = com.tencent.gamehelper.R.id.team_b_icon;
        public static final int team_b_name = com.tencent.gamehelper.R.id.team_b_name;
        public static final int team_b_view = com.tencent.gamehelper.R.id.team_b_view;
        public static final int team_head_layout = com.tencent.gamehelper.R.id.team_head_layout;
        public static final int team_icon = com.tencent.gamehelper.R.id.team_icon;
        public static final int team_name = com.tencent.gamehelper.R.id.team_name;
        /**
         * The team_player_ ids are nine distinct ids, from assist down to status_icon, each read
         * from its own R field.
         */
        public static final int team_player_assist = com.tencent.gamehelper.R.id.team_player_assist;
        public static final int team_player_dead = com.tencent.gamehelper.R.id.team_player_dead;
        public static final int team_player_div = com.tencent.gamehelper.R.id.team_player_div;
        public static final int team_player_icon = com.tencent.gamehelper.R.id.team_player_icon;
        public static final int team_player_kd = com.tencent.gamehelper.R.id.team_player_kd;
        public static final int team_player_kill = com.tencent.gamehelper.R.id.team_player_kill;
        public static final int team_player_mvp = com.tencent.gamehelper.R.id.team_player_mvp;
        public static final int team_player_name = com.tencent.gamehelper.R.id.team_player_name;
        public static final int team_player_status_icon = com.tencent.gamehelper.R.id.team_player_status_icon;
        public static final int tgt_information_content = com.tencent.gamehelper.R.id.tgt_information_content;
        public static final int tgt_league_nav = com.tencent.gamehelper.R.id.tgt_league_nav;
        public static final int tgt_schedule_indicator = com.tencent.gamehelper.R.id.tgt_schedule_indicator;
        public static final int tgt_schedule_viewpager = com.tencent.gamehelper.R.id.tgt_schedule_viewpager;
        public static final int tips_frame = com.tencent.gamehelper.R.id.tips_frame;
        public static final int tv_refresh_tips = com.tencent.gamehelper.R.id.tv_refresh_tips;
        public static final int video_full_id = com.tencent.gamehelper.R.id.video_full_id;
        public static final int video_play_icon = com.tencent.gamehelper.R.id.video_play_icon;
        public static final int video_play_time = com.tencent.gamehelper.R.id.video_play_time;
    }
}
