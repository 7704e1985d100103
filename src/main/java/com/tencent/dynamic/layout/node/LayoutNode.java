package com.tencent.dynamic.layout.node;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.imageloader.ImageLoaderHook;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One node of a layout loaded at run time: its id, its view, the key of the data value it shows
 * (none for a plain container) and its child nodes.
 */
public class LayoutNode {
    private final String id;
    private final View view;
    private final String dataKey;
    private final List<LayoutNode> children = new ArrayList<>();

    public LayoutNode(String id, View view, String dataKey) {
        this.id = id;
        this.view = view;
        this.dataKey = dataKey;
    }

    public void addChild(LayoutNode child) {
        children.add(child);
    }

    public String getId() {
        return id;
    }

    public View getView() {
        return view;
    }

    public void setVisibility(int visibility) {
        view.setVisibility(visibility);
    }

    /** This node or the first node below it, depth first, with that id; null when none has. */
    public LayoutNode findNodeById(String id) {
        if (id.equals(this.id)) {
            return this;
        }
        for (LayoutNode child : children) {
            LayoutNode found = child.findNodeById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Shows the value under this node's key (text in a text view, an image url in an image view)
     * and hands the same data to every child. A key that the data lacks leaves the view as it is.
     */
    public void bindData(Map<String, Object> data) {
        if (data == null) {
            return;
        }
        if (dataKey != null && data.containsKey(dataKey)) {
            Object value = data.get(dataKey);
            String text = value == null ? "" : String.valueOf(value);
            if (view instanceof TextView) {
                ((TextView) view).setText(text);
            } else if (view instanceof ImageView) {
                ImageLoaderHook.getInstance().loadImage(text, (ImageView) view, 0);
            }
        }
        for (LayoutNode child : children) {
            child.bindData(data);
        }
    }
}
