/*
 * Holds the app's resource ids as int constants, split into seven static nested tables by kind
 * plus an AppResources holder whose fields take their values from com.tencent.gamehelper.R instead
 * of from literals. Nothing here computes anything: callers read a field such as
 * ResourceIds.StringIds.loading and hand the int on. Most fields are compile-time constants, so
 * javac copies their values into the classes that read them. A few are blank finals set in each
 * table's trailing static block, which changes how and when they are read. The listed value ranges
 * of the seven tables do not overlap, yet one field name can appear in several tables with
 * different values.
 */
package com.tencent.gamehelper.res;

/**
 * <p/>
 * 此类是生成的资源文件的id类，请不要尝试手动更改任何内容.
 */
@SuppressWarnings("all")
public final class ResourceIds {
    /**
     * Layout ids, listed by name in character order. That is why _tab_layout_ comes before the
     * abc_ entries, since an underscore sorts below any lower-case letter, and here it also
     * carries the smallest value, 2131427328. The listed values run up to 2131428751 and skip
     * numbers: abc_select_dialog_material is 2131427354, but the next entry, activity_base, is
     * 2131427381. An id therefore cannot be derived from a neighbour by adding one, and each must
     * be looked up by name. Every literal field here is a constant variable, so callers compiled
     * against an old value keep that value until they are recompiled.
     */
    public static final class LayoutIds {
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
         * The gap before this value, 27 above abc_select_dialog_material, shows that the ids in
         * this table are not a dense run. Code that loops from one id to another would hit numbers
         * that have no name here.
         */
        public static final int activity_base = 2131427381;

        public static final int activity_content = 2131427397;

        public static final int activity_fragment_container = 2131427403;

        public static final int activity_fragment_container_layout = 2131427404;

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

        /**
         * ViewIds also declares a field named common_avatar_view, holding 2131297168 against
         * 2131427657 here. The two are unrelated ints, so the table name has to be written out. If
         * static imports bring both into one scope, any bare use of the name becomes ambiguous and
         * fails to compile.
         */
        public static final int common_avatar_view = 2131427657;

        public static final int common_empty_view = 2131427661;

        /**
         * Same pattern as common_avatar_view: ViewIds.common_extra_desc is 2131297171, a different
         * int from this 2131427662, so the enclosing table decides which one a caller gets.
         */
        public static final int common_extra_desc = 2131427662;

        public static final int common_left_nickname_view = 2131427674;

        public static final int common_left_view = 2131427675;

        /**
         * ViewIds.common_role_desc is 2131297181. Only the qualifying table tells it apart from
         * this layout id.
         */
        public static final int common_role_desc = 2131427679;

        public static final int crop_image = 2131427703;

        public static final int default_dialog_layout = 2131427708;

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

        /**
         * StringIds also has detect_float_window, set to 2131558659. Passing one where the other
         * is expected still compiles, because both are plain ints, so a mix-up shows up only at
         * run time.
         */
        public static final int detect_float_window = 2131427724;

        public static final int dialog_customview_layout = 2131427731;

        public static final int dialog_full_screen_bg_layout = 2131427736;

        public static final int dialog_item_layout = 2131427741;

        public static final int dialog_item_layout_two = 2131427742;

        public static final int dialog_loading = 2131427745;

        public static final int dialog_normal_layout = 2131427749;

        public static final int dialog_start_permission_tip = 2131427760;

        public static final int dialog_tips_layout = 2131427761;

        public static final int fragment_emoji = 2131427890;

        public static final int fragment_empty = 2131427891;

        public static final int fragment_main_content = 2131427915;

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

        /**
         * Declared blank and assigned in the static block at the end of this table, so this field
         * is not a constant expression. It cannot serve as a switch case label or an annotation
         * element value. Every read also goes through the field at run time instead of being
         * copied into the caller, which means the first read initializes LayoutIds if nothing else
         * has.
         */
        public static final int item_role;

        public static final int layout_dialog_normal = 2131428187;

        public static final int layout_horizontal_linearlayout_view_adapter = 2131428218;

        public static final int layout_list_view_header_container = 2131428222;

        public static final int layout_session_avatar = 2131428291;

        public static final int layout_slide_view_pager = 2131428298;

        public static final int layout_slide_view_pager_container = 2131428299;

        public static final int layout_vertical_linearlayout_view_adapter = 2131428314;

        public static final int layout_view_stub = 2131428316;

        public static final int layout_zero_height_item = 2131428318;

        public static final int listitem_trivial_empty_item = 2131428354;

        public static final int load_exception = 2131428393;

        /**
         * loading is declared in three tables with three values: 2131428394 here, 2131232497 in
         * DrawableIds and 2131558886 in StringIds. Writing just loading after static imports of
         * more than one of these tables is ambiguous.
         */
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

        /**
         * StringIds.pull_to_refresh holds 2131559320, a different int from this layout id. The
         * shared name does not make them interchangeable.
         */
        public static final int pull_to_refresh = 2131428559;

        /**
         * Another blank final, filled in the static block below. Unlike the literal fields around
         * it, a change to its assignment takes effect for callers without recompiling them,
         * because they read the field rather than an inlined copy.
         */
        public static final int role_list_view;

        public static final int select_dialog_item_material = 2131428611;

        public static final int select_dialog_multichoice_material = 2131428612;

        public static final int select_dialog_singlechoice_material = 2131428613;

        public static final int support_simple_spinner_dropdown_item = 2131428695;

        public static final int swipe_refresh_tips = 2131428697;

        public static final int title_bar_custom_view = 2131428705;

        public static final int title_gradient_bg_layout = 2131428708;

        public static final int title_nav_menu = 2131428709;

        public static final int toolbar_layout = 2131428712;

        public static final int tooltip = 2131428715;

        public static final int view_stub = 2131428739;

        public static final int vip_toast_layout = 2131428742;

        /**
         * Last entry by name and, with 2131428751, also the largest value listed in this table.
         * The whole table therefore stays below the first StringIds value, 2131558400.
         */
        public static final int wgdialog_normal_layout = 2131428751;

        static {
            // item_role gets 2131428133. That lies between item_emoji (2131428071) and
            // layout_dialog_normal (2131428187), the same place its name takes in the listing, so
            // it fits the name-order pattern of the literal fields around it. Java requires each
            // blank final to be assigned exactly once in a static initializer: dropping this line
            // is a compile error, and so is a second assignment.
            item_role = 2131428133;
            // role_list_view gets 2131428593, which falls between pull_to_refresh (2131428559) and
            // select_dialog_item_material (2131428611), matching its name position. The two
            // assignments in this block do not read each other, so their order here has no effect.
            role_list_view = 2131428593;
        }
    }

    /**
     * Drawable ids in name order. The listed values run from 2131230726 to 2131234373, a block
     * above every DimenIds value and below every ViewIds value. Like the other tables, the
     * numbering has gaps: abc_vector_test is 2131230808 and the next entry, activity_slider_bkg,
     * is 2131230848. One field, role_switch_icon, is a blank final set in the static block at the
     * end.
     */
    public static final class DrawableIds {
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

        /**
         * The value jumps by 40 from abc_vector_test (2131230808), so adjacency in this listing
         * says nothing about numeric distance.
         */
        public static final int activity_slider_bkg = 2131230848;

        public static final int after_today_visit_history_item_selector = 2131230877;

        public static final int all_picture_indicator = 2131230884;

        public static final int anim_detection_float_window = 2131230912;

        public static final int anim_dice = 2131230913;

        public static final int arrow_left = 2131230928;

        public static final int arrow_left_gray = 2131230929;

        public static final int arrow_right = 2131230930;

        public static final int arrow_right_gray = 2131230932;

        public static final int arrow_right_v2 = 2131230933;

        public static final int arrow_up_v2 = 2131230935;

        public static final int avd_hide_password = 2131230942;

        public static final int avd_show_password = 2131230943;

        public static final int base_title_bar_back = 2131230963;

        public static final int base_title_bar_back_src = 2131230964;

        public static final int bg_battle = 2131231031;

        public static final int bg_dialog_common = 2131231040;

        public static final int bg_operation_btn = 2131231042;

        public static final int bg_solid_white = 2131231044;

        public static final int bg_watch = 2131231046;

        public static final int big_common_placeholder = 2131231048;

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

        /**
         * StringIds.comment_good_check is 2131558601, while this one is 2131231413. The table name
         * has to stay in every reference.
         */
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

        /**
         * The five daojian_animation_ entries take the consecutive values 2131231502 to
         * 2131231506. Nothing in this file guarantees that such runs stay consecutive, so a frame
         * should be picked by its field and not computed as daojian_animation_0 plus an index.
         */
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
         * dice1 to dice7 hold 2131231580 to 2131231586, one apart, and dice_shake_0 to
         * dice_shake_3 continue at 2131231587 to 2131231590. As with other numbered groups, refer
         * to each by name rather than by offset from the first.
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

        public static final int drop_down = 2131231741;

        public static final int drop_down_rec = 2131231746;

        public static final int drop_down_triangle = 2131231749;

        public static final int edit_text__cursor_bg = 2131231763;

        public static final int emoji_normal = 2131231765;

        public static final int emoji_press = 2131231766;

        public static final int emojis_bg_selector = 2131231768;

        public static final int empty = 2131231769;

        public static final int empty_no_net = 2131231776;

        public static final int face_del_ico_dafeult = 2131231786;

        public static final int feed_bg_shape = 2131231799;

        public static final int feed_forward = 2131231810;

        public static final int feed_like = 2131231820;

        public static final int feed_like_on = 2131231821;

        public static final int follow_btn_bg = 2131231855;

        public static final int game_switch_content_bg = 2131231894;

        public static final int game_switch_title_background = 2131231898;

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

        /**
         * ViewIds.home is 2131297936. Both fields are named home but hold different ints.
         */
        public static final int home = 2131231987;

        public static final int home_page_empty_logo = 2131232007;

        public static final int ic_close_normal = 2131232080;

        public static final int ic_close_press = 2131232081;

        public static final int ic_title_bar_shadow = 2131232167;

        public static final int indicator_empty_point = 2131232237;

        public static final int indicator_red_point = 2131232240;

        public static final int info_sub_pager_indicator_bg = 2131232267;

        public static final int info_sub_pager_indicator_text_bg = 2131232268;

        public static final int info_tips_bg_shape = 2131232269;

        public static final int info_title_logo = 2131232270;

        public static final int information_default_img = 2131232278;

        public static final int item_card_bg = 2131232290;

        public static final int launch_page_background = 2131232334;

        public static final int list_click_selector = 2131232409;

        public static final int load_click_to_load = 2131232494;

        public static final int loading = 2131232497;

        /**
         * loading1 is 2131232498 and loading2 is 2131232500, two apart. Even a numbered pair is
         * not guaranteed consecutive ids.
         */
        public static final int loading1 = 2131232498;

        public static final int loading2 = 2131232500;

        public static final int loading_anim = 2131232502;

        public static final int loading_anim_1 = 2131232503;

        /**
         * Names compare as text, so loading_anim_10 (2131232504) sits between loading_anim_1
         * (2131232503) and loading_anim_2 (2131232505). Code that builds the sequence by number
         * must map index 10 to this field explicitly, since listing order puts it second.
         */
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

        public static final int main_role = 2131232667;

        public static final int mis_default_error = 2131232725;

        public static final int moment_gif_icon = 2131232742;

        public static final int moment_radio_select = 2131232782;

        public static final int momont_content_link = 2131232809;

        public static final int more_icon = 2131232811;

        public static final int more_menu_bg_gray = 2131232813;

        public static final int more_menu_img = 2131232815;

        public static final int msg_point_tips_bg = 2131232824;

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

        /**
         * ViewIds.nobility_logo is 2131299104. The same name in two tables refers to two separate
         * ints.
         */
        public static final int nobility_logo = 2131232925;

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

        public static final int num_tip = 2131232947;

        public static final int open_live_comment = 2131233082;

        /**
         * ViewIds.pb_loading holds 2131299213, not this 2131233127.
         */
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

        public static final int pusher_info_background = 2131233373;

        public static final int radar03 = 2131233396;

        public static final int radar_circle = 2131233397;

        public static final int red_point = 2131233428;

        public static final int right_arrow_common = 2131233471;

        public static final int role_attr_circle_normal_shape = 2131233474;

        public static final int role_num_tips_popup_bg = 2131233512;

        public static final int role_select_icon = 2131233514;

        /**
         * Blank final: its value comes from the static block at the end of DrawableIds, so reading
         * it is a real field access that triggers initialization of this nested class. It cannot
         * appear as a case label.
         */
        public static final int role_switch_icon;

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

        public static final int share_small = 2131233632;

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

        public static final int sub_indicator = 2131234142;

        public static final int sub_indicator_cf = 2131234143;

        public static final int tabpager_bg_selected = 2131234160;

        public static final int title_arrow_normal = 2131234196;

        public static final int title_arrow_select = 2131234199;

        public static final int title_arrow_white = 2131234202;

        public static final int title_list = 2131234206;

        public static final int toast_success = 2131234254;

        public static final int tooltip_frame_dark = 2131234262;

        public static final int tooltip_frame_light = 2131234263;

        public static final int tv_admin_bg = 2131234274;

        public static final int video = 2131234297;

        public static final int vip_common = 2131234307;

