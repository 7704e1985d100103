/*
 * RecyclerView subclass that passes each of the three standard View constructors straight to
 * RecyclerView, so it can be created in code or inflated from a layout, with or without a default
 * style.
 */
package com.tencent.gamehelper.ui.game;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class CustomRecyclerView extends RecyclerView {

    private boolean interceptEnabled = false;

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
