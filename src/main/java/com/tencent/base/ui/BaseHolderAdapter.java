/*
 * Adapts a list of items to rows of an AdapterView. setItems copies the items in and redraws.
 * getView reuses a row's holder from the view's tag, or makes one by reflection from the adapter's
 * first type argument, inflates its layout and binds it. It then passes holder, item and position
 * to bindView. Subclasses name the holder class as a type argument and fill rows in bindView or
 * bindItem.
 */
package com.tencent.base.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows are made by a {@link BaseViewHolder} type H (named by the adapter's
 * type arguments) and filled by {@link #bindView}.
 */
public abstract class BaseHolderAdapter<H extends BaseViewHolder, T> extends BaseAdapter {
    /**
     * Set only by the constructor that takes it; null after the no-argument one.
     */
    protected Context context;
    private final List<T> items = new ArrayList<>();

    public BaseHolderAdapter() {
    }

    public BaseHolderAdapter(Context context) {
        this.context = context;
    }

    /** Fills the holder's views with the item; subclasses override this or {@link #bindItem}. */
    public void bindView(H holder, T item, int position) {
        bindItem(holder, item, position);
    }

    public void bindItem(H holder, T item, int position) {
    }

    /** Shows these items instead of the ones before. */
    public void setItems(List<T> list) {
        // The list is copied, so later changes to the caller's list don't reach the adapter; null
        // leaves it empty.
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setData(List<T> list) {
        setItems(list);
    }

    /**
     * This is the adapter's own list; changes made through it show only after
     * notifyDataSetChanged.
     */
    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        // Out-of-range positions give null rather than throwing, so bindView can receive a null
        // item.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        H holder;
        // A recycled row carries its holder as the tag; a view without one gets a new holder and
        // layout.
        if (convertView != null && convertView.getTag() instanceof BaseViewHolder) {
            holder = (H) convertView.getTag();
        } else {
            holder = newHolder();
            // Inflated with the parent for its layout params but not attached; the AdapterView
            // adds the row itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(holder.getLayoutId(), parent, false);
            holder.bind(convertView);
            convertView.setTag(holder);
        }
        bindView(holder, getItem(position), position);
        return convertView;
    }

    /** A new holder of the type H that the adapter's class names. */
    @SuppressWarnings("unchecked")
    private H newHolder() {
        // Walks up from the concrete class to the first superclass declaration whose first type
        // argument is a class. For example, FooAdapter extends BaseListAdapter<FooHolder, Foo>
        // gives FooHolder, while a type variable such as BaseListAdapter's own H is skipped.
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() instanceof Class
                    && BaseHolderAdapter.class.isAssignableFrom((Class<?>) ((ParameterizedType) t).getRawType())) {
                Type h = ((ParameterizedType) t).getActualTypeArguments()[0];
                if (h instanceof Class) {
                    try {
                        // Needs a no-argument constructor, which may be private; a non-static
                        // inner holder class has none and ends in IllegalStateException.
                        Constructor<?> ctor = ((Class<?>) h).getDeclaredConstructor();
                        ctor.setAccessible(true);
                        return (H) ctor.newInstance();
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("can't make " + h, e);
                    }
                }
            }
        }
        throw new IllegalStateException(getClass() + " names no holder type");
    }
}
