/*
 * Holds named int identifiers in four nested holder classes: views, strings, animations and
 * dimensions. There is no state and no method, so callers simply read a value such as
 * ResourceIds.ViewIds.title, and no call order matters. Within each holder the values rise
 * strictly in declaration order. The four value ranges do not overlap, so every number in the file
 * is unique and the holder a number belongs to can be told from the number alone. Each field is a
 * static final int set from a literal, which makes it a constant variable that javac copies into
 * every class that reads it.
 */
package com.tencent.qt.resources;

/**
 * 目的说明：全局资源描述类
 */

public final class ResourceIds {

  /**
   * View identifiers, running from 2131296273 up to 2131301172. A field name here may also appear
   * in another holder, as bt_cancel does in StringIds. That is a separate field with a different
   * value, so a caller must qualify the name with the holder class to get the number it means.
   * Because these are compile-time constants, they can serve as switch case labels. Since no two
   * values in this class are equal, a switch over any set of them never fails with a
   * duplicate-label error.
   */
  public static final class ViewIds {

    /**
     * The fourteen entries whose names start with an underscore take the consecutive values
     * 2131296273 through 2131296286, with no gap. The next entry, action0, jumps to 2131296322.
     * Nothing in the language enforces the ascending order the file keeps, so a field inserted out
     * of place still compiles but breaks that order.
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
     * Values in this run are not contiguous. For example, action0 is 2131296322 and action_bar is
     * 2131296324, so 2131296323 belongs to no field in this class. Code must not step from one id
     * to the next by adding one.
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
    /**
     * action_negative, action_ok and action_positive are 2131296342, 2131296343 and 2131296344,
     * three adjacent values. They are contiguous only because no other name falls between them
     * here, and nothing else in the class relies on that.
     */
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
     * The mixed-case names avatar_relationType and avatar_teamType must be written with exactly
     * this casing, because Java identifiers are case-sensitive. Their values, 2131296514 and
     * 2131296515, follow avatar_border at 2131296504.
     */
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
    /**
     * In the bottom_ run, bottom_dialog_cancel through bottom_divider take 2131296636 to
     * 2131296639. bottom_menu then skips to 2131296650, so the run is not one unbroken block.
     */
    public static final int bottom = 2131296631;
    public static final int bottom_bar = 2131296634;
    public static final int bottom_dialog_cancel = 2131296636;
    public static final int bottom_dialog_title = 2131296637;
    public static final int bottom_dialog_top_container = 2131296638;
    public static final int bottom_divider = 2131296639;
    public static final int bottom_menu = 2131296650;
    /**
     * This bt_cancel is 2131296670. StringIds.bt_cancel is 2131558530. An unqualified reference
     * after a static import of both holders would be ambiguous and fail to compile, so each use
     * must name its holder.
     */
    public static final int bt_cancel = 2131296670;
    public static final int bt_strategy = 2131296678;
    public static final int btn_known = 2131296705;
    public static final int buttonPanel = 2131296743;
    public static final int cancel_action = 2131296788;
    public static final int category_btn = 2131296800;
    public static final int center = 2131296823;
    public static final int cf_common_role_desc_includeview = 2131296829;
    /**
     * chat_emoji_dice, at 2131296921, is a separate constant from the tgt_chat_emoji_ fields
     * further down, which sit at 2131300189 and above.
     */
    public static final int chat_emoji_dice = 2131296921;
    public static final int checkbox = 2131296982;
    public static final int checkmark = 2131296984;
    public static final int choose_container = 2131296988;
    public static final int chronometer = 2131296990;
    public static final int clip_image_layout = 2131297068;
    public static final int clip_image_ok_btn = 2131297069;
    public static final int close = 2131297075;
    public static final int collapseActionView = 2131297109;
    /**
     * com_avatar_click (2131297116) comes before common_avatar_view (2131297168). In
     * character-code order the underscore sorts below lowercase letters, and the values rise in
     * the same order as the names.
     */
    public static final int com_avatar_click = 2131297116;
    public static final int commit = 2131297166;
    public static final int common_avatar_view = 2131297168;
    public static final int common_extra_desc = 2131297171;
    public static final int common_nickname_view = 2131297177;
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
    /**
     * divider through divider4 take the five consecutive values 2131297399 to 2131297403. For
     * example, divider3 minus divider equals 3, but that arithmetic holds only inside this run.
     */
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
     * The fl<N>_avatar<M> fields give group N exactly N members: fl1 has one and fl5 has five. All
     * fifteen take the unbroken values 2131297628 through 2131297642, declared in group order and
     * then member order.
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
    /**
     * fl_1 to fl_4 continue directly at 2131297643 to 2131297646. fl_more jumps to 2131297662, so
     * a loop over fl_1..fl_4 by adding one must not be stretched to reach fl_more.
     */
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
    /**
     * funtion1 through funtion5 are the consecutive values 2131297768 to 2131297772. The names
     * must be spelled exactly as declared, because any other spelling is a compile error rather
     * than a different id.
     */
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
    /**
     * image_from_album, image_from_capture, image_from_game_album and image_from_video take
     * 2131298025 to 2131298028 with no gap. image_data before them is 2131298023, so 2131298024
     * has no field.
     */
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
    /**
     * line1 is 2131298598 and line3 is 2131298600. No field named line2 exists in this class, so
     * the value between them is unassigned here.
     */
    public static final int line1 = 2131298598;
    public static final int line3 = 2131298600;
    public static final int listMode = 2131298624;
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
    /**
     * The permission_ view fields come in sets of four (desc, img, layout, text) for calendar,
     * camera, location, mic, phone and store. Each set takes four consecutive values, for example
     * calendar from 2131299221 to 2131299224. Between camera, ending at 2131299228, and location,
     * starting at 2131299232, three values are skipped.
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
     * permission_title, at 2131299248, directly follows the last store entry at 2131299247. It
     * belongs to no four-field set.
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
     * progress_Bar (2131299377) and progress_bar (2131299379) differ only in the case of one
     * letter, and Java treats them as two unrelated fields. The uppercase form sorts first because
     * capital letters have lower character codes than lowercase ones.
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
    /**
     * save_image_matrix, save_non_transition_alpha and save_scale_type are the consecutive values
     * 2131299712 to 2131299714.
     */
    public static final int save_image_matrix = 2131299712;
    public static final int save_non_transition_alpha = 2131299713;
    public static final int save_scale_type = 2131299714;
    /**
     * scan_back, scan_camera_root and scan_camera_surface are 2131299718 to 2131299720. scan_title
     * skips to 2131299722.
     */
    public static final int scan_back = 2131299718;
    public static final int scan_camera_root = 2131299719;
    public static final int scan_camera_surface = 2131299720;
    public static final int scan_title = 2131299722;
    public static final int screen = 2131299756;
    /**
     * The scroll names show the same ordering rule as the rest of the class. scrollIndicatorDown
     * (2131299758), scrollIndicatorUp (2131299759), scrollView (2131299760) and scrollable
     * (2131299761) sort with capitals before lowercase letters, and the values rise with them.
     */
    public static final int scrollIndicatorDown = 2131299758;
    public static final int scrollIndicatorUp = 2131299759;
    public static final int scrollView = 2131299760;
    public static final int scrollable = 2131299761;
    /**
     * The search_ fields run from 2131299763 to 2131299778 with gaps. For example,
     * search_edit_frame is 2131299769 and search_go_btn is 2131299772.
     */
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
    public static final int status_title_layout = 2131299989;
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
     * text (2131300149), text2 (2131300151), textSpacerNoButtons (2131300152),
     * text_input_password_toggle (2131300168) and textinput_counter (2131300175) are ordered by
     * character code: the digit 2, then S, then underscore, then lowercase i.
     */
    public static final int text = 2131300149;
    public static final int text2 = 2131300151;
    public static final int textSpacerNoButtons = 2131300152;
    public static final int textSpacerNoTitle = 2131300153;
    public static final int text_input_password_toggle = 2131300168;
    public static final int textinput_counter = 2131300175;
    public static final int textinput_error = 2131300176;
    /**
     * tgt_chat_emoji_indicator, tgt_chat_emoji_view, tgt_chat_emoji_viewpager and
     * tgt_chat_gridview_emoji take the consecutive values 2131300189 to 2131300192.
     */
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
     * The title fields sit between 2131300434 and 2131300462. title_container, title_desc and
     * title_divider are consecutive at 2131300443 to 2131300445, and title_label through
     * title_linearlayout are consecutive at 2131300453 to 2131300455.
     */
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
    /**
     * transition_current_scene through transition_transform are five consecutive values,
     * 2131300528 to 2131300532.
     */
    public static final int transition_current_scene = 2131300528;
    public static final int transition_layout_save = 2131300529;
    public static final int transition_position = 2131300530;
    public static final int transition_scene_layoutid_cache = 2131300531;
    public static final int transition_transform = 2131300532;
    public static final int triangle = 2131300535;
    /**
     * The tv_ fields are widely spaced. tv_admin is 2131300550 and tv_empty_tip is 2131300617, so
     * most values in between belong to no field in this class.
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
    /**
     * vangogh_glide_tag and vangogh_img_url are adjacent at 2131301039 and 2131301040.
     */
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
    /**
     * wrap_content holds the largest value in ViewIds, 2131301172. A new view field whose name
     * sorts after it must take a larger value to keep the order ascending.
     */
    public static final int wrap_content = 2131301172;
  }

