/*
 * Backs a scrolling match schedule in which date header rows, match rows and an optional loading
 * footer share one list of plain objects, and the view type is chosen from each element's class.
 * updateData merges each new page of matches into that list, and buildItemsWithTitles inserts a
 * header wherever the date changes between consecutive matches. Each match row's leagueStatus
 * picks its right-hand control: a subscribe toggle, a live marker, or an ended label. Tapping the
 * toggle needs calendar read and write permission; it then adds or removes a calendar reminder,
 * mirrors it in AlarmStorage, flips leagueStatus between 0 and 3 and redraws the list.
 */
package com.tencent.gamehelper.ui.information.schedule;

import android.Manifest;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.base.res.AppResource;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.AlarmItem;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.storage.AlarmStorage;
import com.tencent.gamehelper.ui.adapter.PinnedSectionAdapter;
import com.tencent.gamehelper.ui.chat.ChatItemOpener;
import com.tencent.gamehelper.ui.information.schedule.data.ScheduleCourseTitileInfo;
import com.tencent.gamehelper.ui.information.schedule.detail.ScheduleCourseDetailActivity;
import com.tencent.gamehelper.ui.league.leaguemodel.ChartItem;
import com.tencent.gamehelper.utils.CalendarReminderHelper;
import com.tencent.gamehelper.utils.TimeUtils;
import com.tencent.skin.SkinTextView;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;

import permissions.dispatcher.PermissionUtils;

