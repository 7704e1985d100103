/*
 * Lays out a GridView whose rows are header views, then the user adapter's items, then footer
 * views, with each header and footer spanning the whole row. RowAdapter is the adapter the grid
 * really holds. It maps each grid position to a header cell, a user item or a footer cell, using
 * headers × numColumns cells before the items and the item count rounded up to whole rows. Any
 * change to the header list, the footer list, the column count or the user adapter calls
 * notifyDataSetChanged so the grid asks for counts again. One listener installed on the superclass
 * passes each scroll event to the inner listener first and then to the user's listener.
 */
package com.handmark.pulltorefresh.floating_header;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with header views above its items and footer views below them, each a whole row
 * wide. A second scroll listener (setInnerOnScrollListener) hears every scroll beside the usual
 * one.
 */
public class GridViewWithHeaderAndFooter extends GridView {
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private ListAdapter userAdapter;
    private final RowAdapter rowAdapter = new RowAdapter();
    private OnScrollListener userScrollListener;
    private OnScrollListener innerScrollListener;
    /**
     * Kept at 1 or more so the cell arithmetic in RowAdapter never divides by zero or a negative
     * number.
     */
    private int numColumns = 1;

    public GridViewWithHeaderAndFooter(Context context) {
        this(context, null);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The single listener the superclass ever sees. The override below stores the user's
        // listener instead of replacing this one, so both listeners keep hearing scrolls.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (innerScrollListener != null) {
                    innerScrollListener.onScrollStateChanged(view, scrollState);
                }
                if (userScrollListener != null) {
                    userScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (innerScrollListener != null) {
                    innerScrollListener.onScroll(view, first, visible, total);
                }
                if (userScrollListener != null) {
                    userScrollListener.onScroll(view, first, visible, total);
                }
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Stored rather than passed to super, so the dispatcher installed in the constructor stays
        // in place.
        this.userScrollListener = listener;
    }

    public void setInnerOnScrollListener(OnScrollListener listener) {
        this.innerScrollListener = listener;
    }

    @Override
    public void setNumColumns(int columns) {
        super.setNumColumns(columns);
        // A negative value such as GridView.AUTO_FIT (-1) is treated here as one column, even
        // though the superclass keeps the value it was given.
        this.numColumns = Math.max(1, columns);
        // Can be null when a superclass constructor calls this override, because this class's
        // field initializers have not run yet.
        if (rowAdapter != null) {
            rowAdapter.notifyDataSetChanged();
        }
    }

    /** Adds a header row. */
    public void addHeaderView(View header) {
        headers.add(header);
        rowAdapter.notifyDataSetChanged();
    }

    /** Adds a footer row. */
    public void addFooterView(View footer) {
        footers.add(footer);
        rowAdapter.notifyDataSetChanged();
    }

    /** Removes a footer row. */
    public void removeFooterView(View footer) {
        // Notifies only if the view was actually in the list, so removing an unknown footer does
        // not make the grid rebuild.
        if (footers.remove(footer)) {
            rowAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregisters from the previous adapter first, so changes in an adapter that has been
        // replaced stop refreshing this grid.
        if (userAdapter != null) {
            userAdapter.unregisterDataSetObserver(rowAdapter.observer);
        }
        userAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(rowAdapter.observer);
        }
        // The grid always gets the wrapping adapter, even for a null user adapter; the grid then
        // shows only the header and footer rows.
        super.setAdapter(rowAdapter);
    }

    @Override
    public ListAdapter getAdapter() {
        // Returns the user's adapter, not the one the grid holds. A position reported by the grid
        // must be shifted back by headers × columns before it is used with this adapter.
        return userAdapter;
    }

