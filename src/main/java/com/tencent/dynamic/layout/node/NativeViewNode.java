package com.tencent.dynamic.layout.node;

import android.view.View;

/** A node that stands for one plain Android view of the layout. */
public class NativeViewNode extends LayoutNode {
    public NativeViewNode(String id, View view, String dataKey) {
        super(id, view, dataKey);
    }

    public View getNativeView() {
        return getView();
    }
}