        /**
         * ViewIds.vip_tip is 2131301112. Only the table qualifier separates the two vip_tip
         * fields.
         */
        public static final int vip_tip = 2131234308;

        public static final int webview_accountswitch_btnbg = 2131234361;

        public static final int webview_close_normal = 2131234362;

        public static final int webview_close_normal_smoba = 2131234363;

        public static final int webview_close_press = 2131234364;

        public static final int white_gray_selector = 2131234371;

        public static final int white_radius_bg = 2131234373;

        static {
            // role_switch_icon gets 2131233516. That lies between role_select_icon (2131233514)
            // and role_switch_view_bg (2131233519), so it fits its name position in the listing.
            // It is the only assignment in this block, and dropping it leaves a blank final
            // unassigned, which javac rejects.
            role_switch_icon = 2131233516;
        }
    }

    /**
     * String ids in name order, listed from 2131558400 to 2131559615. This block lies above all
     * LayoutIds values and below all StyleIds values. Seven fields here are blank finals filled by
     * the static block at the end of the table, not at their declarations.
     */
    public static final class StringIds {
        /**
         * The leading underscore sorts before any letter, so this entry comes first and holds the
         * smallest value in the table. There is no field for 2131558401; the next listed id is
         * 2131558402.
         */
        public static final int _has_no_data_ = 2131558400;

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

        /**
         * Blank final set in the static block below to 2131558446. common_account_mgr further down
         * is a separate field with its own value, 2131558613, so the common_ prefix marks a
         * distinct id and not an alias.
         */
        public static final int account_mgr;

        /**
         * Blank final like account_mgr. Its counterpart common_add_game_activity holds a different
         * value (2131558614 against 2131558464), and the two are not interchangeable.
         */
        public static final int add_game_activity;

        public static final int admin = 2131558469;

        public static final int agree = 2131558471;

        public static final int all_pictures = 2131558474;

        public static final int app_name = 2131558479;

        public static final int appbar_scrolling_view_behavior = 2131558482;

        public static final int bind_game_role_notice = 2131558515;

        public static final int bottom_sheet_behavior = 2131558527;

        /**
         * Blank final: it is assigned in the static block and is therefore not usable where Java
         * needs a constant expression, such as a case label.
         */
        public static final int broadcast_account_change;

        public static final int bt_cancel = 2131558530;

        public static final int bt_goto_strategy = 2131558533;

        public static final int button_allow = 2131558537;

        public static final int button_deny = 2131558538;

        public static final int button_exit = 2131558539;

        public static final int button_retry = 2131558540;

        public static final int cancel = 2131558543;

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

        public static final int comment_good_check = 2131558601;

        public static final int comment_reply = 2131558607;

        /**
         * Blank final paired by name with account_mgr. This one is assigned 2131558613 and that
         * one 2131558446.
         */
        public static final int common_account_mgr;

        /**
         * Blank final; the static block gives it 2131558614, exactly one above common_account_mgr.
         */
        public static final int common_add_game_activity;

        public static final int common_network_error_string = 2131558616;

        public static final int config_icon_domain = 2131558635;

        public static final int confirm = 2131558636;

        public static final int current_photo_indicator = 2131558640;

        public static final int del_circle_member_confirm = 2131558653;

        public static final int del_success = 2131558656;

        public static final int detect_float_window = 2131558659;

        public static final int edit = 2131558679;

        public static final int error_image_not_exist = 2131558697;

        public static final int feedback_select_phone_picture = 2131558725;

        public static final int feedback_take_picture = 2131558727;

        public static final int finish = 2131558734;

        public static final int function_limit = 2131558749;

        public static final int image_preview = 2131558801;

        public static final int image_preview_with_num = 2131558802;

        public static final int information_detail_title = 2131558808;

        public static final int information_reload = 2131558811;

        public static final int load_fail = 2131558885;

        public static final int loading = 2131558886;

        public static final int msg_amount_limit = 2131559033;

        public static final int msg_no_camera = 2131559035;

        public static final int near_by_permission_tip = 2131559041;

        public static final int neccessary_permission_required = 2131559050;

        public static final int nothing_to_see = 2131559074;

        public static final int operate_success = 2131559093;

        public static final int opreate_failed = 2131559094;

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

        public static final int pull_to_refresh = 2131559320;

        public static final int refreshing = 2131559358;

        public static final int release_to_refresh = 2131559368;

        /**
         * Blank final. Reading it initializes StringIds, which runs all seven assignments in the
         * static block at once.
         */
        public static final int role_level;

        /**
         * Blank final, and the last of the seven set in the static block.
         */
        public static final int scheme;

        public static final int search_menu_title = 2131559392;

        public static final int send_button_string = 2131559401;

        public static final int setting = 2131559412;

        public static final int setting_battle_folder = 2131559415;

        public static final int setting_live_folder = 2131559422;

        public static final int setting_self_group_folder = 2131559432;

        public static final int setting_stranger_folder = 2131559436;

        public static final int share = 2131559451;

        public static final int status_bar_notification_info_overflow = 2131559499;

        public static final int subscribe = 2131559530;

        public static final int subscribe_success = 2131559531;

        public static final int sure = 2131559532;

        public static final int tips = 2131559544;

        public static final int un_subscribe = 2131559606;

        public static final int un_subscribe_success = 2131559607;

        public static final int user_level_tip = 2131559615;

        static {
            // account_mgr gets 2131558446, between about_protocal (2131558433) and
            // add_game_activity (2131558464), in step with its name position.
            account_mgr = 2131558446;
            // add_game_activity gets 2131558464, after account_mgr (2131558446) and before admin
            // (2131558469).
            add_game_activity = 2131558464;
            // broadcast_account_change gets 2131558529, which falls between bottom_sheet_behavior
            // (2131558527) and bt_cancel (2131558530).
            broadcast_account_change = 2131558529;
            // common_account_mgr gets 2131558613, after comment_reply (2131558607) and one below
            // common_add_game_activity.
            common_account_mgr = 2131558613;
            // common_add_game_activity gets 2131558614, below common_network_error_string
            // (2131558616), so the name order still holds.
            common_add_game_activity = 2131558614;
            // role_level gets 2131559376, between release_to_refresh (2131559368) and scheme
            // (2131559387).
            role_level = 2131559376;
            // scheme gets 2131559387, just below search_menu_title (2131559392). None of these
            // seven assignments reads another field, so reordering them changes nothing.
            scheme = 2131559387;
        }
    }

    /**
     * Style ids, listed from 2131623954 to 2131624497, the highest block of the seven tables.
     * Names are sorted by character code, so every name starting with an upper-case letter comes
     * before animation, the first lower-case one. Within a name, an underscore sorts after letters
     * and digits. Listing order and value order therefore part in several places below. The only
     * blank final here is animation_topIn_topOut.
     */
    public static final class StyleIds {
        public static final int AlertDialog_AppCompat = 2131623954;

        public static final int AlertDialog_AppCompat_Light = 2131623955;

        public static final int Animation_AppCompat_Dialog = 2131623956;

        public static final int Animation_AppCompat_DropDownUp = 2131623957;

        public static final int Animation_AppCompat_Tooltip = 2131623958;

        public static final int Animation_Design_BottomSheetDialog = 2131623959;

        public static final int AppBaseTheme = 2131623960;

        public static final int AppTheme = 2131623961;

        public static final int Base_AlertDialog_AppCompat = 2131623967;

        public static final int Base_AlertDialog_AppCompat_Light = 2131623968;

        public static final int Base_Animation_AppCompat_Dialog = 2131623969;

        public static final int Base_Animation_AppCompat_DropDownUp = 2131623970;

        public static final int Base_Animation_AppCompat_Tooltip = 2131623971;

        /**
         * Listed before Base_DialogWindowTitle_AppCompat because B sorts below an underscore, yet
         * its value, 2131623973, is one above that entry's 2131623972. Listing order is not value
         * order.
         */
        public static final int Base_DialogWindowTitleBackground_AppCompat = 2131623973;

        public static final int Base_DialogWindowTitle_AppCompat = 2131623972;

        public static final int Base_TextAppearance_AppCompat = 2131623974;

        public static final int Base_TextAppearance_AppCompat_Body1 = 2131623975;

        public static final int Base_TextAppearance_AppCompat_Body2 = 2131623976;

        public static final int Base_TextAppearance_AppCompat_Button = 2131623977;

        public static final int Base_TextAppearance_AppCompat_Caption = 2131623978;

        public static final int Base_TextAppearance_AppCompat_Display1 = 2131623979;

        public static final int Base_TextAppearance_AppCompat_Display2 = 2131623980;

        public static final int Base_TextAppearance_AppCompat_Display3 = 2131623981;

        public static final int Base_TextAppearance_AppCompat_Display4 = 2131623982;

        public static final int Base_TextAppearance_AppCompat_Headline = 2131623983;

        public static final int Base_TextAppearance_AppCompat_Inverse = 2131623984;

        public static final int Base_TextAppearance_AppCompat_Large = 2131623985;

        public static final int Base_TextAppearance_AppCompat_Large_Inverse = 2131623986;

        public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131623987;

        public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131623988;

        public static final int Base_TextAppearance_AppCompat_Medium = 2131623989;

        public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 2131623990;

        public static final int Base_TextAppearance_AppCompat_Menu = 2131623991;

        public static final int Base_TextAppearance_AppCompat_SearchResult = 2131623992;

        public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 2131623993;

        public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 2131623994;

        public static final int Base_TextAppearance_AppCompat_Small = 2131623995;

        public static final int Base_TextAppearance_AppCompat_Small_Inverse = 2131623996;

        public static final int Base_TextAppearance_AppCompat_Subhead = 2131623997;

        public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 2131623998;

        public static final int Base_TextAppearance_AppCompat_Title = 2131623999;

        public static final int Base_TextAppearance_AppCompat_Title_Inverse = 2131624000;

        public static final int Base_TextAppearance_AppCompat_Tooltip = 2131624001;

        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131624002;

        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131624003;

        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131624004;

        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 2131624005;

        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131624006;

        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131624007;

        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 2131624008;

        public static final int Base_TextAppearance_AppCompat_Widget_Button = 2131624009;

        public static final int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 2131624010;

        public static final int Base_TextAppearance_AppCompat_Widget_Button_Colored = 2131624011;

        public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 2131624012;

        public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 2131624013;

        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header = 2131624014;

        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131624015;

        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131624016;

        public static final int Base_TextAppearance_AppCompat_Widget_Switch = 2131624017;

        public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131624018;

        public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131624019;

        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131624020;

        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 2131624021;

        public static final int Base_Theme_AppCompat = 2131624022;

        public static final int Base_Theme_AppCompat_CompactMenu = 2131624023;

        public static final int Base_Theme_AppCompat_Dialog = 2131624024;

        /**
         * Listed before the Base_Theme_AppCompat_Dialog_ entries, since W sorts below an
         * underscore, but it holds 2131624028, above their 2131624025 to 2131624027.
         */
        public static final int Base_Theme_AppCompat_DialogWhenLarge = 2131624028;

        public static final int Base_Theme_AppCompat_Dialog_Alert = 2131624025;

        public static final int Base_Theme_AppCompat_Dialog_FixedSize = 2131624026;

        public static final int Base_Theme_AppCompat_Dialog_MinWidth = 2131624027;

        public static final int Base_Theme_AppCompat_Light = 2131624029;

        public static final int Base_Theme_AppCompat_Light_DarkActionBar = 2131624030;

        public static final int Base_Theme_AppCompat_Light_Dialog = 2131624031;

        public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 2131624035;

        public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 2131624032;

        public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 2131624033;

        public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 2131624034;

        public static final int Base_ThemeOverlay_AppCompat = 2131624036;

        public static final int Base_ThemeOverlay_AppCompat_ActionBar = 2131624037;

        public static final int Base_ThemeOverlay_AppCompat_Dark = 2131624038;

        public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 2131624039;

        public static final int Base_ThemeOverlay_AppCompat_Dialog = 2131624040;

        public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert = 2131624041;

        public static final int Base_ThemeOverlay_AppCompat_Light = 2131624042;

        public static final int Base_V11_Theme_AppCompat_Dialog = 2131624043;

        public static final int Base_V11_Theme_AppCompat_Light_Dialog = 2131624044;

        public static final int Base_V11_ThemeOverlay_AppCompat_Dialog = 2131624045;

        public static final int Base_V12_Widget_AppCompat_AutoCompleteTextView = 2131624046;

        public static final int Base_V12_Widget_AppCompat_EditText = 2131624047;

        public static final int Base_V14_Widget_Design_AppBarLayout = 2131624048;

        public static final int Base_V21_Theme_AppCompat = 2131624049;

        public static final int Base_V21_Theme_AppCompat_Dialog = 2131624050;

        public static final int Base_V21_Theme_AppCompat_Light = 2131624051;

        public static final int Base_V21_Theme_AppCompat_Light_Dialog = 2131624052;

        public static final int Base_V21_ThemeOverlay_AppCompat_Dialog = 2131624053;

        public static final int Base_V21_Widget_Design_AppBarLayout = 2131624054;

        public static final int Base_V22_Theme_AppCompat = 2131624055;

        public static final int Base_V22_Theme_AppCompat_Light = 2131624056;

        public static final int Base_V23_Theme_AppCompat = 2131624057;

        public static final int Base_V23_Theme_AppCompat_Light = 2131624058;