  /**
   * String identifiers from 2131558400 to 2131559615. Every value is larger than all of ViewIds
   * and smaller than none of them, so an id read from one holder cannot match a field of another.
   */
  public static final class StringIds {

    /**
     * _has_no_data_ is the smallest string value, 2131558400. The underscore sorts it ahead of
     * every name that starts with a letter.
     */
    public static final int _has_no_data_ = 2131558400;
    /**
     * The abc_ strings take the unbroken run 2131558402 to 2131558430. 2131558401 lies between
     * this run and _has_no_data_ and has no field.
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
    /**
     * account_mgr (2131558446) and common_account_mgr (2131558613) are two fields with different
     * values. The same holds for add_game_activity (2131558464) and common_add_game_activity
     * (2131558614), so switching a caller from one name to the other changes the number it passes.
     */
    public static final int account_mgr = 2131558446;
    public static final int add_game_activity = 2131558464;
    public static final int admin = 2131558469;
    public static final int agree = 2131558471;
    public static final int all_pictures = 2131558474;
    public static final int app_name = 2131558479;
    public static final int appbar_scrolling_view_behavior = 2131558482;
    public static final int bind_game_role_notice = 2131558515;
    public static final int bottom_sheet_behavior = 2131558527;
    public static final int broadcast_account_change = 2131558529;
    /**
     * This bt_cancel is 2131558530, which differs from ViewIds.bt_cancel (2131296670). Passing one
     * where the other is expected compiles, because both are plain ints.
     */
    public static final int bt_cancel = 2131558530;
    public static final int bt_goto_strategy = 2131558533;
    /**
     * button_allow, button_deny, button_exit and button_retry are the consecutive values
     * 2131558537 to 2131558540.
     */
    public static final int button_allow = 2131558537;
    public static final int button_deny = 2131558538;
    public static final int button_exit = 2131558539;
    public static final int button_retry = 2131558540;
    public static final int camera_open_fail_hint = 2131558541;
    public static final int cancel = 2131558543;
    public static final int character_counter_pattern = 2131558553;
    /**
     * The chat_ strings are split. chat_copy and chat_delete are 2131558557 and 2131558558, and
     * chat_kickout through chat_report continue from 2131558565 to 2131558569.
     */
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
    public static final int common_account_mgr = 2131558613;
    public static final int common_add_game_activity = 2131558614;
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
    /**
     * msg_amount_limit (2131559033) and msg_no_camera (2131559035) skip one value between them.
     */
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
    /**
     * permission_camera_information through permission_title_text are sixteen consecutive values,
     * 2131559115 to 2131559130. These are separate from the permission_ fields in ViewIds, which
     * start at 2131299221.
     */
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
    /**
     * pull_to_refresh (2131559320), refreshing (2131559358) and release_to_refresh (2131559368)
     * are not adjacent, despite their related names, because other fields sort between them.
     */
    public static final int pull_to_refresh = 2131559320;
    public static final int refreshing = 2131559358;
    public static final int release_to_refresh = 2131559368;
    public static final int scheme = 2131559387;
    public static final int search_menu_title = 2131559392;
    public static final int send_button_string = 2131559401;
    public static final int setting = 2131559412;
    public static final int setting_battle_folder = 2131559415;
    public static final int setting_live_folder = 2131559422;
    public static final int setting_self_group_folder = 2131559432;
    public static final int setting_stranger_folder = 2131559436;
    public static final int share = 2131559451;
    public static final int status_bar_notification_info_overflow = 2131559499;
    /**
     * subscribe and subscribe_success are 2131559530 and 2131559531. un_subscribe and
     * un_subscribe_success are 2131559606 and 2131559607. Each pair is adjacent, while the two
     * pairs are far apart.
     */
    public static final int subscribe = 2131559530;
    public static final int subscribe_success = 2131559531;
    public static final int sure = 2131559532;
    public static final int tips = 2131559544;
    public static final int un_subscribe = 2131559606;
    public static final int un_subscribe_success = 2131559607;
    /**
     * user_level_tip holds the largest string value, 2131559615.
     */
    public static final int user_level_tip = 2131559615;
  }

