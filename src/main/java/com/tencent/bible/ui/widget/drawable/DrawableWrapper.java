/*
 * Forwards drawing, bounds, state, level, alpha and color filter to a wrapped drawable kept in a
 * ConstantState. It relays the inner drawable's invalidate and schedule requests up as its own. A
 * subclass builds its state and passes it to setWrapperState. Until then every forwarding method
 * finds no wrapped drawable, so it does nothing or returns a neutral value. The state registers
 * the wrapper as the inner drawable's callback, so the inner drawable's redraw requests reach
 * whatever holds the wrapper.
 */
package com.tencent.bible.ui.widget.drawable;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * A drawable that draws another one; subclasses change how. Its state (the wrapped drawable)
 * lives in a {@link DrawableWrapperState}, so that copies share it as Android's drawables do.
 */
public abstract class DrawableWrapper extends Drawable implements Drawable.Callback {
    /**
     * Null until a subclass calls setWrapperState, and getConstantState hands it out as it is, so
     * it returns null then too.
     */
    private DrawableWrapperState wrapperState;

    /** The shared state: the wrapped drawable. */
    public abstract static class DrawableWrapperState extends ConstantState {
        final Drawable drawable;

        /**
         * Makes the wrapper the inner drawable's callback, so the inner drawable's invalidations
         * come back through invalidateDrawable.
         */
        protected DrawableWrapperState(Drawable drawable, DrawableWrapper wrapper) {
            this.drawable = drawable;
            if (drawable != null) {
                drawable.setCallback(wrapper);
            }
        }

        /**
         * Builds the state for a new copy: when the inner drawable has a constant state, the copy
         * gets a new instance from it, made with the given resources when there are any.
         */
        protected DrawableWrapperState(DrawableWrapperState other, DrawableWrapper wrapper, Resources resources) {
            Drawable copy = null;
            if (other.drawable != null && other.drawable.getConstantState() != null) {
                copy = resources != null ? other.drawable.getConstantState().newDrawable(resources)
                        : other.drawable.getConstantState().newDrawable();
            }
            // Without a constant state the same inner instance is kept. setCallback below then
            // moves it to the new wrapper, and since a drawable holds one callback, the earlier
            // wrapper stops hearing its invalidations.
            this.drawable = copy != null ? copy : other.drawable;
            if (this.drawable != null) {
                this.drawable.setCallback(wrapper);
            }
        }

        @Override
        public int getChangingConfigurations() {
            // With no inner drawable there are no configuration changes to react to.
            return drawable != null ? drawable.getChangingConfigurations() : 0;
        }
    }

    /**
     * Each forwarding method reads the wrapped drawable through this state, so a subclass must
     * call this before the wrapper is drawn.
     */
    protected void setWrapperState(DrawableWrapperState state) {
        this.wrapperState = state;
    }

    public Drawable getWrappedDrawable() {
        return wrapperState != null ? wrapperState.drawable : null;
    }

    /** Called when the drawable is set on an ImageView; subclasses read the view's settings. */
    public void attachToImageView(ImageView view) {
    }

    @Override
    public void draw(Canvas canvas) {
        Drawable d = getWrappedDrawable();
        if (d != null) {
            d.draw(canvas);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        Drawable d = getWrappedDrawable();
        if (d != null) {
            d.setBounds(bounds);
        }
    }

    @Override
    protected boolean onStateChange(int[] state) {
        Drawable d = getWrappedDrawable();
        // Reports a change only when the inner drawable says its look changed, so the view redraws
        // just then.
        return d != null && d.setState(state);
    }

    @Override
    public boolean isStateful() {
        Drawable d = getWrappedDrawable();
        return d != null && d.isStateful();
    }

    @Override
    protected boolean onLevelChange(int level) {
        Drawable d = getWrappedDrawable();
        return d != null && d.setLevel(level);
    }

    @Override
    public void setAlpha(int alpha) {
        Drawable d = getWrappedDrawable();
        if (d != null) {
            d.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        Drawable d = getWrappedDrawable();
        if (d != null) {
            d.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        Drawable d = getWrappedDrawable();
        // With nothing to draw, the wrapper counts as fully transparent.
        return d != null ? d.getOpacity() : PixelFormat.TRANSPARENT;
    }

    @Override
    public int getIntrinsicWidth() {
        Drawable d = getWrappedDrawable();
        // -1 is Drawable's value for having no intrinsic size; getIntrinsicHeight below does the
        // same.
        return d != null ? d.getIntrinsicWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        Drawable d = getWrappedDrawable();
        return d != null ? d.getIntrinsicHeight() : -1;
    }

    @Override
    public ConstantState getConstantState() {
        // Lets Android make new copies through the state's newDrawable, which the subclasses of
        // DrawableWrapperState implement.
        return wrapperState;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        // The inner drawable's request is passed up as this drawable's own, reaching whatever
        // callback holds the wrapper.
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}
