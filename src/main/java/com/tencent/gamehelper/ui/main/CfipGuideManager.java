/*
 * Builds and shows two one-time guide dialogs: a full-screen sign-in hint placed over an anchor
 * view, and a two-page guide whose last button closes it. Both show methods check a GlobalPrefs
 * flag and set it to true before showing, so neither guide appears again while its flag stays set.
 * A single shared instance holds one weakly referenced listener, which is told of each guide event
 * through an action code and a dismiss flag. The sign-in dialog forwards a short tap that lands on
 * the tap target to both that view and the guide text, using touch points stored on the shared
 * instance.
 */
package com.tencent.gamehelper.ui.main;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.tencent.dslist.ViewAdapter;
import com.tencent.dslist.ViewHolder;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.qt.alg.util.DensityUtil;
import com.tencent.wegame.common.app.AppContextHolder;
import com.tencent.wegame.common.ui.CropTopOrBottomImageView;
import com.tencent.wegame.common.ui.dialog.CommonDialog;

import java.lang.ref.WeakReference;

public class CfipGuideManager {
    /**
     * Double-checked locking in getInstance relies on this field being volatile, so other threads
     * see a fully built instance.
     */
    private static volatile CfipGuideManager instance = null;

    /**
     * Largest movement in pixels on each axis between press and release that still counts as a
     * tap; the limit is exclusive, so a 29 px drift counts and 30 px does not.
     */
    private int touchSlop = 30;
    /**
     * Press and release points live on the shared instance, so the touch listener of every sign-in
     * dialog writes the same fields.
     */
    private int downX;
    private int downY;
    private int upX;
    private int upY;

    /**
     * Held weakly so the manager does not keep the listener's owner alive; once it is collected,
     * getListener returns null and events are dropped.
     */
    private WeakReference<OnGuideActionListener> listenerRef;

    public interface OnGuideActionListener {
        void onAction(int action, boolean dismiss);
    }

    public static CfipGuideManager getInstance() {
        if (instance == null) {
            synchronized (CfipGuideManager.class) {
                if (instance == null) {
                    instance = new CfipGuideManager();
                }
            }
        }
        return instance;
    }

    private CfipGuideManager() {
    }

    /**
     * Replaces any earlier listener; only one is kept at a time.
     */
    public void setListener(OnGuideActionListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    public OnGuideActionListener getListener() {
        return listenerRef != null ? listenerRef.get() : null;
    }

    /**
     * Builds the dialog without showing it. The anchor's on-screen bounds decide whether a tap is
     * forwarded, and the click listener runs after the dialog closes and the action listener is
     * told. Taps elsewhere only shake the guide text, and back cannot close the dialog.
     */
    public CommonDialog createSignInGuideDialog(final Context context, final View anchorView, final View.OnClickListener listener) {
        View contentView = LayoutInflater.from(context).inflate(AppResources.LayoutIds.sign_in_guide_layout, null);
        final CommonDialog dialog = new CommonDialog(context, AppResources.ThemeIds.FullScreenDialogTheme) {
            @Override
            public void show() {
                super.show();
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.gravity = Gravity.BOTTOM;
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                getWindow().getDecorView().setPadding(0, 0, 0, 0);
                getWindow().setAttributes(lp);
            }
        };

        dialog.setContentView(contentView);
        dialog.setDimAcount(0.2f);
        dialog.setCancelable(false);

        final View guideText = contentView.findViewById(AppResources.ViewIds.guide_text);
        guideText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                OnGuideActionListener l = getListener();
                if (l != null) {
                    l.onAction(4, true);
                }
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });

        // Background taps end up here; the dialog stays open and the guide text shakes as a
        // prompt.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View tipsView = v.findViewById(AppResources.ViewIds.guide_text);
                int anim = AppResources.AnimResources.shake;
                tipsView.startAnimation(AnimationUtils.loadAnimation(v.getContext(), anim));
            }
        });

        setupTouchClick(anchorView, contentView, guideText);

        return dialog;
    }

    /**
     * Watches raw touches on the full-screen content view, because taps made on the dialog do not
     * reach the anchor view itself.
     */
    private void setupTouchClick(final View anchorView, View contentView, final View guideText) {
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = (int) event.getX();
                        downY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        upX = (int) event.getX();
                        upY = (int) event.getY();
                        // Press at (100, 200) and release at (110, 215) gives offsets 10 and 15,
                        // both under 30, so the release point is checked against the anchor's
                        // bounds.
                        int offsetX = Math.abs(upX - downX);
                        int offsetY = Math.abs(upY - downY);
                        if (offsetX < touchSlop && offsetY < touchSlop) {
                            // Raw coordinates are used because the anchor's bounds come from
                            // getLocationOnScreen, while getX and getY are relative to the content
                            // view.
                            if (isPointInView(anchorView, event.getRawX(), event.getRawY())) {
                                anchorView.performClick();
                                // Clicking the guide text dismisses the dialog and notifies both
                                // listeners, so the anchor's own click runs first.
                                guideText.performClick();
                            }
                        }
                        break;
                }
                // Returning false leaves the event to the view's normal handling, so its click
                // listener still fires for taps.
                return false;
            }
        });
    }

    /**
     * Bounds are inclusive on every edge and use the measured size; a view measured at zero size
     * matches only its exact top-left point, and a null view matches nothing.
     */
    private boolean isPointInView(View view, float x, float y) {
        boolean res = false;
        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            int right = left + view.getMeasuredWidth();
            int bottom = top + view.getMeasuredHeight();
            if (y >= top && y <= bottom && x >= left && x <= right) {
                res = true;
            }
        }
        return res;
    }

    /******************************
     * cfip guide
     *******************************************************************************************/
    public CommonDialog createCfipGuideDialog(Context context) {
        // The context must be an Activity because it is cast to one to set the owner; the page
        // view's finish callback dismisses the dialog and reports action 2 with the dismiss flag
        // false.
        final CommonDialog dialog = new CommonDialog(context, AppResources.ThemeIds.NewNoBorderDialogTheme);
        dialog.setOwnerActivity((Activity) context);
        View contentView = new CfipGuidePagesDialog(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                OnGuideActionListener l = getListener();
                if (l != null) {
                    l.onAction(2, false);
                }
            }
        }).createView((ViewGroup) null, false);
        dialog.setContentView(contentView);
        dialog.setDimAcount(0.8f);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * cfip  签到
     */
    public void showSignInGuide(final Context context, final View anchorView, View contentView, View.OnClickListener listener) {
        // Shown only for CFIP and only while the sign-in flag is unset; the flag is written before
        // any positioning or showing happens.
        if (GameManager.isCFIP() && !GlobalPrefs.getInstance().getBoolean("CFIP_SIGN_IN_GUIDE_IS_SHOW", false)) {
            // contentView, not anchorView, becomes the tap target here, while anchorView only
            // decides the position.
            final CommonDialog dialog = createSignInGuideDialog(context, contentView, listener);
            if (dialog != null) {
                GlobalPrefs.getInstance().putBoolean("CFIP_SIGN_IN_GUIDE_IS_SHOW", true);

                int[] location = new int[2];
                anchorView.getLocationOnScreen(location);
                dialog.setGravity(Gravity.LEFT | Gravity.TOP);
                int guideTipsWidth = (int) AppContextHolder.getContext().getResources().getDimension(AppResources.DimenIds.guide_text_width);
                // Centers the tips horizontally over the anchor: an anchor at x 100 with width 200
                // and a tips width of 120 gives 100 + (200 - 120) / 2 = 140; y sits 10 dp above
                // the anchor's top edge.
                int x = location[0] + (anchorView.getWidth() - guideTipsWidth) / 2;
                int y = location[1] - DensityUtil.dp2px(context, 10.0F);
                dialog.setPosition(x, y);

                View guideView = dialog.getContentView().findViewById(AppResources.ViewIds.guide_text);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) guideView.getLayoutParams();
                // The same x and y become the guide text's margins inside the full-screen window
                // that show lays out.
                layoutParams.topMargin = y;
                layoutParams.leftMargin = x;

                // Here the listener hears action 3 only after the dialog is on screen.
                dialog.show();
                OnGuideActionListener l = getListener();
                if (l != null) {
                    l.onAction(3, false);
                }
            }
        }
    }

    /**
     * cfip最新动态
     */
    public void showInfoGuide(Context context) {
        // Returns early unless either GameManager check passes.
        if(!GameManager.isCFTypeGatherGame() && !GameManager.getInstance().isNewCommon()) {
            return;
        }

        if (!GlobalPrefs.getInstance().getBoolean("CFIP_INFO_GUIDE_IS_SHOW", false)) {
            CommonDialog dialog = createCfipGuideDialog(context);
            if (dialog != null) {
                GlobalPrefs.getInstance().putBoolean("CFIP_INFO_GUIDE_IS_SHOW", true);
                // Unlike the sign-in guide, the listener hears action 1 before the dialog is
                // shown.
                OnGuideActionListener l = getListener();
                if (l != null) {
                    l.onAction(1, false);
                }
                dialog.show();
            }
        }
    }

    /**
     * Two-page guide view: the first button press swaps in the second image and button drawables,
     * and every press on page two calls the finish listener, so it can run more than once if the
     * dialog stays open.
     */
    public static class CfipGuidePagesDialog extends ViewAdapter {

        /**
         * Page counter kept on the adapter; it starts at 1 and only ever advances to 2.
         */
        private int page = 1;
        private View.OnClickListener finishListener;

        public CfipGuidePagesDialog(Context context, View.OnClickListener finishListener) {
            super(context, AppResources.LayoutIds.dialog_cfip_guide);
            this.finishListener = finishListener;
        }

        /**
         * Always binds the page-one drawables; the click handler captures the image and the
         * button, so it can swap them in place without rebinding.
         */
        @Override
        protected void bindView(ViewHolder helper, final boolean darkMode) {
            final CropTopOrBottomImageView image = (CropTopOrBottomImageView) helper.findView(AppResources.ViewIds.img_guide);
            final Button actionButton = (Button) helper.findView(AppResources.ViewIds.btn_action);

            image.setImageResource(AppResources.Drawable2.cfip_guide_1);
            actionButton.setBackgroundResource(AppResources.Drawable2.cfip_guide_btn_next);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (page == 1) {
                        page++;
                        image.setImageResource(AppResources.Drawable2.cfip_guide_2);
                        actionButton.setBackgroundResource(AppResources.Drawable2.cfip_guide_btn_ok);
                    } else if (page == 2) {
                        if (finishListener != null) {
                            finishListener.onClick(v);
                        }
                    }
                }
            });
        }
    }
}
