/*
 * Extends link touch handling on a TextView so spans can react to press, long press and release.
 * On down, the span under the finger is found, marked pressed and selected, and a runnable is
 * posted to fire onPress after one second. Moving onto another span or off the text of that span
 * cancels it. On any other action the span is unpressed and, unless the long press already fired,
 * a BaseLinkSpan gets the inherited LinkMovementMethod handling while other spans get onRelease.
 */
package com.tencent.gamehelper.ui.moment.common;

import android.graphics.Rect;
import android.os.Handler;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

import com.tencent.gamehelper.global.GameEnv;

public class LongPressLinkMovementMethod extends LinkMovementMethod {
    /**
     * Set when the delayed runnable runs; it suppresses the click or release that would end the
     * same gesture.
     */
    private boolean longPressTriggered = false;
    /**
     * Reused for every hit test; it holds the touched line's top and bottom and the touch x, and
     * is passed to onPress and onRelease.
     */
    private Rect touchRect = new Rect();
    private Handler handler = GameEnv.getInstance().getHandler();
    /**
     * The span chosen on the last down, or null after release or once the finger has left it.
     */
    private PressableSpanCallback pressedSpan;
    private Runnable longPressRunnable;
    @Override
    public boolean onTouchEvent(final TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressedSpan = findTouchedSpan(widget, buffer, event);
            if (pressedSpan != null) {
                pressedSpan.setPressed(true);
                Selection.setSelection(buffer, buffer.getSpanStart(pressedSpan), buffer.getSpanEnd(pressedSpan));
                //开启长按事件监听
                longPressTriggered = false;
                // This clears only this class's pending long-press runnable on the GameEnv handler.
                handler.removeCallbacks(longPressRunnable);
                // The runnable reads pressedSpan and touchRect when it runs, one second after the
                // down, so it uses the latest hit-test rectangle.
                longPressRunnable = new Runnable() {

                    @Override
                    public void run() {
                        longPressTriggered = true;
                        pressedSpan.onPress(widget, touchRect);
                    }
                };
                handler.postDelayed(longPressRunnable, 1000);
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {// 检测是否滑到其它span上
            PressableSpanCallback tempTouchedSpan = findTouchedSpan(widget, buffer, event);
            if (pressedSpan != null) {
                //手指不是在按下的Span中就不响应事件
                if (tempTouchedSpan != pressedSpan) {
                    pressedSpan.setPressed(false);
                    pressedSpan = null;
                    Selection.removeSelection(buffer);
                    longPressTriggered = false;
                    handler.removeCallbacks(longPressRunnable);
                }
            }
        } else {
            // Covers up, cancel and any other action, so the selection and pressedSpan are cleared
            // at the end of every gesture.
            if (pressedSpan != null) {
                // 未触发长按时才响应点击
                if (pressedSpan instanceof BaseLinkSpan) {
                    ((BaseLinkSpan) pressedSpan).setPressed(false);
                    if (!longPressTriggered) {
                        super.onTouchEvent(widget, buffer, event);
                    }
                } else {
                    pressedSpan.setPressed(false);
                    if (!longPressTriggered) {
                        pressedSpan.onRelease(widget, touchRect);
                    }
                }
                handler.removeCallbacks(longPressRunnable);
            }
            pressedSpan = null;
            Selection.removeSelection(buffer);
        }
        // Every event is reported as handled, including touches outside any span; the inherited
        // handling runs only for BaseLinkSpan releases.
        return true;
    }

    /**
     * Maps the touch to a text offset by removing the total padding and adding the scroll, then
     * picks one span there in the order MomentPopup, BaseLinkSpan, LabelSpan,
     * ClickableForegroundColorSpan, IconSpan. For example, a touch at x 150 with left padding 20
     * and no scroll tests x 130.
     */
    private PressableSpanCallback findTouchedSpan(TextView widget, Spannable buffer, MotionEvent event) {
        PressableSpanCallback result = null;
        try {
            int x = (int) event.getX();
            int y = (int) event.getY();
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            MomentPopup[] popups = buffer.getSpans(off, off, MomentPopup.class);
            MomentPopup momentPopup = null;
            if (popups.length > 0) {
                momentPopup = popups[0];
            }
            BaseLinkSpan[] urlSpans = buffer.getSpans(off, off, BaseLinkSpan.class);
            BaseLinkSpan urlSpan = null;
            if (urlSpans.length > 0) {
                urlSpan = urlSpans[0];
            }
            LabelSpan[] labelSpans = buffer.getSpans(off, off, LabelSpan.class);
            LabelSpan labelSpan = null;
            if (labelSpans.length > 0) {
                labelSpan = labelSpans[0];
            }
            ClickableForegroundColorSpan[] colorSpans = buffer.getSpans(off, off, ClickableForegroundColorSpan.class);
            ClickableForegroundColorSpan colorSpan = null;
            if (colorSpans.length > 0) {
                colorSpan = colorSpans[0];
            }
            IconSpan[] iconSpans = buffer.getSpans(off, off, IconSpan.class);
            if (null != iconSpans && iconSpans.length > 0) {
                result = iconSpans[0];
            }
            // touchRect covers the touched line in view coordinates, while left and right both
            // hold the padding-adjusted, scroll-added x.
            int touchTop = widget.getTotalPaddingTop() + layout.getLineTop(line);
            int touchBottom = widget.getTotalPaddingTop() + layout.getLineBottom(line);
            touchRect.top = touchTop;
            touchRect.bottom = touchBottom;
            touchRect.left = x;
            touchRect.right = x;

            if (momentPopup != null) {
                result = momentPopup;
            } else if (urlSpan != null) {
                result = urlSpan;
            } else if (labelSpan != null) {
                result = labelSpan;
            } else if (colorSpan != null) {
                result = colorSpan;
            } else if (result == null) {
                result = null;
            }
        } catch (Exception e) {
            // Any failure in the lookup, such as a layout not yet built, yields no span.
            e.printStackTrace();
            result = null;
        }
        return result;
    }
}
