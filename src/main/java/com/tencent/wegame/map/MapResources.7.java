package com.tencent.wegame.map;

// Holds the nested Color2 class, which declares the colour resource identifiers.
public final class MapResources
{

	/**
	 * Every field is a public static final int whose value shares the high 16 bits 0x7f06, so the
	 * fields differ only in the low 16 bits. Those low bits rise with the field names in ASCII
	 * order: C1 = 0x7f060000 has low half 0, and white_gray = 0x7f060307 has low half 0x0307 =
	 * 775. A caller passes only the int, so two fields with the same value would stand for the
	 * same entry. As shown, no two fields share a value.
	 */
	public static final class Color2
	{

		/**
		 * This is the first entry, with low half 0. Java names are case sensitive, so this is a
		 * different id from c1 (0x7f060094) further down.
		 */
		public static final int C1 = 0x7f060000;
		/**
		 * This is a blank final, assigned in the static block below rather than here, so it is not
		 * a constant expression. It cannot be used as a switch case label or an annotation element
		 * value. Other classes read it at run time instead of inlining it. Its value 0x7f060001
		 * still sits in name order, between C1 (0x0000) and C100 (0x0002).
		 */
		public static final int C10;
		public static final int C100 = 0x7f060002;
		public static final int C101 = 0x7f060003;
		public static final int C102 = 0x7f060004;
		public static final int C103 = 0x7f060005;
		public static final int C103_60 = 0x7f060006;
		public static final int C104 = 0x7f060007;
		public static final int C105 = 0x7f060008;
		public static final int C106 = 0x7f060009;
		public static final int C106_alpha15 = 0x7f06000a;
		public static final int C106_alpha30 = 0x7f06000b;
		public static final int C107 = 0x7f06000c;
		public static final int C107_alpha70 = 0x7f06000d;
		public static final int C108 = 0x7f06000e;
		public static final int C109 = 0x7f06000f;
		/**
		 * This sorts after C109 because '_' (0x5F) comes after the digits '0'-'9' (0x30-0x39) in
		 * ASCII. That is why it gets 0x10, right after C109 at 0x0f.
		 */
		public static final int C10_alpha_20 = 0x7f060010;
		public static final int C10_alpha_80 = 0x7f060011;
		public static final int C11 = 0x7f060012;
		public static final int C110 = 0x7f060013;
		public static final int C110_alpha80 = 0x7f060014;
		public static final int C111 = 0x7f060015;
		public static final int C112 = 0x7f060016;
		public static final int C113 = 0x7f060017;
		public static final int C114 = 0x7f060018;
		public static final int C115 = 0x7f060019;
		public static final int C116 = 0x7f06001a;
		public static final int C117 = 0x7f06001b;
		public static final int C118 = 0x7f06001c;
		public static final int C11_alpha_60 = 0x7f06001d;
		public static final int C11_alpha_80 = 0x7f06001e;
		public static final int C12 = 0x7f06001f;
		public static final int C121 = 0x7f060020;
		public static final int C13 = 0x7f060021;
		public static final int C14 = 0x7f060022;
		public static final int C15 = 0x7f060023;
		public static final int C16 = 0x7f060024;
		public static final int C17 = 0x7f060025;
		public static final int C18 = 0x7f060026;
		public static final int C19 = 0x7f060027;
		public static final int C1_alpha_50 = 0x7f060028;
		/**
		 * Like C10, this is assigned in the static block and is not a compile-time constant. Its
		 * value 0x7f060029 falls between C1_alpha_50 (0x28) and C20 (0x2a).
		 */
		public static final int C2;
		public static final int C20 = 0x7f06002a;
		public static final int C21 = 0x7f06002b;
		public static final int C21_alpha_80 = 0x7f06002c;
		public static final int C22 = 0x7f06002d;
		public static final int C22_alpha_80 = 0x7f06002e;
		public static final int C23 = 0x7f06002f;
		public static final int C23_alpha_80 = 0x7f060030;
		public static final int C24 = 0x7f060031;
		public static final int C25 = 0x7f060032;
		public static final int C26 = 0x7f060033;
		public static final int C27 = 0x7f060034;
		public static final int C28 = 0x7f060035;
		public static final int C29 = 0x7f060036;
		public static final int C3 = 0x7f060037;
		public static final int C30 = 0x7f060038;
		/**
		 * Like C10, this is assigned in the static block and is not a compile-time constant. Its
		 * value 0x7f060039 falls between C30 (0x38) and C5 (0x3a).
		 */
		public static final int C4;
		public static final int C5 = 0x7f06003a;
		public static final int C6 = 0x7f06003b;
		public static final int C7 = 0x7f06003c;
		public static final int C8 = 0x7f06003d;
		public static final int C9 = 0x7f06003e;
		/**
		 * Lowercase names follow all uppercase ones because 'a' (0x61) comes after 'C' (0x43).
		 * This one takes 0x3f, right after C9 at 0x3e.
		 */
		public static final int abc_background_cache_hint_selector_material_dark = 0x7f06003f;
		public static final int abc_background_cache_hint_selector_material_light = 0x7f060040;
		public static final int abc_btn_colored_borderless_text_material = 0x7f060041;
		public static final int abc_btn_colored_text_material = 0x7f060042;
		public static final int abc_color_highlight_material = 0x7f060043;
		public static final int abc_hint_foreground_material_dark = 0x7f060044;
		public static final int abc_hint_foreground_material_light = 0x7f060045;
		public static final int abc_input_method_navigation_guard = 0x7f060046;
		public static final int abc_primary_text_disable_only_material_dark = 0x7f060047;
		public static final int abc_primary_text_disable_only_material_light = 0x7f060048;
		public static final int abc_primary_text_material_dark = 0x7f060049;
		public static final int abc_primary_text_material_light = 0x7f06004a;
		public static final int abc_search_url_text = 0x7f06004b;
		public static final int abc_search_url_text_normal = 0x7f06004c;
		public static final int abc_search_url_text_pressed = 0x7f06004d;
		public static final int abc_search_url_text_selected = 0x7f06004e;
		public static final int abc_secondary_text_material_dark = 0x7f06004f;
		public static final int abc_secondary_text_material_light = 0x7f060050;
		public static final int abc_tint_btn_checkable = 0x7f060051;
		public static final int abc_tint_default = 0x7f060052;
		public static final int abc_tint_edittext = 0x7f060053;
		public static final int abc_tint_seek_thumb = 0x7f060054;
		public static final int abc_tint_spinner = 0x7f060055;
		public static final int abc_tint_switch_track = 0x7f060056;
		/**
		 * The low halves jump from 0x56 to 0x5a here, and they skip again further on. The ids are
		 * not contiguous, so never derive one by adding an offset to a neighbour's value; refer to
		 * the field by name.
		 */
		public static final int accent_material_dark = 0x7f06005a;
		public static final int accent_material_light = 0x7f06005b;
		public static final int account_btn_orange = 0x7f06005d;
		public static final int account_btn_press = 0x7f06005e;
		public static final int action_text_color = 0x7f060060;
		public static final int after_today_visit_history_item_pressed = 0x7f060062;
		public static final int background_floating_material_dark = 0x7f060069;
		public static final int background_floating_material_light = 0x7f06006a;
		public static final int background_material_dark = 0x7f06006b;
		public static final int background_material_light = 0x7f06006c;
		public static final int bg_dialog_progress_solid_color = 0x7f060070;
		public static final int black = 0x7f060072;
		/**
		 * black40 and black_50 are separate fields with separate ids, for example black50 =
		 * 0x7f060074 but black_50 = 0x7f06007e. The exact spelling decides which value a caller
		 * gets.
		 */
		public static final int black40 = 0x7f060073;
		public static final int black50 = 0x7f060074;
		public static final int black65 = 0x7f060075;
		public static final int black70 = 0x7f060076;
		public static final int black80 = 0x7f060077;
		public static final int black90 = 0x7f060078;
		public static final int black_0 = 0x7f060079;
		public static final int black_10 = 0x7f06007a;
		public static final int black_15 = 0x7f06007b;
		public static final int black_20 = 0x7f06007c;
		public static final int black_4 = 0x7f06007d;
		public static final int black_50 = 0x7f06007e;
		public static final int black_65 = 0x7f06007f;
		public static final int black_70 = 0x7f060080;
		public static final int black_80 = 0x7f060081;
		public static final int bright_foreground_disabled_material_dark = 0x7f060087;
		public static final int bright_foreground_disabled_material_light = 0x7f060088;
		public static final int bright_foreground_inverse_material_dark = 0x7f060089;
		public static final int bright_foreground_inverse_material_light = 0x7f06008a;
		public static final int bright_foreground_material_dark = 0x7f06008b;
		public static final int bright_foreground_material_light = 0x7f06008c;
		public static final int button_material_dark = 0x7f06008f;
		public static final int button_material_light = 0x7f060090;
		/**
		 * The lowercase c series starts here at 0x92. Fields in it, such as c1 (0x94) and c10
		 * (0x95), are distinct from the uppercase C1 (0x00) and C10 (0x01).
		 */
		public static final int c0 = 0x7f060092;
		public static final int c0_alpha_20 = 0x7f060093;
		public static final int c1 = 0x7f060094;
		public static final int c10 = 0x7f060095;
		public static final int c10_alpha_10 = 0x7f060096;
		public static final int c10_alpha_20 = 0x7f060097;
		public static final int c11 = 0x7f060099;
		public static final int c12 = 0x7f06009a;
		public static final int c13 = 0x7f06009b;
		public static final int c13_alpha_80 = 0x7f06009c;
		public static final int c13_dnf = 0x7f06009d;
		public static final int c13_dnf_alpha_80 = 0x7f06009e;
		public static final int c14 = 0x7f06009f;
		public static final int c14_alpha_70 = 0x7f0600a0;
		public static final int c15 = 0x7f0600a1;
		public static final int c15_alpha_80 = 0x7f0600a2;
		public static final int c15_press = 0x7f0600a3;
		public static final int c16 = 0x7f0600a4;
		public static final int c17 = 0x7f0600a5;
		public static final int c18 = 0x7f0600a6;
		public static final int c19 = 0x7f0600a7;
		public static final int c1_alpha_03 = 0x7f0600a8;
		public static final int c1_alpha_10 = 0x7f0600a9;
		public static final int c1_alpha_20 = 0x7f0600aa;
		public static final int c1_alpha_30 = 0x7f0600ab;
		public static final int c1_alpha_46 = 0x7f0600ac;
		public static final int c1_alpha_50 = 0x7f0600ad;
		public static final int c1_alpha_60 = 0x7f0600ae;
		public static final int c1_alpha_70 = 0x7f0600af;
		public static final int c1_alpha_85 = 0x7f0600b0;
		public static final int c1_alpha_90 = 0x7f0600b1;
		public static final int c2 = 0x7f0600b2;
		public static final int c20 = 0x7f0600b3;
		public static final int c21 = 0x7f0600b4;
		public static final int c22 = 0x7f0600b5;
		public static final int c23 = 0x7f0600b6;
		public static final int c24 = 0x7f0600b7;
		public static final int c25 = 0x7f0600b8;
		public static final int c26 = 0x7f0600b9;
		public static final int c27 = 0x7f0600ba;
		public static final int c28 = 0x7f0600bb;
		public static final int c29 = 0x7f0600bc;
		public static final int c2_0 = 0x7f0600bd;
		public static final int c2_alpha_10 = 0x7f0600be;
		public static final int c2_alpha_20 = 0x7f0600bf;
		public static final int c2_alpha_70 = 0x7f0600c0;
		public static final int c2_alpha_80 = 0x7f0600c1;
		public static final int c2_cf = 0x7f0600c2;
		public static final int c2_dnf = 0x7f0600c3;
		public static final int c2_dnf_alpha_80 = 0x7f0600c4;
		public static final int c2_dnf_press = 0x7f0600c5;
		public static final int c2_press = 0x7f0600c6;
		public static final int c2_pubg = 0x7f0600c7;
		public static final int c2_pubg_alpha_10 = 0x7f0600c8;
		public static final int c2_pubg_alpha_20 = 0x7f0600c9;
		public static final int c2_pubg_alpha_70 = 0x7f0600ca;
		public static final int c2_pubg_alpha_80 = 0x7f0600cb;
		public static final int c2_pubg_press = 0x7f0600cc;
		public static final int c3 = 0x7f0600ce;
		public static final int c30 = 0x7f0600cf;
		public static final int c31 = 0x7f0600d0;
		public static final int c31_alpha_50 = 0x7f0600d1;
		public static final int c32 = 0x7f0600d2;
		public static final int c33 = 0x7f0600d3;
		public static final int c34 = 0x7f0600d4;
		public static final int c35 = 0x7f0600d5;
		public static final int c36 = 0x7f0600d6;
		public static final int c37 = 0x7f0600d7;
		public static final int c38 = 0x7f0600d8;
		public static final int c39 = 0x7f0600d9;
		public static final int c3_alpha_10 = 0x7f0600da;
		public static final int c3_alpha_16 = 0x7f0600db;
		public static final int c3_alpha_20 = 0x7f0600dc;
		public static final int c3_alpha_98 = 0x7f0600dd;
		public static final int c4 = 0x7f0600de;
		public static final int c40 = 0x7f0600df;
		public static final int c41 = 0x7f0600e0;
		public static final int c42 = 0x7f0600e1;
		public static final int c43 = 0x7f0600e2;
		public static final int c4_alpha_10 = 0x7f0600e3;
		public static final int c4_alpha_80 = 0x7f0600e4;
		public static final int c4_alpha_90 = 0x7f0600e5;
		public static final int c5 = 0x7f0600e6;
		public static final int c6 = 0x7f0600e8;
		public static final int c6_alpha_20 = 0x7f0600e9;
		public static final int c6_alpha_50 = 0x7f0600ea;
		public static final int c7 = 0x7f0600eb;
		public static final int c8 = 0x7f0600ec;
		public static final int c9 = 0x7f0600ed;
		/**
		 * Names starting with c_ sort after c9 because '_' follows the digits in ASCII. This one
		 * takes 0xee, one past c9 at 0xed.
		 */
		public static final int c_0e0e0e = 0x7f0600ee;
		public static final int c_110d1b_alpha_90 = 0x7f0600ef;
		public static final int c_17181c_alpha_64 = 0x7f0600f0;
		public static final int c_1de3d7 = 0x7f0600f1;
		public static final int c_2a4b63 = 0x7f0600f2;
		public static final int c_2a79c4 = 0x7f0600f3;
		public static final int c_2b2b2d = 0x7f0600f4;
		public static final int c_2b2b2e = 0x7f0600f5;
		public static final int c_309cff = 0x7f0600f6;
		public static final int c_4c4c4c = 0x7f0600f7;
		public static final int c_5581a0 = 0x7f0600f8;
		public static final int c_575757 = 0x7f0600f9;
		public static final int c_9769ff = 0x7f0600fb;
		public static final int c_999999 = 0x7f0600fc;
		public static final int c_a9a9a9 = 0x7f0600fd;
		public static final int c_b6d9ff = 0x7f0600fe;
		public static final int c_bfbfbf = 0x7f0600ff;
		public static final int c_black_alpha_64 = 0x7f060100;
		public static final int c_common_bg_90 = 0x7f060103;
		public static final int c_e0e0e0 = 0x7f060104;
		public static final int c_ececec = 0x7f060105;
		public static final int c_f2f2f2 = 0x7f060106;
		public static final int c_f3f0eb = 0x7f060107;
		public static final int c_f6f6f6 = 0x7f060108;
		public static final int c_fefefe = 0x7f060109;
		public static final int c_ff8a00 = 0x7f06010a;
		/**
		 * This follows the c_ block because 'o' (0x6F) comes after '_' (0x5F). It takes 0x11c
		 * after c_ff8a00 at 0x10a.
		 */
		public static final int colorAccent = 0x7f06011c;
		public static final int colorAccentForPUBG = 0x7f06011d;
		public static final int colorPrimary = 0x7f06011e;
		public static final int colorPrimaryDark = 0x7f06011f;
		public static final int com_btn_text_color = 0x7f060120;
		public static final int common_color_2 = 0x7f060134;
		public static final int common_color_6 = 0x7f060135;
		public static final int common_color_9 = 0x7f060136;
		public static final int common_color_c1 = 0x7f060137;
		public static final int common_color_c14 = 0x7f060138;
		public static final int common_color_c16 = 0x7f060139;
		public static final int common_color_c20 = 0x7f06013a;
		public static final int common_color_c21 = 0x7f06013b;
		public static final int common_color_c22 = 0x7f06013c;
		public static final int common_color_c29 = 0x7f06013d;
		public static final int common_color_c30 = 0x7f06013e;
		public static final int common_color_c31 = 0x7f06013f;
		public static final int common_color_c32 = 0x7f060140;
		public static final int common_color_c55 = 0x7f060141;
		public static final int common_color_c601 = 0x7f060142;
		public static final int common_dialog_flag_line_color = 0x7f060143;
		public static final int common_empty_view_bg_color = 0x7f060144;
		public static final int common_orange_color = 0x7f060145;
		public static final int common_toast_msg_shadow_color = 0x7f060146;
		public static final int common_toast_msg_solid_color = 0x7f060147;
		public static final int components_transparent = 0x7f060149;
		public static final int config_dlg_btn_press_color = 0x7f06014a;
		public static final int contact_category_list_item_bg = 0x7f06014b;
		public static final int dark_gray = 0x7f06014c;
		public static final int default_circle_indicator_fill_color = 0x7f06014d;
		public static final int default_circle_indicator_page_color = 0x7f06014e;
		public static final int default_circle_indicator_stroke_color = 0x7f06014f;
		public static final int default_circle_normal_indicator_fill_color = 0x7f060150;
		public static final int default_line_indicator_selected_color = 0x7f060151;
		public static final int default_line_indicator_unselected_color = 0x7f060152;
		public static final int default_title_indicator_footer_color = 0x7f060153;
		public static final int default_title_indicator_selected_color = 0x7f060154;
		public static final int default_title_indicator_text_color = 0x7f060155;
		public static final int default_underline_indicator_selected_color = 0x7f060156;
		public static final int design_bottom_navigation_shadow_color = 0x7f060159;
		public static final int design_error = 0x7f06015a;
		public static final int design_fab_shadow_end_color = 0x7f06015b;
		public static final int design_fab_shadow_mid_color = 0x7f06015c;
		public static final int design_fab_shadow_start_color = 0x7f06015d;
		public static final int design_fab_stroke_end_inner_color = 0x7f06015e;
		public static final int design_fab_stroke_end_outer_color = 0x7f06015f;
		public static final int design_fab_stroke_top_inner_color = 0x7f060160;
		public static final int design_fab_stroke_top_outer_color = 0x7f060161;
		public static final int design_snackbar_background_color = 0x7f060162;
		public static final int design_tint_password_toggle = 0x7f060163;
		public static final int dialog_background = 0x7f060164;
		public static final int dialog_black_orange_selector = 0x7f060165;
		public static final int dialog_btn_orange = 0x7f060166;
		public static final int dialog_btn_press = 0x7f060167;
		public static final int dialog_divider = 0x7f060168;
		public static final int dialog_progress_loading_text_color = 0x7f060169;
		public static final int dim_foreground_disabled_material_dark = 0x7f06016a;
		public static final int dim_foreground_disabled_material_light = 0x7f06016b;
		public static final int dim_foreground_material_dark = 0x7f06016c;
		public static final int dim_foreground_material_light = 0x7f06016d;
		public static final int divide_line_color = 0x7f06016e;
		public static final int divider_color = 0x7f06016f;
		public static final int edit_info_black = 0x7f060179;
		public static final int emojis_bg_color = 0x7f06017c;
		public static final int error_color_material = 0x7f06017d;
		public static final int f6 = 0x7f06017e;
		public static final int feed_bg_gray = 0x7f060182;
		public static final int feed_new_message_filter_text = 0x7f060185;
		public static final int feed_text_blue = 0x7f060187;
		public static final int foreground_material_dark = 0x7f06018c;
		public static final int foreground_material_light = 0x7f06018d;
		public static final int gray = 0x7f060199;
		public static final int guide_indicator_normal_color = 0x7f06019a;
		public static final int guide_indicator_select_color = 0x7f06019b;
		public static final int highlighted_text_material_dark = 0x7f0601a0;
		public static final int highlighted_text_material_light = 0x7f0601a1;
		public static final int image_scan_menu_bg_color = 0x7f0601ab;
		public static final int indicator_text_unselected = 0x7f0601ac;
		public static final int info_item_pressed = 0x7f0601ae;
		public static final int info_item_text = 0x7f0601af;
		public static final int information_refresh_textview = 0x7f0601b7;
		public static final int list_dialog_bg = 0x7f0601cb;
		public static final int list_dialog_color_19 = 0x7f0601cc;
		public static final int list_dialog_color_21 = 0x7f0601cd;
		public static final int list_dialog_color_25 = 0x7f0601ce;
		public static final int main_search_hint_color = 0x7f0601db;
		public static final int material_blue_grey_800 = 0x7f0601e3;
		public static final int material_blue_grey_900 = 0x7f0601e4;
		public static final int material_blue_grey_950 = 0x7f0601e5;
		public static final int material_deep_teal_200 = 0x7f0601e6;
		public static final int material_deep_teal_500 = 0x7f0601e7;
		public static final int material_grey_100 = 0x7f0601e8;
		public static final int material_grey_300 = 0x7f0601e9;
		public static final int material_grey_50 = 0x7f0601ea;
		public static final int material_grey_600 = 0x7f0601eb;
		public static final int material_grey_800 = 0x7f0601ec;
		public static final int material_grey_850 = 0x7f0601ed;
		public static final int material_grey_900 = 0x7f0601ee;
		public static final int notification_action_color_filter = 0x7f0601fe;
		public static final int notification_icon_bg_color = 0x7f0601ff;
		public static final int notification_material_background_media_default_color = 0x7f060200;
		public static final int orange = 0x7f060208;
		public static final int page_background_color = 0x7f060209;
		public static final int primary_dark_material_dark = 0x7f060223;
		public static final int primary_dark_material_light = 0x7f060224;
		public static final int primary_material_dark = 0x7f060225;
		public static final int primary_material_light = 0x7f060226;
		public static final int primary_text_default_material_dark = 0x7f060227;
		public static final int primary_text_default_material_light = 0x7f060228;
		public static final int primary_text_disabled_material_dark = 0x7f060229;
		public static final int primary_text_disabled_material_light = 0x7f06022a;
		public static final int r_btn_black_orange = 0x7f060233;
		public static final int r_btn_orange_orange = 0x7f060234;
		public static final int rank_tab_color = 0x7f060235;
		public static final int red = 0x7f060238;
		public static final int ripple_material_dark = 0x7f06023d;
		public static final int ripple_material_light = 0x7f06023e;
		public static final int role_switch_text_color = 0x7f060241;
		public static final int secondary_text_default_material_dark = 0x7f060244;
		public static final int secondary_text_default_material_light = 0x7f060245;
		public static final int secondary_text_disabled_material_dark = 0x7f060246;
		public static final int secondary_text_disabled_material_light = 0x7f060247;
		public static final int semitransparent = 0x7f06024a;
		public static final int share_view_bg_color = 0x7f060255;
		public static final int skin_comm_text_color = 0x7f06026d;
		public static final int skin_comm_title_function_color = 0x7f06026f;
		public static final int skin_comm_title_split_underline = 0x7f060270;
		public static final int skin_comm_title_text_color = 0x7f060271;
		public static final int skin_lst_vpi_bg_color = 0x7f06029a;
		public static final int skin_lst_vpi_btm_divider_color = 0x7f06029b;
		public static final int skin_lst_vpi_normal_text_color = 0x7f06029c;
		public static final int skin_lst_vpi_select_text_color = 0x7f06029d;
		public static final int skin_tt_vpi_bg_color = 0x7f0602a2;
		public static final int skin_tt_vpi_btm_divider_color = 0x7f0602a3;
		public static final int skin_tt_vpi_normal_text_color = 0x7f0602a4;
		public static final int skin_tt_vpi_select_text_color = 0x7f0602a5;
		public static final int std_line_color = 0x7f0602b9;
		public static final int sub_search_hint_color = 0x7f0602ba;
		public static final int switch_thumb_disabled_material_dark = 0x7f0602be;
		public static final int switch_thumb_disabled_material_light = 0x7f0602bf;
		public static final int switch_thumb_material_dark = 0x7f0602c0;
		public static final int switch_thumb_material_light = 0x7f0602c1;
		public static final int switch_thumb_normal_material_dark = 0x7f0602c2;
		public static final int switch_thumb_normal_material_light = 0x7f0602c3;
		public static final int tab_color = 0x7f0602c4;
		public static final int text_normal_black = 0x7f0602c7;
		public static final int tooltip_background_dark = 0x7f0602de;
		public static final int tooltip_background_light = 0x7f0602df;
		public static final int transparent = 0x7f0602e2;
		public static final int user_head_border = 0x7f0602ea;
		public static final int visit_history_item_divider = 0x7f0602f1;
		public static final int vpi__background_holo_dark = 0x7f0602f2;
		public static final int vpi__background_holo_light = 0x7f0602f3;
		public static final int vpi__bright_foreground_disabled_holo_dark = 0x7f0602f4;
		public static final int vpi__bright_foreground_disabled_holo_light = 0x7f0602f5;
		public static final int vpi__bright_foreground_holo_dark = 0x7f0602f6;
		public static final int vpi__bright_foreground_holo_light = 0x7f0602f7;
		public static final int vpi__bright_foreground_inverse_holo_dark = 0x7f0602f8;
		public static final int vpi__bright_foreground_inverse_holo_light = 0x7f0602f9;
		public static final int vpi_dark_theme = 0x7f0602fb;
		public static final int vpi_light_theme = 0x7f0602fc;
		public static final int vpi_tab_title_text_color = 0x7f0602fd;
		public static final int vpi_tab_under_color = 0x7f0602fe;
		public static final int white = 0x7f060301;
		public static final int white10 = 0x7f060302;
		public static final int white20 = 0x7f060303;
		public static final int white35 = 0x7f060304;
		public static final int white60 = 0x7f060305;
		public static final int white80 = 0x7f060306;
		/**
		 * This has the highest value in the class, low half 0x0307. Every other field here has a
		 * smaller value.
		 */
		public static final int white_gray = 0x7f060307;

		/**
		 * This block runs once, when Color2 is initialized. Reading a constant field such as C1
		 * from another class uses the inlined value and does not trigger that initialization,
		 * whereas reading C10, C2 or C4 does. The three assignments do not depend on each other,
		 * so their order here does not matter.
		 */
		static
		{
			// 0x7f060001 has low half 1, one past C1 at 0x7f060000, which matches C10 sorting
			// directly after C1.
			C10 = 0x7f060001;
			C2 = 0x7f060029;
			C4 = 0x7f060039;
		}
	}
}
