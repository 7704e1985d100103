/*
 * Provides a view holder base for RecyclerView lists whose bind hook, convertView, takes a
 * position and an item of the holder's ListItem subtype.
 */
package com.tencent.gamehelper.view.swiperefresh;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.common.model.NonProguard;

public abstract class BaseRecyclerViewHolder<T extends ListItem> extends RecyclerView.ViewHolder implements NonProguard {

    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Does nothing by default; subclasses override it to fill their views from the item.
     */
    public void convertView(int i, T item) {}

    public static class SimpleRecyclerViewHolder extends BaseRecyclerViewHolder<ListItem> {

        public SimpleRecyclerViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void convertView(int i, ListItem item) {
            super.convertView(i, item);
        }

    }

}
