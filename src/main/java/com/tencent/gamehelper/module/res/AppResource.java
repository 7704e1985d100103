/*
 * Gathers the R ids of one resource package into nested classes by kind, and each field keeps its
 * R name. Several kinds are split over two classes: DimenIds and DimenRes both read R.dimen, Style
 * and StyleIds both read R.style, and Drawable2 and Drawables both read R.drawable. A field's
 * holder class decides only how callers spell the reference, not the value it holds. Removing or
 * renaming a resource makes the matching line here fail to compile.
 */
package com.tencent.gamehelper.module.res;

/**
 * Resource ids under the names that the code reads; each one is the generated R value of the same
 * resource, so it is a compile-time constant that agrees with the resource package.
 */
public final class AppResource {
    /**
     * Reads R.anim, so guide_shake is an animation resource id, to be passed where an anim id is
     * taken rather than a drawable or layout id.
     */
    public static final class Anim {
        public static final int guide_shake = com.tencent.gamehelper.R.anim.guide_shake;
    }
    /**
     * These read R.attr: they are attribute ids that name a theme or style attribute rather than a
     * value, so getting a value from one needs a theme or styled-attributes lookup.
     */
    public static final class AttrIds {
        public static final int vpiBgColor = com.tencent.gamehelper.R.attr.vpiBgColor;
        public static final int vpiDividerShift = com.tencent.gamehelper.R.attr.vpiDividerShift;
        public static final int vpiViewPageIndicatorStyle = com.tencent.gamehelper.R.attr.vpiViewPageIndicatorStyle;
    }
    /**
     * Read from R.color; transparent here carries the same int as ColorIds.transparent in the
     * guide package, as both read R.color.transparent.
     */
    public static final class ColorIds {
        public static final int skin_tt_vpi_normal_text_color = com.tencent.gamehelper.R.color.skin_tt_vpi_normal_text_color;
        public static final int skin_tt_vpi_select_text_color = com.tencent.gamehelper.R.color.skin_tt_vpi_select_text_color;
        public static final int transparent = com.tencent.gamehelper.R.color.transparent;
        public static final int white = com.tencent.gamehelper.R.color.white;
    }
    /**
     * Read from R.dimen, as is DimenRes below; a dimension could sit in either class and keep its
     * int, so a search for a dimension should cover both.
     */
    public static final class DimenIds {
        public static final int item_hero_height = com.tencent.gamehelper.R.dimen.item_hero_height;
        public static final int n_textsize_32px = com.tencent.gamehelper.R.dimen.n_textsize_32px;
        public static final int n_textsize_36px = com.tencent.gamehelper.R.dimen.n_textsize_36px;
        public static final int skin_tt_vpi_normal_text_size = com.tencent.gamehelper.R.dimen.skin_tt_vpi_normal_text_size;
        public static final int skin_tt_vpi_select_text_size = com.tencent.gamehelper.R.dimen.skin_tt_vpi_select_text_size;
    }
    /**
     * Holds one R.dimen id apart from DimenIds; moving it there would change only how callers
     * refer to it, not the id.
     */
    public static final class DimenRes {
        public static final int textsize_16px = com.tencent.gamehelper.R.dimen.textsize_16px;
    }
    /**
     * Read from R.drawable; skin_info_list_def_img here and in Drawables read the same R field, so
     * the two constants always hold equal ints.
     */
    public static final class Drawable2 {
        public static final int default_game_item_bg = com.tencent.gamehelper.R.drawable.default_game_item_bg;
        public static final int first_tab_titlebar_bg = com.tencent.gamehelper.R.drawable.first_tab_titlebar_bg;
        public static final int indicator_empty_point = com.tencent.gamehelper.R.drawable.indicator_empty_point;
        public static final int indicator_red_point = com.tencent.gamehelper.R.drawable.indicator_red_point;
        public static final int info_add_channel_common = com.tencent.gamehelper.R.drawable.info_add_channel_common;
        public static final int info_search_icon_common = com.tencent.gamehelper.R.drawable.info_search_icon_common;
        public static final int info_sub_pager_indicator_bg = com.tencent.gamehelper.R.drawable.info_sub_pager_indicator_bg;
        public static final int skin_info_list_def_img = com.tencent.gamehelper.R.drawable.skin_info_list_def_img;
        public static final int skin_lst_vpi_android_background = com.tencent.gamehelper.R.drawable.skin_lst_vpi_android_background;
        public static final int slide_menu_main_icon = com.tencent.gamehelper.R.drawable.slide_menu_main_icon;
    }
    /**
     * A second R.drawable group; its skin_info_list_def_img duplicates the one in Drawable2 by
     * value, so either reference loads the same drawable.
     */
    public static final class Drawables {
        public static final int skin_info_banner_indicator_normal = com.tencent.gamehelper.R.drawable.skin_info_banner_indicator_normal;
        public static final int skin_info_banner_indicator_select = com.tencent.gamehelper.R.drawable.skin_info_banner_indicator_select;
        public static final int skin_info_list_def_img = com.tencent.gamehelper.R.drawable.skin_info_list_def_img;
    }
    /**
     * Each reads R.layout, so each is a layout id for inflation; fragment_main_content has the
     * same name and the same int as the one in the info package's AppResource.
     */
    public static final class Layout2 {
        public static final int fragment_active_head_layout = com.tencent.gamehelper.R.layout.fragment_active_head_layout;
        public static final int fragment_info_tabcontainer = com.tencent.gamehelper.R.layout.fragment_info_tabcontainer;
        public static final int fragment_info_tabcontainer_cf = com.tencent.gamehelper.R.layout.fragment_info_tabcontainer_cf;
        public static final int fragment_main_content = com.tencent.gamehelper.R.layout.fragment_main_content;
        public static final int fragment_subinformation = com.tencent.gamehelper.R.layout.fragment_subinformation;
        public static final int item_hero = com.tencent.gamehelper.R.layout.item_hero;
        public static final int item_promotion_button = com.tencent.gamehelper.R.layout.item_promotion_button;
        public static final int item_promotion_info = com.tencent.gamehelper.R.layout.item_promotion_info;
        public static final int layout_recommend_user_item = com.tencent.gamehelper.R.layout.layout_recommend_user_item;
        public static final int live_comment_left_layout = com.tencent.gamehelper.R.layout.live_comment_left_layout;
        public static final int live_comment_right_layout = com.tencent.gamehelper.R.layout.live_comment_right_layout;
        public static final int recent_game_item = com.tencent.gamehelper.R.layout.recent_game_item;
        public static final int select_game_guide_popwindow = com.tencent.gamehelper.R.layout.select_game_guide_popwindow;
        public static final int subcribe_active_info_item = com.tencent.gamehelper.R.layout.subcribe_active_info_item;
        public static final int subcribe_game_item = com.tencent.gamehelper.R.layout.subcribe_game_item;
    }
    /**
     * Read from R.style, the same kind as StyleIds below, though the two are kept in separate
     * classes.
     */
    public static final class Style {
        public static final int animation_bottomIn_bottomOut = com.tencent.gamehelper.R.style.animation_bottomIn_bottomOut;
    }
    /**
     * vpiTabPageIndicatorStyle2 is a style id, while vpiViewPageIndicatorStyle in AttrIds is an
     * attribute id; the two are different kinds of id and cannot stand in for each other.
     */
    public static final class StyleIds {
        public static final int vpiTabPageIndicatorStyle2 = com.tencent.gamehelper.R.style.vpiTabPageIndicatorStyle2;
    }
    /**
     * Read from R.id; a value here names a view id, and finding the view still depends on which
     * layout is inflated. channel_select, fragment_container and iv_search repeat the info
     * package's AppResource ViewIds, and redpoint repeats the column package's, each with the same
     * int since they read the same R fields.
     */
    public static final class ViewIds {
        public static final int active_content = com.tencent.gamehelper.R.id.active_content;
        public static final int active_icon = com.tencent.gamehelper.R.id.active_icon;
        public static final int active_name = com.tencent.gamehelper.R.id.active_name;
        public static final int active_type = com.tencent.gamehelper.R.id.active_type;
        public static final int active_type_icon = com.tencent.gamehelper.R.id.active_type_icon;
        public static final int channel_select = com.tencent.gamehelper.R.id.channel_select;
        public static final int channel_select_frame = com.tencent.gamehelper.R.id.channel_select_frame;
        public static final int comment_textview = com.tencent.gamehelper.R.id.comment_textview;
        public static final int content = com.tencent.gamehelper.R.id.content;
        public static final int desc = com.tencent.gamehelper.R.id.desc;
        public static final int fragment_container = com.tencent.gamehelper.R.id.fragment_container;
        public static final int game_desc = com.tencent.gamehelper.R.id.game_desc;
        public static final int game_icon = com.tencent.gamehelper.R.id.game_icon;
        public static final int game_item_padding = com.tencent.gamehelper.R.id.game_item_padding;
        public static final int game_name = com.tencent.gamehelper.R.id.game_name;
        public static final int head_avatar = com.tencent.gamehelper.R.id.head_avatar;
        public static final int image = com.tencent.gamehelper.R.id.image;
        public static final int image_container = com.tencent.gamehelper.R.id.image_container;
        public static final int image_cover = com.tencent.gamehelper.R.id.image_cover;
        public static final int info_iv_game_switch = com.tencent.gamehelper.R.id.info_iv_game_switch;
        public static final int information_tips_view = com.tencent.gamehelper.R.id.information_tips_view;
        public static final int iv_avatar = com.tencent.gamehelper.R.id.iv_avatar;
        public static final int iv_more = com.tencent.gamehelper.R.id.iv_more;
        public static final int iv_search = com.tencent.gamehelper.R.id.iv_search;
        public static final int iv_tag = com.tencent.gamehelper.R.id.iv_tag;
        public static final int iv_vpiShadow = com.tencent.gamehelper.R.id.iv_vpiShadow;
        public static final int ll_more = com.tencent.gamehelper.R.id.ll_more;
        public static final int manage_subscribe = com.tencent.gamehelper.R.id.manage_subscribe;
        public static final int nav_split = com.tencent.gamehelper.R.id.nav_split;
        public static final int recent_game_layout = com.tencent.gamehelper.R.id.recent_game_layout;
        public static final int recyclerView = com.tencent.gamehelper.R.id.recyclerView;
        public static final int redpoint = com.tencent.gamehelper.R.id.redpoint;
        public static final int root = com.tencent.gamehelper.R.id.root;
        public static final int search_layout = com.tencent.gamehelper.R.id.search_layout;
        public static final int sub_info_fragment_container = com.tencent.gamehelper.R.id.sub_info_fragment_container;
        public static final int support_team = com.tencent.gamehelper.R.id.support_team;
        public static final int tgt_fragment_title = com.tencent.gamehelper.R.id.tgt_fragment_title;
        public static final int tgt_information_header_indicator = com.tencent.gamehelper.R.id.tgt_information_header_indicator;
        public static final int tgt_information_header_viewpager = com.tencent.gamehelper.R.id.tgt_information_header_viewpager;
        public static final int tgt_information_indicator = com.tencent.gamehelper.R.id.tgt_information_indicator;
        public static final int tgt_information_iv_back = com.tencent.gamehelper.R.id.tgt_information_iv_back;
        public static final int tgt_information_tab_items_view = com.tencent.gamehelper.R.id.tgt_information_tab_items_view;
        public static final int tgt_information_viewpager = com.tencent.gamehelper.R.id.tgt_information_viewpager;
        public static final int tgt_sub_information_banner = com.tencent.gamehelper.R.id.tgt_sub_information_banner;
        public static final int tgt_sub_information_indicator = com.tencent.gamehelper.R.id.tgt_sub_information_indicator;
        public static final int tgt_sub_information_indicator_layout = com.tencent.gamehelper.R.id.tgt_sub_information_indicator_layout;
        public static final int tgt_sub_information_view_indicator = com.tencent.gamehelper.R.id.tgt_sub_information_view_indicator;
        public static final int tgt_sub_information_viewpager = com.tencent.gamehelper.R.id.tgt_sub_information_viewpager;
        public static final int tgt_title_nav_menu = com.tencent.gamehelper.R.id.tgt_title_nav_menu;
        public static final int title_bar_bg_layout = com.tencent.gamehelper.R.id.title_bar_bg_layout;
        public static final int user_header = com.tencent.gamehelper.R.id.user_header;
        public static final int view_bottom = com.tencent.gamehelper.R.id.view_bottom;
        public static final int view_num = com.tencent.gamehelper.R.id.view_num;
    }
}
