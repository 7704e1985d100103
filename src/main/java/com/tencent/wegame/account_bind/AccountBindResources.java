/*
 * Holds fixed int values under names, split across four nested final holder classes that have no
 * methods and no instance state, so callers reach every value as a static field such as
 * AccountBindResources.IdRes.title. Most fields get their value in the declaration and are
 * compile-time constants, which javac copies into each class that reads them. A few fields per
 * nested class are declared blank and set in that class's static initializer, so they are read at
 * run time, and the first such read runs the initializer. Each nested class initializes separately
 * from the others and from the outer class. Within each class the listed values rise in the same
 * order as the names, as the checks below trace.
 */
package com.tencent.wegame.account_bind;

/**
 * The outer class is final and declares no constructor, so Java gives it a default public one. An
 * instance holds no fields of its own and offers nothing beyond what the static nested classes
 * already expose.
 */
public final class AccountBindResources {

    /**
     * LayoutRes values run from 2131427328 at the first entry to 2131428751 at the last. That band
     * sits above every IdRes value and below every StringRes value, so a number taken from here
     * never equals one taken from those classes. Two fields, activity_account_setting and
     * activity_steam_bind, are blank finals filled in by the static block at the end of the class.
     */
    public static final class LayoutRes {
        /**
         * Each initialized field here is a constant variable, so a class that reads
         * LayoutRes._tab_layout_ keeps the literal in its own bytecode. Editing a number in this
         * file has no effect on that caller until the caller is compiled again. From here through
         * abc_select_dialog_material the values are consecutive, 2131427328 to 2131427354, which
         * is 27 entries with no gaps.
         */
        public static final int _tab_layout_ = 2131427328;
        public static final int abc_action_bar_title_item = 2131427329;
        public static final int abc_action_bar_up_container = 2131427330;
        public static final int abc_action_menu_item_layout = 2131427331;
        public static final int abc_action_menu_layout = 2131427332;
        public static final int abc_action_mode_bar = 2131427333;
        public static final int abc_action_mode_close_item_material = 2131427334;
        public static final int abc_activity_chooser_view = 2131427335;
        public static final int abc_activity_chooser_view_list_item = 2131427336;
        public static final int abc_alert_dialog_button_bar_material = 2131427337;
        public static final int abc_alert_dialog_material = 2131427338;
        public static final int abc_alert_dialog_title_material = 2131427339;
        public static final int abc_dialog_title_material = 2131427340;
        public static final int abc_expanded_menu_layout = 2131427341;
        public static final int abc_list_menu_item_checkbox = 2131427342;
        public static final int abc_list_menu_item_icon = 2131427343;
        public static final int abc_list_menu_item_layout = 2131427344;
        public static final int abc_list_menu_item_radio = 2131427345;
        public static final int abc_popup_menu_header_item_layout = 2131427346;
        public static final int abc_popup_menu_item_layout = 2131427347;
        public static final int abc_screen_content_include = 2131427348;
        public static final int abc_screen_simple = 2131427349;
        public static final int abc_screen_simple_overlay_action_mode = 2131427350;
        public static final int abc_screen_toolbar = 2131427351;
        public static final int abc_search_dropdown_item_icons_2line = 2131427352;
        public static final int abc_search_view = 2131427353;
        public static final int abc_select_dialog_material = 2131427354;
        /**
         * Declared without a value, so this field is not a constant variable. It cannot be a
         * switch case label or an annotation element value, and every read goes through the field
         * at run time. The value is set in the static block below, and the compiler rejects the
         * class if that assignment is removed or made twice.
         */
        public static final int activity_account_setting;
        public static final int activity_base = 2131427381;
        public static final int activity_content = 2131427397;
        public static final int activity_find_game_user = 2131427402;
        public static final int activity_fragment_container = 2131427403;
        public static final int activity_fragment_container_layout = 2131427404;
        public static final int activity_image_gallery = 2131427410;
        public static final int activity_overview_battle = 2131427448;
        public static final int activity_pubg_battle_detail = 2131427463;
        public static final int activity_pubg_battle_main = 2131427464;
        public static final int activity_pubg_overview_detail = 2131427465;
        public static final int activity_pubg_rank = 2131427467;
        public static final int activity_root = 2131427478;
        /**
         * Same blank-final pattern as activity_account_setting. Its assigned value, 2131427490,
         * falls between activity_root at 2131427478 and bottom_dialog_item at 2131427529, so the
         * rise of values in name order holds here too.
         */
        public static final int activity_steam_bind;
        public static final int bottom_dialog_item = 2131427529;
        public static final int bottom_dialog_layout = 2131427530;
        public static final int center_text_toast_layout = 2131427534;
        public static final int cf_com_nickname_view = 2131427536;
        public static final int cf_common_left_nickname_view = 2131427537;
        public static final int cf_common_role_desc = 2131427538;
        public static final int chat_action_layout = 2131427549;
        public static final int chat_emoji_layout = 2131427559;
        public static final int chat_left_nickname_view = 2131427569;
        public static final int chat_right_nickname_view = 2131427586;
        public static final int check_float_window_fail = 2131427611;
        public static final int comment_text_layout = 2131427649;
        public static final int common_avatar_view = 2131427657;
        public static final int common_empty_view = 2131427661;
        public static final int common_extra_desc = 2131427662;
        public static final int common_left_nickname_view = 2131427674;
        public static final int common_left_view = 2131427675;
        public static final int common_role_desc = 2131427679;
        public static final int crop_image = 2131427703;
        public static final int default_dialog_layout = 2131427708;
        /**
         * From design_bottom_navigation_item to design_text_input_password_icon, the 14 entries
         * take consecutive values 2131427710 to 2131427723. detect_float_window continues the run
         * at 2131427724.
         */
        public static final int design_bottom_navigation_item = 2131427710;
        public static final int design_bottom_sheet_dialog = 2131427711;
        public static final int design_layout_snackbar = 2131427712;
        public static final int design_layout_snackbar_include = 2131427713;
        public static final int design_layout_tab_icon = 2131427714;
        public static final int design_layout_tab_text = 2131427715;
        public static final int design_menu_item_action_area = 2131427716;
        public static final int design_navigation_item = 2131427717;
        public static final int design_navigation_item_header = 2131427718;
        public static final int design_navigation_item_separator = 2131427719;
        public static final int design_navigation_item_subheader = 2131427720;
        public static final int design_navigation_menu = 2131427721;
        public static final int design_navigation_menu_item = 2131427722;
        public static final int design_text_input_password_icon = 2131427723;
        public static final int detect_float_window = 2131427724;
        public static final int dialog_customview_layout = 2131427731;
        public static final int dialog_full_screen_bg_layout = 2131427736;
        public static final int dialog_item_layout = 2131427741;
        public static final int dialog_item_layout_two = 2131427742;
        public static final int dialog_loading = 2131427745;
        public static final int dialog_normal_layout = 2131427749;
        public static final int dialog_progress = 2131427754;
        public static final int dialog_start_permission_tip = 2131427760;
        public static final int dialog_tips_layout = 2131427761;
        public static final int download_notification = 2131427797;
        public static final int float_header_pull_refresh_placeholder = 2131427860;
        public static final int fragment_emoji = 2131427890;
        public static final int fragment_empty = 2131427891;
        public static final int fragment_floating_header_multi_page = 2131427892;
        public static final int fragment_main_content = 2131427915;
        public static final int fragment_overview_battle = 2131427930;
        public static final int fragment_pubg_battle_main = 2131427942;
        public static final int fragment_rank_friend_list = 2131427945;
        public static final int fragment_rank_global_list = 2131427946;
        public static final int header_image_layout = 2131427991;
        public static final int image_folder_item = 2131428019;
        public static final int image_folder_popupview = 2131428020;
        public static final int image_select_camera_item = 2131428023;
        public static final int image_select_layout = 2131428024;
        public static final int image_select_left_time_item = 2131428025;
        public static final int image_select_normal_empty_item = 2131428026;
        public static final int image_select_normal_item = 2131428027;
        public static final int image_select_right_empty_item = 2131428028;
        public static final int img_toast_layout = 2131428029;
        public static final int item_emoji = 2131428071;
        public static final int layout_ability_card_line_view = 2131428153;
        public static final int layout_ability_item = 2131428154;
        public static final int layout_ability_item_container = 2131428155;
        public static final int layout_battle_detail_stat_item = 2131428160;
        public static final int layout_battle_detail_stat_item_with_icon = 2131428161;
        public static final int layout_battle_detail_stat_item_without_icon = 2131428162;
        public static final int layout_battle_item = 2131428163;
        public static final int layout_battle_navigation_bar = 2131428164;
        public static final int layout_battle_overview_tabview_group = 2131428168;
        public static final int layout_battle_overview_tabviewgroup_content = 2131428169;
        public static final int layout_common_tab = 2131428185;
        public static final int layout_dialog_normal = 2131428187;
        public static final int layout_filter_button_line_container = 2131428203;
        public static final int layout_filter_window = 2131428204;
        public static final int layout_filter_window_line_view = 2131428205;
        public static final int layout_filter_window_section_view = 2131428206;
        public static final int layout_floating_header_container = 2131428207;
        public static final int layout_horizontal_linearlayout_view_adapter = 2131428218;
        public static final int layout_image_gallery_item = 2131428220;
        public static final int layout_list_view_header_container = 2131428222;
        public static final int layout_navigation_bar = 2131428228;
        public static final int layout_overview_ability_card = 2131428233;
        public static final int layout_overview_main_card = 2131428234;
        public static final int layout_overview_main_stat_item = 2131428235;
        public static final int layout_pubg_basic_overview_data = 2131428249;
        public static final int layout_pubg_basic_stat = 2131428250;
        public static final int layout_pubg_battle_detail_common = 2131428251;
        public static final int layout_pubg_battle_detail_share = 2131428252;
        public static final int layout_pubg_battle_empty_header = 2131428253;
        public static final int layout_pubg_battle_list_header = 2131428254;
        public static final int layout_pubg_login_entry = 2131428255;
        public static final int layout_pubg_mini_entry_panel = 2131428256;
        public static final int layout_pubg_normal_entry_panel = 2131428257;
        public static final int layout_pubg_normal_entry_panel_global = 2131428258;
        public static final int layout_pubg_stat_item = 2131428259;
        public static final int layout_pubg_tab = 2131428260;
        public static final int layout_rank_friend_column = 2131428263;
        public static final int layout_rank_global_column = 2131428264;
        public static final int layout_rank_item = 2131428265;
        public static final int layout_rank_no_friend = 2131428266;
        public static final int layout_rank_no_login = 2131428267;
        public static final int layout_rank_no_stream = 2131428268;
        public static final int layout_rank_self_item = 2131428269;
        public static final int layout_section_view = 2131428288;
        public static final int layout_session_avatar = 2131428291;
        public static final int layout_slide_view_pager = 2131428298;
        public static final int layout_slide_view_pager_container = 2131428299;
        public static final int layout_top_bar_filter = 2131428312;
        public static final int layout_vertical_linearlayout_view_adapter = 2131428314;
        public static final int layout_view_stub = 2131428316;
        public static final int layout_zero_height_item = 2131428318;
        public static final int list_item_search_history = 2131428346;
        public static final int listitem_pubg_recent_battle = 2131428351;
        public static final int listitem_trivial_empty_item = 2131428354;
        public static final int load_exception = 2131428393;
        public static final int loading = 2131428394;
        public static final int loading_foot = 2131428395;
        public static final int loading_for_bgpageview = 2131428396;
        public static final int moment_tip_view = 2131428434;
        public static final int multi_image_selector_layout = 2131428438;
        public static final int nothing_page = 2131428484;
        public static final int notification_action = 2131428485;
        public static final int notification_action_tombstone = 2131428486;
        public static final int notification_media_action = 2131428488;
        public static final int notification_media_cancel_action = 2131428489;
        public static final int notification_template_big_media = 2131428490;
        public static final int notification_template_big_media_custom = 2131428491;
        public static final int notification_template_big_media_narrow = 2131428492;
        public static final int notification_template_big_media_narrow_custom = 2131428493;
        public static final int notification_template_custom_big = 2131428494;
        public static final int notification_template_icon_group = 2131428495;
        public static final int notification_template_lines_media = 2131428496;
        public static final int notification_template_media = 2131428497;
        public static final int notification_template_media_custom = 2131428498;
        public static final int notification_template_part_chronometer = 2131428499;
        public static final int notification_template_part_time = 2131428500;
        public static final int old_title_bart_layout = 2131428511;
        public static final int photo_choose_layout = 2131428527;
        public static final int photo_view = 2131428532;
        public static final int pop_single_function_layout = 2131428543;
        public static final int pull_to_refresh = 2131428559;
        public static final int pull_to_refresh_header_horizontal = 2131428560;
        public static final int pull_to_refresh_header_vertical = 2131428561;
        public static final int select_dialog_item_material = 2131428611;
        public static final int select_dialog_multichoice_material = 2131428612;
        public static final int select_dialog_singlechoice_material = 2131428613;
        public static final int status_bar_placeholder = 2131428679;
        public static final int support_simple_spinner_dropdown_item = 2131428695;
        public static final int swipe_refresh_tips = 2131428697;
        public static final int swipeback_layout = 2131428698;
        public static final int title_bar_custom_view = 2131428705;
        public static final int title_gradient_bg_layout = 2131428708;
        public static final int title_nav_menu = 2131428709;
        public static final int toast_container = 2131428710;
        public static final int toolbar_layout = 2131428712;
        public static final int tooltip = 2131428715;
        public static final int view_stub = 2131428739;
        public static final int vip_toast_layout = 2131428742;
        public static final int wg_pull_to_refresh_header_vertical = 2131428750;
        /**
         * Last and highest entry of LayoutRes, 2131428751. The two static-block values, 2131427372
         * and 2131427490, both lie inside the band that begins at 2131427328.
         */
        public static final int wgdialog_normal_layout = 2131428751;

