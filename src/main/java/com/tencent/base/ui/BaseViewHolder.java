package com.tencent.base.ui;

import android.view.View;

import butterknife.ButterKnife;

/** The views of one list item: its layout, and its fields bound from the layout by ButterKnife. */
public abstract class BaseViewHolder {
    public View itemView;

    public abstract int getLayoutId();

    /** Binds the holder's fields to the views of view. */
    public void bind(View view) {
        this.itemView = view;
        ButterKnife.bind(this, view);
    }
}
