package com.tencent.skin;

/** A view that restyles itself when the theme of its context changes. */
public interface SkinAware {
    void applySkin();
}
