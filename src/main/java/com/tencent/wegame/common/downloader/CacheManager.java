package com.tencent.wegame.common.downloader;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.common.util.Md5Utils;
import com.tencent.wegame.common.context.AppContextHolder;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Response;

/**
 * The downloader's cache: for each request key the cached file and the validators
 * (Last-Modified, ETag) to ask the server whether it changed, and how far a broken download got.
 * Files live in the app's cache folder "downloader"; the index in the "downloader_cache" preferences.
 */
public class CacheManager {
    /** What is cached for one key. */
    public static class ExpireData {
        public String lastModified;
        public String etag;
        public String filePath;
        /** Where an unfinished download goes on; -1 for a finished file. */
        public long httpRange = -1;
    }

    private static CacheManager instance;
    private final Context context;

    private CacheManager(Context context) {
        this.context = context;
    }

    /** The cache, or null before the app's context is known. */
    public static synchronized CacheManager getInstance() {
        if (instance == null && AppContextHolder.getContext() != null) {
            instance = new CacheManager(AppContextHolder.getContext());
        }
        return instance;
    }

    private SharedPreferences index() {
        return context.getSharedPreferences("downloader_cache", Context.MODE_PRIVATE);
    }

    public synchronized ExpireData get(String key) {
        String json = index().getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(json);
            ExpireData e = new ExpireData();
            e.lastModified = o.optString("lastModified", null);
            e.etag = o.optString("etag", null);
            e.filePath = o.optString("filePath", null);
            e.httpRange = o.optLong("httpRange", -1);
            return e;
        } catch (JSONException ex) {
            return null;
        }
    }

    public synchronized void put(String key, ExpireData data) {
        JSONObject o = new JSONObject();
        try {
            o.put("lastModified", data.lastModified);
            o.put("etag", data.etag);
            o.put("filePath", data.filePath);
            o.put("httpRange", data.httpRange);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        index().edit().putString(key, o.toString()).apply();
    }

    public void put(String key, String lastModified, String etag, File file) {
        ExpireData e = new ExpireData();
        e.lastModified = lastModified;
        e.etag = etag;
        e.filePath = file.getAbsolutePath();
        put(key, e);
    }

    /** Caches a finished response: its content is written to file (a new cache file when null). */
    public void put(String key, Response response, String content, File file) throws IOException {
        File target = file != null ? file : createFile(key);
        if (file == null && content != null) {
            try (FileOutputStream out = new FileOutputStream(target)) {
                out.write(content.getBytes("UTF-8"));
            }
        }
        put(key, Utils.getHeader(response, "Last-Modified"), Utils.getHeader(response, "Etag"), target);
    }

    /** The cached file of the key, or null. */
    public File getLocalFile(String key) {
        ExpireData e = get(key);
        return e == null || e.filePath == null ? null : new File(e.filePath);
    }

    public synchronized void remove(String key) {
        ExpireData e = get(key);
        if (e != null && e.filePath != null && e.filePath.startsWith(dir().getAbsolutePath())) {
            new File(e.filePath).delete();
        }
        index().edit().remove(key).apply();
    }

    private File dir() {
        File d = new File(context.getCacheDir(), "downloader");
        if (!d.exists()) {
            d.mkdirs();
        }
        return d;
    }

    /** A new cache file for the key. */
    public File createFile(String key) {
        return new File(dir(), Md5Utils.md5(key));
    }
}
