/*
 * Supplies integer identifiers through six nested holder classes that contain nothing but public
 * static final int fields. Callers read a value by its qualified name, such as
 * MapResources.StringRes.map_btn_start, and pass the number on to whatever resolves it. No method
 * here looks anything up or checks that a number names a real entry. Most fields carry inline
 * literals and are compile-time constants, which Java copies into every class that reads them.
 * StringRes, Id, Drawable2 and Color2 also declare blank finals, which get their numbers in a
 * static initializer that runs when that holder is first initialized. The holders share no state
 * and may be read in any order.
 */
package com.tencent.wegame.map;

/**
 * Holds the int ids used to look up string resources. The class is final and only nests StringRes,
 * so it cannot be extended and carries no state beyond these numbers.
 */
// Nested holders of resource constants for layouts and view ids.
// Resource identifiers for views and drawables.
// Holds the nested Drawable2 class, which gives the integer identifiers of drawable resources.
// The static block at the end fills in the identifiers that are not set inline.
// Holds the nested Color2 class, which declares the colour resource identifiers.
/**
 * An immutable class that expose the resource IDs of the library.
 *
 */
public final class MapResources {

    /**
     * Every value in this holder lies between 2131623954 and 2131624497, that is 0x7f0e0012 to
     * 0x7f0e0231, so all of them share the upper half 0x7f0e. The other holders stay inside
     * 0x7f0d, 0x7f0b, 0x7f09, 0x7f08 and 0x7f06, so a Style value never equals a value from
     * another holder. The holder has only inline literals and no static block, so reading one of
     * its fields never triggers initialization of Style.
     */
    public static final class Style {
        /**
         * The upper part of this list is arranged by field name in character order rather than by
         * value. The first three entries happen to climb 2131623954, 2131623955, 2131623956, but
         * that run breaks wherever name order and number order disagree, so never infer a value
         * from the fields around it.
         */
        public static final int AlertDialog_AppCompat = 2131623954;
        public static final int AlertDialog_AppCompat_Light = 2131623955;
        public static final int Animation_AppCompat_Dialog = 2131623956;
        /**
         * These are compile-time constants, so a class that reads Animation_AppCompat_DropDownUp
         * stores 2131623957 in its own bytecode. If the value here changes, every such reader
         * keeps the old number until it is recompiled too.
         */
        public static final int Animation_AppCompat_DropDownUp = 2131623957;
        public static final int Animation_AppCompat_Tooltip = 2131623958;
        public static final int Animation_Design_BottomSheetDialog = 2131623959;
        public static final int AppBaseTheme = 2131623960;
        /**
         * AppBaseTheme at 2131623960 and AppTheme at 2131623961 are adjacent, but the next entry
         * jumps to 2131623967. Numbers 2131623962 through 2131623966 have no field in this holder,
         * so a number in that range cannot be mapped back to a name through Style.
         */
        public static final int AppTheme = 2131623961;
        public static final int Base_AlertDialog_AppCompat = 2131623967;
        public static final int Base_AlertDialog_AppCompat_Light = 2131623968;
        public static final int Base_Animation_AppCompat_Dialog = 2131623969;
        public static final int Base_Animation_AppCompat_DropDownUp = 2131623970;
        public static final int Base_Animation_AppCompat_Tooltip = 2131623971;
        /**
         * Declared before Base_DialogWindowTitle_AppCompat but holds the larger value, 2131623973
         * against 2131623972. In character order 'B' (66) sorts before '_' (95), so the name order
         * puts this field first while its number comes second.
         */
        public static final int Base_DialogWindowTitleBackground_AppCompat = 2131623973;
        public static final int Base_DialogWindowTitle_AppCompat = 2131623972;
        /**
         * Starts an unbroken run that rises by one per entry, from 2131623974 here to 2131624021
         * at Base_TextAppearance_Widget_AppCompat_Toolbar_Title: 48 fields, 48 consecutive values,
         * because name order and number order agree throughout this group.
         */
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
        /**
         * The decimal literals in this holder stay well under Integer.MAX_VALUE, 2147483647, so
         * they compile as plain int literals with no suffix. A decimal literal above that limit
         * would be rejected at compile time rather than wrap around.
         */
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
         * Declared above the Base_Theme_ entries because 'O' (79) sorts before '_' (95), yet its
         * values, 2131624036 to 2131624042, are higher than theirs, which start at 2131624022. At
         * this boundary the value sequence steps backward by fourteen.
         */
        public static final int Base_ThemeOverlay_AppCompat = 2131624036;
        public static final int Base_ThemeOverlay_AppCompat_ActionBar = 2131624037;
        public static final int Base_ThemeOverlay_AppCompat_Dark = 2131624038;
        public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 2131624039;
        public static final int Base_ThemeOverlay_AppCompat_Dialog = 2131624040;
        public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert = 2131624041;
        public static final int Base_ThemeOverlay_AppCompat_Light = 2131624042;
        /**
         * This group fills 2131624022 to 2131624035, and the Base_ThemeOverlay group above it
         * picks up at 2131624036. The two groups cover one gapless span even though they are
         * declared in the opposite order.
         */
        public static final int Base_Theme_AppCompat = 2131624022;
        public static final int Base_Theme_AppCompat_CompactMenu = 2131624023;
        public static final int Base_Theme_AppCompat_Dialog = 2131624024;
        /**
         * Holds 2131624028 and still sits ahead of Dialog_Alert at 2131624025, because 'W' (87)
         * sorts before '_' (95). The three Dialog_ entries below keep the lower numbers 025 to
         * 027.
         */
        public static final int Base_Theme_AppCompat_DialogWhenLarge = 2131624028;
        public static final int Base_Theme_AppCompat_Dialog_Alert = 2131624025;
        public static final int Base_Theme_AppCompat_Dialog_FixedSize = 2131624026;
        public static final int Base_Theme_AppCompat_Dialog_MinWidth = 2131624027;
        public static final int Base_Theme_AppCompat_Light = 2131624029;
        public static final int Base_Theme_AppCompat_Light_DarkActionBar = 2131624030;
        public static final int Base_Theme_AppCompat_Light_Dialog = 2131624031;
        /**
         * Follows the same name rule as the non-Light group above. Light_DialogWhenLarge gets
         * 2131624035 but precedes Light_Dialog_Alert at 2131624032, so the last three declarations
         * of this group hold its three smallest Light_Dialog values.
         */
        public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 2131624035;
        public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 2131624032;
        public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 2131624033;
        public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 2131624034;
        /**
         * Listed before the V11 Theme entries but numbered after them: this field is 2131624045,
         * while Base_V11_Theme_AppCompat_Dialog is 2131624043 and the Light variant is 2131624044.
         */
        public static final int Base_V11_ThemeOverlay_AppCompat_Dialog = 2131624045;
        public static final int Base_V11_Theme_AppCompat_Dialog = 2131624043;
        public static final int Base_V11_Theme_AppCompat_Light_Dialog = 2131624044;
        public static final int Base_V12_Widget_AppCompat_AutoCompleteTextView = 2131624046;
        public static final int Base_V12_Widget_AppCompat_EditText = 2131624047;
        /**
         * Continues directly after the V12 entries, 2131624046 and 2131624047, with 2131624048.
         * Names compare character by character, which happens to keep V11, V12, V14, V21, V22, V23
         * and V26 in numeric order only because each has two digits.
         */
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
        /**
         * The V7 entries come after V26 because the character '7' (55) is greater than '2' (50).
         * Their values, 2131624063 to 2131624070, also continue upward from the V26 block, which
         * ends at 2131624062, so here name order and number order still agree.
         */
        public static final int Base_V7_ThemeOverlay_AppCompat_Dialog = 2131624067;
        public static final int Base_V7_Theme_AppCompat = 2131624063;
        public static final int Base_V7_Theme_AppCompat_Dialog = 2131624064;
        public static final int Base_V7_Theme_AppCompat_Light = 2131624065;
        public static final int Base_V7_Theme_AppCompat_Light_Dialog = 2131624066;
        public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 2131624068;
        public static final int Base_V7_Widget_AppCompat_EditText = 2131624069;
        public static final int Base_V7_Widget_AppCompat_Toolbar = 2131624070;
        /**
         * Resumes at 2131624071, one above the last V7 value 2131624070. That means the Base_V
         * entries from 2131624043 up to here form one contiguous block, despite the reordering
         * inside it.
         */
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
         * Declared ahead of the Button_ entries because 'B' sorts before '_'. It holds 2131624088
         * while Button_Borderless, listed two lines later, holds 2131624083.
         */
        public static final int Base_Widget_AppCompat_ButtonBar = 2131624088;
        public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = 2131624089;
        public static final int Base_Widget_AppCompat_Button_Borderless = 2131624083;
        public static final int Base_Widget_AppCompat_Button_Borderless_Colored = 2131624084;
        public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131624085;
        public static final int Base_Widget_AppCompat_Button_Colored = 2131624086;
        public static final int Base_Widget_AppCompat_Button_Small = 2131624087;
        /**
         * Resumes at 2131624090 right after ButtonBar_AlertDialog at 2131624089. The interleaved
         * Button_ and ButtonBar entries together fill 2131624082 through 2131624089 without a
         * hole.
         */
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
        /**
         * Each field is final, so any assignment to it elsewhere fails to compile. Its only write
         * is this initializer, and no entry is derived from another, so editing one value never
         * shifts any other.
         */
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
        /**
         * Base_Widget_Design_AppBarLayout at 2131624128 and Base_Widget_Design_TabLayout at
         * 2131624129 close the Base_ prefix. Those entries, running from 2131623967 onward, are
         * the bulk of this holder's lower values.
         */
        public static final int Base_Widget_Design_AppBarLayout = 2131624128;
        public static final int Base_Widget_Design_TabLayout = 2131624129;
        /**
         * Continues at 2131624130, one above the last Base_ value, so no number is skipped at the
         * change from the Base_ names to the unprefixed ones.
         */
        public static final int BattleOverviewTabPageIndicatorStyle = 2131624130;
        public static final int BottomDialog = 2131624131;
        /**
         * Jumps from BottomDialog at 2131624131 to 2131624137, leaving 2131624132 to 2131624136
         * without a field in this holder.
         */
        public static final int CommListView2 = 2131624137;
        public static final int CommentButton = 2131624138;
        public static final int CommentTextOpTvStyle = 2131624140;
        public static final int CommentTrendContent = 2131624141;
        /**
         * No field holds 2131624142, which falls between CommentTrendContent at 2131624141 and
         * this entry at 2131624143. Single-number holes are as common here as longer ones, so a
         * field's position in the list does not give its value.
         */
        public static final int CommonButton = 2131624143;
        public static final int CommonButtonNoRadius = 2131624144;
        /**
         * Nine numbers, 2131624145 through 2131624153, have no field between CommonButtonNoRadius
         * and this entry at 2131624154.
         */
        public static final int DialogTheme = 2131624154;
        public static final int DialogTransparentNoTitle = 2131624155;
        /**
         * MasteryDialogTheme is 2131624172, sixteen numbers after DialogTransparentNoTitle at
         * 2131624155 with nothing declared in between.
         */
        public static final int MasteryDialogTheme = 2131624172;
        /**
         * Platform_AppCompat at 2131624184 follows a hole of eleven numbers, 2131624173 through
         * 2131624182 plus 2131624183.
         */
        public static final int Platform_AppCompat = 2131624184;
        public static final int Platform_AppCompat_Light = 2131624185;
        public static final int Platform_ThemeOverlay_AppCompat = 2131624186;
        public static final int Platform_ThemeOverlay_AppCompat_Dark = 2131624187;
        public static final int Platform_ThemeOverlay_AppCompat_Light = 2131624188;
        /**
         * In the Platform_V group, name order and value order agree: V11 has 2131624189 and
         * 2131624190, V14 has 191 and 192, V21 has 193 and 194, V25 has 195 and 196. Every version
         * tag here has two digits, so no V7-style reordering occurs.
         */
        public static final int Platform_V11_AppCompat = 2131624189;
        public static final int Platform_V11_AppCompat_Light = 2131624190;
        public static final int Platform_V14_AppCompat = 2131624191;
        public static final int Platform_V14_AppCompat_Light = 2131624192;
        public static final int Platform_V21_AppCompat = 2131624193;
        public static final int Platform_V21_AppCompat_Light = 2131624194;
        public static final int Platform_V25_AppCompat = 2131624195;
        public static final int Platform_V25_AppCompat_Light = 2131624196;
        public static final int Platform_Widget_AppCompat_Spinner = 2131624197;
        /**
         * Two numbers, 2131624198 and 2131624199, lie unused between
         * Platform_Widget_AppCompat_Spinner at 2131624197 and this entry at 2131624200.
         */
        public static final int PubgBattleMiniEntryLineStyle = 2131624200;
        public static final int PubgBattleMiniEntryTextStyle = 2131624201;
        public static final int PubgBattleNormalEntryTextStyle = 2131624202;
        public static final int PubgFilterButtonStyle = 2131624203;
        public static final int PubgFilterCategoryTitleTextStyle = 2131624204;
        public static final int PubgOverviewDetailTitleTextStyle = 2131624205;
        /**
         * Begins at 2131624212, after a hole of six numbers following
         * PubgOverviewDetailTitleTextStyle at 2131624205.
         */
        public static final int RtlOverlay_DialogWindowTitle_AppCompat = 2131624212;
        public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 2131624213;
        public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 2131624214;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 2131624215;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 2131624216;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 2131624217;
        /**
         * Declared after the Search_DropDown entries by name order, 'V' (86) before '_' (95)
         * notwithstanding, with one value, 2131624223, above all five of them, which hold
         * 2131624218 through 2131624222. Its place follows neither pure character order nor value
         * order, so read each value individually.
         */
        public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 2131624223;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 2131624218;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 2131624219;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 2131624220;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 2131624221;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 2131624222;
        /**
         * Continues at 2131624224 from the MagIcon value 2131624223, which is the highest
         * RtlOverlay number, and not from 2131624222, the value of the last RtlOverlay field
         * declared.
         */
        public static final int RtlUnderlay_Widget_AppCompat_ActionButton = 2131624224;
        public static final int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow = 2131624225;
        public static final int SimpleLoadState = 2131624226;
        /**
         * SimpleLoadState is 2131624226, directly after RtlUnderlay's 2131624225, but this entry
         * is 2131624230, leaving 2131624227 to 2131624229 without a field.
         */
        public static final int SwipeBackLayout = 2131624230;
        public static final int TabPageIndicatorSecondBase = 2131624232;
        /**
         * From this entry down to windowDialogAnim, every value is larger than the one declared
         * before it, starting at 2131624234. In this lower stretch the declaration order doubles
         * as the numeric order.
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

        /**
         * The blank lines between the fields from here on are layout only. Java gives them no
         * meaning, and each field still keeps its own literal.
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

        /**
         * A switch on an int can use any field of this holder as a case label, such as case
         * MapResources.Style.TextAppearance_AppCompat_Tooltip, because each is a constant
         * variable. Two labels in one switch must still differ in value.
         */
        public static final int TextAppearance_AppCompat_Tooltip = 2131624262;

