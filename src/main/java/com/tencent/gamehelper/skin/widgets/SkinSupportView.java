package com.tencent.gamehelper.skin.widgets;

/**
 * Marks a view of this package that restyles itself when the skin changes.
 */
public interface SkinSupportView {
}
