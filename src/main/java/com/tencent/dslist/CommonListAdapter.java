/*
 * Adapter that inflates one layout per row and keeps a ViewHolder as each row view's tag, so
 * recycled rows skip inflation. For every row it calls the subclass's bindView with the item, its
 * position, its view type and whether it is the last row. setData replaces the list and notifies
 * observers so the list redraws.
 */
package com.tencent.dslist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a list of items, each shown with one layout and bound by the subclass. A
 * null list shows no rows.
 */
public abstract class CommonListAdapter<T> extends BaseAdapter {
    private final Context context;
    private final int layoutRes;
    private List<T> data;

    public CommonListAdapter(Context context, List<T> data, int layoutRes) {
        this.context = context;
        this.data = data;
        this.layoutRes = layoutRes;
    }

    public Context getContext() {
        return context;
    }

    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView and getItem are not reached for it.
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // A recycled view carries the holder set when it was inflated; a view from elsewhere
            // would fail this cast.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // isLast is true only for the final row; with 5 items, only position 4 gets true.
        bindView(viewHolder, getItem(position), position, getItemViewType(position), position == getCount() - 1);
        return convertView;
    }

    public abstract void bindView(ViewHolder viewHolder, T item, int position, int itemType, boolean isLast);
}
