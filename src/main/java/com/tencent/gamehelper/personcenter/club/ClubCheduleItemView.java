/*
 * Builds one club schedule row for a single ChartItem: a league name, a date, a status-dependent
 * time or replay label, two team logos and names, and a score pair. All work happens once, in the
 * constructor, through initView. initView inflates a layout, fills it from the item's fields,
 * wires a click handler and adds the result as this LinearLayout's only child. The match status
 * (0, 1, 2) picks the time label, the icon, the score colours and what a tap opens.
 * getChineseWeekday turns a millisecond timestamp into a single weekday character for the
 * upcoming-match labels.
 */
package com.tencent.gamehelper.personcenter.club;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.ui.chat.ChatItemOpener;
import com.tencent.gamehelper.ui.information.schedule.detail.ScheduleCourseDetailActivity;
import com.tencent.gamehelper.ui.league.leaguemodel.ChartItem;
import com.tencent.gamehelper.utils.TimeUtils;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.text.SimpleDateFormat;

import pl.droidsonroids.gif.GifImageView;

public class ClubCheduleItemView extends LinearLayout {

    private ChartItem item;

    /**
     * The item is stored before initView runs because initView reads it. No other method rebuilds
     * the row, so a different ChartItem needs a new view.
     */
    public ClubCheduleItemView(Context context, ChartItem item){
        super(context);
        this.item = item;
        initView(context);
    }

