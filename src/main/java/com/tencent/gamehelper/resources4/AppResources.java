/*
 * Keeps int values for shared client resources in three nested holder classes, one each for view
 * ids, layouts and drawables, which callers reach as static fields such as IdResources.title. Most
 * fields are compile-time constants, so javac copies their values into each class that reads them.
 * Six fields in IdResources and two each in LayoutResources and DrawableResources are blank finals
 * set by a static block, so they are read at run time and their first read initialises that nested
 * class. Nothing changes after initialisation and there are no methods, so no call order is needed
 * beyond that.
 */
package com.tencent.gamehelper.resources4;

/**
 * 客户端公用资源(layout,drawable等)类<br/>
 */
public final class AppResources {

    /**
     * Within this class the values rise along the list, from 2131296273 for the first entry to
     * 2131301172 for the last. That whole range lies above every DrawableResources value and below
     * every LayoutResources value, so no number is shared between the three groups. Neighbouring
     * values are often but not always one apart, so a field must be read by name; adding an offset
     * to another field can land on a different entry or on no entry at all.
     */
    public static final class IdResources{
        /**
         * The first fourteen entries, down to _view_stub_, take the consecutive values 2131296273
         * through 2131296286, and the run ends at action0, which jumps to 2131296322, a gap of 36.
         * Names wrapped in underscores are ordinary Java identifiers and must be spelled exactly:
         * this one has two underscores on each side, while LayoutResources._tab_layout_ has one on
         * each side and a different value, 2131427328.
         */
        public static final int __tab_layout__ = 2131296273;

        public static final int _common_adapter_view_holder_tag_ = 2131296274;

        public static final int _fragment_container_ = 2131296275;

        public static final int _item_position_tag_ = 2131296276;

        public static final int _item_view_type_tag_ = 2131296277;

        public static final int _list_view_ = 2131296278;

        public static final int _placeholder_view_ = 2131296279;

        /**
         * The five _slide_ entries take 2131296280 to 2131296284 in a row, in name order, so
         * _slide_page_view_holder_tag_ (2131296282) falls between the container and indicator
         * entries rather than next to the other holder tags at 2131296274 and 2131296285.
         */
        public static final int _slide_bottom_dark_bar_view_ = 2131296280;

        public static final int _slide_inner_container_view_ = 2131296281;

        public static final int _slide_page_view_holder_tag_ = 2131296282;

        public static final int _slide_pager_indicator_view_ = 2131296283;

        public static final int _slide_viewpager_view_ = 2131296284;

        public static final int _view_adapter_view_holder_tag_ = 2131296285;

        public static final int _view_stub_ = 2131296286;

        /**
         * Entries sharing the action_ prefix are not consecutive either: action0 is 2131296322 but
         * action_bar is 2131296324, and action_mode_close_button at 2131296340 is followed by
         * action_negative at 2131296342, so values inside one name family still carry gaps.
         */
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

        /**
         * A blank final: it has no initialiser here and gets 2131296500 from the static block at
         * the end of the class. Because it is not a constant variable it cannot appear as a switch
         * case label or an annotation element value, and each read goes through the field at run
         * time. By the language rules it holds 0 only if read before that block has run, which no
         * initialiser in this class does.
         */
        public static final int avatar;

        /**
         * Also blank and set to 2131296504 by the static block. Java requires that block to assign
         * it exactly once, so deleting the assignment or adding a second one is a compile error
         * rather than a silent default value.
         */
        public static final int avatar_border;

        /**
         * Unlike the two fields above, this one is a compile-time constant, so its value
         * 2131296514 is copied into any class that reads it. If its number changes, callers
         * compiled earlier keep the old value until they are recompiled, whereas avatar and
         * avatar_border are looked up at run time and pick up a change at once.
         */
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

        public static final int bt_cancel = 2131296670;

        public static final int bt_strategy = 2131296678;

        public static final int btn_known = 2131296705;

        public static final int buttonPanel = 2131296743;

        public static final int cancel_action = 2131296788;

        public static final int category_btn = 2131296800;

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

        /**
         * The same simple name exists in LayoutResources with a different value, 2131427657 there
         * against 2131297168 here, so the nested class a caller reads through decides which number
         * it gets. A file that static-imports the members of both classes gets an ambiguity
         * compile error when it uses the bare name, so such callers need the qualified form.
         */
        public static final int common_avatar_view = 2131297168;

        /**
         * Also shared by name with LayoutResources: here 2131297171, there 2131427662. Passing one
         * where the other is expected still compiles, since both are plain ints, so only the
         * qualifier keeps them apart.
         */
        public static final int common_extra_desc = 2131297171;

        public static final int common_nickname_view = 2131297177;

        /**
         * LayoutResources.common_role_desc is 2131427679, while this is 2131297181; the nearby
         * cf_common_role_desc_includeview (2131296829) and role_desc (2131299649) are further
         * separate values, not aliases of this one.
         */
        public static final int common_role_desc = 2131297181;

        public static final int container = 2131297220;

        public static final int content = 2131297223;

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

