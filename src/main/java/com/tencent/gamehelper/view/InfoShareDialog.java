/*
 * Full-width share dialog that shows a title, a summary and an icon above a text input, with
 * cancel and send buttons. setDialogInfo fills the views. onClick reports the button through the
 * ShareListener set by setOnViewClickListener, passing the typed text on send, and then dismisses
 * the dialog.
 */
package com.tencent.gamehelper.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.bible.vangogh.ImageOptions;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.wegame.common.imageloader.ImageRequests;

/**
 * 信息分享对话框
 */
@SuppressLint("InflateParams")
public class InfoShareDialog extends Dialog implements View.OnClickListener {

    private TextView mTvTitle;
    private TextView mTvSummary;
    private EditText mEtInput;
    private ImageView mIvIcon;

    private ShareListener mOnViewClickListener;

    /**
     * Default image for remote icons passed to the image loader.
     */
    private ImageOptions mdefaultOptions = new ImageOptions()
            .setDefaultImage(AppRes.DrawableRes2.app_share);
    public InfoShareDialog(Context context) {
        super(context, AppRes.StyleRes.loading_dialog);
        setContentView(AppRes.LayoutRes.dialog_share_info);
        initViews();
        // Done after setContentView so the window spans the full screen width instead of the
        // style's width.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
    }

    private void initViews() {
        mTvTitle = (TextView) findViewById(AppRes.IdRes.share_tv_title);
        mTvSummary = (TextView) findViewById(AppRes.IdRes.share_tv_sunmmary);
        mEtInput = (EditText) findViewById(AppRes.IdRes.share_et_input);
        mIvIcon = (ImageView) findViewById(AppRes.IdRes.share_iv_icon);
        findViewById(AppRes.IdRes.share_btn_cancel).setOnClickListener(this);
        findViewById(AppRes.IdRes.share_btn_send).setOnClickListener(this);
    }

    public void setDialogInfo(String title,String summary,String iconUrl){
         mTvTitle.setText(title);
         // A null or empty summary falls back to the title, so the summary line is never blank
         // while a title exists.
         if (TextUtils.isEmpty(summary)){
             mTvSummary.setText(title);
         }else {
             mTvSummary.setText(summary);
         }
        // A null or empty URL shows the local share drawable instead of making a remote request.
        if (TextUtils.isEmpty(iconUrl)){
            mIvIcon.setImageResource(AppRes.DrawableRes2.app_share);
        }else {
            ImageRequests.loadImageWithOptions(iconUrl,mIvIcon,mdefaultOptions);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == AppRes.IdRes.share_btn_cancel) {
            // With no listener set, both buttons do nothing and the dialog stays open.
            if (mOnViewClickListener != null){
                mOnViewClickListener.onCancel();
                dismiss();
            }
        }else if (id == AppRes.IdRes.share_btn_send) {
            if (mOnViewClickListener != null){
                // The input is passed as typed and may be empty.
                String inputMsg = mEtInput.getText().toString();
                mOnViewClickListener.onSend(inputMsg);
                dismiss();
            }
        }
    }

    public void setOnViewClickListener(ShareListener onViewClickListener) {
        mOnViewClickListener = onViewClickListener;
    }

    public interface ShareListener {
        void onCancel();
        void onSend(String text);
    }

}
