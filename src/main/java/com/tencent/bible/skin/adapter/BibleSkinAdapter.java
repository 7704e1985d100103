package com.tencent.bible.skin.adapter;

import com.tencent.bible.skin.interfaces.SkinConfig;

/** The framework's skin configuration: start with the app's own look. */
public class BibleSkinAdapter implements SkinConfig {
}
