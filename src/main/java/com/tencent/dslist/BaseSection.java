package com.tencent.dslist;

import android.content.Context;

/**
 * One section of a page: a view built from a layout and bound by the subclass.
 */
public class BaseSection extends ViewAdapter {
    public BaseSection(Context context, int layoutRes) {
        super(context, layoutRes);
    }
}
