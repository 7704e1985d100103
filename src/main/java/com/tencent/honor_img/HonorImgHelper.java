package com.tencent.honor_img;

import android.content.Context;

/**
 * Settings of the game auxiliary that the app learns from the server and saves for the
 * auxiliary.
 */
public class HonorImgHelper {
    /** Whether other players may invite this one to play together. */
    public static boolean canBtInvited;

    /**
     * Saves the settings held here under the given account ("" for the one of this device).
     */
    public static void saveSetting(Context context, String account) {
        context.getSharedPreferences(AuxiliarySwitchStore.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("can_bt_invited" + account, canBtInvited).apply();
    }
}
