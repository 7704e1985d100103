package com.tencent.base.ui;

import android.view.View;

/** The view a {@link LayoutComponent} made. */
public class ComponentHolder {
    private final View view;

    public ComponentHolder(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
