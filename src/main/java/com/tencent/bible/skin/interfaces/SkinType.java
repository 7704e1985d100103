package com.tencent.bible.skin.interfaces;

/** Where a skin comes from: BUILTIN skins are resources of the app named with the skin's suffix. */
public enum SkinType {
    BUILTIN
}