        public static final int Base_V26_Theme_AppCompat = 2131624059;

        public static final int Base_V26_Theme_AppCompat_Light = 2131624060;

        public static final int Base_V26_Widget_AppCompat_Toolbar = 2131624061;

        public static final int Base_V26_Widget_Design_AppBarLayout = 2131624062;

        public static final int Base_V7_Theme_AppCompat = 2131624063;

        public static final int Base_V7_Theme_AppCompat_Dialog = 2131624064;

        public static final int Base_V7_Theme_AppCompat_Light = 2131624065;

        public static final int Base_V7_Theme_AppCompat_Light_Dialog = 2131624066;

        public static final int Base_V7_ThemeOverlay_AppCompat_Dialog = 2131624067;

        public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 2131624068;

        public static final int Base_V7_Widget_AppCompat_EditText = 2131624069;

        public static final int Base_V7_Widget_AppCompat_Toolbar = 2131624070;

        public static final int Base_Widget_AppCompat_ActionBar = 2131624071;

        public static final int Base_Widget_AppCompat_ActionBar_Solid = 2131624072;

        public static final int Base_Widget_AppCompat_ActionBar_TabBar = 2131624073;

        public static final int Base_Widget_AppCompat_ActionBar_TabText = 2131624074;

        public static final int Base_Widget_AppCompat_ActionBar_TabView = 2131624075;

        public static final int Base_Widget_AppCompat_ActionButton = 2131624076;

        public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 2131624077;

        public static final int Base_Widget_AppCompat_ActionButton_Overflow = 2131624078;

        public static final int Base_Widget_AppCompat_ActionMode = 2131624079;

        public static final int Base_Widget_AppCompat_ActivityChooserView = 2131624080;

        public static final int Base_Widget_AppCompat_AutoCompleteTextView = 2131624081;

        public static final int Base_Widget_AppCompat_Button = 2131624082;

        /**
         * The ButtonBar entries (2131624088, 2131624089) are listed ahead of Button_Borderless and
         * its neighbours (2131624083 to 2131624087). Same sorting rule, values in the other order.
         */
        public static final int Base_Widget_AppCompat_ButtonBar = 2131624088;

        public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = 2131624089;

        public static final int Base_Widget_AppCompat_Button_Borderless = 2131624083;

        public static final int Base_Widget_AppCompat_Button_Borderless_Colored = 2131624084;

        public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131624085;

        public static final int Base_Widget_AppCompat_Button_Colored = 2131624086;

        public static final int Base_Widget_AppCompat_Button_Small = 2131624087;

        public static final int Base_Widget_AppCompat_CompoundButton_CheckBox = 2131624090;

        public static final int Base_Widget_AppCompat_CompoundButton_RadioButton = 2131624091;

        public static final int Base_Widget_AppCompat_CompoundButton_Switch = 2131624092;

        public static final int Base_Widget_AppCompat_DrawerArrowToggle = 2131624093;

        public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common = 2131624094;

        public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 2131624095;

        public static final int Base_Widget_AppCompat_EditText = 2131624096;

        public static final int Base_Widget_AppCompat_ImageButton = 2131624097;

        public static final int Base_Widget_AppCompat_Light_ActionBar = 2131624098;

        public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 2131624099;

        public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 2131624100;

        public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 2131624101;

        public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131624102;

        public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 2131624103;

        public static final int Base_Widget_AppCompat_Light_PopupMenu = 2131624104;

        public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 2131624105;

        public static final int Base_Widget_AppCompat_ListMenuView = 2131624106;

        public static final int Base_Widget_AppCompat_ListPopupWindow = 2131624107;

        public static final int Base_Widget_AppCompat_ListView = 2131624108;

        public static final int Base_Widget_AppCompat_ListView_DropDown = 2131624109;

        public static final int Base_Widget_AppCompat_ListView_Menu = 2131624110;

        public static final int Base_Widget_AppCompat_PopupMenu = 2131624111;

        public static final int Base_Widget_AppCompat_PopupMenu_Overflow = 2131624112;

        public static final int Base_Widget_AppCompat_PopupWindow = 2131624113;

        public static final int Base_Widget_AppCompat_ProgressBar = 2131624114;

        public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = 2131624115;

        public static final int Base_Widget_AppCompat_RatingBar = 2131624116;

        public static final int Base_Widget_AppCompat_RatingBar_Indicator = 2131624117;

        public static final int Base_Widget_AppCompat_RatingBar_Small = 2131624118;

        public static final int Base_Widget_AppCompat_SearchView = 2131624119;

        public static final int Base_Widget_AppCompat_SearchView_ActionBar = 2131624120;

        public static final int Base_Widget_AppCompat_SeekBar = 2131624121;

        public static final int Base_Widget_AppCompat_SeekBar_Discrete = 2131624122;

        public static final int Base_Widget_AppCompat_Spinner = 2131624123;

        public static final int Base_Widget_AppCompat_Spinner_Underlined = 2131624124;

        public static final int Base_Widget_AppCompat_TextView_SpinnerItem = 2131624125;

        public static final int Base_Widget_AppCompat_Toolbar = 2131624126;

        public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = 2131624127;

        public static final int Base_Widget_Design_AppBarLayout = 2131624128;

        public static final int Base_Widget_Design_TabLayout = 2131624129;

        public static final int BottomDialog = 2131624131;

        public static final int CommListView2 = 2131624137;

        public static final int CommentButton = 2131624138;

        public static final int CommonButton = 2131624143;

        public static final int CommonButtonNoRadius = 2131624144;

        public static final int DialogTheme = 2131624154;

        public static final int DialogTransparentNoTitle = 2131624155;

        public static final int MasteryDialogTheme = 2131624172;

        public static final int Platform_AppCompat = 2131624184;

        public static final int Platform_AppCompat_Light = 2131624185;

        public static final int Platform_ThemeOverlay_AppCompat = 2131624186;

        public static final int Platform_ThemeOverlay_AppCompat_Dark = 2131624187;

        public static final int Platform_ThemeOverlay_AppCompat_Light = 2131624188;

        public static final int Platform_V11_AppCompat = 2131624189;

        public static final int Platform_V11_AppCompat_Light = 2131624190;

        public static final int Platform_V14_AppCompat = 2131624191;

        public static final int Platform_V14_AppCompat_Light = 2131624192;

        public static final int Platform_V21_AppCompat = 2131624193;

        public static final int Platform_V21_AppCompat_Light = 2131624194;

        public static final int Platform_V25_AppCompat = 2131624195;

        public static final int Platform_V25_AppCompat_Light = 2131624196;

        public static final int Platform_Widget_AppCompat_Spinner = 2131624197;

        public static final int RtlOverlay_DialogWindowTitle_AppCompat = 2131624212;

        public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 2131624213;

        public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 2131624214;

        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 2131624215;

        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 2131624216;

        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 2131624217;

        /**
         * Listed before the Search_DropDown entries, since V sorts below an underscore, while its
         * value 2131624223 is above their 2131624218 to 2131624222.
         */
        public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 2131624223;

        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 2131624218;

        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 2131624219;

        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 2131624220;

        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 2131624221;

        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 2131624222;

        public static final int RtlUnderlay_Widget_AppCompat_ActionButton = 2131624224;

        public static final int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow = 2131624225;

        public static final int TextAppearance_AppCompat = 2131624234;

        public static final int TextAppearance_AppCompat_Body1 = 2131624235;

        public static final int TextAppearance_AppCompat_Body2 = 2131624236;

        public static final int TextAppearance_AppCompat_Button = 2131624237;

        public static final int TextAppearance_AppCompat_Caption = 2131624238;

        public static final int TextAppearance_AppCompat_Display1 = 2131624239;

        public static final int TextAppearance_AppCompat_Display2 = 2131624240;

        public static final int TextAppearance_AppCompat_Display3 = 2131624241;

        public static final int TextAppearance_AppCompat_Display4 = 2131624242;

        public static final int TextAppearance_AppCompat_Headline = 2131624243;

        public static final int TextAppearance_AppCompat_Inverse = 2131624244;

        public static final int TextAppearance_AppCompat_Large = 2131624245;

        public static final int TextAppearance_AppCompat_Large_Inverse = 2131624246;

        public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 2131624247;

        public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 2131624248;

        public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131624249;

        public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131624250;

        public static final int TextAppearance_AppCompat_Medium = 2131624251;

        public static final int TextAppearance_AppCompat_Medium_Inverse = 2131624252;

        public static final int TextAppearance_AppCompat_Menu = 2131624253;

        public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 2131624254;

        public static final int TextAppearance_AppCompat_SearchResult_Title = 2131624255;

        public static final int TextAppearance_AppCompat_Small = 2131624256;

        public static final int TextAppearance_AppCompat_Small_Inverse = 2131624257;

        public static final int TextAppearance_AppCompat_Subhead = 2131624258;

        public static final int TextAppearance_AppCompat_Subhead_Inverse = 2131624259;

        public static final int TextAppearance_AppCompat_Title = 2131624260;

        public static final int TextAppearance_AppCompat_Title_Inverse = 2131624261;

        public static final int TextAppearance_AppCompat_Tooltip = 2131624262;

        public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131624263;

        public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131624264;

        public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131624265;

        public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 2131624266;

        public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131624267;

        public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131624268;

        public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 2131624269;

        public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = 2131624270;

        public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 2131624271;

        public static final int TextAppearance_AppCompat_Widget_Button = 2131624272;

        public static final int TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 2131624273;

        public static final int TextAppearance_AppCompat_Widget_Button_Colored = 2131624274;

        public static final int TextAppearance_AppCompat_Widget_Button_Inverse = 2131624275;

        public static final int TextAppearance_AppCompat_Widget_DropDownItem = 2131624276;

        public static final int TextAppearance_AppCompat_Widget_PopupMenu_Header = 2131624277;

        public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131624278;

        public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131624279;

        public static final int TextAppearance_AppCompat_Widget_Switch = 2131624280;

        public static final int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131624281;

        public static final int TextAppearance_Compat_Notification = 2131624282;

        public static final int TextAppearance_Compat_Notification_Info = 2131624283;

        public static final int TextAppearance_Compat_Notification_Info_Media = 2131624284;

        public static final int TextAppearance_Compat_Notification_Line2 = 2131624285;

        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131624286;

        public static final int TextAppearance_Compat_Notification_Media = 2131624287;

        public static final int TextAppearance_Compat_Notification_Time = 2131624288;

        public static final int TextAppearance_Compat_Notification_Time_Media = 2131624289;

        public static final int TextAppearance_Compat_Notification_Title = 2131624290;

        public static final int TextAppearance_Compat_Notification_Title_Media = 2131624291;

        public static final int TextAppearance_Design_CollapsingToolbar_Expanded = 2131624292;

        public static final int TextAppearance_Design_Counter = 2131624293;

        public static final int TextAppearance_Design_Counter_Overflow = 2131624294;

        public static final int TextAppearance_Design_Error = 2131624295;

        public static final int TextAppearance_Design_Hint = 2131624296;

        public static final int TextAppearance_Design_Snackbar_Message = 2131624297;

        public static final int TextAppearance_Design_Tab = 2131624298;

        public static final int TextAppearance_StatusBar_EventContent = 2131624300;

        public static final int TextAppearance_StatusBar_EventContent_Title = 2131624301;

        public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131624303;

        public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131624304;

        public static final int TextAppearance_Widget_AppCompat_Toolbar_Title = 2131624305;

        /**
         * ThemeOverlay_ names sort ahead of Theme_ names because O is below an underscore. This
         * block, 2131624336 to 2131624342, therefore precedes Theme_AppCompat (2131624306) in the
         * listing despite its higher values.
         */
        public static final int ThemeOverlay_AppCompat = 2131624336;

        public static final int ThemeOverlay_AppCompat_ActionBar = 2131624337;

        public static final int ThemeOverlay_AppCompat_Dark = 2131624338;

        public static final int ThemeOverlay_AppCompat_Dark_ActionBar = 2131624339;

        public static final int ThemeOverlay_AppCompat_Dialog = 2131624340;

        public static final int ThemeOverlay_AppCompat_Dialog_Alert = 2131624341;

        public static final int ThemeOverlay_AppCompat_Light = 2131624342;

        /**
         * The Theme_ block restarts at 2131624306, lower than the ThemeOverlay_ values just above.
         * A check that the listing is numerically ascending would fail here without any entry
         * being wrong.
         */
        public static final int Theme_AppCompat = 2131624306;

        public static final int Theme_AppCompat_CompactMenu = 2131624307;

        public static final int Theme_AppCompat_DayNight = 2131624308;

        public static final int Theme_AppCompat_DayNight_DarkActionBar = 2131624309;

        public static final int Theme_AppCompat_DayNight_Dialog = 2131624310;

        public static final int Theme_AppCompat_DayNight_DialogWhenLarge = 2131624313;

        public static final int Theme_AppCompat_DayNight_Dialog_Alert = 2131624311;

        public static final int Theme_AppCompat_DayNight_Dialog_MinWidth = 2131624312;

        public static final int Theme_AppCompat_DayNight_NoActionBar = 2131624314;

        public static final int Theme_AppCompat_Dialog = 2131624315;

        public static final int Theme_AppCompat_DialogWhenLarge = 2131624318;

        public static final int Theme_AppCompat_Dialog_Alert = 2131624316;

