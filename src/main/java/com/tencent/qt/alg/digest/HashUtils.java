package com.tencent.qt.alg.digest;

import com.tencent.common.util.Md5Utils;

public final class HashUtils {
    private HashUtils() {
    }

    /** The hex MD5 of the text. */
    public static String hash(String s) {
        return Md5Utils.md5(s);
    }
}
