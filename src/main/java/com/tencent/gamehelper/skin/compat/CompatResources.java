package com.tencent.gamehelper.skin.compat;

/**
 * Resource ids under the names that the code reads; each one is the generated R value of the same
 * resource, so it is a compile-time constant that agrees with the resource package.
 */
public final class CompatResources {
    public static final class SkinThemeAttrs {
        public static final int[] SkinTheme = com.tencent.gamehelper.R.styleable.SkinTheme;
    }
}
