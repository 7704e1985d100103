/*
 * Wraps one item view and caches findViewById results in a SparseArray keyed by view id, so
 * repeated binds of a recycled row skip the tree search.
 */
package com.tencent.dslist;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Holds one inflated item view and caches the child views looked up in it by id.
 */
public class ViewHolder {
    private final View convertView;
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View convertView) {
        this.convertView = convertView;
    }

    public View getConvertView() {
        return convertView;
    }

    public View findView(int id) {
        View view = views.get(id);
        // An id missing from the layout caches null, and that reads the same as no entry, so such
        // an id is searched for again on every call.
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public View getView(int id) {
        return findView(id);
    }

    public void setText(int id, CharSequence text) {
        ((TextView) findView(id)).setText(text);
    }

    public void setVisibility(int id, int visibility) {
        findView(id).setVisibility(visibility);
    }
}
