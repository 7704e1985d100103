package com.tencent.bible.utils;

import com.tencent.common.util.FileNameUtils;

import java.io.FileInputStream;
import java.io.IOException;

public final class DigestUtils {
    private DigestUtils() {
    }

    /** The hex MD5 of the file's bytes; "" when it can't be read. */
    public static String getFileDigest(String path) {
        try {
            return FileNameUtils.getMd5(new FileInputStream(path));
        } catch (IOException e) {
            return "";
        }
    }
}