        /**
         * Mirrored by name in LayoutResources.design_menu_item_action_area, which is 2131427716;
         * this entry and its _stub neighbour take 2131297366 and 2131297367, one apart.
         */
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
         * The fifteen flN_avatarM entries, from fl1_avatar1 to fl5_avatar5, run consecutively from
         * 2131297628 to 2131297642 in name order, and fl_1 to fl_4 continue that run to
         * 2131297646. The digits in a name are not a formula: fl3_avatar2 is the fifth entry of
         * the run, 2131297628 + 4 = 2131297632, and the run stops at fl_more, which jumps to
         * 2131297662.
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

        /**
         * This entry, 2131297738, stands apart from funtion1 to funtion5 below, which take the
         * consecutive values 2131297768 to 2131297772. Each name must be written exactly as
         * declared; a one-letter difference in a caller gives a compile error or a different
         * field, never a near match.
         */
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

        public static final int head_content = 2131297888;

        public static final int head_icon = 2131297891;

        public static final int head_icon_out = 2131297894;

        /**
         * DrawableResources also declares home, with 2131231987, so a bare home in a class that
         * static-imports both groups is ambiguous. This one is 2131297936 and sits next to
         * homeAsUp at 2131297937.
         */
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

        public static final int iv_emoji = 2131298214;

        public static final int iv_empty_img = 2131298215;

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

        public static final int list_item = 2131298630;

        public static final int listview_footer_view = 2131298636;

        public static final int ll_nothing_page = 2131298743;

        public static final int local_video = 2131298789;

        public static final int long_click = 2131298800;

        /**
         * Blank final set to 2131298856 by the static block. Together with map_minus (2131298858)
         * and map_plus (2131298860) it brackets map_operation, which alone of the four is a
         * compile-time constant, at 2131298859. Only map_operation can therefore be a case label
         * when switching over these four values; the other three need if-else comparisons.
         */
        public static final int map_location;

        public static final int map_minus;

        public static final int map_operation = 2131298859;

        public static final int map_plus;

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

        public static final int nearby_btn = 2131299042;

        public static final int nearby_text = 2131299055;

        public static final int nearby_view = 2131299056;

        public static final int negative_text = 2131299057;

        public static final int never = 2131299075;

        public static final int new_moment_tip = 2131299076;

        public static final int new_msg_tip = 2131299077;

        public static final int nick_desc_layout = 2131299081;

        public static final int nickname = 2131299086;

        public static final int nickname_group_container = 2131299087;

        /**
         * DrawableResources.nobility_logo (2131232925) shares this name; this entry is 2131299104
         * and is followed directly by nobility_view at 2131299105.
         */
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

        /**
         * Shares its name with DrawableResources.pb_loading, which is 2131233127; the two are
         * unrelated numbers in the disjoint ranges of their classes.
         */
        public static final int pb_loading = 2131299213;

        /**
         * Six permission groups follow, each of four consecutive values in the order desc, img,
         * layout, text: calendar from 2131299221, camera from 2131299225, location from
         * 2131299232, mic from 2131299236, phone from 2131299240 and store from 2131299244. The
         * step between group starts is 4 except from camera to location, where it is 7, so a
         * group's values cannot be computed from the first group's start.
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

        /**
         * Follows the last group directly, at 2131299248 after permission_store_text's 2131299247.
         * DrawableResources has six permisson_tips_ icon entries with the same six words in the
         * same calendar-to-store order.
         */
        public static final int permission_title = 2131299248;

        public static final int photo_indicator = 2131299262;

        public static final int photo_view_pager = 2131299264;

        public static final int photoview_widget = 2131299266;

        public static final int pin = 2131299274;

        public static final int position = 2131299329;

        public static final int positive_text = 2131299332;

        public static final int preview_text = 2131299342;

        /**
         * Java names are case sensitive, so progress_Bar (2131299377) and progress_bar
         * (2131299379) on the next line are separate fields; a caller that gets the capital letter
         * wrong still compiles and quietly receives the other value.
         */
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

        public static final int role_desc = 2131299649;

        public static final int role_desc_txt_1 = 2131299651;

        public static final int role_id = 2131299662;

        public static final int role_name = 2131299683;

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

        /**
         * The last of the six blank finals in this class, set to 2131300144 by the static block,
         * which places it between tb_gradient (2131300084) and text (2131300149) in the rising
         * sequence.
         */
        public static final int tencent_map;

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

        /**
         * The tgt_ entries are spread out rather than consecutive: this one is 2131300214,
         * tgt_id_small_avatar is 2131300257, tgt_id_title_menu 2131300263 and tgt_title_nav_menu
         * 2131300400.
         */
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

        public static final int top_divider = 2131300494;

        public static final int touch_outside = 2131300526;

        public static final int transition_current_scene = 2131300528;

        public static final int transition_layout_save = 2131300529;

        public static final int transition_position = 2131300530;

        public static final int transition_scene_layoutid_cache = 2131300531;

        public static final int transition_transform = 2131300532;

        public static final int triangle = 2131300535;

        /**
         * DrawableResources.tv_admin_bg (2131234274) is a separate value with no arithmetic link
         * to this 2131300550.
         */
        public static final int tv_admin = 2131300550;

        public static final int tv_empty_tip = 2131300617;

        public static final int tv_err_tip = 2131300639;

        public static final int tv_loading_tips = 2131300728;

        public static final int tv_message = 2131300742;

