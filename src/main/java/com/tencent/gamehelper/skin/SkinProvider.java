package com.tencent.gamehelper.skin;

import android.text.TextUtils;

import com.tencent.bible.skin.interfaces.SkinLoader;

/**
 * The app's skins for the skin engine: the built-in ones, named "&lt;game short name&gt;.skin"
 * (GameSkinManager), whose resources the app itself holds.
 */
public class SkinProvider implements SkinLoader {

    @Override
    public boolean hasSkin(String skinFile) {
        return !TextUtils.isEmpty(skinFile) && skinFile.endsWith(".skin") && skinFile.length() > ".skin".length();
    }
}