  /**
   * Animation identifiers from 2130771968 to 2130772034. This is the lowest range in the file,
   * even though the class is declared third, so holder declaration order says nothing about value
   * order.
   */
  public static final class AnimIds {
    
    /**
     * abc_fade_in through abc_slide_out_top take the ten consecutive values 2130771968 to
     * 2130771977.
     */
    public static final int abc_fade_in = 2130771968;
    public static final int abc_fade_out = 2130771969;
    public static final int abc_grow_fade_in_from_bottom = 2130771970;
    public static final int abc_popup_enter = 2130771971;
    public static final int abc_popup_exit = 2130771972;
    public static final int abc_shrink_fade_out_from_bottom = 2130771973;
    public static final int abc_slide_in_bottom = 2130771974;
    public static final int abc_slide_in_top = 2130771975;
    public static final int abc_slide_out_bottom = 2130771976;
    public static final int abc_slide_out_top = 2130771977;
    /**
     * alpha_enter and alpha_exit are 2130771980 and 2130771981. 2130771978 and 2130771979 have no
     * field.
     */
    public static final int alpha_enter = 2130771980;
    public static final int alpha_exit = 2130771981;
    /**
     * The four anim_drop_ fields are consecutive at 2130771986 to 2130771989.
     */
    public static final int anim_drop_in_from_bottom = 2130771986;
    public static final int anim_drop_in_from_top = 2130771987;
    public static final int anim_drop_out_over_top = 2130771988;
    public static final int anim_drop_out_under_bottom = 2130771989;
    /**
     * bottom_to_top_enter (2130772000) and buttom_to_top_exit (2130772001) must be referenced with
     * exactly these spellings. They are adjacent because no other name sorts between them.
     */
    public static final int bottom_to_top_enter = 2130772000;
    public static final int buttom_to_top_exit = 2130772001;
    /**
     * The four design_ animations are consecutive at 2130772004 to 2130772007.
     */
    public static final int design_bottom_sheet_slide_in = 2130772004;
    public static final int design_bottom_sheet_slide_out = 2130772005;
    public static final int design_snackbar_in = 2130772006;
    public static final int design_snackbar_out = 2130772007;
    /**
     * empty, enter and exit are consecutive at 2130772009 to 2130772011.
     */
    public static final int empty = 2130772009;
    public static final int enter = 2130772010;
    public static final int exit = 2130772011;
    public static final int popupwindopw_top_to_bottom_enter = 2130772020;
    public static final int popupwindow_buttom_to_top_exit = 2130772021;
    /**
     * The slide_ fields are 2130772024, 2130772026, 2130772027 and 2130772028. 2130772025 has no
     * field.
     */
    public static final int slide_in_from_right = 2130772024;
    public static final int slide_in_right_to_left = 2130772026;
    public static final int slide_out_from_left = 2130772027;
    public static final int slide_out_left_to_right = 2130772028;
    /**
     * tooltip_enter, tooltip_exit, top_to_bottom_enter and top_to_bottom_exit close the class with
     * the consecutive values 2130772031 to 2130772034.
     */
    public static final int tooltip_enter = 2130772031;
    public static final int tooltip_exit = 2130772032;
    public static final int top_to_bottom_enter = 2130772033;
    public static final int top_to_bottom_exit = 2130772034;
  }