        public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131624263;

        public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131624264;

        public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131624265;

        public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 2131624266;

        public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131624267;

        public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131624268;

        /**
         * Subtitle_Inverse at 2131624269 and Title_Inverse at 2131624271 sit between their plain
         * forms. The ActionMode run, 2131624268 to 2131624271, is four consecutive values in value
         * order.
         */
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

        /**
         * The ten Compat_Notification entries use 2131624282 through 2131624291 with no hole, one
         * value per field in declaration order.
         */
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

        /**
         * The Design entries run from 2131624292 here to 2131624298 at TextAppearance_Design_Tab,
         * seven consecutive values.
         */
        public static final int TextAppearance_Design_CollapsingToolbar_Expanded = 2131624292;

        public static final int TextAppearance_Design_Counter = 2131624293;

        public static final int TextAppearance_Design_Counter_Overflow = 2131624294;

        public static final int TextAppearance_Design_Error = 2131624295;

        public static final int TextAppearance_Design_Hint = 2131624296;

        public static final int TextAppearance_Design_Snackbar_Message = 2131624297;

        public static final int TextAppearance_Design_Tab = 2131624298;

        /**
         * Starts at 2131624300, so 2131624299 has no field. It lies between
         * TextAppearance_Design_Tab and this entry.
         */
        public static final int TextAppearance_StatusBar_EventContent = 2131624300;

        public static final int TextAppearance_StatusBar_EventContent_Title = 2131624301;

        public static final int TextAppearance_TabPageIndicator = 2131624302;

        public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131624303;

        public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131624304;

        public static final int TextAppearance_Widget_AppCompat_Toolbar_Title = 2131624305;

        /**
         * Theme_AppCompat at 2131624306 follows TextAppearance_Widget_AppCompat_Toolbar_Title at
         * 2131624305 directly, and the Theme_AppCompat entries continue one by one to NoActionBar
         * at 2131624326.
         */
        public static final int Theme_AppCompat = 2131624306;

        public static final int Theme_AppCompat_CompactMenu = 2131624307;

        public static final int Theme_AppCompat_DayNight = 2131624308;

        public static final int Theme_AppCompat_DayNight_DarkActionBar = 2131624309;

        public static final int Theme_AppCompat_DayNight_Dialog = 2131624310;

        public static final int Theme_AppCompat_DayNight_Dialog_Alert = 2131624311;

        public static final int Theme_AppCompat_DayNight_Dialog_MinWidth = 2131624312;

        /**
         * Here DialogWhenLarge (2131624313) comes after Dialog_MinWidth (2131624312), the reverse
         * of the Base_ group higher up, because this stretch follows value order rather than
         * character order. Expect the same name pattern to appear in different orders in different
         * parts of the holder.
         */
        public static final int Theme_AppCompat_DayNight_DialogWhenLarge = 2131624313;

        public static final int Theme_AppCompat_DayNight_NoActionBar = 2131624314;

        /**
         * Theme_AppCompat_Dialog and its three variants use 2131624315 to 2131624318, again in
         * value order with DialogWhenLarge last.
         */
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

        public static final int Theme_AppCompat_NoActionBar = 2131624326;

        /**
         * Theme_Design is 2131624328, so 2131624327 has no field. It lies between
         * Theme_AppCompat_NoActionBar and here.
         */
        public static final int Theme_Design = 2131624328;

        public static final int Theme_Design_BottomSheetDialog = 2131624329;

        public static final int Theme_Design_Light = 2131624330;

        public static final int Theme_Design_Light_BottomSheetDialog = 2131624331;