        public static final int Theme_AppCompat_Dialog_MinWidth = 2131624317;

        public static final int Theme_AppCompat_Light = 2131624319;

        public static final int Theme_AppCompat_Light_DarkActionBar = 2131624320;

        public static final int Theme_AppCompat_Light_Dialog = 2131624321;

        public static final int Theme_AppCompat_Light_DialogWhenLarge = 2131624324;

        public static final int Theme_AppCompat_Light_Dialog_Alert = 2131624322;

        public static final int Theme_AppCompat_Light_Dialog_MinWidth = 2131624323;

        public static final int Theme_AppCompat_Light_NoActionBar = 2131624325;

        public static final int Theme_AppCompat_NoActionBar = 2131624326;

        public static final int Theme_Design = 2131624328;

        public static final int Theme_Design_BottomSheetDialog = 2131624329;

        public static final int Theme_Design_Light = 2131624330;

        public static final int Theme_Design_Light_BottomSheetDialog = 2131624331;

        public static final int Theme_Design_Light_NoActionBar = 2131624332;

        public static final int Theme_Design_NoActionBar = 2131624333;

        public static final int Widget_AppCompat_ActionBar = 2131624347;

        public static final int Widget_AppCompat_ActionBar_Solid = 2131624348;

        public static final int Widget_AppCompat_ActionBar_TabBar = 2131624349;

        public static final int Widget_AppCompat_ActionBar_TabText = 2131624350;

        public static final int Widget_AppCompat_ActionBar_TabView = 2131624351;

        public static final int Widget_AppCompat_ActionButton = 2131624352;

        public static final int Widget_AppCompat_ActionButton_CloseMode = 2131624353;

        public static final int Widget_AppCompat_ActionButton_Overflow = 2131624354;

        public static final int Widget_AppCompat_ActionMode = 2131624355;

        public static final int Widget_AppCompat_ActivityChooserView = 2131624356;

        public static final int Widget_AppCompat_AutoCompleteTextView = 2131624357;

        public static final int Widget_AppCompat_Button = 2131624358;

        public static final int Widget_AppCompat_ButtonBar = 2131624364;

        public static final int Widget_AppCompat_ButtonBar_AlertDialog = 2131624365;

        public static final int Widget_AppCompat_Button_Borderless = 2131624359;

        public static final int Widget_AppCompat_Button_Borderless_Colored = 2131624360;

        public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131624361;

        public static final int Widget_AppCompat_Button_Colored = 2131624362;

        public static final int Widget_AppCompat_Button_Small = 2131624363;

        public static final int Widget_AppCompat_CompoundButton_CheckBox = 2131624366;

        public static final int Widget_AppCompat_CompoundButton_RadioButton = 2131624367;

        public static final int Widget_AppCompat_CompoundButton_Switch = 2131624368;

        public static final int Widget_AppCompat_DrawerArrowToggle = 2131624369;

        public static final int Widget_AppCompat_DropDownItem_Spinner = 2131624370;

        public static final int Widget_AppCompat_EditText = 2131624371;

        public static final int Widget_AppCompat_ImageButton = 2131624372;

        public static final int Widget_AppCompat_Light_ActionBar = 2131624373;

        public static final int Widget_AppCompat_Light_ActionBar_Solid = 2131624374;

        public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 2131624375;

        public static final int Widget_AppCompat_Light_ActionBar_TabBar = 2131624376;

        public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 2131624377;

        public static final int Widget_AppCompat_Light_ActionBar_TabText = 2131624378;

        public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131624379;

        public static final int Widget_AppCompat_Light_ActionBar_TabView = 2131624380;

        public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 2131624381;

        public static final int Widget_AppCompat_Light_ActionButton = 2131624382;

        public static final int Widget_AppCompat_Light_ActionButton_CloseMode = 2131624383;

        public static final int Widget_AppCompat_Light_ActionButton_Overflow = 2131624384;

        public static final int Widget_AppCompat_Light_ActionMode_Inverse = 2131624385;

        public static final int Widget_AppCompat_Light_ActivityChooserView = 2131624386;

        public static final int Widget_AppCompat_Light_AutoCompleteTextView = 2131624387;

        public static final int Widget_AppCompat_Light_DropDownItem_Spinner = 2131624388;

        public static final int Widget_AppCompat_Light_ListPopupWindow = 2131624389;

        public static final int Widget_AppCompat_Light_ListView_DropDown = 2131624390;

        public static final int Widget_AppCompat_Light_PopupMenu = 2131624391;

        public static final int Widget_AppCompat_Light_PopupMenu_Overflow = 2131624392;

        public static final int Widget_AppCompat_Light_SearchView = 2131624393;

        public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 2131624394;

        public static final int Widget_AppCompat_ListMenuView = 2131624395;

        public static final int Widget_AppCompat_ListPopupWindow = 2131624396;

        public static final int Widget_AppCompat_ListView = 2131624397;

        public static final int Widget_AppCompat_ListView_DropDown = 2131624398;

        public static final int Widget_AppCompat_ListView_Menu = 2131624399;

        public static final int Widget_AppCompat_PopupMenu = 2131624400;

        public static final int Widget_AppCompat_PopupMenu_Overflow = 2131624401;

        public static final int Widget_AppCompat_PopupWindow = 2131624402;

        public static final int Widget_AppCompat_ProgressBar = 2131624403;

        public static final int Widget_AppCompat_ProgressBar_Horizontal = 2131624404;

        public static final int Widget_AppCompat_RatingBar = 2131624405;

        public static final int Widget_AppCompat_RatingBar_Indicator = 2131624406;

        public static final int Widget_AppCompat_RatingBar_Small = 2131624407;

        public static final int Widget_AppCompat_SearchView = 2131624408;

        public static final int Widget_AppCompat_SearchView_ActionBar = 2131624409;

        public static final int Widget_AppCompat_SeekBar = 2131624410;

        public static final int Widget_AppCompat_SeekBar_Discrete = 2131624411;

        public static final int Widget_AppCompat_Spinner = 2131624412;

        public static final int Widget_AppCompat_Spinner_DropDown = 2131624413;

        public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = 2131624414;

        public static final int Widget_AppCompat_Spinner_Underlined = 2131624415;

        public static final int Widget_AppCompat_TextView_SpinnerItem = 2131624416;

        public static final int Widget_AppCompat_Toolbar = 2131624417;

        public static final int Widget_AppCompat_Toolbar_Button_Navigation = 2131624418;

        public static final int Widget_Compat_NotificationActionContainer = 2131624419;

        public static final int Widget_Compat_NotificationActionText = 2131624420;

        public static final int Widget_Design_AppBarLayout = 2131624421;

        public static final int Widget_Design_BottomNavigationView = 2131624422;

        public static final int Widget_Design_BottomSheet_Modal = 2131624423;

        public static final int Widget_Design_CollapsingToolbar = 2131624424;

        public static final int Widget_Design_CoordinatorLayout = 2131624425;

        public static final int Widget_Design_FloatingActionButton = 2131624426;

        public static final int Widget_Design_NavigationView = 2131624427;

        public static final int Widget_Design_ScrimInsetsFrameLayout = 2131624428;

        public static final int Widget_Design_Snackbar = 2131624429;

        public static final int Widget_Design_TabLayout = 2131624430;

        public static final int Widget_Design_TextInputLayout = 2131624431;

        /**
         * First name starting with a lower-case letter, so it follows every upper-case name. Its
         * value, 2131624438, also follows Widget_Design_TextInputLayout (2131624431).
         */
        public static final int animation = 2131624438;

        public static final int animation_bottomIn_bottomOut = 2131624439;

        public static final int animation_popupwindow_topIn_topOut = 2131624440;

        /**
         * Blank final, assigned in the static block that closes StyleIds. Being the only one here,
         * it is also the only field in this table that can't serve as a case label.
         */
        public static final int animation_topIn_topOut;

        public static final int common_button_style_1 = 2131624445;

        public static final int common_dialog = 2131624446;

        public static final int common_dialog_bt_style = 2131624447;

        public static final int common_dialog_message_style = 2131624448;

        public static final int common_dialog_message_title_style = 2131624449;

        /**
         * ViewIds.dialog_title is 2131297380, a different int from this style id.
         */
        public static final int dialog_action = 2131624451;

        public static final int dialog_message = 2131624452;

        public static final int dialog_negative_action = 2131624453;

        public static final int dialog_title = 2131624454;

        public static final int gameselectani = 2131624460;

        public static final int loading_dialog = 2131624468;

        public static final int sdw_79351b = 2131624480;

        public static final int sdw_white = 2131624481;

        public static final int smoba_dialog = 2131624485;

        public static final int text_15_666666_sdw = 2131624486;

        public static final int text_15_ffffff_sdw = 2131624487;

        public static final int transprarent_dialog = 2131624493;

        public static final int wegame_dialog = 2131624496;

        public static final int windowDialogAnim = 2131624497;

        static {
            // animation_topIn_topOut gets 2131624441, between animation_popupwindow_topIn_topOut
            // (2131624440) and common_button_style_1 (2131624445), matching where its name is
            // listed.
            animation_topIn_topOut = 2131624441;
        }
    }

    /**
     * View ids, listed from 2131296273 to 2131301172. Fourteen fields are blank finals assigned in
     * the static block at the end, more than in any other table. Many names here also occur in
     * other tables with other values, such as common_avatar_view, home, pb_loading, bt_cancel,
     * vip_tip and dialog_title, so these fields should always be reached through ViewIds.
     */
    public static final class ViewIds {
        /**
         * Two leading underscores sort ahead of _common_, so this comes first with the lowest
         * value. LayoutIds has _tab_layout_ with one underscore on each side, a different name
         * with a different value, 2131427328.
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

        public static final int action0 = 2131296322;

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

        public static final int always = 2131296425;

        public static final int app = 2131296443;

        public static final int arrow = 2131296469;

        public static final int async = 2131296480;

        public static final int auto = 2131296492;

        public static final int avatar = 2131296500;

        public static final int avatar_border = 2131296504;

        public static final int avatar_relationType = 2131296514;

        public static final int avatar_teamType = 2131296515;

        public static final int back = 2131296523;

        public static final int back_index = 2131296526;

        public static final int base_activity_container_view = 2131296543;

        public static final int base_activity_root_layout = 2131296544;

        public static final int base_activity_show_slider = 2131296545;

        public static final int beginning = 2131296590;

        public static final int blocking = 2131296615;

        public static final int bottom = 2131296631;

        public static final int bottom_bar = 2131296634;

        public static final int bottom_dialog_cancel = 2131296636;

        public static final int bottom_dialog_title = 2131296637;

        public static final int bottom_dialog_top_container = 2131296638;

        public static final int bottom_divider = 2131296639;

        public static final int bottom_menu = 2131296650;

        /**
         * StringIds.bt_cancel is 2131558530. The same name in another table is a separate int.
         */
        public static final int bt_cancel = 2131296670;

        public static final int bt_strategy = 2131296678;

        public static final int btn_known = 2131296705;

        public static final int buttonPanel = 2131296743;

        public static final int cancel_action = 2131296788;

        public static final int category_btn = 2131296800;

        /**
         * First of the fourteen blank finals in ViewIds. Its value is set in the static block, so
         * the field is read at run time and can't be a case label.
         */
        public static final int cb_selected;

        public static final int center = 2131296823;

        public static final int cf_common_role_desc_includeview = 2131296829;

        public static final int chat_emoji_dice = 2131296921;

        public static final int checkbox = 2131296982;

        public static final int checkmark = 2131296984;

        public static final int choose_container = 2131296988;

        public static final int chronometer = 2131296990;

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

        /**
         * Blank final. Any read of content initializes ViewIds and assigns all fourteen deferred
         * fields at once.
         */
        public static final int content;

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

        public static final int edit_query = 2131297460;

        /**
         * Blank final, set in the static block; empty_content, empty_extra_text and the other
         * empty_ fields beside it are ordinary constants.
         */
        public static final int empty_container;

        public static final int empty_content = 2131297469;

        public static final int empty_extra_text = 2131297470;

        public static final int empty_logo = 2131297472;

        public static final int empty_swipe_refresh_view = 2131297476;

        public static final int empty_view = 2131297478;

        public static final int end = 2131297484;

        public static final int end_padder = 2131297485;

        public static final int expand_activities_button = 2131297522;

        public static final int expanded_menu = 2131297524;

        public static final int extra_text = 2131297527;

        public static final int feed_title_server = 2131297596;

        public static final int fill = 2131297609;

        public static final int fixed = 2131297627;

