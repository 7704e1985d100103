/*
 * Binds a CalendarItemData to a seven-cell week strip with a title and a tappable entrance.
 * initViews collects the day cells and weekday captions in Monday-first order, so index i of each
 * list matches data.days index i. bindData recomputes today's index with the same formula as the
 * parser and decides for each cell whether to show the day text, the image, or both. Tapping the
 * entrance reads the function stored in the view's tag and opens it through UriRouter.
 */
package com.tencent.gamehelper.personcenter.battle.pg.b;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.personcenter.battle.base.BaseItemAdapter;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 比赛日历条
 */
public class CalendarViewHolder extends BaseItemAdapter.BaseItemViewHolder<CalendarItemData> {

    /**
     * Day cells in Monday-to-Sunday order; each holds a data_info text view and a data_lable image
     * view.
     */
    private ArrayList<View> dayViews;

    private ArrayList<TextView> weekViews;

    /**
     * Weekday captions indexed like days: index 0 is Monday and 6 is Sunday.
     */
    public static final String[] WEEK_LABELS = new String[]{"一", "二", "三", "四", "五", "六", "日"};

    @Override
    protected void initViews() {
        super.initViews();
        setLayout(AppResources.LayoutIds.list_item_pg_calendar);

        dayViews = new ArrayList<>();
        dayViews.add(findView(AppResources.ViewIds.calendar_item1));
        dayViews.add(findView(AppResources.ViewIds.calendar_item2));
        dayViews.add(findView(AppResources.ViewIds.calendar_item3));
        dayViews.add(findView(AppResources.ViewIds.calendar_item4));
        dayViews.add(findView(AppResources.ViewIds.calendar_item5));
        dayViews.add(findView(AppResources.ViewIds.calendar_item6));
        dayViews.add(findView(AppResources.ViewIds.calendar_item7));

        weekViews = new ArrayList<>();
        weekViews.add((TextView) findView(AppResources.ViewIds.weekInfo1));
        weekViews.add((TextView) findView(AppResources.ViewIds.weekInfo2));
        weekViews.add((TextView) findView(AppResources.ViewIds.weekInfo3));
        weekViews.add((TextView) findView(AppResources.ViewIds.weekInfo4));
        weekViews.add((TextView) findView(AppResources.ViewIds.weekInfo5));
        weekViews.add((TextView) findView(AppResources.ViewIds.weekInfo6));
        weekViews.add((TextView) findView(AppResources.ViewIds.weekInfo7));
    }

    @Override
    protected void bindData(int adapterPosition, CalendarItemData data) {
        if (data == null || data.days == null) {
            return;
        }
        // The function is stored as the view's tag so the shared listener can read it back on
        // click without a field.
        if (data.jumpFunction != null) {
            findView(AppResources.ViewIds.calendar_entrance).setTag(data.jumpFunction);
            findView(AppResources.ViewIds.calendar_entrance).setOnClickListener(entranceClickListener);
        }
        if (!TextUtils.isEmpty(data.title)) {
            ((TextView) findView(AppResources.ViewIds.calendar_name)).setText(data.title);
        }
        // 周一为0，周日为6
        final int todayIndex = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;

        // Cells with no matching day entry, or with a null entry, are left as they were.
        for (int i = 0; i < dayViews.size(); i++) {
            if (i >= data.days.size()) {
                continue;
            }
            CalendarItemData.DayInfo info = data.days.get(i);

            if (info == null) {
                continue;
            }
            weekViews.get(i).setText(WEEK_LABELS[i]);
            TextView dataInfo = dayViews.get(i).findViewById(AppResources.ViewIds.data_info);
            ImageView dataLabel = dayViews.get(i).findViewById(AppResources.ViewIds.data_lable);
            // A highlighted day always shows its image; the date text stays visible only for
            // today, where it is the day number unless a win or top-10 entry cleared it.
            if (info.highlighted) {

                ImageRequests.loadImage(info.imageUrl, dataLabel);
                dataLabel.setVisibility(View.VISIBLE);
                if (i == todayIndex) {
                    dataInfo.setVisibility(View.VISIBLE);
                    dataInfo.setText(info.label);

                    // When today has no image URL, the built-in today background is set after the
                    // load call so the cell still shows a marker.
                    if (TextUtils.isEmpty(info.imageUrl)) {
                        dataLabel.setImageResource(AppResources.Drawable2.calendar_today_bg);
                    }
                } else {
                    dataInfo.setVisibility(View.GONE);
                }
            } else {
                // A plain day shows only its number and hides the image view, which may still hold
                // an image from an earlier binding.
                dataInfo.setText(info.label);
                dataLabel.setVisibility(View.GONE);
                dataInfo.setVisibility(View.VISIBLE);
            }

        }
    }

    private View.OnClickListener entranceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The instanceof check also rules out null, and any other tag type is ignored.
            if (v.getTag() != null && v.getTag() instanceof HomePageFunction) {
                HomePageFunction function = (HomePageFunction) v.getTag();
                UriRouter.openJson(getContext(), function.getJson());

            }
        }
    };
}
