/*
 * Caches objects in the app's private files directory, one file per name. saveSerializable and
 * loadSerializable use Java object streams, and saveParcelable and loadParcelable write and read
 * raw Parcel bytes. The JSON methods store the JSON text as a serialized String through the
 * object-stream pair. Errors never reach the caller: saves log them, and loads return null and
 * delete the file that could not be read. The later block adds more names for the String and JSON
 * methods.
 */
package com.tencent.gamehelper.utils;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.bible.utils.IoUtils;
import com.tencent.bible.utils.ParcelableUtils;
import com.tencent.common.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FileCacheUtils {

    /**
     * 保存json到文件中
     *
     * @param context 环境
     * @param json    json对象
     * @param s       文件名
     */
    public static void saveJson(Context context, JSONObject json, String s) {
        if (context != null
                && json != null
                && !TextUtils.isEmpty(s)) {
            // Only the JSON's text form is stored, so it must be read back with loadJson, which
            // parses it again.
            saveSerializable(context, json.toString(), s);
        }
    }

    /**
     * 加载文件中的json
     *
     * @param context 环境
     * @param s       文件名
     * @return json对象
     */
    public static JSONObject loadJson(Context context, String s) {
        // A missing or unreadable file gives null, and so does text that is not valid JSON;
        // loadSerializable has already deleted an unreadable file.
        String json = loadSerializable(context, s);
        if (json != null) {
            try {
                return new JSONObject(json);
            } catch (JSONException e) {
                LogUtil.logException("SimpleCacheUtils", e.getMessage(), e);
            }
        }
        return null;
    }

    /**
     * 保存对象到文件中
     *
     * @param context 环境
     * @param t       对象
     * @param s       文件名
     */
    public static void saveSerializable(Context context, Serializable t, String s) {
        if (context != null
                && t != null
                && !TextUtils.isEmpty(s)) {
            ObjectOutputStream oos = null;
            try {
                // MODE_PRIVATE without append replaces any existing file of that name, so the file
                // only ever holds the latest object.
                FileOutputStream fos = context.openFileOutput(s, Context.MODE_PRIVATE);
                oos = new ObjectOutputStream(new BufferedOutputStream(fos));
                oos.writeObject(t);
            } catch (Exception e) {
                LogUtil.logException("SimpleCacheUtils", e.getMessage(), e);
            } finally {
                // Closing the object stream flushes the buffered bytes and closes the file stream
                // beneath it.
                IoUtils.closeQuietly(oos);
            }
        }
    }

    /**
     * 读取文件中的对象
     *
     * @param context 环境
     * @param s       文件名
     * @return 对象
     */
    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T loadSerializable(Context context, String s) {
        T t = null;
        if (context != null
                && !TextUtils.isEmpty(s)) {
            ObjectInputStream ois = null;
            FileInputStream fis = null;
            try {
                fis = context.openFileInput(s);
                ois = new ObjectInputStream(new BufferedInputStream(fis));
                // The cast cannot be checked because of type erasure. A stored object of another
                // type fails with ClassCastException where the caller assigns the result, not
                // inside this try.
                t = (T) ois.readObject();
            } catch (Throwable e) {
                try {
                    // Any failure, such as a missing file or a stored class that no longer
                    // matches, deletes the file so later loads do not keep failing, and the method
                    // returns null.
                    context.deleteFile(s);
                } catch (Throwable ignored) {
                }
            } finally {
                IoUtils.closeQuietly(ois);
                IoUtils.closeQuietly(fis);
            }
        }
        return t;
    }

    /**
     * 保存序列化对象到文件中
     *
     * @param context 环境
     * @param t       序列化对象
     * @param s       文件名
     */
    public static void saveParcelable(Context context, Parcelable t, String s) {
        if (context != null
                && t != null
                && !TextUtils.isEmpty(s)) {
            FileOutputStream fos = null;
            try {
                fos = context.openFileOutput(s, Context.MODE_PRIVATE);
                // The file holds nothing but the byte array from ParcelableUtils.marshall, so
                // loadParcelable reads the whole file back as one unit.
                fos.write(ParcelableUtils.marshall(t));
            } catch (Exception e) {
                LogUtil.logException("SimpleCacheUtils", e.getMessage(), e);
            } finally {
                IoUtils.closeQuietly(fos);
            }
        }
    }

    /**
     * 读取文件中的序列化对象
     *
     * @param context 环境
     * @param s       文件名
     * @return Parcelable对象
     */
    public static Parcelable loadParcelable(Context context, String s) {
        Parcelable parcelable = null;
        if (context != null
                && !TextUtils.isEmpty(s)) {
            FileInputStream fis = null;
            ByteArrayOutputStream baos = null;
            try {
                fis = context.openFileInput(s);
                baos = new ByteArrayOutputStream();
                // The whole file is copied into memory in 1 KB chunks before it is unmarshalled.
                byte[] buf = new byte[1024];
                int len;
                while ((len = fis.read(buf)) != -1) {
                    baos.write(buf, 0, len);
                }
                byte[] buff = baos.toByteArray();
                // This class's loader is passed so that the classes stored inside the Parcelable
                // can be found.
                parcelable = ParcelableUtils.unmarshall(buff, FileCacheUtils.class.getClassLoader());
            } catch (Throwable e) {
                try {
                    // As in loadSerializable, any failure deletes the file and null is returned.
                    context.deleteFile(s);
                } catch (Throwable ignored) {
                }
            } finally {
                IoUtils.closeQuietly(fis);
                IoUtils.closeQuietly(baos);
            }
        }
        return parcelable;
    }


    // ----- the names the feed and detail pages use: text is kept as a Serializable, JSON as JSON

    public static void save(Context context, String data, String key) {
        saveSerializable(context, data, key);
    }

    public static void saveCache(Context context, String data, String key) {
        saveSerializable(context, data, key);
    }

    public static void writeObject(Context context, String data, String key) {
        saveSerializable(context, data, key);
    }

    public static void saveString(Context context, String data, String key) {
        saveSerializable(context, data, key);
    }

    /**
     * These return the stored object as Object, so callers must cast it themselves.
     */
    public static Object load(Context context, String key) {
        return loadSerializable(context, key);
    }

    public static Object read(Context context, String key) {
        return loadSerializable(context, key);
    }

    public static Object readCache(Context context, String key) {
        return loadSerializable(context, key);
    }

    public static Object readObject(Context context, String key) {
        return loadSerializable(context, key);
    }

    public static JSONObject readJson(Context context, String key) {
        return loadJson(context, key);
    }

    public static void writeJson(Context context, JSONObject json, String key) {
        saveJson(context, json, key);
    }
}