        public static final int tv_negative = 2131300762;

        public static final int tv_nobilityLevel = 2131300771;

        public static final int tv_ok = 2131300773;

        public static final int tv_positive = 2131300844;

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

        /**
         * Also declared in DrawableResources, as 2131234308; here it is 2131301112, followed by
         * vip_view at 2131301114.
         */
        public static final int vip_tip = 2131301112;

        public static final int vip_view = 2131301114;

        public static final int visible = 2131301115;

        public static final int withText = 2131301170;

        /**
         * Highest value in this class, 2131301172; LayoutResources starts 126156 higher, at
         * 2131427328, which keeps the two ranges apart.
         */
        public static final int wrap_content = 2131301172;

        // assigned at class initialisation, so these are not compile-time constants
        static {
            // The six assignments may appear in any order, since no field initialiser in this
            // class reads them. Each value slots into the rising sequence of its neighbours; for
            // example 2131296500 lies between auto (2131296492) and avatar_relationType
            // (2131296514).
            avatar = 2131296500;
            avatar_border = 2131296504;
            map_location = 2131298856;
            map_minus = 2131298858;
            // map_plus is set after map_minus, and its 2131298860 is one above map_operation's
            // constant 2131298859, so the four map_ values are consecutive from 2131298858 to
            // 2131298860 apart from map_location two below.
            map_plus = 2131298860;
            tencent_map = 2131300144;
        }

    }

    /**
     * Values in this class run from 2131427328 to 2131428751 and rise along the list, the highest
     * range of the three groups. Two fields are blank finals set at the end of the class; the rest
     * are copied into callers at compile time, so after a value change here only those two are
     * seen correctly by callers that were not recompiled.
     */
    public static final class LayoutResources{
        /**
         * Starts a run of 27 consecutive values, this entry plus the 26 abc_ entries, from
         * 2131427328 to 2131427354; the run ends at activity_base, which jumps to 2131427381.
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

        public static final int activity_base = 2131427381;

        public static final int activity_content = 2131427397;

        public static final int activity_fragment_container = 2131427403;

        public static final int activity_fragment_container_layout = 2131427404;

        public static final int bottom_dialog_item = 2131427529;

        public static final int bottom_dialog_layout = 2131427530;

        public static final int center_text_toast_layout = 2131427534;

        /**
         * The three cf_ entries take 2131427536 to 2131427538 in a row. The chat_ nickname entries
         * below are 2131427569 and 2131427586, 17 apart, so left and right variants are not paired
         * by a fixed offset.
         */
        public static final int cf_com_nickname_view = 2131427536;

        public static final int cf_common_left_nickname_view = 2131427537;

        public static final int cf_common_role_desc = 2131427538;

        public static final int chat_action_layout = 2131427549;

        public static final int chat_emoji_layout = 2131427559;

        public static final int chat_left_nickname_view = 2131427569;

        public static final int chat_right_nickname_view = 2131427586;

        public static final int check_float_window_fail = 2131427611;

        /**
         * This is one of three common_ names that also appear in IdResources, the others being
         * common_extra_desc and common_role_desc; here they are 2131427657, 2131427662 and
         * 2131427679.
         */
        public static final int common_avatar_view = 2131427657;

        public static final int common_empty_view = 2131427661;

        public static final int common_extra_desc = 2131427662;

        public static final int common_left_nickname_view = 2131427674;

        public static final int common_left_view = 2131427675;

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

        /**
         * image_select_camera_item through image_select_right_empty_item occupy 2131428023 to
         * 2131428028 in a row, in name order, so image_select_layout (2131428024) falls between
         * the item entries.
         */
        public static final int image_select_camera_item = 2131428023;

        public static final int image_select_layout = 2131428024;

        public static final int image_select_left_time_item = 2131428025;

        public static final int image_select_normal_empty_item = 2131428026;

        public static final int image_select_normal_item = 2131428027;

        public static final int image_select_right_empty_item = 2131428028;

        public static final int img_toast_layout = 2131428029;

        public static final int item_emoji = 2131428071;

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
         * Shares its name with DrawableResources.loading (2131232497); this is 2131428394 and is
         * followed by loading_foot (2131428395) and loading_for_bgpageview (2131428396).
         */
        public static final int loading = 2131428394;

        public static final int loading_foot = 2131428395;

        public static final int loading_for_bgpageview = 2131428396;

        public static final int moment_tip_view = 2131428434;

        public static final int multi_image_selector_layout = 2131428438;

        public static final int nearby_no_permission_view = 2131428461;

        public static final int nothing_page = 2131428484;

        /**
         * The notification_ layout entries are consecutive from 2131428485 except for one gap:
         * notification_action_tombstone is 2131428486 and notification_media_action is 2131428488.
         * From there they run without gaps to notification_template_part_time at 2131428500,
         * thirteen values.
         */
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

        /**
         * Blank final, set to 2131428572 by the static block, which places it between
         * pull_to_refresh (2131428559) and select_dialog_item_material (2131428611). Being
         * non-constant, it is read from this class at run time and cannot serve as a case label.
         */
        public static final int region_marker_avatar;

        public static final int select_dialog_item_material = 2131428611;

        public static final int select_dialog_multichoice_material = 2131428612;

