package com.tencent.skin;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

import com.tencent.bible.skin.interfaces.SkinChangeCallback;
import com.tencent.gamehelper.skin.GameSkinManager;

/** Applies the skins of games to screens and theme attributes to views. */
public class SkinManager {
    private static final SkinManager instance = new SkinManager();

    public static SkinManager getInstance() {
        return instance;
    }

    /** Restyles the Activity's views with the current theme. */
    public static void applySkin(Activity activity) {
        if (activity != null) {
            SkinThemeManager.getInstance().setThemeForContext(activity, SkinThemeManager.getInstance().getThemeId());
        }
    }

    public static void apply(Activity activity) {
        applySkin(activity);
    }

    /** Applies the skin of the game to the Activity. */
    public static void applySkin(Activity activity, int gameId) {
        GameSkinManager.getInstance().applySkin(activity, gameId);
        applySkin(activity);
    }

    /** Switches to the game's skin, restyles the Activity and then calls back. */
    public static void applyGameSkin(final Activity activity, int gameId, final SkinChangeCallback callback) {
        GameSkinManager.getInstance().switchSkin(gameId, new SkinChangeCallback() {
            @Override
            public void onComplete() {
                applySkin(activity);
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    /** Styles the view from the theme attributes ids, and again on each theme change. */
    public void applySkin(View view, int[] ids, SkinSupportType type) {
        SkinThemeManager.getInstance().addSkinView(view, ids, type);
    }

    /** The skin package's resources, or null to read the app's own. */
    public Resources getResources() {
        return null;
    }
}
