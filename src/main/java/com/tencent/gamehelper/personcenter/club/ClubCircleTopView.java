/*
 * Shows a club circle header with the circle's name and icon plus a "more" indicator that is
 * visible only when there are unread posts. All three constructors chain to the last one, which
 * inflates the layout into this FrameLayout and wires the click. Callers then push data with
 * setCircleInfo and setUnreadCount, in either order. The click handler reads both stored values at
 * tap time, so later calls change what a tap does.
 */
package com.tencent.gamehelper.personcenter.club;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.personcenter.club.data.ClubCircleInfo;
import com.tencent.gamehelper.router.CircleRouter;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.wegame.common.imageloader.ImageRequests;

public class ClubCircleTopView extends FrameLayout {

    private View topView;

    private ClubCircleInfo circleInfo;

    private int unreadCount;

    protected TextView nameView;

    private View moreView;

    private ImageView iconView;

    public ClubCircleTopView(@NonNull Context context) {
        this(context, null);
    }

    public ClubCircleTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClubCircleTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * A null info is stored but leaves the previous name and icon on screen. The name is shown
     * with the circle suffix appended.
     */
    public void setCircleInfo(ClubCircleInfo info){
        this.circleInfo = info;
        if(circleInfo != null) {
            nameView.setText(circleInfo.circlename + "圈子");
            ImageRequests.loadImage(circleInfo.circleicon, iconView);
        }
    }

    /**
     * Counts of zero or below hide the indicator. The stored count also controls whether a tap
     * navigates.
     */
    public void setUnreadCount(int count){
        unreadCount = count;
        if(unreadCount < 1){
            moreView.setVisibility(GONE);
        }else{
            moreView.setVisibility(VISIBLE);
        }
    }

    private void initViews(){
        // Passing this as the root attaches the inflated layout directly to this FrameLayout, so
        // root is this view itself.
        View root = LayoutInflater.from(getContext()).inflate(AppResources.LayoutIds.club_circle_top_layout,this);
        topView = root.findViewById(AppResources.ViewIds.club_circle_top_view);
        moreView = root.findViewById(AppResources.ViewIds.club_circle_more);
        nameView = (TextView) root.findViewById(AppResources.ViewIds.club_circle_name);
        iconView = (ImageView) root.findViewById(AppResources.ViewIds.club_circle_icon);
        topView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation happens only when circle info has been set and the unread count is
                // positive; otherwise the tap does nothing and reports nothing. The circle opens
                // with id 0 as the second argument and the current game id.
                if(circleInfo != null) {
                    if(unreadCount > 0){
                        CircleRouter.openCircle(getContext(), circleInfo.circleid, 0L, GameEnv.getInstance().getGameId());
                        StatReporter.reportEvent("700", "25005");
                    }
                }
            }
        });
    }
}
