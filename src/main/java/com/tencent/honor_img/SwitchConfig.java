package com.tencent.honor_img;

import android.content.Context;

/** The auxiliary's switches as the server settings set them; see {@link AuxiliarySwitchStore}. */
public class SwitchConfig extends AuxiliarySwitchStore {
    public static void setEnabled(Context context, String key, boolean enabled) {
        putSwitch(context, key, enabled);
    }
}