        public static final int select_dialog_singlechoice_material = 2131428613;

        /**
         * The second blank final here, given 2131428625 by the static block, after
         * select_dialog_singlechoice_material (2131428613) and before
         * support_simple_spinner_dropdown_item (2131428695).
         */
        public static final int simple_map_view;

        public static final int support_simple_spinner_dropdown_item = 2131428695;

        public static final int swipe_refresh_tips = 2131428697;

        public static final int title_bar_custom_view = 2131428705;

        public static final int title_gradient_bg_layout = 2131428708;

        public static final int title_nav_menu = 2131428709;

        public static final int toolbar_layout = 2131428712;

        public static final int tooltip = 2131428715;

        /**
         * Three stub-named values exist and are unrelated numbers: this one at 2131428739,
         * layout_view_stub at 2131428316 in this class, and IdResources._view_stub_ at 2131296286.
         */
        public static final int view_stub = 2131428739;

        public static final int vip_toast_layout = 2131428742;

        /**
         * Last and highest layout value, 2131428751.
         */
        public static final int wgdialog_normal_layout = 2131428751;

        // assigned at class initialisation, so these are not compile-time constants
        static {
            // The compiler rejects the class unless each blank final is definitely assigned here
            // exactly once, so once LayoutResources has initialised, callers read 2131428572 and
            // 2131428625 from these two assignments.
            region_marker_avatar = 2131428572;
            simple_map_view = 2131428625;
        }

    }

    /**
     * Values here run from 2131230726 to 2131234373, the lowest range of the three, and rise along
     * the list; the top is 61900 below IdResources' first value, 2131296273. Two fields,
     * loc_cur_cir and region_item_selected, are blank finals set at the end. Many initialisers
     * have two spaces after the equals sign, which has no effect on the value.
     */
    public static final class DrawableResources{
        /**
         * The first 83 entries, all with the abc_ prefix, take consecutive values from 2131230726
         * to 2131230808; the run ends at activity_slider_bkg, 40 higher at 2131230848.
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

        public static final int after_today_visit_history_item_selector =  2131230877;

        public static final int all_picture_indicator =  2131230884;

        public static final int anim_detection_float_window =  2131230912;

        public static final int anim_dice =  2131230913;

        public static final int arrow_left =  2131230928;

        public static final int arrow_left_gray =  2131230929;

        public static final int arrow_right =  2131230930;

        public static final int arrow_right_gray =  2131230932;

        public static final int arrow_right_v2 =  2131230933;

        public static final int arrow_up_v2 =  2131230935;

        public static final int avd_hide_password =  2131230942;

        public static final int avd_show_password =  2131230943;

        public static final int base_title_bar_back =  2131230963;

        public static final int base_title_bar_back_src =  2131230964;

        public static final int bg_battle =  2131231031;

        public static final int bg_dialog_common =  2131231040;

        public static final int bg_operation_btn =  2131231042;

        public static final int bg_solid_white =  2131231044;

        public static final int bg_watch =  2131231046;

        public static final int big_common_placeholder =  2131231048;

        public static final int bottombar_backtopage =  2131231089;

        /**
         * The cN_ entries are in name order, not in numeric order of N: c10 (2131231129) comes
         * before c2 (2131231130), and c31 (2131231133) before c4 (2131231135), so the digits in a
         * name do not predict its value.
         */
        public static final int c10_btn_bg_shape =  2131231129;

        public static final int c2_btn_bg_shape =  2131231130;

        public static final int c2_btn_bg_shape_selector =  2131231131;

        public static final int c2_btn_bg_solid_shape =  2131231132;

        public static final int c31_btn_bg_shape =  2131231133;

        public static final int c31_btn_bg_solid_shape =  2131231134;

        public static final int c4_btn_disable_bg_shape =  2131231135;

        public static final int c6_btn_bg_shape =  2131231136;

        public static final int c8_btn_bg_shape =  2131231137;

        public static final int c9_btn_bg_shape =  2131231138;

        public static final int camera_normal =  2131231150;

        public static final int camera_press =  2131231153;

        public static final int cb_pic_checked =  2131231161;

        public static final int cb_pic_checked_common =  2131231162;

        public static final int cb_pic_empty =  2131231165;

        public static final int cb_pic_normal =  2131231166;

        public static final int cb_pic_unchecked_common =  2131231168;

        public static final int center_toast_bg =  2131231174;

        public static final int cf =  2131231175;

        public static final int cfhd =  2131231205;

        public static final int cfm =  2131231211;

        public static final int channel_red_point =  2131231233;

        public static final int channel_select_bgon =  2131231235;

        /**
         * The chat_action_ entries come in triples of base, _on and _selector for left, mid, right
         * and single, twelve consecutive values from 2131231241 to 2131231252, with
         * chat_action_triangle next at 2131231253.
         */
        public static final int chat_action_left =  2131231241;

        public static final int chat_action_left_on =  2131231242;

        public static final int chat_action_left_selector =  2131231243;

        public static final int chat_action_mid =  2131231244;

        public static final int chat_action_mid_on =  2131231245;

        public static final int chat_action_mid_selector =  2131231246;

        public static final int chat_action_right =  2131231247;