        static {
            // Runs when LayoutRes is initialized, for example on the first read of
            // activity_account_setting or activity_steam_bind; reads of the inlined constants do
            // not trigger it. The value 2131427372 lands between abc_select_dialog_material at
            // 2131427354 and activity_base at 2131427381, which matches the field's place by name.
            activity_account_setting = 2131427372;
            // Both assignments sit in one static block, so the two fields become set together.
            // Under the JVM's class initialization locking, a second thread that reads either
            // field waits until the block has finished.
            activity_steam_bind = 2131427490;
        }
    }

    /**
     * IdRes values run from 2131296273 at the first entry to 2131301186 at the last. Seven fields
     * are blank finals filled in by the static block at the end: go_bind_tv, has_bind_area_ll,
     * not_bind_area_ll, unbind_account_tv, user_head_iv, user_role_name_tv and user_steam_info_tv.
     */
    public static final class IdRes {
        /**
         * Names that begin with an underscore come ahead of names that begin with a letter. That
         * is why the 14 underscore entries open the list, with consecutive values from 2131296273
         * to 2131296286.
         */
        public static final int __tab_layout__ = 2131296273;
        public static final int _common_adapter_view_holder_tag_ = 2131296274;
        public static final int _fragment_container_ = 2131296275;
        public static final int _item_position_tag_ = 2131296276;
        public static final int _item_view_type_tag_ = 2131296277;
        public static final int _list_view_ = 2131296278;
        public static final int _placeholder_view_ = 2131296279;
        public static final int _slide_bottom_dark_bar_view_ = 2131296280;
        public static final int _slide_inner_container_view_ = 2131296281;
        public static final int _slide_page_view_holder_tag_ = 2131296282;
        public static final int _slide_pager_indicator_view_ = 2131296283;
        public static final int _slide_viewpager_view_ = 2131296284;
        public static final int _view_adapter_view_holder_tag_ = 2131296285;
        public static final int _view_stub_ = 2131296286;
        /**
         * action0 at 2131296322 follows _view_stub_ at 2131296286. The numbers between them have
         * no name in this class, so a lookup that checks only these fields finds nothing for a
         * value in that gap.
         */
        public static final int action0 = 2131296322;
        public static final int actionView = 2131296323;
        public static final int action_bar = 2131296324;
        public static final int action_bar_activity_content = 2131296325;
        public static final int action_bar_container = 2131296327;
        public static final int action_bar_root = 2131296328;
        public static final int action_bar_spinner = 2131296329;
        public static final int action_bar_subtitle = 2131296330;
        public static final int action_bar_title = 2131296331;
        public static final int action_container = 2131296332;
        public static final int action_context_bar = 2131296333;
        public static final int action_divider = 2131296334;
        public static final int action_image = 2131296335;
        public static final int action_menu_divider = 2131296336;
        public static final int action_menu_presenter = 2131296337;
        public static final int action_mode_bar = 2131296338;
        public static final int action_mode_bar_stub = 2131296339;
        public static final int action_mode_close_button = 2131296340;
        public static final int action_negative = 2131296342;
        public static final int action_ok = 2131296343;
        public static final int action_positive = 2131296344;
        public static final int action_text = 2131296346;
        public static final int actions = 2131296349;
        public static final int activity = 2131296357;
        public static final int activity_chooser_view_content = 2131296359;
        public static final int add = 2131296378;
        public static final int alertTitle = 2131296419;
        public static final int all = 2131296420;
        public static final int always = 2131296425;
        public static final int app = 2131296443;
        public static final int app_icon = 2131296444;
        public static final int area_ranking_tv = 2131296462;
        public static final int arrow = 2131296469;
        public static final int async = 2131296480;
        public static final int auto = 2131296492;
        public static final int avatar = 2131296500;
        public static final int avatar_border = 2131296504;
        public static final int avatar_relationType = 2131296514;
        public static final int avatar_teamType = 2131296515;
        public static final int average_damage_tv = 2131296520;
        public static final int average_kd_tv = 2131296521;
        public static final int average_kill_tv = 2131296522;
        public static final int back = 2131296523;
        public static final int back_index = 2131296526;
        public static final int base_activity_container_view = 2131296543;
        public static final int base_activity_root_layout = 2131296544;
        public static final int base_activity_show_slider = 2131296545;
        public static final int basic = 2131296548;
        public static final int battle_num_tv = 2131296571;
        public static final int battle_type_tv = 2131296586;
        public static final int beginning = 2131296590;
        public static final int blocking = 2131296615;
        public static final int bn_confirm_selection = 2131296618;
        public static final int bn_left_option = 2131296619;
        public static final int bn_middle_option = 2131296620;
        public static final int bn_reset_selection = 2131296621;
        public static final int bn_right_option = 2131296622;
        public static final int bottom = 2131296631;
        public static final int bottom_bar = 2131296634;
        public static final int bottom_dialog_cancel = 2131296636;
        public static final int bottom_dialog_title = 2131296637;
        public static final int bottom_dialog_top_container = 2131296638;
        public static final int bottom_divider = 2131296639;
        public static final int bottom_menu = 2131296650;
        public static final int bt_cancel = 2131296670;
        public static final int bt_strategy = 2131296678;
        public static final int btn_known = 2131296705;
        public static final int buttonPanel = 2131296743;
        public static final int cancel_action = 2131296788;
        public static final int cancel_download = 2131296790;
        public static final int card_container = 2131296795;
        public static final int category_btn = 2131296800;
        public static final int center = 2131296823;
        public static final int cf_common_role_desc_includeview = 2131296829;
        public static final int chains = 2131296892;
        public static final int chat_emoji_dice = 2131296921;
        public static final int checkbox = 2131296982;
        public static final int checkmark = 2131296984;
        public static final int choose_container = 2131296988;
        public static final int chronometer = 2131296990;
        public static final int clamp = 2131297050;
        public static final int clear_history_tv = 2131297062;
        public static final int click_remove = 2131297065;
        public static final int clip_image_layout = 2131297068;
        public static final int clip_image_ok_btn = 2131297069;
        public static final int close = 2131297075;
        public static final int collapseActionView = 2131297109;
        public static final int com_avatar_click = 2131297116;
        public static final int commit = 2131297166;
        public static final int common_avatar_view = 2131297168;
        public static final int common_extra_desc = 2131297171;
        public static final int common_nickname_view = 2131297177;
        public static final int common_role_desc = 2131297181;
        public static final int container = 2131297220;
        public static final int content = 2131297223;
        public static final int contentFrame = 2131297224;
        public static final int contentPanel = 2131297225;
        public static final int content_frame = 2131297232;
        public static final int content_id = 2131297235;
        public static final int content_layout = 2131297236;
        public static final int content_placeholder_stub = 2131297239;
        public static final int content_tip = 2131297241;
        public static final int coordinator = 2131297248;
        public static final int cover = 2131297302;
        public static final int custom = 2131297314;
        public static final int customPanel = 2131297315;
        public static final int custom_view_container = 2131297317;
        public static final int decor_content_parent = 2131297339;
        public static final int default_activity_button = 2131297340;
        public static final int desc_op_tv = 2131297357;
        public static final int description = 2131297364;
        public static final int design_bottom_sheet = 2131297365;
        public static final int design_menu_item_action_area = 2131297366;
        public static final int design_menu_item_action_area_stub = 2131297367;
        public static final int design_menu_item_text = 2131297368;
        public static final int design_navigation_view = 2131297369;
        public static final int dialog_action_container = 2131297373;
        public static final int dialog_btn_divider = 2131297374;
        public static final int dialog_content = 2131297375;
        public static final int dialog_item_text = 2131297376;
        public static final int dialog_item_text_right = 2131297377;
        public static final int dialog_items = 2131297378;
        public static final int dialog_title = 2131297380;
        public static final int disableHome = 2131297383;
        public static final int divider = 2131297399;
        public static final int divider1 = 2131297400;
        public static final int divider2 = 2131297401;
        public static final int divider3 = 2131297402;
        public static final int divider4 = 2131297403;
        public static final int download_fail_hint = 2131297440;
        public static final int download_progress = 2131297441;
        public static final int drag_handle = 2131297449;
        public static final int drag_item_index = 2131297450;
        public static final int edit_query = 2131297460;
        public static final int empty_container = 2131297467;
        public static final int empty_content = 2131297469;
        public static final int empty_extra_text = 2131297470;
        public static final int empty_logo = 2131297472;
        public static final int empty_swipe_refresh_view = 2131297476;
        public static final int empty_view = 2131297478;
        public static final int emptyview = 2131297481;
        public static final int end = 2131297484;
        public static final int end_padder = 2131297485;
        public static final int expand_activities_button = 2131297522;
        public static final int expanded_menu = 2131297524;
        public static final int extra_text = 2131297527;
        public static final int feed_title_server = 2131297596;
        public static final int fill = 2131297609;
        public static final int fixTouch = 2131297626;
        public static final int fixed = 2131297627;
        /**
         * This group has one entry for fl1, two for fl2 and so on up to five for fl5, fifteen in
         * all, with consecutive values 2131297628 to 2131297642. fl_1 to fl_4 follow directly at
         * 2131297643 to 2131297646.
         */
        public static final int fl1_avatar1 = 2131297628;
        public static final int fl2_avatar1 = 2131297629;
        public static final int fl2_avatar2 = 2131297630;
        public static final int fl3_avatar1 = 2131297631;
        public static final int fl3_avatar2 = 2131297632;
        public static final int fl3_avatar3 = 2131297633;
        public static final int fl4_avatar1 = 2131297634;
        public static final int fl4_avatar2 = 2131297635;
        public static final int fl4_avatar3 = 2131297636;
        public static final int fl4_avatar4 = 2131297637;
        public static final int fl5_avatar1 = 2131297638;
        public static final int fl5_avatar2 = 2131297639;
        public static final int fl5_avatar3 = 2131297640;
        public static final int fl5_avatar4 = 2131297641;
        public static final int fl5_avatar5 = 2131297642;
        public static final int fl_1 = 2131297643;
        public static final int fl_2 = 2131297644;
        public static final int fl_3 = 2131297645;
        public static final int fl_4 = 2131297646;
        public static final int fl_battle_tag = 2131297648;
        public static final int fl_column_chicken = 2131297650;
        public static final int fl_column_kd = 2131297651;
        public static final int fl_column_kills = 2131297652;
        public static final int fl_column_rate = 2131297653;
        public static final int fl_column_top10rate = 2131297654;
        public static final int fl_container = 2131297655;
        public static final int fl_fixure_top_header_container = 2131297656;
        public static final int fl_fragment_container = 2131297657;
        public static final int fl_inner = 2131297660;
        public static final int fl_more = 2131297662;
        public static final int fl_nav_bar_container = 2131297663;
        public static final int focus = 2131297672;
        public static final int folder_list = 2131297674;
        public static final int footer = 2131297687;
        public static final int footer_search_progress = 2131297688;
        public static final int footer_search_text = 2131297689;
        public static final int forever = 2131297691;
        public static final int form_cover = 2131297692;
        public static final int form_title = 2131297693;
        public static final int fragment_container = 2131297700;
        public static final int friend_region_bar = 2131297724;
        public static final int friend_search_bar = 2131297725;
        public static final int funcation = 2131297738;
        public static final int function_left = 2131297757;
        public static final int function_new_msg_tip = 2131297761;
        public static final int function_tip = 2131297766;
        /**
         * funtion1 to funtion5 take consecutive values 2131297768 to 2131297772, just after
         * function_tip at 2131297766. The spelling is used as it stands, so a search for function
         * will not find these fields.
         */
        public static final int funtion1 = 2131297768;
        public static final int funtion2 = 2131297769;
        public static final int funtion3 = 2131297770;
        public static final int funtion4 = 2131297771;
        public static final int funtion5 = 2131297772;
        public static final int gallery = 2131297773;
        public static final int game_duration_container = 2131297782;
        public static final int ghost_view = 2131297835;
        public static final int gif_tag = 2131297837;
        public static final int gif_view = 2131297841;
        /**
         * Code that compares an id against go_bind_tv has to use an if test rather than a switch
         * case, because the field gets its value only in the static block. That value, 2131297853,
         * lies between gif_view at 2131297841 and gridview at 2131297868.
         */
        public static final int go_bind_tv;
        public static final int gridview = 2131297868;
        /**
         * Read at run time, like go_bind_tv. The first such read runs the IdRes static block,
         * which assigns all seven blank fields in one pass. The value 2131297884 sits between
         * gridview at 2131297868 and head_icon at 2131297891.
         */
        public static final int has_bind_area_ll;
        public static final int head_icon = 2131297891;
        public static final int head_icon_out = 2131297894;
        public static final int headshot_rate_tv = 2131297912;
        public static final int history_role_lv = 2131297930;
        public static final int home = 2131297936;
        public static final int homeAsUp = 2131297937;
        public static final int horizontallabel_column_index = 2131297970;
        public static final int icon = 2131297983;
        public static final int icon_group = 2131297990;
        public static final int ifRoom = 2131298001;
        public static final int image = 2131298002;
        public static final int image_button_image_id = 2131298017;
        public static final int image_cancel = 2131298019;
        public static final int image_data = 2131298023;
        public static final int image_from_album = 2131298025;
        public static final int image_from_capture = 2131298026;
        public static final int image_from_game_album = 2131298027;
        public static final int image_from_video = 2131298028;
        public static final int image_gridview = 2131298031;
        public static final int image_select_view = 2131298040;
        public static final int image_selector_progress = 2131298041;
        public static final int img = 2131298055;
        public static final int indicator = 2131298067;
        public static final int info = 2131298072;
        public static final int italic = 2131298119;
        public static final int item_data = 2131298153;
        public static final int item_divider = 2131298156;
        public static final int item_title = 2131298168;
        public static final int item_touch_helper_previous_elevation = 2131298169;
        public static final int iv_background = 2131298181;
        public static final int iv_battle_mode = 2131298185;
        public static final int iv_battle_season = 2131298186;
        public static final int iv_battle_tag = 2131298187;
        public static final int iv_emoji = 2131298214;
        public static final int iv_empty_img = 2131298215;
        public static final int iv_friend_qq = 2131298241;
        public static final int iv_friend_stm = 2131298242;
        public static final int iv_head = 2131298265;
        /**
         * iv_head1 to iv_head5 take consecutive values 2131298266 to 2131298270, one step above
         * iv_head at 2131298265 and just below iv_head_image_view at 2131298271.
         */
        public static final int iv_head1 = 2131298266;
        public static final int iv_head2 = 2131298267;
        public static final int iv_head3 = 2131298268;
        public static final int iv_head4 = 2131298269;
        public static final int iv_head5 = 2131298270;
        public static final int iv_head_image_view = 2131298271;
        public static final int iv_item_icon = 2131298292;
        public static final int iv_nav_bar_bg = 2131298316;
        public static final int iv_nav_logo = 2131298317;
        public static final int iv_role_corner = 2131298361;
        public static final int iv_toast_icon = 2131298382;
        public static final int iv_trend_icon = 2131298388;
        public static final int json_info = 2131298419;
        public static final int kill_num_tv = 2131298436;
        public static final int largeLabel = 2131298444;
        public static final int layout = 2131298458;
        public static final int layout_basic_overview = 2131298467;
        public static final int layout_battle_num = 2131298468;
        public static final int layout_chicken_num = 2131298470;
        public static final int layout_damage_dealt = 2131298471;
        public static final int layout_eat_chicken_count = 2131298472;
        public static final int layout_empty = 2131298473;
        public static final int layout_head_shot_count = 2131298477;
        public static final int layout_k_d = 2131298478;
        public static final int layout_kill_count = 2131298479;
        public static final int layout_left_ability_item = 2131298480;
        public static final int layout_middle_ability_item = 2131298482;
        public static final int layout_other_stat_item_1 = 2131298485;
        public static final int layout_other_stat_item_2 = 2131298486;
        public static final int layout_other_stat_item_3 = 2131298487;
        public static final int layout_other_stat_item_4 = 2131298488;
        public static final int layout_rating_value = 2131298494;
        public static final int layout_right_ability_item = 2131298495;
        public static final int layout_score = 2131298497;
        public static final int layout_season_high = 2131298498;
        public static final int layout_skill_num = 2131298499;
        public static final int layout_top_ten_count = 2131298500;
        public static final int layout_total_count = 2131298501;
        public static final int left = 2131298561;
        public static final int left_btn = 2131298562;
        public static final int line1 = 2131298598;
        public static final int line3 = 2131298600;
        public static final int line_view_1 = 2131298608;
        public static final int line_view_2 = 2131298609;
        public static final int listMode = 2131298624;
        public static final int list_container = 2131298627;
        public static final int list_head_ll = 2131298629;
        public static final int list_item = 2131298630;
        public static final int list_view = 2131298631;
        public static final int listview_footer_view = 2131298636;
        public static final int ll_ability_item_container = 2131298694;
        /**
         * ll_layout1 to ll_layout5 run consecutively from 2131298728 to 2131298732. Code that
         * picks one of them from an index can add that index to the first value only while the run
         * stays unbroken.
         */
        public static final int ll_layout1 = 2131298728;
        public static final int ll_layout2 = 2131298729;
        public static final int ll_layout3 = 2131298730;
        public static final int ll_layout4 = 2131298731;
        public static final int ll_layout5 = 2131298732;
        public static final int ll_nothing_page = 2131298743;
        public static final int ll_role_info_container = 2131298758;
        public static final int ll_title = 2131298774;
        public static final int local_video = 2131298789;
        public static final int long_click = 2131298800;
        public static final int lv_view = 2131298820;
        public static final int mask = 2131298868;
        public static final int masked = 2131298869;
        public static final int medal_container = 2131298875;
        public static final int media_actions = 2131298879;
        public static final int menu_2nd = 2131298886;
        public static final int message = 2131298892;
        public static final int message_container = 2131298893;
        public static final int middle = 2131298908;
        public static final int mini = 2131298912;
        public static final int mirror = 2131298914;
        public static final int moment_tip = 2131298943;
        public static final int more_area_ranking_tv = 2131298958;
        public static final int more_data_tv = 2131298959;
        public static final int more_menu = 2131298962;
        public static final int multiply = 2131298996;
        public static final int name = 2131299008;
        public static final int nav_bar = 2131299014;
        public static final int nav_content_container = 2131299017;
        public static final int nav_left_buttons = 2131299020;
        public static final int nav_right_buttons = 2131299023;
        public static final int nav_split = 2131299024;
        public static final int nav_status_bar = 2131299025;
        public static final int nav_title = 2131299027;
        public static final int navigation_bar = 2131299028;
        public static final int navigation_header_container = 2131299029;
        public static final int negative_text = 2131299057;
        public static final int never = 2131299075;
        public static final int new_moment_tip = 2131299076;
        public static final int new_msg_tip = 2131299077;
        public static final int nick_desc_layout = 2131299081;
        public static final int nickname = 2131299086;
        public static final int nickname_group_container = 2131299087;
        public static final int nobility_logo = 2131299104;
        public static final int nobility_view = 2131299105;
        public static final int none = 2131299106;
        public static final int normal = 2131299109;
        /**
         * The value set in the static block, 2131299113, falls between normal at 2131299109 and
         * notification_background at 2131299121.
         */
        public static final int not_bind_area_ll;
        public static final int notification_background = 2131299121;
        public static final int notification_main_column = 2131299123;
        public static final int notification_main_column_container = 2131299124;
        public static final int ok_container = 2131299146;
        public static final int online_layout = 2131299157;
        public static final int online_state = 2131299159;
        public static final int online_text = 2131299161;
        public static final int packed = 2131299193;
        public static final int pager_indicator = 2131299199;
        public static final int parallax = 2131299202;
        public static final int parent = 2131299203;
        public static final int parentPanel = 2131299204;
        public static final int parent_matrix = 2131299205;
        public static final int pb_loading = 2131299213;
        /**
         * Each of calendar, camera, location, mic, phone and store has desc, img, layout and text
         * entries in that order with four consecutive values; calendar, for example, uses
         * 2131299221 to 2131299224. Camera ends at 2131299228 and location starts at 2131299232,
         * so three numbers in between have no name here. permission_title at 2131299248 closes the
         * group.
         */
        public static final int permission_calendar_desc = 2131299221;
        public static final int permission_calendar_img = 2131299222;
        public static final int permission_calendar_layout = 2131299223;
        public static final int permission_calendar_text = 2131299224;
        public static final int permission_camera_desc = 2131299225;
        public static final int permission_camera_img = 2131299226;
        public static final int permission_camera_layout = 2131299227;
        public static final int permission_camera_text = 2131299228;
        public static final int permission_location_desc = 2131299232;
        public static final int permission_location_img = 2131299233;
        public static final int permission_location_layout = 2131299234;
        public static final int permission_location_text = 2131299235;
        public static final int permission_mic_desc = 2131299236;
        public static final int permission_mic_img = 2131299237;
        public static final int permission_mic_layout = 2131299238;
        public static final int permission_mic_text = 2131299239;
        public static final int permission_phone_desc = 2131299240;
        public static final int permission_phone_img = 2131299241;
        public static final int permission_phone_layout = 2131299242;
        public static final int permission_phone_text = 2131299243;
        public static final int permission_store_desc = 2131299244;
        public static final int permission_store_img = 2131299245;
        public static final int permission_store_layout = 2131299246;
        public static final int permission_store_text = 2131299247;
        public static final int permission_title = 2131299248;
        public static final int photo_indicator = 2131299262;
        public static final int photo_view_pager = 2131299264;
        public static final int photoview_widget = 2131299266;
        public static final int pin = 2131299274;
        public static final int placeholder = 2131299310;
        public static final int player_header = 2131299318;
        public static final int player_name = 2131299319;
        public static final int position = 2131299329;
        public static final int positive_text = 2131299332;
        public static final int preview_text = 2131299342;
        public static final int progress = 2131299370;
        public static final int progress_Bar = 2131299377;
        public static final int progress_anim = 2131299378;
        public static final int progress_bar = 2131299379;
        public static final int progress_circular = 2131299380;
        public static final int progress_horizontal = 2131299382;
        public static final int progress_text = 2131299384;
        public static final int progress_view = 2131299385;
        public static final int pull_2_refresh_content = 2131299397;
        public static final int pull_to_refresh_head = 2131299398;
        public static final int pull_to_refresh_image = 2131299399;
        public static final int pull_to_refresh_progress = 2131299402;
        public static final int pull_to_refresh_sub_text = 2131299403;
        public static final int pull_to_refresh_text = 2131299404;
        public static final int qt_image_button_image_id = 2131299414;
        public static final int qt_image_button_text_id = 2131299415;
        public static final int radar = 2131299426;
        public static final int radio = 2131299428;
        public static final int rank_column = 2131299431;
        public static final int rating_tv = 2131299448;
        public static final int refreshable_view = 2131299515;
        public static final int repeat = 2131299532;
        public static final int right = 2131299559;
        public static final int right_btn = 2131299561;
        public static final int right_icon = 2131299569;
        public static final int right_side = 2131299574;
        public static final int rl_top_bar = 2131299628;
        public static final int role_desc = 2131299649;
        public static final int role_desc_txt_1 = 2131299651;
        public static final int role_find_entry_tv = 2131299653;
        public static final int role_id = 2131299662;
        public static final int role_name = 2131299683;
        public static final int role_name_input_et = 2131299685;
        public static final int root = 2131299701;
        public static final int save_image_matrix = 2131299712;
        public static final int save_non_transition_alpha = 2131299713;
        public static final int save_scale_type = 2131299714;
        public static final int screen = 2131299756;
        public static final int scrollIndicatorDown = 2131299758;
        public static final int scrollIndicatorUp = 2131299759;
        public static final int scrollView = 2131299760;
        public static final int scrollable = 2131299761;
        public static final int scrollview = 2131299762;
        public static final int search_badge = 2131299763;
        public static final int search_bar = 2131299764;
        public static final int search_button = 2131299767;
        public static final int search_close_btn = 2131299768;
        public static final int search_edit_frame = 2131299769;
        public static final int search_go_btn = 2131299772;
        public static final int search_mag_icon = 2131299775;
        public static final int search_plate = 2131299776;
        public static final int search_src_text = 2131299777;
        public static final int search_voice_btn = 2131299778;
        public static final int select_dialog_listview = 2131299808;
        public static final int select_flag = 2131299809;
        public static final int select_photo = 2131299813;
        public static final int self_empty = 2131299816;
        public static final int self_head = 2131299818;
        public static final int self_item = 2131299819;
        public static final int sex_state = 2131299850;
        public static final int shortcut = 2131299881;
        public static final int showCustom = 2131299882;
        public static final int showHome = 2131299883;
        public static final int showTitle = 2131299884;
        public static final int size = 2131299905;
        public static final int smallLabel = 2131299926;
        public static final int snackbar_action = 2131299936;
        public static final int snackbar_text = 2131299937;
        public static final int spacer = 2131299953;
        public static final int split_action_bar = 2131299960;
        public static final int spread = 2131299962;
        public static final int spread_inside = 2131299963;
        public static final int src_atop = 2131299964;
        public static final int src_in = 2131299965;
        public static final int src_over = 2131299966;
        public static final int start = 2131299974;
        public static final int status_bar_latest_event_content = 2131299984;
        public static final int stub_guide_frame = 2131300001;
        public static final int submenuarrow = 2131300006;
        public static final int submit_area = 2131300008;
        public static final int support_team = 2131300025;
        public static final int sv_mode_section = 2131300029;
        public static final int sv_season_section = 2131300031;
        public static final int sv_zone_section = 2131300032;
        public static final int swipe = 2131300034;
        public static final int swipe_refresh_layout = 2131300037;
        public static final int switch_account = 2131300038;
        public static final int switch_account_image = 2131300039;
        public static final int switch_account_text = 2131300040;
        public static final int tabMode = 2131300058;
        public static final int tab_indicator_layout_id = 2131300065;
        public static final int tab_indicator_text_id = 2131300066;
        public static final int tab_view_page_indicator_layout_id = 2131300069;
        public static final int tabview = 2131300070;
        public static final int tabview_layout = 2131300071;
        public static final int tag_transition_group = 2131300078;
        public static final int take_photo = 2131300082;
        public static final int tb_gradient = 2131300084;
        public static final int text = 2131300149;
        public static final int text2 = 2131300151;
        public static final int textSpacerNoButtons = 2131300152;
        public static final int textSpacerNoTitle = 2131300153;
        public static final int textView = 2131300154;
        public static final int textView2 = 2131300156;
        public static final int textView3 = 2131300157;
        public static final int textView4 = 2131300158;
        public static final int text_input_password_toggle = 2131300168;
        public static final int textinput_counter = 2131300175;
        public static final int textinput_error = 2131300176;
        public static final int tgt_chat_emoji_indicator = 2131300189;
        public static final int tgt_chat_emoji_view = 2131300190;
        public static final int tgt_chat_emoji_viewpager = 2131300191;
        public static final int tgt_chat_gridview_emoji = 2131300192;
        public static final int tgt_custom_title_view = 2131300214;
        public static final int tgt_id_small_avatar = 2131300257;
        public static final int tgt_id_title_menu = 2131300263;
        public static final int tgt_title_nav_menu = 2131300400;
        public static final int time = 2131300421;
        public static final int time_text = 2131300425;
        public static final int title = 2131300434;
        public static final int titleDividerNoCustom = 2131300435;
        public static final int title_bar_bg_container = 2131300439;
        public static final int title_bar_title_container = 2131300442;
        public static final int title_container = 2131300443;
        public static final int title_desc = 2131300444;
        public static final int title_divider = 2131300445;
        public static final int title_label = 2131300453;
        public static final int title_layout = 2131300454;
        public static final int title_linearlayout = 2131300455;
        public static final int title_role_switch_text_view = 2131300460;
        public static final int title_template = 2131300462;
        public static final int toast_content = 2131300468;
        public static final int toast_tip = 2131300470;
        public static final int toast_title = 2131300471;
        public static final int toolbar = 2131300485;
        public static final int top = 2131300489;
        public static final int topPanel = 2131300490;
        public static final int top_bar = 2131300491;
        public static final int top_bar_filter = 2131300492;
        public static final int top_divider = 2131300494;
        public static final int top_ten_num_tv = 2131300507;
        public static final int top_ten_rate_tv = 2131300508;
        public static final int touch_outside = 2131300526;
        public static final int transition_current_scene = 2131300528;
        public static final int transition_layout_save = 2131300529;
        public static final int transition_position = 2131300530;
        public static final int transition_scene_layoutid_cache = 2131300531;
        public static final int transition_transform = 2131300532;
        public static final int trend_content = 2131300534;
        public static final int triangle = 2131300535;
        public static final int tv_admin = 2131300550;
        public static final int tv_battle_mode = 2131300560;
        public static final int tv_battle_rates = 2131300562;
        public static final int tv_battle_result = 2131300563;
        public static final int tv_battle_season = 2131300565;
        public static final int tv_battle_summary = 2131300567;
        public static final int tv_battle_tag = 2131300568;
        public static final int tv_battle_time = 2131300569;
        public static final int tv_battle_zone = 2131300572;
        public static final int tv_bind_text = 2131300574;
        public static final int tv_card_title = 2131300581;
        public static final int tv_chickennum = 2131300583;
        public static final int tv_column_chicken = 2131300593;
        public static final int tv_column_kd = 2131300595;
        public static final int tv_column_kills = 2131300596;
        public static final int tv_column_rate = 2131300598;
        public static final int tv_column_top10rate = 2131300599;
        public static final int tv_empty_prompt = 2131300616;
        public static final int tv_empty_tip = 2131300617;
        public static final int tv_err_tip = 2131300639;
        public static final int tv_filter_entry = 2131300646;
        public static final int tv_game_duration = 2131300661;
        public static final int tv_game_map_entry = 2131300662;
        public static final int tv_go_login = 2131300671;
        public static final int tv_go_stream = 2131300672;
        public static final int tv_index = 2131300693;
        public static final int tv_item_desc = 2131300699;
        public static final int tv_item_value = 2131300701;
        public static final int tv_kd = 2131300703;
        public static final int tv_kills = 2131300706;
        public static final int tv_loading_tips = 2131300728;
        public static final int tv_login_entry = 2131300730;
        public static final int tv_message = 2131300742;
        /**
         * tv_name1 to tv_name5 are consecutive, 2131300754 to 2131300758, which matches the five
         * iv_head entries in count.
         */
        public static final int tv_name1 = 2131300754;
        public static final int tv_name2 = 2131300755;
        public static final int tv_name3 = 2131300756;
        public static final int tv_name4 = 2131300757;
        public static final int tv_name5 = 2131300758;
        public static final int tv_nav_title = 2131300761;
        public static final int tv_negative = 2131300762;
        public static final int tv_nobilityLevel = 2131300771;
        public static final int tv_ok = 2131300773;
        public static final int tv_player_rank_entry = 2131300841;
        public static final int tv_player_search_entry = 2131300842;
        public static final int tv_positive = 2131300844;
        public static final int tv_progress_msg = 2131300848;
        public static final int tv_prompt = 2131300849;
        public static final int tv_rank = 2131300854;
        public static final int tv_rank_desc = 2131300855;
        public static final int tv_rate = 2131300856;
        public static final int tv_rating_change = 2131300857;
        public static final int tv_rating_rank = 2131300858;
        public static final int tv_rating_value = 2131300859;
        public static final int tv_refresh_tips = 2131300866;
        public static final int tv_role_name = 2131300891;
        public static final int tv_rolegameicon = 2131300893;
        public static final int tv_rolename = 2131300894;
        public static final int tv_section_name = 2131300905;
        public static final int tv_tag_desc = 2131300922;
        public static final int tv_time_online = 2131300931;
        public static final int tv_tip = 2131300933;
        public static final int tv_title = 2131300936;
        public static final int tv_toast_msg = 2131300940;
        public static final int tv_top10rate = 2131300941;
        public static final int tv_weapon_base_entry = 2131300959;
        /**
         * Assigned 2131300978 in the static block, between tv_weapon_base_entry at 2131300959 and
         * uniform at 2131300983. Like the other blank finals, a reader compiled against it picks
         * up a changed value without being recompiled.
         */
        public static final int unbind_account_tv;
        public static final int uniform = 2131300983;
        public static final int up = 2131300994;
        public static final int useLogo = 2131301010;
        /**
         * Assigned 2131301016, between useLogo at 2131301010 and user_level at 2131301025. useLogo
         * comes first because capital L has a lower character code than lowercase r.
         */
        public static final int user_head_iv;
        public static final int user_level = 2131301025;
        /**
         * Assigned 2131301030, between user_level at 2131301025 and user_steam_info_tv at
         * 2131301032, following the order user_l, user_r, user_s.
         */
        public static final int user_role_name_tv;
        /**
         * Last of the IdRes blank finals, with value 2131301032. The next initialized entry,
         * vangogh_glide_tag, is 2131301039.
         */
        public static final int user_steam_info_tv;
        public static final int vangogh_glide_tag = 2131301039;
        public static final int vangogh_img_url = 2131301040;
        public static final int view_avatar = 2131301090;
        public static final int view_bottom = 2131301091;
        public static final int view_data = 2131301094;
        public static final int view_holder_tag = 2131301095;
        public static final int view_horizontal_line = 2131301096;
        public static final int view_offset_helper = 2131301099;
        public static final int view_trapdoor_tag = 2131301103;
        public static final int view_vertical_line = 2131301105;
        public static final int viewpager = 2131301106;
        public static final int vip_tip = 2131301112;
        public static final int vip_view = 2131301114;
        public static final int visible = 2131301115;
        public static final int webview = 2131301135;
        public static final int win_num_tv = 2131301160;
        public static final int win_rate_tv = 2131301164;
        public static final int withText = 2131301170;
        public static final int wrap = 2131301171;
        public static final int wrap_content = 2131301172;
        /**
         * Highest IdRes value, 2131301186. Every value assigned in the static block below stays
         * under it.
         */
        public static final int xnormal = 2131301186;

