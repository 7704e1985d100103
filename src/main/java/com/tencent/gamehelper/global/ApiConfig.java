/*
 * Holds global constants and resolves the API and long-connection endpoints lazily. The first call
 * to getApiHost, getTcpHost or getPort that finds its field unset runs initHosts, which fills all
 * three fields together. The values come from the two system properties when both are non-empty,
 * and otherwise from the test or production set chosen by isTestEnv. The isTestEnv field is fixed
 * when the class is first initialized, so later environment changes do not affect which hosts are
 * picked.
 */
package com.tencent.gamehelper.global;

import android.text.TextUtils;

import com.tencent.gamehelper.build.BuildInfo;
import com.tencent.gamehelper.config.AppConfig;
import com.tencent.gamehelper.env.EnvironmentManager;
import com.tencent.gamehelper.env.EnviromentType;

public class ApiConfig {
    public static final String dataDir = AppConfig.sdkAppKey;

    // 是否是测试版, AppConfig.testEnvAllowed 为 true 时有效
    public static final boolean isTestEnv = isTestEnv();
    
    public static final long timeout = AppConfig.sdkAppIdQq;
    
    public static final boolean enableLog  = AppConfig.enableLog;
    /** Setting of the api server's url, e.g. http://127.0.0.1:8080. */
    public static final String SERVER_SETTING = "gamehelper.server";
    /** Setting of the long connection's host:port. */
    public static final String TCP_SERVER_SETTING = "gamehelper.server.tcp";
    private static String hostUrl;
    private static String hostName;
    private static int port;
    
    public static long pollInterval = 9;
    
    private static void initHosts() {
        // The server setting, when given, points every host at that server (e.g. the local one).
        String api = System.getProperty(SERVER_SETTING);
        String tcp = System.getProperty(TCP_SERVER_SETTING);
        // Both settings must be non-empty; if only one is set, the override is ignored entirely
        // and the environment-based hosts are used.
        if (!TextUtils.isEmpty(api) && !TextUtils.isEmpty(tcp)) {
            hostUrl = api;
            // Splits at the last colon: "myhost:9000" gives hostName "myhost" and port 9000. A
            // value with no colon makes lastIndexOf return -1 and substring throw.
            hostName = tcp.substring(0, tcp.lastIndexOf(':'));
            port = Integer.parseInt(tcp.substring(tcp.lastIndexOf(':') + 1));
            return;
        }
        if (isTestEnv) {
            if (EnvironmentManager.getEnvType() == EnviromentType.EnvTypeBeta) {
                hostUrl  = "https://beta.api.service.example";
                hostName = "beta.api.service.example";
            } else {
                hostUrl  = "https://test.api.service.example";
                hostName = "203.0.113.12";
            }
            port = 9503;
        } else {
            hostUrl = "https://api2.service.example";
            hostName = "tcp.service.example";
            port = 80;
        }
    }
    
    public static String getApiHost() {
        if (TextUtils.isEmpty(hostUrl)) {
            initHosts();
        }
        return hostUrl;
    }

    public static String getTcpHost() {
        if (TextUtils.isEmpty(hostName)) {
            initHosts();
        }
        return hostName;
    }
    
    public static int getPort() {
        // Zero marks the port as unresolved; every branch of initHosts assigns a non-zero port
        // unless the override itself parses to 0.
        if (port == 0) {
            initHosts();
        }
        return port;
    }    
    
    public static final String splashFileName = "SPLASHSCREENFILENAME_" + BuildInfo.appSuffix;

    public static final String advertisementDir = "/ADVERTISEMENT_" + BuildInfo.appSuffix;

    // 是否是测试版, AppConfig.testEnvAllowed 为 true 时有效
    public static boolean isTestEnv() {
        // Test endpoints are possible only when AppConfig allows them; otherwise the environment
        // type is never consulted.
        if (!AppConfig.testEnvAllowed.booleanValue()) { return false; }
        return EnvironmentManager.isNotRelease();
    }
}
