package com.tencent.gamehelper.resources.common;

/**
 * Resource ids under the names that the code reads; each one is the generated R value of the same
 * resource, so it is a compile-time constant that agrees with the resource package.
 */
public final class AppResource {
    public static final class Layout2 {
        public static final int common_avatar_user_name_view = com.tencent.gamehelper.R.layout.common_avatar_user_name_view;
    }
    public static final class ViewIds {
        public static final int avatar_teamType = com.tencent.gamehelper.R.id.avatar_teamType;
        public static final int user_name = com.tencent.gamehelper.R.id.user_name;
        public static final int vip_view = com.tencent.gamehelper.R.id.vip_view;
    }
}
