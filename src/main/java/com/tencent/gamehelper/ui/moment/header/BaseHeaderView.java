package com.tencent.gamehelper.ui.moment.header;

import android.content.Context;
import android.widget.FrameLayout;

import com.tencent.gamehelper.model.SuggestItem;

/**
 * A header that SuggestHeaderFactory puts above a moment list for a suggestion (recommended
 * users or circles, a person list, the region): bind hands it the suggestion and the list's
 * ContextWrapper, refresh then shows it, and the listener hears when it wants the list refreshed
 * or itself dismissed.
 */
public abstract class BaseHeaderView extends FrameLayout {

    public BaseHeaderView(Context context) {
        super(context);
    }

    public abstract void bind(SuggestItem item, Object extra);

    public abstract void refresh();

    public abstract void setListener(SuggestHeaderFactory.HeaderListener listener);
}
