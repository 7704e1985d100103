/*
 * Collects ids from com.tencent.gamehelper.R into fourteen nested holders, one resource kind per
 * holder: attributes, dimensions, strings, booleans, colors, drawables, view ids, layouts, styles
 * and styleable arrays. Some kinds are split over two holders: BaseDimens and DimenRes,
 * BaseStrings and StringRes, DrawableRes and DrawableRes2, Styleable and StyleableRes. A name can
 * appear in both holders of a pair, as contact_female and contact_male do. The holders keep no
 * state and call nothing; every field is set once by its initialiser. The styleable part pairs
 * each int[] of attribute ids with int positions into it, and callers use the two together when
 * reading a TypedArray.
 */
package com.tencent.gamehelper.base.ui;

/**
 * Resource ids under the names that the code reads; each one is the generated R value of the same
 * resource, so it is a compile-time constant that agrees with the resource package.
 */
public final class BaseUiResources {
    /**
     * Attribute ids. An attribute's value is not in the id; it is looked up in a theme or style,
     * for example through Theme.resolveAttribute or as the defStyleAttr argument of
     * obtainStyledAttributes.
     */
    public static final class AttrRes {
        public static final int vpiIconPageIndicatorStyle = com.tencent.gamehelper.R.attr.vpiIconPageIndicatorStyle;
    }
    /**
     * Dimension ids, split from DimenRes with no name shared between the two holders. Each pixel
     * value comes from Resources at run time and follows density and any configuration-specific
     * resource values.
     */
    public static final class BaseDimens {
        /**
         * A dimension resource has one declared value per configuration, so base_status_bar_height
         * yields whatever the resource files declare and not a height measured on the device.
         */
        public static final int base_status_bar_height = com.tencent.gamehelper.R.dimen.base_status_bar_height;
        public static final int info_title_bar_layout_margintop_on_notch = com.tencent.gamehelper.R.dimen.info_title_bar_layout_margintop_on_notch;
        public static final int session_item_image_size = com.tencent.gamehelper.R.dimen.session_item_image_size;
        public static final int skin_tt_vpi_indicator_item_height = com.tencent.gamehelper.R.dimen.skin_tt_vpi_indicator_item_height;
        public static final int t5 = com.tencent.gamehelper.R.dimen.t5;
    }
    /**
     * String ids. The text comes from getString in the current locale. Any string that carries
     * format arguments needs them passed through getString(id, args).
     */
    public static final class BaseStrings {
        public static final int bind_game_role_notice = com.tencent.gamehelper.R.string.bind_game_role_notice;
        public static final int current_photo_indicator = com.tencent.gamehelper.R.string.current_photo_indicator;
        public static final int loading = com.tencent.gamehelper.R.string.loading;
        /**
         * permission_rationa_camera_text, permission_rationa_location_text and
         * permission_rationa_storage_text are three separate ids beside permission_neverask_text.
         * Each right-hand side must name its string exactly as declared.
         */
        public static final int permission_neverask_text = com.tencent.gamehelper.R.string.permission_neverask_text;
        public static final int permission_rationa_camera_text = com.tencent.gamehelper.R.string.permission_rationa_camera_text;
        public static final int permission_rationa_location_text = com.tencent.gamehelper.R.string.permission_rationa_location_text;
        public static final int permission_rationa_storage_text = com.tencent.gamehelper.R.string.permission_rationa_storage_text;
        public static final int send_button_string = com.tencent.gamehelper.R.string.send_button_string;
    }
    /**
     * Boolean resource ids. The true or false value comes from Resources.getBoolean and can differ
     * between configurations, so it is read at run time rather than fixed here.
     */
    public static final class BoolRes {
        public static final int skin_custom_sub_vpi_select_text_bold = com.tencent.gamehelper.R.bool.skin_custom_sub_vpi_select_text_bold;
    }
    /**
     * Color ids. c3, c4 and skin_comm_text_color equal the fields of those names in
     * com.tencent.gamehelper.base.res.AppResource.ColorIds, because both sides read the same
     * R.color fields.
     */
    public static final class ColorRes {
        public static final int C108 = com.tencent.gamehelper.R.color.C108;
        public static final int black = com.tencent.gamehelper.R.color.black;
        public static final int c10 = com.tencent.gamehelper.R.color.c10;
        public static final int c2 = com.tencent.gamehelper.R.color.c2;
        public static final int c3 = com.tencent.gamehelper.R.color.c3;
        public static final int c4 = com.tencent.gamehelper.R.color.c4;
        public static final int c8 = com.tencent.gamehelper.R.color.c8;
        public static final int feed_bg_gray = com.tencent.gamehelper.R.color.feed_bg_gray;
        public static final int feed_text_blue = com.tencent.gamehelper.R.color.feed_text_blue;
        public static final int info_item_pressed = com.tencent.gamehelper.R.color.info_item_pressed;
        public static final int info_item_text = com.tencent.gamehelper.R.color.info_item_text;
        public static final int information_refresh_textview = com.tencent.gamehelper.R.color.information_refresh_textview;
        public static final int list_dialog_color_25 = com.tencent.gamehelper.R.color.list_dialog_color_25;
        public static final int skin_comm_text_color = com.tencent.gamehelper.R.color.skin_comm_text_color;
        /**
         * Like every field in ColorRes, transparent is a resource id and not an ARGB value. A
         * color setter needs the value from Resources.getColor or ContextCompat.getColor first;
         * passing the id directly would use the id number as the color.
         */
        public static final int transparent = com.tencent.gamehelper.R.color.transparent;
    }
    /**
     * Two more dimension ids, kept apart from BaseDimens. Both start with list_dialog_, as
     * ColorRes.list_dialog_color_25 does.
     */
    public static final class DimenRes {
        public static final int list_dialog_action_item_height = com.tencent.gamehelper.R.dimen.list_dialog_action_item_height;
        public static final int list_dialog_text_size_3 = com.tencent.gamehelper.R.dimen.list_dialog_text_size_3;
    }
    /**
     * Drawable ids. contact_female and contact_male here hold the same ids as in DrawableRes2, so
     * a comparison against one holder's field also matches the other's.
     */
    public static final class DrawableRes {
        public static final int contact_female = com.tencent.gamehelper.R.drawable.contact_female;
        public static final int contact_male = com.tencent.gamehelper.R.drawable.contact_male;
        public static final int contact_offline_icon = com.tencent.gamehelper.R.drawable.contact_offline_icon;
        public static final int contact_online_icon = com.tencent.gamehelper.R.drawable.contact_online_icon;
        /**
         * dialog_round_left_right_selector, dialog_round_left_selector and
         * dialog_round_right_selector are three distinct drawable ids, and none can stand in for
         * another.
         */
        public static final int dialog_round_left_right_selector = com.tencent.gamehelper.R.drawable.dialog_round_left_right_selector;
        public static final int dialog_round_left_selector = com.tencent.gamehelper.R.drawable.dialog_round_left_selector;
        public static final int dialog_round_right_selector = com.tencent.gamehelper.R.drawable.dialog_round_right_selector;
        public static final int notify_social_online = com.tencent.gamehelper.R.drawable.notify_social_online;
        public static final int smoba_notify_offline = com.tencent.gamehelper.R.drawable.smoba_notify_offline;
        public static final int smoba_notify_online = com.tencent.gamehelper.R.drawable.smoba_notify_online;
    }
    /**
     * Second drawable holder. contact_female and contact_male repeat DrawableRes; every other name
     * appears only here.
     */
    public static final class DrawableRes2 {
        public static final int chat_action_right_selector = com.tencent.gamehelper.R.drawable.chat_action_right_selector;
        public static final int chat_action_single_selector = com.tencent.gamehelper.R.drawable.chat_action_single_selector;
        public static final int contact_female = com.tencent.gamehelper.R.drawable.contact_female;
        public static final int contact_male = com.tencent.gamehelper.R.drawable.contact_male;
        public static final int default_avatar_icon = com.tencent.gamehelper.R.drawable.default_avatar_icon;
        public static final int default_dialog_left_btn_selector = com.tencent.gamehelper.R.drawable.default_dialog_left_btn_selector;
        public static final int default_dialog_right_btn_selector = com.tencent.gamehelper.R.drawable.default_dialog_right_btn_selector;
        public static final int default_dialog_single_btn_shape = com.tencent.gamehelper.R.drawable.default_dialog_single_btn_shape;
        /**
         * empty is a drawable name, not a null or missing image. Its int is a real, non-zero
         * resource id like every other field here.
         */
        public static final int empty = com.tencent.gamehelper.R.drawable.empty;
        public static final int info_sub_pager_indicator_bg = com.tencent.gamehelper.R.drawable.info_sub_pager_indicator_bg;
        public static final int momont_content_link = com.tencent.gamehelper.R.drawable.momont_content_link;
        public static final int more_icon = com.tencent.gamehelper.R.drawable.more_icon;
        public static final int skin_checkbox_pic_checked = com.tencent.gamehelper.R.drawable.skin_checkbox_pic_checked;
        public static final int skin_checkbox_pic_unchecked = com.tencent.gamehelper.R.drawable.skin_checkbox_pic_unchecked;
        public static final int skin_title_list = com.tencent.gamehelper.R.drawable.skin_title_list;
        public static final int skin_vip_icon = com.tencent.gamehelper.R.drawable.skin_vip_icon;
        public static final int skin_web_loading = com.tencent.gamehelper.R.drawable.skin_web_loading;
    }
    /**
     * View ids, the largest holder, with fields in ASCII order of name (an underscore sorts before
     * lowercase letters). findViewById with one of these returns null unless the searched
     * hierarchy contains a view with that id. If the hierarchy holds two views with the same id,
     * the lookup returns the first one it reaches.
     */
    public static final class IdRes {
        /**
         * __tab_layout__ here and LayoutRes._tab_layout_ are resources of different kinds, with
         * double and single underscores respectively, so neither can stand in for the other.
         */
        public static final int __tab_layout__ = com.tencent.gamehelper.R.id.__tab_layout__;
        public static final int action_negative = com.tencent.gamehelper.R.id.action_negative;
        public static final int action_ok = com.tencent.gamehelper.R.id.action_ok;
        public static final int action_positive = com.tencent.gamehelper.R.id.action_positive;
        public static final int avatar = com.tencent.gamehelper.R.id.avatar;
        public static final int avatar_border = com.tencent.gamehelper.R.id.avatar_border;
        public static final int back = com.tencent.gamehelper.R.id.back;
        public static final int back_index = com.tencent.gamehelper.R.id.back_index;
        public static final int base_activity_container_view = com.tencent.gamehelper.R.id.base_activity_container_view;
        public static final int base_activity_show_slider = com.tencent.gamehelper.R.id.base_activity_show_slider;
        public static final int bottom_bar = com.tencent.gamehelper.R.id.bottom_bar;
        public static final int bottom_dialog_cancel = com.tencent.gamehelper.R.id.bottom_dialog_cancel;
        public static final int bottom_dialog_title = com.tencent.gamehelper.R.id.bottom_dialog_title;
        public static final int bottom_dialog_top_container = com.tencent.gamehelper.R.id.bottom_dialog_top_container;
        public static final int bottom_divider = com.tencent.gamehelper.R.id.bottom_divider;
        public static final int btn_known = com.tencent.gamehelper.R.id.btn_known;
        public static final int cf_common_role_desc_includeview = com.tencent.gamehelper.R.id.cf_common_role_desc_includeview;
        public static final int choose_container = com.tencent.gamehelper.R.id.choose_container;
        public static final int close = com.tencent.gamehelper.R.id.close;
        public static final int com_avatar_click = com.tencent.gamehelper.R.id.com_avatar_click;
        public static final int commit = com.tencent.gamehelper.R.id.commit;
        public static final int common_avatar_view = com.tencent.gamehelper.R.id.common_avatar_view;
        public static final int common_extra_desc = com.tencent.gamehelper.R.id.common_extra_desc;
        public static final int common_nickname_view = com.tencent.gamehelper.R.id.common_nickname_view;
        public static final int common_role_desc = com.tencent.gamehelper.R.id.common_role_desc;
        public static final int content_frame = com.tencent.gamehelper.R.id.content_frame;
        public static final int content_layout = com.tencent.gamehelper.R.id.content_layout;
        public static final int content_tip = com.tencent.gamehelper.R.id.content_tip;
        public static final int custom_view_container = com.tencent.gamehelper.R.id.custom_view_container;
        public static final int dialog_action_container = com.tencent.gamehelper.R.id.dialog_action_container;
        public static final int dialog_btn_divider = com.tencent.gamehelper.R.id.dialog_btn_divider;
        public static final int dialog_content = com.tencent.gamehelper.R.id.dialog_content;
        public static final int dialog_item_text = com.tencent.gamehelper.R.id.dialog_item_text;
        public static final int dialog_items = com.tencent.gamehelper.R.id.dialog_items;
        public static final int dialog_title = com.tencent.gamehelper.R.id.dialog_title;
        /**
         * divider plus divider1 to divider4 are five distinct ids. divider is also read by
         * com.tencent.gamehelper.base.resources.AppResource.ViewIds.divider with the same value.
         */
        public static final int divider = com.tencent.gamehelper.R.id.divider;
        public static final int divider1 = com.tencent.gamehelper.R.id.divider1;
        public static final int divider2 = com.tencent.gamehelper.R.id.divider2;
        public static final int divider3 = com.tencent.gamehelper.R.id.divider3;
        public static final int divider4 = com.tencent.gamehelper.R.id.divider4;
        public static final int empty_swipe_refresh_view = com.tencent.gamehelper.R.id.empty_swipe_refresh_view;
        public static final int extra_text = com.tencent.gamehelper.R.id.extra_text;
        /**
         * The flN_avatarK ids follow one pattern: for each N from 1 to 5 there are fields for K =
         * 1 to N, giving 1 + 2 + 3 + 4 + 5 = 15 ids in all. Each must exist as a view id for its
         * line to compile.
         */
        public static final int fl1_avatar1 = com.tencent.gamehelper.R.id.fl1_avatar1;
        public static final int fl2_avatar1 = com.tencent.gamehelper.R.id.fl2_avatar1;
        public static final int fl2_avatar2 = com.tencent.gamehelper.R.id.fl2_avatar2;
        public static final int fl3_avatar1 = com.tencent.gamehelper.R.id.fl3_avatar1;
        public static final int fl3_avatar2 = com.tencent.gamehelper.R.id.fl3_avatar2;
        public static final int fl3_avatar3 = com.tencent.gamehelper.R.id.fl3_avatar3;
        public static final int fl4_avatar1 = com.tencent.gamehelper.R.id.fl4_avatar1;
        public static final int fl4_avatar2 = com.tencent.gamehelper.R.id.fl4_avatar2;
        public static final int fl4_avatar3 = com.tencent.gamehelper.R.id.fl4_avatar3;
        public static final int fl4_avatar4 = com.tencent.gamehelper.R.id.fl4_avatar4;
        public static final int fl5_avatar1 = com.tencent.gamehelper.R.id.fl5_avatar1;
        public static final int fl5_avatar2 = com.tencent.gamehelper.R.id.fl5_avatar2;
        public static final int fl5_avatar3 = com.tencent.gamehelper.R.id.fl5_avatar3;
        public static final int fl5_avatar4 = com.tencent.gamehelper.R.id.fl5_avatar4;
        public static final int fl5_avatar5 = com.tencent.gamehelper.R.id.fl5_avatar5;
        /**
         * fl_1 to fl_4 and fl_more are five further ids, separate from the flN_avatarK set despite
         * the shared fl prefix.
         */
        public static final int fl_1 = com.tencent.gamehelper.R.id.fl_1;
        public static final int fl_2 = com.tencent.gamehelper.R.id.fl_2;
        public static final int fl_3 = com.tencent.gamehelper.R.id.fl_3;
        public static final int fl_4 = com.tencent.gamehelper.R.id.fl_4;
        public static final int fl_more = com.tencent.gamehelper.R.id.fl_more;
        public static final int footer_search_progress = com.tencent.gamehelper.R.id.footer_search_progress;
        public static final int footer_search_text = com.tencent.gamehelper.R.id.footer_search_text;
        public static final int fragment_container = com.tencent.gamehelper.R.id.fragment_container;
        /**
         * funcation, function_left, function_tip and funtion1 to funtion5 are eight distinct ids,
         * and each right-hand name must match its declaration exactly. funtion1 equals
         * com.tencent.gamehelper.base.res.AppResource.ViewIds.funtion1.
         */
        public static final int funcation = com.tencent.gamehelper.R.id.funcation;
        public static final int function_left = com.tencent.gamehelper.R.id.function_left;
        public static final int function_tip = com.tencent.gamehelper.R.id.function_tip;
        public static final int funtion1 = com.tencent.gamehelper.R.id.funtion1;
        public static final int funtion2 = com.tencent.gamehelper.R.id.funtion2;
        public static final int funtion3 = com.tencent.gamehelper.R.id.funtion3;
        public static final int funtion4 = com.tencent.gamehelper.R.id.funtion4;
        public static final int funtion5 = com.tencent.gamehelper.R.id.funtion5;
        public static final int gif_view = com.tencent.gamehelper.R.id.gif_view;
        public static final int image_data = com.tencent.gamehelper.R.id.image_data;
        public static final int item_title = com.tencent.gamehelper.R.id.item_title;
        public static final int iv_empty_img = com.tencent.gamehelper.R.id.iv_empty_img;
        public static final int iv_role_corner = com.tencent.gamehelper.R.id.iv_role_corner;
        public static final int left_btn = com.tencent.gamehelper.R.id.left_btn;
        public static final int listview_footer_view = com.tencent.gamehelper.R.id.listview_footer_view;
        public static final int ll_nothing_page = com.tencent.gamehelper.R.id.ll_nothing_page;
        public static final int medal_container = com.tencent.gamehelper.R.id.medal_container;
        public static final int message = com.tencent.gamehelper.R.id.message;
        public static final int message_container = com.tencent.gamehelper.R.id.message_container;
        public static final int more_menu = com.tencent.gamehelper.R.id.more_menu;
        public static final int nav_split = com.tencent.gamehelper.R.id.nav_split;
        public static final int negative_text = com.tencent.gamehelper.R.id.negative_text;
        public static final int nickname = com.tencent.gamehelper.R.id.nickname;
        public static final int nickname_group_container = com.tencent.gamehelper.R.id.nickname_group_container;
        public static final int ok_container = com.tencent.gamehelper.R.id.ok_container;
        public static final int online_layout = com.tencent.gamehelper.R.id.online_layout;
        public static final int online_state = com.tencent.gamehelper.R.id.online_state;
        public static final int online_text = com.tencent.gamehelper.R.id.online_text;
        /**
         * permission_calendar_layout, permission_camera_layout, permission_location_layout and
         * permission_mic_layout are four distinct ids next to permission_title.
         */
        public static final int permission_calendar_layout = com.tencent.gamehelper.R.id.permission_calendar_layout;
        public static final int permission_camera_layout = com.tencent.gamehelper.R.id.permission_camera_layout;
        public static final int permission_location_layout = com.tencent.gamehelper.R.id.permission_location_layout;
        public static final int permission_mic_layout = com.tencent.gamehelper.R.id.permission_mic_layout;
        public static final int permission_title = com.tencent.gamehelper.R.id.permission_title;
        public static final int photo_indicator = com.tencent.gamehelper.R.id.photo_indicator;
        /**
         * photo_view_pager and photoview_widget differ only by an underscore, but they are
         * different ids and return different views.
         */
        public static final int photo_view_pager = com.tencent.gamehelper.R.id.photo_view_pager;
        public static final int photoview_widget = com.tencent.gamehelper.R.id.photoview_widget;
        public static final int positive_text = com.tencent.gamehelper.R.id.positive_text;
        public static final int progress_Bar = com.tencent.gamehelper.R.id.progress_Bar;
        public static final int right_btn = com.tencent.gamehelper.R.id.right_btn;
        public static final int role_desc = com.tencent.gamehelper.R.id.role_desc;
        public static final int role_desc_txt_1 = com.tencent.gamehelper.R.id.role_desc_txt_1;
        public static final int role_name = com.tencent.gamehelper.R.id.role_name;
        public static final int select_photo = com.tencent.gamehelper.R.id.select_photo;
        public static final int sex_state = com.tencent.gamehelper.R.id.sex_state;
        public static final int tab_indicator_layout_id = com.tencent.gamehelper.R.id.tab_indicator_layout_id;
        public static final int tab_indicator_text_id = com.tencent.gamehelper.R.id.tab_indicator_text_id;
        public static final int tgt_custom_title_view = com.tencent.gamehelper.R.id.tgt_custom_title_view;
        public static final int tgt_id_small_avatar = com.tencent.gamehelper.R.id.tgt_id_small_avatar;
        public static final int tgt_id_title_menu = com.tencent.gamehelper.R.id.tgt_id_title_menu;
        public static final int tgt_title_nav_menu = com.tencent.gamehelper.R.id.tgt_title_nav_menu;
        public static final int title = com.tencent.gamehelper.R.id.title;
        public static final int title_container = com.tencent.gamehelper.R.id.title_container;
        public static final int title_desc = com.tencent.gamehelper.R.id.title_desc;
        public static final int title_divider = com.tencent.gamehelper.R.id.title_divider;
        public static final int title_layout = com.tencent.gamehelper.R.id.title_layout;
        public static final int toast_content = com.tencent.gamehelper.R.id.toast_content;
        public static final int toast_tip = com.tencent.gamehelper.R.id.toast_tip;
        public static final int toast_title = com.tencent.gamehelper.R.id.toast_title;
        public static final int toolbar = com.tencent.gamehelper.R.id.toolbar;
        public static final int top_bar = com.tencent.gamehelper.R.id.top_bar;
        public static final int triangle = com.tencent.gamehelper.R.id.triangle;
        public static final int tv_empty_tip = com.tencent.gamehelper.R.id.tv_empty_tip;
        public static final int tv_err_tip = com.tencent.gamehelper.R.id.tv_err_tip;
        public static final int tv_loading_tips = com.tencent.gamehelper.R.id.tv_loading_tips;
        public static final int tv_message = com.tencent.gamehelper.R.id.tv_message;
        public static final int tv_negative = com.tencent.gamehelper.R.id.tv_negative;
        public static final int tv_ok = com.tencent.gamehelper.R.id.tv_ok;
        public static final int tv_positive = com.tencent.gamehelper.R.id.tv_positive;
        public static final int tv_rolegameicon = com.tencent.gamehelper.R.id.tv_rolegameicon;
        public static final int tv_time_online = com.tencent.gamehelper.R.id.tv_time_online;
        public static final int tv_title = com.tencent.gamehelper.R.id.tv_title;
        public static final int user_level = com.tencent.gamehelper.R.id.user_level;
        public static final int vip_view = com.tencent.gamehelper.R.id.vip_view;
    }
    /**
     * Layout ids. loading_foot equals
     * com.tencent.gamehelper.base.res.AppResource.Layout2.loading_foot. A lookup with an IdRes
     * value after inflating a layout that does not declare that id returns null.
     */
    public static final class LayoutRes {
        public static final int _tab_layout_ = com.tencent.gamehelper.R.layout._tab_layout_;
        public static final int activity_base = com.tencent.gamehelper.R.layout.activity_base;
        public static final int activity_content = com.tencent.gamehelper.R.layout.activity_content;
        public static final int activity_fragment_container_layout = com.tencent.gamehelper.R.layout.activity_fragment_container_layout;
        public static final int bottom_dialog_item = com.tencent.gamehelper.R.layout.bottom_dialog_item;
        public static final int bottom_dialog_layout = com.tencent.gamehelper.R.layout.bottom_dialog_layout;
        public static final int center_text_toast_layout = com.tencent.gamehelper.R.layout.center_text_toast_layout;
        public static final int cf_com_nickname_view = com.tencent.gamehelper.R.layout.cf_com_nickname_view;
        public static final int cf_common_left_nickname_view = com.tencent.gamehelper.R.layout.cf_common_left_nickname_view;
        public static final int cf_common_role_desc = com.tencent.gamehelper.R.layout.cf_common_role_desc;
        public static final int chat_action_layout = com.tencent.gamehelper.R.layout.chat_action_layout;
        public static final int chat_right_nickname_view = com.tencent.gamehelper.R.layout.chat_right_nickname_view;
        public static final int common_avatar_view = com.tencent.gamehelper.R.layout.common_avatar_view;
        public static final int common_extra_desc = com.tencent.gamehelper.R.layout.common_extra_desc;
        public static final int common_left_nickname_view = com.tencent.gamehelper.R.layout.common_left_nickname_view;
        public static final int common_left_view = com.tencent.gamehelper.R.layout.common_left_view;
        public static final int common_role_desc = com.tencent.gamehelper.R.layout.common_role_desc;
        public static final int default_dialog_layout = com.tencent.gamehelper.R.layout.default_dialog_layout;
        public static final int dialog_customview_layout = com.tencent.gamehelper.R.layout.dialog_customview_layout;
        public static final int dialog_full_screen_bg_layout = com.tencent.gamehelper.R.layout.dialog_full_screen_bg_layout;
        public static final int dialog_item_layout = com.tencent.gamehelper.R.layout.dialog_item_layout;
        public static final int dialog_loading = com.tencent.gamehelper.R.layout.dialog_loading;
        public static final int dialog_normal_layout = com.tencent.gamehelper.R.layout.dialog_normal_layout;
        public static final int dialog_start_permission_tip = com.tencent.gamehelper.R.layout.dialog_start_permission_tip;
        public static final int dialog_tips_layout = com.tencent.gamehelper.R.layout.dialog_tips_layout;
        public static final int fragment_empty = com.tencent.gamehelper.R.layout.fragment_empty;
        public static final int img_toast_layout = com.tencent.gamehelper.R.layout.img_toast_layout;
        public static final int layout_dialog_normal = com.tencent.gamehelper.R.layout.layout_dialog_normal;
        public static final int load_exception = com.tencent.gamehelper.R.layout.load_exception;
        public static final int loading_foot = com.tencent.gamehelper.R.layout.loading_foot;
        public static final int loading_for_bgpageview = com.tencent.gamehelper.R.layout.loading_for_bgpageview;
        public static final int nothing_page = com.tencent.gamehelper.R.layout.nothing_page;
        public static final int old_title_bart_layout = com.tencent.gamehelper.R.layout.old_title_bart_layout;
        public static final int photo_choose_layout = com.tencent.gamehelper.R.layout.photo_choose_layout;
        public static final int photo_view = com.tencent.gamehelper.R.layout.photo_view;
        public static final int swipe_refresh_tips = com.tencent.gamehelper.R.layout.swipe_refresh_tips;
        public static final int view_stub = com.tencent.gamehelper.R.layout.view_stub;
        public static final int wgdialog_normal_layout = com.tencent.gamehelper.R.layout.wgdialog_normal_layout;
    }
    /**
     * String ids. config_icon_domain is read like any other string, through getString, and its
     * text is whatever the string resource declares for the current configuration.
     */
    public static final class StringRes {
        public static final int cancel = com.tencent.gamehelper.R.string.cancel;
        public static final int config_icon_domain = com.tencent.gamehelper.R.string.config_icon_domain;
    }
    /**
     * Style ids. transprarent_dialog equals
     * com.tencent.gamehelper.base.app.res.StyleRes.transprarent_dialog, since both read
     * R.style.transprarent_dialog. A style id only takes effect where it is passed, for example as
     * the theme argument of a Dialog constructor.
     */
    public static final class StyleRes {
        public static final int common_dialog = com.tencent.gamehelper.R.style.common_dialog;
        public static final int loading_dialog = com.tencent.gamehelper.R.style.loading_dialog;
        public static final int smoba_dialog = com.tencent.gamehelper.R.style.smoba_dialog;
        public static final int transprarent_dialog = com.tencent.gamehelper.R.style.transprarent_dialog;
        public static final int wegame_dialog = com.tencent.gamehelper.R.style.wegame_dialog;
    }
    /**
     * Styleable entries come in two kinds: an int[] listing attribute ids, and int fields giving a
     * position in that array. SlideDisableListView_child_height and
     * SlideDisableListView_display_item_num index into SlideDisableListView. A TypedArray from
     * obtainStyledAttributes(attrs, Styleable.SlideDisableListView) is read at those two
     * positions.
     */
    public static final class Styleable {
        /**
         * This field refers to the same int[] object as R.styleable.SlideDisableListView, because
         * assigning an array copies only the reference. Writing into its elements would change
         * what every reader of either name sees.
         */
        public static final int[] SlideDisableListView = com.tencent.gamehelper.R.styleable.SlideDisableListView;
        /**
         * An index is valid only with the array its name starts with. Passing it to a TypedArray
         * built from another array reads some other attribute or goes out of range.
         */
        public static final int SlideDisableListView_child_height = com.tencent.gamehelper.R.styleable.SlideDisableListView_child_height;
        public static final int SlideDisableListView_display_item_num = com.tencent.gamehelper.R.styleable.SlideDisableListView_display_item_num;
    }
    /**
     * StyleableRes holds six attribute arrays, each followed by its index fields. The counts are
     * CustomHorizontalListView one, IconPageIndicator two, TabPageIndicator thirteen,
     * TextViewTruncateGroup one, TextViewTruncateGroup_Layout one, and TitleNavMenu six.
     */
    public static final class StyleableRes {
        public static final int[] CustomHorizontalListView = com.tencent.gamehelper.R.styleable.CustomHorizontalListView;
        /**
         * A worked read: after TypedArray a = context.obtainStyledAttributes(attrs,
         * StyleableRes.CustomHorizontalListView), the typed getter for the attribute's format,
         * called with StyleableRes.CustomHorizontalListView_isRebound and a default, returns that
         * default when the attribute is not set. a.recycle() must follow once reading is done.
         */
        public static final int CustomHorizontalListView_isRebound = com.tencent.gamehelper.R.styleable.CustomHorizontalListView_isRebound;
        public static final int[] IconPageIndicator = com.tencent.gamehelper.R.styleable.IconPageIndicator;
        /**
         * IconPageIndicator_icon_leftmargin and IconPageIndicator_icon_rightmargin belong to
         * IconPageIndicator. They are not interchangeable with TabPageIndicator_leftMargin and
         * TabPageIndicator_rightMargin, which index a different array and keep their own case as
         * declared.
         */
        public static final int IconPageIndicator_icon_leftmargin = com.tencent.gamehelper.R.styleable.IconPageIndicator_icon_leftmargin;
        public static final int IconPageIndicator_icon_rightmargin = com.tencent.gamehelper.R.styleable.IconPageIndicator_icon_rightmargin;
        public static final int[] TabPageIndicator = com.tencent.gamehelper.R.styleable.TabPageIndicator;
        /**
         * Thirteen index fields, bgColor through wrapContent, all pair with the TabPageIndicator
         * array above. Reading one of them from a TypedArray built from another array returns an
         * unrelated attribute.
         */
        public static final int TabPageIndicator_bgColor = com.tencent.gamehelper.R.styleable.TabPageIndicator_bgColor;
        public static final int TabPageIndicator_bgImgShift = com.tencent.gamehelper.R.styleable.TabPageIndicator_bgImgShift;
        public static final int TabPageIndicator_btmDivider = com.tencent.gamehelper.R.styleable.TabPageIndicator_btmDivider;
        public static final int TabPageIndicator_btmDividerColor = com.tencent.gamehelper.R.styleable.TabPageIndicator_btmDividerColor;
        public static final int TabPageIndicator_btmDividerShift = com.tencent.gamehelper.R.styleable.TabPageIndicator_btmDividerShift;
        public static final int TabPageIndicator_leftMargin = com.tencent.gamehelper.R.styleable.TabPageIndicator_leftMargin;
        public static final int TabPageIndicator_normalTextColor = com.tencent.gamehelper.R.styleable.TabPageIndicator_normalTextColor;
        public static final int TabPageIndicator_normalTextSize = com.tencent.gamehelper.R.styleable.TabPageIndicator_normalTextSize;
        public static final int TabPageIndicator_rightMargin = com.tencent.gamehelper.R.styleable.TabPageIndicator_rightMargin;
        public static final int TabPageIndicator_selectTextColor = com.tencent.gamehelper.R.styleable.TabPageIndicator_selectTextColor;
        public static final int TabPageIndicator_selectTextSize = com.tencent.gamehelper.R.styleable.TabPageIndicator_selectTextSize;
        public static final int TabPageIndicator_tabMinWidth = com.tencent.gamehelper.R.styleable.TabPageIndicator_tabMinWidth;
        public static final int TabPageIndicator_wrapContent = com.tencent.gamehelper.R.styleable.TabPageIndicator_wrapContent;
        /**
         * TextViewTruncateGroup_maxLength indexes this array, while
         * TextViewTruncateGroup_Layout_truncate indexes the next one. Under the R naming rule an
         * index name is the array name, an underscore and the attribute name, and
         * TextViewTruncateGroup_Layout is the longer array name that prefixes it.
         */
        public static final int[] TextViewTruncateGroup = com.tencent.gamehelper.R.styleable.TextViewTruncateGroup;
        /**
         * A second array whose name extends the first. It is a separate int[], so its positions do
         * not line up with those of TextViewTruncateGroup.
         */
        public static final int[] TextViewTruncateGroup_Layout = com.tencent.gamehelper.R.styleable.TextViewTruncateGroup_Layout;
        public static final int TextViewTruncateGroup_Layout_truncate = com.tencent.gamehelper.R.styleable.TextViewTruncateGroup_Layout_truncate;
        public static final int TextViewTruncateGroup_maxLength = com.tencent.gamehelper.R.styleable.TextViewTruncateGroup_maxLength;
        /**
         * TitleNavMenu pairs with six index fields, avatarBorderColor through navType. Each is a
         * separate position in this one array and must be read from a TypedArray built from
         * TitleNavMenu.
         */
        public static final int[] TitleNavMenu = com.tencent.gamehelper.R.styleable.TitleNavMenu;
        public static final int TitleNavMenu_avatarBorderColor = com.tencent.gamehelper.R.styleable.TitleNavMenu_avatarBorderColor;
        public static final int TitleNavMenu_avatarBorderWidth = com.tencent.gamehelper.R.styleable.TitleNavMenu_avatarBorderWidth;
        public static final int TitleNavMenu_avatarSize = com.tencent.gamehelper.R.styleable.TitleNavMenu_avatarSize;
        public static final int TitleNavMenu_menuHeight = com.tencent.gamehelper.R.styleable.TitleNavMenu_menuHeight;
        public static final int TitleNavMenu_menuWidth = com.tencent.gamehelper.R.styleable.TitleNavMenu_menuWidth;
        public static final int TitleNavMenu_navType = com.tencent.gamehelper.R.styleable.TitleNavMenu_navType;
    }
}