        public static final int chat_action_right_on =  2131231248;

        public static final int chat_action_right_selector =  2131231249;

        public static final int chat_action_single =  2131231250;

        public static final int chat_action_single_on =  2131231251;

        public static final int chat_action_single_selector =  2131231252;

        public static final int chat_action_triangle =  2131231253;

        public static final int chat_send_button_selector =  2131231276;

        public static final int chat_send_button_unable_shape =  2131231277;

        public static final int checkbox_select =  2131231295;

        public static final int cheer_animlist =  2131231302;

        public static final int cheer_dao_bg =  2131231303;

        public static final int cheer_progress_team1 =  2131231304;

        public static final int cheer_progress_team2 =  2131231305;

        public static final int cheer_vs =  2131231306;

        public static final int com_stroke_radius_bg =  2131231411;

        public static final int comment_good_check =  2131231413;

        public static final int comment_support_bg =  2131231419;

        public static final int commit_dialog_bg =  2131231422;

        public static final int common_btn_bg =  2131231426;

        /**
         * These common_btn_ values step by two: common_btn_bg is 2131231426, then
         * common_btn_bg_shape 2131231428, _on 2131231430 and _unable 2131231432, so no two of them
         * are adjacent numbers.
         */
        public static final int common_btn_bg_shape =  2131231428;

        public static final int common_btn_bg_shape_on =  2131231430;

        public static final int common_btn_bg_shape_unable =  2131231432;

        public static final int common_btn_drawable =  2131231435;

        public static final int common_btn_gray_bkg =  2131231436;

        public static final int common_btn_no_radius_bg =  2131231437;

        public static final int common_btn_yellow_bkg =  2131231439;

        public static final int common_default_header =  2131231447;

        public static final int common_selector =  2131231454;

        public static final int common_set_top_icon =  2131231455;

        public static final int common_sex_female =  2131231456;

        public static final int common_sex_male =  2131231457;

        public static final int common_share_icon =  2131231458;

        public static final int confirm_dialog_light_bg =  2131231463;

        public static final int contact_female =  2131231466;

        public static final int contact_game_online =  2131231469;

        public static final int contact_item_bg =  2131231471;

        public static final int contact_layout_search_delete =  2131231472;

        public static final int contact_male =  2131231474;

        public static final int contact_moblie_online =  2131231475;

        public static final int contact_offline_icon =  2131231478;

        public static final int contact_online_icon =  2131231479;

        public static final int contact_target_search_bg =  2131231481;

        public static final int contact_target_search_bg_flag =  2131231482;

        /**
         * Five frames numbered 0 to 4 take 2131231502 to 2131231506, so here the number in a name
         * equals its offset from daojian_animation_0; the same does not hold for every numbered
         * family in this class.
         */
        public static final int daojian_animation_0 =  2131231502;

        public static final int daojian_animation_1 =  2131231503;

        public static final int daojian_animation_2 =  2131231504;

        public static final int daojian_animation_3 =  2131231505;

        public static final int daojian_animation_4 =  2131231506;

        public static final int def_link =  2131231516;

        public static final int default_avatar_icon =  2131231522;

        public static final int default_banner =  2131231523;

        public static final int default_dialog_bg_shape =  2131231525;

        /**
         * Left and right button families mirror each other: the left selector, shape and shape_on
         * are 2131231526 to 2131231528 and the right ones are 2131231529 to 2131231531, three
         * apart, with default_dialog_single_btn_shape after them at 2131231532.
         */
        public static final int default_dialog_left_btn_selector =  2131231526;

        public static final int default_dialog_left_btn_shape =  2131231527;

        public static final int default_dialog_left_btn_shape_on =  2131231528;

        public static final int default_dialog_right_btn_selector =  2131231529;

        public static final int default_dialog_right_btn_shape =  2131231530;

        public static final int default_dialog_right_btn_shape_on =  2131231531;

        public static final int default_dialog_single_btn_shape =  2131231532;

        public static final int default_game_item_bg =  2131231534;

        public static final int design_bottom_navigation_item_background =  2131231553;

        public static final int design_fab_background =  2131231554;

        public static final int design_ic_visibility =  2131231555;

        public static final int design_ic_visibility_off =  2131231556;

        public static final int design_password_eye =  2131231557;

        public static final int design_snackbar_background =  2131231558;

        public static final int detection1 =  2131231559;

        public static final int detection2 =  2131231560;

        public static final int detection3 =  2131231561;

        public static final int dialog_action_negative_bg_drawable =  2131231564;

        public static final int dialog_bg_white =  2131231565;

        public static final int dialog_close_icon =  2131231566;

        public static final int dialog_item_bg_normal =  2131231567;

        public static final int dialog_item_bg_pressed =  2131231568;

        public static final int dialog_item_button =  2131231569;

        public static final int dialog_round_bg =  2131231570;

        public static final int dialog_round_left =  2131231571;

        public static final int dialog_round_left_right =  2131231572;

        public static final int dialog_round_left_right_selector =  2131231573;

        public static final int dialog_round_left_selector =  2131231574;

        public static final int dialog_round_right =  2131231575;

        public static final int dialog_round_right_selector =  2131231576;

        public static final int dialog_smoba_bg =  2131231577;

