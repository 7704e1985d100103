/*
 * Compresses a list of CompressImg on a ThreadPool thread and reports to a listener on that same
 * thread, not the main thread. compressOne reads the image bounds and decodes at a power-of-two
 * sample. It then scales exactly so the longest side is MAX_SIDE and writes a JPEG into dir,
 * filling outPath, width and height. Without compression each image keeps its source path and only
 * gets its bounds. Images are handled in list order, and the run stops at the first failure.
 */
package com.tencent.gamehelper.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.gamehelper.model.CompressImg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * Shrinks picked images to JPEG files before upload, off the calling thread. Failures report
 * ERROR_READ (a source that is no image) or ERROR_WRITE (an output that can't be written).
 */
public class CompressPicManager {
    /**
     * compressOne returns 0 on success; these are its two failure codes, and onFailed receives
     * them.
     */
    public static final int ERROR_READ = 1;
    public static final int ERROR_WRITE = 5;
    /** The longest side that a compressed image keeps. */
    private static final int MAX_SIDE = 1280;
    /**
     * JPEG quality passed to Bitmap.compress, on its 0–100 scale.
     */
    private static final int QUALITY = 80;

    private static volatile CompressPicManager sInstance;

    public interface OnCompressListener {
        void onSuccess(List<CompressImg> images);

        void onFailed(List<CompressImg> images, int errorCode, String message);
    }

    public static CompressPicManager getInstance() {
        if (sInstance == null) {
            synchronized (CompressPicManager.class) {
                if (sInstance == null) {
                    sInstance = new CompressPicManager();
                }
            }
        }
        return sInstance;
    }

    /** Each image is uploaded as it is; only its size is read. */
    public void handleWithNoCompress(List<CompressImg> images, OnCompressListener listener) {
        // Runs on the caller's thread when called directly; from compressFromTim it runs on the
        // pool thread.
        for (CompressImg img : images) {
            BitmapFactory.Options o = bounds(img.srcPath);
            img.outPath = img.srcPath;
            img.width = o.outWidth;
            img.height = o.outHeight;
        }
        if (listener != null) {
            listener.onSuccess(images);
        }
    }

    public void compressFromTim(List<CompressImg> images, String dir, OnCompressListener listener) {
        compressFromTim(images, dir, listener, true);
    }

    /** Writes each image shrunk into dir (or, without compress, keeps it as it is). */
    public void compressFromTim(final List<CompressImg> images, final String dir, final OnCompressListener listener, final boolean compress) {
        // All decoding and file writing happens on a ThreadPool thread, so the listener callbacks
        // arrive there too.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (!compress) {
                    handleWithNoCompress(images, listener);
                    return;
                }
                // The run stops at the first failure: earlier images already have their outPath
                // set, and later ones are left untouched.
                for (CompressImg img : images) {
                    int code = compressOne(img, dir);
                    if (code != 0) {
                        listener.onFailed(images, code, code == ERROR_READ ? "图片读取失败" : "图片保存失败");
                        return;
                    }
                }
                listener.onSuccess(images);
            }
        });
    }

    private static BitmapFactory.Options bounds(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // inJustDecodeBounds fills outWidth/outHeight without allocating pixels, so the size can
        // be checked before a full decode.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        return o;
    }

    private int compressOne(CompressImg img, String dir) {
        BitmapFactory.Options o = bounds(img.srcPath);
        if (o.outWidth <= 0 || o.outHeight <= 0) {
            return ERROR_READ;
        }
        int sample = 1;
        // Doubles the sample while the halved longest side still reaches MAX_SIDE. For example,
        // 4000x3000 gives 4000/2 = 2000 ≥ 1280, so sample = 2; then 4000/4 = 1000 < 1280 stops the
        // loop, leaving a decode of about 2000x1500. A 2000x1000 image stays at sample 1.
        while (Math.max(o.outWidth, o.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options d = new BitmapFactory.Options();
        d.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(img.srcPath, d);
        if (bitmap == null) {
            return ERROR_READ;
        }
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Continuing the 2000x1500 decode: the integer maths gives 2000*1280/2000 = 1280 by
        // 1500*1280/2000 = 960. Images at or under 1280 on the longest side keep their decoded
        // size.
        if (longest > MAX_SIDE) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * MAX_SIDE / longest,
                    bitmap.getHeight() * MAX_SIDE / longest, true);
            // The unscaled bitmap is recycled as soon as the scaled copy exists, so only one full
            // bitmap is held during the write.
            bitmap.recycle();
            bitmap = scaled;
        }
        // The position prefix keeps same-named sources distinct: position 2 and a.png give
        // 2_a.png.jpg in dir.
        File out = new File(dir, img.position + "_" + new File(img.srcPath).getName() + ".jpg");
        OutputStream os = null;
        try {
            os = new FileOutputStream(out);
            // compress returning false counts as a write failure, the same as an IOException.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os)) {
                return ERROR_WRITE;
            }
        } catch (IOException e) {
            return ERROR_WRITE;
        } finally {
            // The stream is closed on every path, including the early ERROR_WRITE returns; a
            // failure to close is ignored.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                    // closed
                }
            }
        }
        // The result fields are set only after a successful write, and the size reported is that
        // of the bitmap actually written.
        img.outPath = out.getAbsolutePath();
        img.width = bitmap.getWidth();
        img.height = bitmap.getHeight();
        bitmap.recycle();
        return 0;
    }
}
