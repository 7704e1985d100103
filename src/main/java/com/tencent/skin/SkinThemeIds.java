/*
 * Maps string marks and numeric theme IDs to resource identifiers in AppResources. themeMap
 * supplies a styleable attribute array per mark, and two parallel switch statements turn a theme
 * ID into a general theme style or an Activity theme style. Both switches list the same IDs, so an
 * ID added to only one of them gets the specific style there and the common fallback in the other.
 */
package com.tencent.skin;

import com.tencent.gamehelper.AppResources;

import java.util.HashMap;
import java.util.Map;

public class SkinThemeIds {
    /**
     * Built with double-brace initialization, which creates an anonymous HashMap subclass; only
     * the keys "app" and "HomePageActivity" exist.
     */
    private static Map<String, int[]> themeMap = new HashMap<String, int[]>(){{
        put("app", AppResources.Styleable.SkinTheme);
        put("HomePageActivity", AppResources.Styleable.HomePageActivitySkinTheme);
    }};

    /**
     * 获取默认主题全局声明属性ID
     */
    public static int[] getDefaultStyleIds() {
        // Returns the same array that getStyleIds("app") finds in themeMap.
        return AppResources.Styleable.SkinTheme;
    }

    public static int[] getStyleIds(String mark) {
        // Any mark other than the two keys, including null, yields null, so callers must handle a
        // missing array.
        return themeMap.get(mark);
    }

    /**
     * ThemeId和Style的对应关系，未知ID使用CommonTheme
     */
    public static int getThemeStyle(int themeID) {
        // Preset before the switch so any unlisted ID, such as 0 or a negative number, falls
        // through to CommonTheme.
        int theme = AppResources.ThemeIds.CommonTheme;
        switch (themeID) {
            case 10034:
                theme = AppResources.ThemeIds.PubgTheme;
                break;
            case 10012:
                theme = AppResources.ThemeIds.NzTheme;
                break;
            case 10014:
                theme = AppResources.ThemeIds.DnfTheme;
                break;
            case 20001:
                theme = AppResources.ThemeIds.SmobaTheme;
                break;
            case 10020:
                theme = AppResources.ThemeIds.XwTheme;
                break;
            case 10013:
                theme = AppResources.ThemeIds.SpeedTheme;
                break;
            case 20006:
                theme = AppResources.ThemeIds.SpeedMTheme;
                break;
            case 10002:
                theme = AppResources.ThemeIds.WuxiaTheme;
                break;
            case 10021:
                theme = AppResources.ThemeIds.X52Theme;
                break;
            case 10032:
                theme = AppResources.ThemeIds.NfsolTheme;
                break;
            case 10035:
                theme = AppResources.ThemeIds.H1z1Theme;
                break;
            // 1001 and 1006 share one style through case fall-through.
            case 1001:
            case 1006:
                theme = AppResources.ThemeIds.CfGroupTheme;
                break;
            case 1002:
                theme = AppResources.ThemeIds.Common2Theme;
                break;
            case 20004:
                theme = AppResources.ThemeIds.PgTheme;
                break;
            case 20005:
                theme = AppResources.ThemeIds.PubgmTheme;
                break;
        }
        return theme;
    }

    /**
     * getThemeStyle 对应的Activity主题，未知ID使用ActivityCommonTheme
     */
    public static int getActivityThemeStyle(int themeID) {
        // Keeps the same ID set as getThemeStyle; for example 10034 gives PubgTheme there and
        // ActivityPubgTheme here.
        int theme = AppResources.ThemeIds.ActivityCommonTheme;
        switch (themeID) {
            case 10034:
                theme = AppResources.ThemeIds.ActivityPubgTheme;
                break;
            case 10012:
                theme = AppResources.ThemeIds.ActivityNzTheme;
                break;
            case 10014:
                theme = AppResources.ThemeIds.ActivityDnfTheme;
                break;
            case 20001:
                theme = AppResources.ThemeIds.ActivitySmobaTheme;
                break;
            case 10020:
                theme = AppResources.ThemeIds.ActivityXwTheme;
                break;
            case 10013:
                theme = AppResources.ThemeIds.ActivitySpeedTheme;
                break;
            case 20006:
                theme = AppResources.ThemeIds.ActivitySpeedMTheme;
                break;
            case 10002:
                theme = AppResources.ThemeIds.ActivityWuxiaTheme;
                break;
            case 10021:
                theme = AppResources.ThemeIds.ActivityX52Theme;
                break;
            case 10032:
                theme = AppResources.ThemeIds.ActivityNfsolTheme;
                break;
            case 10035:
                theme = AppResources.ThemeIds.ActivityH1Z1Theme;
                break;
            case 1001:
            case 1006:
                theme = AppResources.ThemeIds.ActivityCFGroupTheme;
                break;
            case 1002:
                theme = AppResources.ThemeIds.ActivityCommon2Theme;
                break;
            case 20004:
                theme = AppResources.ThemeIds.ActivityPgTheme;
                break;
            case 20005:
                theme = AppResources.ThemeIds.ActivityPubgmTheme;
                break;
        }
        return theme;
    }
}
