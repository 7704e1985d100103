/*
 * Static holder that gives every caller the same UiHooks instance.
 */
package com.tencent.gamehelper.base.ui;

public class UiHooksHolder {

    private static UiHooks instance = new UiHooks();

    public static UiHooks getInstance() {
        return instance;
    }

}
