package com.tencent.gamehelper.resource.module;

/**
 * Resource ids under the names that the code reads; each one is the generated R value of the same
 * resource, so it is a compile-time constant that agrees with the resource package.
 */
public final class ModuleResources {
    public static final class IdRes {
        public static final int game_switch_view = com.tencent.gamehelper.R.id.game_switch_view;
        public static final int status_bar_bg = com.tencent.gamehelper.R.id.status_bar_bg;
    }
    public static final class LayoutRes {
        public static final int activity_game_switch = com.tencent.gamehelper.R.layout.activity_game_switch;
    }
}
