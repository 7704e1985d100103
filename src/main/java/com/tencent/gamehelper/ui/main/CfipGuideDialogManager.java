/*
 * Builds a non-cancelable guide dialog that pages through drawable images as its button is tapped,
 * then closes itself and reports to a listener when the button is tapped on the last page. The
 * singleton reads the listener through a weak reference. createGuideDialog puts a CfipGuideDialog
 * view adapter inside a CommonDialog and gives the adapter a finish callback that dismisses the
 * dialog and reports result 100 with finished=false. The adapter tracks the image on screen in
 * pageIndex and uses 100 as the marker for "last page reached".
 */
package com.tencent.gamehelper.ui.main;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.tencent.dslist.ViewAdapter;
import com.tencent.dslist.ViewHolder;
import com.tencent.gamehelper.R;
import com.tencent.wegame.common.ui.CropTopOrBottomImageView;
import com.tencent.wegame.common.ui.dialog.CommonDialog;

import java.lang.ref.WeakReference;

public class CfipGuideDialogManager {

    /**
     * Marked volatile so that the double-checked lock in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile CfipGuideDialogManager instance = null;

    private WeakReference<GuideActionListener> dialogRef;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating an instance.
     */
    public static CfipGuideDialogManager getInstance() {
        if (instance == null) {
            synchronized (CfipGuideDialogManager.class) {
                if (instance == null) {
                    instance = new CfipGuideDialogManager();
                }
            }
        }
        return instance;
    }

    private CfipGuideDialogManager() {}

    /**
     * Returns null both when no reference is held and when the listener has been
     * garbage-collected, so callers must null-check the result.
     */
    public GuideActionListener getCurrentListener() {
        return dialogRef != null ? dialogRef.get() : null;
    }

    /**
     * Returns null unless the context is an Activity and at least one image id is given. For
     * example, an application context or an empty array gives no dialog. The caller shows the
     * returned dialog.
     */
    public CommonDialog createGuideDialog(Context context, @DrawableRes int[] imageResIds) {
        CommonDialog dialog = null;
        if (context instanceof Activity && imageResIds != null && imageResIds.length > 0) {
            final CommonDialog guideDialog = new CommonDialog(context, R.style.NewNoBorderDialogTheme);
            guideDialog.setOwnerActivity((Activity) context);
            final View contentView = new CfipGuideDialog(
                context,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        guideDialog.dismiss();
                        GuideActionListener listener = getCurrentListener();
                        if (listener != null) {
                            // Reports 100, the same value the adapter uses as its finished marker,
                            // together with finished=false.
                            listener.onGuideResult(100, false);
                        }
                    }
                },
                imageResIds
            ).createView((ViewGroup) null, false);
            guideDialog.setContentView(contentView);
            guideDialog.setDimAcount(0.8f);
            // Not cancelable, so the back key cannot close it; the finish path in the click
            // handler above is what dismisses it.
            guideDialog.setCancelable(false);
            dialog = guideDialog;
        }
        return dialog;
    }
    ///////////////////////////// 弹窗监听 /////////////////////////////


    public interface GuideActionListener {
        void onGuideResult(int index, boolean finished);
    }

    ///////////////////////////// 弹窗样式 /////////////////////////////

    public static class CfipGuideDialog extends ViewAdapter {
        /**
         * Index of the image on screen. It is set to 100 once the last image is shown, which turns
         * the button from advancing pages into finishing. bindView does not reset it.
         */
        private int pageIndex = 0;
        private View.OnClickListener onFinishClick;
        @DrawableRes
        private int[] imageResIds;

        public CfipGuideDialog(Context context, View.OnClickListener onFinishClick, @DrawableRes int[] imageResIds) {
            super(context, R.layout.dialog_cfip_guide);
            this.onFinishClick = onFinishClick;
            this.imageResIds = imageResIds;
        }

        /**
         * Shows the first image with a "next" button, and each tap moves forward one image. With
         * three images, tap 1 sets the index to 1, and tap 2 sets it to 2. Index 2 is the last, so
         * the button switches to "ok" and the index jumps to 100. Tap 3 then calls onFinishClick.
         */
        @Override
        protected void bindView(ViewHolder viewHelper, boolean isGridItem) {
            final CropTopOrBottomImageView guideImage = (CropTopOrBottomImageView) viewHelper.findView(R.id.img_guide);
            final Button actionButton = (Button) viewHelper.findView(R.id.btn_action);
            if (imageResIds != null && imageResIds.length > 0) {
                guideImage.setImageResource(imageResIds[0]);
                actionButton.setBackgroundResource(R.drawable.cfip_guide_btn_next);
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (pageIndex < 100) {
                            pageIndex++;
                            if (pageIndex <= imageResIds.length - 1) {
                                guideImage.setImageResource(imageResIds[pageIndex]);
                                if (pageIndex == imageResIds.length - 1) {
                                    actionButton.setBackgroundResource(R.drawable.cfip_guide_btn_ok);
                                    pageIndex = 100;
                                }
                            } else {
                                guideImage.setImageResource(imageResIds[imageResIds.length - 1]);
                                actionButton.setBackgroundResource(R.drawable.cfip_guide_btn_ok);
                                pageIndex = 100;
                            }
                        } else if (pageIndex == 100) {
                            if (onFinishClick != null) {
                                onFinishClick.onClick(view);
                            }
                        }
                    }
                });
            }
        }
    }
}