        public static final int Theme_Design_Light_NoActionBar = 2131624332;

        public static final int Theme_Design_NoActionBar = 2131624333;

        public static final int Theme_PageIndicatorDefaults = 2131624334;

        /**
         * Placed after the Theme_ entries, the reverse of the Base_ group where ThemeOverlay came
         * first. That agrees with value order: Theme_PageIndicatorDefaults is 2131624334, and this
         * is 2131624336.
         */
        public static final int ThemeOverlay_AppCompat = 2131624336;

        public static final int ThemeOverlay_AppCompat_ActionBar = 2131624337;

        public static final int ThemeOverlay_AppCompat_Dark = 2131624338;

        public static final int ThemeOverlay_AppCompat_Dark_ActionBar = 2131624339;

        public static final int ThemeOverlay_AppCompat_Dialog = 2131624340;

        public static final int ThemeOverlay_AppCompat_Dialog_Alert = 2131624341;

        public static final int ThemeOverlay_AppCompat_Light = 2131624342;

        /**
         * Widget holds 2131624346 after a hole of three numbers, 2131624343 to 2131624345, past
         * ThemeOverlay_AppCompat_Light at 2131624342.
         */
        public static final int Widget = 2131624346;

        /**
         * From Widget at 2131624346 through Widget_Design_TextInputLayout at 2131624431, the 86
         * declarations take 86 consecutive values, the longest unbroken run in this holder.
         */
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

        /**
         * ButtonBar follows Button_Small here, 2131624364 after 2131624363. That is the reverse of
         * the Base_ version of these names above, where ButtonBar was declared first by character
         * order.
         */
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

        /**
         * The Widget_Compat entries, 2131624419 and 2131624420, continue the Widget_AppCompat run
         * without a break and lead into Widget_Design at 2131624421.
         */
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
         * Widget_IconPageIndicator is 2131624433, leaving 2131624432 without a field after
         * Widget_Design_TextInputLayout at 2131624431.
         */
        public static final int Widget_IconPageIndicator = 2131624433;

        public static final int Widget_TabPageIndicator = 2131624434;

        /**
         * The lower-case names from here on sort after all the capitalised ones in character
         * order, and they also hold the highest values, starting at 2131624438 after a hole of
         * three numbers.
         */
        public static final int animation = 2131624438;

        public static final int animation_bottomIn_bottomOut = 2131624439;

        public static final int animation_popupwindow_topIn_topOut = 2131624440;

        public static final int animation_topIn_topOut = 2131624441;

        /**
         * common_button_style_1 at 2131624445 follows animation_topIn_topOut at 2131624441, so
         * 2131624442 to 2131624444 are unused here.
         */
        public static final int common_button_style_1 = 2131624445;

        public static final int common_dialog = 2131624446;

        public static final int common_dialog_bt_style = 2131624447;

        public static final int common_dialog_message_style = 2131624448;

        public static final int common_dialog_message_title_style = 2131624449;

        /**
         * dialog_action is 2131624451, one past a single unused number, 2131624450, after
         * common_dialog_message_title_style.
         */
        public static final int dialog_action = 2131624451;

        public static final int dialog_message = 2131624452;

        public static final int dialog_negative_action = 2131624453;

        public static final int dialog_title = 2131624454;

        /**
         * loading_dialog at 2131624468 comes after a hole of thirteen numbers, 2131624455 through
         * 2131624467, following dialog_title.
         */
        public static final int loading_dialog = 2131624468;

        public static final int mmalertdialog = 2131624471;

        public static final int navigation_bar_title = 2131624472;

        public static final int pull_to_refresh_tips_text_style = 2131624475;

        /**
         * The name is used as it stands. The field holds 2131624480, four numbers past
         * pull_to_refresh_tips_text_style at 2131624475.
         */
        public static final int sdw_79351b = 2131624480;

        public static final int sdw_white = 2131624481;

        public static final int smoba_dialog = 2131624485;

        public static final int text_15_666666_sdw = 2131624486;

        public static final int text_15_ffffff_sdw = 2131624487;

        /**
         * transparent_dialog at 2131624492 and transprarent_dialog at 2131624493 are two separate
         * fields whose names differ by one letter. Code that reads either gets a different number,
         * so choose by exact spelling.
         */
        public static final int transparent_dialog = 2131624492;

        public static final int transprarent_dialog = 2131624493;

        public static final int wegame_dialog = 2131624496;

        /**
         * The largest value in Style, 2131624497 or 0x7f0e0231, which is 561 above the holder's
         * 0x7f0e0000 base.
         */
        public static final int windowDialogAnim = 2131624497;
    }

    /**
     * Values climb down the list from 2131558400 (0x7f0d0000) to 2131559680 (0x7f0d0500),
     * including the ones the static block assigns, so each blank field sits where its number would
     * place it. Reading any blank field here for the first time initializes StringRes and runs
     * that block; reading an inline field does not.
     */
    public static final class StringRes {
        /**
         * The lowest value in StringRes, 2131558400, which is exactly 0x7f0d0000. The next field
         * starts at 2131558402, so 2131558401 has no name here.
         */
        public static final int _has_no_data_ = 2131558400;
        /**
         * The abc_ entries take 2131558402 through 2131558430: 29 fields and 29 consecutive
         * values, in the same order as they are declared.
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
        /**
         * about_protocal at 2131558433 leaves 2131558431 and 2131558432 without a field after
         * abc_toolbar_collapse_description.
         */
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
        /**
         * A bt_cancel field also exists in Id, with 0x7f09019e. StringRes.bt_cancel is 2131558530,
         * and the qualifying holder, not the simple name, decides which number is read.
         */
        public static final int bt_cancel = 2131558530;
        public static final int bt_goto_strategy = 2131558533;
        public static final int button_allow = 2131558537;
        public static final int button_deny = 2131558538;
        public static final int button_exit = 2131558539;
        public static final int button_retry = 2131558540;
        public static final int can_not_share_multiple_image = 2131558542;
        /**
         * cancel (2131558543) and bt_cancel (2131558530) are separate fields with different
         * numbers, even though both names end in cancel.
         */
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
         * A blank final. The static block below gives it 2131558616, which falls between
         * common_add_game_activity at 2131558614 and common_several_hour_ago at 2131558620.
         * Because it is not a constant variable, it cannot be a switch case label or an annotation
         * element value, and callers read its value at run time.
         */
        public static final int common_network_error_string;
        /**
         * Three numbers, 2131558617 to 2131558619, have no field between
         * common_network_error_string's 2131558616 and this entry's 2131558620.
         */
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
        /**
         * The five entry_name_ fields use 2131558685 through 2131558689, one after another in
         * declaration order.
         */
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
        /**
         * Layout2 and Drawable2 also declare a field named loading, with 0x7f0b042a and
         * 2131232497. A single-static-import of two same-named fields fails to compile, and
         * on-demand static imports of two holders make a bare loading ambiguous, so qualify it
         * with the holder.
         */
        public static final int loading = 2131558886;
        public static final int loading_battle_list = 2131558887;
        public static final int loading_bullets_prompt = 2131558888;
        public static final int loading_prompt = 2131558892;
        /**
         * The map_btn_ fields from here are blank finals, filled with 2131558919 to 2131558923 in
         * the static block, in the same order as declared. Code that switches on a view's value
         * must test them with if or else, because case labels only accept constants.
         */
        public static final int map_btn_delete;
        public static final int map_btn_pause;
        public static final int map_btn_restart;
        public static final int map_btn_start;
        public static final int map_btn_update;
        /**
         * The map_dialog_ blank finals receive 2131558924 through 2131558935 in the static block,
         * twelve consecutive numbers directly after the map_btn_ ones.
         */
        public static final int map_dialog_delete_content;
        public static final int map_dialog_delete_go;
        public static final int map_dialog_delete_no;
        public static final int map_dialog_go_mobiledata;
        public static final int map_dialog_go_offline;
        public static final int map_dialog_go_wifi;
        /**
         * map_dialog_no and map_dialog_no_short are distinct blank finals set to 2131558930 and
         * 2131558931, so each reads its own number.
         */
        public static final int map_dialog_no;
        public static final int map_dialog_no_short;
        public static final int map_dialog_title;
        public static final int map_dialog_use_mobiledata;
        public static final int map_dialog_use_offline;
        public static final int map_dialog_use_wifi;
        /**
         * An inline constant again: map_dis carries 2131558936, one above map_dialog_use_wifi's
         * 2131558935. Callers copy it at compile time, so reading it does not initialize
         * StringRes, unlike a read of map_dialog_use_wifi.
         */
        public static final int map_dis = 2131558936;
        public static final int map_dis_begin = 2131558937;
        public static final int map_dis_begin_des = 2131558938;
        public static final int map_dis_car = 2131558939;
        public static final int map_dis_end_car_time = 2131558940;
        public static final int map_dis_end_des = 2131558941;
        public static final int map_dis_end_run_time = 2131558942;
        public static final int map_dis_run = 2131558943;
        /**
         * The map_download_ entries mix inline and blank fields: auto at 2131558944 and auto_desc
         * at 945 are inline, loading at 947 is blank, and name at 948 is inline, so the values
         * stay consecutive across both kinds.
         */
        public static final int map_download_auto = 2131558944;
        public static final int map_download_auto_desc = 2131558945;
        public static final int map_download_load = 2131558946;
        /**
         * The static block sets this to 2131558947, which fits between map_download_load at
         * 2131558946 and map_download_name at 2131558948.
         */
        public static final int map_download_loading;
        public static final int map_download_name = 2131558948;
        public static final int map_download_ok = 2131558949;
        /**
         * Set to 2131558950 in the static block, one above the inline map_download_ok at
         * 2131558949.
         */
        public static final int map_download_title;
        /**
         * Set to 2131558951, directly below the inline map_land at 2131558952, so the blank and
         * inline fields here form one unbroken sequence.
         */
        public static final int map_guide_title;
        /**
         * The map_land_ fields are inline constants from 2131558952 to 2131558955, and the blank
         * map_line_begin continues at 2131558956.
         */
        public static final int map_land = 2131558952;
        public static final int map_land_green = 2131558953;
        public static final int map_land_other = 2131558954;
        public static final int map_land_purple = 2131558955;
        /**
         * Filled with 2131558956 and 2131558957 in the static block for begin and end.
         * map_main_title continues inline at 2131558958.
         */
        public static final int map_line_begin;
        public static final int map_line_end;
        public static final int map_main_title = 2131558958;
        /**
         * The five map_menu_ entries are inline, at 2131558959 through 2131558963.
         */
        public static final int map_menu_cancel = 2131558959;
        public static final int map_menu_desc = 2131558960;
        public static final int map_menu_offline = 2131558961;
        public static final int map_menu_refresh = 2131558962;
        public static final int map_menu_share = 2131558963;
        /**
         * The two map_plane_ blank finals get 2131558964 and 2131558965, the highest map_ values
         * in this holder.
         */
        public static final int map_plane_begin;
        public static final int map_plane_end;
        /**
         * msg_amount_limit is 2131559033, so the 67 numbers from 2131558966 to 2131559032 have no
         * field after map_plane_end.
         */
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
        /**
         * opreate_failed (2131559094) and operate_success (2131559093) are separate fields. Each
         * name is read exactly as spelled.
         */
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
        /**
         * The permission_ entries occupy 2131559115 through 2131559130: sixteen fields, sixteen
         * consecutive values.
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
         * please_choose_prompt at 2131559225 follows a hole of 94 numbers after
         * permission_title_text's 2131559130, the widest gap in this holder.
         */
        public static final int please_choose_prompt = 2131559225;
        public static final int progress_in = 2131559289;
        /**
         * The pubg_ entries use 2131559290 to 2131559319, thirty consecutive values, one per
         * declaration.
         */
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
        /**
         * Layout2 declares a pull_to_refresh too, 0x7f0b04cf. This one is 2131559320 and begins
         * seven consecutive pull_to_refresh values ending at 2131559326.
         */
        public static final int pull_to_refresh = 2131559320;
        public static final int pull_to_refresh_from_bottom_pull_label = 2131559321;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 2131559322;
        public static final int pull_to_refresh_from_bottom_release_label = 2131559323;
        public static final int pull_to_refresh_pull_label = 2131559324;
        public static final int pull_to_refresh_refreshing_label = 2131559325;
        public static final int pull_to_refresh_release_label = 2131559326;
        /**
         * The rank_ entries take 2131559329 through 2131559351, 23 fields without a hole.
         */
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
        /**
         * Within the total_ group, 2131559598, 2131559601 and 2131559602 have no field. The
         * declared values are 596, 597, 599, 600 and 603.
         */
        public static final int total_battle_count = 2131559596;
        public static final int total_battle_duration = 2131559597;
        public static final int total_chicken_eaten_count = 2131559599;
        public static final int total_kill_count = 2131559600;
        public static final int total_top_ten_count = 2131559603;
        public static final int un_subscribe = 2131559606;
        public static final int un_subscribe_success = 2131559607;
        public static final int unknown_error_wording = 2131559612;
        public static final int user_level_tip = 2131559615;
        /**
         * Declared before wording_average_damage and numbered below it, 2131559647 against
         * 2131559648, because upper-case 'K' (75) sorts before lower-case 'd' (100).
         */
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
        /**
         * The highest value in StringRes, 2131559680 or 0x7f0d0500, which is 1280 above the
         * holder's lowest entry.
         */
        public static final int wording_zone_ranking = 2131559680;