public class CourseScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private final static String TAG = CourseScheduleAdapter.class.getSimpleName();
    private Context context;
    /**
     * Holds ScheduleCourseTitileInfo headers, ChartItem matches and at most one SectionPosition
     * footer, in display order; getItemViewType and onBindViewHolder both index it by adapter
     * position.
     */
    private ArrayList<Object> items = new ArrayList<>(0);
    /**
     * Once set, the pull view under the header at position 0 is hidden on the next bind; nothing
     * resets it to false.
     */
    private boolean pullViewHidden = false;
    /**
     * Called instead of changing a subscription when calendar permission is missing; if it is
     * null, the tap does nothing.
     */
    private CalendarReminderHelper.Callback2 callback;

    public CourseScheduleAdapter(Context context)
    {
        this.context = context;
    }

    /**
     * Type 2 is the loading footer, type 1 a match row, and anything else a date header. Click
     * listeners are attached once per holder and read the ChartItem from the view tag that
     * onBindViewHolder sets, so a recycled holder always acts on its current item.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder viewHolder;

        if (viewType == 2)
        {
            View itemView = LayoutInflater.from(context).inflate(AppResource.Layout2.loading_foot, parent, false);
            viewHolder = new LoadingViewHolder(itemView);
        }
        else if (viewType == 1)
        {
            View itemView = LayoutInflater.from(context).inflate(AppResource.Layout2.course_normal_item_layout, parent, false);
            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Object object = v.getTag();

                    if (object instanceof ChartItem)
                    {
                        ChartItem chartItem = (ChartItem) object;

                        // Rows in status 0 (not subscribed) or 3 (subscribed) ignore row taps,
                        // because their action lives on the subscribe button.
                        if (chartItem.leagueStatus == 3 || chartItem.leagueStatus == 0)
                        {
                            return;
                        }

                        // A live match opens only when it has a video or image group id above
                        // zero. Every other status, in practice 2, opens the detail screen by
                        // match id.
                        if (chartItem.leagueStatus == 1)
                        {
                            //open live
                            if (chartItem.videoGroupId > 0 || chartItem.imageGroupId > 0)
                            {
                                ChatItemOpener.open(context, chartItem);
                            }
                        }
                        else
                        {
                            //show detail
                            ScheduleCourseDetailActivity.start(context, ((ChartItem) object).mId, ((ChartItem) object).leagueName);
                        }
                    }
                }
            });
            viewHolder = new ItemViewHolder(itemView);

            ((ItemViewHolder)viewHolder).subscribeView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    StatReporter.reportEvent("700", "25031");
                    Object object = v.getTag();

                    // The button's tag is set only for status 0 and 3 rows, so the button acts
                    // only in those two states, which are also the only ones that show it.
                    if (object instanceof ChartItem)
                    {
                        ChartItem tmp = (ChartItem) object;
                        if (tmp.leagueStatus == 3)
                        {
                            // Both READ_CALENDAR and WRITE_CALENDAR must be granted. Otherwise
                            // nothing changes and the callback is left to handle the missing
                            // permission.
                            if (!PermissionUtils.hasSelfPermissions(context, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}))
                            {
                                if (callback != null)
                                {
                                    callback.onComplete();
                                }
                            }
                            else
                            {
                                unsubscribe(tmp);
                            }
                        }
                        else if (tmp.leagueStatus == 0)
                        {
                            if (!PermissionUtils.hasSelfPermissions(context, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}))
                            {
                                if (callback != null)
                                {
                                    callback.onComplete();
                                }
                            }
                            else
                            {
                                subscribe(tmp);
                            }
                        }
                    }
                }
            });
        }
        else
        {
            // Type 0, which covers headers and any unrecognised element, uses the date layout.
            View itemView = LayoutInflater.from(context).inflate(AppResource.Layout2.course_date_item_layout, parent, false);
            viewHolder = new DateViewHolder(itemView);
        }

        return viewHolder;
    }

    /**
     * Binding sets every status-dependent view each time, because holders are recycled between
     * rows of different status.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        Object object = items.get(position);

        if (holder instanceof ItemViewHolder)
        {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

            if (object instanceof ChartItem)
            {
                ChartItem chartItem = (ChartItem) object;
                itemViewHolder.timeView.setText(chartItem.leagueTime);
                itemViewHolder.nameView.setText(chartItem.leagueName);
                ImageRequests.loadImage(chartItem.teamaLogo, itemViewHolder.teamaIcon);
                ImageRequests.loadImage(chartItem.teambLogo, itemViewHolder.teambIcon);
                itemViewHolder.teamaNameView.setText(chartItem.teamaName);
                itemViewHolder.teambNameView.setText(chartItem.teambName);

                // A score of 0 to 0 is treated as not yet played: both scores show "-" and all
                // four labels use colour c4.
                if (chartItem.teamaScore == 0 && chartItem.teambScore == 0)
                {
                    itemViewHolder.teamaScoreView.setText("-");
                    itemViewHolder.teambScoreView.setText("-");
                    itemViewHolder.teamaScoreView.setTextColor(context.getResources().getColor(AppResource.ColorIds.c4));
                    itemViewHolder.teambScoreView.setTextColor(context.getResources().getColor(AppResource.ColorIds.c4));
                    itemViewHolder.teamaNameView.setTextColor(context.getResources().getColor(AppResource.ColorIds.c4));
                    itemViewHolder.teambNameView.setTextColor(context.getResources().getColor(AppResource.ColorIds.c4));
                }
                else
                {
                    // The leading side gets c3 and the trailing side c4, and a tie gives c3 to
                    // both. For example, 2 against 1 colours team a c3 and team b c4.
                    if (chartItem.teamaScore == chartItem.teambScore)
                    {
                        itemViewHolder.teamaScoreView.setTextColor(context.getResources().getColor(AppResource.ColorIds.c3));
                        itemViewHolder.teambScoreView.setTextColor(context.getResources().getColor(AppResource.ColorIds.c3));
                        itemViewHolder.teamaNameView.setTextColor(context.getResources().getColor(AppResource.ColorIds.c3));
                        itemViewHolder.teambNameView.setTextColor(context.getResources().getColor(AppResource.ColorIds.c3));
                    }
                    else if (chartItem.teamaScore > chartItem.teambScore)
                    {
                        itemViewHolder.teamaScoreView.setTextColor(context.getResources().getColor(AppResource.ColorIds.c3));
                        itemViewHolder.teambScoreView.setTextColor(context.getResources().getColor(AppResource.ColorIds.c4));
                        itemViewHolder.teamaNameView.setTextColor(context.getResources().getColor(AppResource.ColorIds.c3));
                        itemViewHolder.teambNameView.setTextColor(context.getResources().getColor(AppResource.ColorIds.c4));
                    }
                    else
                    {
                        itemViewHolder.teamaScoreView.setTextColor(context.getResources().getColor(AppResource.ColorIds.c4));
                        itemViewHolder.teambScoreView.setTextColor(context.getResources().getColor(AppResource.ColorIds.c3));
                        itemViewHolder.teamaNameView.setTextColor(context.getResources().getColor(AppResource.ColorIds.c4));
                        itemViewHolder.teambNameView.setTextColor(context.getResources().getColor(AppResource.ColorIds.c3));
                    }

                    itemViewHolder.teamaScoreView.setText(chartItem.teamaScore+"");
                    itemViewHolder.teambScoreView.setText(chartItem.teambScore+"");
                }

                // The row click listener in onCreateViewHolder reads this tag.
                itemViewHolder.itemView.setTag(chartItem);

                // 显示右侧控制按钮
                if (chartItem.leagueStatus == 0)
                {
                    // Status 0 shows only the unselected subscribe button; status 3 below shows
                    // the same button selected with its subscribed text.
                    itemViewHolder.statusNameView.setVisibility(View.GONE);
                    itemViewHolder.subscribeView.setVisibility(View.VISIBLE);
                    itemViewHolder.statusIcon.setVisibility(View.GONE);
                    itemViewHolder.subscribeView.setText("订阅");
                    itemViewHolder.statusArrow.setVisibility(View.GONE);
                    itemViewHolder.subscribeView.setSelected(false);
                    itemViewHolder.subscribeView.setTag(chartItem);
                }
                else if (chartItem.leagueStatus == 1)
                {
                    itemViewHolder.statusNameView.setVisibility(View.VISIBLE);
                    itemViewHolder.subscribeView.setVisibility(View.GONE);
                    itemViewHolder.statusArrow.setVisibility(View.VISIBLE);
                    itemViewHolder.statusIcon.setVisibility(View.VISIBLE);
                    itemViewHolder.statusIcon.setImageResource(AppResource.Drawable2.schedule_course_playing_icon);
                    itemViewHolder.statusNameView.setText("正在比赛");
                    itemViewHolder.statusNameView.setTextColor(context.getResources().getColor(AppResource.ColorIds.c2_cf));

                    // When a live match has no video or image group, the icon and arrow are
                    // hidden, which matches the row click doing nothing in that case.
                    if (chartItem.videoGroupId < 1 && chartItem.imageGroupId < 1)
                    {
                        itemViewHolder.statusIcon.setVisibility(View.GONE);
                        itemViewHolder.statusArrow.setVisibility(View.GONE);
                    }
                }
                else if (chartItem.leagueStatus == 2)
                {
                    itemViewHolder.statusArrow.setVisibility(View.VISIBLE);
                    itemViewHolder.statusNameView.setVisibility(View.VISIBLE);
                    itemViewHolder.subscribeView.setVisibility(View.GONE);
                    itemViewHolder.statusIcon.setVisibility(View.VISIBLE);
                    itemViewHolder.statusIcon.setImageResource(AppResource.Drawable2.schedule_video_play);
                    itemViewHolder.statusNameView.setTextColor(context.getResources().getColor(AppResource.ColorIds.c4));

                    // Status 2 shows the match's own desc when present, and falls back to a fixed
                    // ended label.
                    if (!TextUtils.isEmpty(chartItem.desc))
                    {
                        itemViewHolder.statusNameView.setText(chartItem.desc);
                    }
                    else
                    {
                        itemViewHolder.statusNameView.setText("已结束");
                    }

                    // The play icon is shown only when a vid exists.
                    if (TextUtils.isEmpty(chartItem.vid))
                    {
                        itemViewHolder.statusIcon.setVisibility(View.GONE);
                    }
                }
                else if (chartItem.leagueStatus == 3)
                {
                    itemViewHolder.statusNameView.setVisibility(View.GONE);
                    itemViewHolder.subscribeView.setVisibility(View.VISIBLE);
                    itemViewHolder.statusIcon.setVisibility(View.GONE);
                    itemViewHolder.statusArrow.setVisibility(View.GONE);
                    itemViewHolder.subscribeView.setText("已订阅");
                    itemViewHolder.subscribeView.setSelected(true);
                    itemViewHolder.subscribeView.setTag(chartItem);
                }
            }
        }
        else if (holder instanceof DateViewHolder)
        {
            DateViewHolder dateViewHolder = (DateViewHolder) holder;

            if (object instanceof ScheduleCourseTitileInfo)
            {
                dateViewHolder.dateView.setText(((ScheduleCourseTitileInfo) object).timedata + " " + ((ScheduleCourseTitileInfo) object).timeweek);

                if (((ScheduleCourseTitileInfo) object).istoday > 0)
                {
                    dateViewHolder.dateIcon.setVisibility(View.VISIBLE);
                }
                else
                {
                    dateViewHolder.dateIcon.setVisibility(View.GONE);
                }

                // Only a header at adapter position 0 can show the pull view, and only until
                // hideFirstPullView has been called.
                if (position == 0 && !pullViewHidden)
                {
                    dateViewHolder.pullView.setVisibility(View.VISIBLE);
                }
                else
                {
                    dateViewHolder.pullView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount()
    {
        return (items == null) ? 0 : items.size();
    }

    /**
     * A footer maps to 2, a match to 1, and a header or any other object to 0. The value 0 leads
     * onCreateViewHolder to make a DateViewHolder, and onBindViewHolder leaves that holder unbound
     * unless the element is a header.
     */
    @Override
    public int getItemViewType(int position)
    {
        Object item = items.get(position);
        if (item instanceof PinnedSectionAdapter.SectionPosition)
        {
            return 2;
        }
        else if (item instanceof ChartItem)
        {
            return 1;
        }
        else if (item instanceof ScheduleCourseTitileInfo)
        {
            return 0;
        }

        return 0;
    }

    public void setCallback(CalendarReminderHelper.Callback2 callback)
    {
        this.callback = callback;
    }

    // mode: 0 replaces the list, 1 removes the loading footer first; mode >= 0 appends, a negative mode prepends
    public void updateData(ArrayList<ChartItem> dataList, int mode)
    {
        // The list can still be null even though the field starts out empty.
        if (items == null)
        {
            items = new ArrayList<>(0);
        }

        if (mode == 0)
        {
            items.clear();
        }

        // Removing the footer first leaves a ChartItem as the last element, so the date
        // continuation below works. When a footer is still last in an append, effectDate stays
        // empty and the next page starts with a new header.
        if (mode == 1)
        {
            removeLoadingFooter();
        }

        if (items.size() > 0)
        {
            String effectDate = "";
            // When appending, the last match's date is carried over. For example, if the list ends
            // with a match dated 05-01 and the new page holds 05-01 and 05-02, the header is added
            // only before the 05-02 match.
            if (mode >= 0)
            {
                // 从上一次终点继续
                Object object = items.get(items.size() - 1);
                if (object instanceof ChartItem)
                {
                    effectDate = ((ChartItem) object).leagueDate;
                }
            }

            // When prepending, effectDate is empty, so the first new match always gets its own
            // header.
            ArrayList<Object> tmpList = buildItemsWithTitles(effectDate, dataList);

            if (mode >= 0)
            {
                if (tmpList != null)
                {
                    items.addAll(tmpList);
                }
            }
            else
            {
                // 避免有重复的标题
                if (tmpList != null && tmpList.size() > 0)
                {
                    // If the last prepended match has the same date as the header at the top of
                    // the existing list, that header is removed. For example, existing [05-03
                    // header, matches] prepended with [05-02 header, A, B] where B is dated 05-03
                    // becomes [05-02 header, A, B, matches].
                    Object firstObject = items.get(0);
                    if (firstObject instanceof ScheduleCourseTitileInfo)
                    {
                        Object lastTmp = tmpList.get(tmpList.size() - 1);
                        if (lastTmp instanceof ChartItem)
                        {
                            if (((ScheduleCourseTitileInfo) firstObject).timedata != null && ((ScheduleCourseTitileInfo) firstObject).timedata.equals(((ChartItem) lastTmp).leagueDate))
                            {
                                items.remove(0);
                            }
                        }
                    }
                }

                // 从开头添加
                if (tmpList != null)
                {
                    items.addAll(0, tmpList);
                }
            }
        }
        else
        {
            // An empty list, which includes every mode 0 call, is rebuilt from scratch with
            // headers.
            ArrayList<Object> tmpList = buildItemsWithTitles("", dataList);
            if (tmpList != null)
            {
                items.addAll(tmpList);
            }
        }

        // The whole list is redrawn, because insertions can happen at either end and a header can
        // be dropped.
        notifyDataSetChanged();
    }

    /**
     * Headers and the footer are skipped; the method returns null when the list holds no match.
     * findLastChartItem does the same scan from the end.
     */
    public ChartItem findFirstChartItem()
    {
        if (items != null && items.size() > 0)
        {
            for (Object object : items)
            {
                if (object != null && object instanceof ChartItem)
                {
                    return (ChartItem) object;
                }
            }
        }

        return null;
    }

    public ChartItem findLastChartItem()
    {
        if (items != null && items.size() > 0)
        {
            for (int i = items.size() - 1; i >= 0; --i)
            {
                Object object =  items.get(i);
                if (object != null && object instanceof ChartItem)
                {
                    return (ChartItem) object;
                }
            }
        }

        return null;
    }

    /**
     * Inflated for header rows. pullView is shown only on the first row.
     */
    class DateViewHolder extends RecyclerView.ViewHolder
    {
        public TextView dateView;
        public ImageView dateIcon;
        public View pullView;

        public DateViewHolder(View itemView)
        {
            super(itemView);
            dateView = (TextView) itemView.findViewById(AppResource.ViewIds.course_date);
            dateIcon = (ImageView)itemView.findViewById(AppResource.ViewIds.course_date_icon);
            pullView = itemView.findViewById(AppResource.ViewIds.course_item_pull_view);
        }
    }

    /**
     * Looks up every match row view once at creation, so binding only sets their contents.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder
    {
        public TextView timeView;
        public TextView nameView;
        public ImageView teamaIcon;
        public TextView teamaNameView;
        public TextView teamaScoreView;
        public ImageView teambIcon;
        public TextView teambNameView;
        public TextView teambScoreView;
        public ImageView statusIcon;
        public TextView statusNameView;
        public ImageView statusArrow;
        public SkinTextView subscribeView;

        public ItemViewHolder(View itemView)
        {
            super(itemView);
            timeView = (TextView) itemView.findViewById(AppResource.ViewIds.course_item_time);
            nameView = (TextView) itemView.findViewById(AppResource.ViewIds.course_item_name);
            teamaIcon = (ImageView)itemView.findViewById(AppResource.ViewIds.course_teama_icon);
            teamaNameView = (TextView) itemView.findViewById(AppResource.ViewIds.course_teama_name);
            teamaScoreView = (TextView) itemView.findViewById(AppResource.ViewIds.course_teama_score);
            teambIcon = (ImageView)itemView.findViewById(AppResource.ViewIds.course_teamb_icon);
            teambNameView = (TextView) itemView.findViewById(AppResource.ViewIds.course_teamb_name);
            teambScoreView = (TextView) itemView.findViewById(AppResource.ViewIds.course_teamb_score);
            statusIcon = (ImageView) itemView.findViewById(AppResource.ViewIds.course_match_status_icon);
            statusNameView = (TextView) itemView.findViewById(AppResource.ViewIds.course_match_status_name);
            statusArrow = (ImageView) itemView.findViewById(AppResource.ViewIds.course_match_status_arrow);
            subscribeView = (SkinTextView) itemView.findViewById(AppResource.ViewIds.course_match_status_subscriber);
        }
    }

    /**
     * The footer row has no content to bind.
     */
    class LoadingViewHolder extends RecyclerView.ViewHolder
    {
        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    // 生成日期标题信息
    private ArrayList<Object> buildItemsWithTitles(String effectDate, ArrayList<ChartItem> dataList)
    {
        // Never returns null. Null matches are skipped and do not change the running date, and a
        // header precedes each match whose date differs from the previous one.
        ArrayList<Object> tmpList = new ArrayList<>(0);

        for (ChartItem chartItem : dataList)
        {
            if (chartItem == null)
                continue;

            String itemDate;
            // An equal date keeps the effectDate string itself; otherwise the match's own
            // leagueDate is used.
            if (effectDate != null && effectDate.equals(chartItem.leagueDate))
            {
                itemDate = effectDate;
            }
            else
            {
                itemDate = chartItem.leagueDate;
            }

            // no date given: use the date of the stamp
            if (TextUtils.isEmpty(itemDate))
            {
                itemDate = TimeUtils.formatTime(chartItem.leagueStamp, "MM-dd");
            }

            // A header is added only when the date changes. The header's timedata always copies
            // leagueDate, while its weekday and today flag come from leagueStamp.
            if (itemDate != null && !itemDate.equals(effectDate))
            {
                // 生成title
                ScheduleCourseTitileInfo info = new ScheduleCourseTitileInfo();
                info.timestamp = chartItem.leagueStamp;
                info.timedata = chartItem.leagueDate;
                info.timeweek = TimeUtils.getWeekText(chartItem.leagueStamp);
                info.istoday = TimeUtils.isToday(chartItem.leagueStamp) ? 1 : 0;

                tmpList.add(info);
            }

            // The running date passed to the next match is itemDate, so a stamp-derived date also
            // suppresses repeated headers.
            tmpList.add(chartItem);

            // update effectDate
            effectDate = itemDate;
        }

        return tmpList;
    }

    /**
     * Runs only after the permission check in the click listener. An existing alarm record of type
     * 1 for this match id skips the calendar and only marks the row subscribed.
     */
    private void subscribe(ChartItem chartItem)
    {
        if (AlarmStorage.getInstance().getAlarmItem(1, chartItem.mId) != null)
        {
            TLog.d(TAG, "Alarm already exist.");
        }
        else
        {
            String title = context.getResources().getString(AppResource.StringIds.league_alarm_title);
            String content = context.getResources().getString(AppResource.StringIds.league_alarm_content, chartItem.teamaName, chartItem.teambName);
            // For the CF game, the title and content are built from match fields and replace the
            // resource strings.
            if (GameManager.isCFIP())
            {
                title = "掌上超越火线" + chartItem.leagueName + chartItem.teamaName + " vs " + chartItem.teambName;
                content = "你预定的掌火赛事即将在" + chartItem.leagueTime + "开始";
            }
            // stime is multiplied by 1000L, so the product is computed as a long.
            long alarmId = CalendarReminderHelper.addReminderEvent(context, title, content, chartItem.stime*1000L, chartItem.eId);
            // The local alarm record is stored only when the calendar returned a positive event
            // id. Without one, the row keeps its status.
            if (alarmId > 0)
            {
                AlarmItem item = new AlarmItem();
                item.f_alarmId = alarmId;
                item.f_alarmType = 1;
                item.f_linkId = chartItem.mId;
                AlarmStorage.getInstance().addOrUpdate(item);
            }
            else
            {
                return;
            }
        }

        // Status 3 makes the next bind show the selected subscribe button.
        chartItem.leagueStatus = 3;
        notifyDataSetChanged();
    }

    /**
     * With no local record, nothing changes and the row stays in status 3. Otherwise the record is
     * deleted, the row returns to status 0, and the calendar event with the match's eId is removed
     * afterwards.
     */
    private void unsubscribe(ChartItem chartItem)
    {
        AlarmItem alarmItem = AlarmStorage.getInstance().getAlarmItem(1, chartItem.mId);
        if (alarmItem == null)
        {
            TLog.d(TAG, "Alarm not exist.");
        }
        else
        {
            AlarmStorage.getInstance().del(alarmItem);
            chartItem.leagueStatus = 0;
            notifyDataSetChanged();

            CalendarReminderHelper.removeReminderEvent(context, chartItem.eId);
        }
    }

    /**
     * Does not refresh the list itself; the pull view disappears on the next bind of position 0.
     */
    public void hideFirstPullView()
    {
        this.pullViewHidden = true;
    }

    /**
     * Does nothing on an empty list, and never adds a second footer when the last element is
     * already one.
     */
    public void addLoadingFooter()
    {
        if (items == null || items.size() == 0)
        {
            return;
        }

        Object lastObject = items.get(items.size() - 1);
        if (!(lastObject instanceof PinnedSectionAdapter.SectionPosition))
        {
            PinnedSectionAdapter.SectionPosition footer = new PinnedSectionAdapter.SectionPosition();
            items.add(footer);
            notifyDataSetChanged();
        }
    }

    /**
     * Checks the last element first. If it is not the footer, the list is scanned backwards and
     * only the last footer found is removed.
     */
    public void removeLoadingFooter()
    {
        if (items == null || items.size() == 0)
        {
            return;
        }

        Object lastObject = items.get(items.size() - 1);
        if (lastObject instanceof PinnedSectionAdapter.SectionPosition)
        {
            items.remove(lastObject);
            notifyDataSetChanged();
        }
        else
        {
            if (items != null && items.size() > 0)
            {
                for (int i = items.size() - 1; i >= 0; --i)
                {
                    Object object =  items.get(i);
                    if (object != null && object instanceof PinnedSectionAdapter.SectionPosition)
                    {
                        items.remove(i);
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }
}
