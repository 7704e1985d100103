package com.tencent.wegame.pubg.profile;

import android.app.Activity;
import android.content.Context;

import java.util.Locale;

/**
 * Helpers of the profile screens.
 */
public class ProfileUtils {

    /** An activity that is there and not going away. */
    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * The document name for the context's language: Chinese uses the name itself, any other
     * language the name with its language code ("weapon" gives "weapon_en").
     */
    public static String getLocalizedName(Context context, String name) {
        Locale locale = context != null ? context.getResources().getConfiguration().locale : Locale.getDefault();
        String language = locale != null ? locale.getLanguage() : "";
        if (name == null || language.isEmpty() || "zh".equals(language)) {
            return name;
        }
        return name + "_" + language;
    }
}
