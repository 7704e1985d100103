package com.yydcdut.sdlv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Stand-in for the slide-and-drag list view (com.yydcdut.sdlv), which no registry serves: a
 * ListView (item sliding and dragging are not rebuilt) with the members the code calls, under the
 * names the code uses for them: a the header count, b the adapter, c the first visible position,
 * d the list itself.
 */
public class SlideAndDragListView extends ListView {

    public SlideAndDragListView(Context context) {
        super(context);
    }

    public SlideAndDragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int a() {
        return getHeaderViewsCount();
    }

    public ListAdapter b() {
        return getAdapter();
    }

    public int c() {
        return getFirstVisiblePosition();
    }

    public ListView d() {
        return this;
    }
}
