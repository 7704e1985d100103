/*
 * SeekBar whose thumb can be an AnimationDrawable that starts and stops on request. setThumb keeps
 * a reference when the thumb is animated. The start and stop methods and the AnimationControl
 * resume and pause callbacks drive that drawable. Any other thumb makes them no-ops unless an
 * animated thumb was set earlier.
 */
package com.tencent.wegame.videoplayer.common.View;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.tencent.wegame.videoplayer.common.ui.AnimationControl;

public class VideoAnimaitonSeekBar extends SeekBar implements AnimationControl{

    /**
     * Set only by setThumb when given an AnimationDrawable; a later plain thumb leaves the old
     * reference in place.
     */
    private AnimationDrawable animationDrawable;

    public VideoAnimaitonSeekBar(Context context) {
        super(context);
    }

    public VideoAnimaitonSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoAnimaitonSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void setThumb(Drawable thumb) {
        if(thumb != null && thumb instanceof AnimationDrawable) {
            animationDrawable = (AnimationDrawable)thumb;
            super.setThumb(animationDrawable);
        } else {
            super.setThumb(thumb);
        }
    }

    /**
     * 启动动画
     */
    public void startAnimation() {
        // Starts only when not already running and not resting on the last frame; stop before
        // start resets the animation before it runs again.
        if (animationDrawable != null) {
            if (animationDrawable.getCurrent() != animationDrawable.getFrame(animationDrawable.getNumberOfFrames() - 1)&&!animationDrawable.isRunning()) {
                animationDrawable.stop();
                animationDrawable.start();
            }
        }
    }
    /**
     * 停止动画
     */
    public void stopAnimation() {
        // Either way the thumb ends on frame 0, so a later start runs from the beginning.
        if (animationDrawable != null) {
            if(animationDrawable.isRunning()) {
                animationDrawable.selectDrawable(0);
                animationDrawable.stop();
            } else {
                if(animationDrawable.getCurrent() != animationDrawable.getFrame(0)) {
                    animationDrawable.selectDrawable(0);
                }
            }
        }
    }

    @Override
    public void resumeAnimation() {
        startAnimation();
    }

    @Override
    public void pauseAnimation() {
        stopAnimation();
    }
}
