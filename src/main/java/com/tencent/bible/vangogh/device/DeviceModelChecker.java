/*
 * Decides once, when the class loads, whether the image feature is enabled, by comparing
 * Build.MODEL exactly against a fixed blacklist; a match turns it off for the life of the process.
 */
package com.tencent.bible.vangogh.device;

import android.os.Build;
import android.text.TextUtils;

/**
 * 检测设备，返回在何种设备上开启图片功能
 */
public class DeviceModelChecker {

    /**
     * 可疑的手机
     * <pre>
     *  型号: HTC D816t
     * </pre>
     */
    private static final String[] blacklistedModels = {
            "HTC D816t",
    };

    private static boolean enabled = true;

    static {
        if (!TextUtils.isEmpty(Build.MODEL)) {
            for (String noEnabledModel : blacklistedModels) {
                if (noEnabledModel.equals(Build.MODEL)) {
                    enabled = false;
                    break;
                }
            }
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
