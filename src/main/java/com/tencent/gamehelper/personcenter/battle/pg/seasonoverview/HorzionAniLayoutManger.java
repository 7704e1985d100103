/*
 * Lays out a single horizontal row of same-sized items at a fixed stride, and scales, fades and
 * tints each one by where it sits. onLayoutChildren measures only item 0 and computes one content
 * rectangle per position; layoutItems then attaches the items that intersect the window at
 * scrollOffset and recycles the rest. Dragging, scrollToPosition and the snap animation all change
 * scrollOffset and call layoutItems again. When scrolling goes idle, the row snaps to an item over
 * 500 ms and reports the resulting position to the listener when it changes. Position requests
 * made before the first layout are only recorded in targetPosition.
 */
package com.tencent.gamehelper.personcenter.battle.pg.seasonoverview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

public class HorzionAniLayoutManger extends RecyclerView.LayoutManager {

    /**
     * Fields are set directly by code in the same package before build(); a focusRatio below 0
     * lets the constructor choose the default.
     */
    public static class Builder {
        boolean disableScale = false;
        boolean colorFilterEnabled = false;
        boolean alphaEnabled = false;
        float focusRatio = -1;
        int spacing;

        public HorzionAniLayoutManger build() {
            return new HorzionAniLayoutManger(disableScale, colorFilterEnabled, alphaEnabled, focusRatio, spacing);
        }
    }

    public interface OnPositionChangedListener {
        /**
         * @param position 当前视图中位于中心位置的position
         */
        void onPositionChanged(int position);
    }

    // 滚动偏移量
    private int scrollOffset = 0;
    // 子item的宽高
    private int itemWidth = 0, itemHeight = 0;
    // 焦点位置占单个子item宽度百分比
    private float focusRatio = 0.5f;
    // 起始偏移量
    private int leadingOffset = 0;
    // item在y轴方向上的摆放位置
    private int itemTop = 0;
    // 存放所有子item的位置信息（按照position的增长顺序排列）
    private SparseArray<Rect> itemRects = new SparseArray<>();
    // 存放子item是否可见的信息（key 为 position）
    private SparseBooleanArray itemVisible = new SparseBooleanArray();
    // 目标位置
    private int targetPosition = 0;
    /**
     * Position last sent to the listener, used to suppress repeated notifications.
     */
    private int lastPosition = 0;
    // 动画
    private ValueAnimator animator;
    // item位置变化的监听
    private OnPositionChangedListener listener;
    // 配置参数
    private boolean disableScale = false;
    private boolean colorFilterEnabled = false;
    private boolean alphaEnabled = false;
    // 子item之间的间隔
    private int spacing = 0;

    /**
     * The direction decides whether newly attached children go to the front or the end of the
     * child list.
     */
    private static int DIRECTION_BACKWARD = 1;
    private static int DIRECTION_FORWARD = 2;
    private int scrollDirection = DIRECTION_FORWARD;

