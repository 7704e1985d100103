package com.tencent.honor_img;

import android.content.Context;

/**
 * The on/off switches of the game auxiliary (for example "game_player_info", "against_skill",
 * "hero_jiadian"), kept in one preferences file so that the server settings, the app's guides and
 * the web pages read and write the same values.
 */
public class AuxiliarySwitchStore {
    static final String PREFS_NAME = "honor_img_settings";

    public static void putSwitch(Context context, String key, boolean on) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, on).apply();
    }

    public static boolean getSwitch(Context context, String key, boolean defaultValue) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }
}