        /**
         * dice, dice1 to dice7 and dice_shake_0 to dice_shake_3 form twelve consecutive values,
         * 2131231579 to 2131231590. dice1 is one above dice, so diceN is 2131231579 + N for N from
         * 1 to 7; for example dice4 = 2131231583.
         */
        public static final int dice =  2131231579;

        public static final int dice1 =  2131231580;

        public static final int dice2 =  2131231581;

        public static final int dice3 =  2131231582;

        public static final int dice4 =  2131231583;

        public static final int dice5 =  2131231584;

        public static final int dice6 =  2131231585;

        public static final int dice7 =  2131231586;

        public static final int dice_shake_0 =  2131231587;

        public static final int dice_shake_1 =  2131231588;

        public static final int dice_shake_2 =  2131231589;

        public static final int dice_shake_3 =  2131231590;

        public static final int double_arrow_right_grey =  2131231719;

        public static final int double_arrow_right_white_grey =  2131231721;

        public static final int drop_down =  2131231741;

        public static final int drop_down_rec =  2131231746;

        public static final int drop_down_triangle =  2131231749;

        public static final int edit_text__cursor_bg =  2131231763;

        public static final int emoji_normal =  2131231765;

        public static final int emoji_press =  2131231766;

        public static final int emojis_bg_selector =  2131231768;

        public static final int empty =  2131231769;

        public static final int empty_no_net =  2131231776;

        public static final int face_del_ico_dafeult =  2131231786;

        public static final int feed_bg_shape =  2131231799;

        public static final int feed_forward =  2131231810;

        public static final int feed_like =  2131231820;

        public static final int feed_like_on =  2131231821;

        public static final int follow_btn_bg =  2131231855;

        public static final int gray_radius_bg =  2131231928;

        /**
         * The hall_ values step by two after the first gap: hall_btn is 2131231939, then hall_full
         * 2131231942, hall_high 2131231944 and so on to hall_water 2131231952, so none of these
         * neighbours are one apart.
         */
        public static final int hall_btn =  2131231939;

        public static final int hall_full =  2131231942;

        public static final int hall_high =  2131231944;

        public static final int hall_low =  2131231946;

        public static final int hall_middle =  2131231948;

        public static final int hall_overflow =  2131231950;

        public static final int hall_water =  2131231952;

        public static final int head_icon_selector =  2131231962;

        public static final int head_selector_out_bg =  2131231963;

        public static final int home =  2131231987;

        public static final int home_page_empty_logo =  2131232007;

        public static final int ic_close_normal =  2131232080;

        public static final int ic_close_press =  2131232081;

        public static final int ic_title_bar_shadow =  2131232167;

        public static final int indicator_empty_point =  2131232237;

        public static final int indicator_red_point =  2131232240;

        public static final int info_sub_pager_indicator_bg =  2131232267;

        public static final int info_sub_pager_indicator_text_bg =  2131232268;

        public static final int info_tips_bg_shape =  2131232269;

        public static final int info_title_logo =  2131232270;

        public static final int information_default_img =  2131232278;

        public static final int item_card_bg =  2131232290;

        public static final int launch_page_background =  2131232334;

        public static final int list_click_selector =  2131232409;

        public static final int load_click_to_load =  2131232494;

        /**
         * loading1 is 2131232498 but loading2 is 2131232500, one value skipped. In the
         * loading_anim_ family the names are sorted as text, so loading_anim_10 (2131232504) sits
         * between loading_anim_1 (2131232503) and loading_anim_2 (2131232505); computing
         * loading_anim_2 as loading_anim_1 + 1 would yield loading_anim_10's value.
         */
        public static final int loading = 2131232497;

        public static final int loading1 = 2131232498;

        public static final int loading2 = 2131232500;

        public static final int loading_anim =  2131232502;

        public static final int loading_anim_1 =  2131232503;

        public static final int loading_anim_10 =  2131232504;

        public static final int loading_anim_2 =  2131232505;

        public static final int loading_anim_3 =  2131232506;

        public static final int loading_anim_4 =  2131232507;

        public static final int loading_anim_5 =  2131232508;

        public static final int loading_anim_6 =  2131232509;

        public static final int loading_anim_7 =  2131232510;

        public static final int loading_anim_8 =  2131232511;

        public static final int loading_anim_9 =  2131232512;

        /**
         * Blank final set to 2131232515 by the static block, between loading_anim_9 (2131232512)
         * and login_btn_bkg (2131232527).
         */
        public static final int loc_cur_cir;

        public static final int login_btn_bkg =  2131232527;

        public static final int login_btn_bkg_nor =  2131232528;

        public static final int login_btn_bkg_press =  2131232529;

        public static final int login_button_normal =  2131232531;

        public static final int login_button_press =  2131232532;

        public static final int longpage_cover_icon =  2131232651;

        public static final int longpage_piccover =  2131232652;

        public static final int loudspeaker =  2131232653;

        public static final int map_operation_bg =  2131232697;

        public static final int mis_default_error =  2131232725;

        public static final int moment_gif_icon =  2131232742;

        public static final int moment_radio_select =  2131232782;

        public static final int momont_content_link =  2131232809;

        public static final int more_icon =  2131232811;

