/*
 * Shows a picture fitted and centred inside the padded area and lets gestures zoom and move it.
 * Three matrices work together: the base one fits the drawable, the zoom one holds the user's
 * scale and offset in view coordinates, and every change rebuilds the draw matrix from both and
 * sets it on the image view. The base is rebuilt whenever the drawable or the size changes, while
 * the zoom survives that unless reset is called.
 */
package com.tencent.gamehelper.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.tencent.bible.vangogh.ImageOptions;
import com.tencent.wegame.common.imageloader.ImageRequests;

/**
 * An image view for full screen previews: the picture is fitted into the view and can be zoomed
 * with two fingers (up to MAX_SCALE times), moved while zoomed, and reset by a double tap. A
 * single tap goes to the view's click listener.
 */
public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 4f;

    /**
     * Fits the drawable into the view; it stays identity when there is nothing to fit.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * Only ever scaled uniformly and moved, so its x scale is the zoom factor that getScale reads.
     */
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Without the matrix scale type the image view would ignore the matrix set here.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // Keeps the zoom between 1 and MAX_SCALE: at scale 3 a pinch factor of 1.5 would
                // give 4.5, so the factor becomes 4/3 and the scale lands on 4; at scale 1.2 a
                // factor of 0.5 becomes 1/1.2, back to 1.
                if (scale * factor > MAX_SCALE) {
                    factor = MAX_SCALE / scale;
                } else if (scale * factor < 1f) {
                    factor = 1f / scale;
                }
                // Scaling about the fingers' focus keeps the point between them still on screen.
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                reset();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getScale() > 1f) {
                    // The distances are the previous position minus the new one, hence the
                    // negation so the picture follows the finger.
                    zoomMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                    return true;
                }
                return false;
            }
        });
    }

    /** The zoom factor over the fitted picture. */
    public float getScale() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Back to the fitted picture with no zoom. */
    public void reset() {
        zoomMatrix.reset();
        updateBaseMatrix();
    }

    /** Shows the picture, loading its original when it has one. */
    public void setImgUri(ImgUri imgUri) {
        if (imgUri != null) {
            ImageRequests.loadImage(imgUri.getLoadUrl(), this);
        }
    }

    public void setImageUri(ImgUri imgUri) {
        setImgUri(imgUri);
    }

    public void setImage(ImgUri imgUri) {
        setImgUri(imgUri);
    }

    public void loadImage(ImgUri imgUri) {
        setImgUri(imgUri);
    }

    /** Shows the picture with the given options, after a reset of the zoom when reset is set. */
    public void displayImage(ImgUri imgUri, boolean reset, ImageOptions options) {
        // Without reset the previous picture's zoom carries over to the new one, since a new
        // drawable only refits the base.
        if (reset) {
            reset();
        }
        if (imgUri != null) {
            ImageRequests.loadImageWithOptions(imgUri.getLoadUrl(), this, options);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateBaseMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = scaleDetector.onTouchEvent(event);
        // The or-assignment feeds the gesture detector every event even when the scale detector
        // already took it.
        handled |= gestureDetector.onTouchEvent(event);
        // While zoomed, a parent such as a pager is asked not to take the drag, so the drag moves
        // the picture.
        if (getScale() > 1f && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return handled || super.onTouchEvent(event);
    }

    private void updateBaseMatrix() {
        baseMatrix.reset();
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // A zero size, or a drawable without an intrinsic size, leaves the base matrix as
        // identity.
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            // Example: a 1000 by 500 picture in a 500 by 500 area is scaled by 0.5 to 500 by 250
            // and moved down 125 to centre it.
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        // Base first, then zoom, so the zoom acts in view coordinates, where the detectors' focus
        // points are measured.
        drawMatrix.postConcat(zoomMatrix);
        setImageMatrix(drawMatrix);
    }
}
