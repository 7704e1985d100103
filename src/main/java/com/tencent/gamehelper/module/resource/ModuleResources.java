package com.tencent.gamehelper.module.resource;

/**
 * Resource ids under the names that the code reads; each one is the generated R value of the same
 * resource, so it is a compile-time constant that agrees with the resource package.
 */
public final class ModuleResources {
    public static final class ColorRes {
        public static final int transparent = com.tencent.gamehelper.R.color.transparent;
    }
    public static final class DimenRes {
        public static final int d0 = com.tencent.gamehelper.R.dimen.d0;
    }
    public static final class DrawableRes2 {
        public static final int cf_game_switch_cf = com.tencent.gamehelper.R.drawable.cf_game_switch_cf;
        public static final int cf_game_switch_cfhd = com.tencent.gamehelper.R.drawable.cf_game_switch_cfhd;
        public static final int cf_game_switch_cfm = com.tencent.gamehelper.R.drawable.cf_game_switch_cfm;
        public static final int cf_game_switch_closed = com.tencent.gamehelper.R.drawable.cf_game_switch_closed;
        public static final int dnf_game_switch_dnf = com.tencent.gamehelper.R.drawable.dnf_game_switch_dnf;
        public static final int dnf_game_switch_dnfm = com.tencent.gamehelper.R.drawable.dnf_game_switch_dnfm;
        public static final int game_switch_botton_bg = com.tencent.gamehelper.R.drawable.game_switch_botton_bg;
    }
}
