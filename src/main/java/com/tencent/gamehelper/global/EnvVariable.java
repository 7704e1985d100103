package com.tencent.gamehelper.global;

/**
 * The environment values WelcomeActivity reads, under the names of {@link ApiConfig}
 * (splashFileName is inherited). The login SDK's app id is the one every other A1 check passes,
 * ApiConfig.timeout (AppConfig.sdkAppIdQq).
 */
public class EnvVariable extends ApiConfig {

    public static final long wtloginAppId = timeout;
}