  /**
   * Dimension identifiers from 2131165184 to 2131166044. This range lies between the animation
   * range and the view range.
   */
  public static final class DimenIds {

    /**
     * D0 through TO take the unbroken values 2131165184 to 2131165202.
     */
    public static final int D0 = 2131165184;
    public static final int D1 = 2131165185;
    public static final int D2 = 2131165186;
    public static final int D3 = 2131165187;
    public static final int D4 = 2131165188;
    /**
     * The T fields are ordered by characters, not by number. T1 (2131165189), T2, T3, then T30
     * (2131165192) and T36 come before T4 (2131165194), because the text "30" sorts before "4".
     */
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
     * TO (2131165202) comes after T7 (2131165201) because a capital letter has a higher character
     * code than any digit.
     */
    public static final int TO = 2131165202;
    /**
     * The abc_ dimensions form one unbroken run from 2131165203 to 2131165276, directly after TO.
     */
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
    /**
     * activity_base_title_bar_text_size is 2131165277. The base_ fields then start at 2131165286,
     * leaving 2131165278 to 2131165285 without a field.
     */
    public static final int activity_base_title_bar_text_size = 2131165277;
    public static final int base_status_bar_height = 2131165286;
    public static final int base_title_bar_btn_height = 2131165287;
    public static final int base_title_bar_height = 2131165288;
    public static final int base_title_bar_origin_height = 2131165289;
    public static final int base_title_bar_width = 2131165290;
    public static final int common_margin_left = 2131165328;
    public static final int common_subtitle_size = 2131165334;
    public static final int common_title_size = 2131165335;
    /**
     * compat_button_inset_horizontal_material through compat_control_corner_material are
     * consecutive at 2131165336 to 2131165340. contact_item_bottom_padding and
     * contact_item_top_padding follow at 2131165341 and 2131165342.
     */
    public static final int compat_button_inset_horizontal_material = 2131165336;
    public static final int compat_button_inset_vertical_material = 2131165337;
    public static final int compat_button_padding_horizontal_material = 2131165338;
    public static final int compat_button_padding_vertical_material = 2131165339;
    public static final int compat_control_corner_material = 2131165340;
    public static final int contact_item_bottom_padding = 2131165341;
    public static final int contact_item_top_padding = 2131165342;
    /**
     * d0 (2131165343) and D0 (2131165184) are different fields because Java is case-sensitive. d1
     * to d3 follow d0 consecutively, up to 2131165346.
     */
    public static final int d0 = 2131165343;
    public static final int d1 = 2131165344;
    public static final int d2 = 2131165345;
    public static final int d3 = 2131165346;
    /**
     * The default_ indicator fields are consecutive from 2131165359 to 2131165371.
     */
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
    /**
     * The design_ dimensions run unbroken from 2131165373 to 2131165410, and the two
     * disabled_alpha_ fields continue at 2131165411 and 2131165412.
     */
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
    /**
     * emoji_view_default_height, emoji_view_max_height and emoji_view_min_height are consecutive
     * at 2131165420 to 2131165422.
     */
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

