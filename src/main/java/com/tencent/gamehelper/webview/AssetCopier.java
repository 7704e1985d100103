/*
 * Copies a file from the app's packaged assets to a path on disk. copyAsset opens both streams and
 * hands them to copyStream, which copies in 1 KB chunks and closes both streams. Failures are
 * logged and returned as false rather than thrown.
 */
package com.tencent.gamehelper.webview;

import android.content.Context;

import com.tencent.bible.utils.IoUtils;
import com.tencent.common.util.LogUtil2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拷贝asset文件
 */
public class AssetCopier {
    /**
     * 把asset中指定的文件拷贝到指定文件
     */
    public static boolean copyAsset(Context context, String assetFilePath,
                                    String destpath) {
        boolean isSuccess = true;
        try {
            // Throws IOException when the asset is missing; that lands in the outer catch and
            // yields false.
            InputStream in = context.getAssets().open(assetFilePath);
            File destFile = new File(destpath);
            OutputStream out;
            try {
                // If the destination cannot be opened, the asset stream is closed here before
                // rethrowing, because copyStream, which closes both streams, is never reached.
                out = new FileOutputStream(destFile);
            } catch (IOException e) {
                IoUtils.closeQuietly(in);
                throw e;
            }
            isSuccess = copyStream(in, out);
        } catch (IOException e) {
            LogUtil2.error("拷贝异常");
            e.printStackTrace();
            isSuccess = false;
        }
        return isSuccess;
    }
    /**
     * 复制流
     */
    public static boolean copyStream(InputStream in, OutputStream out) {
        boolean isSuccess = true;
        try {
            byte[] buff = new byte[1024];
            int i = 0;
            // read returns -1 at end of stream, which ends the loop; only the bytes actually read
            // are written, so a final chunk of 300 bytes writes 300, not 1024.
            while ((i = in.read(buff)) > 0) {
                out.write(buff, 0, i);
            }
            in.close();
            out.close();
        } catch (IOException e) {
            isSuccess = false;
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
        }
        return isSuccess;
    }
}
