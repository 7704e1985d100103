/*
 * Runs the barcode scanning screen. It wires up the photo-picker and flash controls, starts the
 * scan-line animation and focus highlight, and acts on each decoded code. A code found by the
 * camera or in a picked image arrives in onBarcodeFound, which returns it to BarcodeScanActivity
 * as the result and then acts on it. http and https links open in a web view, or are routed with
 * the current game if they carry a gamehelperbuttoninfo parameter. Text that starts with the app
 * scheme goes to SchemeHandler, and anything else shows an unsupported toast.
 */
package com.tencent.gamehelper.ui.barcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.tencent.bible.utils.DensityUtils;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.homepage.SchemeHandler;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.gamehelper.ui.selectimage.MultiImageSelectorActivity;
import com.tencent.gamehelper.utils.ToastUtils;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.webview.WebViewActivity;
import com.tencent.qbar.scan.BarcodeScanActivity;
import com.tencent.qbar.scan.BaseScanController;
import com.tencent.qt.sns.ui.HighLightView;

public class BarcodeScanController extends BaseScanController {

    /**
     * Holds the flash state. Only this checkbox's listener calls switchFlash, so the flash button
     * and the pause reset both go through it.
     */
    private CheckBox flashCheckBox;

    @Override
    public int getLayoutId() {
        return AppResources.LayoutIds.barcode_scan;
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);

        initController(activity);
        setupViews(activity);
    }

    /**
     * Unchecking the box fires its listener, which turns the flash off while paused. setupViews
     * must already have set the field.
     */
    @Override
    public void onPause() {
        super.onPause();
        flashCheckBox.setChecked(false);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
    }

    /**
     * Handles only the picker started by openImagePicker with request code 2018. The picked
     * image's uri string arrives in the imgUri extra and is passed to decodeImage.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 2018 && resultCode == Activity.RESULT_OK) {
            TLog.d("LolBarcodeScanController", "choose pic, da");
            if (data != null) {
                String imgUri = data.getStringExtra("imgUri");
                TLog.d("LolBarcodeScanController", "choose pic, path:" + imgUri);
                if (imgUri != null) {
                    decodeImage(imgUri);
                }
            }
        }
    }

    /**
     * Returns true only when a context is still attached and photoPath is non-empty.
     * handleScanResult treats photoPath as the decoded text, not as a file path.
     */
    @Override
    public boolean onBarcodeFound(String fileName, String photoPath) {
        TLog.i("LolBarcodeScanController", "onBarcodeFound :" + fileName + ":" + photoPath);
        boolean ret = false;
        if (!isContextMissing() &&!TextUtils.isEmpty(photoPath))
        {
            ret = true;
            handleScanResult(photoPath);
        }
        return ret;
    }

    @Override
    protected void onBarcodeNotFound(){
        TLog.i("LolBarcodeScanController", "Barcode not found in photo");
        ToastUtils.showToast(getContext(), "未在图中发现二维码", false);
    }

    private void initController(Activity activity) {

    }

    private void setupViews(Activity activity)
    {
        activity.findViewById(AppResources.ViewIds.barcode_photos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImagePicker();
            }
        });

        flashCheckBox = (CheckBox) activity.findViewById(AppResources.ViewIds.flash_check_box);
        flashCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setFlashEnabled(isChecked);
            }
        });

        // This button only toggles the checkbox, so the checkbox listener does the actual
        // switching and the two stay in step.
        activity.findViewById(AppResources.ViewIds.barcode_flash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flashCheckBox.setChecked(!flashCheckBox.isChecked());
            }
        });
        activity.findViewById(AppResources.ViewIds.barcode_mine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMyBarcodes();
            }
        });

        AnimationSet scanAnim = (AnimationSet) AnimationUtils.loadAnimation(activity, AppResources.AnimResources.camera_scan);

        // One linear interpolator is set on the set and on every child, so the scan line moves at
        // a constant speed.
        LinearInterpolator liner = new LinearInterpolator();
        scanAnim.setInterpolator(liner);
        for (Animation animation : scanAnim.getAnimations()) {
            animation.setInterpolator(liner);
        }

        activity.findViewById(AppResources.ViewIds.scan_line).startAnimation(scanAnim);

        HighLightView hlv = (HighLightView) activity.findViewById(AppResources.ViewIds.high_light);
        hlv.setHighLightEnabled(true);

        Drawable d = activity.getResources().getDrawable(AppResources.Drawable2.camera_focus);
        // Sizes the focus frame to 201 dp square, converted to pixels for the screen density.
        d.setBounds(0, 0, DensityUtils.dp2px(activity, 201.0F), DensityUtils.dp2px(activity, 201.0F));

        hlv.setFocusDrawable(d);
    }

    /**
     * Opens the image selector with the camera and preview turned off and direct selection on. The
     * result comes back through onActivityResult with request code 2018. Does nothing once the
     * activity is gone.
     */
    private void openImagePicker() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
            intent.putExtra("EXTRA_SELECT_MODE", 0);
            intent.putExtra("EXTRA_SHOW_CAMERA", false);
            intent.putExtra("EXTRA_SHOW_PREVIEW", false);
            intent.putExtra("EXTRA_IS_DIRECT_SELECT_MODE", true);
            getActivity().startActivityForResult(intent, 2018);
        }
    }

    private void setFlashEnabled(boolean checked) {
        switchFlash(checked);
    }

    private void openMyBarcodes() {
    }

    private boolean isContextMissing() {
        return getContext() == null;
    }

    /**
     * First finishes a BarcodeScanActivity with the raw text under the code extra, then still acts
     * on the text using getActivity. The scheme check is case-sensitive, unlike the http and https
     * checks. Any exception, including a null returned by a failed Base64 decode, ends in the
     * unsupported toast.
     */
    private void handleScanResult(String resultStr) {
        Activity context = getActivity();
        if (context instanceof BarcodeScanActivity) {
            BarcodeScanActivity swa = (BarcodeScanActivity) context;

            final Intent intent = new Intent();
            intent.putExtra("code", resultStr);
            swa.setResult(Activity.RESULT_OK, intent);
            swa.finish();
        }
        try {
            if (!resultStr.regionMatches(true, 0, "http://", 0, 7) && !resultStr.regionMatches(true, 0, "https://", 0, 8)) {
                if (resultStr.startsWith(getActivity().getString(AppResources.StringIds.scheme)))
                {
                    SchemeHandler.handleScheme(resultStr, (BaseActivity) getActivity());
                }
                else
                    TGTToast.showToast("暂不支持该功能");
            } else {
                Uri uri = Uri.parse(resultStr);
                String data = uri.getQueryParameter("gamehelperbuttoninfo");
                if (TextUtils.isEmpty(data)) {
                    WebViewActivity.startWithProxy(getContext(), resultStr, false);
                } else {
                    byte[] buttonInfoBytes = decodeBase64(data, Base64.DEFAULT);
                    // A null array from a failed decode makes this constructor throw, which lands
                    // in the catch below.
                    String buttonInfo = new String(buttonInfoBytes);
                    GameItem game = com.tencent.gamehelper.manager.GameManager.getInstance().getCGame();
                    UriRouter.openWithData(getActivity(), buttonInfo, game);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            TLog.d("LolBarcodeScanController", "handle scan result, error:" + e.getMessage());
            TGTToast.showToast("暂不支持该功能");
        }
    }

    /**
     * Returns null instead of throwing when the input cannot be decoded.
     */
    private byte[] decodeBase64(String base64, int flags) {
        byte[] data = null;
        try {
            data = Base64.decode(base64.getBytes("UTF-8"), flags);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

}
