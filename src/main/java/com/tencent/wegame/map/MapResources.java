package com.tencent.wegame.map;

/**
 * An immutable class that expose the resource IDs of the library.
 *
 */
public final class MapResources {

    /**
     * Style resource IDs, one public constant per style name. Each field is a compile-time
     * constant, so the compiler copies its value into every class that reads it, and reading it
     * never loads this class. After a value changes, every class that uses it must be recompiled
     * or it keeps the old number. A value is only useful while it equals the ID that the packaged
     * resources give the style of the same name; otherwise a lookup finds another style or none.
     * Because the fields are constants, they can also serve as case labels in a switch.
     */
    public static final class Style {
        /**
         * Every value in this class lies between 2131623954 and 2131624245, so all fit a positive
         * int. Code comparing them must use the named field rather than a copied literal, so that
         * a regenerated ID is picked up on the next build.
         */
        public static final int AlertDialog_AppCompat = 2131623954;
        public static final int AlertDialog_AppCompat_Light = 2131623955;
        public static final int Animation_AppCompat_Dialog = 2131623956;
        public static final int Animation_AppCompat_DropDownUp = 2131623957;
        public static final int Animation_AppCompat_Tooltip = 2131623958;
        public static final int Animation_Design_BottomSheetDialog = 2131623959;
        public static final int AppBaseTheme = 2131623960;
        public static final int AppTheme = 2131623961;
        /**
         * IDs are not contiguous. AppTheme is 2131623961 and the next field,
         * Base_AlertDialog_AppCompat, is 2131623967, a step of 6. Never compute one style ID by
         * adding an offset to another; read the named field.
         */
        public static final int Base_AlertDialog_AppCompat = 2131623967;
        public static final int Base_AlertDialog_AppCompat_Light = 2131623968;
        public static final int Base_Animation_AppCompat_Dialog = 2131623969;
        public static final int Base_Animation_AppCompat_DropDownUp = 2131623970;
        public static final int Base_Animation_AppCompat_Tooltip = 2131623971;
        /**
         * The same name ordering puts Base_DialogWindowTitleBackground_AppCompat (2131623973) one
         * line above Base_DialogWindowTitle_AppCompat (2131623972), because 'B' sorts before '_'.
         * The smaller ID comes second.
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
        /**
         * Fields are ordered by name in character-code order, not by value, and capital letters
         * sort before the underscore. That is why Base_ThemeOverlay_AppCompat (2131624036) and its
         * variants come before Base_Theme_AppCompat (2131624022). Code must not read listing order
         * as numeric order.
         */
        public static final int Base_ThemeOverlay_AppCompat = 2131624036;
        public static final int Base_ThemeOverlay_AppCompat_ActionBar = 2131624037;
        public static final int Base_ThemeOverlay_AppCompat_Dark = 2131624038;
        public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 2131624039;
        public static final int Base_ThemeOverlay_AppCompat_Dialog = 2131624040;
        public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert = 2131624041;
        public static final int Base_ThemeOverlay_AppCompat_Light = 2131624042;
        public static final int Base_Theme_AppCompat = 2131624022;
        public static final int Base_Theme_AppCompat_CompactMenu = 2131624023;
        public static final int Base_Theme_AppCompat_Dialog = 2131624024;
        /**
         * Base_Theme_AppCompat_DialogWhenLarge (2131624028) sits above the Dialog_ entries
         * (2131624025 to 2131624027) because 'W' sorts before '_'.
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
        /**
         * In this group the ThemeOverlay entry comes first in the listing but has the largest
         * value: 2131624045, against 2131624043 and 2131624044.
         */
        public static final int Base_V11_ThemeOverlay_AppCompat_Dialog = 2131624045;
        public static final int Base_V11_Theme_AppCompat_Dialog = 2131624043;
        public static final int Base_V11_Theme_AppCompat_Light_Dialog = 2131624044;
        public static final int Base_V12_Widget_AppCompat_AutoCompleteTextView = 2131624046;
        public static final int Base_V12_Widget_AppCompat_EditText = 2131624047;
        public static final int Base_V14_Widget_Design_AppBarLayout = 2131624048;
        public static final int Base_V21_ThemeOverlay_AppCompat_Dialog = 2131624053;
        public static final int Base_V21_Theme_AppCompat = 2131624049;
        public static final int Base_V21_Theme_AppCompat_Dialog = 2131624050;
        public static final int Base_V21_Theme_AppCompat_Light = 2131624051;
        public static final int Base_V21_Theme_AppCompat_Light_Dialog = 2131624052;
        public static final int Base_V21_Widget_Design_AppBarLayout = 2131624054;
        public static final int Base_V22_Theme_AppCompat = 2131624055;
        public static final int Base_V22_Theme_AppCompat_Light = 2131624056;
        public static final int Base_V23_Theme_AppCompat = 2131624057;
        public static final int Base_V23_Theme_AppCompat_Light = 2131624058;
        public static final int Base_V26_Theme_AppCompat = 2131624059;
        public static final int Base_V26_Theme_AppCompat_Light = 2131624060;
        public static final int Base_V26_Widget_AppCompat_Toolbar = 2131624061;
        public static final int Base_V26_Widget_Design_AppBarLayout = 2131624062;
        public static final int Base_V7_ThemeOverlay_AppCompat_Dialog = 2131624067;
        public static final int Base_V7_Theme_AppCompat = 2131624063;
        public static final int Base_V7_Theme_AppCompat_Dialog = 2131624064;
        public static final int Base_V7_Theme_AppCompat_Light = 2131624065;
        public static final int Base_V7_Theme_AppCompat_Light_Dialog = 2131624066;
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
         * The ButtonBar entries (2131624088, 2131624089) are listed before Button_Borderless
         * (2131624083), again by name. A range check over these button styles therefore cannot
         * take the first and last lines of the group as its bounds.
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
        public static final int BattleOverviewTabPageIndicatorStyle = 2131624130;
        public static final int BottomDialog = 2131624131;
        /**
         * This is another gap in the numbering. BottomDialog is 2131624131 and CommListView2 is
         * 2131624137, so the IDs in between belong to no field of this class.
         */
        public static final int CommListView2 = 2131624137;
        public static final int CommentButton = 2131624138;
        public static final int CommentTextOpTvStyle = 2131624140;
        public static final int CommentTrendContent = 2131624141;
        public static final int CommonButton = 2131624143;
        public static final int CommonButtonNoRadius = 2131624144;
        public static final int DialogTheme = 2131624154;
        public static final int DialogTransparentNoTitle = 2131624155;
        public static final int MasteryDialogTheme = 2131624172;
        /**
         * From here through Platform_Widget_AppCompat_Spinner, listing order and value order agree
         * (2131624184 up to 2131624197). That holds only for this run and must not be assumed for
         * the other groups.
         */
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
        public static final int PubgBattleMiniEntryLineStyle = 2131624200;
        public static final int PubgBattleMiniEntryTextStyle = 2131624201;
        public static final int PubgBattleNormalEntryTextStyle = 2131624202;
        public static final int PubgFilterButtonStyle = 2131624203;
        public static final int PubgFilterCategoryTitleTextStyle = 2131624204;
        public static final int PubgOverviewDetailTitleTextStyle = 2131624205;
        /**
         * The RtlOverlay and RtlUnderlay groups run from 2131624212 to 2131624225. Inside them,
         * name order and value order split again at SearchView_MagIcon below.
         */
        public static final int RtlOverlay_DialogWindowTitle_AppCompat = 2131624212;
        public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 2131624213;
        public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 2131624214;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 2131624215;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 2131624216;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 2131624217;
        /**
         * SearchView_MagIcon is 2131624223, yet it sits above the five Search_DropDown entries
         * (2131624218 to 2131624222) because 'V' sorts before '_'.
         */
        public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 2131624223;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 2131624218;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 2131624219;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 2131624220;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 2131624221;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 2131624222;
        public static final int RtlUnderlay_Widget_AppCompat_ActionButton = 2131624224;
        public static final int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow = 2131624225;
        /**
         * Between SimpleLoadState (2131624226), SwipeBackLayout (2131624230) and
         * TabPageIndicatorSecondBase (2131624232), the values skip 4 and then 2. Neighbouring
         * fields are not one apart.
         */
        public static final int SimpleLoadState = 2131624226;
        public static final int SwipeBackLayout = 2131624230;
        public static final int TabPageIndicatorSecondBase = 2131624232;
        /**
         * TextAppearance_AppCompat (2131624234) is a separate constant from
         * Base_TextAppearance_AppCompat (2131623974). Both are plain ints, so swapping one for the
         * other, or for an ID of a different resource kind, compiles without any warning.
         */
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
    }
}
