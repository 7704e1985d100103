package com.tencent.bible.skin.interfaces;

/** Says whether a skin file exists for the app, before the engine switches to it. */
public interface SkinLoader {
    boolean hasSkin(String skinFile);
}
