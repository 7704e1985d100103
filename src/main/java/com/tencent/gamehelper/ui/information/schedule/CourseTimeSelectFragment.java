/*
 * Shows a month calendar for picking one date and marks the days the server reports for each year.
 * onCreateView wires a background tap to the listener's onCancel, sets up the calendar and a
 * year/month picker, empties the per-year cache and requests the current year; moving to a month
 * in a year with no cache entry requests that year. Each request's callback stores the returned
 * second-based timestamps by year and then, on the UI thread, turns them into day-of-year numbers
 * for the calendar to mark. Picking a date reports its millisecond time to the listener.
 */
package com.tencent.gamehelper.ui.information.schedule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.gamehelper.base.res.AppResource;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.ScheduleCalendarScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.ui.information.schedule.calendar.CustomCalendarView;
import com.tencent.gamehelper.ui.information.schedule.calendar.datepicker.DatePicker;
import com.tencent.gamehelper.ui.information.schedule.calendar.datepicker.DatePickerUtils;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseTimeSelectFragment extends BaseContentFragment
{

    View rootView;
    private CustomCalendarView calendarView;
    private DatePicker datePicker;
    private OnTimeSelectListener listener;
    /**
     * Maps a year, as a decimal string, to the server's timestamps in seconds; only non-empty
     * results are stored, so a year with no days is requested again each time it is entered.
     */
    private HashMap<String, ArrayList<Long>> yearDaysCache = new HashMap<>(0);

    public interface OnTimeSelectListener {
        void onCancel();
        void onTimeSelected(long time);
    }

    /**
     * setConfirmListener and setListener both write the same listener field.
     */
    public void setConfirmListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(AppResource.Layout2.fragment_course_time_select, null);
        rootView.findViewById(AppResource.ViewIds.time_select_caclue_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls the listener without a null check, so one must be set before this
                // background can be tapped.
                listener.onCancel();
            }
        });
        initCalendarView();
        initDatePicker();
        // Emptying the cache each time the view is built makes a recreated view fetch its years
        // again.
        yearDaysCache.clear();
        // Zero arguments make requestSchedule fall back to the current year's range.
        requestSchedule(0, 0, 0);
        return rootView;
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The picker is released with the view; initDatePicker makes a new one on the next
        // onCreateView.
        datePicker.destroy();
    }

    private void initCalendarView() {
        calendarView = (CustomCalendarView) rootView.findViewById(AppResource.ViewIds.time_select_caclue_view);
        calendarView.setTitleClickListener(new CustomCalendarView.OnMonthTitleClickListener() {
            @Override
            public void onMonthTitleClick() {
                datePicker.show(calendarView.getCurrentDateString());
            }
        });
        calendarView.setDateSelectedListener(new CustomCalendarView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                if (date != null) {
                    if (listener != null) {
                        // Null dates are ignored; the listener gets epoch milliseconds plus one,
                        // not the seconds used in server requests.
                        listener.onTimeSelected(date.getTime() + 1);
                    }
                }
            }
        });
        calendarView.setMonthChangedListener(new CustomCalendarView.OnMonthChangedListener() {
            @Override
            public void onMonthChanged(Date date) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                final int year = calendar.get(Calendar.YEAR);
                final String yearStr = String.valueOf(year);
                // Only years without a cache entry cause a request; entering a month of a cached
                // year re-marks nothing here.
                if (!yearDaysCache.containsKey(yearStr)) {
                    // 跳转到年初
                    calendar.setTime(date);
                    calendar.set(Calendar.DAY_OF_YEAR, 1);
                    calendar.set(Calendar.HOUR_OF_DAY, 1);
                    calendar.set(Calendar.MINUTE, 0);
                    final long startTime = calendar.getTimeInMillis() / 1000;
                    // getActualMaximum gives 365 or 366, so the range ends on the year's real last
                    // day; start and end are whole seconds from 01:00 on day 1 to 23:50 on that
                    // last day.
                    calendar.set(Calendar.DAY_OF_YEAR, calendar.getActualMaximum(Calendar.DAY_OF_YEAR));
                    calendar.set(Calendar.HOUR_OF_DAY, 23);
                    calendar.set(Calendar.MINUTE, 50);
                    final long endTime = calendar.getTimeInMillis() / 1000;
                    requestSchedule(year, startTime, endTime);

                }
            }
        });
    }

    private void initDatePicker() {
        String beginTime = "2015-01-01";
        long beginTimeStamp = DatePickerUtils.parseDateToTimestamp(beginTime, false);
        String endTime = "2025-01-01";
        // The picker offers only dates between these two fixed bounds.
        long endTimeStamp = DatePickerUtils.parseDateToTimestamp(endTime, false);

        datePicker = new DatePicker(this.getContext(), new DatePicker.OnDatePickedListener() {
            @Override
            public void onDatePicked(long timestamp) {
                new Date(timestamp);
                int year = TimeUtils.getYear(timestamp);
                int month = TimeUtils.getMonth(timestamp);
                // Only the picked year and month are applied; the day within the month is dropped.
                calendarView.setYearMonth(year, month);
            }
        }, beginTimeStamp, endTimeStamp);
        datePicker.setCancelable(true);
        datePicker.setShowTime(false);
        datePicker.setScrollLoop(false);
        datePicker.setShowAnim(false);
    }

    private void requestSchedule(long year, long startTime, long endTime) {
        // If any argument is zero, all three are recomputed for the current year; here the end
        // keeps hour 1 and the current clock minute, unlike the 23:50 end used on month changes.
        if (endTime == 0 || startTime == 0 || year == 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            calendar.set(Calendar.DAY_OF_YEAR, 1);
            calendar.set(Calendar.HOUR_OF_DAY, 1);
            startTime = calendar.getTimeInMillis() / 1000;
            calendar.set(Calendar.DAY_OF_YEAR, calendar.getActualMaximum(Calendar.DAY_OF_YEAR));
            endTime = calendar.getTimeInMillis() / 1000;
            year = calendar.get(Calendar.YEAR);
        }

        Date currentDate = new Date();
        currentDate.setYear(Calendar.getInstance().get(Calendar.YEAR));

        ScheduleCalendarScene scene = new ScheduleCalendarScene(AccountMgr.getInstance().getCurrentSubGameId(), startTime, endTime);
        // year is reassigned above, so the callback captures this unchanging copy instead.
        final long yearCopy = year;
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject data, Object userData) {

                // Nothing happens unless both error codes are 0 and a response body came back.
                if (errCode == 0 && errSubCode == 0 && data != null) {
                    JSONObject jsonData = data.optJSONObject("data");
                    if (jsonData != null) {
                        JSONArray array = jsonData.optJSONArray("list");
                        if (array != null && array.length() > 0) {
                            final ArrayList<Long> stampList = new ArrayList<>(0);
                            for (int i = 0; i < array.length(); i++) {
                                long time = array.optLong(i);
                                // optLong yields 0 for non-numeric entries, so those and
                                // non-positive values are skipped.
                                if (time > 0) {
                                    stampList.add(time);
                                }
                            }
                            yearDaysCache.put(String.valueOf(yearCopy), stampList);
                        }
                        // Runs whenever "data" is present, even if the list was empty or absent;
                        // applyYearSchedule then finds no entry for this year.
                        ThreadPool.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                applyYearSchedule(yearCopy);
                            }
                        });
                    }
                }
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    /**
     * Turns each cached second timestamp into milliseconds, reads its day-of-year in the default
     * time zone and keeps only days in the requested year; e.g. a timestamp on the second of
     * January of that year yields 2.
     */
    private void applyYearSchedule(long input) {
        // With an empty cache the calendar is left untouched; otherwise setMarkedDays is always
        // called, with an empty list when the year has no entry.
        if (!yearDaysCache.isEmpty() ) {
            final ArrayList<Long> dayList = yearDaysCache.get(String.valueOf(input));
            final ArrayList<Long> daysPerYear = new ArrayList<>(0);

            if (dayList != null && dayList.size() > 0) {
                Calendar calendar = Calendar.getInstance();
                for (Long one : dayList) {
                    calendar.setTimeInMillis(one * 1000);
                    long day = calendar.get(Calendar.DAY_OF_YEAR);
                    int year = calendar.get(Calendar.YEAR);
                    if (year == input) {
                        daysPerYear.add(day);
                    }
                }
            }

            calendarView.setMarkedDays(daysPerYear, input);
        }
    }

    public void setListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }
}
