/*
 * Returns true at most once, and only when isCFIP holds: the first such call stores
 * CFIP_IMMERSION_VIDEO_GUIDE_IS_SHOW as true before returning, so later calls return false even if
 * the guide was never shown.
 */
package com.tencent.gamehelper.guide;

import android.content.Context;

import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.GameManager;

public class ImmersionGuideUtil {

    public static boolean shouldShowImmersionGuide(Context context) {
        if (GameManager.getInstance().isCFIP()) {
            if (!PrefsHelper.getDefault().getBoolean("CFIP_IMMERSION_VIDEO_GUIDE_IS_SHOW", false)) {
                PrefsHelper.getDefault().putBoolean("CFIP_IMMERSION_VIDEO_GUIDE_IS_SHOW", true);
                return true;
            }
        }
        return false;
    }

}
