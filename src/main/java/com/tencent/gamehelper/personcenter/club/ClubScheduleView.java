/*
 * Lays out club schedule entries as a horizontal row of ClubCheduleItemView cards inside a scroll
 * view, plus a more link that opens the schedule course list and reports a stat event.
 * setScheduleItems copies the given list into its own storage and rebuilds every card. Card width
 * depends on how many entries there are: one or two entries fit the screen width, while three or
 * more overflow it and scroll.
 */
package com.tencent.gamehelper.personcenter.club;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.bible.vangogh.ImageOptions;
import com.tencent.common.util.DisplayUtil;
import com.tencent.common.util.ScreenUtil;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.ui.information.schedule.InforScheduleCourseListActivity;
import com.tencent.gamehelper.ui.league.leaguemodel.ChartItem;
import com.tencent.gamehelper.view.CustomHorizontalScrollview;

import java.util.ArrayList;
import java.util.List;

public class ClubScheduleView extends FrameLayout {

    protected CustomHorizontalScrollview scheduleScroll;
    protected LinearLayout scheduleContent;
    private TextView moreView;
    /**
     * Owned copy of the caller's list, replaced on each setScheduleItems call.
     */
    private List<ChartItem> scheduleItems = new ArrayList<>();

    private String addIconKey = "headicon_add";
    private ImageOptions avatarLoader = new ImageOptions().setDefaultImage(AppResources.drawable.default_avatar_icon);
    private OnClickListener itemClickListener;

    public ClubScheduleView(Context context) {
        super(context);
        initView(context);
    }

    public ClubScheduleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ClubScheduleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with no root and added as a child at the end of initView, so the layout sits
        // inside this frame.
        View view = LayoutInflater.from(context).inflate(AppResources.layout.club_schedele_info_layout, null);

        scheduleScroll = view.findViewById(AppResources.id.club_schedule_list);
        scheduleContent = view.findViewById(AppResources.id.club_schedule_Content);
        moreView = view.findViewById(AppResources.id.club_schedule_more);

        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                InforScheduleCourseListActivity.start(getContext());

                // 点击更多赛程
                StatReporter.reportEvent("700", "25002");
            }
        });

        addView(view);
    }

    public void setScheduleItems(List<ChartItem> items) {
        // A null list clears the row, leaving no cards.
        scheduleItems.clear();
        if (items != null) {
            scheduleItems.addAll(items);
        }
        renderItems();
    }

    private void renderItems() {
        // Cards are rebuilt from scratch on every render rather than updated in place.
        scheduleContent.removeAllViews();

        ArrayList<ChartItem> list = new ArrayList<>();
        if (scheduleItems != null && scheduleItems.size() > 0) {
            list.addAll(scheduleItems);
        }

        for (ChartItem item : list) {
            if (item == null) {
                continue;
            }
            ClubCheduleItemView scheduleItemView = new ClubCheduleItemView(getContext(), item);
            // The tag holds the ChartItem that the card shows.
            scheduleItemView.setTag(item);

            if (itemClickListener != null) {
                scheduleItemView.setOnClickListener(itemClickListener);
            }

            // Width is based on the list size, null entries included. On a 1080 px screen, three
            // or more entries give 540 × 1.15 = 621 px each, so the cards run past the screen
            // edge. Two entries give 540 px minus 6 dp each, and one gives 1080 px minus 10 dp.
            int width = 0;
            if (list.size() > 2) {
                width = (int) ((ScreenUtil.getScreenWidth(getContext()) / 2) * 1.15F);
            } else if (list.size() == 2){
                width = ScreenUtil.getScreenWidth(getContext()) / 2 - DisplayUtil.dp2px(getContext(), 3 * 2);
            } else {
                width = ScreenUtil.getScreenWidth(getContext()) - DisplayUtil.dp2px(getContext(), 5 * 2);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            scheduleContent.addView(scheduleItemView, params);
        }
    }
}
