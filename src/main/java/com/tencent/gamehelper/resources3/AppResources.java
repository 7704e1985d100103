/*
 * Holds fixed integer resource ids in a nested class; scheme is final but assigned in a static
 * block rather than inline.
 */
package com.tencent.gamehelper.resources3;

public final class AppResources {
    public static final class ResourceIds {
        public static final int status_bar_notification_info_overflow = 2131559499;
        public static final int scheme;
        public static final int app_name = 2131558479;

        static {
            scheme = 2131559387;
        }
    }

}
