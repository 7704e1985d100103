/*
 * Produces the random geometry for a floating-heart animation: a tilt angle and a two-segment
 * Bezier path that rises from a point near the bottom of the parent view. Subclasses implement
 * addHeart and call buildPath and randomAngle, which share one Random and the AnimConfig that
 * fromTypedArray builds from layout attributes with resource defaults.
 */
package com.tencent.gamehelper.ui.chat.liveroom;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.analytics.AppRes;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class HeartAnimator {
    private final Random random;
    protected final AnimConfig config;

    public HeartAnimator(AnimConfig config) {
        this.config = config;
        this.random = new Random();
    }

    public abstract void addHeart(final View parent, final ViewGroup heartLayout);

    /**
     * Spreads the tilt evenly over [-14.3, 14.3): nextFloat in [0, 1) is scaled to [0, 28.6) and
     * then shifted down, so 0.5 gives 0.
     */
    public float randomAngle() {
        float angle = random.nextFloat() * 28.6f;
        angle -= 14.3f;
        return angle;
    }

    /**
     * Start y sits initY pixels above the parent's bottom, and the rise len grows with index and
     * with count (15 px each). Example: height 1000, initY 100, animLength 50, index 2, count 3
     * and random part 20 give start 900 and len 165; with bezierFactor 3, mid is 55, y1 is 818 and
     * y2 is 735.
     */
    public Path buildPath(AtomicInteger count, View parent, int index) {
        Random r = random;
        // nextInt throws unless its bound is positive, so xRand must be at least 3 (because of
        // xRand / 3 below) and animLengthRand must be positive; bezierFactor must be nonzero for
        // the division.
        int xDiff1 = r.nextInt(config.xRand);
        int xDiff2 = r.nextInt(config.xRand);

        int start = parent.getHeight() - config.initY;
        int len = config.animLength * index + count.get() * 15 + r.nextInt(config.animLengthRand);
        int mid = len / config.bezierFactor;

        int x1 = xDiff1 + r.nextInt(config.xRand / 3);
        int y1 = start - len / 2;
        int x2 = xDiff2 + r.nextInt(config.xRand / 3);
        int y2 = start - len;

        Path path = new Path();
        path.moveTo(config.initX, start);
        path.cubicTo(config.initX, start - mid, x1, y1 + mid, x1, y1);
        // moveTo starts a second contour at the end of the first curve, so the second curve picks
        // up at (x1, y1).
        path.moveTo(x1, y1);
        path.cubicTo(x1, y1 - mid, x2, y2 + mid, x2, y2);

        return path;
    }

    public static class AnimConfig {
        public int initX;
        public int initY;
        // 随机的贝塞尔宽度
        public int xRand;
        public int animLength;
        // 随机的动画高度
        public int animLengthRand;
        // 中间的控制点的Y轴 在两端的基础上 偏移多少,数值越大，贝塞尔曲线越平缓
        public int bezierFactor;

        public int index;
        public int layer;
        public int offset;

        public int animDuration;

        /**
         * When their attributes are absent, initX and initY take the ratioX and ratioY arguments,
         * and the other sizes take resource values. Dimensions are truncated to int. index, layer
         * and offset come straight from the arguments.
         */
        public static AnimConfig fromTypedArray(TypedArray ta, float ratioX, float ratioY, int index, int layer, int offset) {
            AnimConfig config = new AnimConfig();
            Resources r = ta.getResources();
            config.initX = (int) ta.getDimension(AppRes.StyleableRes.HeartLayout_initX, ratioX);
            config.initY = (int) ta.getDimension(AppRes.StyleableRes.HeartLayout_initY, ratioY);
            config.xRand = (int) ta.getDimension(AppRes.StyleableRes.HeartLayout_xRand, r.getDimensionPixelOffset(AppRes.DimenRes.heart_anim_bezier_x_rand));
            config.animLength = (int) ta.getDimension(AppRes.StyleableRes.HeartLayout_animLength, r.getDimensionPixelOffset(AppRes.DimenRes.heart_anim_length));
            config.animLengthRand = (int) ta.getDimension(AppRes.StyleableRes.HeartLayout_animLengthRand, r.getDimensionPixelOffset(AppRes.DimenRes.heart_anim_length_rand));
            config.bezierFactor = ta.getInteger(AppRes.StyleableRes.HeartLayout_bezierFactor, r.getInteger(AppRes.IntegerRes.heart_anim_bezier_factor));
            config.index = index;
            config.layer = layer;
            config.offset = offset;
            config.animDuration = ta.getInteger(AppRes.StyleableRes.HeartLayout_anim_duration, r.getInteger(AppRes.IntegerRes.anim_duration));
            return config;
        }
    }
}
