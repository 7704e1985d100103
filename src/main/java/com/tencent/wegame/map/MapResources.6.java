package com.tencent.wegame.map;

// Holds the nested Drawable2 class, which gives the integer identifiers of drawable resources.
// The static block at the end fills in the identifiers that are not set inline.
public final class MapResources {

    /**
     * Every field here is a public static final int, and there are two kinds. Fields given a value
     * where they are declared are compile-time constants. Fields declared without one are blank
     * finals, and the static block at the end sets them. All values are distinct, so no two names
     * give the same drawable. Down the list the names run in character order and the values rise
     * with them, from 2131231436 to 2131234473, with gaps.
     */
    public static final class Drawable2 {
        /**
         * This is a blank final, so it is not a compile-time constant. Its value, 2131231436, is
         * set in the static block. Because of that it cannot be a case label in a switch, and
         * reading it makes this class initialise. The same holds for every field below that has no
         * inline value.
         */
        public static final int common_btn_gray_bkg;
        public static final int common_btn_yellow_bkg;
        /**
         * Fields with an inline value are compile-time constants. Java copies their values into
         * the classes that use them when those classes are compiled. If a value here changes, any
         * caller that is not recompiled keeps the old number. Unlike the blank finals, these can
         * be used as case labels.
         */
        public static final int design_bottom_navigation_item_background = 2131231553;
        public static final int design_fab_background = 2131231554;
        public static final int design_ic_visibility = 2131231555;
        public static final int design_ic_visibility_off = 2131231556;
        public static final int design_password_eye = 2131231557;
        public static final int design_snackbar_background = 2131231558;
        public static final int detection1 = 2131231559;
        public static final int detection2 = 2131231560;
        public static final int detection3 = 2131231561;
        /**
         * The jump from 2131231561 to 2131231564 is one of many gaps. The values only need to be
         * unique and to keep rising; they do not need to be consecutive.
         */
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
        /**
         * The dice through dice7 run from 2131231579 to 2131231586, one apart. The dice_shake_0 to
         * dice_shake_3 run follows at 2131231587 to 2131231590.
         */
        public static final int dice = 2131231579;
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
        /**
         * This blank final and the next get 2131231591 and 2131231592 in the static block. That
         * puts them just after dice_shake_3 (2131231590) and before double_arrow_right_grey
         * (2131231719), so they keep the list's name order.
         */
        public static final int dis_nor;
        public static final int dis_press;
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
        /**
         * This blank final and the next get 2131232330 and 2131232331 in the static block. Both
         * fall below launch_page_background (2131232334).
         */
        public static final int land_nor;
        public static final int land_press;
        public static final int launch_page_background = 2131232334;
        /**
         * This blank final gets 2131232408 in the static block, one below list_click_selector
         * (2131232409).
         */
        public static final int line_icon;
        public static final int list_click_selector = 2131232409;
        public static final int load_click_to_load = 2131232494;
        public static final int loading = 2131232497;
        public static final int loading1 = 2131232498;
        public static final int loading2 = 2131232500;
        public static final int loading_anim = 2131232502;
        /**
         * The frames are ordered by the text of their names, not by the number in them.
         * loading_anim_10 sits between loading_anim_1 (2131232503) and loading_anim_2 (2131232505)
         * with value 2131232504. So adding n to loading_anim_1 does not give frame n + 1. For
         * example, loading_anim_1 + 1 gives loading_anim_10, not loading_anim_2.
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
        public static final int map_common_bkg = 2131232687;
        /**
         * The four map_dis_* blank finals get 2131232688 to 2131232691 in the static block. They
         * fill the gap between map_common_bkg (2131232687) and map_min_dis (2131232692), in the
         * order bottom_left, bottom_right, top_left, top_right.
         */
        public static final int map_dis_bottom_left_bkg;
        public static final int map_dis_bottom_right_bkg;
        public static final int map_dis_top_left_bkg;
        public static final int map_dis_top_right_bkg;
        public static final int map_min_dis = 2131232692;
        public static final int map_min_nor = 2131232693;
        public static final int map_operate_bkg = 2131232694;
        public static final int map_operate_min_bkg = 2131232695;
        public static final int map_operate_plus_bkg = 2131232696;
        public static final int map_plus_dis = 2131232698;
        public static final int map_plus_nor = 2131232699;
        public static final int map_preference_checkbox = 2131232700;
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
        /**
         * This name ends in text_color but, like every field in this class, it is a drawable
         * identifier.
         */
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
        /**
         * This blank final gets 2131233258 in the static block, one below play_seekbar_icon
         * (2131233259).
         */
        public static final int plane_icon;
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
        public static final int sub_indicator = 2131234142;
        public static final int sub_indicator_cf = 2131234143;
        public static final int swipeback_shadow_bottom = 2131234150;
        public static final int swipeback_shadow_left = 2131234151;
        public static final int swipeback_shadow_right = 2131234152;
        public static final int tab_under_color = 2131234157;
        public static final int tabpager_bg_selected = 2131234160;
        public static final int tips_icon = 2131234195;
        public static final int title_arrow_normal = 2131234196;
        public static final int title_arrow_select = 2131234199;
        public static final int title_arrow_white = 2131234202;
        public static final int title_list = 2131234206;
        public static final int toast_fail = 2131234253;
        public static final int toast_success = 2131234254;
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
         * This is the highest value in the class, 2131234473. It is 16249174 below
         * Integer.MAX_VALUE (2147483647), so every value here is a positive int.
         */
        public static final int yellow_up_arrow = 2131234473;

        static {
            // The compiler requires each blank final above to be assigned exactly once, here. A
            // missing line or a second assignment fails to compile. The block runs once, when the
            // class first initialises, and that happens before any of these twelve fields can be
            // read. Reading only the inline constants does not trigger it, because their values
            // are already copied into the calling code. No assignment reads another field, so the
            // order of these lines does not matter. Each value fits the name order of the list.
            // For example, common_btn_gray_bkg (2131231436) and common_btn_yellow_bkg (2131231439)
            // both fall below design_bottom_navigation_item_background (2131231553).
            common_btn_gray_bkg = 2131231436;
            common_btn_yellow_bkg = 2131231439;
            dis_nor = 2131231591;
            dis_press = 2131231592;
            land_nor = 2131232330;
            land_press = 2131232331;
            line_icon = 2131232408;
            map_dis_bottom_left_bkg = 2131232688;
            map_dis_bottom_right_bkg = 2131232689;
            map_dis_top_left_bkg = 2131232690;
            map_dis_top_right_bkg = 2131232691;
            plane_icon = 2131233258;
        }
    }
}
