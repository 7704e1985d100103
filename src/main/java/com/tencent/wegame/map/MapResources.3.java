package com.tencent.wegame.map;

/**
 * Holds the int ids used to look up string resources. The class is final and only nests StringRes,
 * so it cannot be extended and carries no state beyond these numbers.
 */
public final class MapResources {
    /**
     * Values rise with each field in declaration order, and the static-block fields count at the
     * place they are declared. Gaps between neighbours are numbers no field here uses; for
     * example, abc_toolbar_collapse_description at 2131558430 is followed by about_protocal at
     * 2131558433.
     */
    public static final class StringRes {
        /**
         * A field with an inline literal is a compile-time constant, and javac copies the number
         * into every class that uses the name. After changing one of these values, recompile every
         * referencing class, or it keeps the old number.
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
        public static final int account_mgr = 2131558446;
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
        public static final int broadcast_account_change = 2131558529;
        public static final int bt_cancel = 2131558530;
        public static final int bt_goto_strategy = 2131558533;
        public static final int button_allow = 2131558537;
        public static final int button_deny = 2131558538;
        public static final int button_exit = 2131558539;
        public static final int button_retry = 2131558540;
        public static final int can_not_share_multiple_image = 2131558542;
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
        public static final int clear_search_history = 2131558587;
        public static final int collapse_comment = 2131558592;
        public static final int comment_good_check = 2131558601;
        public static final int comment_reply = 2131558607;
        public static final int common_a_moment_ago = 2131558612;
        public static final int common_account_mgr = 2131558613;
        public static final int common_add_game_activity = 2131558614;
        /**
         * Declared without a value and set in the static block below. A class that reads it gets
         * whatever number that block assigns at run time, so it does not need recompiling when the
         * number changes.
         */
        public static final int common_network_error_string;
        public static final int common_several_hour_ago = 2131558620;
        public static final int common_several_minute_ago = 2131558621;
        public static final int common_toast_network_error_tips = 2131558632;
        public static final int common_yesterday = 2131558633;
        public static final int components_page_scheme = 2131558634;
        public static final int config_icon_domain = 2131558635;
        public static final int confirm = 2131558636;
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
        /**
         * These seventeen map_btn_ and map_dialog_ ids get 2131558919 through 2131558935 in the
         * static block, one apart and in declaration order.
         */
        public static final int map_btn_delete;
        public static final int map_btn_pause;
        public static final int map_btn_restart;
        public static final int map_btn_start;
        public static final int map_btn_update;
        public static final int map_dialog_delete_content;
        public static final int map_dialog_delete_go;
        public static final int map_dialog_delete_no;
        public static final int map_dialog_go_mobiledata;
        public static final int map_dialog_go_offline;
        public static final int map_dialog_go_wifi;
        public static final int map_dialog_no;
        public static final int map_dialog_no_short;
        public static final int map_dialog_title;
        public static final int map_dialog_use_mobiledata;
        public static final int map_dialog_use_offline;
        public static final int map_dialog_use_wifi;
        /**
         * map_dis takes 2131558936, the number right after map_dialog_use_wifi's 2131558935, so
         * the inline ids and the static-block ids form one unbroken run here.
         */
        public static final int map_dis = 2131558936;
        public static final int map_dis_begin = 2131558937;
        public static final int map_dis_begin_des = 2131558938;
        public static final int map_dis_car = 2131558939;
        public static final int map_dis_end_car_time = 2131558940;
        public static final int map_dis_end_des = 2131558941;
        public static final int map_dis_end_run_time = 2131558942;
        public static final int map_dis_run = 2131558943;
        public static final int map_download_auto = 2131558944;
        public static final int map_download_auto_desc = 2131558945;
        public static final int map_download_load = 2131558946;
        /**
         * Assigned 2131558947 in the static block, between map_download_load (2131558946) and
         * map_download_name (2131558948). A new id, inline or in the block, must not repeat an
         * existing number, or two names would point at the same string resource.
         */
        public static final int map_download_loading;
        public static final int map_download_name = 2131558948;
        public static final int map_download_ok = 2131558949;
        /**
         * Assigned 2131558950 in the static block, the number after map_download_ok's 2131558949.
         */
        public static final int map_download_title;
        /**
         * Assigned 2131558951, the number just before map_land's inline 2131558952.
         */
        public static final int map_guide_title;
        public static final int map_land = 2131558952;
        public static final int map_land_green = 2131558953;
        public static final int map_land_other = 2131558954;
        public static final int map_land_purple = 2131558955;
        /**
         * map_line_begin and map_line_end get 2131558956 and 2131558957, between map_land_purple
         * (2131558955) and map_main_title (2131558958).
         */
        public static final int map_line_begin;
        public static final int map_line_end;
        public static final int map_main_title = 2131558958;
        public static final int map_menu_cancel = 2131558959;
        public static final int map_menu_desc = 2131558960;
        public static final int map_menu_offline = 2131558961;
        public static final int map_menu_refresh = 2131558962;
        public static final int map_menu_share = 2131558963;
        /**
         * map_plane_begin and map_plane_end get 2131558964 and 2131558965, right after
         * map_menu_share's 2131558963.
         */
        public static final int map_plane_begin;
        public static final int map_plane_end;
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
        public static final int pull_to_refresh = 2131559320;
        public static final int pull_to_refresh_from_bottom_pull_label = 2131559321;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 2131559322;
        public static final int pull_to_refresh_from_bottom_release_label = 2131559323;
        public static final int pull_to_refresh_pull_label = 2131559324;
        public static final int pull_to_refresh_refreshing_label = 2131559325;
        public static final int pull_to_refresh_release_label = 2131559326;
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
        public static final int unknown_error_wording = 2131559612;
        public static final int user_level_tip = 2131559615;
        public static final int wording_average_KD = 2131559647;
        public static final int wording_average_damage = 2131559648;
        public static final int wording_average_kill = 2131559649;
        public static final int wording_average_survival = 2131559650;
        public static final int wording_battle_ability = 2131559651;
        public static final int wording_battle_num = 2131559652;
        public static final int wording_battle_overview = 2131559653;
        public static final int wording_head_shot_count = 2131559655;
        public static final int wording_headshot_rate = 2131559656;
        public static final int wording_heal_count = 2131559657;
        public static final int wording_kd_value = 2131559658;
        public static final int wording_kill_num = 2131559659;
        public static final int wording_knock_down = 2131559660;
        public static final int wording_more_data = 2131559661;
        public static final int wording_rating = 2131559663;
        public static final int wording_rescue_members = 2131559664;
        public static final int wording_secondary_attack = 2131559668;
        public static final int wording_take_medicine = 2131559670;
        public static final int wording_top_ten_num = 2131559671;
        public static final int wording_top_ten_rate = 2131559672;
        public static final int wording_top_ten_short_desc = 2131559673;
        public static final int wording_total_damage = 2131559674;
        public static final int wording_win_ability = 2131559677;
        public static final int wording_win_num = 2131559678;
        public static final int wording_win_rate = 2131559679;
        public static final int wording_zone_ranking = 2131559680;