    public HorzionAniLayoutManger(boolean disableScale, boolean colorFilterEnabled, boolean alphaEnabled,
                                  float focusRatio, int spacing) {
        super();
        this.disableScale = disableScale;
        this.colorFilterEnabled = colorFilterEnabled;
        this.alphaEnabled = alphaEnabled;
        // A focusRatio of -1 gives 1.1 with disableScale and keeps 0.5 without it; a larger ratio
        // shrinks itemWidth / focusRatio, so alpha falls faster with distance.
        if (focusRatio >= 0) {
            this.focusRatio = focusRatio;
        } else if (this.disableScale) {
            this.focusRatio = 1.1f;
        }
        this.spacing = spacing;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Saved at the end of the first layout; while they are null, scrollToPosition and
     * smoothScrollToPosition only record the position.
     */
    private RecyclerView.Recycler recycler;
    private RecyclerView.State state;

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // An empty adapter or a pre-layout pass only resets the offset; no rectangles or views
        // change.
        if (getItemCount() <= 0 || state.isPreLayout()) {
            scrollOffset = 0;
            return;
        }
        itemRects.clear();
        itemVisible.clear();

        // Only item 0 is measured and every item gets its size, so all items are laid out as if
        // they were the same size; the view is scrapped below and reused.
        final View itemView = recycler.getViewForPosition(0);
        addView(itemView);
        measureChildWithMargins(itemView, 0, 0);

        itemWidth = getDecoratedMeasuredWidth(itemView);
        itemHeight = getDecoratedMeasuredHeight(itemView);


        leadingOffset = spacing;

        // With spacing 20 and item width 300 the stride is 320, so item 0 spans 20 to 320 and item
        // 1 spans 340 to 640 in content coordinates.
        for (int i = 0, offset = leadingOffset; i < getItemCount(); i++, offset += getItemStride()) {
            Rect rect = itemRects.get(i);
            if (rect == null) {
                rect = new Rect();
            }
            rect.set(Math.round(offset),
                    itemTop,
                    Math.round(offset + itemWidth),
                    itemTop + itemHeight);
            itemRects.put(i, rect);
            itemVisible.put(i, false);
        }
        // Detaching everything lets layoutItems rebuild the child list from scratch; itemVisible
        // was reset to false above to match.
        detachAndScrapAttachedViews(recycler);
        // 首次摆放，按targetPosition摆放，并记录当前位置
        if (this.recycler == null || this.state == null) {
            // On the first layout only, a position recorded earlier is turned into an offset:
            // position 3 at stride 320 gives 960.
            if (targetPosition != 0) {// 按照保存的targetPosition进行摆放
                this.scrollOffset = positionToOffset(targetPosition);
                updateCurrentPosition();
            }
        }
        // Keeps the offset in range after the item count drops; five items at stride 320 allow at
        // most 1280.
        if (scrollOffset > getMaxScrollOffset()) {
            scrollOffset = (int) getMaxScrollOffset();
        }
        layoutItems(recycler, state, DIRECTION_FORWARD);

        this.recycler = recycler;
        this.state = state;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // A drag cancels a running snap animation, so the finger takes over from the current
        // offset.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        int travel = dx;
        // Travel is cut at both ends: at offset 100 a dx of -150 moves only -100, and returning
        // less than dx tells RecyclerView the edge was reached.
        if (scrollOffset + dx < 0) {
            travel = -scrollOffset;
        } else if (scrollOffset + dx > getMaxScrollOffset()) {
            travel = (int) (getMaxScrollOffset() - scrollOffset);
        }
        scrollOffset += travel;
        // A dx of 0 counts as backward.
        scrollDirection = (dx > 0 ? DIRECTION_FORWARD : DIRECTION_BACKWARD);
        layoutItems(recycler, state, scrollDirection);

        return travel;
    }

    /**
     * @param recycler 回收器
     * @param state    RecyclerView状态
     */
    private void layoutItems(RecyclerView.Recycler recycler, RecyclerView.State state, final int scrollDirection) {
        if (state.isPreLayout()) {
            return;
        }
        // The window is in content coordinates, the same space as itemRects, so the intersection
        // tests need no conversion.
        Rect displayRect = new Rect(scrollOffset,
                0,
                scrollOffset + getViewportWidth(),
                getViewportHeight());

        // 回收滑出屏幕的item
        for (int i = getChildCount() - 1; i >= 0; i--) {
            // The loop runs backwards because removing a child shifts the indexes of the children
            // after it.
            View child = getChildAt(i);
            int position = getPosition(child);
            Rect itemRect = itemRects.get(position);
            if (!Rect.intersects(displayRect, itemRect)) {// 不在显示区域内
                removeAndRecycleView(child, recycler);
                itemVisible.put(position, false);
            } else {
                layoutItem(child, itemRects.get(position));
                itemVisible.put(position, true);
            }
        }
        // 将要显示的item摆上
        for (int i = 0; i < getItemCount(); i++) {
            if (Rect.intersects(displayRect, itemRects.get(i)) && !itemVisible.get(i)) {
                View scrap = recycler.getViewForPosition(i);
                measureChildWithMargins(scrap, 0, 0);
                // Adding at index 0 when moving backward keeps the child list in position order,
                // since new items enter on the left; HorzionAniRecyclerView derives drawing order
                // from that index. With disableScale, new items always go to the front.
                if (scrollDirection == DIRECTION_BACKWARD || disableScale) {
                    addView(scrap, 0);
                } else {
                    addView(scrap);
                }
                layoutItem(scrap, itemRects.get(i));
                itemVisible.put(i, true);
            }
        }
    }

