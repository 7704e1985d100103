/*
 * start() first calls stop(), then adds COUNT plain rounded views to the layout. Each view gets
 * its own animator that moves it from just above the top to the layout's height, at a random left
 * margin, taking 1200–2399 ms after a 0–599 ms delay. Every view removes itself when its animation
 * ends. stop() cancels the tracked animators, and cancelling a started animator also runs
 * onAnimationEnd, so the views are removed too.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.common.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The packets that fall over the open dialog once a packet was opened: start() drops COUNT small
 * red packets from above the layout to below it at random places and speeds; stop() ends them.
 */
public class PkgFlyController {
    private static final int COUNT = 12;

    private final Context context;
    private final PkgFlyLayout layout;
    private final List<ObjectAnimator> animators = new ArrayList<>();
    private final Random random = new Random();

    public PkgFlyController(Context context, PkgFlyLayout layout) {
        this.context = context;
        this.layout = layout;
    }

    public void start() {
        // A second start() would otherwise leave the first batch's animators tracked and running.
        stop();
        int width = DisplayUtil.dp2px(context, 24.0f);
        int height = DisplayUtil.dp2px(context, 32.0f);
        // A layout that has not been measured reports 0. With width 48 px, layoutWidth becomes 48,
        // the bound below becomes max(1, 0) = 1 and every margin is 0.
        int layoutWidth = Math.max(layout.getWidth(), width);
        int layoutHeight = Math.max(layout.getHeight(), height);
        for (int i = 0; i < COUNT; i++) {
            final View packet = new View(context);
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(Color.rgb(0xE8, 0x3A, 0x2F));
            shape.setCornerRadius(width / 6f);
            packet.setBackgroundDrawable(shape);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            // nextInt needs a positive bound, hence the max with 1.
            params.leftMargin = random.nextInt(Math.max(1, layoutWidth - width));
            layout.addView(packet, params);
            // The view starts fully above the top (-height) and ends at layoutHeight, below the
            // bottom edge.
            ObjectAnimator animator = ObjectAnimator.ofFloat(packet, "translationY", -height, layoutHeight);
            animator.setDuration(1200 + random.nextInt(1200));
            animator.setStartDelay(random.nextInt(600));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    layout.removeView(packet);
                }
            });
            animators.add(animator);
            animator.start();
        }
    }

    public void stop() {
        // The list is copied and emptied before cancelling, so the loop walks a copy that nothing
        // else changes.
        List<ObjectAnimator> running = new ArrayList<>(animators);
        animators.clear();
        for (ObjectAnimator animator : running) {
            animator.cancel();
        }
    }
}
