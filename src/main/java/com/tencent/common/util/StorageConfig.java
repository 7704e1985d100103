/*
 * Resolves the app's storage root once in init and builds every folder path under it; each getter
 * creates its folder on demand through dir. Without init, root falls back to a "gamehelper" folder
 * in the JVM temp directory. Several getters are aliases for the same folder.
 */
package com.tencent.common.util;

import android.content.Context;

import java.io.File;

/**
 * The app's folders on storage. {@link #init} sets the root: the app's external files folder
 * when storage is mounted, else its internal files folder. Every folder path ends with a separator.
 */
public final class StorageConfig {
    /**
     * ROOT_PATH and logDir are public and are written both by init and by the fallback in root.
     * logDir has no trailing separator, unlike the paths dir returns.
     */
    public static String ROOT_PATH;
    public static String logDir;
    private static Context appContext;

    private StorageConfig() {
    }

    public static synchronized void init(Context context) {
        // A context whose getApplicationContext returns null is kept as it is.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        File root = null;
        try {
            root = appContext.getExternalFilesDir(null);
        } catch (RuntimeException ignored) {
            // no external storage
        }
        // A null return, as when external storage is not mounted, also falls back to the internal
        // files folder here.
        if (root == null) {
            root = appContext.getFilesDir();
        }
        ROOT_PATH = root.getAbsolutePath();
        logDir = ROOT_PATH + File.separator + "log";
    }

    private static String root() {
        if (ROOT_PATH == null) {
            ROOT_PATH = new File(System.getProperty("java.io.tmpdir"), "gamehelper").getAbsolutePath();
            logDir = ROOT_PATH + File.separator + "log";
        }
        return ROOT_PATH;
    }

    private static String dir(String name) {
        File f = name == null ? new File(root()) : new File(root(), name);
        if (!f.exists()) {
            // mkdirs also makes missing parents, so image/cache works before image exists.
            f.mkdirs();
        }
        // Example: with root /x, dir("image" + separator + "cache") returns "/x/image/cache/".
        return f.getAbsolutePath() + File.separator;
    }

    /** Makes every folder of the app. */
    public static void prepareDirs() {
        // Called only for the side effect: each getter creates its folder.
        getRootDir();
        getStorageDir();
        getDownloadDir();
        getImageDir();
        getImageCacheDir();
        getImageSaveDir();
        getCacheDir();
        getUploadDir();
        getLogDir();
    }

    public static String getRootPath() {
        return dir(null);
    }

    public static String getRootDir() {
        return dir(null);
    }

    public static String getStorageDir() {
        return dir("data");
    }

    public static String getStoragePath() {
        return getStorageDir();
    }

    public static String getDownloadDir() {
        return dir("download");
    }

    public static String getImageDir() {
        return dir("image");
    }

    public static String getImageCacheDir() {
        return dir("image" + File.separator + "cache");
    }

    public static String getImageSaveDir() {
        return dir("image" + File.separator + "save");
    }

    public static String getCacheDir() {
        return dir("cache");
    }

    public static String getCachePath() {
        return getCacheDir();
    }

    public static String getUploadDir() {
        return dir("upload");
    }

    public static String getLogDir() {
        return dir("log");
    }

    public static String getLogPath() {
        return getLogDir();
    }

    /** The log file of this day, "log_yyyyMMdd.txt". */
    public static String getLogFileName() {
        // Uses the device's default time zone, so the name changes at local midnight.
        return "log_" + new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(new java.util.Date()) + ".txt";
    }

    public static String getMapDir(String mapId) {
        // A null mapId becomes the folder "map/null" through string concatenation.
        return dir("map" + File.separator + mapId);
    }
}
