/*
 * Contract for switching a screen into and out of choosing mode.
 */
package com.tencent.gamehelper.ui.account;

public interface ChooseModeListener {
    void setChoosing(boolean choosing);
    boolean isChoosing();
    void setSelectable(boolean selectable);
}
