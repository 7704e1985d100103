/*
 * Shows one circle's name and member count as a compact row, and opens that circle when the row is
 * tapped. The three constructors chain into initView, which inflates the item layout into this
 * view and attaches the click listener. The row is then filled either by bindFeed or by bindLabel.
 * bindFeed uses the first circle id parsed from a feed and takes the text from the circle cache.
 * bindLabel takes the name from the label itself. Both store the CircleLabel as the container's
 * tag, which is what the click listener reads back.
 */
package com.tencent.gamehelper.ui.moment.section;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.guide.ResourceIds.AppResources;
import com.tencent.gamehelper.manager.CircleMomentManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.RecommentCircle;
import com.tencent.gamehelper.router.UiRouteMethods;
import com.tencent.gamehelper.ui.moment.model.CircleLabel;

import java.util.ArrayList;

public class CiecleLabelSimpView extends LinearLayout{
    private View containerView;
    private TextView nameView;
    private TextView numView;
    /**
     * Routes to the circle tagged on the clicked view. A view with no tag, or a tag that is not a
     * CircleLabel, is ignored, and gameId is narrowed to int for the route call.
     */
    private OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Object target = v.getTag();
            if(target != null && target instanceof CircleLabel){
                CircleLabel label = (CircleLabel) target;
                if(label != null){
                    UiRouteMethods.circleRoute.openCircle(CiecleLabelSimpView.this.getContext(), label.circleId, 0L, (int) label.gameId);
                }
            }
        }
    };

    public CiecleLabelSimpView(Context context) {
        this(context, null);
    }

    public CiecleLabelSimpView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CiecleLabelSimpView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        // With attachToRoot true the inflater returns the root, so container is this view itself
        // and the tag and listener set on it cover the whole row.
        View container = LayoutInflater.from(context).inflate(AppResources.LayoutRes.feed_circle_label_item_view, this, true);
        containerView = container;
        nameView = (TextView) container.findViewById(AppResources.IdRes.circle_lab_circle_name);
        numView = (TextView) container.findViewById(AppResources.IdRes.circle_lab_circle_num);
        container.setOnClickListener(itemClickListener);
    }

    public void bindFeed(FeedItem feed){
        if(feed != null){
            // Only the first parsed label is used. With no labels, or a null first entry, the view
            // keeps its current text, tag and visibility.
            ArrayList<CircleLabel> data = CircleLabel.parseFromCircleIds(feed);
            //只展示第一个
            if(data != null && data.size() > 0){
                CircleLabel label = data.get(0);
                if(label != null){
                    loadCircle(label.circleId);
                    containerView.setTag(label);
                }
            }
        }
    }

    private void loadCircle(long circleId){
        // The row is hidden first and shown again only when a positive id resolves to a cached
        // circle with a non-empty name. For example, id 0 or an unknown id leaves the row GONE.
        setVisibility(View.GONE);
        if(circleId > 0){
            RecommentCircle circle = CircleMomentManager.getInstance(getContext()).getCircleByid(circleId);
            if(circle != null){
                if(!TextUtils.isEmpty(circle.name)){
                    nameView.setText(circle.name);
                    setVisibility(View.VISIBLE);
                }
                // The count is cleared when missing so that text from an earlier bind is not left
                // behind.
                if(circle != null && !TextUtils.isEmpty(circle.userNum)){
                    numView.setText(circle.userNum);
                }else{
                    numView.setText("");
                }
            }
        }
    }

    public void bindLabel(CircleLabel label){
        if(label != null){
            if(nameView != null){
                nameView.setText(label.labelName);
            }
            // Unlike loadCircle, this shows the row even when the circle is not in the cache; only
            // the count stays empty then.
            setVisibility(View.VISIBLE);
            containerView.setTag(label);
            RecommentCircle circle = CircleMomentManager.getInstance(getContext()).getCircleByid(label.circleId);
            if(circle != null && !TextUtils.isEmpty(circle.userNum)){
                numView.setText(circle.userNum);
            }else{
                numView.setText("");
            }
        }else{
            // A null label hides the row but leaves the previous tag on the container.
            setVisibility(View.GONE);
        }
    }

}