    /** Holds a header or footer at the grid's whole width, or an empty cell beside one. */
    private final class RowView extends FrameLayout {
        RowView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            GridViewWithHeaderAndFooter grid = GridViewWithHeaderAndFooter.this;
            int width = grid.getMeasuredWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
            // Forces the width of the grid's content area instead of the single-column width the
            // grid offers, so a header spans every column. Clamped at 0 for the case where the
            // grid is not measured yet and padding would make the width negative.
            super.onMeasure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /** The user's items between whole rows of headers and footers (a row's other cells stay empty). */
    private final class RowAdapter extends BaseAdapter {
        /**
         * Forwards the user adapter's change and invalidate events, so the grid recounts the rows.
         */
        final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        private int items() {
            return userAdapter == null ? 0 : userAdapter.getCount();
        }

        private int itemCells() {
            int n = items();
            // Rounds the item count up to whole rows. For example, 7 items in 3 columns give
            // (7+2)/3*3 = 9 cells, of which the last 2 are empty padding.
            return (n + numColumns - 1) / numColumns * numColumns;
        }

        @Override
        public int getCount() {
            // With 1 header, 1 footer, 3 columns and 7 items this is (1+1)*3 + 9 = 15 cells.
            return (headers.size() + footers.size()) * numColumns + itemCells();
        }

        /** The header or footer of the position, or null. */
        private View fixedView(int position) {
            int headerCells = headers.size() * numColumns;
            if (position < headerCells) {
                // Only the first cell of each header row carries the view. With 3 columns,
                // position 0 is header 0, positions 1 and 2 are empty, and position 3 is header 1.
                return position % numColumns == 0 ? headers.get(position / numColumns) : null;
            }
            // Footers start after every header cell and every padded item cell. In the 15-cell
            // example that is position 3 + 9 = 12, which maps to footer 0.
            int footerStart = headerCells + itemCells();
            if (position >= footerStart) {
                int p = position - footerStart;
                return p % numColumns == 0 ? footers.get(p / numColumns) : null;
            }
            return null;
        }

        private int itemIndex(int position) {
            int i = position - headers.size() * numColumns;
            // Returns -1 for header cells, footer cells and row padding. In the example, position
            // 3 is item 0, while position 10 gives 7, which is not less than 7 items, so it
            // returns -1.
            return i >= 0 && i < items() ? i : -1;
        }

        @Override
        public Object getItem(int position) {
            int i = itemIndex(position);
            return i >= 0 ? userAdapter.getItem(i) : null;
        }

        @Override
        public long getItemId(int position) {
            int i = itemIndex(position);
            return i >= 0 ? userAdapter.getItemId(i) : -1;
        }

        @Override
        public boolean isEnabled(int position) {
            int i = itemIndex(position);
            // Header, footer and padding cells are never enabled, so they cannot be clicked or
            // selected.
            return i >= 0 && userAdapter.isEnabled(i);
        }

        @Override
        public int getViewTypeCount() {
            return (userAdapter == null ? 1 : userAdapter.getViewTypeCount()) + 1;
        }

        @Override
        public int getItemViewType(int position) {
            int i = itemIndex(position);
            // Header, footer and padding cells report IGNORE_ITEM_VIEW_TYPE, so the grid does not
            // recycle them or pass them as convertView to the user adapter.
            return i >= 0 ? userAdapter.getItemViewType(i) : IGNORE_ITEM_VIEW_TYPE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int i = itemIndex(position);
            if (i >= 0) {
                return userAdapter.getView(i, convertView, parent);
            }
            // Each call wraps the header or footer in a new RowView, and the user's convertView is
            // not used for these cells.
            View fixed = fixedView(position);
            RowView row = new RowView(parent.getContext());
            if (fixed != null) {
                // A View can have only one parent, so the header is taken out of the RowView that
                // held it before being placed in the new one.
                if (fixed.getParent() instanceof ViewGroup) {
                    ((ViewGroup) fixed.getParent()).removeView(fixed);
                }
                row.addView(fixed);
            } else {
                // an empty cell beside a whole row; the row's header or footer sets its height
                row.setVisibility(INVISIBLE);
            }
            return row;
        }
    }
}
