/*
 * Defines the Markable marker interface, its click callback, and MarkDelegate, the helper that
 * marked views own. The delegate keeps the mark drawable, its gravity and offsets. layoutDrawable
 * turns the host size and gravity into gravityX/gravityY, and drawMark paints the mark at that
 * origin plus the offset. handleTouchEvent turns a press and release inside the drawn rectangle
 * into an onMarkClick call. Each setter invalidates the host only when the value changes, so the
 * next draw reflects it.
 */
package com.tencent.bible.widgets.markable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 支持标记角标的组件。
 */
public interface Markable {
    /**
     * 标记View被点击的回调。
     */
    interface OnMarkClickListener {
        /**
         * 标志View被点击时触发。
         *
         * @param view 标志所在的View
         */
        void onMarkClick(Markable view);
    }

    /**
     * Implements Markable itself so that, when the host view is not Markable, the delegate can be
     * passed to the listener as the clicked source.
     */
    class MarkDelegate implements Markable {
        private Markable owner;
        private View view;
        private Context context;

        // 标志配置
        private Drawable drawable;
        private boolean marked = false;
        private boolean followSelection = false;
        /**
         * Gravity codes: 1 centre, 2 top-left, 3 top-right, 4 bottom-right, 5 bottom-left, 6
         * left-centre, 7 right-centre, 8 top-centre, 9 bottom-centre; any other value centres the
         * mark on both axes.
         */
        private int gravity = 1; // 1 表示居中
        /**
         * A value of 0 or below means the drawable's intrinsic size is used.
         */
        private int fixedWidth = -1;
        private int fixedHeight = -1;
        private int offsetX;
        private int offsetY;
        /**
         * Gravity-derived origin of the mark inside the host, cached by layoutDrawable; the offset
         * is added to it at draw and hit-test time.
         */
        private int gravityX;
        private int gravityY;

        // 点击监听
        private OnMarkClickListener clickListener;

        // 内部状态
        private boolean dirty = false;
        /**
         * Set by a DOWN inside the mark; a click fires only if the following UP also lands inside.
         */
        private boolean pressed = false;

        public MarkDelegate(View view) {
            this(view, null);
        }

        public MarkDelegate(View view, AttributeSet attrs) {
            this.view = view;
            this.context = view.getContext();

            if (view instanceof Markable) {
                setOwner((Markable) view);
            }
        }

        public void setMarked(boolean marked) {
            if (this.marked != marked) {
                this.marked = marked;
                view.invalidate();
            }
        }

        public void setDrawable(Drawable drawable) {
            if (this.drawable != drawable) {
                this.drawable = drawable;
                // A new drawable or gravity makes the cached position stale; dirty makes the next
                // drawMark re-run layoutDrawable before painting.
                dirty = true;
                view.invalidate();
            }
        }

        public void setGravity(int gravity) {
            if (this.gravity != gravity) {
                this.gravity = gravity;
                dirty = true;
                view.invalidate();
            }
        }

        public void setOffset(int dx, int dy) {
            if (offsetX != dx || offsetY != dy) {
                offsetX = dx;
                // Offsets are added at draw time, so this needs a redraw but no relayout.
                offsetY = dy;
                view.invalidate();
            }
        }

        public boolean isMarked() {
            // The mark shows when set explicitly, or, with followSelection on, while the host view
            // is selected.
            return marked || (followSelection && view.isSelected());
        }

        protected void setOwner(Markable owner) {
            this.owner = owner;
        }

        public boolean handleTouchEvent(MotionEvent event) {
            int action = event.getAction();
            // hitTest is false whenever the mark is hidden or no click listener is set, so in
            // those cases every event passes through to the host.
            if (hitTest(event)) {
                if (action == MotionEvent.ACTION_DOWN) {
                    pressed = true;
                    return true;
                } else if (action == MotionEvent.ACTION_UP && pressed) {
                    notifyClick();
                    pressed = false;
                    return true;
                }
            }
            // A release or cancel anywhere clears the press, so a DOWN on the mark followed by an
            // UP elsewhere cannot cause a click later.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                pressed = false;
            }
            return false;
        }

