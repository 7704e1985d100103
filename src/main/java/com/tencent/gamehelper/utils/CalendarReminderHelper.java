/*
 * Adds and removes a one-hour calendar event for a match through CalendarProvider, and reports
 * each outcome with a toast. The id returned on insert is kept in preferences under a key built
 * from the match id. Removal reads that id back and deletes nothing without it.
 */
package com.tencent.gamehelper.utils;

import android.content.Context;

import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.utils.calendar.CalendarEvent;
import com.tencent.gamehelper.utils.calendar.CalendarProvider;
import com.tencent.gamehelper.view.TGTToast;

import java.util.List;

//日历行程提醒
public class CalendarReminderHelper {

    private static String calendarsUri = "content://com.android.calendar/calendars";
    private static String eventsUri = "content://com.android.calendar/events";
    private static String remindersUri = "content://com.android.calendar/reminders";

    private static String labelPrimary = "掌上超越火线1";
    private static String calendarAccount = "cfhelper1";
    private static String calendarPackage = "com.tencent.qt.sns1";
    private static String labelSecondary = "掌上超越火线1";

    public static long addReminderEvent(Context context, String title, String desc, long begin, final long matchId) {
        // The end is begin plus 3,600,000 ms, so a begin of 10,000 ms gives an end of 3,610,000
        // ms.
        CalendarEvent event = new CalendarEvent(title, desc, "", begin, begin+3600*1000,1, null,matchId);
        System.currentTimeMillis();
        //插入一个提醒
        long eventId = CalendarProvider.insertEvent(context, event);


        if (eventId >= 0) {

            // The key is the fixed prefix plus the match id, so match 42 uses
            // "alarm_calendar_id_add_step42"; removeReminderEvent reads the same key.
            PrefsHelper.getDefault().putLong2("alarm_calendar_id_add_step"+matchId,eventId);

            TGTToast.showToast(context, "已成功将本场比赛提醒添加到行程中");

        }else if(eventId == -1) {
            TGTToast.showToast(context, "订阅失败");

        }else if(eventId == -2){
            TGTToast.showToast(context, "没有订阅权限");
        }

        // The raw result is returned whatever it is. Negative values other than -1 and -2 show no
        // toast.
        return eventId;
    }

    public static interface Callback2 {
        public void onComplete();
    }

    //删除提醒
    public static void removeReminderEvent(Context context,final long matchId) {

        //查询日历中的事件
        List<CalendarEvent> events = CalendarProvider.queryEvents(context,
                CalendarProvider.queryCalendarId(context));

        // A null list means the query failed. An empty list means the calendar has no events, and
        // that is checked before the stored id is read.
        if(events != null){

            if(events.size() == 0){

                TGTToast.showToast(context, "没有事件可以删除");

            }else{
                // With no stored id (0 or less), there is no event of this match to delete, so
                // nothing is removed.
                long eventId = PrefsHelper.getDefault().getLong3("alarm_calendar_id_add_step"+matchId, 0);
                if(eventId <= 0){
                    TGTToast.showToast(context, "没有事件可以删除");
                    return;
                }

                int removeReturn = CalendarProvider.deleteEvent(context,eventId);
                // Only -2 is reported as a permission problem. Every other return value shows the
                // cancellation message.
                if(removeReturn == -2){
                    TGTToast.showToast(context, "没有权限");

                }else{
                    TGTToast.showToast(context, "已取消本场比赛行程，欢迎关注其它比赛");
                }

            }
        }else {
            TGTToast.showToast(context, "查询失败");
        }
    }

}
