/*
 * Shows a bottom-anchored, full-width sheet with three buttons: take a photo, pick an image from
 * the gallery, or cancel. Picking launches an ACTION_PICK intent right away. The camera button
 * only asks a BaseFragment for camera permission via requestCameraSafely. Capture starts when
 * onCameraPermissionGot is called, which writes the photo to a timestamped file and remembers its
 * path for getTakePictureUri. setHandleActivityResultFragment decides who receives the result.
 * Without it, results go to the hosting Activity with the plain REQUEST_* codes. With it, they go
 * to the fragment with the WEBVIEW or JS variant, chosen by the stored request code.
 */
package com.tencent.gamehelper.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.tencent.common.util.StorageConfig;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.utils.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 定义一个dialog
 */
@SuppressLint("InflateParams")
public class SelectPictureDialog extends Dialog {
    /**
     * Codes passed to startActivityForResult. The first two are used when the Activity receives
     * the result, and the four *_PITURE ones are used when the fragment does. REQUEST_WEBVIEW is
     * compared against the code given to setHandleActivityResultFragment.
     */
    public static final int REQUEST_TAKE_PICTURE = 0x01;
    public static final int REQUEST_PICK_PICTURE = 0x02;
    public static final int REQUEST_WEBVIEW = 0x03;
    public static final int REQUEST_WEBVIEW_JS = 0x04;
    public static final int REQUEST_WEBVIEW_TAKE_PITURE = 0x3e9;
    public static final int REQUEST_WEBVIEW_PICK_PITURE = 0x3ea;
    public static final int REQUEST_JS_TAKE_PITURE = 0x3eb;
    public static final int REQUEST_JS_PICK_PITURE = 0x3ec;

    /**
     * Must be an Activity when no handling fragment is set, because both launch paths cast it to
     * Activity in that case.
     */
    private Context mContext;
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            // The take-picture branch only starts a capture if the fragment is a BaseFragment. Any
            // other fragment, or none, just dismisses the dialog.
            if (viewId == AppResources.ViewIds.tgt_feedback_btn_take_picture) {
                // 拍照
                if(mHandleActivityResultFragment instanceof BaseFragment) {
                    ((BaseFragment)mHandleActivityResultFragment).requestCameraSafely();
                }
                dismiss();
            } else if (viewId == AppResources.ViewIds.tgt_feedback_btn_select_picture){
                // 选择图片
                selectPicture();
                dismiss();
            } else if(viewId == AppResources.ViewIds.tgt_feedback_btn_picture_cancel){
                // 取消
                cancel();
            }
        }
    };
    /**
     * Absolute file path of the pending capture, not a content URI. It is set before the camera
     * intent is checked, and set to null when no storage directory is available.
     */
    private String mPicUri;
    private Fragment mHandleActivityResultFragment;
    /**
     * Both this flag and a non-null fragment are needed to route results to the fragment.
     */
    private boolean isHandleByFragment;
    /**
     * 回调的requestCode区分处理方式
     */
    private int mRequestCode;

    /**
     * 定义构造函数
     *
     * @param context 程序上下文环境
     */
    public SelectPictureDialog(Context context) {
        super(context, AppResources.ThemeIds.loading_dialog);
        // These params make the content view fill the width and wrap its height. The window
        // attributes are then also forced to the screen width and to bottom gravity.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        setContentView(LayoutInflater.from(context).inflate(AppResources.LayoutIds.dialog_select_picture, null), layoutParams);


        mContext = context;
        initView();

        WindowManager.LayoutParams params = getWindow().getAttributes();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        params.width = metrics.widthPixels;

        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
    }

    private void initView() {
        findViewById(AppResources.ViewIds.tgt_feedback_btn_take_picture).setOnClickListener(mOnClickListener);
        findViewById(AppResources.ViewIds.tgt_feedback_btn_select_picture).setOnClickListener(mOnClickListener);
        findViewById(AppResources.ViewIds.tgt_feedback_btn_picture_cancel).setOnClickListener(mOnClickListener);
    }

    public void onCameraPermissionGot() {
        takePicture();
    }

    private void selectPicture(){
        Intent intent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

        // Any request code other than REQUEST_WEBVIEW, including 0, selects the JS variant.
        if(isHandleByFragment && mHandleActivityResultFragment != null){
            int requestCode=REQUEST_JS_PICK_PITURE;
            if (mRequestCode == REQUEST_WEBVIEW){
                requestCode=REQUEST_WEBVIEW_PICK_PITURE;
            }

            mHandleActivityResultFragment.startActivityForResult(intent, requestCode);	
        }
        else{
            ((Activity) mContext).startActivityForResult(intent, REQUEST_PICK_PICTURE);

        }
    }

    private void takePicture(){
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Building the URI also updates mPicUri, so it must happen before launching. A null URI
        // means no capture directory could be provided.
        Uri uri = getCapturedUri();
        if(uri == null){
            return;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // If no camera app resolves, nothing is launched, but mPicUri still holds the unused path.
        if(intent.resolveActivity(mContext.getPackageManager())!=null) {
            if(isHandleByFragment && mHandleActivityResultFragment != null){
                int requestCode=REQUEST_JS_TAKE_PITURE;
                if (mRequestCode == REQUEST_WEBVIEW)
                {
                    requestCode = REQUEST_WEBVIEW_TAKE_PITURE;
                }
                mHandleActivityResultFragment.startActivityForResult(intent, requestCode);
            }
            else{
                ((Activity) mContext).startActivityForResult(intent, REQUEST_TAKE_PICTURE);
            }
        }
    }

    
    
    @SuppressLint("SimpleDateFormat")
    private Uri getCapturedUri(){
        Uri capturedUri = null;

        String dir = getCaptureDir();
        if(dir == null){
            mPicUri = null;

        }else{
            // The file name is the 14-digit yyyyMMddHHmmss local time plus ".jpg". Two captures in
            // the same second therefore map to the same file.
            String dateStr = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            String fileName = dateStr + ".jpg";
            File file =new File(StorageConfig.getStorageDir(), fileName);
            // Wraps the file in a FileProvider content URI so the camera app can write to it. The
            // authority comes from FileUtils.
            capturedUri= FileProvider.getUriForFile(mContext, FileUtils.getFileProviderAuthority(mContext),  file);
            mPicUri = file.getAbsolutePath();
        }
        return capturedUri;
    }

    @SuppressLint("NewApi")
    private String getCaptureDir(){
        String captureDir=null;
        // A directory is used when external storage is mounted, or when the device is above SDK 8
        // and reports non-removable primary storage. Otherwise the method returns null.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                || (Build.VERSION.SDK_INT > 8
                && !Environment.isExternalStorageRemovable())){

            captureDir = StorageConfig.getStorageDir();

            File dir=new File(captureDir);

            //目录不存在则创建
            if(!dir.exists()){
                dir.mkdirs();
            }
        }
        return captureDir;
    }
    public String getTakePictureUri() {
        return mPicUri;
    }

    /**
     * 此Dialog的回调需要交给fragment处理？
     * @param flag
     * @param handleActivityResultFragment
     * @param requestCode
     */
    public void setHandleActivityResultFragment(boolean flag,Fragment handleActivityResultFragment,int requestCode) {
        // Call before the dialog's buttons are used, since both launch methods read these fields
        // at click time.
        this.mHandleActivityResultFragment = handleActivityResultFragment;
        isHandleByFragment=flag;
        mRequestCode=requestCode;
    }

}
