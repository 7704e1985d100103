/*
 * A transparent loading dialog with an optional tip text. The static show helpers build it from a
 * message, disable outside-touch cancelling, show it and return it. The constructor that takes a
 * theme inflates no layout, so its tip view stays null.
 */
package com.tencent.gamehelper.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.tencent.gamehelper.base.ui.BaseUiResources;

public class TGTProgressDialog extends Dialog {

    /**
     * Null when the theme constructor was used, which is why setProgressTips checks it.
     */
    private TextView mTvLoadingTips;

    public TGTProgressDialog(Context context, int theme) {
        super(context, theme);
    }


    public TGTProgressDialog(Context context,String message) {
        super(context, BaseUiResources.StyleRes.transprarent_dialog);
        setContentView(BaseUiResources.LayoutRes.dialog_loading);
        mTvLoadingTips = (TextView) findViewById(BaseUiResources.IdRes.tv_loading_tips);
        // A null message leaves the layout's own tip text in place.
        if (message != null) {
            mTvLoadingTips.setText(message);
        }
    }

    public static TGTProgressDialog show(Context context, String message) {
        TGTProgressDialog sc_NewProgressDialog =
                new TGTProgressDialog(context,message);
        sc_NewProgressDialog.setCancelable(true);
        // The back key cancels this dialog, but touching outside never does.
        sc_NewProgressDialog.setCanceledOnTouchOutside(false);
        sc_NewProgressDialog.show();
        return sc_NewProgressDialog;
    }

    public static TGTProgressDialog show(Context context, String message, boolean cancelable,
                                      OnCancelListener cancelListener) {
        TGTProgressDialog sc_NewProgressDialog =
                new TGTProgressDialog(context,message);
        // Both cancel settings are applied before show(), so they are already in force when the
        // dialog appears.
        sc_NewProgressDialog.setCancelable(cancelable);
        sc_NewProgressDialog.setCanceledOnTouchOutside(false);
        sc_NewProgressDialog.setOnCancelListener(cancelListener);
        sc_NewProgressDialog.show();
        return sc_NewProgressDialog;
    }

    /**
     * @param message 设置进度条的提示文字
     */
    public void setProgressTips(String message) {
        if (mTvLoadingTips != null) {
            mTvLoadingTips.setText(message);
        }
    }
}