        // Assigned here rather than inline so that these ids are not compile-time constants.
        static {
            // Each blank final above must be assigned exactly once in this block. Leaving one out,
            // or assigning one a second time, stops compilation, so a new blank field needs a
            // matching line here.
            common_network_error_string = 2131558616;
            // These assignments run once, when StringRes is initialized, for example on the first
            // read of map_btn_delete. Since callers read the value at run time, a changed number
            // here reaches them without rebuilding them, unlike the inline fields above.
            map_btn_delete = 2131558919;
            map_btn_pause = 2131558920;
            map_btn_restart = 2131558921;
            map_btn_start = 2131558922;
            map_btn_update = 2131558923;
            // Each assignment stores a literal and reads no other field, so the statements in this
            // block can be reordered freely without changing any result.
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
            // 2131558947 slots between the inline map_download_load and map_download_name, keeping
            // the holder's values rising down the declaration list.
            map_download_loading = 2131558947;
            map_download_title = 2131558950;
            map_guide_title = 2131558951;
            // map_line_begin and map_line_end get neighbouring numbers, 2131558956 and 2131558957,
            // directly after the inline map_land_purple at 2131558955.
            map_line_begin = 2131558956;
            map_line_end = 2131558957;
            map_plane_begin = 2131558964;
            // The last assignment in this block and the largest map_ value, 2131558965. No blank
            // field in StringRes is left without a value once this block completes.
            map_plane_end = 2131558965;
        }
    }


