package com.tencent.gamehelper.global;

/**
 * The app's server settings under the name the login request reads them by; the values are
 * {@link ApiConfig}'s (timeout is the login SDK's app id, AppConfig.sdkAppIdQq), inherited so that
 * both names read one value.
 */
public class AppSetting extends ApiConfig {
}
