package com.tencent.gamehelper.resources4;

/**
 * Resource ids under the names that the code reads; each one is the generated R value of the same
 * resource, so it is a compile-time constant that agrees with the resource package.
 */
public final class ModuleResources {
    public static final class LayoutResources {
        public static final int region_marker_avatar = com.tencent.gamehelper.R.layout.region_marker_avatar;
    }
}