        /**
         * The fifteen flN_avatarM fields run from fl1_avatar1 to fl5_avatar5 with consecutive
         * values 2131297628 to 2131297642. Because the run is not guaranteed, pick an avatar slot
         * by name rather than by offset from fl1_avatar1.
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

        public static final int fl_more = 2131297662;

        public static final int folder_list = 2131297674;

        public static final int footer_search_progress = 2131297688;

        public static final int footer_search_text = 2131297689;

        public static final int forever = 2131297691;

        public static final int form_cover = 2131297692;

        public static final int form_title = 2131297693;

        public static final int fragment_container = 2131297700;

        public static final int funcation = 2131297738;

        public static final int function_left = 2131297757;

        public static final int function_new_msg_tip = 2131297761;

        public static final int function_tip = 2131297766;

        public static final int funtion1 = 2131297768;

        public static final int funtion2 = 2131297769;

        public static final int funtion3 = 2131297770;

        public static final int funtion4 = 2131297771;

        public static final int funtion5 = 2131297772;

        public static final int ghost_view = 2131297835;

        public static final int gif_tag = 2131297837;

        public static final int gif_view = 2131297841;

        public static final int head_icon = 2131297891;

        public static final int head_icon_out = 2131297894;

        public static final int home = 2131297936;

        public static final int homeAsUp = 2131297937;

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

        public static final int indicator = 2131298067;

        public static final int info = 2131298072;

        public static final int italic = 2131298119;

        public static final int item_data = 2131298153;

        public static final int item_divider = 2131298156;

        public static final int item_title = 2131298168;

        public static final int item_touch_helper_previous_elevation = 2131298169;

        /**
         * Blank final assigned 2131298175 in the static block.
         */
        public static final int iv_avatar;

        public static final int iv_emoji = 2131298214;

        public static final int iv_empty_img = 2131298215;

        /**
         * Blank final, assigned with the others in the static block.
         */
        public static final int iv_main;

        public static final int iv_role_corner = 2131298361;

        public static final int json_info = 2131298419;

        public static final int largeLabel = 2131298444;

        public static final int layout = 2131298458;

        public static final int layout_empty = 2131298473;

        public static final int left = 2131298561;

        public static final int left_btn = 2131298562;

        public static final int line1 = 2131298598;

        public static final int line3 = 2131298600;

        public static final int listMode = 2131298624;

        /**
         * Blank final. Its name sorts between listMode and list_item because V is below an
         * underscore, and its value 2131298625 also falls between theirs.
         */
        public static final int listView;

        public static final int list_item = 2131298630;

        public static final int listview_footer_view = 2131298636;

        public static final int ll_nothing_page = 2131298743;

        public static final int local_video = 2131298789;

        public static final int long_click = 2131298800;

        public static final int mask = 2131298868;

        public static final int masked = 2131298869;

        public static final int medal_container = 2131298875;

        public static final int media_actions = 2131298879;

        public static final int menu_2nd = 2131298886;

        public static final int message = 2131298892;

        public static final int message_container = 2131298893;

        public static final int middle = 2131298908;

        public static final int mini = 2131298912;

        public static final int moment_tip = 2131298943;

        public static final int more_menu = 2131298962;

        public static final int multiply = 2131298996;

        public static final int name = 2131299008;

        public static final int nav_split = 2131299024;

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

        public static final int notification_background = 2131299121;

        public static final int notification_main_column = 2131299123;

        public static final int notification_main_column_container = 2131299124;

        public static final int ok_container = 2131299146;

        public static final int online_layout = 2131299157;

        public static final int online_state = 2131299159;

        public static final int online_text = 2131299161;

        public static final int parallax = 2131299202;

        public static final int parentPanel = 2131299204;

        public static final int parent_matrix = 2131299205;

        public static final int pb_loading = 2131299213;

        public static final int permission_calendar_desc = 2131299221;

        public static final int permission_calendar_img = 2131299222;

        public static final int permission_calendar_layout = 2131299223;

        public static final int permission_calendar_text = 2131299224;

        public static final int permission_camera_desc = 2131299225;

        public static final int permission_camera_img = 2131299226;

        public static final int permission_camera_layout = 2131299227;

        public static final int permission_camera_text = 2131299228;

        /**
         * The camera group ends at 2131299228 and this location group starts at 2131299232, so the
         * permission_ groups of four are not spaced evenly.
         */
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

        /**
         * Blank final; positive_text right after it is a plain constant.
         */
        public static final int position;

        public static final int positive_text = 2131299332;

        public static final int preview_text = 2131299342;

        public static final int progress_Bar = 2131299377;

        public static final int progress_bar = 2131299379;

        public static final int progress_circular = 2131299380;

        public static final int progress_horizontal = 2131299382;

        public static final int pull_to_refresh_head = 2131299398;

        public static final int radar = 2131299426;

        public static final int radio = 2131299428;

        public static final int right = 2131299559;

        public static final int right_btn = 2131299561;

        public static final int right_icon = 2131299569;

        public static final int right_side = 2131299574;

        /**
         * Blank final, the first of three role_ fields in this table that are set in the static
         * block.
         */
        public static final int role_add;

        public static final int role_desc = 2131299649;

        public static final int role_desc_txt_1 = 2131299651;

        public static final int role_id = 2131299662;

        /**
         * Blank final like role_add; role_id and role_name around it are literal constants.
         */
        public static final int role_list_layout;

        public static final int role_name = 2131299683;

        /**
         * Blank final, assigned in the static block together with role_add and role_list_layout.
         */
        public static final int role_switch_title;

        public static final int roles_view = 2131299699;

        public static final int save_image_matrix = 2131299712;

        public static final int save_non_transition_alpha = 2131299713;

        public static final int save_scale_type = 2131299714;

        public static final int screen = 2131299756;

        public static final int scrollIndicatorDown = 2131299758;

        public static final int scrollIndicatorUp = 2131299759;

        public static final int scrollView = 2131299760;

        public static final int scrollable = 2131299761;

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

        public static final int select_photo = 2131299813;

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

        public static final int src_atop = 2131299964;

        public static final int src_in = 2131299965;

        public static final int src_over = 2131299966;

        public static final int start = 2131299974;

        public static final int status_bar_latest_event_content = 2131299984;

        public static final int stub_guide_frame = 2131300001;

        public static final int submenuarrow = 2131300006;

        public static final int submit_area = 2131300008;

        public static final int support_team = 2131300025;

        public static final int switch_account = 2131300038;

        public static final int switch_account_image = 2131300039;

        public static final int switch_account_text = 2131300040;

        public static final int tabMode = 2131300058;

        public static final int tab_indicator_layout_id = 2131300065;

        public static final int tab_indicator_text_id = 2131300066;

        public static final int tab_view_page_indicator_layout_id = 2131300069;

        public static final int tag_transition_group = 2131300078;

        public static final int take_photo = 2131300082;

        public static final int tb_gradient = 2131300084;

        public static final int text = 2131300149;

        public static final int text2 = 2131300151;

        public static final int textSpacerNoButtons = 2131300152;

        public static final int textSpacerNoTitle = 2131300153;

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

        /**
         * Blank final assigned in the static block; titleDividerNoCustom and the title_ fields
         * after it are ordinary constants.
         */
        public static final int title;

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

        public static final int top_divider = 2131300494;

        public static final int touch_outside = 2131300526;

        public static final int transition_current_scene = 2131300528;

        public static final int transition_layout_save = 2131300529;

        public static final int transition_position = 2131300530;

        public static final int transition_scene_layoutid_cache = 2131300531;

        public static final int transition_transform = 2131300532;

        public static final int triangle = 2131300535;

        public static final int tv_admin = 2131300550;

        /**
         * Blank final, set in the static block.
         */
        public static final int tv_desc;

        /**
         * Blank final, set in the static block; tv_err_tip after it is a literal constant.
         */
        public static final int tv_empty_tip;

        public static final int tv_err_tip = 2131300639;

        public static final int tv_loading_tips = 2131300728;

        public static final int tv_message = 2131300742;

        public static final int tv_negative = 2131300762;

        public static final int tv_nobilityLevel = 2131300771;

        public static final int tv_ok = 2131300773;

        public static final int tv_positive = 2131300844;

        /**
         * Blank final, the last of the fourteen in ViewIds.
         */
        public static final int tv_role_name;

        public static final int tv_rolegameicon = 2131300893;

        public static final int tv_time_online = 2131300931;

        public static final int tv_tip = 2131300933;

        public static final int tv_title = 2131300936;

        public static final int uniform = 2131300983;

        public static final int up = 2131300994;

        public static final int useLogo = 2131301010;

        public static final int user_level = 2131301025;

        public static final int vangogh_glide_tag = 2131301039;

        public static final int vangogh_img_url = 2131301040;

        public static final int view_avatar = 2131301090;

        public static final int view_bottom = 2131301091;

        public static final int view_data = 2131301094;

        public static final int view_holder_tag = 2131301095;

        public static final int view_offset_helper = 2131301099;

        public static final int view_trapdoor_tag = 2131301103;

        public static final int vip_tip = 2131301112;

        public static final int vip_view = 2131301114;

        public static final int visible = 2131301115;

        public static final int withText = 2131301170;

        public static final int wrap_content = 2131301172;

        static {
            // cb_selected gets 2131296818, between category_btn (2131296800) and center
            // (2131296823), the position its name takes in the listing. Each blank final above has
            // exactly one assignment in this block, which Java requires.
            cb_selected = 2131296818;
            // content gets 2131297223, which falls between container (2131297220) and contentPanel
            // (2131297225).
            content = 2131297223;
            // empty_container gets 2131297467, after edit_query (2131297460) and before
            // empty_content (2131297469).
            empty_container = 2131297467;
            // iv_avatar gets 2131298175, between item_touch_helper_previous_elevation (2131298169)
            // and iv_emoji (2131298214).
            iv_avatar = 2131298175;
            // iv_main gets 2131298308, between iv_empty_img (2131298215) and iv_role_corner
            // (2131298361).
            iv_main = 2131298308;
            // listView gets 2131298625, one above listMode (2131298624) and below list_item
            // (2131298630).
            listView = 2131298625;
            // position gets 2131299329, between pin (2131299274) and positive_text (2131299332).
            position = 2131299329;
            // role_add gets 2131299633, after right_side (2131299574) and before role_desc
            // (2131299649).
            role_add = 2131299633;
            // role_list_layout gets 2131299676, between role_id (2131299662) and role_name
            // (2131299683).
            role_list_layout = 2131299676;
            // role_switch_title gets 2131299693, after role_name (2131299683) and before
            // roles_view (2131299699).
            role_switch_title = 2131299693;
            // title gets 2131300434, one below titleDividerNoCustom (2131300435) and above
            // time_text (2131300425).
            title = 2131300434;
            // tv_desc gets 2131300611, between tv_admin (2131300550) and tv_empty_tip.
            tv_desc = 2131300611;
            // tv_empty_tip gets 2131300617, below tv_err_tip (2131300639).
            tv_empty_tip = 2131300617;
            // tv_role_name gets 2131300891, between tv_positive (2131300844) and tv_rolegameicon
            // (2131300893). The fourteen assignments read no other field, so their order in this
            // block does not matter.
            tv_role_name = 2131300891;
        }
    }

    /**
     * Color ids, listed from 2131099648 to 2131100423, the lowest block of the seven tables.
     * Upper-case names sort before lower-case ones, and both spellings exist here as separate
     * fields: C1 is 2131099648 while c1 is 2131099796. Digits compare as text, so C10 through C109
     * come right after C1. The only blank final is skin_comm_title_text_color.
     */
    public static final class ColorIds {
        public static final int C1 = 2131099648;

        public static final int C10 = 2131099649;

        public static final int C100 = 2131099650;

        public static final int C101 = 2131099651;

        public static final int C102 = 2131099652;

        public static final int C103 = 2131099653;

        public static final int C103_60 = 2131099654;

        public static final int C104 = 2131099655;

        public static final int C105 = 2131099656;

        public static final int C106 = 2131099657;

        public static final int C106_alpha15 = 2131099658;

        public static final int C106_alpha30 = 2131099659;

        public static final int C107 = 2131099660;

        public static final int C107_alpha70 = 2131099661;

        public static final int C108 = 2131099662;

        public static final int C109 = 2131099663;

        /**
         * An underscore sorts after every digit, so C10_alpha_20 comes after C109, and its value
         * 2131099664 continues from there.
         */
        public static final int C10_alpha_20 = 2131099664;

        public static final int C10_alpha_80 = 2131099665;

        public static final int C11 = 2131099666;

        public static final int C110 = 2131099667;

        public static final int C110_alpha80 = 2131099668;

        public static final int C111 = 2131099669;

        public static final int C112 = 2131099670;

        public static final int C113 = 2131099671;

        public static final int C114 = 2131099672;

        public static final int C115 = 2131099673;

        public static final int C116 = 2131099674;

        public static final int C117 = 2131099675;

        public static final int C118 = 2131099676;

        public static final int C11_alpha_60 = 2131099677;

        public static final int C11_alpha_80 = 2131099678;

        public static final int C12 = 2131099679;

        public static final int C121 = 2131099680;

        public static final int C13 = 2131099681;

        public static final int C14 = 2131099682;

        public static final int C15 = 2131099683;

        public static final int C16 = 2131099684;

        public static final int C17 = 2131099685;

        public static final int C18 = 2131099686;

        public static final int C19 = 2131099687;

        /**
         * Listed after C19 for the same reason, with 2131099688 following C19's 2131099687.
         */
        public static final int C1_alpha_50 = 2131099688;

        public static final int C2 = 2131099689;

        public static final int C20 = 2131099690;

        public static final int C21 = 2131099691;

        public static final int C21_alpha_80 = 2131099692;

        public static final int C22 = 2131099693;

        public static final int C22_alpha_80 = 2131099694;

        public static final int C23 = 2131099695;

        public static final int C23_alpha_80 = 2131099696;

        public static final int C24 = 2131099697;

        public static final int C25 = 2131099698;

        public static final int C26 = 2131099699;

        public static final int C27 = 2131099700;

        public static final int C28 = 2131099701;

        public static final int C29 = 2131099702;

