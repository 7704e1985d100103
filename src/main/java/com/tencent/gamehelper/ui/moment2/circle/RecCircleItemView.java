/*
 * Renders one circle entry as a horizontal LinearLayout child: the constructor stores the
 * CircleItemData2 and calls bind right away. bind inflates the item layout, loads the circle's
 * icon and name, and wires a click that opens that circle. The Circle travels as the content
 * view's tag, and the click handler reads it back from the tag rather than from the field.
 */
package com.tencent.gamehelper.ui.moment2.circle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.guide.ResourceIds.AppResources;
import com.tencent.gamehelper.model.Circle;
import com.tencent.gamehelper.router.UiRouteMethods;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.wegame.common.imageloader.ImageRequests;

public class RecCircleItemView extends LinearLayout {
    private CircleItemData2 item;
    public RecCircleItemView(Context context, CircleItemData2 item) {
        super(context);
        this.item = item;
        bind(context);
    }

    /**
     * 渲染圈子主视图
     */
    public void bind(Context context) {
        // With a null context or item nothing is added and this layout stays empty; each further
        // call to bind appends another inflated content view.
        if (context == null || item == null) {
            return;
        }

        Context app = context.getApplicationContext();
        LayoutInflater inflater = LayoutInflater.from(app);
        View contentView = inflater.inflate(AppResources.LayoutRes.rec_interest_circle_layout,null);

        CircleImageView cicleImageView = (CircleImageView) contentView.findViewById(AppResources.IdRes.rec_circle_avatar);
        ImageRequests.loadImage(item.circle.f_icon, cicleImageView);

        TextView moreButton = (TextView) contentView.findViewById(AppResources.IdRes.circle_name);
        moreButton.setText(item.circle.f_name);
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is set below, after the listener is registered, but the handler only
                // runs on a later click, when the tag already holds item.circle. Routing uses this
                // view's own context, not the application context used for inflation.
                Object tag = view.getTag();
                if (tag != null && tag instanceof Circle) {
                    Circle circle = (Circle) tag;
                    if (circle != null) {
                        UiRouteMethods.CircleRouter.openCircle(getContext(),circle.f_circleId,0,circle.f_gameid);
                    }
                }
            }
        });
        contentView.setTag(item.circle);


        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        this.addView(contentView, params);

    }

    /**
     * Holder pairing a Circle with an int type; bind reads only the circle, and the type is not
     * read by bind.
     */
    public static class CircleItemData2 {
        public int type;
        public Circle circle;
        public CircleItemData2(int type, Circle circle) {
            this.type = type;
            this.circle = circle;
        }
    }
}