    /**
     * Every field is a hex literal with an inline value, from 0x7f0b0000 (2131427328) to
     * 0x7f0b058f (2131428751), and there is no static block, so reading a field never initializes
     * Layout2. The modifier order static public final means the same as public static final.
     */
    static public final class Layout2 {
        /**
         * 0x7f0b0000 and the decimal 2131427328 are the same int, so hex and decimal literals can
         * be mixed freely. Literals starting 0x7f are positive, while one with the top bit set,
         * such as 0x80000000, would be negative.
         */
        public static final int _tab_layout_ = 0x7f0b0000;
        /**
         * The abc_ layouts take 0x7f0b0001 through 0x7f0b001a: 26 fields and 26 consecutive
         * values.
         */
        public static final int abc_action_bar_title_item = 0x7f0b0001;
        public static final int abc_action_bar_up_container = 0x7f0b0002;
        public static final int abc_action_menu_item_layout = 0x7f0b0003;
        public static final int abc_action_menu_layout = 0x7f0b0004;
        public static final int abc_action_mode_bar = 0x7f0b0005;
        public static final int abc_action_mode_close_item_material = 0x7f0b0006;
        public static final int abc_activity_chooser_view = 0x7f0b0007;
        public static final int abc_activity_chooser_view_list_item = 0x7f0b0008;
        public static final int abc_alert_dialog_button_bar_material = 0x7f0b0009;
        public static final int abc_alert_dialog_material = 0x7f0b000a;
        public static final int abc_alert_dialog_title_material = 0x7f0b000b;
        public static final int abc_dialog_title_material = 0x7f0b000c;
        public static final int abc_expanded_menu_layout = 0x7f0b000d;
        public static final int abc_list_menu_item_checkbox = 0x7f0b000e;
        public static final int abc_list_menu_item_icon = 0x7f0b000f;
        public static final int abc_list_menu_item_layout = 0x7f0b0010;
        public static final int abc_list_menu_item_radio = 0x7f0b0011;
        public static final int abc_popup_menu_header_item_layout = 0x7f0b0012;
        public static final int abc_popup_menu_item_layout = 0x7f0b0013;
        public static final int abc_screen_content_include = 0x7f0b0014;
        public static final int abc_screen_simple = 0x7f0b0015;
        public static final int abc_screen_simple_overlay_action_mode = 0x7f0b0016;
        public static final int abc_screen_toolbar = 0x7f0b0017;
        public static final int abc_search_dropdown_item_icons_2line = 0x7f0b0018;
        public static final int abc_search_view = 0x7f0b0019;
        public static final int abc_select_dialog_material = 0x7f0b001a;
        /**
         * activity_base is 0x7f0b0035, so the 26 numbers 0x7f0b001b to 0x7f0b0034 have no field
         * after abc_select_dialog_material.
         */
        public static final int activity_base = 0x7f0b0035;
        public static final int activity_content = 0x7f0b0045;
        public static final int activity_find_game_user = 0x7f0b004a;
        public static final int activity_fragment_container = 0x7f0b004b;
        public static final int activity_fragment_container_layout = 0x7f0b004c;
        public static final int activity_image_gallery = 0x7f0b0052;
        /**
         * activity_map_download, activity_map_guide and activity_map_main hold three consecutive
         * values, 0x5c, 0x5d and 0x5e in the low half.
         */
        public static final int activity_map_download = 0x7f0b005c;
        public static final int activity_map_guide = 0x7f0b005d;
        public static final int activity_map_main = 0x7f0b005e;
        public static final int activity_overview_battle = 0x7f0b0078;
        public static final int activity_pubg_battle_detail = 0x7f0b0087;
        public static final int activity_pubg_battle_main = 0x7f0b0088;
        public static final int activity_pubg_overview_detail = 0x7f0b0089;
        public static final int activity_pubg_rank = 0x7f0b008b;
        public static final int activity_root = 0x7f0b0096;
        public static final int bottom_dialog_item = 0x7f0b00c9;
        public static final int bottom_dialog_layout = 0x7f0b00ca;
        public static final int center_text_toast_layout = 0x7f0b00ce;
        public static final int cf_com_nickname_view = 0x7f0b00d0;
        public static final int cf_common_left_nickname_view = 0x7f0b00d1;
        public static final int cf_common_role_desc = 0x7f0b00d2;
        public static final int chat_action_layout = 0x7f0b00dd;
        public static final int chat_emoji_layout = 0x7f0b00e7;
        public static final int chat_left_nickname_view = 0x7f0b00f1;
        public static final int chat_right_nickname_view = 0x7f0b0102;
        public static final int check_float_window_fail = 0x7f0b011b;
        public static final int comment_text_layout = 0x7f0b0141;
        /**
         * Id also has a common_avatar_view, 0x7f090390. This one is 0x7f0b0149 (2131427657), so
         * the two never match, and the holder name must be written to get the intended one.
         */
        public static final int common_avatar_view = 0x7f0b0149;
        public static final int common_empty_view = 0x7f0b014d;
        public static final int common_extra_desc = 0x7f0b014e;
        public static final int common_left_nickname_view = 0x7f0b015a;
        public static final int common_left_view = 0x7f0b015b;
        public static final int common_role_desc = 0x7f0b015f;
        public static final int crop_image = 0x7f0b0177;
        public static final int default_dialog_layout = 0x7f0b017c;
        /**
         * The design_ layouts run from 0x7f0b017e to 0x7f0b018b without a hole, fourteen
         * consecutive values.
         */
        public static final int design_bottom_navigation_item = 0x7f0b017e;
        public static final int design_bottom_sheet_dialog = 0x7f0b017f;
        public static final int design_layout_snackbar = 0x7f0b0180;
        public static final int design_layout_snackbar_include = 0x7f0b0181;
        public static final int design_layout_tab_icon = 0x7f0b0182;
        public static final int design_layout_tab_text = 0x7f0b0183;
        public static final int design_menu_item_action_area = 0x7f0b0184;
        public static final int design_navigation_item = 0x7f0b0185;
        public static final int design_navigation_item_header = 0x7f0b0186;
        public static final int design_navigation_item_separator = 0x7f0b0187;
        public static final int design_navigation_item_subheader = 0x7f0b0188;
        public static final int design_navigation_menu = 0x7f0b0189;
        public static final int design_navigation_menu_item = 0x7f0b018a;
        public static final int design_text_input_password_icon = 0x7f0b018b;
        /**
         * StringRes also declares detect_float_window, with 2131558659. This field is 0x7f0b018c,
         * which is 2131427724 in decimal.
         */
        public static final int detect_float_window = 0x7f0b018c;
        public static final int dialog_customview_layout = 0x7f0b0193;
        public static final int dialog_full_screen_bg_layout = 0x7f0b0198;
        public static final int dialog_item_layout = 0x7f0b019d;
        public static final int dialog_item_layout_two = 0x7f0b019e;
        public static final int dialog_loading = 0x7f0b01a1;
        /**
         * dialog_map_menu is 0x7f0b01a2, one past dialog_loading at 0x7f0b01a1. Both are inline
         * constants, so they may serve as switch case labels.
         */
        public static final int dialog_map_menu = 0x7f0b01a2;
        public static final int dialog_normal_layout = 0x7f0b01a5;
        public static final int dialog_progress = 0x7f0b01aa;
        public static final int dialog_start_permission_tip = 0x7f0b01b0;
        public static final int dialog_tips_layout = 0x7f0b01b1;
        public static final int download_notification = 0x7f0b01d5;
        public static final int float_header_pull_refresh_placeholder = 0x7f0b0214;
        public static final int fragment_emoji = 0x7f0b0232;
        public static final int fragment_empty = 0x7f0b0233;
        public static final int fragment_floating_header_multi_page = 0x7f0b0234;
        public static final int fragment_main_content = 0x7f0b024b;
        public static final int fragment_overview_battle = 0x7f0b025a;
        public static final int fragment_pubg_battle_main = 0x7f0b0266;
        public static final int fragment_rank_friend_list = 0x7f0b0269;
        public static final int fragment_rank_global_list = 0x7f0b026a;
        public static final int header_image_layout = 0x7f0b0297;
        public static final int image_folder_item = 0x7f0b02b3;
        public static final int image_folder_popupview = 0x7f0b02b4;
        public static final int image_select_camera_item = 0x7f0b02b7;
        public static final int image_select_layout = 0x7f0b02b8;
        public static final int image_select_left_time_item = 0x7f0b02b9;
        public static final int image_select_normal_empty_item = 0x7f0b02ba;
        public static final int image_select_normal_item = 0x7f0b02bb;
        public static final int image_select_right_empty_item = 0x7f0b02bc;
        public static final int img_toast_layout = 0x7f0b02bd;
        public static final int item_emoji = 0x7f0b02e7;
        public static final int layout_ability_card_line_view = 0x7f0b0339;
        public static final int layout_ability_item = 0x7f0b033a;
        public static final int layout_ability_item_container = 0x7f0b033b;
        public static final int layout_battle_detail_stat_item = 0x7f0b0340;
        public static final int layout_battle_detail_stat_item_with_icon = 0x7f0b0341;
        public static final int layout_battle_detail_stat_item_without_icon = 0x7f0b0342;
        public static final int layout_battle_item = 0x7f0b0343;
        public static final int layout_battle_navigation_bar = 0x7f0b0344;
        public static final int layout_battle_overview_tabview_group = 0x7f0b0348;
        public static final int layout_battle_overview_tabviewgroup_content = 0x7f0b0349;
        public static final int layout_common_tab = 0x7f0b0359;
        public static final int layout_dialog_normal = 0x7f0b035b;
        public static final int layout_filter_button_line_container = 0x7f0b036b;
        public static final int layout_filter_window = 0x7f0b036c;
        public static final int layout_filter_window_line_view = 0x7f0b036d;
        public static final int layout_filter_window_section_view = 0x7f0b036e;
        public static final int layout_floating_header_container = 0x7f0b036f;
        public static final int layout_horizontal_linearlayout_view_adapter = 0x7f0b037a;
        public static final int layout_horrizontal_node = 0x7f0b037b;
        public static final int layout_image_gallery_item = 0x7f0b037c;
        public static final int layout_list_view_header_container = 0x7f0b037e;
        /**
         * The four layout_map_ entries hold 0x7f0b037f through 0x7f0b0382 in declaration order.
         */
        public static final int layout_map_dis = 0x7f0b037f;
        public static final int layout_map_guide_item = 0x7f0b0380;
        public static final int layout_map_item = 0x7f0b0381;
        public static final int layout_map_main = 0x7f0b0382;
        public static final int layout_navigation_bar = 0x7f0b0384;
        public static final int layout_overview_ability_card = 0x7f0b0389;
        public static final int layout_overview_main_card = 0x7f0b038a;
        public static final int layout_overview_main_stat_item = 0x7f0b038b;
        public static final int layout_pubg_basic_overview_data = 0x7f0b0399;
        public static final int layout_pubg_basic_stat = 0x7f0b039a;
        public static final int layout_pubg_battle_detail_common = 0x7f0b039b;
        public static final int layout_pubg_battle_detail_share = 0x7f0b039c;
        public static final int layout_pubg_battle_empty_header = 0x7f0b039d;
        public static final int layout_pubg_battle_list_header = 0x7f0b039e;
        public static final int layout_pubg_login_entry = 0x7f0b039f;
        public static final int layout_pubg_mini_entry_panel = 0x7f0b03a0;
        public static final int layout_pubg_normal_entry_panel = 0x7f0b03a1;
        public static final int layout_pubg_normal_entry_panel_global = 0x7f0b03a2;
        public static final int layout_pubg_stat_item = 0x7f0b03a3;
        public static final int layout_pubg_tab = 0x7f0b03a4;
        public static final int layout_rank_friend_column = 0x7f0b03a7;
        public static final int layout_rank_global_column = 0x7f0b03a8;
        public static final int layout_rank_item = 0x7f0b03a9;
        public static final int layout_rank_no_friend = 0x7f0b03aa;
        public static final int layout_rank_no_login = 0x7f0b03ab;
        public static final int layout_rank_no_stream = 0x7f0b03ac;
        public static final int layout_rank_self_item = 0x7f0b03ad;
        public static final int layout_section_view = 0x7f0b03c0;
        public static final int layout_session_avatar = 0x7f0b03c3;
        public static final int layout_slide_view_pager = 0x7f0b03ca;
        public static final int layout_slide_view_pager_container = 0x7f0b03cb;
        public static final int layout_top_bar_filter = 0x7f0b03d8;
        public static final int layout_vertical_linearlayout_view_adapter = 0x7f0b03da;
        public static final int layout_view_stub = 0x7f0b03dc;
        public static final int layout_zero_height_item = 0x7f0b03de;
        public static final int list_item_search_history = 0x7f0b03fa;
        public static final int listitem_pubg_recent_battle = 0x7f0b03ff;
        public static final int listitem_trivial_empty_item = 0x7f0b0402;
        public static final int load_exception = 0x7f0b0429;
        /**
         * 0x7f0b042a, or 2131428394 in decimal, is far from StringRes.loading at 2131558886 and
         * Drawable2.loading at 2131232497. The same simple name in three holders gives three
         * different numbers.
         */
        public static final int loading = 0x7f0b042a;
        public static final int loading_foot = 0x7f0b042b;
        public static final int loading_for_bgpageview = 0x7f0b042c;
        public static final int moment_tip_view = 0x7f0b0452;
        public static final int multi_image_selector_layout = 0x7f0b0456;
        public static final int nothing_page = 0x7f0b0484;
        /**
         * 0x7f0b0487 has no field. It falls between notification_action_tombstone at 0x486 and
         * notification_media_action at 0x488 in the low half.
         */
        public static final int notification_action = 0x7f0b0485;
        public static final int notification_action_tombstone = 0x7f0b0486;
        public static final int notification_media_action = 0x7f0b0488;
        public static final int notification_media_cancel_action = 0x7f0b0489;
        /**
         * The notification_template_ entries fill 0x7f0b048a to 0x7f0b0494, eleven consecutive
         * values.
         */
        public static final int notification_template_big_media = 0x7f0b048a;
        public static final int notification_template_big_media_custom = 0x7f0b048b;
        public static final int notification_template_big_media_narrow = 0x7f0b048c;
        public static final int notification_template_big_media_narrow_custom = 0x7f0b048d;
        public static final int notification_template_custom_big = 0x7f0b048e;
        public static final int notification_template_icon_group = 0x7f0b048f;
        public static final int notification_template_lines_media = 0x7f0b0490;
        public static final int notification_template_media = 0x7f0b0491;
        public static final int notification_template_media_custom = 0x7f0b0492;
        public static final int notification_template_part_chronometer = 0x7f0b0493;
        public static final int notification_template_part_time = 0x7f0b0494;
        public static final int old_title_bart_layout = 0x7f0b049f;
        public static final int photo_choose_layout = 0x7f0b04af;
        public static final int photo_view = 0x7f0b04b4;
        public static final int pop_single_function_layout = 0x7f0b04bf;
        /**
         * Same simple name as StringRes.pull_to_refresh, but this field is 0x7f0b04cf, or
         * 2131428559.
         */
        public static final int pull_to_refresh = 0x7f0b04cf;
        public static final int pull_to_refresh_header_horizontal = 0x7f0b04d0;
        public static final int pull_to_refresh_header_vertical = 0x7f0b04d1;
        public static final int select_dialog_item_material = 0x7f0b0503;
        public static final int select_dialog_multichoice_material = 0x7f0b0504;
        public static final int select_dialog_singlechoice_material = 0x7f0b0505;
        public static final int status_bar_placeholder = 0x7f0b0547;
        public static final int support_simple_spinner_dropdown_item = 0x7f0b0557;
        public static final int swipe_refresh_tips = 0x7f0b0559;
        public static final int swipeback_layout = 0x7f0b055a;
        public static final int title_bar_custom_view = 0x7f0b0561;
        public static final int title_gradient_bg_layout = 0x7f0b0564;
        public static final int title_nav_menu = 0x7f0b0565;
        public static final int toast_container = 0x7f0b0566;
        public static final int toolbar_layout = 0x7f0b0568;
        public static final int tooltip = 0x7f0b056b;
        public static final int view_stub = 0x7f0b0583;
        public static final int vip_toast_layout = 0x7f0b0586;
        public static final int wg_pull_to_refresh_header_vertical = 0x7f0b058e;
        /**
         * The largest layout value, 0x7f0b058f, which is 1423 above 0x7f0b0000.
         */
        public static final int wgdialog_normal_layout = 0x7f0b058f;
    }

