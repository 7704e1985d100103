package com.tencent.gamehelper.ui.personhomepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The image view of a GIF in the picture viewers: two fingers turn the picture, one tap is a
 * click, and reset() turns it back upright before a new picture is shown.
 */
public class RotateGifImageView extends ImageView {

    private float startAngle;
    private float startRotation;
    private boolean rotating;

    public RotateGifImageView(Context context) {
        super(context);
    }

    public RotateGifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void reset() {
        rotating = false;
        setRotation(0f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    rotating = true;
                    startAngle = angle(event);
                    startRotation = getRotation();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (rotating) {
                    if (event.getPointerCount() >= 2) {
                        setRotation(startRotation + angle(event) - startAngle);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (rotating) {
                    // A turn is no tap: the click the first finger began is cancelled.
                    rotating = false;
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    private static float angle(MotionEvent event) {
        double dx = event.getX(1) - event.getX(0);
        double dy = event.getY(1) - event.getY(0);
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }
}