    /**
     * The values jump here from feed_emoji_size at 2131165440 to highlight_alpha_material_colored
     * at 2131165529, so nothing in this class lies between them.
     */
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
    /**
     * level_height (2131165602) and level_width (2131165603) are adjacent.
     * list_dialog_action_item_height continues at 2131165604.
     */
    public static final int level_height = 2131165602;
    public static final int level_width = 2131165603;
    public static final int list_dialog_action_item_height = 2131165604;
    public static final int list_dialog_text_size_3 = 2131165605;
    public static final int list_dialog_text_size_5 = 2131165606;
    public static final int listview_divider_line_height = 2131165608;
    /**
     * The n_textsize_ fields run unbroken from 2131165624 to 2131165651 in character order.
     * n_textsize_15px (2131165627) comes before n_textsize_160px (2131165628), which comes before
     * n_textsize_16px (2131165629), because the digit 0 sorts below the letter p.
     */
    public static final int n_textsize_12px = 2131165624;
    public static final int n_textsize_13px = 2131165625;
    public static final int n_textsize_14px = 2131165626;
    public static final int n_textsize_15px = 2131165627;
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
    /**
     * The notification_ dimensions are consecutive from 2131165667 to 2131165681.
     */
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
    /**
     * pkg_16px through pkg_edit_height are consecutive at 2131165694 to 2131165703. pkg_5dp
     * (2131165702) sorts after pkg_32px because the digit 5 is above 3.
     */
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
    public static final int role_switch_text_size = 2131165738;
    public static final int select_image_bottom_menu_height = 2131165740;
    /**
     * session_avatar_2 to session_avatar_more are 2131165741 to 2131165744.
     * session_item_image_size and share_icon_size follow at 2131165745 and 2131165746.
     */
    public static final int session_avatar_2 = 2131165741;
    public static final int session_avatar_3 = 2131165742;
    public static final int session_avatar_4 = 2131165743;
    public static final int session_avatar_more = 2131165744;
    public static final int session_item_image_size = 2131165745;
    public static final int share_icon_size = 2131165746;
    /**
     * The four skin_chat_game_icon_ fields are consecutive at 2131165749 to 2131165752.
     */
    public static final int skin_chat_game_icon_height = 2131165749;
    public static final int skin_chat_game_icon_outer_height = 2131165750;
    public static final int skin_chat_game_icon_outer_width = 2131165751;
    public static final int skin_chat_game_icon_width = 2131165752;
    /**
     * The skin_tt_vpi_ fields are 2131165818, 2131165819, 2131165821, 2131165825 and 2131165826.
     * Their gaps mean they cannot be walked by adding one.
     */
    public static final int skin_tt_vpi_indicator_android_padding_left = 2131165818;
    public static final int skin_tt_vpi_indicator_android_padding_right = 2131165819;
    public static final int skin_tt_vpi_indicator_item_height = 2131165821;
    public static final int skin_tt_vpi_normal_text_size = 2131165825;
    public static final int skin_tt_vpi_select_text_size = 2131165826;
    /**
     * status_bar_height (2131165861) and base_status_bar_height (2131165286) are unrelated fields
     * with different values.
     */
    public static final int status_bar_height = 2131165861;
    public static final int std_hori_margin = 2131165862;
    public static final int std_line_height = 2131165863;
    /**
     * t0 to t7 take 2131165873 to 2131165880. They are separate from the uppercase T fields near
     * the top of the class.
     */
    public static final int t0 = 2131165873;
    public static final int t1 = 2131165874;
    public static final int t2 = 2131165875;
    public static final int t3 = 2131165876;
    public static final int t4 = 2131165877;
    public static final int t5 = 2131165878;
    public static final int t6 = 2131165879;
    public static final int t7 = 2131165880;
    /**
     * text_size_1 through text_size_9 are nine consecutive values, 2131165885 to 2131165893. For
     * these nine, text_size_N equals text_size_1 plus N minus 1.
     */
    public static final int text_size_1 = 2131165885;
    public static final int text_size_2 = 2131165886;
    public static final int text_size_3 = 2131165887;
    public static final int text_size_4 = 2131165888;
    public static final int text_size_5 = 2131165889;
    public static final int text_size_6 = 2131165890;
    public static final int text_size_7 = 2131165891;
    public static final int text_size_8 = 2131165892;
    public static final int text_size_9 = 2131165893;
    /**
     * The textsize_ fields run unbroken from 2131165903 to 2131165930. Where px and sp share a
     * number, px comes first: textsize_12px is 2131165903 and textsize_12sp is 2131165904, because
     * p sorts below s.
     */
    public static final int textsize_12px = 2131165903;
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
    /**
     * The tooltip_ dimensions are consecutive from 2131166012 to 2131166019.
     */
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
    /**
     * web_loading_progress_min_width holds the largest dimension value, 2131166044. Like every
     * field here, changing it affects only classes recompiled afterwards, since readers hold a
     * copied constant.
     */
    public static final int web_loading_progress_min_width = 2131166044;
  }

}
