package com.tencent.wegame.map;

// Nested holders of resource constants for layouts and view ids.
public final class MapResources {

    /**
     * Holds layout resource ids. Each field is a static final int with a constant initializer, so
     * it is a compile-time constant. javac copies the number into every class that reads it, and a
     * changed value reaches a caller only once that caller is recompiled. The same rule lets these
     * fields serve as case labels in a switch. Every value here has the upper half 0x7f0b, while
     * every value in Id has 0x7f09, so no layout id equals a view id.
     */
    static public final class Layout2 {
        /**
         * This name has one underscore on each side. Id holds __tab_layout__ with two on each side
         * and a different value, 0x7f090011. The two are separate constants, so a spelling slip
         * picks the other holder's number or fails to compile, depending on which class is
         * qualified.
         */
        public static final int _tab_layout_ = 0x7f0b0000;
        public static final int abc_action_bar_title_item = 0x7f0b0001;
        public static final int abc_action_bar_up_container = 0x7f0b0002;
        public static final int abc_action_menu_item_layout = 0x7f0b0003;
        public static final int abc_action_menu_layout = 0x7f0b0004;
        public static final int abc_action_mode_bar = 0x7f0b0005;
        public static final int abc_action_mode_close_item_material = 0x7f0b0006;
        public static final int abc_activity_chooser_view = 0x7f0b0007;
        public static final int abc_activity_chooser_view_list_item = 0x7f0b0008;
        public static final int abc_alert_dialog_button_bar_material = 0x7f0b0009;
        public static final int abc_alert_dialog_material = 0x7f0b000a;
        public static final int abc_alert_dialog_title_material = 0x7f0b000b;
        public static final int abc_dialog_title_material = 0x7f0b000c;
        public static final int abc_expanded_menu_layout = 0x7f0b000d;
        public static final int abc_list_menu_item_checkbox = 0x7f0b000e;
        public static final int abc_list_menu_item_icon = 0x7f0b000f;
        public static final int abc_list_menu_item_layout = 0x7f0b0010;
        public static final int abc_list_menu_item_radio = 0x7f0b0011;
        public static final int abc_popup_menu_header_item_layout = 0x7f0b0012;
        public static final int abc_popup_menu_item_layout = 0x7f0b0013;
        public static final int abc_screen_content_include = 0x7f0b0014;
        public static final int abc_screen_simple = 0x7f0b0015;
        public static final int abc_screen_simple_overlay_action_mode = 0x7f0b0016;
        public static final int abc_screen_toolbar = 0x7f0b0017;
        public static final int abc_search_dropdown_item_icons_2line = 0x7f0b0018;
        public static final int abc_search_view = 0x7f0b0019;
        public static final int abc_select_dialog_material = 0x7f0b001a;
        /**
         * The low half jumps from 0x001a on the line above to 0x0035 here, and gaps like this
         * recur throughout the list. Ids are therefore not consecutive, and none may be derived
         * from a neighbour by adding an offset. For example, abc_select_dialog_material + 1 gives
         * 0x7f0b001b, which no field in this class holds.
         */
        public static final int activity_base = 0x7f0b0035;
        public static final int activity_content = 0x7f0b0045;
        public static final int activity_find_game_user = 0x7f0b004a;
        public static final int activity_fragment_container = 0x7f0b004b;
        public static final int activity_fragment_container_layout = 0x7f0b004c;
        public static final int activity_image_gallery = 0x7f0b0052;
        public static final int activity_map_download = 0x7f0b005c;
        public static final int activity_map_guide = 0x7f0b005d;
        public static final int activity_map_main = 0x7f0b005e;
        public static final int activity_overview_battle = 0x7f0b0078;
        public static final int activity_pubg_battle_detail = 0x7f0b0087;
        public static final int activity_pubg_battle_main = 0x7f0b0088;
        public static final int activity_pubg_overview_detail = 0x7f0b0089;
        public static final int activity_pubg_rank = 0x7f0b008b;
        public static final int activity_root = 0x7f0b0096;
        /**
         * bottom_dialog_item and bottom_dialog_layout are neighbours at 0x7f0b00c9 and 0x7f0b00ca,
         * but the next field jumps to 0x7f0b00ce. Adjacent names are not a sign of adjacent
         * values, so each must be referenced by name.
         */
        public static final int bottom_dialog_item = 0x7f0b00c9;
        public static final int bottom_dialog_layout = 0x7f0b00ca;
        public static final int center_text_toast_layout = 0x7f0b00ce;
        public static final int cf_com_nickname_view = 0x7f0b00d0;
        public static final int cf_common_left_nickname_view = 0x7f0b00d1;
        public static final int cf_common_role_desc = 0x7f0b00d2;
        public static final int chat_action_layout = 0x7f0b00dd;
        public static final int chat_emoji_layout = 0x7f0b00e7;
        public static final int chat_left_nickname_view = 0x7f0b00f1;
        public static final int chat_right_nickname_view = 0x7f0b0102;
        public static final int check_float_window_fail = 0x7f0b011b;
        public static final int comment_text_layout = 0x7f0b0141;
        /**
         * Id also has a field named common_avatar_view, with the value 0x7f090390 rather than the
         * 0x7f0b0149 here. The same clash holds for common_extra_desc, common_role_desc and
         * design_menu_item_action_area. Both sides are plain ints, so the compiler cannot catch a
         * layout value passed where a view id is expected, or the reverse. Always qualify the name
         * with its holder when both could be meant.
         */
        public static final int common_avatar_view = 0x7f0b0149;
        public static final int common_empty_view = 0x7f0b014d;
        public static final int common_extra_desc = 0x7f0b014e;
        public static final int common_left_nickname_view = 0x7f0b015a;
        public static final int common_left_view = 0x7f0b015b;
        public static final int common_role_desc = 0x7f0b015f;
        public static final int crop_image = 0x7f0b0177;
        public static final int default_dialog_layout = 0x7f0b017c;
        public static final int design_bottom_navigation_item = 0x7f0b017e;
        public static final int design_bottom_sheet_dialog = 0x7f0b017f;
        public static final int design_layout_snackbar = 0x7f0b0180;
        public static final int design_layout_snackbar_include = 0x7f0b0181;
        public static final int design_layout_tab_icon = 0x7f0b0182;
        public static final int design_layout_tab_text = 0x7f0b0183;
        public static final int design_menu_item_action_area = 0x7f0b0184;
        public static final int design_navigation_item = 0x7f0b0185;
        public static final int design_navigation_item_header = 0x7f0b0186;
        public static final int design_navigation_item_separator = 0x7f0b0187;
        public static final int design_navigation_item_subheader = 0x7f0b0188;
        public static final int design_navigation_menu = 0x7f0b0189;
        public static final int design_navigation_menu_item = 0x7f0b018a;
        public static final int design_text_input_password_icon = 0x7f0b018b;
        public static final int detect_float_window = 0x7f0b018c;
        public static final int dialog_customview_layout = 0x7f0b0193;
        public static final int dialog_full_screen_bg_layout = 0x7f0b0198;
        public static final int dialog_item_layout = 0x7f0b019d;
        public static final int dialog_item_layout_two = 0x7f0b019e;
        public static final int dialog_loading = 0x7f0b01a1;
        public static final int dialog_map_menu = 0x7f0b01a2;
        public static final int dialog_normal_layout = 0x7f0b01a5;
        public static final int dialog_progress = 0x7f0b01aa;
        public static final int dialog_start_permission_tip = 0x7f0b01b0;
        public static final int dialog_tips_layout = 0x7f0b01b1;
        public static final int download_notification = 0x7f0b01d5;
        public static final int float_header_pull_refresh_placeholder = 0x7f0b0214;
        public static final int fragment_emoji = 0x7f0b0232;
        public static final int fragment_empty = 0x7f0b0233;
        public static final int fragment_floating_header_multi_page = 0x7f0b0234;
        public static final int fragment_main_content = 0x7f0b024b;
        public static final int fragment_overview_battle = 0x7f0b025a;
        public static final int fragment_pubg_battle_main = 0x7f0b0266;
        public static final int fragment_rank_friend_list = 0x7f0b0269;
        public static final int fragment_rank_global_list = 0x7f0b026a;
        public static final int header_image_layout = 0x7f0b0297;
        public static final int image_folder_item = 0x7f0b02b3;
        public static final int image_folder_popupview = 0x7f0b02b4;
        public static final int image_select_camera_item = 0x7f0b02b7;
        public static final int image_select_layout = 0x7f0b02b8;
        public static final int image_select_left_time_item = 0x7f0b02b9;
        public static final int image_select_normal_empty_item = 0x7f0b02ba;
        public static final int image_select_normal_item = 0x7f0b02bb;
        public static final int image_select_right_empty_item = 0x7f0b02bc;
        public static final int img_toast_layout = 0x7f0b02bd;
        public static final int item_emoji = 0x7f0b02e7;
        public static final int layout_ability_card_line_view = 0x7f0b0339;
        public static final int layout_ability_item = 0x7f0b033a;
        public static final int layout_ability_item_container = 0x7f0b033b;
        public static final int layout_battle_detail_stat_item = 0x7f0b0340;
        public static final int layout_battle_detail_stat_item_with_icon = 0x7f0b0341;
        public static final int layout_battle_detail_stat_item_without_icon = 0x7f0b0342;
        public static final int layout_battle_item = 0x7f0b0343;
        public static final int layout_battle_navigation_bar = 0x7f0b0344;
        public static final int layout_battle_overview_tabview_group = 0x7f0b0348;
        public static final int layout_battle_overview_tabviewgroup_content = 0x7f0b0349;
        public static final int layout_common_tab = 0x7f0b0359;
        public static final int layout_dialog_normal = 0x7f0b035b;
        public static final int layout_filter_button_line_container = 0x7f0b036b;
        public static final int layout_filter_window = 0x7f0b036c;
        public static final int layout_filter_window_line_view = 0x7f0b036d;
        public static final int layout_filter_window_section_view = 0x7f0b036e;
        public static final int layout_floating_header_container = 0x7f0b036f;
        public static final int layout_horizontal_linearlayout_view_adapter = 0x7f0b037a;
        public static final int layout_horrizontal_node = 0x7f0b037b;
        public static final int layout_image_gallery_item = 0x7f0b037c;
        public static final int layout_list_view_header_container = 0x7f0b037e;
        public static final int layout_map_dis = 0x7f0b037f;
        public static final int layout_map_guide_item = 0x7f0b0380;
        public static final int layout_map_item = 0x7f0b0381;
        public static final int layout_map_main = 0x7f0b0382;
        public static final int layout_navigation_bar = 0x7f0b0384;
        public static final int layout_overview_ability_card = 0x7f0b0389;
        public static final int layout_overview_main_card = 0x7f0b038a;
        public static final int layout_overview_main_stat_item = 0x7f0b038b;
        public static final int layout_pubg_basic_overview_data = 0x7f0b0399;
        public static final int layout_pubg_basic_stat = 0x7f0b039a;
        public static final int layout_pubg_battle_detail_common = 0x7f0b039b;
        public static final int layout_pubg_battle_detail_share = 0x7f0b039c;
        public static final int layout_pubg_battle_empty_header = 0x7f0b039d;
        public static final int layout_pubg_battle_list_header = 0x7f0b039e;
        public static final int layout_pubg_login_entry = 0x7f0b039f;
        public static final int layout_pubg_mini_entry_panel = 0x7f0b03a0;
        public static final int layout_pubg_normal_entry_panel = 0x7f0b03a1;
        public static final int layout_pubg_normal_entry_panel_global = 0x7f0b03a2;
        public static final int layout_pubg_stat_item = 0x7f0b03a3;
        public static final int layout_pubg_tab = 0x7f0b03a4;
        public static final int layout_rank_friend_column = 0x7f0b03a7;
        public static final int layout_rank_global_column = 0x7f0b03a8;
        public static final int layout_rank_item = 0x7f0b03a9;
        public static final int layout_rank_no_friend = 0x7f0b03aa;
        public static final int layout_rank_no_login = 0x7f0b03ab;
        public static final int layout_rank_no_stream = 0x7f0b03ac;
        public static final int layout_rank_self_item = 0x7f0b03ad;
        public static final int layout_section_view = 0x7f0b03c0;
        public static final int layout_session_avatar = 0x7f0b03c3;
        public static final int layout_slide_view_pager = 0x7f0b03ca;
        public static final int layout_slide_view_pager_container = 0x7f0b03cb;
        public static final int layout_top_bar_filter = 0x7f0b03d8;
        public static final int layout_vertical_linearlayout_view_adapter = 0x7f0b03da;
        /**
         * This value, view_stub in this class and _view_stub_ in Id are three distinct numbers:
         * 0x7f0b03dc, 0x7f0b0583 and 0x7f09001e. Names that differ only by a prefix or by
         * underscores do not share a value.
         */
        public static final int layout_view_stub = 0x7f0b03dc;
        public static final int layout_zero_height_item = 0x7f0b03de;
        public static final int list_item_search_history = 0x7f0b03fa;
        public static final int listitem_pubg_recent_battle = 0x7f0b03ff;
        public static final int listitem_trivial_empty_item = 0x7f0b0402;
        public static final int load_exception = 0x7f0b0429;
        public static final int loading = 0x7f0b042a;
        public static final int loading_foot = 0x7f0b042b;
        public static final int loading_for_bgpageview = 0x7f0b042c;
        public static final int moment_tip_view = 0x7f0b0452;
        public static final int multi_image_selector_layout = 0x7f0b0456;
        public static final int nothing_page = 0x7f0b0484;
        public static final int notification_action = 0x7f0b0485;
        public static final int notification_action_tombstone = 0x7f0b0486;
        public static final int notification_media_action = 0x7f0b0488;
        public static final int notification_media_cancel_action = 0x7f0b0489;
        public static final int notification_template_big_media = 0x7f0b048a;
        public static final int notification_template_big_media_custom = 0x7f0b048b;
        public static final int notification_template_big_media_narrow = 0x7f0b048c;
        public static final int notification_template_big_media_narrow_custom = 0x7f0b048d;
        public static final int notification_template_custom_big = 0x7f0b048e;
        public static final int notification_template_icon_group = 0x7f0b048f;
        public static final int notification_template_lines_media = 0x7f0b0490;
        public static final int notification_template_media = 0x7f0b0491;
        public static final int notification_template_media_custom = 0x7f0b0492;
        public static final int notification_template_part_chronometer = 0x7f0b0493;
        public static final int notification_template_part_time = 0x7f0b0494;
        public static final int old_title_bart_layout = 0x7f0b049f;
        public static final int photo_choose_layout = 0x7f0b04af;
        public static final int photo_view = 0x7f0b04b4;
        public static final int pop_single_function_layout = 0x7f0b04bf;
        public static final int pull_to_refresh = 0x7f0b04cf;
        public static final int pull_to_refresh_header_horizontal = 0x7f0b04d0;
        public static final int pull_to_refresh_header_vertical = 0x7f0b04d1;
        public static final int select_dialog_item_material = 0x7f0b0503;
        public static final int select_dialog_multichoice_material = 0x7f0b0504;
        public static final int select_dialog_singlechoice_material = 0x7f0b0505;
        public static final int status_bar_placeholder = 0x7f0b0547;
        public static final int support_simple_spinner_dropdown_item = 0x7f0b0557;
        public static final int swipe_refresh_tips = 0x7f0b0559;
        public static final int swipeback_layout = 0x7f0b055a;
        public static final int title_bar_custom_view = 0x7f0b0561;
        public static final int title_gradient_bg_layout = 0x7f0b0564;
        public static final int title_nav_menu = 0x7f0b0565;
        public static final int toast_container = 0x7f0b0566;
        public static final int toolbar_layout = 0x7f0b0568;
        public static final int tooltip = 0x7f0b056b;
        public static final int view_stub = 0x7f0b0583;
        public static final int vip_toast_layout = 0x7f0b0586;
        public static final int wg_pull_to_refresh_header_vertical = 0x7f0b058e;
        public static final int wgdialog_normal_layout = 0x7f0b058f;
    }

