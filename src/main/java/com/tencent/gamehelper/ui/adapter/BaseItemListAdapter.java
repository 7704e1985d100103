/*
 * Provides the list-backed parts of a BaseAdapter that subclasses share: a context, an item list
 * held by reference, a count that treats a null list as empty, and the row position reused as the
 * item id, leaving getView to each subclass.
 */
package com.tencent.gamehelper.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract  class BaseItemListAdapter<T> extends BaseAdapter {

    protected List<T> items = new ArrayList<T>();

    protected Context context;

    public BaseItemListAdapter(Context context) {
        this.context = context;
    }

    public BaseItemListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

}
