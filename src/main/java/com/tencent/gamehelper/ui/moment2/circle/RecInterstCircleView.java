/*
 * Horizontal strip of recommended circles under a title. init inflates the frame, keeps the scroll
 * container and wires the title to open the recommended-circle list. setCircles replaces the
 * stored list with a copy of the caller's entries and calls renderCircles. renderCircles rebuilds
 * the container from scratch with one RecInterstCircleItemView per non-null entry, so a null or
 * empty list leaves the container empty.
 */
package com.tencent.gamehelper.ui.moment2.circle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.bible.vangogh.ImageOptions;
import com.tencent.gamehelper.guide.ResourceIds.AppResources;
import com.tencent.gamehelper.model.RecommentCircle;
import com.tencent.gamehelper.router.UiRouteMethods;
import com.tencent.gamehelper.view.CustomHorizontalScrollview;

import java.util.ArrayList;
import java.util.List;

public class RecInterstCircleView extends FrameLayout{
    protected CustomHorizontalScrollview scrollView;
    protected LinearLayout container;
    private TextView titleView;

    private String addIconName = "headicon_add";
    /**
     * Owned copy of the last list passed to setCircles; later changes to the caller's list do not
     * reach it.
     */
    private List<RecommentCircle> circles = new ArrayList<>();
    private OnClickListener itemClickListener;
    private ImageOptions imageOptions;

    public RecInterstCircleView(Context context) {
        super(context);
        imageOptions = new ImageOptions().placeholder(AppResources.DrawableRes2.default_avatar_icon);
        init(context);
    }

    public RecInterstCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageOptions = new ImageOptions().placeholder(AppResources.DrawableRes2.default_avatar_icon);
        init(context);
    }

    public RecInterstCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageOptions = new ImageOptions().placeholder(AppResources.DrawableRes2.default_avatar_icon);
        init(context);
    }

    private void init(Context context) {

        LayoutInflater inflater = LayoutInflater.from(context);

        View contentView = inflater.inflate(AppResources.LayoutRes.rec_interest_circle_layout,null);

        scrollView = (CustomHorizontalScrollview)contentView.findViewById(AppResources.IdRes.rec_circle_list);
        container = (LinearLayout) contentView.findViewById(AppResources.IdRes.circleContent);
        titleView = (TextView) contentView.findViewById(AppResources.IdRes.rec_circle_title);
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                UiRouteMethods.CircleRouter.openRecCircle(getContext());
            }
        });

        addView(contentView);
    }

    public void setCircles(List<RecommentCircle> circleList) {
        circles.clear();

        if (circleList != null) {
            circles.addAll(circleList);
        }

        renderCircles();
    }

    private void renderCircles() {
        // Existing children are dropped first, so repeated setCircles calls never stack duplicate
        // cards.
        container.removeAllViews();

        ArrayList<RecommentCircle> circlesTemp = new ArrayList<>();

        if (circles != null && circles.size() > 0) {
            circlesTemp.addAll(circles);
        }

        for (RecommentCircle c : circlesTemp) {
            if (c == null) {
                continue;
            }

            RecInterstCircleItemView tab = new RecInterstCircleItemView(getContext(), c);
            // The tag carries the circle, so one shared listener can tell which card was clicked.
            tab.setTag(c);
            if (itemClickListener != null) {
                tab.setOnClickListener(itemClickListener);
            }

            // Zero width with weight 1 splits the container width evenly: three circles each get
            // one third.
            container.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }


    }
}