        public void drawMark(Canvas canvas) {
            if (dirty) {
                layoutDrawable();
                dirty = false;
            }
            if (shouldDraw()) {
                int x = getDrawLeft();
                int y = getDrawTop();
                // Save and restore keep the translation from affecting whatever is drawn on the
                // canvas after the mark.
                int saveCount = canvas.save();
                if (x != 0 || y != 0) {
                    canvas.translate(x, y);
                }
                drawable.draw(canvas);
                canvas.restoreToCount(saveCount);
            }
        }

        public void layoutDrawable() {
            if (drawable != null) {
                int containerWidth = view.getWidth();
                int containerHeight = view.getHeight();
                int width = resolveWidth();
                int height = resolveHeight();

                // Example: host 100x40, mark 20x10, gravity 3 gives gravityX 100 - 20 = 80 and
                // gravityY 0, the top-right corner; gravity 1 gives (40, 15).
                gravityX = computeHorizontalOffset(containerWidth, width, gravity);
                gravityY = computeVerticalOffset(containerHeight, height, gravity);

                // Bounds start at 0,0; drawMark applies the position by translating the canvas.
                drawable.setBounds(0, 0, width, height);
            }
        }

        private int resolveWidth() {
            return fixedWidth > 0 ? fixedWidth : drawable.getIntrinsicWidth();
        }

        private int resolveHeight() {
            return fixedHeight > 0 ? fixedHeight : drawable.getIntrinsicHeight();
        }

        private int getDrawLeft() {
            return gravityX + offsetX;
        }

        private int getDrawTop() {
            return gravityY + offsetY;
        }

        /**
         * 计算水平方向的绘图偏移量。
         *
         * @param containerWidth 容器宽度
         * @param contentWidth   绘图宽度
         * @param gravity        对齐方式编号
         * @return 水平方向的绘图偏移量。
         */
        private static int computeHorizontalOffset(int containerWidth, int contentWidth, int gravity) {
            switch (gravity) {
                case 2:
                case 5:
                case 6:
                    // 靠左
                    return 0;
                case 3:
                case 4:
                case 7:
                    // 靠右
                    return containerWidth - contentWidth;
            }
            return (containerWidth - contentWidth) / 2;
        }

        /**
         * 计算竖直方向的绘图偏移量。
         *
         * @param containerHeight 容器高度
         * @param contentHeight   绘图高度
         * @param gravity         对齐方式编号
         * @return 竖直方向的绘图偏移量。
         */
        private static int computeVerticalOffset(int containerHeight, int contentHeight, int gravity) {
            switch (gravity) {
                case 2:
                case 3:
                case 8:
                    // 靠上
                    return 0;
                case 4:
                case 5:
                case 9:
                    // 靠下
                    return containerHeight - contentHeight;
            }
            return (containerHeight - contentHeight) / 2;
        }

        private void notifyClick() {
            if (clickListener != null) {
                Markable source = owner != null ? owner : this;
                clickListener.onMarkClick(source);
            }
        }

        private boolean shouldDraw() {
            return isMarked() && drawable != null;
        }

        private boolean hitTest(MotionEvent event) {
            if (!shouldDraw()) {
                return false;
            }
            if (clickListener == null) {
                return false;
            }
            int eventX = (int) event.getX();
            int eventY = (int) event.getY();

            int x = getDrawLeft();
            int y = getDrawTop();
            int width = resolveWidth();
            int height = resolveHeight();
            int right = x + width;
            int bottom = y + height;

            // Uses the same origin and size as drawMark, with inclusive edges, so the clickable
            // area matches the painted one.
            return eventX >= x && eventX <= right && eventY >= y && eventY <= bottom;
        }
    }
}