        static {
            // The assignments run top to bottom when IdRes initializes. None of them reads another
            // field, so their order does not change any result, but each blank final must be
            // assigned exactly once or the class fails to compile.
            go_bind_tv = 2131297853;
            has_bind_area_ll = 2131297884;
            not_bind_area_ll = 2131299113;
            unbind_account_tv = 2131300978;
            user_head_iv = 2131301016;
            user_role_name_tv = 2131301030;
            // After this last assignment finishes, IdRes is fully initialized, and later reads of
            // any of the seven fields return their values without running the block again.
            user_steam_info_tv = 2131301032;
        }
    }

    /**
     * StringRes values run from 2131558400 at the first entry to 2131559680 at the last, the
     * highest band of the four classes. Eight fields are blank finals set in its static block:
     * account_setting_title, cancel_unbound_account, confirm_unbound_account, steam_bound_title,
     * unbound_account_success, wording_steam_nickname, wording_unbind and
     * wording_unbind_account_warning.
     */
    public static final class StringRes {
        /**
         * Opens the class because its leading underscore comes before every lowercase first
         * letter. The next value, 2131558402, skips one number.
         */
        public static final int _has_no_data_ = 2131558400;
        /**
         * The 29 entries from here to abc_toolbar_collapse_description take consecutive values,
         * 2131558402 to 2131558430.
         */
        public static final int abc_action_bar_home_description = 2131558402;
        public static final int abc_action_bar_up_description = 2131558403;
        public static final int abc_action_menu_overflow_description = 2131558404;
        public static final int abc_action_mode_done = 2131558405;
        public static final int abc_activity_chooser_view_see_all = 2131558406;
        public static final int abc_activitychooserview_choose_application = 2131558407;
        public static final int abc_capital_off = 2131558408;
        public static final int abc_capital_on = 2131558409;
        public static final int abc_font_family_body_1_material = 2131558410;
        public static final int abc_font_family_body_2_material = 2131558411;
        public static final int abc_font_family_button_material = 2131558412;
        public static final int abc_font_family_caption_material = 2131558413;
        public static final int abc_font_family_display_1_material = 2131558414;
        public static final int abc_font_family_display_2_material = 2131558415;
        public static final int abc_font_family_display_3_material = 2131558416;
        public static final int abc_font_family_display_4_material = 2131558417;
        public static final int abc_font_family_headline_material = 2131558418;
        public static final int abc_font_family_menu_material = 2131558419;
        public static final int abc_font_family_subhead_material = 2131558420;
        public static final int abc_font_family_title_material = 2131558421;
        public static final int abc_search_hint = 2131558422;
        public static final int abc_searchview_description_clear = 2131558423;
        public static final int abc_searchview_description_query = 2131558424;
        public static final int abc_searchview_description_search = 2131558425;
        public static final int abc_searchview_description_submit = 2131558426;
        public static final int abc_searchview_description_voice = 2131558427;
        public static final int abc_shareactionprovider_share_with = 2131558428;
        public static final int abc_shareactionprovider_share_with_application = 2131558429;
        public static final int abc_toolbar_collapse_description = 2131558430;
        public static final int about_protocal = 2131558433;
        public static final int account_bound_title = 2131558441;
        public static final int account_mgr = 2131558446;
        /**
         * The value assigned below, 2131558452, lies between account_mgr at 2131558446 and
         * add_game_activity at 2131558464.
         */
        public static final int account_setting_title;
        public static final int add_game_activity = 2131558464;
        public static final int admin = 2131558469;
        public static final int agree = 2131558471;
        public static final int all_pictures = 2131558474;
        public static final int app_developer_name = 2131558476;
        public static final int app_name = 2131558479;
        public static final int appbar_scrolling_view_behavior = 2131558482;
        public static final int battle_overview_in_two_line = 2131558504;
        public static final int bind_game_role_notice = 2131558515;
        public static final int bottom_sheet_behavior = 2131558527;
        public static final int bound_account_success_prompt = 2131558528;
        public static final int broadcast_account_change = 2131558529;
        public static final int bt_cancel = 2131558530;
        public static final int bt_goto_strategy = 2131558533;
        public static final int button_allow = 2131558537;
        public static final int button_deny = 2131558538;
        public static final int button_exit = 2131558539;
        public static final int button_retry = 2131558540;
        public static final int can_not_share_multiple_image = 2131558542;
        public static final int cancel = 2131558543;
        /**
         * Assigned 2131558547, between cancel at 2131558543 and character_counter_pattern at
         * 2131558553. cancel comes first because a name that is a prefix of another comes before
         * it.
         */
        public static final int cancel_unbound_account;
        public static final int character_counter_pattern = 2131558553;
        public static final int chat_copy = 2131558557;
        public static final int chat_delete = 2131558558;
        public static final int chat_kickout = 2131558565;
        public static final int chat_mark = 2131558566;
        public static final int chat_movedown = 2131558567;
        public static final int chat_moveup = 2131558568;
        public static final int chat_report = 2131558569;
        public static final int check_result = 2131558578;
        public static final int circle_del_admin_confirm = 2131558581;
        public static final int circle_owner = 2131558583;
        public static final int circle_room_mem = 2131558584;
        public static final int clear_search_history = 2131558587;
        public static final int collapse_comment = 2131558592;
        public static final int comment_good_check = 2131558601;
        public static final int comment_reply = 2131558607;
        public static final int common_a_moment_ago = 2131558612;
        public static final int common_account_mgr = 2131558613;
        public static final int common_add_game_activity = 2131558614;
        public static final int common_network_error_string = 2131558616;
        public static final int common_several_hour_ago = 2131558620;
        public static final int common_several_minute_ago = 2131558621;
        public static final int common_toast_network_error_tips = 2131558632;
        public static final int common_yesterday = 2131558633;
        public static final int components_page_scheme = 2131558634;
        public static final int config_icon_domain = 2131558635;
        public static final int confirm = 2131558636;
        /**
         * Assigned 2131558637, one above confirm at 2131558636, with current_photo_indicator
         * following at 2131558640.
         */
        public static final int confirm_unbound_account;
        public static final int current_photo_indicator = 2131558640;
        public static final int define_roundedimageview = 2131558652;
        public static final int del_circle_member_confirm = 2131558653;
        public static final int del_success = 2131558656;
        public static final int detect_float_window = 2131558659;
        public static final int download_failure_prompt = 2131558671;
        public static final int download_image_prompt = 2131558672;
        public static final int download_succeeded_prompt = 2131558675;
        public static final int downloading_prompt = 2131558676;
        public static final int edit = 2131558679;
        public static final int entry_name_game_map = 2131558685;
        public static final int entry_name_player_rank = 2131558686;
        public static final int entry_name_player_rank_comming = 2131558687;
        public static final int entry_name_player_search = 2131558688;
        public static final int entry_name_weapon_base = 2131558689;
        public static final int error_image_not_exist = 2131558697;
        public static final int expand_comment = 2131558701;
        public static final int feedback_select_phone_picture = 2131558725;
        public static final int feedback_take_picture = 2131558727;
        public static final int filter_window_battle_mode = 2131558729;
        public static final int filter_window_confirm = 2131558730;
        public static final int filter_window_reset = 2131558731;
        public static final int filter_window_season_name = 2131558732;
        public static final int filter_window_zone_name = 2131558733;
        public static final int finish = 2131558734;
        public static final int function_limit = 2131558749;
        public static final int global_rank = 2131558760;
        public static final int image_gallery_title = 2131558800;
        public static final int image_preview = 2131558801;
        public static final int image_preview_with_num = 2131558802;
        public static final int img_downloading = 2131558803;
        public static final int information_detail_title = 2131558808;
        public static final int information_reload = 2131558811;
        public static final int input_role_name_hint = 2131558818;
        public static final int invalid_param_wording = 2131558821;
        public static final int invalid_token_wording = 2131558822;
        public static final int library_roundedimageview_author = 2131558866;
        public static final int library_roundedimageview_authorWebsite = 2131558867;
        public static final int library_roundedimageview_isOpenSource = 2131558868;
        public static final int library_roundedimageview_libraryDescription = 2131558869;
        public static final int library_roundedimageview_libraryName = 2131558870;
        public static final int library_roundedimageview_libraryVersion = 2131558871;
        public static final int library_roundedimageview_libraryWebsite = 2131558872;
        public static final int library_roundedimageview_licenseId = 2131558873;
        public static final int library_roundedimageview_repositoryLink = 2131558874;
        public static final int load_fail = 2131558885;
        public static final int loading = 2131558886;
        public static final int loading_battle_list = 2131558887;
        public static final int loading_bullets_prompt = 2131558888;
        public static final int loading_prompt = 2131558892;
        public static final int msg_amount_limit = 2131559033;
        public static final int msg_no_camera = 2131559035;
        public static final int near_by_permission_tip = 2131559041;
        public static final int neccessary_permission_required = 2131559050;
        public static final int network_error_prompt = 2131559058;
        public static final int network_unavailable_and_touch_again_to_retry = 2131559059;
        public static final int network_unvailable_wording = 2131559061;
        public static final int no_data_and_touch_again_to_retry = 2131559063;
        public static final int no_data_friend = 2131559064;
        public static final int no_data_prompt = 2131559065;
        public static final int nothing_to_see = 2131559074;
        public static final int notify_channle_id = 2131559078;
        public static final int notify_channle_name = 2131559079;
        public static final int ok = 2131559080;
        public static final int operate_success = 2131559093;
        public static final int opreate_failed = 2131559094;
        public static final int overview_card_title_battle_ability = 2131559097;
        public static final int overview_card_title_drive_ability = 2131559098;
        public static final int overview_card_title_eat_chicken_ability = 2131559099;
        public static final int overview_card_title_search_map_ability = 2131559100;
        public static final int overview_card_title_survival_ability = 2131559101;
        public static final int parse_pb_failed_wording = 2131559102;
        public static final int password_toggle_content_description = 2131559103;
        public static final int path_password_eye = 2131559104;
        public static final int path_password_eye_mask_strike_through = 2131559105;
        public static final int path_password_eye_mask_visible = 2131559106;
        public static final int path_password_strike_through = 2131559107;
        public static final int permission_camera_information = 2131559115;
        public static final int permission_floatingwindow_drawoverlay = 2131559116;
        public static final int permission_neccessary_rationale = 2131559117;
        public static final int permission_neverask_text = 2131559118;
        public static final int permission_phone_state_information = 2131559119;
        public static final int permission_phone_state_title = 2131559120;
        public static final int permission_rationa_audio_text = 2131559121;
        public static final int permission_rationa_barcodescan_text = 2131559122;
        public static final int permission_rationa_camera_text = 2131559123;
        public static final int permission_rationa_location_text = 2131559124;
        public static final int permission_rationa_storage_text = 2131559125;
        public static final int permission_rationa_video_text = 2131559126;
        public static final int permission_rationale = 2131559127;
        public static final int permission_storeage_information = 2131559128;
        public static final int permission_storeage_title = 2131559129;
        public static final int permission_title_text = 2131559130;
        public static final int please_choose_prompt = 2131559225;
        public static final int progress_in = 2131559289;
        public static final int pubg_average_drive_distance = 2131559290;
        public static final int pubg_average_kd_value = 2131559291;
        public static final int pubg_average_migration = 2131559292;
        public static final int pubg_average_walk_distance = 2131559293;
        public static final int pubg_battle_bind_game_account = 2131559294;
        public static final int pubg_battle_bind_tip = 2131559295;
        public static final int pubg_battle_count_short_desc = 2131559296;
        public static final int pubg_battle_detail_title = 2131559297;
        public static final int pubg_battle_login = 2131559298;
        public static final int pubg_battle_login_tip = 2131559299;
        public static final int pubg_battle_overview_detail = 2131559300;
        public static final int pubg_battle_overview_filter = 2131559301;
        public static final int pubg_battle_overview_nodata = 2131559302;
        public static final int pubg_battle_share_prompt = 2131559303;
        public static final int pubg_chicken_score = 2131559304;
        public static final int pubg_destroy_car_count = 2131559305;
        public static final int pubg_empty_battle_list_prompt = 2131559306;
        public static final int pubg_game_name = 2131559307;
        public static final int pubg_killed_count = 2131559308;
        public static final int pubg_ladder_tournament = 2131559309;
        public static final int pubg_max_kill_count = 2131559310;
        public static final int pubg_max_kill_distance = 2131559311;
        public static final int pubg_max_survival_time = 2131559312;
        public static final int pubg_rating_rank_toast = 2131559313;
        public static final int pubg_rating_score = 2131559314;
        public static final int pubg_road_kill_count = 2131559315;
        public static final int pubg_searching_failure = 2131559316;
        public static final int pubg_searching_player = 2131559317;
        public static final int pubg_season_high = 2131559318;
        public static final int pubg_total_migration = 2131559319;
        /**
         * The seven pull_to_refresh strings are consecutive, 2131559320 to 2131559326. The
         * from_bottom entries come before pull_label because f precedes p.
         */
        public static final int pull_to_refresh = 2131559320;
        public static final int pull_to_refresh_from_bottom_pull_label = 2131559321;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 2131559322;
        public static final int pull_to_refresh_from_bottom_release_label = 2131559323;
        public static final int pull_to_refresh_pull_label = 2131559324;
        public static final int pull_to_refresh_refreshing_label = 2131559325;
        public static final int pull_to_refresh_release_label = 2131559326;
        /**
         * The 23 entries from rank_column_chicken to rank_share_global_title take consecutive
         * values, 2131559329 to 2131559351.
         */
        public static final int rank_column_chicken = 2131559329;
        public static final int rank_column_kd = 2131559330;
        public static final int rank_column_kills = 2131559331;
        public static final int rank_column_per_kills = 2131559332;
        public static final int rank_column_rank = 2131559333;
        public static final int rank_column_rating = 2131559334;
        public static final int rank_column_top10rate = 2131559335;
        public static final int rank_column_win_rate = 2131559336;
        public static final int rank_no_friend_recommend = 2131559337;
        public static final int rank_no_friend_wording = 2131559338;
        public static final int rank_no_login_btn = 2131559339;
        public static final int rank_no_login_wording = 2131559340;
        public static final int rank_no_stream_btn = 2131559341;
        public static final int rank_no_stream_wording = 2131559342;
        public static final int rank_self_item_no_data = 2131559343;
        public static final int rank_self_name = 2131559344;
        public static final int rank_self_rank = 2131559345;
        public static final int rank_share_friend_content = 2131559346;
        public static final int rank_share_friend_content_nodata = 2131559347;
        public static final int rank_share_friend_title = 2131559348;
        public static final int rank_share_global_content_login = 2131559349;
        public static final int rank_share_global_content_nologin = 2131559350;
        public static final int rank_share_global_title = 2131559351;
        public static final int recent_battle_header_title = 2131559356;
        public static final int refreshing = 2131559358;
        public static final int release_to_refresh = 2131559368;
        public static final int request_failed_wording = 2131559371;
        public static final int request_timeout_wording = 2131559372;
        public static final int save_image_failed_prompt = 2131559381;
        public static final int save_image_to_path_prompt = 2131559382;
        public static final int scheme = 2131559387;
        public static final int search_history = 2131559391;
        public static final int search_menu_title = 2131559392;
        public static final int send_button_string = 2131559401;
        public static final int server_error_prompt = 2131559403;
        public static final int server_error_wording = 2131559404;
        public static final int setting = 2131559412;
        public static final int setting_battle_folder = 2131559415;
        public static final int setting_live_folder = 2131559422;
        public static final int setting_self_group_folder = 2131559432;
        public static final int setting_stranger_folder = 2131559436;
        public static final int share = 2131559451;
        public static final int start_download_prompt = 2131559497;
        public static final int start_search_prompt = 2131559498;
        public static final int status_bar_notification_info_overflow = 2131559499;
        /**
         * Assigned 2131559500, right after status_bar_notification_info_overflow at 2131559499.
         * status comes before steam because its third letter, a, precedes e.
         */
        public static final int steam_bound_title;
        public static final int subscribe = 2131559530;
        public static final int subscribe_success = 2131559531;
        public static final int sure = 2131559532;
        public static final int tips = 2131559544;
        public static final int title_rank_friend = 2131559553;
        public static final int title_rank_global = 2131559554;
        public static final int total_battle_count = 2131559596;
        public static final int total_battle_duration = 2131559597;
        public static final int total_chicken_eaten_count = 2131559599;
        public static final int total_kill_count = 2131559600;
        public static final int total_top_ten_count = 2131559603;
        public static final int un_subscribe = 2131559606;
        public static final int un_subscribe_success = 2131559607;
        /**
         * Assigned 2131559610, between un_subscribe_success at 2131559607 and
         * unknown_error_wording at 2131559612. The underscore in un_ has a lower character code
         * than the b in unb, so un_subscribe names come first.
         */
        public static final int unbound_account_success;
        public static final int unknown_error_wording = 2131559612;
        public static final int user_level_tip = 2131559615;
        public static final int wording_average_KD = 2131559647;
        public static final int wording_average_damage = 2131559648;
        public static final int wording_average_kill = 2131559649;
        public static final int wording_average_survival = 2131559650;
        public static final int wording_battle_ability = 2131559651;
        public static final int wording_battle_num = 2131559652;
        public static final int wording_battle_overview = 2131559653;
        public static final int wording_do_bind = 2131559654;
        public static final int wording_head_shot_count = 2131559655;
        public static final int wording_headshot_rate = 2131559656;
        public static final int wording_heal_count = 2131559657;
        public static final int wording_kd_value = 2131559658;
        public static final int wording_kill_num = 2131559659;
        public static final int wording_knock_down = 2131559660;
        public static final int wording_more_data = 2131559661;
        public static final int wording_no_account_bind_now = 2131559662;
        public static final int wording_rating = 2131559663;
        public static final int wording_rescue_members = 2131559664;
        public static final int wording_role_bind_fastbind = 2131559665;
        public static final int wording_role_bind_hint = 2131559666;
        public static final int wording_role_bind_steam_bind_entry = 2131559667;
        public static final int wording_secondary_attack = 2131559668;
        /**
         * Assigned 2131559669, which fills the slot between wording_secondary_attack at 2131559668
         * and wording_take_medicine at 2131559670 and keeps that stretch consecutive.
         */
        public static final int wording_steam_nickname;
        public static final int wording_take_medicine = 2131559670;
        public static final int wording_top_ten_num = 2131559671;
        public static final int wording_top_ten_rate = 2131559672;
        public static final int wording_top_ten_short_desc = 2131559673;
        public static final int wording_total_damage = 2131559674;
        /**
         * Assigned 2131559675. Together with wording_total_damage at 2131559674,
         * wording_unbind_account_warning at 2131559676 and wording_win_ability at 2131559677, it
         * forms an unbroken run that mixes initialized and blank fields.
         */
        public static final int wording_unbind;
        /**
         * A caller compiled against this field keeps a field reference, not the number, so a new
         * value in the static block takes effect without recompiling that caller. The initialized
         * neighbours behave the other way.
         */
        public static final int wording_unbind_account_warning;
        public static final int wording_win_ability = 2131559677;
        public static final int wording_win_num = 2131559678;
        public static final int wording_win_rate = 2131559679;
        /**
         * Highest StringRes value, 2131559680. All eight static-block values lie below it.
         */
        public static final int wording_zone_ranking = 2131559680;

