package com.tencent.gamehelper.ui.chat.liveroom;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * A view shown in its own window above other apps while the live room records the screen. A
 * subclass fills it, attaches it with attachFloatingView and gets its taps through the gesture
 * callbacks; addToWindow may be overridden to choose the window's type and flags.
 */
public class BaseFloatingView extends FrameLayout implements GestureDetector.OnGestureListener {

    protected Context context;
    protected WindowManager windowManager;
    protected WindowManager.LayoutParams layoutParams;
    private final GestureDetector gestureDetector;
    private View attachedView;

    public BaseFloatingView(Context context) {
        super(context);
        this.context = context;
        gestureDetector = new GestureDetector(context, this);
    }

    protected void attachFloatingView(View view) {
        addToWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        attachedView = view;
    }

    protected void detachFloatingView() {
        // A view that the window manager took has a parent; one it refused has none.
        if (attachedView != null && windowManager != null && attachedView.getParent() != null) {
            windowManager.removeView(attachedView);
        }
        attachedView = null;
    }

    protected void addToWindow(View view, int width, int height) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams = new WindowManager.LayoutParams(width, height, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        windowManager.addView(view, layoutParams);
    }

    /** Takes the view out of its window if it is still there. */
    public void destroy() {
        detachFloatingView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // true, so the rest of the gesture reaches the detector
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
