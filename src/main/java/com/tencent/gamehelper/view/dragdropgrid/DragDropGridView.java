/*
 * Lays out adapter cells as equal squares, columns a row, in the order of the cells list. Every
 * touch is taken by the grid itself. A press arms a long-press timer that, while editable and on a
 * cell that isn't fixed, lifts that cell. Moving then keeps the lifted cell under the finger and
 * moves it in the cells list to the position of the cell under the finger, and layout places the
 * others. Lifting the finger snaps it into its slot and calls the item touch listener. A press
 * that neither moved beyond the touch slop nor was lifted is reported as a click on release.
 */
package com.tencent.gamehelper.view.dragdropgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of square cells, getColumnCount() a row, from a {@link DragDropGridAdapter}. While it is
 * editable a long press picks a cell up; dragging it over another (not fixed) cell moves it to
 * that place, and dropping it calls the item touch listener, which reads the new order from
 * {@link #getItems()}. A tap calls the item click listener with the cell.
 */
public class DragDropGridView extends ViewGroup {

    private DragDropGridAdapter adapter;
    private OnClickListener itemClickListener;
    private OnTouchListener itemTouchListener;
    private boolean editable;
    /**
     * Display order of the cells, also read by getItems. It is kept apart from the child order,
     * which bringToFront changes.
     */
    private final List<View> cells = new ArrayList<>();
    /**
     * The lifted cell while a drag is in progress, otherwise null.
     */
    private View dragged;
    /**
     * Finger position within the cell at press time, so the lifted cell doesn't jump to the
     * finger.
     */
    private float dragDx;
    private float dragDy;
    /**
     * Posted after the long-press timeout; it lifts the pressed cell only if the press wasn't
     * cancelled in the meantime.
     */
    private final Runnable pickUp = new Runnable() {
        @Override
        public void run() {
            if (pressed != null) {
                dragged = pressed;
                dragged.bringToFront();
                // Stops the parent, such as a scroll view, from taking the rest of the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    };
    /**
     * Cell under the finger at press time; cleared once the finger moves beyond the touch slop, on
     * release or on cancel.
     */
    private View pressed;
    private float downX;
    private float downY;

    public DragDropGridView(Context context) {
        super(context);
    }

    public DragDropGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragDropGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(DragDropGridAdapter adapter) {
        this.adapter = adapter;
        notifyDataChanged();
    }

    public void setItemClickListener(OnClickListener listener) {
        this.itemClickListener = listener;
    }

    /** Called when a dragged cell is dropped. */
    public void setItemTouchListener(OnTouchListener listener) {
        this.itemTouchListener = listener;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /** Builds the cells again from the adapter. */
    public void notifyDataChanged() {
        removeAllViews();
        cells.clear();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View cell = adapter.getView(i);
            cell.setTag(adapter.getItem(i));
            cells.add(cell);
            addView(cell);
        }
        requestLayout();
    }

    /** The items in the order the cells show them. */
    public List<Object> getItems() {
        List<Object> items = new ArrayList<>();
        for (View cell : cells) {
            items.add(cell.getTag());
        }
        return items;
    }

    /**
     * At least 1, so the divisions in measure and layout never divide by zero.
     */
    private int columns() {
        return adapter == null ? 1 : Math.max(1, adapter.getColumnCount());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: width 1080 with 4 columns gives 270 px cells. 7 cells need (7 + 3) / 4 = 2
        // rows, so the height is 540.
        int size = width / columns();
        int spec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        for (View cell : cells) {
            cell.measure(spec, spec);
        }
        int rows = (cells.size() + columns() - 1) / columns();
        setMeasuredDimension(width, rows * size);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The lifted cell is skipped so it stays wherever the drag last placed it.
        int size = (r - l) / columns();
        for (int i = 0; i < cells.size(); i++) {
            View cell = cells.get(i);
            if (cell == dragged) {
                continue;
            }
            int x = (i % columns()) * size;
            int y = (i / columns()) * size;
            cell.layout(x, y, x + size, y + size);
        }
    }

    /**
     * Skips the lifted cell, so during a drag this finds the cell beneath it.
     */
    private View cellAt(float x, float y) {
        for (View cell : cells) {
            if (cell != dragged && x >= cell.getLeft() && x < cell.getRight() && y >= cell.getTop() && y < cell.getBottom()) {
                return cell;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Always intercepting means child cells never receive touches themselves; clicks are
        // dispatched from onTouchEvent.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressed = cellAt(x, y);
                downX = x;
                downY = y;
                if (pressed != null) {
                    dragDx = x - pressed.getLeft();
                    dragDy = y - pressed.getTop();
                    if (editable && adapter != null && !adapter.isFixedView(pressed)) {
                        // Only armed while editable and on a cell that isn't fixed; other presses
                        // can still be clicks.
                        postDelayed(pickUp, ViewConfiguration.getLongPressTimeout());
                    }
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragged != null) {
                    int w = dragged.getWidth();
                    int h = dragged.getHeight();
                    // Keeps the lifted cell at the finger, minus the offset captured on press.
                    dragged.layout((int) (x - dragDx), (int) (y - dragDy), (int) (x - dragDx) + w, (int) (y - dragDy) + h);
                    View target = cellAt(x, y);
                    if (target != null && !adapter.isFixedView(target)) {
                        // The dragged cell takes the target's place; the cells between shift by one.
                        int to = cells.indexOf(target);
                        cells.remove(dragged);
                        cells.add(to, dragged);
                        requestLayout();
                    }
                } else if (Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    removeCallbacks(pickUp);
                    pressed = null;
                }
                return true;
            case MotionEvent.ACTION_UP:
                removeCallbacks(pickUp);
                if (dragged != null) {
                    View dropped = dragged;
                    dragged = null;
                    // The dropped cell is no longer skipped in onLayout, so this places it in its
                    // new slot.
                    requestLayout();
                    if (itemTouchListener != null) {
                        // Receives the dropped cell and the up event; getItems already holds the
                        // new order.
                        itemTouchListener.onTouch(dropped, ev);
                    }
                } else if (pressed != null && itemClickListener != null) {
                    // A click is reported only when no drag happened.
                    itemClickListener.onClick(pressed);
                }
                pressed = null;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Drops any pending lift or drag and lays every cell back in its slot.
                removeCallbacks(pickUp);
                dragged = null;
                pressed = null;
                requestLayout();
                return true;
            default:
                return true;
        }
    }
}