        public static final int more_menu_bg_gray =  2131232813;

        public static final int more_menu_img =  2131232815;

        public static final int msg_point_tips_bg =  2131232824;

        public static final int nav_bar_bkg_128 =  2131232844;

        public static final int nav_bar_bkg_88 =  2131232845;

        public static final int navigation_empty_icon =  2131232846;

        public static final int nearby_battle_center =  2131232859;

        public static final int nearby_battle_left =  2131232861;

        public static final int nearby_battle_left_on =  2131232862;

        public static final int nearby_battle_off =  2131232866;

        public static final int nearby_battle_right =  2131232870;

        public static final int nearby_battle_right_on =  2131232871;

        public static final int nearby_tip_icon =  2131232880;

        /**
         * The nine netclub_map_ entries run consecutively from 2131232888 to 2131232896 and are
         * compile-time constants, unlike IdResources' map_location, map_minus and map_plus, whose
         * values lie in the IdResources range around 2131298856.
         */
        public static final int netclub_map_btn_loacation =  2131232888;

        public static final int netclub_map_btn_minus =  2131232889;

        public static final int netclub_map_btn_plus =  2131232890;

        public static final int netclub_map_goto =  2131232891;

        public static final int netclub_map_goto_normal =  2131232892;

        public static final int netclub_map_goto_press =  2131232893;

        public static final int netclub_map_icon_graphic_driver =  2131232894;

        public static final int netclub_map_loaction =  2131232895;

        public static final int netclub_map_loaction_around =  2131232896;

        public static final int next =  2131232923;

        public static final int nobility_logo =  2131232925;

        /**
         * The notification_ drawables skip two values: notification_action_background is
         * 2131232929 and notification_bg 2131232931, then after notification_bg_normal_pressed
         * (2131232936) comes notification_icon_background at 2131232938.
         */
        public static final int notification_action_background =  2131232929;

        public static final int notification_bg =  2131232931;

        public static final int notification_bg_low =  2131232932;

        public static final int notification_bg_low_normal =  2131232933;

        public static final int notification_bg_low_pressed =  2131232934;

        public static final int notification_bg_normal =  2131232935;

        public static final int notification_bg_normal_pressed =  2131232936;

        public static final int notification_icon_background =  2131232938;

        public static final int notification_template_icon_bg =  2131232939;

        public static final int notification_template_icon_low_bg =  2131232940;

        public static final int notification_tile_bg =  2131232941;

        public static final int notify_panel_notification_icon_bg =  2131232942;

        public static final int notify_social_online =  2131232943;

        public static final int num_tip =  2131232947;

        public static final int open_live_comment =  2131233082;

        public static final int pb_loading =  2131233127;

        /**
         * Six consecutive values, 2131233129 to 2131233134, in the same calendar, camera,
         * location, mic, phone, store order as the permission_ groups in IdResources;
         * pernission_dialog_bg follows at 2131233135. Callers must use these names exactly as
         * declared.
         */
        public static final int permisson_tips_calendar_icon =  2131233129;

        public static final int permisson_tips_camera_icon =  2131233130;

        public static final int permisson_tips_location_icon =  2131233131;

        public static final int permisson_tips_mic_icon =  2131233132;

        public static final int permisson_tips_phone_icon =  2131233133;

        public static final int permisson_tips_store_icon =  2131233134;

        public static final int pernission_dialog_bg =  2131233135;

        public static final int play_seekbar_icon =  2131233259;

        public static final int play_seekbar_progress =  2131233260;

        public static final int pop_close_common =  2131233267;

        public static final int pop_single_function_normal =  2131233270;

        public static final int pop_single_function_pressed =  2131233271;

        public static final int pop_single_function_selector =  2131233272;

        public static final int private_name_edit_bg =  2131233284;

        public static final int progress_bg =  2131233286;

        public static final int progress_front =  2131233287;

        public static final int progress_icon =  2131233288;

        public static final int progress_photo =  2131233289;

        public static final int progress_primary =  2131233290;

        public static final int progressbar_interminate =  2131233292;

        public static final int pusher_info_background =  2131233373;

        public static final int radar03 =  2131233396;

        public static final int radar_circle =  2131233397;

        public static final int red_point =  2131233428;

        /**
         * Blank final set to 2131233443 by the static block, placing it between red_point
         * (2131233428) and right_arrow_common (2131233471).
         */
        public static final int region_item_selected;

        public static final int right_arrow_common = 2131233471;

        public static final int role_attr_circle_normal_shape =  2131233474;

        public static final int role_num_tips_popup_bg =  2131233512;

        public static final int role_switch_view_bg =  2131233519;

        public static final int scroll =  2131233539;

        public static final int scrollbar_thumb_bg =  2131233540;

        public static final int scrollbar_track_bg =  2131233541;

        public static final int section_bkg = 2131233550;

        public static final int seek_bar_thumb =  2131233553;

        public static final int selector_close =  2131233567;

        public static final int session_me_checked =  2131233607;

        public static final int session_me_normal =  2131233608;

        public static final int shadow_selector =  2131233614;

        public static final int shape_recycleview_divider =  2131233619;

        public static final int share_icon_normal =  2131233624;

        public static final int share_icon_pressed =  2131233625;

