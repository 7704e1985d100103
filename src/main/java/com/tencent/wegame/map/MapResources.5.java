package com.tencent.wegame.map;

// Resource identifiers for views and drawables.
public final class MapResources {

    /**
     * Two kinds of fields sit side by side here. Those with an initializer are compile-time
     * constants, so their values are copied into every class that uses them when that class is
     * compiled. Those without one are blank finals, which are read from this class at run time.
     */
    public static final class Id {
        /**
         * This field has no initializer, so it is not a constant expression. It cannot be a case
         * label in a switch statement, and expressions that use it are not folded at compile time.
         * Its value is set in the static block below.
         */
        public static final int btn_map_cancel;
        public static final int btn_map_desc;
        public static final int btn_map_offline;
        public static final int btn_map_refresh;
        public static final int btn_map_share;
        public static final int empty_view;
        public static final int iv_dis;
        public static final int iv_icon;
        public static final int iv_land;
        public static final int iv_min;
        public static final int iv_plus;
        public static final int ll_container;
        public static final int ll_dis;
        public static final int ll_horicontainer;
        public static final int ll_land;
        public static final int ll_line;
        public static final int lv_view;
        public static final int tile_view;
        /**
         * This is a constant variable, so code that reads it gets the number copied in at compile
         * time and never loads Id. If the value changes, every class that refers to it must be
         * recompiled, or it keeps using the old number.
         */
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
        /**
         * This is a blank final among constants. Code that switches on view ids cannot use it as a
         * case label, unlike the neighbouring fields with initializers.
         */
        public static final int tv_btn;
        public static final int tv_card_title = 2131300581;
        public static final int tv_chickennum = 2131300583;
        public static final int tv_column_chicken = 2131300593;
        public static final int tv_column_kd = 2131300595;
        public static final int tv_column_kills = 2131300596;
        public static final int tv_column_rate = 2131300598;
        public static final int tv_column_top10rate = 2131300599;
        /**
         * This is a blank final, assigned in the static block. Reading it at run time forces Id to
         * be initialized first.
         */
        public static final int tv_dis;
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
        /**
         * This is a blank final, like the other map-related ids without initializers. It gets its
         * value only in the static block.
         */
        public static final int tv_land;
        public static final int tv_line;
        public static final int tv_line_car;
        public static final int tv_line_dis;
        public static final int tv_line_run;
        public static final int tv_loading_tips = 2131300728;
        public static final int tv_login_entry = 2131300730;
        public static final int tv_message = 2131300742;
        public static final int tv_name1 = 2131300754;
        public static final int tv_name2 = 2131300755;
        public static final int tv_name3 = 2131300756;
        public static final int tv_name4 = 2131300757;
        public static final int tv_name5 = 2131300758;
        /**
         * This is a blank final. It is not a compile-time constant even though its value is fixed
         * once the static block has run.
         */
        public static final int tv_name_cn;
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
         * This is a blank final. Because it is read at run time, a change to its assignment takes
         * effect without recompiling the classes that read it.
         */
        public static final int tv_wording;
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
        public static final int xnormal = 2131301186;

        static {
            // This block runs once, when Id is first initialized, for example on the first read of
            // one of the blank finals. Reading only the constant fields does not trigger it. Each
            // blank final declared above must be assigned exactly once here. A missing or repeated
            // assignment stops compilation. No assignment reads another field, so the order of the
            // lines here does not matter.
            btn_map_cancel = 2131296710;
            btn_map_desc = 2131296711;
            btn_map_offline = 2131296712;
            btn_map_refresh = 2131296713;
            btn_map_share = 2131296714;
            // These values are plain int literals, so the fields hold the same numbers that an
            // initializer would. Only the compile-time constant status differs.
            empty_view = 2131297478;
            iv_dis = 2131298212;
            iv_icon = 2131298281;
            iv_land = 2131298295;
            iv_min = 2131298311;
            iv_plus = 2131298335;
            ll_container = 2131298702;
            ll_dis = 2131298706;
            ll_horicontainer = 2131298722;
            ll_land = 2131298727;
            ll_line = 2131298734;
            lv_view = 2131298820;
            tile_view = 2131300420;
            // This assignment sits in the block with the others that lack initializers, even
            // though its value lies in the same range as the constant tv_ fields around it.
            tv_btn = 2131300576;
            tv_dis = 2131300614;
            tv_land = 2131300707;
            tv_line = 2131300722;
            tv_line_car = 2131300723;
            tv_line_dis = 2131300724;
            tv_line_run = 2131300725;
            tv_name_cn = 2131300759;
            tv_wording = 2131300965;
        }
    }

    /**
     * Nearly every field here is a compile-time constant, so readers inline the values and do not
     * load this class. Any field without an initializer behaves like the blank finals in Id.
     */
    public static final class Drawable2 {
        /**
         * The values in this class rise with each field down the list, but some numbers are
         * skipped between fields. Code must compare against the named field, not compute one id
         * from another by adding an offset.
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
        public static final int bottombar_backtopage = 2131231089;
        public static final int button_preference_checkbox_off = 2131231126;
        public static final int button_preference_checkbox_on = 2131231127;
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
        /**
         * This field has no initializer, so it is not a constant expression. Unlike its
         * neighbours, it cannot be a switch case label or be inlined into other classes.
         */
        public static final int common_btn_gray_bkg;
        public static final int common_btn_no_radius_bg = 2131231437;
        /**
         * This field has no initializer, so it shares the limits of common_btn_gray_bkg and
         * differs from the constant fields around it.
         */
        public static final int common_btn_yellow_bkg;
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
        /**
         * These five frame ids run consecutively here. Iterating over them should still go through
         * the named fields rather than rely on consecutive values.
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
        public static final int default_ptr_flip = 2131231535;
        public static final int default_ptr_rotate = 2131231536;
    }

}