    public void initView(Context context){

        // With a null context or item the view stays an empty LinearLayout with no child and no
        // click handler.
        if(context == null || item == null){
            return;
        }
        // The layout is inflated with no parent, so the XML root's layout_ attributes are ignored;
        // the explicit MATCH_PARENT params passed to addView at the end size it instead.
        View rootView = LayoutInflater.from(context.getApplicationContext()).inflate(AppResources.LayoutIds.club_schedule_item_team_layout,null);
        CircleImageView circleImageView = (CircleImageView) rootView.findViewById(AppResources.ViewIds.rec_circle_avatar);
        TextView leagueNameView = (TextView) rootView.findViewById(AppResources.ViewIds.schedule_name);
        TextView stimeView = (TextView) rootView.findViewById(AppResources.ViewIds.schedule_time);
        TextView playTimeView = (TextView) rootView.findViewById(AppResources.ViewIds.schedule_time_desc);
        GifImageView todayIconView = (GifImageView) rootView.findViewById(AppResources.ViewIds.schedule_time_today);
        TextView scheduleTimeStatus = (TextView) rootView.findViewById(AppResources.ViewIds.schedule_time_play);
        TextView leftScore = (TextView) rootView.findViewById(AppResources.ViewIds.schedule_left_team_score);
        TextView rightScore = (TextView) rootView.findViewById(AppResources.ViewIds.schedule_right_team_score);
        ImageView colon = (ImageView) rootView.findViewById(AppResources.ViewIds.schedule_colon);
        leagueNameView.setText(item.leagueName);

        if(item.stime > 0){
            // The formatter is only used to supply its pattern string to TimeUtils.formatTime.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            // stime is in seconds and is multiplied by 1000 to get milliseconds, so 90 becomes
            // 90000. If formatting yields an empty string, the server-provided leagueDate text is
            // shown instead, the same as when stime is zero or negative.
            String scheduleTime = TimeUtils.formatTime(item.stime * 1000, sdf.toPattern());
            if(TextUtils.isEmpty(scheduleTime)) {
                stimeView.setText(item.leagueDate);
            } else {
                stimeView.setText(scheduleTime);
            }
        }else {
            stimeView.setText(item.leagueDate);
        }

        // Status 0 is a match not yet started, 1 is in progress and 2 is finished. Any other value
        // is only logged, so the views keep their layout defaults and the score block below still
        // runs.
        switch (item.leagueStatus) {

            // 未开赛
            case 0:

                // The checks run from the narrowest to the widest: today first, then this week,
                // then next week, then any other day. Only the today branch shows the animated
                // icon; the others leave its visibility as the layout sets it. Every branch shows
                // leagueTime in scheduleTimeStatus.
                if (DateUtils.isToday(item.stime * 1000)){
                    todayIconView.setVisibility(VISIBLE);
                    todayIconView.setImageResource(AppResources.Drawable2.course_today_icon);
                    playTimeView.setText("即将开始");
                    scheduleTimeStatus.setVisibility(VISIBLE);
                    scheduleTimeStatus.setText(item.leagueTime);
                } else if (TimeUtils.isThisWeek(item.stime * 1000)) {
                    playTimeView.setText("本周" + getChineseWeekday(item.stime * 1000));
                    scheduleTimeStatus.setVisibility(VISIBLE);
                    scheduleTimeStatus.setText(item.leagueTime);
                } else if(TimeUtils.isNextWeek(item.stime * 1000)) {
                    playTimeView.setText("下周" + getChineseWeekday(item.stime * 1000));
                    scheduleTimeStatus.setVisibility(VISIBLE);
                    scheduleTimeStatus.setText(item.leagueTime);
                } else{
                    scheduleTimeStatus.setVisibility(VISIBLE);
                    playTimeView.setText("星期" + getChineseWeekday(item.stime * 1000));
                    scheduleTimeStatus.setText(item.leagueTime);
                }

                // Unplayed matches show a dash for each score in colour c4. The score block below
                // is skipped for status 0, so these dashes stay.
                playTimeView.setTextColor(context.getResources().getColor(AppResources.ColorIds.c4));
                leftScore.setTextColor(context.getResources().getColor(AppResources.ColorIds.c4));
                rightScore.setTextColor(context.getResources().getColor(AppResources.ColorIds.c4));
                leftScore.setText("-");
                rightScore.setText("-");
                break;

            //比赛中
            case 1:
                playTimeView.setTextColor(context.getResources().getColor(AppResources.ColorIds.c2_cf));
                playTimeView.setText("正在比赛");
                scheduleTimeStatus.setVisibility(GONE);

                // The live icon appears only when the item has an image group or a video group,
                // the same condition under which a tap opens the chat screen.
                if(item.imageGroupId > 0 || item.videoGroupId > 0) {
                    todayIconView.setImageResource(AppResources.Drawable2.schedule_course_playing_icon);
                    todayIconView.setVisibility(VISIBLE);
                } else {
                    todayIconView.setVisibility(GONE);
                }
                break;

            //已结束
            case 2:
                playTimeView.setTextColor(context.getResources().getColor(AppResources.ColorIds.c4));
                // Both flags positive gives the combined highlights and replay label, hastopvideo
                // alone gives the replay label, hasvideorecord alone gives the highlights label,
                // and neither gives the finished label.
                if( item.hasvideorecord > 0 && item.hastopvideo > 0 ) {
                    playTimeView.setText("集锦 回放");
                }else if(item.hastopvideo > 0) {
                    playTimeView.setText("回放");
                } else if(item.hasvideorecord > 0) {
                    playTimeView.setText("集锦");
                } else {
                    playTimeView.setText("已结束");
                }
                todayIconView.setVisibility(GONE);
                break;
            default:
                TLog.e("ClubCheduleItemView", "比赛状态异常:" + item.leagueStatus);
                break;
        }

        // Started or finished matches show real scores, with the higher side in c2_cf and the
        // other in c3. For example, 2 to 3 colours the left score c3 and the right c2_cf; a tie
        // colours both c3.
        if(item.leagueStatus != 0 ) {
            if(item.teamaScore == item.teambScore ){
                leftScore.setTextColor(context.getResources().getColor(AppResources.ColorIds.c3));
                rightScore.setTextColor(context.getResources().getColor(AppResources.ColorIds.c3));
            }else if(item.teamaScore < item.teambScore) {
                leftScore.setTextColor(context.getResources().getColor(AppResources.ColorIds.c3));
                rightScore.setTextColor(context.getResources().getColor(AppResources.ColorIds.c2_cf));
            }else {
                leftScore.setTextColor(context.getResources().getColor(AppResources.ColorIds.c2_cf));
                rightScore.setTextColor(context.getResources().getColor(AppResources.ColorIds.c3));
            }
            leftScore.setText(String.valueOf(item.teamaScore));
            rightScore.setText(String.valueOf(item.teambScore));
        }

        ImageView leftLogo = (ImageView) rootView.findViewById(AppResources.ViewIds.schedule_left_team_logo_view);
        ImageView rightLogo = (ImageView) rootView.findViewById(AppResources.ViewIds.schedule_right_team_logo_view);
        ImageRequests.loadImage(item.teamaLogo, leftLogo);
        ImageRequests.loadImage(item.teambLogo, rightLogo);
        TextView leftTeamName = (TextView) rootView.findViewById(AppResources.ViewIds.schedule_left_team_name);
        leftTeamName .setText(item.teamaName);
        TextView rightTeamName = (TextView) rootView.findViewById(AppResources.ViewIds.schedule_right_team_name);
        rightTeamName .setText(item.teambName);

        // A tap on a live match with media opens the chat screen for the item, and a tap on a
        // finished match opens the course detail activity with mId and leagueName. Taps on
        // unstarted matches open nothing.
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(item != null) {
                    // 比赛中
                    if(item.leagueStatus == 1 && (item.videoGroupId > 0 || item.imageGroupId > 0)) {
                        ChatItemOpener.open(getContext(), item);
                    } else if(item.leagueStatus == 2) { // 已结束

                        ScheduleCourseDetailActivity.start(getContext(), item.mId, item.leagueName);
                    }
                    // The event is reported on every tap with a non-null item, whichever branch
                    // ran.
                    StatReporter.reportEvent("700", "25002");
                }
            }
        });
        // The ChartItem is kept as the root view's tag so code holding only the view can get the
        // item back.
        rootView.setTag(item);
        // The weight of 1 lets this row share space with siblings when it sits in a horizontal
        // LinearLayout.
        addView(rootView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * Maps TimeUtils.getDayOfWeek values 1 to 7 to the characters for Monday to Sunday. Any other
     * value keeps the initial Monday character.
     */
    private String getChineseWeekday(long time) {
        String weekday = "一";
        int dayOfWeek = TimeUtils.getDayOfWeek(time);
        switch (dayOfWeek) {
            case 1:
                weekday = "一";
                break;
            case 2:
                weekday = "二";
                break;
            case 3:
                weekday = "三";
                break;
            case 4:
                weekday = "四";
                break;
            case 5:
                weekday = "五";
                break;
            case 6:
                weekday = "六";
                break;
            case 7:
                weekday = "日";
                break;
        }
        return weekday;
    }
}