    /**
     * Subtracting scrollOffset converts content coordinates into positions inside the
     * RecyclerView.
     */
    private void layoutItem(View child, Rect rect) {
        layoutDecorated(child,
                rect.left - scrollOffset,
                rect.top,
                rect.right - scrollOffset,
                rect.bottom);
        if (!disableScale) {
            child.setScaleX(computeScale(rect.left - scrollOffset));
            child.setScaleY(computeScale(rect.left - scrollOffset));
        }

        if (alphaEnabled) {
            child.setAlpha(computeAlpha(rect.left - scrollOffset));
        }
        if (colorFilterEnabled) {
            applyColorFilter(child, rect);
        }
    }

    private void applyColorFilter(View view, Rect parent) {

        // The child's left edge is passed in, and computeColorScale adds half the item width to
        // find its center.
        float distance = computeColorScale(parent.left - scrollOffset);

        // 根据与中心的距离调整颜色
        float[] src = new float[]{
                distance, 0, 0, 0, 120 * (1 - distance),
                0, distance, 0, 0, 120 * (1 - distance),
                0, 0, distance, 0, 120 * (1 - distance),
                0, 0, 0, 1, 250 * (1 - distance)
        };

        // The matrix multiplies red, green and blue by distance and adds 120 * (1 - distance) to
        // each, plus 250 * (1 - distance) to alpha, so far items look lighter; at distance 1 it is
        // the identity.
        Paint paint = new Paint();
        ColorMatrix matrix = new ColorMatrix(src);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        // An identity filter changes nothing, so an item at full color scale drops the hardware
        // layer.
        if (distance >= 1) {
            view.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        switch (state) {
            case RecyclerView.SCROLL_STATE_IDLE:
                // Snapping happens only when scrolling stops; the snap animation moves
                // scrollOffset directly and does not pass through scroll states.
                snapToNearest();
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                break;
        }
    }

    @Override
    public void scrollToPosition(int position) {
        // Out-of-range positions are ignored.
        if (position < 0 || position > getItemCount() - 1) {
            return;
        }

        this.scrollOffset = positionToOffset(position);

        // After the first layout the jump is drawn at once and reported; before it, the position
        // is only recorded for onLayoutChildren.
        if (this.recycler != null && this.state != null) {
            layoutItems(recycler, state, position > this.targetPosition ? DIRECTION_FORWARD : DIRECTION_BACKWARD);
            updateCurrentPosition();
        } else {
            this.targetPosition = position;
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView,
                                       RecyclerView.State state, int position) {
        // Before the first layout nothing animates; the recorded position becomes an immediate
        // jump in onLayoutChildren.
        int targetOffset = positionToOffset(position);
        if (this.recycler != null && this.state != null) {
            animateScrollTo(scrollOffset, targetOffset);// 滚动到指定位置
        } else {
            this.targetPosition = position;
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        // Clearing recycler and state makes the next layout behave as a first layout again.
        removeAllViews();
        recycler = null;
        state = null;
        scrollOffset = 0;
        targetPosition = 0;
        lastPosition = 0;
        itemVisible.clear();
        itemRects.clear();
    }

    /**
     * @return 可填充空间宽度
     */
    private int getViewportWidth() {
        return getWidth() - getPaddingRight() - getPaddingLeft();
    }

    /**
     * @return 可填充空间高度
     */
    private int getViewportHeight() {
        return getHeight() - getPaddingBottom() - getPaddingTop();
    }

    /**
     * @return 最大滚动偏移量
     */
    private float getMaxScrollOffset() {
        // The last item's left edge can reach leadingOffset, where item 0 sits at offset 0; five
        // items at stride 320 give 1280.
        return (getItemCount() - 1) * getItemStride();
    }

    /**
     * @param childOffset 根据子item距离滚动偏移量
     * @return 计算子item缩放因子
     */
    private float computeScale(int childOffset) {
        // With leadingOffset 20, item width 300 and focusRatio 0.5 the divisor is 20 + 600 = 620;
        // a child at 340 gets 1 - 320 / 620 ≈ 0.48, and a child at 20 gets 1.
        float scale = 1 - Math.abs(childOffset - leadingOffset) * 1.0f
                / Math.abs(leadingOffset + itemWidth / focusRatio);
        if (scale < 0) {
            scale = 0;
        }
        if (scale > 1) {
            scale = 1;
        }
        return scale;
    }

    //计算子item 色彩值
    private float computeColorScale(int childCenter) {
        // A viewport 400 wide has its center at 200; a 300-wide child at left 50 is centered and
        // gets 1, while one at left 370 is 320 away, clamps to 0.1 and becomes about 0.16 after
        // the 0.8 power.
        int centerX = (itemWidth / 2 + childCenter);
        int viewportCenter = getViewportWidth() / 2;
        float scale = 1 - Math.abs(centerX - viewportCenter) * 1.0f / (getViewportWidth() / 2);
        if (scale < 0.1) {
            scale = 0.1f;
        }
        if (scale > 1) {
            scale = 1;
        }
        return (float) Math.pow(scale, 0.8);
    }

    /**
     * @param childOffset 根据子item距离滚动偏移量
     * @return 计算子item透明度
     */
    private float computeAlpha(int childOffset) {
        // Same distance formula as computeScale but floored at 0.3; with a divisor of 620, a child
        // at 660 would go negative and is shown at 0.3.
        float alpha = 1 - Math.abs(childOffset - leadingOffset) * 1.0f
                / Math.abs(leadingOffset + itemWidth / focusRatio);
        if (alpha < 0.3f) {
            alpha = 0.3f;
        }
        if (alpha > 1) {
            alpha = 1;
        }
        return alpha;
    }

    /**
     * @param position item position
     * @return 根据item position 找出其对应的offset
     */
    private int positionToOffset(int position) {
        return Math.round(position * getItemStride());
    }

    /**
     * 寻找距离最近的Item的Position，并滚动居中显示
     */
    private void snapToNearest() {
        // At stride 320, offset 700 leaves a remainder of 60, so moving forward snaps to position
        // 3 (960) and moving backward snaps to 2 (640); a remainder of 20 or less always snaps
        // back.
        int position = (int) (scrollOffset * 1.0f / getItemStride());
        int scrollAspect = (int) (scrollOffset % getItemStride());
        if (scrollAspect > 20 && scrollDirection == DIRECTION_FORWARD) {
            position = position + 1;
            if (position > getItemCount()) {
                position = getItemCount();
            }
        }

        int targetOffset = (int) (position * getItemStride());
        animateScrollTo(scrollOffset, targetOffset);
        // targetPosition is set when the animation starts; the listener is told only from the end
        // callback.
        targetPosition = Math.round(targetOffset * 1.0f / getItemStride());
    }


    /**
     * 滚动到停靠位置
     *
     * @param offsetStart    滚动偏移量
     * @param offsetEnd      停靠位置
     */
    private void animateScrollTo(int offsetStart, int offsetEnd) {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        final int finalDirection = offsetStart < offsetEnd ? DIRECTION_FORWARD : DIRECTION_BACKWARD;
        // Each frame rounds the animated value into scrollOffset and lays out again with the
        // direction fixed at the start, using the saved recycler and state.
        animator = ValueAnimator.ofFloat(offsetStart, offsetEnd);
        animator.setDuration(500);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollOffset = Math.round((float) animation.getAnimatedValue());
                layoutItems(recycler, state, finalDirection);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Reports the position that the final offset rounds to.
                updateCurrentPosition();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * @return item stride
     */
    private float getItemStride() {
        return itemWidth + spacing;
    }

    /**
     * 更新当前位置
     */
    private void updateCurrentPosition() {
        // Offset 640 at stride 320 gives position 2; the listener hears only when that differs
        // from the last reported position.
        targetPosition = Math.round(scrollOffset * 1.0f / getItemStride());
        if (listener != null && targetPosition != lastPosition) {
            listener.onPositionChanged(targetPosition);
        }
        lastPosition = targetPosition;
    }


    /**
     * @return 获取基于position=0的index
     */
    public int getFirstVisibleIndex() {
        // itemVisible holds one key per position from 0 in order, so the index equals the
        // position; with positions 2 to 4 attached it returns 2, and with none it returns the item
        // count.
        int index = 0;
        for (; index < itemVisible.size(); index++) {
            if (itemVisible.get(index)) break;
        }
        return index;
    }

    /**
     * 获取当前位置（位于中心位置）
     */
    public int getNearestPosition() {
        // Rounds by the remainder: offset 500 at stride 320 is position 1 with remainder 180,
        // which is past half (160), so the result is 2.
        int position = (int) (scrollOffset * 1.0f / getItemStride());
        int scrollAspect = (int) (scrollOffset % getItemStride());
        if (scrollAspect > getItemStride() * 0.5f) {
            position = position + 1;
        }
        return position;
    }
}
