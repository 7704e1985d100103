/*
 * A transparent dialog that animates a flying package. The body and both wings move down by 7 dp
 * and back, while the wings rotate 40 degrees outward and back in mirror image. Each leg lasts 100
 * ms and repeats until dismiss cancels the set. The animators are built in onCreate, using views
 * from the layout set in the constructor.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.common.app.R;

public class PkgLoadingDialog extends Dialog {

    /**
     * Distance in dp, converted to pixels in onCreate.
     */
    private final int movePosition = 7;
    /**
     * Rotation in degrees; the left wing uses it negated.
     */
    private final int rotateAngle = 40;
    /**
     * Length of one leg in milliseconds. With REVERSE repeats, a full down-and-up cycle takes 200
     * ms.
     */
    private final int duration = 100;

    private AnimatorSet mAnimatorSet;

    public PkgLoadingDialog(Context context) {
        super(context, R.style.transprarent_dialog);
        setContentView(R.layout.dialog_flying_pkg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImageView body = (ImageView) findViewById(R.id.pkg_loading_body);
        ImageView leftWing = (ImageView) findViewById(R.id.pkg_loading_left_wing);
        ImageView rightWing = (ImageView) findViewById(R.id.pkg_loading_right_wing);

        // The left wing drawable's intrinsic size sets the pivots for both wings.
        int wingWidth = leftWing.getDrawable().getIntrinsicWidth();
        int wingHeight = leftWing.getDrawable().getIntrinsicHeight();

        int position = DisplayUtil.dpToPx(getContext(), movePosition);

        body.setPadding(0, 0, 0, position);

        mAnimatorSet = new AnimatorSet();

        ObjectAnimator flyAnimator = ObjectAnimator.ofFloat(body, "translationY", 0, position);
        flyAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // REVERSE with INFINITE repeats moves the view back and forth between 0 and the travel
        // distance.
        flyAnimator.setRepeatMode(ValueAnimator.REVERSE);

        ObjectAnimator leftWingFlyAnimator = ObjectAnimator.ofFloat(leftWing, "translationY", 0, position);
        leftWingFlyAnimator.setRepeatCount(ValueAnimator.INFINITE);
        leftWingFlyAnimator.setRepeatMode(ValueAnimator.REVERSE);

        // Pivots at the wing's right edge, 80% of the way down. For a 60 by 50 px wing, the pivot
        // is (60, 40).
        ViewHelper.setPivotX(leftWing, wingWidth);
        ViewHelper.setPivotY(leftWing, wingHeight * 0.8f);

        // A negative angle turns the left wing counterclockwise, mirroring the right wing's
        // positive angle.
        ObjectAnimator leftWingRotateAnimator = ObjectAnimator.ofFloat(leftWing, "rotation", 0, -rotateAngle);
        leftWingRotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        leftWingRotateAnimator.setRepeatMode(ValueAnimator.REVERSE);

        ObjectAnimator rightWingFlyAnimator = ObjectAnimator.ofFloat(rightWing, "translationY", 0, position);
        rightWingFlyAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rightWingFlyAnimator.setRepeatMode(ValueAnimator.REVERSE);

        // The right wing pivots at its left (inner) edge; pivot Y is taken from the left wing's height.
        ViewHelper.setPivotX(rightWing, 0);
        ViewHelper.setPivotY(rightWing, wingHeight * 0.8f);

        ObjectAnimator rightWingRotateAnimator = ObjectAnimator.ofFloat(rightWing, "rotation", 0, rotateAngle);
        rightWingRotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rightWingRotateAnimator.setRepeatMode(ValueAnimator.REVERSE);

        // All five animators start together, so the body and wings stay in phase.
        mAnimatorSet.playTogether(flyAnimator, leftWingFlyAnimator, rightWingFlyAnimator, leftWingRotateAnimator, rightWingRotateAnimator);

        // setDuration on the set applies 100 ms to every child animator and returns the same set.
        AnimatorSet animator = mAnimatorSet.setDuration(duration);
        animator.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // mAnimatorSet is null if dismiss runs before onCreate has built it.
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
    }
}
