package com.tencent.bible.skin.interfaces;

/** Marks what follows the skin: views that restyle themselves and listeners of skin changes. */
public interface SkinSupportable {
}
