/*
 * Decides which environment is active. Builds that are not debuggable always report release.
 * Debuggable builds use a cached choice, which is loaded once from the preference key "_env_type_"
 * and falls back to debug when nothing is stored. setEnvType updates both the cache and the
 * preference, and only in a debuggable build.
 */
package com.tencent.gamehelper.env;

import com.tencent.bible.utils.DebugUtil;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.PrefsHelper;

public class EnvironmentManager {
    /**
     * Stays null until the first debuggable read or a successful setEnvType.
     */
    private static EnviromentType currentType;

    public static EnviromentType getEnvType() {
        EnviromentType result;
        if (!DebugUtil.isDebuggable(GameEnv.getInstance().getContext())) {
            result = EnviromentType.EnvTypeRelease;
        } else if (currentType != null) {
            result = currentType;
        } else {
            currentType = EnviromentType.EnvTypeDebug;
            // The stored value is an ordinal from EnviromentType, so reordering that enum changes
            // which environment a saved choice maps to.
            int ordinal = PrefsHelper.getDefault().getInt("_env_type_", -1);
            if (ordinal != -1) {
                currentType = EnviromentType.values()[ordinal];
            }
            result = currentType;
        }
        return result;
    }

    public static void setEnvType(EnviromentType type) {
        if (type != null && DebugUtil.isDebuggable(GameEnv.getInstance().getContext())) {
            currentType = type;
            PrefsHelper.getDefault().putInt("_env_type_", type.ordinal());
        }
    }

    public static boolean isRelease() {
        return getEnvType() == EnviromentType.EnvTypeRelease;
    }

    public static boolean isDebug() {
        return getEnvType() == EnviromentType.EnvTypeDebug;
    }

    public static boolean isNotRelease() {
        return !isRelease();
    }
}
