/*
 * Collects images from the gallery or camera, resolves their file paths, and reads sizes and
 * formats from file bytes. It also re-encodes images as JPEG files. The gallery and camera helpers
 * only start the activities with request codes 10000 and 10001; the caller's onActivityResult must
 * pass the returned data to getPathFromUri, or reuse the path returned by captureImageToFile.
 * compressImageToSize and decodeAndSaveAsJpeg write new JPEG files. getImageCacheDir is the shared
 * output directory and is null when external storage is unusable, so each writer has its own
 * fallback directory.
 */
package com.tencent.gamehelper.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.util.BitmapUtil;
import com.tencent.common.util.LogUtil2;
import com.tencent.common.util.StorageConfig;
import com.tencent.common.util.UriCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings({"TryFinallyCanBeTryWithResources", "ResultOfMethodCallIgnored"})
public class ImageFileUtils {

    /**
     * 从相册获取图片
     */
    public static void pickImageFromGallery(Activity activity, Fragment fragment, boolean useFragment) {
        if (activity == null) {
            return;
        }
        Intent pickAvatarIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        String type = "image/*";
        pickAvatarIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, type);
        if (useFragment && fragment != null) {
            // Request code 10000 is what onActivityResult must match for a gallery result; using
            // the fragment routes the result to that fragment.
            fragment.startActivityForResult(pickAvatarIntent, 10000);
        } else {
            activity.startActivityForResult(pickAvatarIntent, 10000);
        }
    }

    /**
     * 拍照获取图片
     * @return 照片保存的文件路径
     */
    public static String captureImageToFile(Activity activity, Fragment fragment, boolean useFragment) {
        if (activity == null) {
            return null;
        }
        Intent takeAvatarIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String cacheDir = ImageFileUtils.getImageCacheDir();
        // Falls back to private internal storage when getImageCacheDir returns null or an empty
        // path.
        String dir = TextUtils.isEmpty(cacheDir) ? activity.getFilesDir().toString() : cacheDir;
        // The name has second precision, so two captures within the same second share a file name
        // and the later one overwrites the file.
        String imageFileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) +".jpg";
        File file = new File(dir, imageFileName);
        // This authority has to match a FileProvider declared with the same name in the manifest,
        // or getUriForFile throws IllegalArgumentException.
        Uri imageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".tmsdk_wifi_file_provider", file);
        if (imageUri == null) {
            return null;
        }
        takeAvatarIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // If no camera app can handle the intent, nothing is launched, yet the path below is still
        // returned.
        if (takeAvatarIntent.resolveActivity(activity.getPackageManager()) != null) {
            if (useFragment && fragment != null) {
                fragment.startActivityForResult(takeAvatarIntent, 10001);
            } else {
                activity.startActivityForResult(takeAvatarIntent, 10001);
            }
        }

        // The camera writes here only after the user confirms; until the result with code 10001
        // arrives, the file may not exist.
        return file.getAbsolutePath();
    }

    /**
     * 获取Uri的文件绝对路径名
     */
    public static String getPathFromUri(Context context, Intent data) {
        if (context == null || data == null) {
            return null;
        }
        String ret = null;
        Cursor cursor = null;
        try {
            Uri uri = data.getData();
            if (uri != null) {
                if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                    ret = uri.getPath();
                } else {
                    ContentResolver resolver = context.getContentResolver();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    // Asks the provider for its DATA column; a provider without that column yields
                    // index -1 and a null result.
                    cursor = resolver.query(uri, filePathColumn, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        if (columnIndex != -1) {
                            ret = cursor.getString(columnIndex);
                        }
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * 获取最近添加的n张图片
     */
    public static List<String> getRecentImagePaths(Context context, int n) {
        List<String> ret = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATE_MODIFIED};
        ContentResolver contentResolver = context.getContentResolver();
        // n is appended into the ORDER BY clause as a LIMIT, with newest modified first; a tie is
        // broken by date taken, then by id.
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC, " +
                MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC, " + MediaStore.Images.ImageColumns._ID + " DESC limit " + n);
        if (cursor != null && cursor.moveToFirst()) {
            String path;
            while (!cursor.isAfterLast()) {
                // Index 1 is DATA in the projection above, the file path.
                path = cursor.getString(1);
                ret.add(path);
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return ret;
    }

    /**
     * 获取图片尺寸
     */
    public static int[] getImageSize(String imagePath) {
        int[] ret = null;
        if (!TextUtils.isEmpty(imagePath)) {
            ret = new int[2];
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the header is read and no pixels are allocated; outWidth and outHeight are -1
            // when the file cannot be decoded.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            ret[0] = options.outWidth;
            ret[1] = options.outHeight;
        }

        return ret;
    }

    /**
     * 压缩图片
     */
    public static void compressImageToSize(Context context, String imagePath, int destSize, final UriCallback callback, final Bitmap btMap) {
        // Runs on a pool thread, so callback.onResult is called off the main thread, and exactly
        // once on every path.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                FileOutputStream out = null;
                try {
                    Bitmap newBitmap;
                    if(btMap == null){
                        // This check applies only when decoding from a file; with btMap given,
                        // imagePath and destSize are not checked here.
                        if (imagePath == null || destSize < 0) {
                            if(callback != null){
                                callback.onResult(null);
                            }
                            return;
                        }

                        File from = new File(imagePath);
                        if (!from.exists()) {
                            if(callback != null){
                                callback.onResult(null);
                            }
                            return;
                        }

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inScaled = false;
                        options.inPurgeable = true;
                        // RGB_565 halves memory compared with ARGB_8888 and drops alpha, which
                        // JPEG output cannot keep anyway.
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        newBitmap = BitmapFactory.decodeFile(from.getPath(), options);
                    }else {
                        newBitmap = btMap;
                    }

                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    // JPEG quality from 0 to 100; the first encode at 100 only measures the size.
                    int options = 100;
                    newBitmap.compress(Bitmap.CompressFormat.JPEG, options, os);
                    if(btMap == null && os.toByteArray().length <= destSize){
                        os.close();
                        newBitmap.recycle();
                        if (callback != null) {
                            callback.onResult(Uri.fromFile(new File(imagePath)));
                        }
                        return;
                    }
                    // Re-encodes at quality 100, 75, 50 and then 25, stopping at the first result
                    // within destSize. Example: with destSize 200000 and outputs of 500000, 300000
                    // and 180000 bytes, the 50 pass stops the loop. If even 25 is too large, that
                    // last output is kept anyway.
                    while (os.toByteArray().length > destSize && options > 0) {
                        os.reset();
                        newBitmap.compress(Bitmap.CompressFormat.JPEG, options, os);
                        options -= 25;
                    }
                    os.close();
                    // With no cache dir, a file-based result goes next to its source and a
                    // bitmap-based result goes to internal files.
                    String dir = getImageCacheDir();
                    if (dir == null) {
                        if(btMap == null){
                            dir = new File(imagePath).getParent();
                        }else {
                            dir = context.getFilesDir().toString();
                        }
                    }
                    // The millisecond timestamp keeps repeated compressions from reusing one name;
                    // an existing file is deleted first.
                    File to = new File(dir, System.currentTimeMillis() + "_compressed.jpg");
                    if (to.exists()) {
                        to.delete();
                    }
                    to.createNewFile();

                    out = new FileOutputStream(to);
                    out.write(os.toByteArray());
                    out.flush();
                    out.close();
                    os.close();
                    newBitmap.recycle();

                    if (callback != null) {
                        callback.onResult(Uri.fromFile(to));
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onResult(null);
                    }

                    e.printStackTrace();
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取图片缓存路径
     */
    public static String getImageCacheDir() {
        String dir = null;
        // Also accepts storage that is not mounted but is non-removable on API levels above FROYO.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                || (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO && !Environment.isExternalStorageRemovable())) {
            // The directory is created on demand; a failed mkdirs is not detected here.
            dir = StorageConfig.getImageDir();
            File directory = new File(dir);
            if (!directory.exists()) {
                directory.mkdirs();
            }
        }
        return dir;
    }

    /**
     * 将某个路径里的图片转成Jpg保存至另一个路径
     * @return 0：成功，<0 失败
     */
    public static int decodeAndSaveAsJpeg(String inputPath, int maxSize, String outputPath) {
        // Decodes from inputPath with BitmapUtil.decodeScaledBitmap, passing maxSize; null means
        // decoding failed.
        Bitmap bitmapIni = BitmapUtil.decodeScaledBitmap(inputPath, maxSize);
        if (bitmapIni != null) {
            Bitmap bitmapFinal = bitmapIni.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(bitmapFinal);
            // Paints white first and then draws the original on top, so transparent pixels end up
            // white rather than black in the JPEG.
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(bitmapIni, 0, 0, null);

            File finalFp = new File(outputPath);
            FileOutputStream fOutMergedImg = null;
            try {
                fOutMergedImg = new FileOutputStream(finalFp);
                // Fixed quality 80; 0 is returned only after the write and flush succeed.
                bitmapFinal.compress(Bitmap.CompressFormat.JPEG, 80, fOutMergedImg);
                fOutMergedImg.flush();
                return 0;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fOutMergedImg != null) {
                    try {
                        fOutMergedImg.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        } else {
            LogUtil2.log("Error", "bitmap转化失败！");
        }

        // Both the decode failure and an IOException end here with -1.
        return -1;
    }

    /**
     * 获取图片格式，根据文件头来判断
     */
    public static String getImageExtension(FileInputStream fis) {
        String extension = null;
        byte[] b = new byte[4];
        try {
            // Up to four bytes are read; when fewer arrive, the rest of b stays 0.
            fis.read(b, 0, b.length);
            String head = bytesToHex(b);
            if (head == null) {
                return extension;
            }
            head = head.toUpperCase();
            // Checks the file signatures; e.g. bytes 89 50 4E 47 give hex 89504E47, which is a
            // PNG. contains lets BMP match on its two leading bytes.
            if (head.contains("FFD8FF")) {
                extension = "jpg";
            } else if (head.contains("89504E47")) {
                extension = "png";
            } else if (head.contains("47494638")) {
                extension = "gif";
            } else if (head.contains("424D")) {
                extension = "bmp";
            } else {
                extension = "unknown";
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The caller's stream is always closed here, so it cannot be reused after this call.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return extension;
    }

    /** getImageExtension under the name the GIF loader uses. */
    public static String getImageType(FileInputStream fis) {
        return getImageExtension(fis);
    }

    /**
     * 将字节转成十六进制字符串
     */
    public static String bytesToHex(byte[] bArray) {
        StringBuilder sb = new StringBuilder();
        String sTemp;
        // A null or empty array returns null, not an empty string.
        if (bArray == null || bArray.length <= 0) {
            return null;
        }
        for (int i = 0; i < bArray.length; i++) {
            // Masking with 0xFF turns a negative byte into 0 to 255; e.g. (byte)0xD8 becomes 216
            // and then "d8".
            int v = bArray[i] & 0xFF;
            sTemp = Integer.toHexString(v);
            // Pads single digits, so 0x0A gives "0a" and each byte always takes exactly two
            // characters.
            if (sTemp.length() < 2) {
                sb.append(0);
            }
            sb.append(sTemp);
        }
        return sb.toString();
    }

}
