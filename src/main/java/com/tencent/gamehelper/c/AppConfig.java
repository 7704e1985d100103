/*
 * Holds app-wide build, channel and third-party service settings as public static fields that any
 * code can read and overwrite at runtime.
 */
package com.tencent.gamehelper.c;

import java.util.HashMap;

public class AppConfig {

    /**
     * Starts empty. Being a plain HashMap, it does no locking of its own when several threads
     * write to it.
     */
    public static HashMap<String, String> extras = new HashMap<>();

    public static String packageName = "com.tencent.gamehelper.wuxia";

    /**
     * These flags are boxed Boolean, so null can be assigned. An if test on a null flag throws
     * NullPointerException when it unboxes.
     */
    public static Boolean isTestServer = false;

    public static Boolean isLogEnabled = true;

    public static Boolean isDebugBuild = false;

    public static Boolean isGrayBuild = false;

    public static Boolean isInnerBuild = false;

    public static Boolean isMonkeyTest = false;

    public static Boolean debugMode = false;

    /**
     * Unlike its neighbours, this flag is a primitive boolean and can never be null.
     */
    public static boolean leakSwitchEnabled = false;

    public static Boolean isPerformanceTest = false;

    public static String encodedBlob = "CnTPVpydRiWpS4jobA3BbaBemORw3xzWQf+z5yVJWVfR0RD83Hi/lhku1T3yG7BS+LqAyftDdlIDzGeDIyVengTbt8D7wGJzG0z6QGyWNOBrgGJXfPmJFVeiG8j2xmcz2byovgzJt6OiHvg7JMjvLjKb/Mg47cR4RT+5LYyIxFhup+0QY2Seri0wRvqaN3ku71ZNTN5YaAS/bNu3P/vleJUUp7fdCyYkVsj1BnPyhMwG0U1TbZ8We15uoREZ1dBQXDLNdNwo7qf7rtmSCp8Z/TizPYfZQDL9knG0X9drmTofWnlpjFewXPn8RM17ghUrYI+0PbgSkmXBTlHJwuGAOQ==";

    public static String extra = "";

    public static String buglyAppId = "YOUR_BUGLY_APP_ID";

    /**
     * channelId and appChannel are separate int fields; changing one does not change the other.
     */
    public static int channelId = 10002;

    public static int appChannel = 901;

    public static Boolean isChannelLocked = false;

    public static String sdkAppKey = "YOUR_SDK_APP_KEY";

    public static int sdkAppIdQq = 1600000018;

    public static long versionCode = 1;

    /** The QQ login SDK's id of this app (a number; 0 until the real id is filled in). */
    public static long qqAppId = 0L;

    public static String sourceTag = "";

    public static int productId = 208;

    public static int buildNumber = 301000;

    public static String wechatAppId = "YOUR_WECHAT_APP_ID";

    public static String xiaomiAppId = "YOUR_XIAOMI_APP_ID";

    public static String xiaomiAppKey = "YOUR_XIAOMI_APP_KEY";

    public static boolean enablePush = true;

    public static boolean enableCrashReport = true;

    public static String extraUrl = "";

    public static String pushAppId = "YOUR_PUSH_APP_ID";

    public static String pushAppKey = "YOUR_PUSH_APP_KEY"; 

    public static String meizuAppIdKey = "MZAPPID"; 

    public static String meizuAppKeyKey = "MZAPPKEY"; 

}
