package com.tencent.gamehelper.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.tencent.gamehelper.global.GameEnv;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * File helpers: the app's directories, reading and writing files and bitmaps, and handing an apk
 * to the installer. Paths are plain file paths; a "file://" prefix is accepted where a path is read.
 */
public final class FileUtils {

    private FileUtils() {
    }

    private static Context context() {
        return GameEnv.getInstance().getContext();
    }

    private static String stripScheme(String path) {
        return path != null && path.startsWith("file://") ? path.substring("file://".length()) : path;
    }

    // ----- directories

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isSdcardAvailable() {
        return isSdCardAvailable();
    }

    /** The app's own directory on external storage when there is one, else its files directory. */
    public static String getStorageDir() {
        File dir = isSdCardAvailable() ? context().getExternalFilesDir(null) : null;
        if (dir == null) {
            dir = context().getFilesDir();
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** The directory pictures are kept in, created when missing. */
    public static String getImageDir() {
        File dir = new File(getStorageDir(), "images");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** A path for name in the app's cache directory. */
    public static String buildCachePath(String name) {
        return new File(context().getCacheDir(), name).getAbsolutePath();
    }

    /** The path of name in the cache directory when that file exists, else null. */
    public static String getExistingFilePath(String name) {
        File file = new File(context().getCacheDir(), name);
        return file.exists() ? file.getAbsolutePath() : null;
    }

    /** The path of name in the app's files directory (inner) or its storage directory. */
    public static String getFilePath(String name, boolean inner) {
        File dir = inner ? context().getFilesDir() : new File(getStorageDir());
        return new File(dir, name).getAbsolutePath();
    }

    /** A new empty jpg file for the camera to write to. */
    public static File createImageFile(Context context) throws IOException {
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File dir = new File(getImageDir());
        return File.createTempFile("JPEG_" + stamp + "_", ".jpg", dir);
    }

    /** The file at path; with create, its parent directories and the file are made. */
    public static File getFileFromPath(String path, boolean create) {
        File file = new File(stripScheme(path));
        if (create && !file.exists()) {
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                return null;
            }
        }
        return file;
    }

    // ----- files

    public static boolean exists(String path) {
        return path != null && new File(stripScheme(path)).exists();
    }

    public static boolean isFileExist(String path) {
        return exists(path);
    }

    public static long getFileSize(String path) {
        File file = new File(stripScheme(path));
        return file.isFile() ? file.length() : 0;
    }

    public static boolean deleteFile(String path) {
        File file = new File(stripScheme(path));
        return file.exists() && file.delete();
    }

    public static boolean copyFile(String from, String to) {
        try (InputStream in = new FileInputStream(stripScheme(from))) {
            return write(in, new File(to));
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean writeBytes(byte[] data, String path) {
        try (OutputStream out = openForWrite(new File(path))) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The file's bytes, or null when it can't be read. */
    public static byte[] readBytes(String path) {
        File file = new File(stripScheme(path));
        if (!file.isFile()) {
            return null;
        }
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes text (UTF-8) to name under getFilePath(name, inner). */
    public static boolean writeFile(String name, String content, boolean inner) {
        try {
            return writeBytes(content.getBytes("UTF-8"), getFilePath(name, inner));
        } catch (IOException e) {
            return false;
        }
    }

    // ----- bitmaps

    /** Decodes the picture file at path; null when there is none. */
    public static Bitmap loadBitmap(String path) {
        if (!exists(path)) {
            return null;
        }
        return BitmapFactory.decodeFile(stripScheme(path));
    }

    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        if (bitmap == null || path == null) {
            return false;
        }
        try (OutputStream out = openForWrite(new File(path))) {
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    // ----- apks

    /** The authority of the app's FileProvider. */
    public static String getFileProviderAuthority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    public static String getProviderAuthority(Context context) {
        return getFileProviderAuthority(context);
    }

    /** Hands the apk at path to the package installer; false when there is no such file. */
    public static boolean installApk(Context context, String authority, String path) {
        File apk = new File(path);
        if (!apk.isFile()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, authority, apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
        return true;
    }

    private static OutputStream openForWrite(File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        return new FileOutputStream(file);
    }

    private static boolean write(InputStream in, File to) throws IOException {
        try (OutputStream out = openForWrite(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        }
    }
}
