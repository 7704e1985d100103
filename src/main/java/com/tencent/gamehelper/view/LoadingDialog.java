/*
 * Transparent dialog showing a loading layout with an optional tip text; the static show creates
 * and displays one in a single call.
 */
package com.tencent.gamehelper.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.tencent.gamehelper.base.ui.BaseUiResources;

public class LoadingDialog extends Dialog {

    private TextView mTvLoadingTips;

    public LoadingDialog(Context context) {
        super(context, BaseUiResources.StyleRes.transprarent_dialog);
        setContentView(BaseUiResources.LayoutRes.dialog_loading);
        initViews();
    }

    public LoadingDialog(Context context,String tips) {
        super(context, BaseUiResources.StyleRes.transprarent_dialog);
        setContentView(BaseUiResources.LayoutRes.dialog_loading);
        initViews();
        // A null tip keeps the layout's default text; setTips follows the same rule.
        if (tips != null){
            mTvLoadingTips.setText(tips);
        }
    }

    private void initViews(){
        mTvLoadingTips = (TextView) findViewById(BaseUiResources.IdRes.tv_loading_tips);
    }

    public void setTips(String tips){
        if(tips != null){
            mTvLoadingTips.setText(tips);
        }
    }

    /**
     * Returns the shown dialog so the caller can dismiss it later.
     */
    public static LoadingDialog show(Context context, String tips){
        LoadingDialog dialog = new LoadingDialog(context,tips);
        dialog.show();
        return dialog;
    }
}
