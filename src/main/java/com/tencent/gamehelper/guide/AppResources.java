/*
 * Gathers generated resource ids into nested holder classes, grouped by resource type: colors,
 * dimens, drawables, view ids, layouts, strings and one style. Some types have two holders:
 * ColorIds and color, DrawableRes and DrawableRes2, IdRes and id, LayoutRes and layout, StringIds
 * and string. A few names appear in both holders of a type with the same value. There are no
 * methods and no state, only int fields. Every field is an int, so the compiler does not check
 * that an id reaches a lookup of the matching type; a mix-up shows only at run time.
 */
package com.tencent.gamehelper.guide;

/**
 * Resource ids under the names that the code reads; each one is the generated R value of the same
 * resource, so it is a compile-time constant that agrees with the resource package.
 */
public final class AppResources {
    /**
     * Color ids read from R.color; c4 is also held by the color class below with the same value,
     * so either name gives the same resource. An id from here belongs in a color lookup such as
     * Resources.getColor; passed to a dimension or string lookup it still compiles but fails to
     * resolve when run.
     */
    public static final class ColorIds {
        /**
         * Read from R.color.C2, a field apart from R.color.c2 below; the two names differ only in
         * letter case and give two separate ids.
         */
        public static final int C2 = com.tencent.gamehelper.R.color.C2;
        public static final int c0 = com.tencent.gamehelper.R.color.c0;
        public static final int c1 = com.tencent.gamehelper.R.color.c1;
        public static final int c2 = com.tencent.gamehelper.R.color.c2;
        /**
         * Its own id, distinct from the id of c2.
         */
        public static final int c2_cf = com.tencent.gamehelper.R.color.c2_cf;
        public static final int c4 = com.tencent.gamehelper.R.color.c4;
        public static final int c6 = com.tencent.gamehelper.R.color.c6;
        /**
         * Whether this resolves to a single color or to a state list depends on the resource's own
         * definition; the id alone does not say which, so it must be read with the matching
         * getColor or getColorStateList call.
         */
        public static final int feed_item_subscribe_text_color = com.tencent.gamehelper.R.color.feed_item_subscribe_text_color;
        public static final int feed_text_blue = com.tencent.gamehelper.R.color.feed_text_blue;
        public static final int r_btn_orange_orange = com.tencent.gamehelper.R.color.r_btn_orange_orange;
        public static final int rec_user_name_text_color = com.tencent.gamehelper.R.color.rec_user_name_text_color;
        public static final int transparent = com.tencent.gamehelper.R.color.transparent;
        public static final int white = com.tencent.gamehelper.R.color.white;
    }
    /**
     * Dimension ids read from R.dimen. Resources.getDimension and getDimensionPixelSize convert
     * the stored unit to pixels for the current screen, so one id gives different pixel counts on
     * different densities, for example a 10dp value read as 20 px at density 2.0.
     */
    public static final class DimenRes {
        public static final int d3 = com.tencent.gamehelper.R.dimen.d3;
        public static final int feed_bold_divider = com.tencent.gamehelper.R.dimen.feed_bold_divider;
        public static final int feed_content_mt = com.tencent.gamehelper.R.dimen.feed_content_mt;
        public static final int feed_content_padding = com.tencent.gamehelper.R.dimen.feed_content_padding;
        public static final int feed_divider = com.tencent.gamehelper.R.dimen.feed_divider;
        public static final int feed_emoji_size = com.tencent.gamehelper.R.dimen.feed_emoji_size;
        public static final int feed_shift_ml = com.tencent.gamehelper.R.dimen.feed_shift_ml;
        /**
         * A separate id from feed_shift_ml; changing one of the two dimen values leaves the other
         * as it was.
         */
        public static final int feed_shift_ml_old = com.tencent.gamehelper.R.dimen.feed_shift_ml_old;
        public static final int feed_text_img_space = com.tencent.gamehelper.R.dimen.feed_text_img_space;
        public static final int moment_gridview_space = com.tencent.gamehelper.R.dimen.moment_gridview_space;
        public static final int t7 = com.tencent.gamehelper.R.dimen.t7;
        /**
         * The name carries a unit, but the size read at run time comes from the dimen resource's
         * own value and unit, not from this name.
         */
        public static final int textsize_23px = com.tencent.gamehelper.R.dimen.textsize_23px;
    }
    /**
     * Holds four drawable ids that DrawableRes2 also holds under the same names and values, so
     * reading either class gives the same drawable and a change to one of these resources reaches
     * both.
     */
    public static final class DrawableRes {
        public static final int moment_topic_big_first_icon = com.tencent.gamehelper.R.drawable.moment_topic_big_first_icon;
        public static final int moment_topic_big_other_icon = com.tencent.gamehelper.R.drawable.moment_topic_big_other_icon;
        public static final int moment_topic_big_second_icon = com.tencent.gamehelper.R.drawable.moment_topic_big_second_icon;
        public static final int moment_topic_big_third_icon = com.tencent.gamehelper.R.drawable.moment_topic_big_third_icon;
    }
    /**
     * Drawable ids read from R.drawable, including the four held by DrawableRes.
     * comment_good_check here is a drawable id and is not equal to the StringIds field of the same
     * name, since an Android resource id encodes its resource type.
     */
    public static final class DrawableRes2 {
        public static final int c2_btn_bg_shape = com.tencent.gamehelper.R.drawable.c2_btn_bg_shape;
        public static final int c4_btn_disable_bg_shape = com.tencent.gamehelper.R.drawable.c4_btn_disable_bg_shape;
        public static final int comment_good_check = com.tencent.gamehelper.R.drawable.comment_good_check;
        public static final int common_sex_female = com.tencent.gamehelper.R.drawable.common_sex_female;
        public static final int common_sex_male = com.tencent.gamehelper.R.drawable.common_sex_male;
        public static final int crown_normal = com.tencent.gamehelper.R.drawable.crown_normal;
        public static final int def_link = com.tencent.gamehelper.R.drawable.def_link;
        public static final int default_topic_bg_cf = com.tencent.gamehelper.R.drawable.default_topic_bg_cf;
        public static final int feed_item_subscribe_btn = com.tencent.gamehelper.R.drawable.feed_item_subscribe_btn;
        public static final int moment_forward_bkg_shape = com.tencent.gamehelper.R.drawable.moment_forward_bkg_shape;
        public static final int moment_gif_icon = com.tencent.gamehelper.R.drawable.moment_gif_icon;
        public static final int moment_longpic_icon = com.tencent.gamehelper.R.drawable.moment_longpic_icon;
        /**
         * Same value as DrawableRes.moment_topic_big_first_icon, both being
         * R.drawable.moment_topic_big_first_icon.
         */
        public static final int moment_topic_big_first_icon = com.tencent.gamehelper.R.drawable.moment_topic_big_first_icon;
        public static final int moment_topic_big_other_icon = com.tencent.gamehelper.R.drawable.moment_topic_big_other_icon;
        public static final int moment_topic_big_second_icon = com.tencent.gamehelper.R.drawable.moment_topic_big_second_icon;
        public static final int moment_topic_big_third_icon = com.tencent.gamehelper.R.drawable.moment_topic_big_third_icon;
        public static final int skin_feed_like_on = com.tencent.gamehelper.R.drawable.skin_feed_like_on;
        public static final int skin_info_share = com.tencent.gamehelper.R.drawable.skin_info_share;
    }
    /**
     * View ids read from R.id, matched by findViewById against the android:id attributes of
     * inflated layouts. The same id may be used in several layouts; findViewById searches only the
     * view it is called on and its children and returns the first match, so a shared name does not
     * link views across layouts.
     */
    public static final class IdRes {
        public static final int action_name = com.tencent.gamehelper.R.id.action_name;
        public static final int article_image = com.tencent.gamehelper.R.id.article_image;
        public static final int back_index = com.tencent.gamehelper.R.id.back_index;
        /**
         * Same value as id.cancel in the id class below.
         */
        public static final int cancel = com.tencent.gamehelper.R.id.cancel;
        public static final int check_view = com.tencent.gamehelper.R.id.check_view;
        public static final int cicle_moment_info_view = com.tencent.gamehelper.R.id.cicle_moment_info_view;
        public static final int circle_desc = com.tencent.gamehelper.R.id.circle_desc;
        public static final int circle_icon = com.tencent.gamehelper.R.id.circle_icon;
        public static final int circle_join = com.tencent.gamehelper.R.id.circle_join;
        public static final int circle_member = com.tencent.gamehelper.R.id.circle_member;
        public static final int circle_more = com.tencent.gamehelper.R.id.circle_more;
        public static final int circle_name = com.tencent.gamehelper.R.id.circle_name;
        public static final int comment_black = com.tencent.gamehelper.R.id.comment_black;
        public static final int comment_cancel = com.tencent.gamehelper.R.id.comment_cancel;
        public static final int comment_copy = com.tencent.gamehelper.R.id.comment_copy;
        public static final int comment_delete = com.tencent.gamehelper.R.id.comment_delete;
        public static final int comment_report = com.tencent.gamehelper.R.id.comment_report;
        public static final int comment_set_top = com.tencent.gamehelper.R.id.comment_set_top;
        public static final int content_list = com.tencent.gamehelper.R.id.content_list;
        public static final int desc = com.tencent.gamehelper.R.id.desc;
        public static final int detail_arrow = com.tencent.gamehelper.R.id.detail_arrow;
        public static final int dialog_title = com.tencent.gamehelper.R.id.dialog_title;
        public static final int empty_msg = com.tencent.gamehelper.R.id.empty_msg;
        /**
         * Separate from message_empty_view and tv_empty_tip; each is its own id, so a view tagged
         * with one is not found through the others.
         */
        public static final int empty_view = com.tencent.gamehelper.R.id.empty_view;
        public static final int entrance_close = com.tencent.gamehelper.R.id.entrance_close;
        public static final int feed_article_document = com.tencent.gamehelper.R.id.feed_article_document;
        public static final int feed_article_image = com.tencent.gamehelper.R.id.feed_article_image;
        public static final int feed_article_layout = com.tencent.gamehelper.R.id.feed_article_layout;
        public static final int feed_article_player = com.tencent.gamehelper.R.id.feed_article_player;
        public static final int feed_article_start = com.tencent.gamehelper.R.id.feed_article_start;
        public static final int feed_article_text = com.tencent.gamehelper.R.id.feed_article_text;
        public static final int feed_attach = com.tencent.gamehelper.R.id.feed_attach;
        public static final int feed_circle_label = com.tencent.gamehelper.R.id.feed_circle_label;
        public static final int feed_comment = com.tencent.gamehelper.R.id.feed_comment;
        public static final int feed_item_recommend_content_top_view = com.tencent.gamehelper.R.id.feed_item_recommend_content_top_view;
        public static final int feed_item_recommend_content_view = com.tencent.gamehelper.R.id.feed_item_recommend_content_view;
        public static final int feed_label = com.tencent.gamehelper.R.id.feed_label;
        public static final int feed_operate = com.tencent.gamehelper.R.id.feed_operate;
        public static final int feed_role_layout = com.tencent.gamehelper.R.id.feed_role_layout;
        public static final int feed_summary = com.tencent.gamehelper.R.id.feed_summary;
        public static final int feed_title = com.tencent.gamehelper.R.id.feed_title;
        public static final int feed_title_avatar = com.tencent.gamehelper.R.id.feed_title_avatar;
        public static final int feed_title_lock = com.tencent.gamehelper.R.id.feed_title_lock;
        public static final int feed_title_name_layout = com.tencent.gamehelper.R.id.feed_title_name_layout;
        public static final int feed_title_report = com.tencent.gamehelper.R.id.feed_title_report;
        public static final int feed_title_server = com.tencent.gamehelper.R.id.feed_title_server;
        public static final int feed_title_sign = com.tencent.gamehelper.R.id.feed_title_sign;
        public static final int follow_btn = com.tencent.gamehelper.R.id.follow_btn;
        public static final int forward_circle_view = com.tencent.gamehelper.R.id.forward_circle_view;
        public static final int game_icon = com.tencent.gamehelper.R.id.game_icon;
        public static final int gif_tag = com.tencent.gamehelper.R.id.gif_tag;
        public static final int gridView = com.tencent.gamehelper.R.id.gridView;
        public static final int head_icon = com.tencent.gamehelper.R.id.head_icon;
        public static final int icon = com.tencent.gamehelper.R.id.icon;
        public static final int image_select_view = com.tencent.gamehelper.R.id.image_select_view;
        public static final int inner_bkg = com.tencent.gamehelper.R.id.inner_bkg;
        public static final int label_name = com.tencent.gamehelper.R.id.label_name;
        public static final int latest_moment_content = com.tencent.gamehelper.R.id.latest_moment_content;
        public static final int latest_moment_update_nickname = com.tencent.gamehelper.R.id.latest_moment_update_nickname;
        public static final int latest_moment_update_time = com.tencent.gamehelper.R.id.latest_moment_update_time;
        public static final int link_content_bkg = com.tencent.gamehelper.R.id.link_content_bkg;
        public static final int link_pic = com.tencent.gamehelper.R.id.link_pic;
        public static final int link_title = com.tencent.gamehelper.R.id.link_title;
        public static final int loading = com.tencent.gamehelper.R.id.loading;
        public static final int medal_container = com.tencent.gamehelper.R.id.medal_container;
        public static final int message_content_container = com.tencent.gamehelper.R.id.message_content_container;
        public static final int message_empty_view = com.tencent.gamehelper.R.id.message_empty_view;
        public static final int message_filter = com.tencent.gamehelper.R.id.message_filter;
        public static final int message_listview = com.tencent.gamehelper.R.id.message_listview;
        public static final int message_title = com.tencent.gamehelper.R.id.message_title;
        public static final int message_title_avatar_layout = com.tencent.gamehelper.R.id.message_title_avatar_layout;
        public static final int message_title_name_layout = com.tencent.gamehelper.R.id.message_title_name_layout;
        public static final int message_title_reply = com.tencent.gamehelper.R.id.message_title_reply;
        public static final int message_title_time = com.tencent.gamehelper.R.id.message_title_time;
        public static final int moment_create_float = com.tencent.gamehelper.R.id.moment_create_float;
        public static final int moment_listview = com.tencent.gamehelper.R.id.moment_listview;
        public static final int moment_recyclerview = com.tencent.gamehelper.R.id.moment_recyclerview;
        public static final int moment_swipe_container = com.tencent.gamehelper.R.id.moment_swipe_container;
        public static final int more_menu = com.tencent.gamehelper.R.id.more_menu;
        public static final int name = com.tencent.gamehelper.R.id.name;
        public static final int nav_split = com.tencent.gamehelper.R.id.nav_split;
        public static final int nick_name = com.tencent.gamehelper.R.id.nick_name;
        public static final int nothing = com.tencent.gamehelper.R.id.nothing;
        public static final int pic_content = com.tencent.gamehelper.R.id.pic_content;
        /**
         * recommend_user_0, recommend_user_1 and recommend_user_2 are three separate ids whose
         * values the resource compiler assigns; nothing here makes them consecutive, so each is
         * read by its own name rather than by adding an offset.
         */
        public static final int recommend_user_0 = com.tencent.gamehelper.R.id.recommend_user_0;
        public static final int recommend_user_1 = com.tencent.gamehelper.R.id.recommend_user_1;
        public static final int recommend_user_2 = com.tencent.gamehelper.R.id.recommend_user_2;
        public static final int recommend_user_change = com.tencent.gamehelper.R.id.recommend_user_change;
        public static final int recommend_user_more = com.tencent.gamehelper.R.id.recommend_user_more;
        public static final int right_btn = com.tencent.gamehelper.R.id.right_btn;
        public static final int set_top_text = com.tencent.gamehelper.R.id.set_top_text;
        public static final int single_moment_content = com.tencent.gamehelper.R.id.single_moment_content;
        public static final int summary = com.tencent.gamehelper.R.id.summary;
        public static final int swipe_container = com.tencent.gamehelper.R.id.swipe_container;
        public static final int textview_inner = com.tencent.gamehelper.R.id.textview_inner;
        public static final int textview_outer = com.tencent.gamehelper.R.id.textview_outer;
        public static final int thumbnail = com.tencent.gamehelper.R.id.thumbnail;
        public static final int title = com.tencent.gamehelper.R.id.title;
        public static final int tv_empty_tip = com.tencent.gamehelper.R.id.tv_empty_tip;
        public static final int tv_subscribe = com.tencent.gamehelper.R.id.tv_subscribe;
        public static final int user_avatar = com.tencent.gamehelper.R.id.user_avatar;
        public static final int user_follow = com.tencent.gamehelper.R.id.user_follow;
        public static final int user_sex = com.tencent.gamehelper.R.id.user_sex;
        public static final int username = com.tencent.gamehelper.R.id.username;
        public static final int video_tag = com.tencent.gamehelper.R.id.video_tag;
        public static final int vip_tips = com.tencent.gamehelper.R.id.vip_tips;
    }
    /**
     * Layout ids read from R.layout, for inflation through LayoutInflater. The one layout
     * outer_video_dialog is held in the layout class below instead. Code that looks up ids from
     * IdRes or id after inflating one of these gets null from findViewById for any id the layout
     * does not contain.
     */
    public static final class LayoutRes {
        public static final int activity_moment_message = com.tencent.gamehelper.R.layout.activity_moment_message;
        public static final int activity_moment_single = com.tencent.gamehelper.R.layout.activity_moment_single;
        public static final int comment_action_layout = com.tencent.gamehelper.R.layout.comment_action_layout;
        public static final int custom_set_game_dialog_layout = com.tencent.gamehelper.R.layout.custom_set_game_dialog_layout;
        public static final int feed_action_item_layout = com.tencent.gamehelper.R.layout.feed_action_item_layout;
        public static final int feed_action_layout2 = com.tencent.gamehelper.R.layout.feed_action_layout2;
        public static final int feed_article_photo_view = com.tencent.gamehelper.R.layout.feed_article_photo_view;
        public static final int feed_article_text_view = com.tencent.gamehelper.R.layout.feed_article_text_view;
        public static final int feed_article_video_view = com.tencent.gamehelper.R.layout.feed_article_video_view;
        public static final int feed_comment_item_view = com.tencent.gamehelper.R.layout.feed_comment_item_view;
        public static final int feed_content_article_view = com.tencent.gamehelper.R.layout.feed_content_article_view;
        public static final int feed_content_link_view = com.tencent.gamehelper.R.layout.feed_content_link_view;
        public static final int feed_content_photo_view = com.tencent.gamehelper.R.layout.feed_content_photo_view;
        public static final int feed_item_recommend_circle = com.tencent.gamehelper.R.layout.feed_item_recommend_circle;
        public static final int feed_item_recommend_user = com.tencent.gamehelper.R.layout.feed_item_recommend_user;
        public static final int feed_title_simple_view = com.tencent.gamehelper.R.layout.feed_title_simple_view;
        public static final int fragment_moment_focus = com.tencent.gamehelper.R.layout.fragment_moment_focus;
        public static final int loading_foot = com.tencent.gamehelper.R.layout.loading_foot;
        public static final int message_content_view = com.tencent.gamehelper.R.layout.message_content_view;
        public static final int message_item_view = com.tencent.gamehelper.R.layout.message_item_view;
        public static final int message_title_view = com.tencent.gamehelper.R.layout.message_title_view;
        public static final int set_game_grid_item = com.tencent.gamehelper.R.layout.set_game_grid_item;
        public static final int topic_item_view = com.tencent.gamehelper.R.layout.topic_item_view;
        /**
         * A separate layout from topic_item_view; code that binds both with the same view ids
         * needs those ids present in each, or the lookups in the one without them return null.
         */
        public static final int topic_item_view_with_bg = com.tencent.gamehelper.R.layout.topic_item_view_with_bg;
        public static final int view_rec_user_item = com.tencent.gamehelper.R.layout.view_rec_user_item;
    }
    /**
     * String ids read from R.string; Resources.getString and Context.getString return the text for
     * the current locale. Whether an entry holds format placeholders, and so needs the getString
     * overload that takes format arguments, is set in the string resources, not here.
     */
    public static final class StringIds {
        public static final int cancle_set_top = com.tencent.gamehelper.R.string.cancle_set_top;
        /**
         * A string id; the drawable of the same name in DrawableRes2 has a different id because
         * the resource types differ.
         */
        public static final int comment_good_check = com.tencent.gamehelper.R.string.comment_good_check;
        public static final int comment_reply = com.tencent.gamehelper.R.string.comment_reply;
        public static final int feed_ellipsis = com.tencent.gamehelper.R.string.feed_ellipsis;
        public static final int feed_ellipsis_text = com.tencent.gamehelper.R.string.feed_ellipsis_text;
        public static final int feed_new_msg = com.tencent.gamehelper.R.string.feed_new_msg;
        public static final int moment_content_delete = com.tencent.gamehelper.R.string.moment_content_delete;
        public static final int moment_detail_title = com.tencent.gamehelper.R.string.moment_detail_title;
        public static final int moment_feed_addblack = com.tencent.gamehelper.R.string.moment_feed_addblack;
        public static final int moment_feed_delete = com.tencent.gamehelper.R.string.moment_feed_delete;
        public static final int moment_feed_delete_from_circle = com.tencent.gamehelper.R.string.moment_feed_delete_from_circle;
        public static final int moment_no_remind_tips = com.tencent.gamehelper.R.string.moment_no_remind_tips;
        public static final int opreate_failed = com.tencent.gamehelper.R.string.opreate_failed;
        public static final int set_bottom = com.tencent.gamehelper.R.string.set_bottom;
        public static final int set_comment_top = com.tencent.gamehelper.R.string.set_comment_top;
        public static final int set_top_failed = com.tencent.gamehelper.R.string.set_top_failed;
        public static final int subscribe = com.tencent.gamehelper.R.string.subscribe;
        public static final int subscribe_success = com.tencent.gamehelper.R.string.subscribe_success;
    }
    /**
     * Second holder for R.color ids; c4 here equals ColorIds.c4, while c9 and skin_comm_text_color
     * are held only in this class.
     */
    public static final class color {
        public static final int c4 = com.tencent.gamehelper.R.color.c4;
        public static final int c9 = com.tencent.gamehelper.R.color.c9;
        public static final int skin_comm_text_color = com.tencent.gamehelper.R.color.skin_comm_text_color;
    }
    /**
     * Second holder for R.id ids; cancel equals IdRes.cancel, and the other four ids are held only
     * here.
     */
    public static final class id {
        public static final int cancel = com.tencent.gamehelper.R.id.cancel;
        public static final int clear = com.tencent.gamehelper.R.id.clear;
        public static final int insert_link = com.tencent.gamehelper.R.id.insert_link;
        public static final int link_input = com.tencent.gamehelper.R.id.link_input;
        public static final int link_tips = com.tencent.gamehelper.R.id.link_tips;
    }
    /**
     * Holds the one layout id that LayoutRes does not.
     */
    public static final class layout {
        public static final int outer_video_dialog = com.tencent.gamehelper.R.layout.outer_video_dialog;
    }
    /**
     * Second holder for R.string ids; none of its names is also in StringIds, so each of these
     * strings is read through this class alone.
     */
    public static final class string {
        public static final int link_invalid = com.tencent.gamehelper.R.string.link_invalid;
        public static final int link_parse_success = com.tencent.gamehelper.R.string.link_parse_success;
        public static final int link_parsing = com.tencent.gamehelper.R.string.link_parsing;
        public static final int link_support_notes = com.tencent.gamehelper.R.string.link_support_notes;
        public static final int moment_content_input_tips = com.tencent.gamehelper.R.string.moment_content_input_tips;
        public static final int moment_cover_select_tips = com.tencent.gamehelper.R.string.moment_cover_select_tips;
        /**
         * The max and min tips are separate string ids, each paired with a counterpart; the limits
         * they mention live in the string text, so a limit changed in code leaves the shown text
         * unchanged.
         */
        public static final int moment_image_max_tips = com.tencent.gamehelper.R.string.moment_image_max_tips;
        public static final int moment_image_min_tips = com.tencent.gamehelper.R.string.moment_image_min_tips;
        public static final int moment_input_max_tips = com.tencent.gamehelper.R.string.moment_input_max_tips;
        public static final int moment_input_min_tips = com.tencent.gamehelper.R.string.moment_input_min_tips;
        public static final int moment_outer_video_max_tips = com.tencent.gamehelper.R.string.moment_outer_video_max_tips;
        public static final int moment_outer_video_min_tips = com.tencent.gamehelper.R.string.moment_outer_video_min_tips;
        public static final int moment_publish_url_input_tips = com.tencent.gamehelper.R.string.moment_publish_url_input_tips;
        public static final int moment_title_input_tips = com.tencent.gamehelper.R.string.moment_title_input_tips;
        public static final int tx_video_link = com.tencent.gamehelper.R.string.tx_video_link;
    }
    /**
     * Style id read from R.style; a style id can be applied as a theme, for instance through the
     * Dialog(Context, int) constructor, and is not a layout or drawable id.
     */
    public static final class style {
        public static final int loading_dialog = com.tencent.gamehelper.R.style.loading_dialog;
    }
}
