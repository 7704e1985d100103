/*
 * Collects the rounding settings for an image: circle mode, per-corner radii and a border. Each
 * setter marks a bit in flags (2 for circle, 4 for radii, 8 for border), and merge copies only the
 * groups whose bit is set in the other object. Radii live in an eight-float array of paired values
 * per corner, in the order top-left, top-right, bottom-right, bottom-left. The array is allocated
 * only when a radius setter first runs. Setters return this so calls can be chained.
 */
package com.tencent.bible.vangogh;

import java.util.Arrays;

public class RoundingOptions {

    /**
     * Records which groups were set explicitly, regardless of the values; equals and hashCode
     * ignore it.
     */
    private int flags;

    private boolean circle = false;

    private float[] radii = null;

    private float borderWidth = 0;

    private int borderColor = 0;

    private static boolean hasFlag(int flags, int flag) {
        return (flags & flag) != 0;
    }

    public RoundingOptions setCircle(boolean circle) {
        this.circle = circle;
        // The bit is set even for false, so merging a setCircle(false) clears circle mode on the
        // receiver.
        flags |= 2;
        return this;
    }

    public boolean isCircle() {
        return this.circle;
    }

    public RoundingOptions setRadius(float radius) {
        Arrays.fill(ensureRadii(), radius);
        flags |= 4;
        return this;
    }

    public RoundingOptions setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        final float[] radii = ensureRadii();
        // Both slots of each corner pair get the same value; for example, topLeft 4 fills radii[0]
        // and radii[1] with 4.
        radii[1] = radii[0] = topLeft;
        radii[3] = radii[2] = topRight;
        radii[5] = radii[4] = bottomRight;
        radii[7] = radii[6] = bottomLeft;
        flags |= 4;

        return this;
    }

    public float getRadiusTopLeft() {
        // Reads the first value of the corner's pair and yields 0 when no radius was ever set.
        return (radii == null || radii.length < 8) ? 0 : radii[0];
    }

    public float getRadiusTopRight() {
        return (radii == null || radii.length < 8) ? 0 : radii[2];
    }

    public float getRadiusBottomRight() {
        return (radii == null || radii.length < 8) ? 0 : radii[4];
    }

    public float getRadiusBottomLeft() {
        return (radii == null || radii.length < 8) ? 0 : radii[6];
    }

    public RoundingOptions setRadii(float[] radii) {
        checkNotNull(radii);
        checkArgument(radii.length == 8, "radii should have exactly 8 values");
        // Copies the values into this object's own array, so later changes to the caller's array
        // do not affect it.
        System.arraycopy(radii, 0, ensureRadii(), 0, 8);
        flags |= 4;

        return this;
    }

    private static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }

        return reference;
    }

    /**
     * Returns the internal array itself, or null before any radius setter ran, so writes to it
     * change this object.
     */
    public float[] getRadii() {
        return radii;
    }

    private float[] ensureRadii() {
        if (radii == null) {
            radii = new float[8];
        }

        return radii;
    }

    public RoundingOptions setBorder(int color, float width) {
        // A NaN width also fails this check, because any comparison with NaN is false.
        checkArgument(width >= 0, "the border width cannot be < 0");

        this.borderWidth = width;
        this.borderColor = color;
        flags |= 8;

        return this;
    }

    private static void checkArgument(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public RoundingOptions merge(RoundingOptions options) {
        if (options != null) {
            if (hasFlag(options.flags, 2)) {
                setCircle(options.circle);
            }
            if (hasFlag(options.flags, 4)) {
                // The other object's radii are non-null here, because the flag 4 bit is only set
                // after ensureRadii.
                setRadii(options.radii);
            }
            if (hasFlag(options.flags, 8)) {
                setBorder(options.borderColor, options.borderWidth);
            }
        }
        return this;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final RoundingOptions that = (RoundingOptions) o;

        if (circle != that.circle) {
            return false;
        }
        if (Float.compare(that.borderWidth, borderWidth) != 0) {
            return false;
        }
        if (borderColor != that.borderColor) {
            return false;
        }
        return Arrays.equals(radii, that.radii);
    }

    @Override
    public int hashCode() {
        int result = (circle ? 1 : 0);
        result = 31 * result + Arrays.hashCode(radii);
        // A zero width contributes 0 instead of its bit pattern.
        result = 31 * result + (borderWidth != 0.0f ? Float.floatToIntBits(borderWidth) : 0);
        result = 31 * result + borderColor;
        return result;
    }

}
