package com.tencent.gamehelper.ui.theme;

/**
 * Resource ids under the names that the code reads; each one is the generated R value of the same
 * resource, so it is a compile-time constant that agrees with the resource package.
 */
public final class ThemeResources {
    public static final class Colors {
        public static final int c10 = com.tencent.gamehelper.R.color.c10;
        public static final int c2_pubg = com.tencent.gamehelper.R.color.c2_pubg;
        public static final int c4 = com.tencent.gamehelper.R.color.c4;
        public static final int c9 = com.tencent.gamehelper.R.color.c9;
    }
}
