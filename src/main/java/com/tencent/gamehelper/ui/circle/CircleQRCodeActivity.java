/*
 * Shows a QR code for a URL passed in the starting intent and lets the user save it to the
 * gallery. start refuses an empty URL and onCreate finishes on one, so the rest of the class can
 * assume qrUrl is set. The code image is built off the main thread with the app logo and handed
 * back on the UI thread. It is kept in qrBitmap, which saveQrCode needs before it does anything.
 */
package com.tencent.gamehelper.ui.circle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.tencent.base.ui.ResultCallback;
import com.tencent.common.util.DisplayUtil;
import com.tencent.common.util.StorageConfig;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.utils.AppUtils;
import com.tencent.gamehelper.utils.FileUtils;
import com.tencent.gamehelper.view.TGTToast;

import java.io.FileNotFoundException;

public class CircleQRCodeActivity extends BaseActivity {

    private String qrUrl = null;
    /**
     * Set only once the generated code arrives; saving does nothing while it is null.
     */
    private Bitmap qrBitmap = null;

    public static void start(Context context, String qrUrl) {
        if (TextUtils.isEmpty(qrUrl)) {
            return;
        }

        Intent intent = new Intent(context, CircleQRCodeActivity.class);
        intent.putExtra("DATA_QR_URL", qrUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.circle_qrcode_layout);
        setTitle("圈子二维码");

        qrUrl = getIntent().getStringExtra("DATA_QR_URL");
        if (TextUtils.isEmpty(qrUrl)) {
            finish();
        } else {
            final ImageView qrImage = (ImageView)findViewById(AppResources.ViewIds.qrcode_img);
            findViewById(AppResources.ViewIds.saveBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveQrCode();
                }
            });

            loadQrCode(new ResultCallback<Bitmap>() {
                @Override
                public void onResult(Bitmap bitmap) {
                    // 该Activity可能被销毁
                    if (isDestroyed_()) {
                        return;
                    }
                    // A null bitmap from the generator leaves the image empty and qrBitmap null,
                    // so saving still does nothing.
                    if (bitmap != null) {
                        qrBitmap = bitmap;
                        qrImage.setImageBitmap(bitmap);
                    }
                }
            });
        }
    }

    private void loadQrCode(final ResultCallback<Bitmap> callback) {
        // If the logo resource yields no bitmap, no thread starts and the callback is never
        // called.
        final Bitmap logo = ((BitmapDrawable) getResources().getDrawable(AppResources.Drawable2.app_logo)).getBitmap();
        if (logo != null) {

            final Activity activity = CircleQRCodeActivity.this;

            new Thread() {
                @Override
                public void run() {
                    // A 200 dp square converted to pixels for this screen, for example 600 px at
                    // density 3.
                    int size = DisplayUtil.dpToPx(activity.getApplicationContext(), 200.0f);
                    final Bitmap bitmap = AppUtils.createQrCode(activity, qrUrl, size, size, logo);
                    // The result is posted to the UI thread because views may only be touched
                    // there; the callback checks whether the activity was destroyed in the
                    // meantime.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(bitmap);
                        }
                    });
                }
            }.start();
        }
    }

    private void saveQrCode() {
        if (!FileUtils.isSdCardAvailable()) {
            return;
        }
        if (qrBitmap == null) {
            return;
        }
        final Bitmap bitmap = qrBitmap;
        final String dir = StorageConfig.getStorageDir();
        // The name joins the directory, the user id and the current milliseconds with no
        // separator, for example user 42 at 1000 ms gives dir + "421000.jpg".
        String path = dir + AccountMgr.getInstance().getMyselfUserId() + System.currentTimeMillis() + ".jpg";
        if (!FileUtils.saveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG)) {
            TGTToast.showToast(CircleQRCodeActivity.this, "保存失败！", 0);
        } else {
            // 保存到系统相册
            try {
                // A FileNotFoundException here is only logged, and the success toast still shows
                // because the file itself was already written.
                MediaStore.Images.Media.insertImage(getContentResolver(), path, "", "");
                // 发送广播通知更新相册
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path));
                sendBroadcast(intent);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            TGTToast.showToast(CircleQRCodeActivity.this, "保存成功，可到系统图库中查看！", 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
