package com.tencent.gamehelper.ui.auxiliary;

import com.tencent.gamehelper.manager.UserConfigManager;

/**
 * The auxiliary switch "bind_startup_enable" that pages set through the script bridge. It is kept
 * under that key in the user config, where getAuxliaryPermStatus reads every auxiliary switch.
 */
public class AuxiliaryBindHelper {
    public static final String KEY_BIND_STARTUP = "bind_startup_enable";

    public static void setBindStartupEnabled(boolean enabled) {
        UserConfigManager.getInstance().putBoolean(KEY_BIND_STARTUP, enabled);
    }
}
