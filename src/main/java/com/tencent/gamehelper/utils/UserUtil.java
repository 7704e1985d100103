package com.tencent.gamehelper.utils;

import com.tencent.gamehelper.account.UserIdUtils;

/**
 * The logged in user's id (UserIdUtils) under the name the web page uses.
 */
public final class UserUtil {

    private UserUtil() {
    }

    public static String getUserId() {
        return UserIdUtils.getUserId();
    }
}
