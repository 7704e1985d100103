package com.tencent.gamehelper.view.dragdropgrid;

import android.view.View;

/** The cells of a {@link DragDropGridView}. */
public abstract class DragDropGridAdapter {

    public abstract int getCount();

    /** How many cells a row holds. */
    public abstract int getColumnCount();

    /** A new view for the item at position (the grid tags it with the item). */
    public abstract View getView(int position);

    public abstract Object getItem(int position);

    /** Whether the cell stays where it is (it can't be dragged, and nothing moves onto it). */
    public abstract boolean isFixedView(View v);
}