    /**
     * Values range from 0x7f090011 (2131296273) to 2131301186 (0x7f091342). The hex literals end
     * at divider4, and decimal literals follow, but the int values are the same either way. Some
     * fields are blank finals filled by the static block, so the first read of one of those
     * initializes Id.
     */
    static public final class Id {
        /**
         * Two leading and two trailing underscores, unlike Layout2._tab_layout_, which has one of
         * each. They are different identifiers in different holders, 0x7f090011 here against
         * 0x7f0b0000.
         */
        public static final int __tab_layout__ = 0x7f090011;
        public static final int _common_adapter_view_holder_tag_ = 0x7f090012;
        public static final int _fragment_container_ = 0x7f090013;
        public static final int _item_position_tag_ = 0x7f090014;
        public static final int _item_view_type_tag_ = 0x7f090015;
        public static final int _list_view_ = 0x7f090016;
        public static final int _placeholder_view_ = 0x7f090017;
        public static final int _slide_bottom_dark_bar_view_ = 0x7f090018;
        public static final int _slide_inner_container_view_ = 0x7f090019;
        public static final int _slide_page_view_holder_tag_ = 0x7f09001a;
        public static final int _slide_pager_indicator_view_ = 0x7f09001b;
        public static final int _slide_viewpager_view_ = 0x7f09001c;
        public static final int _view_adapter_view_holder_tag_ = 0x7f09001d;
        public static final int _view_stub_ = 0x7f09001e;
        /**
         * action0 is 0x7f090042, so the 35 numbers 0x7f09001f through 0x7f090041 have no field
         * after _view_stub_ at 0x7f09001e.
         */
        public static final int action0 = 0x7f090042;
        public static final int actionView = 0x7f090043;
        public static final int action_bar = 0x7f090044;
        public static final int action_bar_activity_content = 0x7f090045;
        public static final int action_bar_container = 0x7f090047;
        public static final int action_bar_root = 0x7f090048;
        public static final int action_bar_spinner = 0x7f090049;
        public static final int action_bar_subtitle = 0x7f09004a;
        public static final int action_bar_title = 0x7f09004b;
        public static final int action_container = 0x7f09004c;
        public static final int action_context_bar = 0x7f09004d;
        public static final int action_divider = 0x7f09004e;
        public static final int action_image = 0x7f09004f;
        public static final int action_menu_divider = 0x7f090050;
        public static final int action_menu_presenter = 0x7f090051;
        public static final int action_mode_bar = 0x7f090052;
        public static final int action_mode_bar_stub = 0x7f090053;
        public static final int action_mode_close_button = 0x7f090054;
        public static final int action_negative = 0x7f090056;
        public static final int action_ok = 0x7f090057;
        public static final int action_positive = 0x7f090058;
        public static final int action_text = 0x7f09005a;
        public static final int actions = 0x7f09005d;
        public static final int activity = 0x7f090065;
        public static final int activity_chooser_view_content = 0x7f090067;
        public static final int add = 0x7f09007a;
        public static final int alertTitle = 0x7f0900a3;
        public static final int all = 0x7f0900a4;
        public static final int always = 0x7f0900a9;
        public static final int app = 0x7f0900bb;
        public static final int app_icon = 0x7f0900bc;
        public static final int area_ranking_tv = 0x7f0900ce;
        public static final int arrow = 0x7f0900d5;
        public static final int async = 0x7f0900e0;
        public static final int auto = 0x7f0900ec;
        public static final int avatar = 0x7f0900f4;
        public static final int avatar_border = 0x7f0900f8;
        public static final int avatar_relationType = 0x7f090102;
        public static final int avatar_teamType = 0x7f090103;
        public static final int average_damage_tv = 0x7f090108;
        public static final int average_kd_tv = 0x7f090109;
        public static final int average_kill_tv = 0x7f09010a;
        public static final int back = 0x7f09010b;
        public static final int back_index = 0x7f09010e;
        public static final int base_activity_container_view = 0x7f09011f;
        public static final int base_activity_root_layout = 0x7f090120;
        public static final int base_activity_show_slider = 0x7f090121;
        public static final int basic = 0x7f090124;
        public static final int battle_num_tv = 0x7f09013b;
        public static final int battle_type_tv = 0x7f09014a;
        public static final int beginning = 0x7f09014e;
        public static final int blocking = 0x7f090167;
        public static final int bn_confirm_selection = 0x7f09016a;
        public static final int bn_left_option = 0x7f09016b;
        public static final int bn_middle_option = 0x7f09016c;
        public static final int bn_reset_selection = 0x7f09016d;
        public static final int bn_right_option = 0x7f09016e;
        public static final int bottom = 0x7f090177;
        public static final int bottom_bar = 0x7f09017a;
        public static final int bottom_dialog_cancel = 0x7f09017c;
        public static final int bottom_dialog_title = 0x7f09017d;
        public static final int bottom_dialog_top_container = 0x7f09017e;
        public static final int bottom_divider = 0x7f09017f;
        public static final int bottom_menu = 0x7f09018a;
        /**
         * Shares its name with StringRes.bt_cancel at 2131558530. This one is 0x7f09019e, or
         * 2131296670 in decimal.
         */
        public static final int bt_cancel = 0x7f09019e;
        public static final int bt_strategy = 0x7f0901a6;
        public static final int btn_known = 0x7f0901c1;
        /**
         * The btn_map_ fields are blank finals. The static block gives them 2131296710 to
         * 2131296714, which are 0x7f0901c6 to 0x7f0901ca and fall between btn_known at 0x7f0901c1
         * and buttonPanel at 0x7f0901e7.
         */
        public static final int btn_map_cancel;
        public static final int btn_map_desc;
        public static final int btn_map_offline;
        public static final int btn_map_refresh;
        public static final int btn_map_share;
        /**
         * buttonPanel at 0x7f0901e7 (2131296743) is 29 above the last btn_map_ value, 2131296714.
         */
        public static final int buttonPanel = 0x7f0901e7;
        public static final int cancel_action = 0x7f090214;
        public static final int cancel_download = 0x7f090216;
        public static final int card_container = 0x7f09021b;
        public static final int category_btn = 0x7f090220;
        public static final int center = 0x7f090237;
        public static final int cf_common_role_desc_includeview = 0x7f09023d;
        public static final int chains = 0x7f09027c;
        public static final int chat_emoji_dice = 0x7f090299;
        public static final int checkbox = 0x7f0902d6;
        public static final int checkmark = 0x7f0902d8;
        public static final int choose_container = 0x7f0902dc;
        public static final int chronometer = 0x7f0902de;
        public static final int clamp = 0x7f09031a;
        public static final int clear_history_tv = 0x7f090326;
        public static final int click_remove = 0x7f090329;
        public static final int clip_image_layout = 0x7f09032c;
        public static final int clip_image_ok_btn = 0x7f09032d;
        public static final int close = 0x7f090333;
        public static final int collapseActionView = 0x7f090355;
        public static final int com_avatar_click = 0x7f09035c;
        public static final int commit = 0x7f09038e;
        public static final int common_avatar_view = 0x7f090390;
        public static final int common_extra_desc = 0x7f090393;
        public static final int common_nickname_view = 0x7f090399;
        /**
         * Layout2.common_role_desc is 0x7f0b015f. This view id is 0x7f09039d, and neither can
         * stand in for the other.
         */
        public static final int common_role_desc = 0x7f09039d;
        public static final int container = 0x7f0903c4;
        public static final int content = 0x7f0903c7;
        public static final int contentFrame = 0x7f0903c8;
        public static final int contentPanel = 0x7f0903c9;
        public static final int content_frame = 0x7f0903d0;
        public static final int content_id = 0x7f0903d3;
        public static final int content_layout = 0x7f0903d4;
        public static final int content_placeholder_stub = 0x7f0903d7;
        public static final int content_tip = 0x7f0903d9;
        public static final int coordinator = 0x7f0903e0;
        public static final int cover = 0x7f090416;
        public static final int custom = 0x7f090422;
        public static final int customPanel = 0x7f090423;
        public static final int custom_view_container = 0x7f090425;
        public static final int decor_content_parent = 0x7f09043b;
        public static final int default_activity_button = 0x7f09043c;
        public static final int desc_op_tv = 0x7f09044d;
        public static final int description = 0x7f090454;
        public static final int design_bottom_sheet = 0x7f090455;
        public static final int design_menu_item_action_area = 0x7f090456;
        public static final int design_menu_item_action_area_stub = 0x7f090457;
        public static final int design_menu_item_text = 0x7f090458;
        public static final int design_navigation_view = 0x7f090459;
        public static final int dialog_action_container = 0x7f09045d;
        public static final int dialog_btn_divider = 0x7f09045e;
        public static final int dialog_content = 0x7f09045f;
        public static final int dialog_item_text = 0x7f090460;
        public static final int dialog_item_text_right = 0x7f090461;
        public static final int dialog_items = 0x7f090462;
        /**
         * Style.dialog_title is 2131624454. This id is 0x7f090464, or 2131297380, in a separate
         * holder with its own range.
         */
        public static final int dialog_title = 0x7f090464;
        public static final int disableHome = 0x7f090467;
        public static final int divider = 0x7f090477;
        public static final int divider1 = 0x7f090478;
        public static final int divider2 = 0x7f090479;
        public static final int divider3 = 0x7f09047a;
        /**
         * The last hex literal in Id, 0x7f09047b or 2131297403. The next value assigned anywhere
         * in this holder is empty_view at 2131297478, 75 higher.
         */
        public static final int divider4 = 0x7f09047b;


