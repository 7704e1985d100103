package com.tencent.gamehelper.ui.clipimage;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.utils.FileUtils;
import com.tencent.gamehelper.view.TGTToast;

import java.io.File;
import java.io.IOException;

/**
 * Picks a picture from the album or the camera, has ClipImageActivity crop it, and hands the
 * cropped file to its callback with its mode. The activity passes its results on through
 * onActivityResult. The path of the crop being made can be saved and set again
 * (getResultPath/setResultPath) when the activity is recreated.
 */
public class ClipImageDialog {

    public static final int REQUEST_CAMERA = 10001;
    public static final int REQUEST_ALBUM = 10002;
    public static final int REQUEST_CROP = 10003;
    /** The crop shape that ClipImageActivity gets: a square. */
    private static final int SHAPE_SQUARE = 1;

    private final Activity activity;
    private ClipImageCallback callback;
    private int mode;
    private String cameraPath;
    private String resultPath;

    public ClipImageDialog(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(ClipImageCallback callback) {
        this.callback = callback;
    }

    /** The mode the callback gets back with each picture. */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setType(int type) {
        setMode(type);
    }

    public String getResultPath() {
        return resultPath;
    }

    public void setResultPath(String resultPath) {
        this.resultPath = resultPath;
    }

    public void setImagePath(String path) {
        setResultPath(path);
    }

    public void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    /** Takes a picture into a new file of the image folder. */
    public void openCamera() {
        File file;
        try {
            file = FileUtils.createImageFile(activity);
        } catch (IOException e) {
            TGTToast.showToast(activity, R.string.error_image_not_exist);
            return;
        }
        cameraPath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = FileProvider.getUriForFile(activity, FileUtils.getFileProviderAuthority(activity), file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public void onCameraPermissionGranted() {
        openCamera();
    }

    public void onStoragePermissionGranted() {
        openAlbum();
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_ALBUM:
                crop(data == null ? null : pathOf(data.getData()));
                break;
            case REQUEST_CAMERA:
                crop(cameraPath);
                break;
            case REQUEST_CROP:
                if (data != null && data.getStringExtra(ClipImageActivity.KEY_RESULT_PATH) != null) {
                    resultPath = data.getStringExtra(ClipImageActivity.KEY_RESULT_PATH);
                }
                if (callback != null && resultPath != null) {
                    callback.onImageClipped(mode, resultPath);
                }
                break;
            default:
                break;
        }
    }

    private void crop(String originPath) {
        if (originPath == null) {
            return;
        }
        String name = "clip_" + System.currentTimeMillis() + ".jpg";
        resultPath = new File(FileUtils.getImageDir(), name).getAbsolutePath();
        ClipImageActivity.launch(activity, originPath, name, REQUEST_CROP, SHAPE_SQUARE);
    }

    /** The file path of a picked picture. */
    private String pathOf(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }
}
