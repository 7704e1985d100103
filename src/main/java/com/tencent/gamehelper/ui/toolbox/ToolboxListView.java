package com.tencent.gamehelper.ui.toolbox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The toolbox tab's list of function sections. FunctionGridAdapter posts the measured size of a
 * function cell with EventId.ON_TOOLBOX_CHANGE_SIZE under KEY_ITEM_SIZE ([width, height]).
 */
public class ToolboxListView extends ListView {
    public static final String KEY_ITEM_SIZE = "item_size";

    public ToolboxListView(Context context) {
        super(context);
    }

    public ToolboxListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
