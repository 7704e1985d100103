/*
 * Collects resource ids read elsewhere in the program into nested classes: colors, dimensions, a
 * drawable, layouts, strings, a styleable index and view ids. Each field copies the R field with
 * the matching name, so a renamed or removed resource stops this file compiling instead of failing
 * at run time. The group names do not always match the kind held: Attr holds a color and StyleIds
 * holds a styleable index, and layouts and dimensions are each split over two classes. Nothing is
 * computed; callers read the constants and pass them to Android lookups.
 */
package com.tencent.gamehelper.resource.app;

/**
 * Resource ids under the names that the code reads; each one is the generated R value of the same
 * resource, so it is a compile-time constant that agrees with the resource package.
 */
public final class AppResource {
    /**
     * Holds a color id read from R.color, not an attribute id, so it resolves through a color
     * lookup and not through theme attribute resolution.
     */
    public static final class Attr {
        public static final int c7 = com.tencent.gamehelper.R.color.c7;
    }
    /**
     * Color resource ids; each int names a color entry, and the ARGB value only appears when it is
     * resolved against the current Resources, so themes or configuration qualifiers can change
     * what the same id yields.
     */
    public static final class ColorIds {
        /**
         * Reads the same R field as c0 in com.tencent.gamehelper.res.guide.ResourceIds.Colors, so
         * the two constants always hold equal values and either can be used.
         */
        public static final int c0 = com.tencent.gamehelper.R.color.c0;
        public static final int info_item_normal_bg = com.tencent.gamehelper.R.color.info_item_normal_bg;
        public static final int info_item_video_bg = com.tencent.gamehelper.R.color.info_item_video_bg;
        public static final int league_score_title_color = com.tencent.gamehelper.R.color.league_score_title_color;
        public static final int white = com.tencent.gamehelper.R.color.white;
    }
    /**
     * A dimension id; a lookup such as getDimensionPixelSize turns it into pixels for the current
     * screen density, so the int here is an id and never a size.
     */
    public static final class DimenIds {
        public static final int information_empty_margin_top = com.tencent.gamehelper.R.dimen.information_empty_margin_top;
    }
    /**
     * A second dimension holder apart from DimenIds; both read R.dimen, so a field can move
     * between them without changing its value, though every caller's qualified name must change
     * with it.
     */
    public static final class Dimens {
        public static final int league_main_content_height = com.tencent.gamehelper.R.dimen.league_main_content_height;
    }
    /**
     * A drawable id; it becomes an image only through a drawable lookup on a Context or Resources.
     */
    public static final class Drawable2 {
        public static final int default_banner = com.tencent.gamehelper.R.drawable.default_banner;
    }
    /**
     * Layout ids, split over this class and Layout2; which holder a layout sits in does not change
     * its value, only the name callers write.
     */
    public static final class Layout {
        public static final int hero_detail_entry = com.tencent.gamehelper.R.layout.hero_detail_entry;
        public static final int item_info_follow_team_item = com.tencent.gamehelper.R.layout.item_info_follow_team_item;
        public static final int item_info_follow_team_layout = com.tencent.gamehelper.R.layout.item_info_follow_team_layout;
        public static final int item_info_video = com.tencent.gamehelper.R.layout.item_info_video;
    }
    /**
     * The league score layouts and their _v2 counterparts are separate R fields, so each pair
     * holds two distinct ids and nothing here picks one over the other.
     */
    public static final class Layout2 {
        public static final int column_toast_layout = com.tencent.gamehelper.R.layout.column_toast_layout;
        public static final int fragment_information_list = com.tencent.gamehelper.R.layout.fragment_information_list;
        public static final int fragment_league_score = com.tencent.gamehelper.R.layout.fragment_league_score;
        public static final int fragment_league_score_v2 = com.tencent.gamehelper.R.layout.fragment_league_score_v2;
        public static final int info_big_recommed_layout = com.tencent.gamehelper.R.layout.info_big_recommed_layout;
        public static final int info_header_job = com.tencent.gamehelper.R.layout.info_header_job;
        public static final int info_header_recommend = com.tencent.gamehelper.R.layout.info_header_recommend;
        public static final int information_ad_header_view = com.tencent.gamehelper.R.layout.information_ad_header_view;
        public static final int information_banner = com.tencent.gamehelper.R.layout.information_banner;
        public static final int information_column_frame = com.tencent.gamehelper.R.layout.information_column_frame;
        public static final int item_league_score_content = com.tencent.gamehelper.R.layout.item_league_score_content;
        public static final int item_league_score_content_v2 = com.tencent.gamehelper.R.layout.item_league_score_content_v2;
        public static final int item_league_score_gname = com.tencent.gamehelper.R.layout.item_league_score_gname;
        public static final int item_league_score_title = com.tencent.gamehelper.R.layout.item_league_score_title;
        public static final int item_league_score_title_v2 = com.tencent.gamehelper.R.layout.item_league_score_title_v2;
        public static final int list_item_information_header_view = com.tencent.gamehelper.R.layout.list_item_information_header_view;
        public static final int list_item_rec_game_header_view = com.tencent.gamehelper.R.layout.list_item_rec_game_header_view;
    }
    /**
     * String resource ids; each one resolves to text only through a getString style lookup, so the
     * result follows the current locale.
     */
    public static final class StringIds {
        public static final int btn_refresh = com.tencent.gamehelper.R.string.btn_refresh;
        public static final int loading = com.tencent.gamehelper.R.string.loading;
        public static final int myfocus_empty_tip = com.tencent.gamehelper.R.string.myfocus_empty_tip;
        public static final int nothing_to_see = com.tencent.gamehelper.R.string.nothing_to_see;
        public static final int works_empty_signup = com.tencent.gamehelper.R.string.works_empty_signup;
        /**
         * Like the others, a string resource id; whatever text it holds comes from a string
         * lookup, not from this int.
         */
        public static final int works_empty_signup_url = com.tencent.gamehelper.R.string.works_empty_signup_url;
        public static final int works_empty_tip = com.tencent.gamehelper.R.string.works_empty_tip;
    }
    /**
     * Holds an index, not a resource id: an R.styleable field named Array_attr gives the position
     * of that attribute inside the int array R.styleable.SkinTheme, so its value is only
     * meaningful on a TypedArray obtained with that array.
     */
    public static final class StyleIds {
        public static final int SkinTheme_dialog_success_check_mark = com.tencent.gamehelper.R.styleable.SkinTheme_dialog_success_check_mark;
    }
    /**
     * View ids, looked up with findViewById on an inflated view tree; an id finds a view only if
     * that tree declares it, and a lookup that misses returns null.
     */
    public static final class ViewIds {
        public static final int ad_bg_url = com.tencent.gamehelper.R.id.ad_bg_url;
        public static final int ad_divider = com.tencent.gamehelper.R.id.ad_divider;
        public static final int ad_enter_tag = com.tencent.gamehelper.R.id.ad_enter_tag;
        public static final int ad_img_view = com.tencent.gamehelper.R.id.ad_img_view;
        public static final int ad_shadow = com.tencent.gamehelper.R.id.ad_shadow;
        public static final int author = com.tencent.gamehelper.R.id.author;
        public static final int avatar_view_group = com.tencent.gamehelper.R.id.avatar_view_group;
        /**
         * Reads the same R field as back_index in the ViewIds of
         * com.tencent.gamehelper.res.common.AppResource and
         * com.tencent.gamehelper.resources.app.AppResource, so all three hold one value.
         */
        public static final int back_index = com.tencent.gamehelper.R.id.back_index;
        public static final int big_rec_bottom_desc = com.tencent.gamehelper.R.id.big_rec_bottom_desc;
        public static final int big_rec_bottom_game_icon = com.tencent.gamehelper.R.id.big_rec_bottom_game_icon;
        public static final int big_rec_bottom_layout = com.tencent.gamehelper.R.id.big_rec_bottom_layout;
        public static final int big_rec_bottom_title = com.tencent.gamehelper.R.id.big_rec_bottom_title;
        public static final int container_layout = com.tencent.gamehelper.R.id.container_layout;
        public static final int desc = com.tencent.gamehelper.R.id.desc;
        public static final int follow_team_content_top_view = com.tencent.gamehelper.R.id.follow_team_content_top_view;
        public static final int follow_team_content_view = com.tencent.gamehelper.R.id.follow_team_content_view;
        public static final int follow_team_layout = com.tencent.gamehelper.R.id.follow_team_layout;
        public static final int follow_team_scrollview = com.tencent.gamehelper.R.id.follow_team_scrollview;
        public static final int follow_team_text = com.tencent.gamehelper.R.id.follow_team_text;
        public static final int follow_team_view_linear = com.tencent.gamehelper.R.id.follow_team_view_linear;
        public static final int header_view = com.tencent.gamehelper.R.id.header_view;
        public static final int horizontal_listview = com.tencent.gamehelper.R.id.horizontal_listview;
        public static final int icon = com.tencent.gamehelper.R.id.icon;
        public static final int image = com.tencent.gamehelper.R.id.image;
        public static final int img_div_layout = com.tencent.gamehelper.R.id.img_div_layout;
        public static final int infoId = com.tencent.gamehelper.R.id.infoId;
        public static final int info_big_rec_view = com.tencent.gamehelper.R.id.info_big_rec_view;
        public static final int info_play_live_video = com.tencent.gamehelper.R.id.info_play_live_video;
        public static final int info_time_comment_view = com.tencent.gamehelper.R.id.info_time_comment_view;
        public static final int info_title = com.tencent.gamehelper.R.id.info_title;
        public static final int information_no_item_view = com.tencent.gamehelper.R.id.information_no_item_view;
        public static final int introduction = com.tencent.gamehelper.R.id.introduction;
        public static final int item_shadow_bkg = com.tencent.gamehelper.R.id.item_shadow_bkg;
        public static final int iv_header_job = com.tencent.gamehelper.R.id.iv_header_job;
        public static final int iv_icon = com.tencent.gamehelper.R.id.iv_icon;
        public static final int iv_left = com.tencent.gamehelper.R.id.iv_left;
        public static final int iv_left_vlogo = com.tencent.gamehelper.R.id.iv_left_vlogo;
        public static final int iv_right = com.tencent.gamehelper.R.id.iv_right;
        public static final int iv_right_vlogo = com.tencent.gamehelper.R.id.iv_right_vlogo;
        public static final int json_info = com.tencent.gamehelper.R.id.json_info;
        public static final int league_info_button = com.tencent.gamehelper.R.id.league_info_button;
        public static final int league_score_listview = com.tencent.gamehelper.R.id.league_score_listview;
        public static final int league_score_lose = com.tencent.gamehelper.R.id.league_score_lose;
        public static final int league_score_name = com.tencent.gamehelper.R.id.league_score_name;
        public static final int league_score_point = com.tencent.gamehelper.R.id.league_score_point;
        public static final int league_score_rank = com.tencent.gamehelper.R.id.league_score_rank;
        public static final int league_score_ricon = com.tencent.gamehelper.R.id.league_score_ricon;
        public static final int league_score_ticon = com.tencent.gamehelper.R.id.league_score_ticon;
        public static final int league_score_win = com.tencent.gamehelper.R.id.league_score_win;
        public static final int left_desc_view = com.tencent.gamehelper.R.id.left_desc_view;
        public static final int live_simple_full = com.tencent.gamehelper.R.id.live_simple_full;
        public static final int name = com.tencent.gamehelper.R.id.name;
        public static final int nickname_view_group = com.tencent.gamehelper.R.id.nickname_view_group;
        public static final int play_times = com.tencent.gamehelper.R.id.play_times;
        public static final int position = com.tencent.gamehelper.R.id.position;
        public static final int rec_big_img = com.tencent.gamehelper.R.id.rec_big_img;
        public static final int rec_game_btn = com.tencent.gamehelper.R.id.rec_game_btn;
        public static final int rec_small_img = com.tencent.gamehelper.R.id.rec_small_img;
        /**
         * A different R field from play_refreshListView and course_refreshListView in the other
         * holders, so these ids differ and cannot stand in for one another.
         */
        public static final int refreshListView = com.tencent.gamehelper.R.id.refreshListView;
        public static final int right_desc_view = com.tencent.gamehelper.R.id.right_desc_view;
        public static final int rl_left = com.tencent.gamehelper.R.id.rl_left;
        public static final int rl_right = com.tencent.gamehelper.R.id.rl_right;
        public static final int small_rec_bottom_desc = com.tencent.gamehelper.R.id.small_rec_bottom_desc;
        public static final int small_rec_bottom_game_icon = com.tencent.gamehelper.R.id.small_rec_bottom_game_icon;
        public static final int small_rec_bottom_layout = com.tencent.gamehelper.R.id.small_rec_bottom_layout;
        public static final int small_rec_bottom_title = com.tencent.gamehelper.R.id.small_rec_bottom_title;
        public static final int small_rec_game_btn = com.tencent.gamehelper.R.id.small_rec_game_btn;
        public static final int step = com.tencent.gamehelper.R.id.step;
        public static final int subscription = com.tencent.gamehelper.R.id.subscription;
        /**
         * Same R field as the swipe_container constants in ResourceTable.AppResource.ViewIds,
         * resources.app.AppResource.ViewIds and res.values.ResourceIds.IdRes, so all of them are
         * equal.
         */
        public static final int swipe_container = com.tencent.gamehelper.R.id.swipe_container;
        public static final int tag = com.tencent.gamehelper.R.id.tag;
        public static final int team_icon = com.tencent.gamehelper.R.id.team_icon;
        public static final int team_moment_info_view = com.tencent.gamehelper.R.id.team_moment_info_view;
        public static final int team_name = com.tencent.gamehelper.R.id.team_name;
        /**
         * Two parallel sets numbered 1 and 2, each with its own desc and name ids; every field is
         * a separate R id, so each set is reached only through its own names.
         */
        public static final int team_top_moment_1 = com.tencent.gamehelper.R.id.team_top_moment_1;
        public static final int team_top_moment_1_desc = com.tencent.gamehelper.R.id.team_top_moment_1_desc;
        public static final int team_top_moment_1_name = com.tencent.gamehelper.R.id.team_top_moment_1_name;
        public static final int team_top_moment_2 = com.tencent.gamehelper.R.id.team_top_moment_2;
        public static final int team_top_moment_2_desc = com.tencent.gamehelper.R.id.team_top_moment_2_desc;
        public static final int team_top_moment_2_name = com.tencent.gamehelper.R.id.team_top_moment_2_name;
        public static final int text = com.tencent.gamehelper.R.id.text;
        public static final int tgt_information_content = com.tencent.gamehelper.R.id.tgt_information_content;
        public static final int tgt_information_viewpager = com.tencent.gamehelper.R.id.tgt_information_viewpager;
        public static final int tips_frame = com.tencent.gamehelper.R.id.tips_frame;
        public static final int tips_layout = com.tencent.gamehelper.R.id.tips_layout;
        public static final int tv_desc = com.tencent.gamehelper.R.id.tv_desc;
        public static final int tv_empty_tip = com.tencent.gamehelper.R.id.tv_empty_tip;
        public static final int tv_entry = com.tencent.gamehelper.R.id.tv_entry;
        public static final int tv_header_desc = com.tencent.gamehelper.R.id.tv_header_desc;
        public static final int tv_header_entry = com.tencent.gamehelper.R.id.tv_header_entry;
        public static final int tv_header_job = com.tencent.gamehelper.R.id.tv_header_job;
        /**
         * The tv_left_ fields and the tv_right_ fields below form matching pairs (play_times,
         * time, title, video_time), but each pair member is its own R id with no link between the
         * values.
         */
        public static final int tv_left_play_times = com.tencent.gamehelper.R.id.tv_left_play_times;
        public static final int tv_left_time = com.tencent.gamehelper.R.id.tv_left_time;
        public static final int tv_left_title = com.tencent.gamehelper.R.id.tv_left_title;
        public static final int tv_left_video_time = com.tencent.gamehelper.R.id.tv_left_video_time;
        /**
         * Same R field as tv_refresh_tips in
         * com.tencent.gamehelper.resources.app.AppResource.ViewIds, so both hold one value.
         */
        public static final int tv_refresh_tips = com.tencent.gamehelper.R.id.tv_refresh_tips;
        public static final int tv_right_play_times = com.tencent.gamehelper.R.id.tv_right_play_times;
        public static final int tv_right_time = com.tencent.gamehelper.R.id.tv_right_time;
        public static final int tv_right_title = com.tencent.gamehelper.R.id.tv_right_title;
        public static final int tv_right_video_time = com.tencent.gamehelper.R.id.tv_right_video_time;
        public static final int tv_title = com.tencent.gamehelper.R.id.tv_title;
        /**
         * In this class the fields run in ASCII order of their names, uppercase before underscore
         * and lowercase, as with infoId before info_big_rec_view, so a new field has one clear
         * place to go.
         */
        public static final int user_frame = com.tencent.gamehelper.R.id.user_frame;
    }
}
