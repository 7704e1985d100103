package com.tencent.gamehelper.base.resource;

/**
 * Resource ids under the names that the code reads; each one is the generated R value of the same
 * resource, so it is a compile-time constant that agrees with the resource package.
 */
public final class AppResources {
    public static final class StringRes {
        public static final int app_name = com.tencent.gamehelper.R.string.app_name;
    }
}
