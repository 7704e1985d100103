/*
 * Registers a GameDataSource with SkinThemeManager whose queries read SkinThemeIds on every call:
 * default style ids, style ids by key, and a count taken from the theme style for the app context.
 */
package com.tencent.gamehelper.init;

import com.tencent.gamehelper.config.AppConfig;
import com.tencent.gamehelper.data.GameDataSource;
import com.tencent.skin.SkinThemeIds;
import com.tencent.skin.SkinThemeManager;

/**
 * 皮肤相关初始化。
 */
public class SkinInitializer {

    public static void registerSkin() {
        SkinThemeManager.getInstance().setCompatSkinConfig(new GameDataSource() {
            @Override
            public int[] getIds() {
                return SkinThemeIds.getDefaultStyleIds();
            }

            @Override
            public int[] getIdsByKey(String key) {
                return SkinThemeIds.getStyleIds(key);
            }

            @Override
            public int getCount() {
                return SkinThemeIds.getThemeStyle(AppConfig.appContext);
            }
        });
    }
}
