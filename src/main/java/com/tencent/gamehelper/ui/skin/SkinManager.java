package com.tencent.gamehelper.ui.skin;

import android.view.View;

import com.tencent.skin.SkinThemeManager;

/**
 * Skins the views of a layout. The app's skins are themes: the views of the layout's context are
 * restyled with the current theme.
 */
public class SkinManager {
    private static final SkinManager instance = new SkinManager();

    public static SkinManager getInstance() {
        return instance;
    }

    public void applySkin(int layoutId, View root) {
        SkinThemeManager.getInstance().setThemeForContext(root.getContext(), SkinThemeManager.getInstance().getThemeId());
    }
}
