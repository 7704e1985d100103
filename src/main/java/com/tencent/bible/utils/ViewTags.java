package com.tencent.bible.utils;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Tags of a view under any int key. View.setTag(int, Object) takes resource ids only; these
 * keys may be small numbers, so the values are kept beside the view for as long as it lives.
 */
public final class ViewTags {
    private static final Map<View, SparseArray<Object>> tags = new WeakHashMap<>();

    private ViewTags() {
    }

    public static synchronized void setTag(View view, int key, Object value) {
        SparseArray<Object> values = tags.get(view);
        if (values == null) {
            values = new SparseArray<>();
            tags.put(view, values);
        }
        values.put(key, value);
    }

    public static synchronized Object getTag(View view, int key) {
        SparseArray<Object> values = tags.get(view);
        return values == null ? null : values.get(key);
    }

    public static Rect getRectOnScreen(View view) {
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        return new Rect(loc[0], loc[1], loc[0] + view.getWidth(), loc[1] + view.getHeight());
    }
}