        public static final int C3 = 2131099703;

        public static final int C30 = 2131099704;

        public static final int C4 = 2131099705;

        public static final int C5 = 2131099706;

        public static final int C6 = 2131099707;

        public static final int C7 = 2131099708;

        public static final int C8 = 2131099709;

        public static final int C9 = 2131099710;

        public static final int abc_background_cache_hint_selector_material_dark = 2131099711;

        public static final int abc_background_cache_hint_selector_material_light = 2131099712;

        public static final int abc_btn_colored_borderless_text_material = 2131099713;

        public static final int abc_btn_colored_text_material = 2131099714;

        public static final int abc_color_highlight_material = 2131099715;

        public static final int abc_hint_foreground_material_dark = 2131099716;

        public static final int abc_hint_foreground_material_light = 2131099717;

        public static final int abc_input_method_navigation_guard = 2131099718;

        public static final int abc_primary_text_disable_only_material_dark = 2131099719;

        public static final int abc_primary_text_disable_only_material_light = 2131099720;

        public static final int abc_primary_text_material_dark = 2131099721;

        public static final int abc_primary_text_material_light = 2131099722;

        public static final int abc_search_url_text = 2131099723;

        public static final int abc_search_url_text_normal = 2131099724;

        public static final int abc_search_url_text_pressed = 2131099725;

        public static final int abc_search_url_text_selected = 2131099726;

        public static final int abc_secondary_text_material_dark = 2131099727;

        public static final int abc_secondary_text_material_light = 2131099728;

        public static final int abc_tint_btn_checkable = 2131099729;

        public static final int abc_tint_default = 2131099730;

        public static final int abc_tint_edittext = 2131099731;

        public static final int abc_tint_seek_thumb = 2131099732;

        public static final int abc_tint_spinner = 2131099733;

        public static final int abc_tint_switch_track = 2131099734;

        public static final int accent_material_dark = 2131099738;

        public static final int accent_material_light = 2131099739;

        public static final int account_btn_orange = 2131099741;

        public static final int account_btn_press = 2131099742;

        public static final int action_text_color = 2131099744;

        public static final int after_today_visit_history_item_pressed = 2131099746;

        public static final int background_floating_material_dark = 2131099753;

        public static final int background_floating_material_light = 2131099754;

        public static final int background_material_dark = 2131099755;

        public static final int background_material_light = 2131099756;

        public static final int black = 2131099762;

        public static final int black40 = 2131099763;

        public static final int black50 = 2131099764;

        public static final int black65 = 2131099765;

        public static final int black70 = 2131099766;

        public static final int black80 = 2131099767;

        public static final int black90 = 2131099768;

        public static final int black_0 = 2131099769;

        public static final int black_10 = 2131099770;

        public static final int black_15 = 2131099771;

        public static final int black_20 = 2131099772;

        public static final int black_4 = 2131099773;

        public static final int black_50 = 2131099774;

        public static final int black_65 = 2131099775;

        public static final int black_70 = 2131099776;

        public static final int black_80 = 2131099777;

        public static final int bright_foreground_disabled_material_dark = 2131099783;

        public static final int bright_foreground_disabled_material_light = 2131099784;

        public static final int bright_foreground_inverse_material_dark = 2131099785;

        public static final int bright_foreground_inverse_material_light = 2131099786;

        public static final int bright_foreground_material_dark = 2131099787;

        public static final int bright_foreground_material_light = 2131099788;

        public static final int button_material_dark = 2131099791;

        public static final int button_material_light = 2131099792;

        /**
         * First lower-case c name. It comes after button_material_light because b sorts below c,
         * and the values keep rising (2131099794 after 2131099792).
         */
        public static final int c0 = 2131099794;

        public static final int c0_alpha_20 = 2131099795;

        /**
         * A different field from C1 near the top of this table: Java names are case-sensitive, so
         * c1 (2131099796) and C1 (2131099648) never refer to the same id.
         */
        public static final int c1 = 2131099796;

        public static final int c10 = 2131099797;

        public static final int c10_alpha_10 = 2131099798;

        public static final int c10_alpha_20 = 2131099799;

        public static final int c11 = 2131099801;

        public static final int c12 = 2131099802;

        public static final int c13 = 2131099803;

        public static final int c13_alpha_80 = 2131099804;

        public static final int c13_dnf = 2131099805;

        public static final int c13_dnf_alpha_80 = 2131099806;

        public static final int c14 = 2131099807;

        public static final int c14_alpha_70 = 2131099808;

        public static final int c15 = 2131099809;

        public static final int c15_alpha_80 = 2131099810;

        public static final int c15_press = 2131099811;

        public static final int c16 = 2131099812;

        public static final int c17 = 2131099813;

        public static final int c18 = 2131099814;

        public static final int c19 = 2131099815;

        public static final int c1_alpha_03 = 2131099816;

        public static final int c1_alpha_10 = 2131099817;

        public static final int c1_alpha_20 = 2131099818;

        public static final int c1_alpha_30 = 2131099819;

        public static final int c1_alpha_46 = 2131099820;

        public static final int c1_alpha_50 = 2131099821;

        public static final int c1_alpha_60 = 2131099822;

        public static final int c1_alpha_70 = 2131099823;

        public static final int c1_alpha_85 = 2131099824;

        public static final int c1_alpha_90 = 2131099825;

        public static final int c2 = 2131099826;

        public static final int c20 = 2131099827;

        public static final int c21 = 2131099828;

        public static final int c22 = 2131099829;

        public static final int c23 = 2131099830;

        public static final int c24 = 2131099831;

        public static final int c25 = 2131099832;

        public static final int c26 = 2131099833;

        public static final int c27 = 2131099834;

        public static final int c28 = 2131099835;

        public static final int c29 = 2131099836;

        public static final int c2_0 = 2131099837;

        public static final int c2_alpha_10 = 2131099838;

        public static final int c2_alpha_20 = 2131099839;

        public static final int c2_alpha_70 = 2131099840;

        public static final int c2_alpha_80 = 2131099841;

        public static final int c2_cf = 2131099842;

        public static final int c2_dnf = 2131099843;

        public static final int c2_dnf_alpha_80 = 2131099844;

        public static final int c2_dnf_press = 2131099845;

        public static final int c2_press = 2131099846;

        public static final int c2_pubg = 2131099847;

        public static final int c2_pubg_alpha_10 = 2131099848;

        public static final int c2_pubg_alpha_20 = 2131099849;

        public static final int c2_pubg_alpha_70 = 2131099850;

        public static final int c2_pubg_alpha_80 = 2131099851;

        public static final int c2_pubg_press = 2131099852;

        public static final int c3 = 2131099854;

        public static final int c30 = 2131099855;

        public static final int c31 = 2131099856;

        public static final int c31_alpha_50 = 2131099857;

        public static final int c32 = 2131099858;

        public static final int c33 = 2131099859;

        public static final int c34 = 2131099860;

        public static final int c35 = 2131099861;

        public static final int c36 = 2131099862;

        public static final int c37 = 2131099863;

        public static final int c38 = 2131099864;

        public static final int c39 = 2131099865;

        public static final int c3_alpha_10 = 2131099866;

        public static final int c3_alpha_16 = 2131099867;

        public static final int c3_alpha_20 = 2131099868;

        public static final int c3_alpha_98 = 2131099869;

        public static final int c4 = 2131099870;

        public static final int c40 = 2131099871;

        public static final int c41 = 2131099872;

        public static final int c42 = 2131099873;

        public static final int c43 = 2131099874;

        public static final int c4_alpha_10 = 2131099875;

        public static final int c4_alpha_80 = 2131099876;

        public static final int c4_alpha_90 = 2131099877;

        public static final int c5 = 2131099878;

        public static final int c6 = 2131099880;

        public static final int c6_alpha_20 = 2131099881;

        public static final int c6_alpha_50 = 2131099882;

        public static final int c7 = 2131099883;

        public static final int c8 = 2131099884;

        public static final int c9 = 2131099885;

        /**
         * The c_ names follow c9 because an underscore sorts after digits; the value 2131099886 is
         * one above c9's 2131099885.
         */
        public static final int c_0e0e0e = 2131099886;

        public static final int c_110d1b_alpha_90 = 2131099887;

        public static final int c_17181c_alpha_64 = 2131099888;

        public static final int c_1de3d7 = 2131099889;

        public static final int c_2a4b63 = 2131099890;

        public static final int c_2a79c4 = 2131099891;

        public static final int c_2b2b2d = 2131099892;

        public static final int c_2b2b2e = 2131099893;

        public static final int c_309cff = 2131099894;

        public static final int c_4c4c4c = 2131099895;

        public static final int c_5581a0 = 2131099896;

        public static final int c_575757 = 2131099897;

        public static final int c_9769ff = 2131099899;

        public static final int c_999999 = 2131099900;

        public static final int c_a9a9a9 = 2131099901;

        public static final int c_b6d9ff = 2131099902;

        public static final int c_bfbfbf = 2131099903;

        public static final int c_black_alpha_64 = 2131099904;

        public static final int c_common_bg_90 = 2131099907;

        public static final int c_e0e0e0 = 2131099908;

        public static final int c_ececec = 2131099909;

        public static final int c_f2f2f2 = 2131099910;

        public static final int c_f3f0eb = 2131099911;

        public static final int c_f6f6f6 = 2131099912;

        public static final int c_fefefe = 2131099913;

        public static final int c_ff8a00 = 2131099914;

        public static final int colorAccent = 2131099932;

        public static final int colorAccentForPUBG = 2131099933;

        public static final int colorPrimary = 2131099934;

        public static final int colorPrimaryDark = 2131099935;

        public static final int com_btn_text_color = 2131099936;

        public static final int common_color_2 = 2131099956;

        public static final int common_color_6 = 2131099957;

        public static final int common_color_9 = 2131099958;

        public static final int common_color_c1 = 2131099959;

        public static final int common_color_c14 = 2131099960;

        public static final int common_color_c16 = 2131099961;

        public static final int common_color_c20 = 2131099962;

        public static final int common_color_c21 = 2131099963;

        public static final int common_color_c22 = 2131099964;

        public static final int common_color_c29 = 2131099965;

        public static final int common_color_c30 = 2131099966;

        public static final int common_color_c31 = 2131099967;

        public static final int common_color_c32 = 2131099968;

        public static final int common_color_c55 = 2131099969;

        public static final int common_color_c601 = 2131099970;

        public static final int common_dialog_flag_line_color = 2131099971;

        public static final int common_orange_color = 2131099973;

        public static final int components_transparent = 2131099977;

        public static final int config_dlg_btn_press_color = 2131099978;

        public static final int contact_category_list_item_bg = 2131099979;

        public static final int dark_gray = 2131099980;

        public static final int default_circle_indicator_fill_color = 2131099981;

        public static final int default_circle_indicator_page_color = 2131099982;

        public static final int default_circle_indicator_stroke_color = 2131099983;

        public static final int default_circle_normal_indicator_fill_color = 2131099984;

        public static final int default_line_indicator_selected_color = 2131099985;

        public static final int default_line_indicator_unselected_color = 2131099986;

        public static final int default_title_indicator_footer_color = 2131099987;

        public static final int default_title_indicator_selected_color = 2131099988;

        public static final int default_title_indicator_text_color = 2131099989;

        public static final int default_underline_indicator_selected_color = 2131099990;

        public static final int design_bottom_navigation_shadow_color = 2131099993;

        public static final int design_error = 2131099994;

        public static final int design_fab_shadow_end_color = 2131099995;

        public static final int design_fab_shadow_mid_color = 2131099996;

        public static final int design_fab_shadow_start_color = 2131099997;

        public static final int design_fab_stroke_end_inner_color = 2131099998;

        public static final int design_fab_stroke_end_outer_color = 2131099999;

        public static final int design_fab_stroke_top_inner_color = 2131100000;

        public static final int design_fab_stroke_top_outer_color = 2131100001;

        public static final int design_snackbar_background_color = 2131100002;

        public static final int design_tint_password_toggle = 2131100003;

        public static final int dialog_background = 2131100004;

        public static final int dialog_black_orange_selector = 2131100005;

        public static final int dialog_btn_orange = 2131100006;

        public static final int dialog_btn_press = 2131100007;

        public static final int dialog_divider = 2131100008;

        public static final int dim_foreground_disabled_material_dark = 2131100010;

        public static final int dim_foreground_disabled_material_light = 2131100011;

        public static final int dim_foreground_material_dark = 2131100012;

        public static final int dim_foreground_material_light = 2131100013;

        public static final int divide_line_color = 2131100014;

        public static final int divider_color = 2131100015;

        public static final int edit_info_black = 2131100025;

        public static final int emojis_bg_color = 2131100028;

        public static final int error_color_material = 2131100029;

        public static final int f6 = 2131100030;

        public static final int feed_bg_gray = 2131100034;

        public static final int feed_new_message_filter_text = 2131100037;

        public static final int feed_text_blue = 2131100039;

        public static final int foreground_material_dark = 2131100044;

        public static final int foreground_material_light = 2131100045;

        public static final int gray = 2131100057;

        public static final int guide_indicator_normal_color = 2131100058;

        public static final int guide_indicator_select_color = 2131100059;

        public static final int highlighted_text_material_dark = 2131100064;

        public static final int highlighted_text_material_light = 2131100065;

