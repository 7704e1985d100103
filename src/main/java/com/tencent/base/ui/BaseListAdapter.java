package com.tencent.base.ui;

import android.content.Context;

/** A {@link BaseHolderAdapter} under the name some callers use. */
public abstract class BaseListAdapter<H extends BaseViewHolder, T> extends BaseHolderAdapter<H, T> {
    public BaseListAdapter() {
    }

    public BaseListAdapter(Context context) {
        super(context);
    }
}
