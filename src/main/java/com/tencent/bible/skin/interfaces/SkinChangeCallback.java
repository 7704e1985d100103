package com.tencent.bible.skin.interfaces;

/** Told once a skin switch is done; callers implement onComplete or onSkinChanged. */
public interface SkinChangeCallback {
    default void onComplete() {
        onSkinChanged();
    }

    default void onSkinChanged() {
    }
}
