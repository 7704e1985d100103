package com.tencent.gamehelper.update;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.gamehelper.global.GameEnv;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Where a downloaded update package is kept, and its checks.
 */
public class UpdateUtils {

    /** The local file of the package behind this url, one file per url. */
    public static File getApkFile(String url) {
        Context context = GameEnv.getInstance().getContext();
        File dir = context.getExternalFilesDir("update");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "update");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "update_" + Integer.toHexString(url == null ? 0 : url.hashCode()) + ".apk");
    }

    public static boolean apkFileExists(String url) {
        File file = getApkFile(url);
        return file.exists() && file.length() > 0;
    }

    /** True when no md5 is given, or the file's md5 (hex, any case) equals it. */
    public static boolean md5Matches(File file, String md5) {
        if (TextUtils.isEmpty(md5)) {
            return true;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    digest.update(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString().equalsIgnoreCase(md5);
        } catch (Exception e) {
            return false;
        }
    }
}
