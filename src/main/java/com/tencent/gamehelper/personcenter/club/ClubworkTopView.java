/*
 * Shows the pinned works entry of a club home page. setWorkCount records the user's work count and
 * shows the more view only when the count is at least 1. A click on the entry posts a homepage tab
 * change event to the works tab for the stored user id and reports a stat event, but only while
 * the count is positive.
 */
package com.tencent.gamehelper.personcenter.club;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.ui.personhomepage.entity.PageTab;

/**
 * 社团主页作品置顶
 */
public class ClubworkTopView extends FrameLayout {
    private long userId;
    /**
     * Starts at 0, so clicks do nothing until a positive count is set.
     */
    private int workCount;
    private View workMoreView;
    private View workTopView;

    public ClubworkTopView(@NonNull Context context) {
        this(context, null);
    }

    public ClubworkTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClubworkTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setWorkCount(int count) {
        this.workCount = count;
        // initView runs in every constructor, so the more view is already looked up; the check
        // covers a layout in which findViewById found no such view.
        if (workMoreView != null) {
            if (workCount < 1) {
                workMoreView.setVisibility(GONE);
            } else {
                workMoreView.setVisibility(VISIBLE);
            }
        }
    }

    private void initView() {

        View view = LayoutInflater.from(getContext()).inflate(AppResources.layout.club_work_top_layout, this);
        workTopView = view.findViewById(AppResources.id.club_work_top_view);
        workMoreView = view.findViewById(AppResources.id.club_work_more);

        workTopView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (workCount > 0) {
                    PageTab.TabType tabType = PageTab.TabType.get("works");
                    EventCenter.getInstance().postArgs(EventId.ON_HOMEPAGE_TAB_TAB_CHANGED, userId, tabType);

                    // 点击作品置顶
                    StatReporter.reportEvent("700", "25009");
                }
            }
        });
    }
}
