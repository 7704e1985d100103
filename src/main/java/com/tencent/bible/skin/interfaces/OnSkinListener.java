package com.tencent.bible.skin.interfaces;

/** Told when the skin changed; the default does nothing. */
public interface OnSkinListener extends SkinSupportable {
    default void onSkinChanged(String skinName) {
    }
}
