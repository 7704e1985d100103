/*
 * Single callback that receives an int index through onPositionChanged.
 */
package com.tencent.gamehelper.ui.moment2;

public interface OnPositionChangedListener
{
    void onPositionChanged(int index);
}