        // Assigned here rather than inline so that these ids are not compile-time constants.
        static {
            // Each blank final field above must be assigned exactly once in this block; leaving
            // one out or assigning it twice fails compilation. These values are not constant
            // expressions, so the fields cannot be used as switch case labels or annotation
            // values. Callers read them at run time, and the first such read runs this block.
            common_network_error_string = 2131558616;
            map_btn_delete = 2131558919;
            map_btn_pause = 2131558920;
            map_btn_restart = 2131558921;
            map_btn_start = 2131558922;
            map_btn_update = 2131558923;
            map_dialog_delete_content = 2131558924;
            map_dialog_delete_go = 2131558925;
            map_dialog_delete_no = 2131558926;
            map_dialog_go_mobiledata = 2131558927;
            map_dialog_go_offline = 2131558928;
            map_dialog_go_wifi = 2131558929;
            map_dialog_no = 2131558930;
            map_dialog_no_short = 2131558931;
            map_dialog_title = 2131558932;
            map_dialog_use_mobiledata = 2131558933;
            map_dialog_use_offline = 2131558934;
            map_dialog_use_wifi = 2131558935;
            map_download_loading = 2131558947;
            map_download_title = 2131558950;
            map_guide_title = 2131558951;
            map_line_begin = 2131558956;
            map_line_end = 2131558957;
            map_plane_begin = 2131558964;
            map_plane_end = 2131558965;
        }
    }
}
