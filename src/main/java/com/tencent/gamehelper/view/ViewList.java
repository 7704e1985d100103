/*
 * Shows every row of an adapter as a child of a vertical LinearLayout, with no recycling and no
 * scrolling of its own. Setting the adapter registers a DataSetObserver. Each change or
 * invalidation removes all children and asks the adapter for every row again. Each row gets a
 * click listener that reports its position to the rank item listener.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;

/**
 * A short list that doesn't scroll by itself (it sits inside a scrolling page): it shows every
 * row of its adapter, rebuilt when the adapter's data change, and tells its listener which row
 * was clicked.
 */
public class ViewList extends LinearLayout {

    /**
     * Receives the clicked row view and its adapter position at the time the rows were built.
     */
    public interface OnRankItemClickListener {
        void onRankItemClick(View v, int position);
    }

    private Adapter adapter;
    private OnRankItemClickListener listener;
    /**
     * Changes and invalidations are both handled by a full rebuild.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public ViewList(Context context) {
        this(context, null);
    }

    public ViewList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnRankItemClickListener(OnRankItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Unregistering the old adapter keeps its later changes from rebuilding this list. A null
     * adapter just empties the list.
     */
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        populate();
    }

    /**
     * Calls getView with a null convertView, so every row is a new view on each rebuild.
     */
    private void populate() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into a final local so each click listener keeps its own row index.
            final int position = i;
            View row = adapter.getView(i, null, this);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked when clicked, so a listener set after the rows were built is still
                    // called.
                    if (listener != null) {
                        listener.onRankItemClick(v, position);
                    }
                }
            });
            addView(row);
        }
    }
}
