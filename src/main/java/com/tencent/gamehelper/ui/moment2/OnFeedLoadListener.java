/*
 * Single callback with no arguments, delivered through onLoad.
 */
package com.tencent.gamehelper.ui.moment2;

public interface OnFeedLoadListener
{
    void onLoad();
}
