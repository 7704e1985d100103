/*
 * Glide bitmap transformation that draws the source through a rounded-rectangle path into a pooled
 * ARGB_8888 bitmap of the source's size, so only the inside of the path is painted. The round*
 * builders set bits in a corner mask that chooses which corners get the radius. equals, hashCode
 * and updateDiskCacheKey all cover radius, margin and that mask, so Glide's caches tell apart
 * transformations that draw differently. Because the mask feeds those keys, the corners should be
 * set before the transformation goes into a request.
 */
package com.tencent.bible.vangogh.glide.transformations;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/** Rounds the chosen corners of an image with one radius, inside a margin. */
public class RoundedCornersTransformation extends BitmapTransformation {
    private static final byte[] ID = RoundedCornersTransformation.class.getName().getBytes(CHARSET);
    /**
     * Bit flags combined into corners; each round* call ORs one in, so calling the same one twice
     * changes nothing.
     */
    private static final int TOP_LEFT = 1, TOP_RIGHT = 2, BOTTOM_RIGHT = 4, BOTTOM_LEFT = 8;

    private final float radius;
    private final int margin;
    /**
     * Starts at 0, which draws a plain rectangle inset by the margin with no rounded corner.
     */
    private int corners;

    public RoundedCornersTransformation(float radius, int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    public RoundedCornersTransformation roundTopLeft() {
        corners |= TOP_LEFT;
        return this;
    }

    public RoundedCornersTransformation roundTopRight() {
        corners |= TOP_RIGHT;
        return this;
    }

    public RoundedCornersTransformation roundBottomRight() {
        corners |= BOTTOM_RIGHT;
        return this;
    }

    public RoundedCornersTransformation roundBottomLeft() {
        corners |= BOTTOM_LEFT;
        return this;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap source, int outWidth, int outHeight) {
        int w = source.getWidth(), h = source.getHeight();
        // The output keeps the source's size; the area outside the path must be able to stay
        // transparent, hence setHasAlpha.
        Bitmap out = pool.get(w, h, Bitmap.Config.ARGB_8888);
        out.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader paints the source's pixels at their own positions, so the path cuts out the
        // image rather than filling it with a solid color; CLAMP only matters beyond the source's
        // bounds.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float r = radius;
        // Path.addRoundRect takes an x and a y radius per corner, clockwise from top-left; with
        // radius 8 and only roundTopLeft the array is {8,8,0,0,0,0,0,0}.
        float[] radii = {
                (corners & TOP_LEFT) != 0 ? r : 0, (corners & TOP_LEFT) != 0 ? r : 0,
                (corners & TOP_RIGHT) != 0 ? r : 0, (corners & TOP_RIGHT) != 0 ? r : 0,
                (corners & BOTTOM_RIGHT) != 0 ? r : 0, (corners & BOTTOM_RIGHT) != 0 ? r : 0,
                (corners & BOTTOM_LEFT) != 0 ? r : 0, (corners & BOTTOM_LEFT) != 0 ? r : 0};
        Path path = new Path();
        // The margin insets every side: a 100x80 source with margin 4 gets a rectangle from (4,4)
        // to (96,76), and that border stays unpainted.
        path.addRoundRect(new RectF(margin, margin, w - margin, h - margin), radii, Path.Direction.CW);
        new Canvas(out).drawPath(path, paint);
        return out;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransformation && ((RoundedCornersTransformation) o).radius == radius
                && ((RoundedCornersTransformation) o).margin == margin && ((RoundedCornersTransformation) o).corners == corners;
    }

    @Override
    public int hashCode() {
        return (Float.floatToIntBits(radius) * 31 + margin) * 31 + corners;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID);
        // After the class name come 12 bytes: the float radius, then margin and corners as ints,
        // in ByteBuffer's default big-endian order.
        messageDigest.update(ByteBuffer.allocate(12).putFloat(radius).putInt(margin).putInt(corners).array());
    }
}
