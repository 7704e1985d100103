package com.tencent.wegame.common.layout;

import android.content.Context;
import android.util.TypedValue;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.common.log.TLog;
import com.tencent.dynamic.layout.node.LayoutNode;
import com.tencent.dynamic.layout.node.NativeViewNode;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Builds a layout at run time from an XML file of the app's assets. Each element becomes a view
 * (ScrollView, LinearLayout, FrameLayout, TextView or ImageView) and a node of the returned tree:
 * "id" names the node for findNodeById, "data" is the key of the value it shows when data is
 * bound, "width"/"height" are "match", "wrap" or dp, "weight" and "orientation" serve a
 * LinearLayout and "text" a TextView. Text and image views are NativeViewNodes.
 */
public final class XmlLayoutLoader {
    private static final String TAG = "XmlLayoutLoader";

    private XmlLayoutLoader() {
    }

    /** The layout of the asset file; null when the file is missing or not a layout. */
    public static LayoutNode load(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            LayoutNode root = null;
            Deque<LayoutNode> open = new ArrayDeque<>();
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    LayoutNode node = createNode(context, parser);
                    if (open.isEmpty()) {
                        root = node;
                    } else {
                        LayoutNode parent = open.peek();
                        ((ViewGroup) parent.getView()).addView(node.getView(), layoutParams(context, parent.getView(), parser));
                        parent.addChild(node);
                    }
                    open.push(node);
                } else if (event == XmlPullParser.END_TAG) {
                    open.pop();
                }
            }
            return root;
        } catch (IOException | XmlPullParserException | RuntimeException e) {
            TLog.e(TAG, "no layout in " + assetName, e);
            return null;
        }
    }

    private static LayoutNode createNode(Context context, XmlPullParser parser) {
        String id = parser.getAttributeValue(null, "id");
        String dataKey = parser.getAttributeValue(null, "data");
        switch (parser.getName()) {
            case "ScrollView":
                return new LayoutNode(id, new ScrollView(context), dataKey);
            case "LinearLayout": {
                LinearLayout view = new LinearLayout(context);
                view.setOrientation("horizontal".equals(parser.getAttributeValue(null, "orientation"))
                        ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
                return new LayoutNode(id, view, dataKey);
            }
            case "FrameLayout":
                return new LayoutNode(id, new FrameLayout(context), dataKey);
            case "TextView": {
                TextView view = new TextView(context);
                String text = parser.getAttributeValue(null, "text");
                if (text != null) {
                    view.setText(text);
                }
                return new NativeViewNode(id, view, dataKey);
            }
            case "ImageView": {
                ImageView view = new ImageView(context);
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                return new NativeViewNode(id, view, dataKey);
            }
            default:
                throw new IllegalArgumentException("no view for <" + parser.getName() + ">");
        }
    }

    private static ViewGroup.LayoutParams layoutParams(Context context, View parent, XmlPullParser parser) {
        int width = size(context, parser.getAttributeValue(null, "width"));
        int height = size(context, parser.getAttributeValue(null, "height"));
        if (parent instanceof LinearLayout) {
            String weight = parser.getAttributeValue(null, "weight");
            return new LinearLayout.LayoutParams(width, height, weight == null ? 0 : Float.parseFloat(weight));
        }
        if (parent instanceof FrameLayout) {
            return new FrameLayout.LayoutParams(width, height);
        }
        return new ViewGroup.LayoutParams(width, height);
    }

    /** "match" and "wrap" as the layout constants, a number as dp; wrap when absent. */
    private static int size(Context context, String value) {
        if (value == null || value.equals("wrap")) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if (value.equals("match")) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Float.parseFloat(value),
                context.getResources().getDisplayMetrics()));
    }
}
