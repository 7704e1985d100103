package com.tencent.bible.skin.interfaces;

/** How the skin engine starts: the skin it shows before any is chosen (null for the app's own look). */
public interface SkinConfig {
    default String getDefaultSkinName() {
        return null;
    }
}