        /**
         * Thirteen blank finals declared together. The static block gives them values such as
         * 2131297478 for empty_view, so none can appear as a switch case label or annotation
         * value.
         */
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
        /**
         * tile_view is blank and gets 2131300420 in the static block, below the inline
         * top_ten_rate_tv at 2131300508 declared right after it.
         */
        public static final int tile_view;
        /**
         * From here the literals are decimal. 2131300508 equals 0x7f09109c, within the same 0x7f09
         * upper half as the hex entries above.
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
         * Filled with 2131300576, between the inline tv_bind_text at 2131300574 and tv_card_title
         * at 2131300581.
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
         * Assigned 2131300614 in the static block, two below the inline tv_empty_prompt at
         * 2131300616.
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
         * tv_land gets 2131300707, one above the inline tv_kills at 2131300706.
         */
        public static final int tv_land;
        /**
         * tv_line, tv_line_car, tv_line_dis and tv_line_run are blank and get 2131300722 through
         * 2131300725, just under tv_loading_tips at 2131300728.
         */
        public static final int tv_line;
        public static final int tv_line_car;
        public static final int tv_line_dis;
        public static final int tv_line_run;
        public static final int tv_loading_tips = 2131300728;
        public static final int tv_login_entry = 2131300730;
        public static final int tv_message = 2131300742;
        /**
         * tv_name1 to tv_name5 are inline, 2131300754 to 2131300758, and the blank tv_name_cn
         * continues at 2131300759.
         */
        public static final int tv_name1 = 2131300754;
        public static final int tv_name2 = 2131300755;
        public static final int tv_name3 = 2131300756;
        public static final int tv_name4 = 2131300757;
        public static final int tv_name5 = 2131300758;
        /**
         * Its static-block value, 2131300759, sits between tv_name5 at 2131300758 and tv_nav_title
         * at 2131300761.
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
         * Gets 2131300965 in the static block, above tv_weapon_base_entry at 2131300959 and below
         * uniform at 2131300983.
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
        /**
         * Drawable2 has a vip_tip too, 2131234308. This view id is 2131301112.
         */
        public static final int vip_tip = 2131301112;
        public static final int vip_view = 2131301114;
        public static final int visible = 2131301115;
        public static final int webview = 2131301135;
        public static final int win_num_tv = 2131301160;
        public static final int win_rate_tv = 2131301164;
        public static final int withText = 2131301170;
        public static final int wrap = 2131301171;
        public static final int wrap_content = 2131301172;
        /**
         * The largest Id value, 2131301186, or 0x7f091342 in hex.
         */
        public static final int xnormal = 2131301186;

        static {
            // Runs on the first initialization of Id, for example the first read of
            // btn_map_cancel. Reading an inline field such as buttonPanel does not trigger it.
            btn_map_cancel = 2131296710;
            btn_map_desc = 2131296711;
            btn_map_offline = 2131296712;
            btn_map_refresh = 2131296713;
            btn_map_share = 2131296714;
            // empty_view is 0x7f0904c6 in hex, 1222 above 0x7f090000.
            empty_view = 2131297478;
            // The iv_ values are spread out, at 2131298212, 2131298281, 2131298295, 2131298311 and
            // 2131298335, so they form no sequence that code could step through.
            iv_dis = 2131298212;
            iv_icon = 2131298281;
            iv_land = 2131298295;
            iv_min = 2131298311;
            iv_plus = 2131298335;
            // The ll_ assignments are likewise uneven: 2131298702, 2131298706, 2131298722,
            // 2131298727 and 2131298734.
            ll_container = 2131298702;
            ll_dis = 2131298706;
            ll_horicontainer = 2131298722;
            ll_land = 2131298727;
            ll_line = 2131298734;
            lv_view = 2131298820;
            // 2131300420 is 0x7f091044, inside the same upper half as every other Id value.
            tile_view = 2131300420;
            tv_btn = 2131300576;
            tv_dis = 2131300614;
            tv_land = 2131300707;
            // tv_line through tv_line_run take four consecutive numbers, 2131300722 to 2131300725,
            // in the order they are declared.
            tv_line = 2131300722;
            tv_line_car = 2131300723;
            tv_line_dis = 2131300724;
            tv_line_run = 2131300725;
            tv_name_cn = 2131300759;
            // The last assignment. Once this block completes, every blank final in Id holds its
            // number, and no Id field is ever read as 0 by code outside this class.
            tv_wording = 2131300965;
        }
    }

