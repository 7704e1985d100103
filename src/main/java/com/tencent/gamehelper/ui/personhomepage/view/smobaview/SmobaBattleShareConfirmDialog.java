/*
 * Shows a confirmation dialog before a battle screenshot is shared and reports the answer through
 * one boolean callback. The listener field is read only when the user answers, so
 * setOnConfirmListener works whether it is called before or after show. Each call to show builds
 * and opens a fresh dialog.
 */
package com.tencent.gamehelper.ui.personhomepage.view.smobaview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Asks before the battle screenshot of a home page is shared. The listener hears true for the
 * share button and false for cancel, a back press or a tap outside.
 */
public class SmobaBattleShareConfirmDialog {

    public interface OnConfirmListener {
        void onConfirm(boolean isConfirmed);
    }

    private final Activity activity;
    /**
     * May stay null; answers are then dropped.
     */
    private OnConfirmListener listener;

    public SmobaBattleShareConfirmDialog(Activity activity) {
        this.activity = activity;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public void show() {
        // All three answer paths end in dispatch, so the listener hears one boolean per answer.
        new AlertDialog.Builder(activity)
                .setMessage("分享战绩截图？")
                .setPositiveButton("分享", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dispatch(true);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dispatch(false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dispatch(false);
                    }
                })
                .show();
    }

    /**
     * Null-checks the listener at answer time.
     */
    private void dispatch(boolean confirmed) {
        if (listener != null) {
            listener.onConfirm(confirmed);
        }
    }
}
