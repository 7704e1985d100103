package com.tencent.gamehelper.base.app.res;

/**
 * Resource ids under the names that the code reads; each one is the generated R value of the same
 * resource, so it is a compile-time constant that agrees with the resource package.
 */
public final class StyleRes {
    public static final int transprarent_dialog = com.tencent.gamehelper.R.style.transprarent_dialog;
    public static final int windowDialogAnim = com.tencent.gamehelper.R.style.windowDialogAnim;
}
