/*
 * Animates a view's layout height between two values over 200 ms and swaps the toggle button's
 * image when the animation ends. It starts expanded. Each animateHeight call runs from before to
 * after while expanded and from after to before otherwise, then flips expanded straight away, so
 * the end listener already sees the new state. Every new animator gets the same two listener
 * instances.
 */
package com.tencent.gamehelper.personcenter.roleinfo.speedm;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.bible.utils.DensityUtils;
import com.tencent.gamehelper.AppResources;

/**
 * 折叠属性动画
 */
public class SpeedmFoldAnimator {
    private View contentView;
    private ImageView toggleButton;

    /**
     * Flipped as soon as an animation starts, so while an animation runs it already holds the
     * state that animation is heading to.
     */
    private boolean expanded = true;

    public SpeedmFoldAnimator(View contentView, ImageView toggleButton) {
        this.contentView = contentView;
        this.toggleButton = toggleButton;
    }

    public void animateHeight(int beforeValue, int afterValue) {
        if (null != contentView) {
            ValueAnimator animator;
            // With before 300 and after 48, the first call shrinks the view from 300 to 48 and the
            // next call grows it from 48 back to 300.
            if (expanded) {
                animator = ValueAnimator.ofInt(beforeValue, afterValue);
            } else {
                animator = ValueAnimator.ofInt(afterValue, beforeValue);
            }
            animator.setDuration(200);
            animator.addUpdateListener(heightListener);
            animator.addListener(iconListener);
            animator.start();

            expanded = !expanded;
        }
    }

    private ValueAnimator.AnimatorUpdateListener heightListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (null != contentView) {
                ViewGroup.LayoutParams params = contentView.getLayoutParams();
                // Writes the animated int straight into the layout params, so from the first frame
                // on the view has a fixed pixel height.
                params.height = (int) animation.getAnimatedValue();
                contentView.requestLayout();
            }
        }
    };
    private Animator.AnimatorListener iconListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (null != toggleButton) {
                // expanded already reflects the finished animation. True after unfolding shows the
                // close image with zero top padding; false after folding shows the open image with
                // 5 dp of top padding.
                if (expanded) {
                    toggleButton.setImageResource(AppResources.Drawable2.my_favorites_btn_close);
                    toggleButton.setPadding(toggleButton.getPaddingLeft(), 0, toggleButton.getPaddingRight(), toggleButton.getPaddingBottom());
                } else {
                    toggleButton.setImageResource(AppResources.Drawable2.my_favorites_btn_open);
                    // dpToPx turns 5 dp into pixels for the device's screen density.
                    toggleButton.setPadding(toggleButton.getPaddingLeft(), DensityUtils.dpToPx(toggleButton.getContext(), 5.0F), toggleButton.getPaddingRight(), toggleButton.getPaddingBottom());
                }
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };
}
