package com.tencent.base.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A piece of screen made from a layout: getView() inflates it once, refresh() binds it again.
 */
public abstract class LayoutComponent {
    protected final Activity activity;
    private final int layoutId;
    private ComponentHolder holder;

    protected LayoutComponent(Activity activity, int layoutId) {
        this.activity = activity;
        this.layoutId = layoutId;
    }

    /** Fills the view; isUse is false on the first bind after the view was made, true when it is reused. */
    protected abstract void onBindView(ComponentHolder holder, boolean isUse);

    public View getView() {
        boolean reused = holder != null;
        if (!reused) {
            holder = new ComponentHolder(LayoutInflater.from(activity).inflate(layoutId, null, false));
        }
        onBindView(holder, reused);
        return holder.getView();
    }

    /** Binds the view again when it was made already. */
    public void refresh() {
        if (holder != null) {
            onBindView(holder, true);
        }
    }
}
