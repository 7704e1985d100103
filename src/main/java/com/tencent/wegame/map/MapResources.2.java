package com.tencent.wegame.map;

/**
 * Holds only int constants, grouped by kind in nested classes. Each one is a compile-time
 * constant, so Java copies its value into every class that reads it. Changing a value here does
 * nothing for callers until they are recompiled, and mixing old and new builds gives them
 * different ids.
 */
public final class MapResources {
    /**
     * One int id per style name, declared in strictly ascending numeric order. No two names share
     * a value, so each name can be looked up both ways. Keep new entries unique and in order, or
     * any lookup that assumes that order will break.
     */
    public static final class Style {
        /**
         * Ids are not contiguous, so never derive one constant from another by adding an offset.
         * Starting from this entry, 2131624246 plus 1 is the next entry, but that holds only by
         * chance of ordering.
         */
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

        /**
         * 2131624298 is followed by 2131624300 on the next line, not 2131624299. So
         * "TextAppearance_Design_Tab + 1" matches no name in this class.
         */
        public static final int TextAppearance_Design_Tab = 2131624298;

        public static final int TextAppearance_StatusBar_EventContent = 2131624300;

        public static final int TextAppearance_StatusBar_EventContent_Title = 2131624301;

        public static final int TextAppearance_TabPageIndicator = 2131624302;

        public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131624303;

        public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131624304;

        public static final int TextAppearance_Widget_AppCompat_Toolbar_Title = 2131624305;

        public static final int Theme_AppCompat = 2131624306;

        public static final int Theme_AppCompat_CompactMenu = 2131624307;

        public static final int Theme_AppCompat_DayNight = 2131624308;

        public static final int Theme_AppCompat_DayNight_DarkActionBar = 2131624309;

        public static final int Theme_AppCompat_DayNight_Dialog = 2131624310;

        public static final int Theme_AppCompat_DayNight_Dialog_Alert = 2131624311;

        public static final int Theme_AppCompat_DayNight_Dialog_MinWidth = 2131624312;

        public static final int Theme_AppCompat_DayNight_DialogWhenLarge = 2131624313;

        public static final int Theme_AppCompat_DayNight_NoActionBar = 2131624314;

        public static final int Theme_AppCompat_Dialog = 2131624315;

        public static final int Theme_AppCompat_Dialog_Alert = 2131624316;

        public static final int Theme_AppCompat_Dialog_MinWidth = 2131624317;

        public static final int Theme_AppCompat_DialogWhenLarge = 2131624318;

        public static final int Theme_AppCompat_Light = 2131624319;

        public static final int Theme_AppCompat_Light_DarkActionBar = 2131624320;

        public static final int Theme_AppCompat_Light_Dialog = 2131624321;

        public static final int Theme_AppCompat_Light_Dialog_Alert = 2131624322;

        public static final int Theme_AppCompat_Light_Dialog_MinWidth = 2131624323;

        public static final int Theme_AppCompat_Light_DialogWhenLarge = 2131624324;

        public static final int Theme_AppCompat_Light_NoActionBar = 2131624325;

        /**
         * The next value skips one number, 2131624326 to 2131624328. Nothing here may be assumed
         * to sit at the skipped value.
         */
        public static final int Theme_AppCompat_NoActionBar = 2131624326;

        public static final int Theme_Design = 2131624328;

        public static final int Theme_Design_BottomSheetDialog = 2131624329;

        public static final int Theme_Design_Light = 2131624330;

        public static final int Theme_Design_Light_BottomSheetDialog = 2131624331;

        public static final int Theme_Design_Light_NoActionBar = 2131624332;

        public static final int Theme_Design_NoActionBar = 2131624333;

        /**
         * The jump from 2131624334 to 2131624336 is another skipped number. Code that iterates ids
         * between two named entries will meet values that have no name here.
         */
        public static final int Theme_PageIndicatorDefaults = 2131624334;

        public static final int ThemeOverlay_AppCompat = 2131624336;

        public static final int ThemeOverlay_AppCompat_ActionBar = 2131624337;

        public static final int ThemeOverlay_AppCompat_Dark = 2131624338;

        public static final int ThemeOverlay_AppCompat_Dark_ActionBar = 2131624339;

        public static final int ThemeOverlay_AppCompat_Dialog = 2131624340;

        public static final int ThemeOverlay_AppCompat_Dialog_Alert = 2131624341;

        /**
         * After 2131624342 the sequence resumes at 2131624346, a gap of four. The Widget entries
         * therefore cannot be located relative to the theme overlays.
         */
        public static final int ThemeOverlay_AppCompat_Light = 2131624342;

        public static final int Widget = 2131624346;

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

        public static final int Widget_AppCompat_Button_Borderless = 2131624359;

        public static final int Widget_AppCompat_Button_Borderless_Colored = 2131624360;

        public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131624361;

        public static final int Widget_AppCompat_Button_Colored = 2131624362;

        public static final int Widget_AppCompat_Button_Small = 2131624363;

        public static final int Widget_AppCompat_ButtonBar = 2131624364;

        public static final int Widget_AppCompat_ButtonBar_AlertDialog = 2131624365;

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
         * The values 2131624432 and 2131624435 to 2131624437 have no name here. The two indicator
         * entries sit on either side of the first of these.
         */
        public static final int Widget_IconPageIndicator = 2131624433;

        public static final int Widget_TabPageIndicator = 2131624434;

        /**
         * The lower-case names from here on carry the same kind of id as the capitalised ones
         * above. They follow the same uniqueness and ordering rule.
         */
        public static final int animation = 2131624438;

        public static final int animation_bottomIn_bottomOut = 2131624439;

        public static final int animation_popupwindow_topIn_topOut = 2131624440;

        public static final int animation_topIn_topOut = 2131624441;

        public static final int common_button_style_1 = 2131624445;

        public static final int common_dialog = 2131624446;

        public static final int common_dialog_bt_style = 2131624447;

        public static final int common_dialog_message_style = 2131624448;

        public static final int common_dialog_message_title_style = 2131624449;

        public static final int dialog_action = 2131624451;

        public static final int dialog_message = 2131624452;

        public static final int dialog_negative_action = 2131624453;

        /**
         * The next entry jumps from 2131624454 to 2131624468, the largest gap in this class.
         * Anything keyed on a range of dialog ids must list them by name.
         */
        public static final int dialog_title = 2131624454;

        public static final int loading_dialog = 2131624468;

        public static final int mmalertdialog = 2131624471;

        public static final int navigation_bar_title = 2131624472;

        public static final int pull_to_refresh_tips_text_style = 2131624475;

        /**
         * Names such as this one are used exactly as spelled. Callers match them as written, and
         * renaming a constant breaks every reference to it at compile time.
         */
        public static final int sdw_79351b = 2131624480;

        public static final int sdw_white = 2131624481;

        public static final int smoba_dialog = 2131624485;

        public static final int text_15_666666_sdw = 2131624486;

        public static final int text_15_ffffff_sdw = 2131624487;

        /**
         * This constant and the one below are separate ids, 2131624492 and 2131624493. Despite the
         * similar names they are not aliases, and passing one where the other is expected selects
         * a different style.
         */
        public static final int transparent_dialog = 2131624492;

        public static final int transprarent_dialog = 2131624493;

        /**
         * These last two values are 2131624496 and 2131624497, the highest in the class. A new
         * entry placed after them should take a larger value to keep the order ascending.
         */
        public static final int wegame_dialog = 2131624496;

        public static final int windowDialogAnim = 2131624497;
    }
}