    /**
     * Holds view ids, all with the upper half 0x7f09. As in Layout2, each field is a compile-time
     * constant that is copied into its readers, so editing a number here has no effect on classes
     * that were compiled against the old one until they are rebuilt. Values rise in the same order
     * as the names, but the sequence has gaps, so a list position says nothing about a value.
     */
    static public final class Id {
        public static final int __tab_layout__ = 0x7f090011;
        /**
         * The ids from here through _view_stub_ run without a gap from 0x7f090012 to 0x7f09001e,
         * while the next field, action0, jumps to 0x7f090042. The unbroken run holds only for
         * these names, so it cannot be extended by arithmetic. The names ending in _tag_ are
         * ordinary ids with the top byte 0x7f. View.setTag(int, Object) accepts such a value as a
         * key, because it rejects only keys whose top byte is below 2.
         */
        public static final int _common_adapter_view_holder_tag_ = 0x7f090012;
        public static final int _fragment_container_ = 0x7f090013;
        public static final int _item_position_tag_ = 0x7f090014;
        public static final int _item_view_type_tag_ = 0x7f090015;
        public static final int _list_view_ = 0x7f090016;
        public static final int _placeholder_view_ = 0x7f090017;
        public static final int _slide_bottom_dark_bar_view_ = 0x7f090018;
        public static final int _slide_inner_container_view_ = 0x7f090019;
        public static final int _slide_page_view_holder_tag_ = 0x7f09001a;
        public static final int _slide_pager_indicator_view_ = 0x7f09001b;
        public static final int _slide_viewpager_view_ = 0x7f09001c;
        public static final int _view_adapter_view_holder_tag_ = 0x7f09001d;
        public static final int _view_stub_ = 0x7f09001e;
        public static final int action0 = 0x7f090042;
        public static final int actionView = 0x7f090043;
        public static final int action_bar = 0x7f090044;
        public static final int action_bar_activity_content = 0x7f090045;
        public static final int action_bar_container = 0x7f090047;
        public static final int action_bar_root = 0x7f090048;
        public static final int action_bar_spinner = 0x7f090049;
        public static final int action_bar_subtitle = 0x7f09004a;
        public static final int action_bar_title = 0x7f09004b;
        public static final int action_container = 0x7f09004c;
        public static final int action_context_bar = 0x7f09004d;
        public static final int action_divider = 0x7f09004e;
        public static final int action_image = 0x7f09004f;
        public static final int action_menu_divider = 0x7f090050;
        public static final int action_menu_presenter = 0x7f090051;
        public static final int action_mode_bar = 0x7f090052;
        public static final int action_mode_bar_stub = 0x7f090053;
        public static final int action_mode_close_button = 0x7f090054;
        public static final int action_negative = 0x7f090056;
        public static final int action_ok = 0x7f090057;
        public static final int action_positive = 0x7f090058;
        public static final int action_text = 0x7f09005a;
        public static final int actions = 0x7f09005d;
        public static final int activity = 0x7f090065;
        public static final int activity_chooser_view_content = 0x7f090067;
        /**
         * Short generic names such as add, all, always, app, auto and async are ids like every
         * other field here. Each is unique within Id only, and must not be mixed with a layout
         * value that happens to be read from Layout2.
         */
        public static final int add = 0x7f09007a;
        public static final int alertTitle = 0x7f0900a3;
        public static final int all = 0x7f0900a4;
        public static final int always = 0x7f0900a9;
        public static final int app = 0x7f0900bb;
        public static final int app_icon = 0x7f0900bc;
        public static final int area_ranking_tv = 0x7f0900ce;
        public static final int arrow = 0x7f0900d5;
        public static final int async = 0x7f0900e0;
        public static final int auto = 0x7f0900ec;
        public static final int avatar = 0x7f0900f4;
        public static final int avatar_border = 0x7f0900f8;
        public static final int avatar_relationType = 0x7f090102;
        public static final int avatar_teamType = 0x7f090103;
        public static final int average_damage_tv = 0x7f090108;
        public static final int average_kd_tv = 0x7f090109;
        public static final int average_kill_tv = 0x7f09010a;
        /**
         * back and back_index are separate ids, 0x7f09010b and 0x7f09010e, with other values
         * between them. A shared prefix never implies neighbouring numbers in this class.
         */
        public static final int back = 0x7f09010b;
        public static final int back_index = 0x7f09010e;
        public static final int base_activity_container_view = 0x7f09011f;
        public static final int base_activity_root_layout = 0x7f090120;
        public static final int base_activity_show_slider = 0x7f090121;
        public static final int basic = 0x7f090124;
        public static final int battle_num_tv = 0x7f09013b;
        public static final int battle_type_tv = 0x7f09014a;
        public static final int beginning = 0x7f09014e;
        public static final int blocking = 0x7f090167;
        public static final int bn_confirm_selection = 0x7f09016a;
        public static final int bn_left_option = 0x7f09016b;
        public static final int bn_middle_option = 0x7f09016c;
        public static final int bn_reset_selection = 0x7f09016d;
        public static final int bn_right_option = 0x7f09016e;
        public static final int bottom = 0x7f090177;
        public static final int bottom_bar = 0x7f09017a;
        public static final int bottom_dialog_cancel = 0x7f09017c;
        public static final int bottom_dialog_title = 0x7f09017d;
        public static final int bottom_dialog_top_container = 0x7f09017e;
        public static final int bottom_divider = 0x7f09017f;
        public static final int bottom_menu = 0x7f09018a;
        public static final int bt_cancel = 0x7f09019e;
        public static final int bt_strategy = 0x7f0901a6;
        public static final int btn_known = 0x7f0901c1;
        public static final int btn_map_cancel;
        public static final int btn_map_desc;
        public static final int btn_map_offline;
        public static final int btn_map_refresh;
        public static final int btn_map_share;
        public static final int buttonPanel = 0x7f0901e7;
        public static final int cancel_action = 0x7f090214;
        public static final int cancel_download = 0x7f090216;
        public static final int card_container = 0x7f09021b;
        public static final int category_btn = 0x7f090220;
        public static final int center = 0x7f090237;
        /**
         * This id differs from Layout2.cf_common_role_desc, which is 0x7f0b00d2, and from
         * Id.common_role_desc, which is 0x7f09039d. Each of the three is its own constant.
         */
        public static final int cf_common_role_desc_includeview = 0x7f09023d;
        public static final int chains = 0x7f09027c;
        public static final int chat_emoji_dice = 0x7f090299;
        public static final int checkbox = 0x7f0902d6;
        public static final int checkmark = 0x7f0902d8;
        public static final int choose_container = 0x7f0902dc;
        public static final int chronometer = 0x7f0902de;
        public static final int clamp = 0x7f09031a;
        public static final int clear_history_tv = 0x7f090326;
        public static final int click_remove = 0x7f090329;
        public static final int clip_image_layout = 0x7f09032c;
        public static final int clip_image_ok_btn = 0x7f09032d;
        public static final int close = 0x7f090333;
        public static final int collapseActionView = 0x7f090355;
        public static final int com_avatar_click = 0x7f09035c;
        public static final int commit = 0x7f09038e;
        /**
         * Same name as Layout2.common_avatar_view but a different number, 0x7f090390 against
         * 0x7f0b0149. This is the view id, for use where a view is looked up by id.
         */
        public static final int common_avatar_view = 0x7f090390;
        public static final int common_extra_desc = 0x7f090393;
        public static final int common_nickname_view = 0x7f090399;
        public static final int common_role_desc = 0x7f09039d;
        public static final int container = 0x7f0903c4;
        public static final int content = 0x7f0903c7;
        public static final int contentFrame = 0x7f0903c8;
        public static final int contentPanel = 0x7f0903c9;
        public static final int content_frame = 0x7f0903d0;
        public static final int content_id = 0x7f0903d3;
        public static final int content_layout = 0x7f0903d4;
        public static final int content_placeholder_stub = 0x7f0903d7;
        public static final int content_tip = 0x7f0903d9;
        public static final int coordinator = 0x7f0903e0;
        public static final int cover = 0x7f090416;
        public static final int custom = 0x7f090422;
        public static final int customPanel = 0x7f090423;
        public static final int custom_view_container = 0x7f090425;
        public static final int decor_content_parent = 0x7f09043b;
        public static final int default_activity_button = 0x7f09043c;
        public static final int desc_op_tv = 0x7f09044d;
        public static final int description = 0x7f090454;
        public static final int design_bottom_sheet = 0x7f090455;
        public static final int design_menu_item_action_area = 0x7f090456;
        public static final int design_menu_item_action_area_stub = 0x7f090457;
        public static final int design_menu_item_text = 0x7f090458;
        public static final int design_navigation_view = 0x7f090459;
        public static final int dialog_action_container = 0x7f09045d;
        public static final int dialog_btn_divider = 0x7f09045e;
        public static final int dialog_content = 0x7f09045f;
        public static final int dialog_item_text = 0x7f090460;
        public static final int dialog_item_text_right = 0x7f090461;
        public static final int dialog_items = 0x7f090462;
        public static final int dialog_title = 0x7f090464;
        public static final int disableHome = 0x7f090467;
        /**
         * divider and divider1 through divider4 happen to take the consecutive values 0x7f090477
         * to 0x7f09047b. Code should still name each one rather than count from divider, since
         * nothing here ties the values to stay adjacent.
         */
        public static final int divider = 0x7f090477;
        public static final int divider1 = 0x7f090478;
        public static final int divider2 = 0x7f090479;
        public static final int divider3 = 0x7f09047a;
        public static final int divider4 = 0x7f09047b;
    }
}