    /**
     * Values run from 2131230726 (0x7f080006) to 2131234473 (0x7f080ea9), all inside the 0x7f08
     * upper half. The holder mixes inline constants with blank finals filled by the static block
     * at the end.
     */
    public static final class Drawable2 {
        /**
         * The abc_ drawables use 2131230726 through 2131230808: 83 fields and 83 consecutive
         * values, ending at abc_vector_test.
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
        /**
         * activity_slider_bkg is 2131230848, so the 39 numbers 2131230809 to 2131230847 have no
         * field after abc_vector_test.
         */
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
        /**
         * From c10_btn_bg_shape to c9_btn_bg_shape, ten consecutive values are used, 2131231129 to
         * 2131231138. The names sort as text, so c10 comes before c2 and c9 comes last.
         */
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
         * A blank final set to 2131231436 in the static block, between the inline
         * common_btn_drawable at 2131231435 and common_btn_no_radius_bg at 2131231437.
         */
        public static final int common_btn_gray_bkg;
        public static final int common_btn_no_radius_bg = 2131231437;
        /**
         * Set to 2131231439, after common_btn_no_radius_bg at 2131231437 and before
         * common_checkbox at 2131231440. 2131231438 has no field.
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


        /**
         * design_bottom_navigation_item_background at 2131231553 follows default_ptr_rotate at
         * 2131231536, so sixteen numbers between them are unused.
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
         * dis_nor and dis_press get 2131231591 and 2131231592, directly after dice_shake_3 at
         * 2131231590. The next inline value, double_arrow_right_grey, jumps to 2131231719.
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
         * land_nor and land_press are assigned 2131232330 and 2131232331, after killing_icon at
         * 2131232324 and before launch_page_background at 2131232334.
         */
        public static final int land_nor;
        public static final int land_press;
        public static final int launch_page_background = 2131232334;
        /**
         * line_icon receives 2131232408, one below list_click_selector at 2131232409.
         */
        public static final int line_icon;
        public static final int list_click_selector = 2131232409;
        public static final int load_click_to_load = 2131232494;
        /**
         * Layout2 and StringRes each have a loading field with a different number. This one is
         * 2131232497.
         */
        public static final int loading = 2131232497;
        public static final int loading1 = 2131232498;
        public static final int loading2 = 2131232500;
        public static final int loading_anim = 2131232502;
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
         * The four map_dis_ backgrounds are blank and get 2131232688 through 2131232691, so
         * together with map_common_bkg at 2131232687 and map_min_dis at 2131232692 they fill an
         * unbroken run.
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
         * plane_icon is assigned 2131233258, directly under play_seekbar_icon at 2131233259.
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
         * The largest Drawable2 value, 2131234473, or 0x7f080ea9.
         */
        public static final int yellow_up_arrow = 2131234473;

        static {
            // Runs when Drawable2 is first initialized. Reading one of these blank finals triggers
            // it, while reading an inline field such as common_btn_drawable does not, because that
            // value is copied into the caller at compile time.
            common_btn_gray_bkg = 2131231436;
            common_btn_yellow_bkg = 2131231439;
            // Each blank field is assigned exactly once, in no required order, since no statement
            // reads another field.
            dis_nor = 2131231591;
            dis_press = 2131231592;
            land_nor = 2131232330;
            land_press = 2131232331;
            line_icon = 2131232408;
            // These four consecutive numbers, 2131232688 to 2131232691, are read at run time, so
            // changing them here needs no rebuild of code that uses them.
            map_dis_bottom_left_bkg = 2131232688;
            map_dis_bottom_right_bkg = 2131232689;
            map_dis_top_left_bkg = 2131232690;
            map_dis_top_right_bkg = 2131232691;
            plane_icon = 2131233258;
        }
    }


	/**
	 * Values run from 0x7f060000 to 0x7f060307 (2131099648 to 2131100423). Upper-case and
	 * lower-case names are distinct Java identifiers, so C1 and c1, or C2 and c2, are separate
	 * fields with different numbers. C10, C2 and C4 are blank finals set in the static block.
	 */
	public static final class Color2
	{

		/**
		 * 0x7f060000 equals 2131099648 and is the lowest Color2 value. The blank C10 takes the
		 * next number, 0x7f060001.
		 */
		public static final int C1 = 0x7f060000;
		/**
		 * A blank final given 0x7f060001 in the static block, between C1 at 0x7f060000 and C100 at
		 * 0x7f060002. It is distinct from c10, which is 0x7f060095.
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
		 * Declared after C109 because '_' (95) sorts after '9' (57). Its value, 0x7f060010, still
		 * continues directly from C109's 0x7f06000f.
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
		/**
		 * C1_alpha_50 is 0x7f060028, one below the blank C2, whose static-block value 0x7f060029
		 * keeps the sequence unbroken.
		 */
		public static final int C1_alpha_50 = 0x7f060028;
		/**
		 * Assigned 0x7f060029 in the static block, between C1_alpha_50 at 0x28 and C20 at 0x2a.
		 * Lower-case c2 is another field, 0x7f0600b2.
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
		 * Given 0x7f060039 in the static block, between C30 at 0x38 and C5 at 0x3a. c4 is a
		 * separate field, 0x7f0600de.
		 */
		public static final int C4;
		public static final int C5 = 0x7f06003a;
		public static final int C6 = 0x7f06003b;
		public static final int C7 = 0x7f06003c;
		public static final int C8 = 0x7f06003d;
		public static final int C9 = 0x7f06003e;
		/**
		 * The lower-case names start here because upper-case letters sort first. The abc_ entries
		 * take 0x7f06003f to 0x7f060056, 24 consecutive values.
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
		 * 0x7f060057 to 0x7f060059 have no field between abc_tint_switch_track and
		 * accent_material_dark.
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
		 * black40 and black_40 are not the same. This holder has black50 at 0x74 and black_50 at
		 * 0x7e, black65 and black_65, black70 and black_70, black80 and black_80, each pair with
		 * two different numbers.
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
		 * c0 is 0x7f060092. 0x7f060091 has no field after button_material_light at 0x90.
		 */
		public static final int c0 = 0x7f060092;
		public static final int c0_alpha_20 = 0x7f060093;
		/**
		 * c1 is 0x7f060094, a different field from C1 at 0x7f060000, because Java names are
		 * case-sensitive.
		 */
		public static final int c1 = 0x7f060094;
		public static final int c10 = 0x7f060095;
		public static final int c10_alpha_10 = 0x7f060096;
		public static final int c10_alpha_20 = 0x7f060097;
		/**
		 * c11 is 0x7f060099, so 0x7f060098 has no field after c10_alpha_20.
		 */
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
		/**
		 * Distinct from the blank C2. c2 holds 0x7f0600b2 inline, while C2 is 0x7f060029.
		 */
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
		/**
		 * c3 at 0x7f0600ce leaves 0x7f0600cd unused after c2_pubg_press.
		 */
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
		/**
		 * c4 is the inline 0x7f0600de. The blank C4 is 0x7f060039, so choose the case carefully.
		 */
		public static final int c4 = 0x7f0600de;
		public static final int c40 = 0x7f0600df;
		public static final int c41 = 0x7f0600e0;
		public static final int c42 = 0x7f0600e1;
		public static final int c43 = 0x7f0600e2;
		public static final int c4_alpha_10 = 0x7f0600e3;
		public static final int c4_alpha_80 = 0x7f0600e4;
		public static final int c4_alpha_90 = 0x7f0600e5;
		public static final int c5 = 0x7f0600e6;
		/**
		 * c6 is 0x7f0600e8, and 0x7f0600e7 has no field between c5 and here.
		 */
		public static final int c6 = 0x7f0600e8;
		public static final int c6_alpha_20 = 0x7f0600e9;
		public static final int c6_alpha_50 = 0x7f0600ea;
		public static final int c7 = 0x7f0600eb;
		public static final int c8 = 0x7f0600ec;
		public static final int c9 = 0x7f0600ed;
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
		/**
		 * 0x7f0600fa has no field. This entry is 0x7f0600fb, and the one before it is 0x7f0600f9.
		 */
		public static final int c_9769ff = 0x7f0600fb;
		public static final int c_999999 = 0x7f0600fc;
		public static final int c_a9a9a9 = 0x7f0600fd;
		public static final int c_b6d9ff = 0x7f0600fe;
		public static final int c_bfbfbf = 0x7f0600ff;
		public static final int c_black_alpha_64 = 0x7f060100;
		/**
		 * 0x7f060101 and 0x7f060102 are unused between c_black_alpha_64 and this 0x7f060103.
		 */
		public static final int c_common_bg_90 = 0x7f060103;
		public static final int c_e0e0e0 = 0x7f060104;
		public static final int c_ececec = 0x7f060105;
		public static final int c_f2f2f2 = 0x7f060106;
		public static final int c_f3f0eb = 0x7f060107;
		public static final int c_f6f6f6 = 0x7f060108;
		public static final int c_fefefe = 0x7f060109;
		public static final int c_ff8a00 = 0x7f06010a;
		/**
		 * colorAccent at 0x7f06011c follows c_ff8a00 at 0x7f06010a, so seventeen numbers in
		 * between have no field.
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
		/**
		 * white is 0x7f060301, after vpi_tab_under_color at 0x7f0602fe, so 0x2ff and 0x300 are
		 * unused.
		 */
		public static final int white = 0x7f060301;
		public static final int white10 = 0x7f060302;
		public static final int white20 = 0x7f060303;
		public static final int white35 = 0x7f060304;
		public static final int white60 = 0x7f060305;
		public static final int white80 = 0x7f060306;
		/**
		 * The largest Color2 value, 0x7f060307, which is 2131100423 in decimal and 775 above C1.
		 */
		public static final int white_gray = 0x7f060307;

		/**
		 * Runs once, on the first initialization of Color2, for example when C10, C2 or C4 is
		 * first read. Reading C1 or c2 does not trigger it, since those are constants copied into
		 * the caller.
		 */
		static
		{
			// Fills the slot 0x7f060001 between C1 and C100, so the upper-case C numbers from
			// 0x7f060000 onward stay unbroken.
			C10 = 0x7f060001;
			// 0x7f060029 completes the run from C1_alpha_50 at 0x28 to C20 at 0x2a.
			C2 = 0x7f060029;
			// 0x7f060039 sits between C30 at 0x38 and C5 at 0x3a. It is the last assignment, and
			// all three blank finals of Color2 are set once this block finishes.
			C4 = 0x7f060039;
		}
	}
}
