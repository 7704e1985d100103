// Stand-in for Bugly's hot-patch manager: no patch is ever installed, so there is no patch id.
package com.tencent.bugly.beta.tinker;

public class TinkerManager {
    public static String getTinkerId() {
        return "";
    }

    public static String getNewTinkerId() {
        return "";
    }
}
