package com.tencent.gamehelper.video.uicontroller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.tencent.gamehelper.video.ConfigVideo;

/**
 * Base of the control layouts that a PlayerView lays over its video. A tap on the layout (outside
 * its buttons) hides the controls or shows them again; subclasses slide their bars in
 * animateShow/animateHide and tell animatorListener, so taps during a slide are ignored.
 */
public abstract class UIBaseLayout extends RelativeLayout {

    protected final Handler uiHandler = new Handler(Looper.getMainLooper());
    /** True while a show or hide slide runs. */
    protected boolean animating;
    private boolean controlsShown = true;

    protected final Animator.AnimatorListener animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
            animating = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            animating = false;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            animating = false;
        }
    };

    public UIBaseLayout(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleControls();
            }
        });
    }

    /** Shows the config's title, counts and buttons again. */
    public abstract void updateInfo();

    public abstract void setConfig(ConfigVideo config);

    /** Frees what the layout holds (its danmaku layer); called before the player drops it. */
    public abstract void release();

    /** What the player tells this layout, or null when it needs to be told nothing. */
    public LayoutListener getControlListener() {
        return null;
    }

    public boolean isControlsShown() {
        return controlsShown;
    }

    /** Hidden controls come back (closing any panel left open), shown ones go. */
    public void toggleControls() {
        if (animating) {
            return;
        }
        // The flag is set here too, since a subclass may override showControls/hideControls.
        if (controlsShown) {
            hideControls();
            controlsShown = false;
        } else {
            reset();
            showControls();
            controlsShown = true;
        }
    }

    protected void showControls() {
        controlsShown = true;
        animateShow();
    }

    protected void hideControls() {
        controlsShown = false;
        animateHide();
    }

    /** Slides the controls in; a layout without a slide shows them as they are. */
    protected void animateShow() {
    }

    protected void animateHide() {
    }

    /** The controls leave the picture free before the share panel opens. */
    protected void prepareShare() {
        if (controlsShown) {
            hideControls();
            controlsShown = false;
        }
    }

    /** Back to the layout's first state: no slide under way. Subclasses close their panels too. */
    protected void reset() {
        animating = false;
    }
}