        public static final int image_scan_menu_bg_color = 2131100075;

        public static final int indicator_text_unselected = 2131100076;

        public static final int info_item_pressed = 2131100078;

        public static final int info_item_text = 2131100079;

        public static final int information_refresh_textview = 2131100087;

        public static final int list_dialog_bg = 2131100107;

        public static final int list_dialog_color_19 = 2131100108;

        public static final int list_dialog_color_21 = 2131100109;

        public static final int list_dialog_color_25 = 2131100110;

        public static final int main_search_hint_color = 2131100123;

        public static final int material_blue_grey_800 = 2131100131;

        public static final int material_blue_grey_900 = 2131100132;

        public static final int material_blue_grey_950 = 2131100133;

        public static final int material_deep_teal_200 = 2131100134;

        public static final int material_deep_teal_500 = 2131100135;

        public static final int material_grey_100 = 2131100136;

        public static final int material_grey_300 = 2131100137;

        public static final int material_grey_50 = 2131100138;

        public static final int material_grey_600 = 2131100139;

        public static final int material_grey_800 = 2131100140;

        public static final int material_grey_850 = 2131100141;

        public static final int material_grey_900 = 2131100142;

        public static final int notification_action_color_filter = 2131100158;

        public static final int notification_icon_bg_color = 2131100159;

        public static final int notification_material_background_media_default_color = 2131100160;

        public static final int orange = 2131100168;

        public static final int page_background_color = 2131100169;

        public static final int primary_dark_material_dark = 2131100195;

        public static final int primary_dark_material_light = 2131100196;

        public static final int primary_material_dark = 2131100197;

        public static final int primary_material_light = 2131100198;

        public static final int primary_text_default_material_dark = 2131100199;

        public static final int primary_text_default_material_light = 2131100200;

        public static final int primary_text_disabled_material_dark = 2131100201;

        public static final int primary_text_disabled_material_light = 2131100202;

        public static final int r_btn_black_orange = 2131100211;

        public static final int r_btn_orange_orange = 2131100212;

        public static final int red = 2131100216;

        public static final int ripple_material_dark = 2131100221;

        public static final int ripple_material_light = 2131100222;

        public static final int role_switch_manage_text_color = 2131100224;

        public static final int role_switch_text_color = 2131100225;

        public static final int secondary_text_default_material_dark = 2131100228;

        public static final int secondary_text_default_material_light = 2131100229;

        public static final int secondary_text_disabled_material_dark = 2131100230;

        public static final int secondary_text_disabled_material_light = 2131100231;

        public static final int semitransparent = 2131100234;

        public static final int share_view_bg_color = 2131100245;

        public static final int skin_comm_text_color = 2131100269;

        public static final int skin_comm_title_function_color = 2131100271;

        public static final int skin_comm_title_split_underline = 2131100272;

        /**
         * Blank final, assigned in the static block at the end of ColorIds, so it is not a
         * constant expression and reading it initializes this table.
         */
        public static final int skin_comm_title_text_color;

        public static final int skin_lst_vpi_bg_color = 2131100314;

        public static final int skin_lst_vpi_btm_divider_color = 2131100315;

        public static final int skin_lst_vpi_normal_text_color = 2131100316;

        public static final int skin_lst_vpi_select_text_color = 2131100317;

        public static final int skin_tt_vpi_bg_color = 2131100322;

        public static final int skin_tt_vpi_btm_divider_color = 2131100323;

        public static final int skin_tt_vpi_normal_text_color = 2131100324;

        public static final int skin_tt_vpi_select_text_color = 2131100325;

        public static final int std_line_color = 2131100345;

        public static final int sub_search_hint_color = 2131100346;

        public static final int switch_thumb_disabled_material_dark = 2131100350;

        public static final int switch_thumb_disabled_material_light = 2131100351;

        public static final int switch_thumb_material_dark = 2131100352;

        public static final int switch_thumb_material_light = 2131100353;

        public static final int switch_thumb_normal_material_dark = 2131100354;

        public static final int switch_thumb_normal_material_light = 2131100355;

        public static final int tab_color = 2131100356;

        public static final int text_normal_black = 2131100359;

        public static final int tooltip_background_dark = 2131100382;

        public static final int tooltip_background_light = 2131100383;

        public static final int transparent = 2131100386;

        public static final int user_head_border = 2131100394;

        public static final int visit_history_item_divider = 2131100401;

        public static final int white = 2131100417;

        public static final int white10 = 2131100418;

        public static final int white20 = 2131100419;

        public static final int white35 = 2131100420;

        public static final int white60 = 2131100421;

        public static final int white80 = 2131100422;

        public static final int white_gray = 2131100423;

        static {
            // skin_comm_title_text_color gets 2131100273, one above
            // skin_comm_title_split_underline (2131100272) and below skin_lst_vpi_bg_color
            // (2131100314), in line with its name position.
            skin_comm_title_text_color = 2131100273;
        }
    }

    /**
     * Dimension ids, listed from 2131165184 to 2131166044, between ColorIds and DrawableIds. Both
     * upper- and lower-case families appear as separate fields (D0 and d0, T1 and t1), and two
     * blank finals are set in the static block at the end.
     */
    public static final class DimenIds {
        public static final int D0 = 2131165184;

        public static final int D1 = 2131165185;

        public static final int D2 = 2131165186;

        public static final int D3 = 2131165187;

        public static final int D4 = 2131165188;

        public static final int T1 = 2131165189;

        public static final int T2 = 2131165190;

        public static final int T3 = 2131165191;

        public static final int T30 = 2131165192;

        public static final int T36 = 2131165193;

        public static final int T4 = 2131165194;

        public static final int T42 = 2131165195;

        public static final int T48 = 2131165196;

        public static final int T5 = 2131165197;

        public static final int T54 = 2131165198;

        public static final int T6 = 2131165199;

        public static final int T60 = 2131165200;

        public static final int T7 = 2131165201;

        /**
         * Sorted after T7 because the letter O is above the digit 7, and its value 2131165202 is
         * one above T7's.
         */
        public static final int TO = 2131165202;

        public static final int abc_action_bar_content_inset_material = 2131165203;

        public static final int abc_action_bar_content_inset_with_nav = 2131165204;

        public static final int abc_action_bar_default_height_material = 2131165205;

        public static final int abc_action_bar_default_padding_end_material = 2131165206;

        public static final int abc_action_bar_default_padding_start_material = 2131165207;

        public static final int abc_action_bar_elevation_material = 2131165208;

        public static final int abc_action_bar_icon_vertical_padding_material = 2131165209;

        public static final int abc_action_bar_overflow_padding_end_material = 2131165210;

        public static final int abc_action_bar_overflow_padding_start_material = 2131165211;

        public static final int abc_action_bar_progress_bar_size = 2131165212;

        public static final int abc_action_bar_stacked_max_height = 2131165213;

        public static final int abc_action_bar_stacked_tab_max_width = 2131165214;

        public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165215;

        public static final int abc_action_bar_subtitle_top_margin_material = 2131165216;

        public static final int abc_action_button_min_height_material = 2131165217;

        public static final int abc_action_button_min_width_material = 2131165218;

        public static final int abc_action_button_min_width_overflow_material = 2131165219;

        public static final int abc_alert_dialog_button_bar_height = 2131165220;

        public static final int abc_button_inset_horizontal_material = 2131165221;

        public static final int abc_button_inset_vertical_material = 2131165222;

        public static final int abc_button_padding_horizontal_material = 2131165223;

        public static final int abc_button_padding_vertical_material = 2131165224;

        public static final int abc_cascading_menus_min_smallest_width = 2131165225;

        public static final int abc_config_prefDialogWidth = 2131165226;

        public static final int abc_control_corner_material = 2131165227;

        public static final int abc_control_inset_material = 2131165228;

        public static final int abc_control_padding_material = 2131165229;

        public static final int abc_dialog_fixed_height_major = 2131165230;

        public static final int abc_dialog_fixed_height_minor = 2131165231;

        public static final int abc_dialog_fixed_width_major = 2131165232;

        public static final int abc_dialog_fixed_width_minor = 2131165233;

        public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165234;

        public static final int abc_dialog_list_padding_top_no_title = 2131165235;

        public static final int abc_dialog_min_width_major = 2131165236;

        public static final int abc_dialog_min_width_minor = 2131165237;

        public static final int abc_dialog_padding_material = 2131165238;

        public static final int abc_dialog_padding_top_material = 2131165239;

        public static final int abc_dialog_title_divider_material = 2131165240;

        public static final int abc_disabled_alpha_material_dark = 2131165241;

        public static final int abc_disabled_alpha_material_light = 2131165242;

        public static final int abc_dropdownitem_icon_width = 2131165243;

        public static final int abc_dropdownitem_text_padding_left = 2131165244;

        public static final int abc_dropdownitem_text_padding_right = 2131165245;

        public static final int abc_edit_text_inset_bottom_material = 2131165246;

        public static final int abc_edit_text_inset_horizontal_material = 2131165247;

        public static final int abc_edit_text_inset_top_material = 2131165248;

        public static final int abc_floating_window_z = 2131165249;

        public static final int abc_list_item_padding_horizontal_material = 2131165250;

        public static final int abc_panel_menu_list_width = 2131165251;

        public static final int abc_progress_bar_height_material = 2131165252;

        public static final int abc_search_view_preferred_height = 2131165253;

        public static final int abc_search_view_preferred_width = 2131165254;

        public static final int abc_seekbar_track_background_height_material = 2131165255;

        public static final int abc_seekbar_track_progress_height_material = 2131165256;

        public static final int abc_select_dialog_padding_start_material = 2131165257;

        public static final int abc_switch_padding = 2131165258;

        public static final int abc_text_size_body_1_material = 2131165259;

        public static final int abc_text_size_body_2_material = 2131165260;

        public static final int abc_text_size_button_material = 2131165261;

        public static final int abc_text_size_caption_material = 2131165262;

        public static final int abc_text_size_display_1_material = 2131165263;

        public static final int abc_text_size_display_2_material = 2131165264;

        public static final int abc_text_size_display_3_material = 2131165265;

        public static final int abc_text_size_display_4_material = 2131165266;

        public static final int abc_text_size_headline_material = 2131165267;

        public static final int abc_text_size_large_material = 2131165268;

        public static final int abc_text_size_medium_material = 2131165269;

        public static final int abc_text_size_menu_header_material = 2131165270;

        public static final int abc_text_size_menu_material = 2131165271;

        public static final int abc_text_size_small_material = 2131165272;

        public static final int abc_text_size_subhead_material = 2131165273;

        public static final int abc_text_size_subtitle_material_toolbar = 2131165274;

        public static final int abc_text_size_title_material = 2131165275;

        public static final int abc_text_size_title_material_toolbar = 2131165276;

        public static final int activity_base_title_bar_text_size = 2131165277;

        public static final int base_status_bar_height = 2131165286;

        public static final int base_title_bar_btn_height = 2131165287;

        public static final int base_title_bar_height = 2131165288;

        public static final int base_title_bar_origin_height = 2131165289;

        public static final int base_title_bar_width = 2131165290;

        public static final int common_margin_left = 2131165328;

        public static final int common_subtitle_size = 2131165334;

        public static final int common_title_size = 2131165335;

        public static final int compat_button_inset_horizontal_material = 2131165336;

        public static final int compat_button_inset_vertical_material = 2131165337;

        public static final int compat_button_padding_horizontal_material = 2131165338;

        public static final int compat_button_padding_vertical_material = 2131165339;

        public static final int compat_control_corner_material = 2131165340;

        public static final int contact_item_bottom_padding = 2131165341;

        public static final int contact_item_top_padding = 2131165342;

        /**
         * Not the same field as D0: d0 is 2131165343 and D0 is 2131165184.
         */
        public static final int d0 = 2131165343;

        public static final int d1 = 2131165344;

        public static final int d2 = 2131165345;

        public static final int d3 = 2131165346;

        public static final int default_circle_indicator_radius = 2131165359;

        public static final int default_circle_indicator_stroke_width = 2131165360;

        public static final int default_line_indicator_gap_width = 2131165361;

        public static final int default_line_indicator_line_width = 2131165362;

        public static final int default_line_indicator_stroke_width = 2131165363;

        public static final int default_title_indicator_clip_padding = 2131165364;

        public static final int default_title_indicator_footer_indicator_height = 2131165365;

        public static final int default_title_indicator_footer_indicator_underline_padding = 2131165366;

        public static final int default_title_indicator_footer_line_height = 2131165367;

        public static final int default_title_indicator_footer_padding = 2131165368;

        public static final int default_title_indicator_text_size = 2131165369;

        public static final int default_title_indicator_title_padding = 2131165370;

        public static final int default_title_indicator_top_padding = 2131165371;

        public static final int design_appbar_elevation = 2131165373;

        public static final int design_bottom_navigation_active_item_max_width = 2131165374;

        public static final int design_bottom_navigation_active_text_size = 2131165375;

        public static final int design_bottom_navigation_elevation = 2131165376;

        public static final int design_bottom_navigation_height = 2131165377;

        public static final int design_bottom_navigation_item_max_width = 2131165378;

        public static final int design_bottom_navigation_item_min_width = 2131165379;

        public static final int design_bottom_navigation_margin = 2131165380;

        public static final int design_bottom_navigation_shadow_height = 2131165381;

        public static final int design_bottom_navigation_text_size = 2131165382;

