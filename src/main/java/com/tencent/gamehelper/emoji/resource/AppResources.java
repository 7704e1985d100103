/*
 * Holds integer resource ids for dimension values as named constants in the nested Dimen class.
 * Most fields are compile-time constants, which javac copies into each class that reads them. The
 * three emoji view heights are instead set in a static initializer, so they are read from this
 * class at run time. Nothing here is computed: every value is fixed, and callers only read them.
 */
package com.tencent.gamehelper.emoji.resource;

/**
 * 资源定义
 */
public final class AppResources {
    /**
     * Each field holds an id, not a size; a caller must resolve it through the platform resources
     * to get the actual value. Changing one of the constant values has no effect on already
     * compiled callers until they are rebuilt, because the old number was copied into them.
     */
    public final static class Dimen {
        /**
         * The abc_ entries run in ascending order with no gaps, from here through
         * abc_text_size_title_material_toolbar. When these ids are passed to resource lookups they
         * must match the ids in the built resource table, or a lookup fetches the wrong entry or
         * fails.
         */
        public final static int abc_action_bar_content_inset_material = 2131165203;
        public final static int abc_action_bar_content_inset_with_nav = 2131165204;
        public final static int abc_action_bar_default_height_material = 2131165205;
        public final static int abc_action_bar_default_padding_end_material = 2131165206;
        public final static int abc_action_bar_default_padding_start_material = 2131165207;
        public final static int abc_action_bar_elevation_material = 2131165208;
        public final static int abc_action_bar_icon_vertical_padding_material = 2131165209;
        public final static int abc_action_bar_overflow_padding_end_material = 2131165210;
        public final static int abc_action_bar_overflow_padding_start_material = 2131165211;
        public final static int abc_action_bar_progress_bar_size = 2131165212;
        public final static int abc_action_bar_stacked_max_height = 2131165213;
        public final static int abc_action_bar_stacked_tab_max_width = 2131165214;
        public final static int abc_action_bar_subtitle_bottom_margin_material = 2131165215;
        public final static int abc_action_bar_subtitle_top_margin_material = 2131165216;
        public final static int abc_action_button_min_height_material = 2131165217;
        public final static int abc_action_button_min_width_material = 2131165218;
        public final static int abc_action_button_min_width_overflow_material = 2131165219;
        public final static int abc_alert_dialog_button_bar_height = 2131165220;
        public final static int abc_button_inset_horizontal_material = 2131165221;
        public final static int abc_button_inset_vertical_material = 2131165222;
        public final static int abc_button_padding_horizontal_material = 2131165223;
        public final static int abc_button_padding_vertical_material = 2131165224;
        public final static int abc_cascading_menus_min_smallest_width = 2131165225;
        public final static int abc_config_prefDialogWidth = 2131165226;
        public final static int abc_control_corner_material = 2131165227;
        public final static int abc_control_inset_material = 2131165228;
        public final static int abc_control_padding_material = 2131165229;
        public final static int abc_dialog_fixed_height_major = 2131165230;
        public final static int abc_dialog_fixed_height_minor = 2131165231;
        public final static int abc_dialog_fixed_width_major = 2131165232;
        public final static int abc_dialog_fixed_width_minor = 2131165233;
        public final static int abc_dialog_list_padding_bottom_no_buttons = 2131165234;
        public final static int abc_dialog_list_padding_top_no_title = 2131165235;
        public final static int abc_dialog_min_width_major = 2131165236;
        public final static int abc_dialog_min_width_minor = 2131165237;
        public final static int abc_dialog_padding_material = 2131165238;
        public final static int abc_dialog_padding_top_material = 2131165239;
        public final static int abc_dialog_title_divider_material = 2131165240;
        /**
         * The alpha entries are still int ids here; the alpha itself is whatever the resource
         * holds, not this number.
         */
        public final static int abc_disabled_alpha_material_dark = 2131165241;
        public final static int abc_disabled_alpha_material_light = 2131165242;
        public final static int abc_dropdownitem_icon_width = 2131165243;
        public final static int abc_dropdownitem_text_padding_left = 2131165244;
        public final static int abc_dropdownitem_text_padding_right = 2131165245;
        public final static int abc_edit_text_inset_bottom_material = 2131165246;
        public final static int abc_edit_text_inset_horizontal_material = 2131165247;
        public final static int abc_edit_text_inset_top_material = 2131165248;
        public final static int abc_floating_window_z = 2131165249;
        public final static int abc_list_item_padding_horizontal_material = 2131165250;
        public final static int abc_panel_menu_list_width = 2131165251;
        public final static int abc_progress_bar_height_material = 2131165252;
        public final static int abc_search_view_preferred_height = 2131165253;
        public final static int abc_search_view_preferred_width = 2131165254;
        public final static int abc_seekbar_track_background_height_material = 2131165255;
        public final static int abc_seekbar_track_progress_height_material = 2131165256;
        public final static int abc_select_dialog_padding_start_material = 2131165257;
        public final static int abc_switch_padding = 2131165258;
        public final static int abc_text_size_body_1_material = 2131165259;
        public final static int abc_text_size_body_2_material = 2131165260;
        public final static int abc_text_size_button_material = 2131165261;
        public final static int abc_text_size_caption_material = 2131165262;
        public final static int abc_text_size_display_1_material = 2131165263;
        public final static int abc_text_size_display_2_material = 2131165264;
        public final static int abc_text_size_display_3_material = 2131165265;
        public final static int abc_text_size_display_4_material = 2131165266;
        public final static int abc_text_size_headline_material = 2131165267;
        public final static int abc_text_size_large_material = 2131165268;
        public final static int abc_text_size_medium_material = 2131165269;
        public final static int abc_text_size_menu_header_material = 2131165270;
        public final static int abc_text_size_menu_material = 2131165271;
        public final static int abc_text_size_small_material = 2131165272;
        public final static int abc_text_size_subhead_material = 2131165273;
        public final static int abc_text_size_subtitle_material_toolbar = 2131165274;
        public final static int abc_text_size_title_material = 2131165275;
        public final static int abc_text_size_title_material_toolbar = 2131165276;
        /**
         * The values jump here after the abc_ block, so ids are not contiguous across groups. A
         * new field cannot be given its value by adding one to its neighbour's.
         */
        public final static int compat_button_inset_horizontal_material = 2131165336;
        public final static int compat_button_inset_vertical_material = 2131165337;
        public final static int compat_button_padding_horizontal_material = 2131165338;
        public final static int compat_button_padding_vertical_material = 2131165339;
        public final static int compat_control_corner_material = 2131165340;
        /**
         * Another jump from the compat block. Only the two fields in this pair are adjacent to
         * each other.
         */
        public final static int disabled_alpha_material_dark = 2131165411;
        public final static int disabled_alpha_material_light = 2131165412;
        /**
         * Declared blank final, which Java allows only because the static block below assigns it
         * exactly once. Without that assignment the class would not compile.
         */
        public final static int emoji_view_default_height;
        public final static int emoji_view_max_height;
        public final static int emoji_view_min_height;
        /**
         * The highlight entries follow the static fields in the listing but continue a separate
         * run of values.
         */
        public final static int highlight_alpha_material_colored = 2131165529;
        public final static int highlight_alpha_material_dark = 2131165530;
        public final static int highlight_alpha_material_light = 2131165531;
        public final static int hint_alpha_material_dark = 2131165532;
        public final static int hint_alpha_material_light = 2131165533;
        /**
         * Values skip from 2131165533 to 2131165535 here, so even within one group the numbering
         * cannot be assumed to step by one.
         */
        public final static int hint_pressed_alpha_material_dark = 2131165535;
        public final static int hint_pressed_alpha_material_light = 2131165536;
        /**
         * The fifteen notification entries form one contiguous run of values.
         */
        public final static int notification_action_icon_size = 2131165667;
        public final static int notification_action_text_size = 2131165668;
        public final static int notification_big_circle_margin = 2131165669;
        public final static int notification_content_margin_start = 2131165670;
        public final static int notification_large_icon_height = 2131165671;
        public final static int notification_large_icon_width = 2131165672;
        public final static int notification_main_column_padding_top = 2131165673;
        public final static int notification_media_narrow_margin = 2131165674;
        public final static int notification_right_icon_size = 2131165675;
        public final static int notification_right_side_padding_top = 2131165676;
        public final static int notification_small_icon_background_padding = 2131165677;
        public final static int notification_small_icon_size_as_large = 2131165678;
        public final static int notification_subtext_size = 2131165679;
        public final static int notification_top_pad = 2131165680;
        public final static int notification_top_pad_large_text = 2131165681;
        /**
         * The eight tooltip entries close the class and are also contiguous.
         */
        public final static int tooltip_corner_radius = 2131166012;
        public final static int tooltip_horizontal_padding = 2131166013;
        public final static int tooltip_margin = 2131166014;
        public final static int tooltip_precise_anchor_extra_offset = 2131166015;
        public final static int tooltip_precise_anchor_threshold = 2131166016;
        public final static int tooltip_vertical_padding = 2131166017;
        public final static int tooltip_y_offset_non_touch = 2131166018;
        public final static int tooltip_y_offset_touch = 2131166019;

        static {
            // Because the three emoji fields are not constant variables, reading one from another
            // class triggers initialization of Dimen, which runs these assignments first. Reads of
            // any other field are resolved at compile time and do not initialize the class.
            emoji_view_default_height = 2131165420;
            emoji_view_max_height = 2131165421;
            emoji_view_min_height = 2131165422;
        }
    }
}
