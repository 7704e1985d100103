/*
 * Shows the community QR code for the current game and channel and lets the user share it.
 * onCreate sets up the views and then calls loadQrCode. That method writes the image view's
 * placeholder background to a default PNG, so sharing always has a file to point at. It then shows
 * a saved per-game PNG if a preference marks one as downloaded, or else asks the server for the
 * code's URL. On success the image loads into the view and is saved to the per-game file, the
 * preference is set, and qrImageUri switches to that file, which is what the share click reads.
 */
package com.tencent.gamehelper.ui.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.bible.vangogh.ImageOptions;
import com.tencent.common.util.BitmapUtil;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.netscene.GetTwoDimensionCodeScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.ui.share.ShareUtil;
import com.tencent.gamehelper.utils.FileUtils;
import com.tencent.gamehelper.view.ShareDialog;
import com.tencent.tauth.Tencent;
import com.tencent.wegame.common.imageloader.ImageRequests;
import com.tencent.wegame.common.imageloader.ViewBitmapCallback;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TwoDimensionCodeActivity extends BaseActivity {
    private ImageView qrImageView;
    private TextView shareButton;
    /**
     * Holds the game id. Together with qrSource it names the cached file and the preference key.
     */
    private int qrUserId;
    private String qrSource;
    private String qrImageUrl;
    private String defaultQrPath;
    private String qrImagePath;
    /**
     * File URI given to the share dialog. It stays null until a placeholder or a downloaded image
     * has been saved.
     */
    private Uri qrImageUri;
    private Tencent tencentApi;
    private ImageOptions defaultQrOptions = new ImageOptions().setDefaultImageRes(AppResources.Drawable2.default_two_dimension_code);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activity_two_dimensioncode);
        initViews();
        loadQrCode();
    }

    private void initViews() {
        qrImageView = (ImageView) findViewById(AppResources.ViewIds.two_dimensioncode_img);
        shareButton = (TextView) findViewById(AppResources.ViewIds.share_btn);
        shareButton.setOnClickListener(shareClickListener);

        TextView tv = (TextView) findViewById(AppResources.ViewIds.text);
        tv.setText("" + String.format(getResources().getString(AppResources.StringIds.information_tip),
                getResources().getString(AppResources.StringIds.app_name)));
    }

    @SuppressLint("NewApi")
    private void loadQrCode() {
        setTitle("社区二维码");
        qrUserId = GameEnv.getInstance().getGameId();
        qrSource = GameEnv.getInstance().getOriginalChannel();
        String path = null;
        // The external cache is used when storage is mounted or built in. getExternalCacheDir can
        // still return null, and the catch then falls back to the internal cache.
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)
                || (Build.VERSION.SDK_INT > 8 && !Environment.isExternalStorageRemovable())) {
            try {
                path = getExternalCacheDir().getPath();
            } catch (Exception e) {
                path = getCacheDir().getPath();
                e.printStackTrace();
            }
        } else {
            path = getCacheDir().getPath();
        }
        defaultQrPath = path + File.separator + "twodimensioncode_default" + ".png";
        // For example, game 20001 and channel abc give twodimensioncode_20001_abc.png. The default
        // file name is the same for every game.
        qrImagePath = path + File.separator + "twodimensioncode_" + qrUserId + "_" + qrSource + ".png";
        tencentApi = ShareUtil.getInstance().getTencent();
        // The placeholder PNG is rewritten on every start, so a share has a file even if no code
        // ever loads.
        Bitmap bitmap = BitmapUtil.drawableToBitmap(qrImageView.getBackground());
        if (null != bitmap) {
            FileUtils.saveBitmap(bitmap, defaultQrPath, Bitmap.CompressFormat.PNG);
            qrImageUri = Uri.fromFile(new File(defaultQrPath));
        }
        // The stored URL only marks that a download once succeeded. The image itself is read from
        // qrImagePath, and a missing file triggers a fresh request.
        String url = GlobalPrefs.getInstance().getString("two_dimension_code_img_" + qrUserId + "_" + qrSource);
        if (!TextUtils.isEmpty(url)) {
            // 读取存储
            Bitmap qrBitmap = FileUtils.loadBitmap(qrImagePath);
            if (null == qrBitmap) {
                // 重新加载
                requestQrCode();
            } else {
                qrImageView.setImageBitmap(qrBitmap);
                qrImageUri = Uri.fromFile(new File(qrImagePath));
            }
        } else {
            requestQrCode();
        }
    }

    /**
     * 分享点击监听器
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == AppResources.ViewIds.share_btn) {
                int[] mShareList = new int[]{1, 2, 3, 4};
                String title = getString(AppResources.StringIds.app_name);
                String summery = getString(AppResources.StringIds.share_summery, title);
                String channel = GameEnv.getInstance().getChannel();
                int gameId = GameEnv.getInstance().getGameId();
                // The link uses the current channel, while the cached file and preference key use
                // the original channel.
                String linkUrl = getString(AppResources.StringIds.share_link_url, gameId, channel);
                ArrayList<String> contentPic = new ArrayList<String>();
                // Attaches whatever qrImageUri points to at click time: the downloaded code, the
                // placeholder, or nothing if neither was saved.
                if (qrImageUri != null) {
                    contentPic.add(qrImageUri.getPath());
                }
                ShareDialog shareDialog = new ShareDialog(TwoDimensionCodeActivity.this, -1L);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isQRCodeShare", true);
                shareDialog.setWebShareParams(mShareList, title, summery, linkUrl, contentPic, bundle);
                shareDialog.show();
                StatisticsReporter.reportShare(linkUrl, title, summery, null);
            }
        }
    };

    /**
     * 向服务器请求二维码
     */
    private void requestQrCode() {
        GetTwoDimensionCodeScene qrCodeReq = new GetTwoDimensionCodeScene();
        qrCodeReq.setCallback(qrCodeRequestListener);
        SceneCenter.getInstance().send(qrCodeReq);
    }

    /**
     * 请求二维码回调
     */
    NetSceneCallback qrCodeRequestListener = new NetSceneCallback() {
        @Override
        public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
            // The result is handled on the UI thread so the image view can be touched whatever
            // thread delivers it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Both a zero flag and a zero error code are required; any other result leaves
                    // the current image in place.
                    if (flag == 0 && errCode == 0) {
                        try {
                            // getString throws JSONException when data is absent, and that
                            // exception is caught below.
                            qrImageUrl = responseJson.getString("data");
                            if (!TextUtils.isEmpty(qrImageUrl)) {
                                ImageRequests.loadImageWithOptionsAndCallback(qrImageUrl, qrImageView, defaultQrOptions,
                                        new ViewBitmapCallback(qrImageView) {
                                            @Override
                                            public void onSuccessView(String url, View view, Bitmap bitmap) {
                                                if (bitmap != null) {
                                                    // The file is written before the preference is set,
                                                    // and qrImageUri moves to it only after a non-null
                                                    // bitmap.
                                                    FileUtils.saveBitmap(bitmap, qrImagePath, Bitmap.CompressFormat.PNG);
                                                    String cacheKey = "two_dimension_code_img_" + qrUserId + "_" + qrSource;
                                                    GlobalPrefs.getInstance().putString(cacheKey, qrImageUrl);
                                                    qrImageUri = Uri.fromFile(new File(qrImagePath));
                                                }
                                            }
                                        });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (tencentApi != null) {
            // Passes the result back to the Tencent SDK with a new share listener, but only when
            // loadQrCode obtained an instance.
            Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtil.getInstance().new QqShareListener());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