        static {
            // Listed in the same name order as the declarations, so each value can be checked
            // against the gap it fills, from 2131558452 here up to 2131559676 in the last line.
            account_setting_title = 2131558452;
            cancel_unbound_account = 2131558547;
            confirm_unbound_account = 2131558637;
            steam_bound_title = 2131559500;
            unbound_account_success = 2131559610;
            wording_steam_nickname = 2131559669;
            wording_unbind = 2131559675;
            // Last assignment of the StringRes block. Until it finishes, no other thread sees any
            // of the eight fields, because reads wait for class initialization to complete.
            wording_unbind_account_warning = 2131559676;
        }
    }

    /**
     * DrawableRes2 values run from 2131230726 at the first entry to 2131234473 at the last, the
     * lowest band of the four classes. Only one field, toast_success, is a blank final set in the
     * static block.
     */
    public static final class DrawableRes2 {
        /**
         * Starts a run of 83 consecutive values, 2131230726 to 2131230808, ending at
         * abc_vector_test. The next value, 2131230848 for activity_slider_bkg, skips a gap.
         */
        public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;
        public static final int abc_action_bar_item_background_material = 2131230727;
        public static final int abc_btn_borderless_material = 2131230728;
        public static final int abc_btn_check_material = 2131230729;
        public static final int abc_btn_check_to_on_mtrl_000 = 2131230730;
        public static final int abc_btn_check_to_on_mtrl_015 = 2131230731;
        public static final int abc_btn_colored_material = 2131230732;
        public static final int abc_btn_default_mtrl_shape = 2131230733;
        public static final int abc_btn_radio_material = 2131230734;
        public static final int abc_btn_radio_to_on_mtrl_000 = 2131230735;
        public static final int abc_btn_radio_to_on_mtrl_015 = 2131230736;
        public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230737;
        public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230738;
        public static final int abc_cab_background_internal_bg = 2131230739;
        public static final int abc_cab_background_top_material = 2131230740;
        public static final int abc_cab_background_top_mtrl_alpha = 2131230741;
        public static final int abc_control_background_material = 2131230742;
        public static final int abc_dialog_material_background = 2131230743;
        public static final int abc_edit_text_material = 2131230744;
        public static final int abc_ic_ab_back_material = 2131230745;
        public static final int abc_ic_arrow_drop_right_black_24dp = 2131230746;
        public static final int abc_ic_clear_material = 2131230747;
        public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230748;
        public static final int abc_ic_go_search_api_material = 2131230749;
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230750;
        public static final int abc_ic_menu_cut_mtrl_alpha = 2131230751;
        public static final int abc_ic_menu_overflow_material = 2131230752;
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230753;
        public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230754;
        public static final int abc_ic_menu_share_mtrl_alpha = 2131230755;
        public static final int abc_ic_search_api_material = 2131230756;
        public static final int abc_ic_star_black_16dp = 2131230757;
        public static final int abc_ic_star_black_36dp = 2131230758;
        public static final int abc_ic_star_black_48dp = 2131230759;
        public static final int abc_ic_star_half_black_16dp = 2131230760;
        public static final int abc_ic_star_half_black_36dp = 2131230761;
        public static final int abc_ic_star_half_black_48dp = 2131230762;
        public static final int abc_ic_voice_search_api_material = 2131230763;
        public static final int abc_item_background_holo_dark = 2131230764;
        public static final int abc_item_background_holo_light = 2131230765;
        public static final int abc_list_divider_mtrl_alpha = 2131230766;
        public static final int abc_list_focused_holo = 2131230767;
        public static final int abc_list_longpressed_holo = 2131230768;
        public static final int abc_list_pressed_holo_dark = 2131230769;
        public static final int abc_list_pressed_holo_light = 2131230770;
        public static final int abc_list_selector_background_transition_holo_dark = 2131230771;
        public static final int abc_list_selector_background_transition_holo_light = 2131230772;
        public static final int abc_list_selector_disabled_holo_dark = 2131230773;
        public static final int abc_list_selector_disabled_holo_light = 2131230774;
        public static final int abc_list_selector_holo_dark = 2131230775;
        public static final int abc_list_selector_holo_light = 2131230776;
        public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230777;
        public static final int abc_popup_background_mtrl_mult = 2131230778;
        public static final int abc_ratingbar_indicator_material = 2131230779;
        public static final int abc_ratingbar_material = 2131230780;
        public static final int abc_ratingbar_small_material = 2131230781;
        public static final int abc_scrubber_control_off_mtrl_alpha = 2131230782;
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230783;
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230784;
        public static final int abc_scrubber_primary_mtrl_alpha = 2131230785;
        public static final int abc_scrubber_track_mtrl_alpha = 2131230786;
        public static final int abc_seekbar_thumb_material = 2131230787;
        public static final int abc_seekbar_tick_mark_material = 2131230788;
        public static final int abc_seekbar_track_material = 2131230789;
        public static final int abc_spinner_mtrl_am_alpha = 2131230790;
        public static final int abc_spinner_textfield_background_material = 2131230791;
        public static final int abc_switch_thumb_material = 2131230792;
        public static final int abc_switch_track_mtrl_alpha = 2131230793;
        public static final int abc_tab_indicator_material = 2131230794;
        public static final int abc_tab_indicator_mtrl_alpha = 2131230795;
        public static final int abc_text_cursor_material = 2131230796;
        public static final int abc_text_select_handle_left_mtrl_dark = 2131230797;
        public static final int abc_text_select_handle_left_mtrl_light = 2131230798;
        public static final int abc_text_select_handle_middle_mtrl_dark = 2131230799;
        public static final int abc_text_select_handle_middle_mtrl_light = 2131230800;
        public static final int abc_text_select_handle_right_mtrl_dark = 2131230801;
        public static final int abc_text_select_handle_right_mtrl_light = 2131230802;
        public static final int abc_textfield_activated_mtrl_alpha = 2131230803;
        public static final int abc_textfield_default_mtrl_alpha = 2131230804;
        public static final int abc_textfield_search_activated_mtrl_alpha = 2131230805;
        public static final int abc_textfield_search_default_mtrl_alpha = 2131230806;
        public static final int abc_textfield_search_material = 2131230807;
        public static final int abc_vector_test = 2131230808;
        public static final int activity_slider_bkg = 2131230848;
        public static final int after_today_visit_history_item_selector = 2131230877;
        public static final int all_picture_indicator = 2131230884;
        public static final int anim_detection_float_window = 2131230912;
        public static final int anim_dice = 2131230913;
        public static final int app_logo = 2131230915;
        public static final int arrow_left = 2131230928;
        public static final int arrow_left_gray = 2131230929;
        public static final int arrow_right = 2131230930;
        public static final int arrow_right_gold = 2131230931;
        public static final int arrow_right_gray = 2131230932;
        public static final int arrow_right_v2 = 2131230933;
        public static final int arrow_up_v2 = 2131230935;
        public static final int avd_hide_password = 2131230942;
        public static final int avd_show_password = 2131230943;
        public static final int base_title_bar_back = 2131230963;
        public static final int base_title_bar_back_src = 2131230964;
        public static final int battle_type_bkg = 2131231021;
        public static final int bg_battle = 2131231031;
        public static final int bg_dialog_common = 2131231040;
        public static final int bg_dialog_progress = 2131231041;
        public static final int bg_operation_btn = 2131231042;
        public static final int bg_solid_white = 2131231044;
        public static final int bg_toast = 2131231045;
        public static final int bg_watch = 2131231046;
        public static final int big_common_placeholder = 2131231048;
        public static final int bind_account_default_head = 2131231052;
        public static final int bottombar_backtopage = 2131231089;
        public static final int c10_btn_bg_shape = 2131231129;
        public static final int c2_btn_bg_shape = 2131231130;
        public static final int c2_btn_bg_shape_selector = 2131231131;
        public static final int c2_btn_bg_solid_shape = 2131231132;
        public static final int c31_btn_bg_shape = 2131231133;
        public static final int c31_btn_bg_solid_shape = 2131231134;
        public static final int c4_btn_disable_bg_shape = 2131231135;
        public static final int c6_btn_bg_shape = 2131231136;
        public static final int c8_btn_bg_shape = 2131231137;
        public static final int c9_btn_bg_shape = 2131231138;
        public static final int camera_normal = 2131231150;
        public static final int camera_press = 2131231153;
        public static final int cb_pic_checked = 2131231161;
        public static final int cb_pic_checked_common = 2131231162;
        public static final int cb_pic_empty = 2131231165;
        public static final int cb_pic_normal = 2131231166;
        public static final int cb_pic_unchecked_common = 2131231168;
        public static final int center_toast_bg = 2131231174;
        public static final int cf = 2131231175;
        public static final int cfhd = 2131231205;
        public static final int cfm = 2131231211;
        public static final int channel_red_point = 2131231233;
        public static final int channel_select_bgon = 2131231235;
        public static final int chat_action_left = 2131231241;
        public static final int chat_action_left_on = 2131231242;
        public static final int chat_action_left_selector = 2131231243;
        public static final int chat_action_mid = 2131231244;
        public static final int chat_action_mid_on = 2131231245;
        public static final int chat_action_mid_selector = 2131231246;
        public static final int chat_action_right = 2131231247;
        public static final int chat_action_right_on = 2131231248;
        public static final int chat_action_right_selector = 2131231249;
        public static final int chat_action_single = 2131231250;
        public static final int chat_action_single_on = 2131231251;
        public static final int chat_action_single_selector = 2131231252;
        public static final int chat_action_triangle = 2131231253;
        public static final int chat_send_button_selector = 2131231276;
        public static final int chat_send_button_unable_shape = 2131231277;
        public static final int checkbox_select = 2131231295;
        public static final int cheer_animlist = 2131231302;
        public static final int cheer_dao_bg = 2131231303;
        public static final int cheer_progress_team1 = 2131231304;
        public static final int cheer_progress_team2 = 2131231305;
        public static final int cheer_vs = 2131231306;
        public static final int com_stroke_radius_bg = 2131231411;
        public static final int comment_good_check = 2131231413;
        public static final int comment_support_bg = 2131231419;
        public static final int commit_dialog_bg = 2131231422;
        public static final int common_btn_bg = 2131231426;
        public static final int common_btn_bg_shape = 2131231428;
        public static final int common_btn_bg_shape_on = 2131231430;
        public static final int common_btn_bg_shape_unable = 2131231432;
        public static final int common_btn_drawable = 2131231435;
        public static final int common_btn_gray_bkg = 2131231436;
        public static final int common_btn_no_radius_bg = 2131231437;
        public static final int common_btn_yellow_bkg = 2131231439;
        public static final int common_checkbox = 2131231440;
        public static final int common_checkbox_checked = 2131231441;
        public static final int common_checkbox_disable = 2131231442;
        public static final int common_checkbox_normal = 2131231443;
        public static final int common_default_header = 2131231447;
        public static final int common_selector = 2131231454;
        public static final int common_set_top_icon = 2131231455;
        public static final int common_sex_female = 2131231456;
        public static final int common_sex_male = 2131231457;
        public static final int common_share_icon = 2131231458;
        public static final int confirm_dialog_light_bg = 2131231463;
        public static final int contact_female = 2131231466;
        public static final int contact_game_online = 2131231469;
        public static final int contact_item_bg = 2131231471;
        public static final int contact_layout_search_delete = 2131231472;
        public static final int contact_male = 2131231474;
        public static final int contact_moblie_online = 2131231475;
        public static final int contact_offline_icon = 2131231478;
        public static final int contact_online_icon = 2131231479;
        public static final int contact_target_search_bg = 2131231481;
        public static final int contact_target_search_bg_flag = 2131231482;
        public static final int cursor_color = 2131231496;
        public static final int daojian_animation_0 = 2131231502;
        public static final int daojian_animation_1 = 2131231503;
        public static final int daojian_animation_2 = 2131231504;
        public static final int daojian_animation_3 = 2131231505;
        public static final int daojian_animation_4 = 2131231506;
        public static final int def_link = 2131231516;
        public static final int default_avatar_icon = 2131231522;
        public static final int default_banner = 2131231523;
        public static final int default_dialog_bg_shape = 2131231525;
        public static final int default_dialog_left_btn_selector = 2131231526;
        public static final int default_dialog_left_btn_shape = 2131231527;
        public static final int default_dialog_left_btn_shape_on = 2131231528;
        public static final int default_dialog_right_btn_selector = 2131231529;
        public static final int default_dialog_right_btn_shape = 2131231530;
        public static final int default_dialog_right_btn_shape_on = 2131231531;
        public static final int default_dialog_single_btn_shape = 2131231532;
        public static final int default_game_item_bg = 2131231534;
        public static final int default_ptr_flip = 2131231535;
        public static final int default_ptr_rotate = 2131231536;
        public static final int design_bottom_navigation_item_background = 2131231553;
        public static final int design_fab_background = 2131231554;
        public static final int design_ic_visibility = 2131231555;
        public static final int design_ic_visibility_off = 2131231556;
        public static final int design_password_eye = 2131231557;
        public static final int design_snackbar_background = 2131231558;
        public static final int detection1 = 2131231559;
        public static final int detection2 = 2131231560;
        public static final int detection3 = 2131231561;
        public static final int dialog_action_negative_bg_drawable = 2131231564;
        public static final int dialog_bg_white = 2131231565;
        public static final int dialog_close_icon = 2131231566;
        public static final int dialog_item_bg_normal = 2131231567;
        public static final int dialog_item_bg_pressed = 2131231568;
        public static final int dialog_item_button = 2131231569;
        public static final int dialog_round_bg = 2131231570;
        public static final int dialog_round_left = 2131231571;
        public static final int dialog_round_left_right = 2131231572;
        public static final int dialog_round_left_right_selector = 2131231573;
        public static final int dialog_round_left_selector = 2131231574;
        public static final int dialog_round_right = 2131231575;
        public static final int dialog_round_right_selector = 2131231576;
        public static final int dialog_smoba_bg = 2131231577;
        public static final int dice = 2131231579;
        /**
         * dice1 to dice7 are consecutive, 2131231580 to 2131231586, just after dice at 2131231579.
         * dice_shake_0 to dice_shake_3 continue at 2131231587 to 2131231590.
         */
        public static final int dice1 = 2131231580;
        public static final int dice2 = 2131231581;
        public static final int dice3 = 2131231582;
        public static final int dice4 = 2131231583;
        public static final int dice5 = 2131231584;
        public static final int dice6 = 2131231585;
        public static final int dice7 = 2131231586;
        public static final int dice_shake_0 = 2131231587;
        public static final int dice_shake_1 = 2131231588;
        public static final int dice_shake_2 = 2131231589;
        public static final int dice_shake_3 = 2131231590;
        public static final int double_arrow_right_grey = 2131231719;
        public static final int double_arrow_right_white_grey = 2131231721;
        public static final int down_big_icon = 2131231732;
        public static final int down_small_icon = 2131231733;
        public static final int download_fail_hint = 2131231734;
        public static final int drop_down = 2131231741;
        public static final int drop_down_rec = 2131231746;
        public static final int drop_down_triangle = 2131231749;
        public static final int edit_text__cursor_bg = 2131231763;
        public static final int emoji_normal = 2131231765;
        public static final int emoji_press = 2131231766;
        public static final int emojis_bg_selector = 2131231768;
        public static final int empty = 2131231769;
        public static final int empty_error = 2131231773;
        public static final int empty_loading = 2131231774;
        public static final int empty_no_data = 2131231775;
        public static final int empty_no_net = 2131231776;
        public static final int face_del_ico_dafeult = 2131231786;
        public static final int feed_bg_shape = 2131231799;
        public static final int feed_forward = 2131231810;
        public static final int feed_like = 2131231820;
        public static final int feed_like_on = 2131231821;
        public static final int follow_btn_bg = 2131231855;
        public static final int game_map_icon_mini = 2131231885;
        public static final int game_map_icon_normal = 2131231886;
        public static final int gray_radius_bg = 2131231928;
        public static final int hall_btn = 2131231939;
        public static final int hall_full = 2131231942;
        public static final int hall_high = 2131231944;
        public static final int hall_low = 2131231946;
        public static final int hall_middle = 2131231948;
        public static final int hall_overflow = 2131231950;
        public static final int hall_water = 2131231952;
        public static final int head_icon_selector = 2131231962;
        public static final int head_selector_out_bg = 2131231963;
        public static final int home = 2131231987;
        public static final int home_page_empty_logo = 2131232007;
        public static final int ic_close_normal = 2131232080;
        public static final int ic_close_press = 2131232081;
        public static final int ic_title_bar_shadow = 2131232167;
        public static final int icon_corner = 2131232197;
        public static final int icon_success = 2131232211;
        public static final int indicator_arrow = 2131232234;
        public static final int indicator_bg_bottom = 2131232235;
        public static final int indicator_bg_top = 2131232236;
        public static final int indicator_empty_point = 2131232237;
        public static final int indicator_red_point = 2131232240;
        public static final int indictor_bkg = 2131232243;
        public static final int indictor_selector = 2131232244;
        public static final int info_sub_pager_indicator_bg = 2131232267;
        public static final int info_sub_pager_indicator_text_bg = 2131232268;
        public static final int info_tips_bg_shape = 2131232269;
        public static final int info_title_logo = 2131232270;
        public static final int information_default_img = 2131232278;
        public static final int item_card_bg = 2131232290;
        public static final int killing_icon = 2131232324;
        public static final int launch_page_background = 2131232334;
        public static final int list_click_selector = 2131232409;
        public static final int load_click_to_load = 2131232494;
        public static final int loading = 2131232497;
        public static final int loading1 = 2131232498;
        public static final int loading2 = 2131232500;
        public static final int loading_anim = 2131232502;
        /**
         * loading_anim_10 at 2131232504 sits between loading_anim_1 at 2131232503 and
         * loading_anim_2 at 2131232505. The order goes by characters, not by number, so _10 comes
         * before _2. Any code that steps through frames by adding to the value of loading_anim_1
         * would reach _10 second.
         */
        public static final int loading_anim_1 = 2131232503;
        public static final int loading_anim_10 = 2131232504;
        public static final int loading_anim_2 = 2131232505;
        public static final int loading_anim_3 = 2131232506;
        public static final int loading_anim_4 = 2131232507;
        public static final int loading_anim_5 = 2131232508;
        public static final int loading_anim_6 = 2131232509;
        public static final int loading_anim_7 = 2131232510;
        public static final int loading_anim_8 = 2131232511;
        public static final int loading_anim_9 = 2131232512;
        public static final int login_btn_bkg = 2131232527;
        public static final int login_btn_bkg_nor = 2131232528;
        public static final int login_btn_bkg_press = 2131232529;
        public static final int login_button_normal = 2131232531;
        public static final int login_button_press = 2131232532;
        public static final int longpage_cover_icon = 2131232651;
        public static final int longpage_piccover = 2131232652;
        public static final int loudspeaker = 2131232653;
        public static final int mis_default_error = 2131232725;
        public static final int moment_gif_icon = 2131232742;
        public static final int moment_radio_select = 2131232782;
        public static final int momont_content_link = 2131232809;
        public static final int more_icon = 2131232811;
        public static final int more_menu_bg_gray = 2131232813;
        public static final int more_menu_img = 2131232815;
        public static final int msg_point_tips_bg = 2131232824;
        public static final int nav_back = 2131232843;
        public static final int nav_bar_bkg_128 = 2131232844;
        public static final int nav_bar_bkg_88 = 2131232845;
        public static final int navigation_empty_icon = 2131232846;
        public static final int nearby_battle_center = 2131232859;
        public static final int nearby_battle_left = 2131232861;
        public static final int nearby_battle_left_on = 2131232862;
        public static final int nearby_battle_off = 2131232866;
        public static final int nearby_battle_right = 2131232870;
        public static final int nearby_battle_right_on = 2131232871;
        public static final int nearby_tip_icon = 2131232880;
        public static final int next = 2131232923;
        public static final int nobility_logo = 2131232925;
        public static final int notice = 2131232928;
        public static final int notification_action_background = 2131232929;
        public static final int notification_bg = 2131232931;
        public static final int notification_bg_low = 2131232932;
        public static final int notification_bg_low_normal = 2131232933;
        public static final int notification_bg_low_pressed = 2131232934;
        public static final int notification_bg_normal = 2131232935;
        public static final int notification_bg_normal_pressed = 2131232936;
        public static final int notification_icon_background = 2131232938;
        public static final int notification_template_icon_bg = 2131232939;
        public static final int notification_template_icon_low_bg = 2131232940;
        public static final int notification_tile_bg = 2131232941;
        public static final int notify_panel_notification_icon_bg = 2131232942;
        public static final int notify_social_online = 2131232943;
        public static final int num_1 = 2131232944;
        public static final int num_2 = 2131232945;
        public static final int num_3 = 2131232946;
        public static final int num_tip = 2131232947;
        public static final int open_live_comment = 2131233082;
        public static final int overview_filter_button_bg = 2131233120;
        public static final int overview_filter_text_color = 2131233121;
        public static final int pager_sub_tab_selector = 2131233125;
        public static final int pager_sub_tab_text_selector = 2131233126;
        public static final int pb_loading = 2131233127;
        public static final int permisson_tips_calendar_icon = 2131233129;
        public static final int permisson_tips_camera_icon = 2131233130;
        public static final int permisson_tips_location_icon = 2131233131;
        public static final int permisson_tips_mic_icon = 2131233132;
        public static final int permisson_tips_phone_icon = 2131233133;
        public static final int permisson_tips_store_icon = 2131233134;
        public static final int pernission_dialog_bg = 2131233135;
        public static final int play_seekbar_icon = 2131233259;
        public static final int play_seekbar_progress = 2131233260;
        public static final int player_rank_icon_mini = 2131233263;
        public static final int player_rank_icon_normal = 2131233264;
        public static final int player_search_icon_mini = 2131233265;
        public static final int player_search_icon_normal = 2131233266;
        public static final int pop_close_common = 2131233267;
        public static final int pop_single_function_normal = 2131233270;
        public static final int pop_single_function_pressed = 2131233271;
        public static final int pop_single_function_selector = 2131233272;
        public static final int private_name_edit_bg = 2131233284;
        public static final int progress_bg = 2131233286;
        public static final int progress_front = 2131233287;
        public static final int progress_icon = 2131233288;
        public static final int progress_photo = 2131233289;
        public static final int progress_primary = 2131233290;
        public static final int progressbar_interminate = 2131233292;
        public static final int pubg_basic_stat_bg = 2131233294;
        public static final int pubg_battle_detail_bg = 2131233295;
        public static final int pubg_battle_detail_chicken_icon = 2131233296;
        public static final int pubg_battle_detail_demage_icon = 2131233297;
        public static final int pubg_battle_detail_head_shot_icon = 2131233298;
        public static final int pubg_battle_detail_kd_icon = 2131233299;
        public static final int pubg_battle_detail_kill_icon = 2131233300;
        public static final int pubg_battle_detail_top_en_icon = 2131233301;
        public static final int pubg_battle_empty_button = 2131233302;
        public static final int pubg_battle_empty_icon = 2131233303;
        public static final int pubg_battle_main_top_bg = 2131233304;
        public static final int pubg_battle_overview_entry_bg = 2131233305;
        public static final int pubg_battle_rate_bg = 2131233306;
        public static final int pubg_battle_right_arrow = 2131233307;
        public static final int pubg_battle_share_qr_code = 2131233308;
        public static final int pubg_battle_tag_bg = 2131233309;
        public static final int pubg_bg_battle_ability = 2131233310;
        public static final int pubg_bg_drive_ability = 2131233311;
        public static final int pubg_bg_eat_chicken_ability = 2131233312;
        public static final int pubg_bg_search_map_ability = 2131233313;
        public static final int pubg_bg_survival_ability = 2131233314;
        public static final int pubg_bg_total_rank = 2131233315;
        public static final int pubg_game_duration_bg = 2131233316;
        public static final int pubg_locate_icon = 2131233317;
        public static final int pubg_rank_arrow_nor = 2131233320;
        public static final int pubg_rank_arrow_pre = 2131233321;
        public static final int pubg_rank_friend_qq = 2131233322;
        public static final int pubg_rank_friend_stm = 2131233323;
        public static final int pull_to_refresh_load_anim = 2131233369;
        public static final int pusher_info_background = 2131233373;
        public static final int radar03 = 2131233396;
        public static final int radar_circle = 2131233397;
        public static final int rank_tab_drawable_selector = 2131233402;
        public static final int rating_icon = 2131233407;
        public static final int red_point = 2131233428;
        public static final int reset_btn_gray_bkg = 2131233467;
        public static final int right_arrow = 2131233470;
        public static final int right_arrow_common = 2131233471;
        public static final int role_attr_circle_normal_shape = 2131233474;
        public static final int role_num_tips_popup_bg = 2131233512;
        public static final int role_switch_view_bg = 2131233519;
        public static final int scroll = 2131233539;
        public static final int scrollbar_thumb_bg = 2131233540;
        public static final int scrollbar_track_bg = 2131233541;
        public static final int section_bkg = 2131233550;
        public static final int seek_bar_thumb = 2131233553;
        public static final int selector_close = 2131233567;
        public static final int session_me_checked = 2131233607;
        public static final int session_me_normal = 2131233608;
        public static final int shadow_selector = 2131233614;
        public static final int shape_recycleview_divider = 2131233619;
        public static final int share_icon_normal = 2131233624;
        public static final int share_icon_pressed = 2131233625;
        public static final int share_qq = 2131233630;
        public static final int share_qzone = 2131233631;
        public static final int share_small = 2131233632;
        public static final int share_wx = 2131233633;
        public static final int skin_chat_nearby_drop = 2131233679;
        public static final int skin_checkbox_pic_checked = 2131233684;
        public static final int skin_checkbox_pic_empty = 2131233685;
        public static final int skin_checkbox_pic_selector = 2131233686;
        public static final int skin_checkbox_pic_unchecked = 2131233687;
        public static final int skin_com_btn_bg = 2131233691;
        public static final int skin_comm_title_background = 2131233707;
        public static final int skin_custom_vpi_bg = 2131233710;
        public static final int skin_feed_forward = 2131233717;
        public static final int skin_feed_like = 2131233722;
        public static final int skin_feed_like_on = 2131233723;
        public static final int skin_info_share = 2131233769;
        public static final int skin_info_share_black = 2131233770;
        public static final int skin_loading_bkg = 2131233797;
        public static final int skin_loading_no_content = 2131233799;
        public static final int skin_lst_vpi_android_background = 2131233802;
        public static final int skin_tab_text_android_background = 2131233840;
        public static final int skin_title_back = 2131233841;
        public static final int skin_title_list = 2131233843;
        public static final int skin_title_more = 2131233844;
        public static final int skin_video_screen_play = 2131233856;
        public static final int skin_vip_icon = 2131233860;
        public static final int skin_web_loading = 2131233861;
        public static final int slide_menu_small_point = 2131233873;
        public static final int slide_menu_unread_point = 2131233875;
        public static final int slide_page_indicator_view_focus_icon = 2131233876;
        public static final int slide_page_indicator_view_unfocus_icon = 2131233877;
        public static final int slider_menu_redpoint_small = 2131233892;
        public static final int small_common_placeholder = 2131233898;
        public static final int small_deep_common_placeholder = 2131233899;
        public static final int smoba_battle_share_normal = 2131233964;
        public static final int smoba_battle_share_press = 2131233965;
        public static final int smoba_battle_share_selector = 2131233966;
        public static final int smoba_hero = 2131233990;
        public static final int smoba_home_mvp = 2131233996;
        public static final int smoba_kill_3 = 2131234009;
        public static final int smoba_kill_4 = 2131234010;
        public static final int smoba_kill_5 = 2131234011;
        public static final int smoba_most_assist = 2131234022;
        public static final int smoba_most_behurt = 2131234023;
        public static final int smoba_most_hurt = 2131234024;
        public static final int smoba_most_kill = 2131234025;
        public static final int smoba_most_money = 2131234026;
        public static final int smoba_most_tower = 2131234027;
        public static final int smoba_notify_offline = 2131234035;
        public static final int smoba_notify_online = 2131234036;
        public static final int smoba_offline = 2131234037;
        public static final int smoba_online = 2131234038;
        public static final int smoba_type_title_bg = 2131234078;
        public static final int sns_default = 2131234090;
        public static final int steam = 2131234139;
        public static final int sub_indicator = 2131234142;
        public static final int sub_indicator_cf = 2131234143;
        public static final int swipeback_shadow_bottom = 2131234150;
        public static final int swipeback_shadow_left = 2131234151;
        public static final int swipeback_shadow_right = 2131234152;
        public static final int tab_under_color = 2131234157;
        public static final int tabpager_bg_selected = 2131234160;
        public static final int title_arrow_normal = 2131234196;
        public static final int title_arrow_select = 2131234199;
        public static final int title_arrow_white = 2131234202;
        public static final int title_list = 2131234206;
        public static final int toast_fail = 2131234253;
        /**
         * Assigned 2131234254 in the static block, one above toast_fail at 2131234253 and below
         * tooltip_frame_dark at 2131234262.
         */
        public static final int toast_success;
        public static final int tooltip_frame_dark = 2131234262;
        public static final int tooltip_frame_light = 2131234263;
        public static final int tv_admin_bg = 2131234274;
        public static final int unread_count_bg = 2131234281;
        public static final int up_big_icon = 2131234282;
        public static final int up_small_icon = 2131234283;
        public static final int update_progress_style = 2131234285;
        public static final int video = 2131234297;
        public static final int vip_common = 2131234307;
        public static final int vip_tip = 2131234308;
        public static final int vpi_tab_indicator = 2131234315;
        public static final int vpi_tab_selected_focused_holo = 2131234316;
        public static final int vpi_tab_selected_holo = 2131234317;
        public static final int vpi_tab_selected_pressed_holo = 2131234318;
        public static final int vpi_tab_unselected_focused_holo = 2131234319;
        public static final int vpi_tab_unselected_holo = 2131234320;
        public static final int vpi_tab_unselected_pressed_holo = 2131234321;
        public static final int weapon_base_icon_mini = 2131234359;
        public static final int weapon_base_icon_normal = 2131234360;
        public static final int webview_accountswitch_btnbg = 2131234361;
        public static final int webview_close_normal = 2131234362;
        public static final int webview_close_normal_smoba = 2131234363;
        public static final int webview_close_press = 2131234364;
        public static final int white_gray_selector = 2131234371;
        public static final int white_radius_bg = 2131234373;
        public static final int win_icon = 2131234376;
        public static final int yellow_down_arrow = 2131234472;
        /**
         * Highest DrawableRes2 value, 2131234473, which is still below the first IdRes value,
         * 2131296273.
         */
        public static final int yellow_up_arrow = 2131234473;

        static {
            // Among plain field reads, only a read of toast_success runs this block. Reads of the
            // other DrawableRes2 fields are replaced by their literals at compile time and never
            // initialize the class.
            toast_success = 2131234254;
        }
    }
}