        public static final int design_bottom_sheet_modal_elevation = 2131165383;

        public static final int design_bottom_sheet_peek_height_min = 2131165384;

        public static final int design_fab_border_width = 2131165385;

        public static final int design_fab_elevation = 2131165386;

        public static final int design_fab_image_size = 2131165387;

        public static final int design_fab_size_mini = 2131165388;

        public static final int design_fab_size_normal = 2131165389;

        public static final int design_fab_translation_z_pressed = 2131165390;

        public static final int design_navigation_elevation = 2131165391;

        public static final int design_navigation_icon_padding = 2131165392;

        public static final int design_navigation_icon_size = 2131165393;

        public static final int design_navigation_max_width = 2131165394;

        public static final int design_navigation_padding_bottom = 2131165395;

        public static final int design_navigation_separator_vertical_padding = 2131165396;

        public static final int design_snackbar_action_inline_max_width = 2131165397;

        public static final int design_snackbar_background_corner_radius = 2131165398;

        public static final int design_snackbar_elevation = 2131165399;

        public static final int design_snackbar_extra_spacing_horizontal = 2131165400;

        public static final int design_snackbar_max_width = 2131165401;

        public static final int design_snackbar_min_width = 2131165402;

        public static final int design_snackbar_padding_horizontal = 2131165403;

        public static final int design_snackbar_padding_vertical = 2131165404;

        public static final int design_snackbar_padding_vertical_2lines = 2131165405;

        public static final int design_snackbar_text_size = 2131165406;

        public static final int design_tab_max_width = 2131165407;

        public static final int design_tab_scrollable_min_width = 2131165408;

        public static final int design_tab_text_size = 2131165409;

        public static final int design_tab_text_size_2line = 2131165410;

        public static final int disabled_alpha_material_dark = 2131165411;

        public static final int disabled_alpha_material_light = 2131165412;

        public static final int edit_info_text_small = 2131165418;

        public static final int emoji_view_default_height = 2131165420;

        public static final int emoji_view_max_height = 2131165421;

        public static final int emoji_view_min_height = 2131165422;

        public static final int fastscroll_default_thickness = 2131165425;

        public static final int fastscroll_margin = 2131165426;

        public static final int fastscroll_minimum_range = 2131165427;

        public static final int feed_comment_padding = 2131165431;

        public static final int feed_comment_padding_tb = 2131165432;

        public static final int feed_corners_radius = 2131165438;

        public static final int feed_emoji_size = 2131165440;

        public static final int highlight_alpha_material_colored = 2131165529;

        public static final int highlight_alpha_material_dark = 2131165530;

        public static final int highlight_alpha_material_light = 2131165531;

        public static final int hint_alpha_material_dark = 2131165532;

        public static final int hint_alpha_material_light = 2131165533;

        public static final int hint_pressed_alpha_material_dark = 2131165535;

        public static final int hint_pressed_alpha_material_light = 2131165536;

        public static final int image_gridview_horizontal_space = 2131165567;

        public static final int image_gridview_vertical_space = 2131165568;

        public static final int info_title_bar_layout_margintop_on_notch = 2131165579;

        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165585;

        public static final int item_touch_helper_swipe_escape_max_velocity = 2131165586;

        public static final int item_touch_helper_swipe_escape_velocity = 2131165587;

        public static final int level_height = 2131165602;

        public static final int level_width = 2131165603;

        public static final int list_dialog_action_item_height = 2131165604;

        public static final int list_dialog_text_size_3 = 2131165605;

        public static final int list_dialog_text_size_5 = 2131165606;

        public static final int listview_divider_line_height = 2131165608;

        /**
         * The n_textsize_ family is separate from the textsize_ family further down;
         * n_textsize_12px is 2131165624 and textsize_12px is 2131165903.
         */
        public static final int n_textsize_12px = 2131165624;

        public static final int n_textsize_13px = 2131165625;

        public static final int n_textsize_14px = 2131165626;

        public static final int n_textsize_15px = 2131165627;

        /**
         * The name sorts between n_textsize_15px and n_textsize_16px, because the 0 in 160px is
         * below p, and its value 2131165628 sits between theirs (2131165627 and 2131165629).
         */
        public static final int n_textsize_160px = 2131165628;

        public static final int n_textsize_16px = 2131165629;

        public static final int n_textsize_17px = 2131165630;

        public static final int n_textsize_18px = 2131165631;

        public static final int n_textsize_19px = 2131165632;

        public static final int n_textsize_20px = 2131165633;

        public static final int n_textsize_21px = 2131165634;

        public static final int n_textsize_22px = 2131165635;

        public static final int n_textsize_23px = 2131165636;

        public static final int n_textsize_24px = 2131165637;

        public static final int n_textsize_26px = 2131165638;

        public static final int n_textsize_27px = 2131165639;

        public static final int n_textsize_28px = 2131165640;

        public static final int n_textsize_29px = 2131165641;

        public static final int n_textsize_30px = 2131165642;

        public static final int n_textsize_31px = 2131165643;

        public static final int n_textsize_32px = 2131165644;

        public static final int n_textsize_33px = 2131165645;

        public static final int n_textsize_34px = 2131165646;

        public static final int n_textsize_35px = 2131165647;

        public static final int n_textsize_36px = 2131165648;

        public static final int n_textsize_37px = 2131165649;

        public static final int n_textsize_40px = 2131165650;

        public static final int n_textsize_46px = 2131165651;

        public static final int nickname_max_width = 2131165664;

        public static final int notification_action_icon_size = 2131165667;

        public static final int notification_action_text_size = 2131165668;

        public static final int notification_big_circle_margin = 2131165669;

        public static final int notification_content_margin_start = 2131165670;

        public static final int notification_large_icon_height = 2131165671;

        public static final int notification_large_icon_width = 2131165672;

        public static final int notification_main_column_padding_top = 2131165673;

        public static final int notification_media_narrow_margin = 2131165674;

        public static final int notification_right_icon_size = 2131165675;

        public static final int notification_right_side_padding_top = 2131165676;

        public static final int notification_small_icon_background_padding = 2131165677;

        public static final int notification_small_icon_size_as_large = 2131165678;

        public static final int notification_subtext_size = 2131165679;

        public static final int notification_top_pad = 2131165680;

        public static final int notification_top_pad_large_text = 2131165681;

        public static final int photo_choose_bottom_bar_height = 2131165687;

        public static final int pkg_16px = 2131165694;

        public static final int pkg_18px = 2131165695;

        public static final int pkg_20px = 2131165696;

        public static final int pkg_24px = 2131165697;

        public static final int pkg_26px = 2131165698;

        public static final int pkg_28px = 2131165699;

        public static final int pkg_30px = 2131165700;

        public static final int pkg_32px = 2131165701;

        public static final int pkg_5dp = 2131165702;

        public static final int pkg_edit_height = 2131165703;

        /**
         * Blank final, assigned in the static block at the end of DimenIds.
         */
        public static final int role_switch_text_size;

        public static final int select_image_bottom_menu_height = 2131165740;

        public static final int session_avatar_2 = 2131165741;

        public static final int session_avatar_3 = 2131165742;

        public static final int session_avatar_4 = 2131165743;

        public static final int session_avatar_more = 2131165744;

        public static final int session_item_image_size = 2131165745;

        public static final int share_icon_size = 2131165746;

        public static final int skin_chat_game_icon_height = 2131165749;

        public static final int skin_chat_game_icon_outer_height = 2131165750;

        public static final int skin_chat_game_icon_outer_width = 2131165751;

        public static final int skin_chat_game_icon_width = 2131165752;

        public static final int skin_tt_vpi_indicator_android_padding_left = 2131165818;

        public static final int skin_tt_vpi_indicator_android_padding_right = 2131165819;

        public static final int skin_tt_vpi_indicator_item_height = 2131165821;

        public static final int skin_tt_vpi_normal_text_size = 2131165825;

        public static final int skin_tt_vpi_select_text_size = 2131165826;

        /**
         * Blank final set in the static block. base_status_bar_height near the top is a separate
         * constant, 2131165286.
         */
        public static final int status_bar_height;

        public static final int std_hori_margin = 2131165862;

        public static final int std_line_height = 2131165863;

        public static final int t0 = 2131165873;

        public static final int t1 = 2131165874;

        public static final int t2 = 2131165875;

        public static final int t3 = 2131165876;

        public static final int t4 = 2131165877;

        public static final int t5 = 2131165878;

        public static final int t6 = 2131165879;

        public static final int t7 = 2131165880;

        public static final int text_size_1 = 2131165885;

        public static final int text_size_2 = 2131165886;

        public static final int text_size_3 = 2131165887;

        public static final int text_size_4 = 2131165888;

        public static final int text_size_5 = 2131165889;

        public static final int text_size_6 = 2131165890;

        public static final int text_size_7 = 2131165891;

        public static final int text_size_8 = 2131165892;

        public static final int text_size_9 = 2131165893;

        public static final int textsize_12px = 2131165903;

        /**
         * textsize_12sp (2131165904) and textsize_12px (2131165903) are distinct fields one apart;
         * the suffix alone tells them apart.
         */
        public static final int textsize_12sp = 2131165904;

        public static final int textsize_13px = 2131165905;

        public static final int textsize_13sp = 2131165906;

        public static final int textsize_14px = 2131165907;

        public static final int textsize_15px = 2131165908;

        public static final int textsize_15sp = 2131165909;

        public static final int textsize_16px = 2131165910;

        public static final int textsize_17px = 2131165911;

        public static final int textsize_18px = 2131165912;

        public static final int textsize_19px = 2131165913;

        public static final int textsize_20px = 2131165914;

        public static final int textsize_21px = 2131165915;

        public static final int textsize_22px = 2131165916;

        public static final int textsize_23px = 2131165917;

        public static final int textsize_24px = 2131165918;

        public static final int textsize_26px = 2131165919;

        public static final int textsize_27px = 2131165920;

        public static final int textsize_28px = 2131165921;

        public static final int textsize_29px = 2131165922;

        public static final int textsize_30px = 2131165923;

        public static final int textsize_31px = 2131165924;

        public static final int textsize_32px = 2131165925;

        public static final int textsize_33px = 2131165926;

        public static final int textsize_34px = 2131165927;

        public static final int textsize_35px = 2131165928;

        public static final int textsize_36px = 2131165929;

        public static final int textsize_37px = 2131165930;

        public static final int title_height = 2131165937;

        public static final int title_height_with_statusbar = 2131165938;

        public static final int tooltip_corner_radius = 2131166012;

        public static final int tooltip_horizontal_padding = 2131166013;

        public static final int tooltip_margin = 2131166014;

        public static final int tooltip_precise_anchor_extra_offset = 2131166015;

        public static final int tooltip_precise_anchor_threshold = 2131166016;

        public static final int tooltip_vertical_padding = 2131166017;

        public static final int tooltip_y_offset_non_touch = 2131166018;

        public static final int tooltip_y_offset_touch = 2131166019;

        public static final int trivial_empty_item_h = 2131166026;

        public static final int ur_avatar_size = 2131166028;

        public static final int vip_height = 2131166038;

        public static final int vip_toast_padding_left = 2131166039;

        public static final int vip_toast_padding_right = 2131166040;

        public static final int vip_width = 2131166041;

        public static final int web_loading_progress_min_heigth = 2131166043;

        public static final int web_loading_progress_min_width = 2131166044;

        static {
            // role_switch_text_size gets 2131165738, between pkg_edit_height (2131165703) and
            // select_image_bottom_menu_height (2131165740).
            role_switch_text_size = 2131165738;
            // status_bar_height gets 2131165861, just below std_hori_margin (2131165862) and above
            // skin_tt_vpi_select_text_size (2131165826), so both deferred fields keep the
            // name-order pattern.
            status_bar_height = 2131165861;
        }
    }
    // --- nested classes that the code reads through this holder: each is the generated R value ---
    public static final class AppResources {
        /**
         * Inside AppResources, the simple name ColorIds means this nested class, not the top-level
         * ResourceIds.ColorIds; outside code must write ResourceIds.AppResources.ColorIds. Both of
         * its names also exist in the top-level table with literal values (c7 is 2131099883,
         * page_background_color is 2131100169). Nothing in this file makes the two copies agree.
         */
        public static final class ColorIds {
            /**
             * The initializer reads a field of R. If that R field is itself a constant variable,
             * this field is one too and gets inlined into callers. Otherwise it is assigned when
             * AppResources.ColorIds is initialized, and it then can't be used as a case label.
             */
            public static final int c7 = com.tencent.gamehelper.R.color.c7;
            public static final int page_background_color = com.tencent.gamehelper.R.color.page_background_color;
        }
        /**
         * ViewIds declares none of these five names, so within this file R is the only source for
         * them. Each field copies the R.id field of the same name, with the same constant-or-not
         * rule as the color fields above.
         */
        public static final class IdRes {
            public static final int current_state = com.tencent.gamehelper.R.id.current_state;
            public static final int moment_title_bar = com.tencent.gamehelper.R.id.moment_title_bar;
            public static final int moment_title_bg = com.tencent.gamehelper.R.id.moment_title_bg;
            public static final int state_frame = com.tencent.gamehelper.R.id.state_frame;
            public static final int switch_state = com.tencent.gamehelper.R.id.switch_state;
        }
    }
    // --- end ---
}