        public static final int share_small =  2131233632;

        public static final int skin_chat_nearby_drop =  2131233679;

        /**
         * The skin_checkbox_pic_ entries take 2131233684 to 2131233687 in a row, while the cb_pic_
         * entries earlier in the class are spread from 2131231161 to 2131231168 with gaps; similar
         * name endings do not mean shared or parallel values.
         */
        public static final int skin_checkbox_pic_checked =  2131233684;

        public static final int skin_checkbox_pic_empty =  2131233685;

        public static final int skin_checkbox_pic_selector =  2131233686;

        public static final int skin_checkbox_pic_unchecked =  2131233687;

        public static final int skin_com_btn_bg =  2131233691;

        public static final int skin_comm_title_background =  2131233707;

        public static final int skin_custom_vpi_bg =  2131233710;

        public static final int skin_feed_forward =  2131233717;

        public static final int skin_feed_like =  2131233722;

        public static final int skin_feed_like_on =  2131233723;

        public static final int skin_info_share =  2131233769;

        public static final int skin_info_share_black =  2131233770;

        public static final int skin_loading_bkg =  2131233797;

        public static final int skin_loading_no_content =  2131233799;

        public static final int skin_lst_vpi_android_background =  2131233802;

        public static final int skin_tab_text_android_background =  2131233840;

        public static final int skin_title_back =  2131233841;

        public static final int skin_title_list =  2131233843;

        public static final int skin_title_more =  2131233844;

        public static final int skin_video_screen_play =  2131233856;

        public static final int skin_vip_icon =  2131233860;

        public static final int skin_web_loading =  2131233861;

        public static final int slide_menu_small_point =  2131233873;

        public static final int slide_menu_unread_point =  2131233875;

        /**
         * focus and unfocus are one apart, 2131233876 and 2131233877, with focus first because of
         * name order.
         */
        public static final int slide_page_indicator_view_focus_icon =  2131233876;

        public static final int slide_page_indicator_view_unfocus_icon =  2131233877;

        public static final int slider_menu_redpoint_small =  2131233892;

        public static final int small_common_placeholder =  2131233898;

        public static final int small_deep_common_placeholder =  2131233899;

        public static final int smoba_battle_share_normal =  2131233964;

        public static final int smoba_battle_share_press =  2131233965;

        public static final int smoba_battle_share_selector =  2131233966;

        public static final int smoba_hero =  2131233990;

        public static final int smoba_home_mvp =  2131233996;

        /**
         * smoba_kill_3 to smoba_kill_5 are 2131234009 to 2131234011, so each digit is its offset
         * from smoba_kill_3 plus 3; the six smoba_most_ entries below take 2131234022 to
         * 2131234027 in name order.
         */
        public static final int smoba_kill_3 =  2131234009;

        public static final int smoba_kill_4 =  2131234010;

        public static final int smoba_kill_5 =  2131234011;

        public static final int smoba_most_assist =  2131234022;

        public static final int smoba_most_behurt =  2131234023;

        public static final int smoba_most_hurt =  2131234024;

        public static final int smoba_most_kill =  2131234025;

        public static final int smoba_most_money =  2131234026;

        public static final int smoba_most_tower =  2131234027;

        /**
         * Four consecutive values, 2131234035 to 2131234038; offline sorts before online, so each
         * offline entry is one below the online entry with the same prefix.
         */
        public static final int smoba_notify_offline =  2131234035;

        public static final int smoba_notify_online =  2131234036;

        public static final int smoba_offline =  2131234037;

        public static final int smoba_online =  2131234038;

        public static final int smoba_type_title_bg =  2131234078;

        public static final int sns_default =  2131234090;

        public static final int sub_indicator =  2131234142;

        public static final int sub_indicator_cf =  2131234143;

        public static final int tabpager_bg_selected =  2131234160;

        public static final int title_arrow_normal =  2131234196;

        public static final int title_arrow_select =  2131234199;

        public static final int title_arrow_white =  2131234202;

        public static final int title_list =  2131234206;

        public static final int toast_success =  2131234254;

        public static final int tooltip_frame_dark =  2131234262;

        public static final int tooltip_frame_light =  2131234263;

        public static final int tv_admin_bg =  2131234274;

        public static final int video =  2131234297;

        public static final int vip_common =  2131234307;

        public static final int vip_tip =  2131234308;

        /**
         * webview_accountswitch_btnbg through webview_close_press take 2131234361 to 2131234364 in
         * a row, with the _smoba variant between the normal and press ones.
         */
        public static final int webview_accountswitch_btnbg =  2131234361;

        public static final int webview_close_normal =  2131234362;

        public static final int webview_close_normal_smoba =  2131234363;

        public static final int webview_close_press =  2131234364;

        public static final int white_gray_selector =  2131234371;

        /**
         * Last and highest drawable value, 2131234373.
         */
        public static final int white_radius_bg =  2131234373;

        // assigned at class initialisation, so these are not compile-time constants
        static {
            // The block runs once, when DrawableResources is initialised, and the first read of
            // either of these fields triggers it. Reading one of the constant fields above does
            // not, since javac has already copied that value into the caller.
            loc_cur_cir = 2131232515;
            region_item_selected = 2131233443;
        }
    }
}
