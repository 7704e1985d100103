package com.tencent.qbar.scan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Stand-in for the Tencent QR scanning SDK (com.tencent.qbar.scan): the controller of a scan screen. Decoding hands on to ZXing: an image
 * file given to decodeImage is decoded and its text goes to onBarcodeFound, or onBarcodeNotFound
 * is told. A camera preview (a device) is not rebuilt, so the flash switch only keeps its state.
 */
public abstract class BaseScanController {
    private WeakReference<Activity> activity = new WeakReference<>(null);
    private boolean flashOn;

    public abstract int getLayoutId();

    /** Told of the decoded text; the file name is that of the decoded image. */
    public abstract boolean onBarcodeFound(String fileName, String result);

    protected void onBarcodeNotFound() {
    }

    public void onCreate(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public void onResume() {
    }

    public void onPause() {
        switchFlash(false);
    }

    public void onDestroy(Activity activity) {
        this.activity.clear();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public Activity getActivity() {
        return activity.get();
    }

    public Context getContext() {
        return activity.get();
    }

    protected void switchFlash(boolean on) {
        flashOn = on;
    }

    public boolean isFlashOn() {
        return flashOn;
    }

    /** Decodes the code in an image file with ZXing. */
    protected void decodeImage(String path) {
        String text = null;
        Bitmap bitmap = null;
        try (InputStream in = new FileInputStream(path)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            // no readable file: no code found
        }
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
            try {
                Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
                text = result.getText();
            } catch (Exception e) {
                text = null;
            }
        }
        if (text == null) {
            onBarcodeNotFound();
        } else {
            onBarcodeFound(new File(path).getName(), text);
        }
    }
}
