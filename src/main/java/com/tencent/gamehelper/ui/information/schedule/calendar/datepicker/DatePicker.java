/*
 * Opens the platform date dialog at a date taken from text and reports the picked day as a
 * timestamp. show parses the text and falls back to the current time if it fails, then clamps the
 * result into [beginTime, endTime]. It dismisses any dialog it still holds and builds a new one
 * limited to the same bounds. On a pick, the listener gets the start of that day in the default
 * zone, and destroy dismisses the dialog and drops it.
 */
package com.tencent.gamehelper.ui.information.schedule.calendar.datepicker;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;

/**
 * A dialog to pick a date between two bounds (milliseconds): show(date) opens it at that date
 * ("yyyy-MM-dd", clamped to the bounds), and the picked day goes to the listener as the
 * timestamp of its start.
 */
public class DatePicker {

    public interface OnDatePickedListener {
        void onDatePicked(long timestamp);
    }

    private final Context context;
    private final OnDatePickedListener listener;
    private final long beginTime;
    private final long endTime;
    private boolean cancelable = true;
    private boolean showTime;
    private boolean scrollLoop = true;
    private boolean showAnim = true;
    private DatePickerDialog dialog;

    public DatePicker(Context context, OnDatePickedListener listener, long beginTime, long endTime) {
        this.context = context;
        this.listener = listener;
        this.beginTime = beginTime;
        this.endTime = endTime;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /** Whether the hour and minute are picked too; this dialog picks days only. */
    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public void setScrollLoop(boolean scrollLoop) {
        this.scrollLoop = scrollLoop;
    }

    public void setShowAnim(boolean showAnim) {
        this.showAnim = showAnim;
    }

    public void show(String date) {
        // Without a context no dialog can be built, so the call does nothing.
        if (context == null) {
            return;
        }
        // Day form only ("yyyy-M-d"); a null or badly formed text gives -1.
        long time = DatePickerUtils.parseDateToTimestamp(date, false);
        if (time < 0) {
            time = System.currentTimeMillis();
        }
        // Clamping example: with begin 1000, end 5000 and time 7000, min(5000, 7000) gives 5000
        // and max(1000, 5000) keeps 5000, so the dialog opens at the upper bound.
        time = Math.max(beginTime, Math.min(endTime, time));
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Only one dialog is held at a time: a dialog that is still open is dismissed before it is
        // replaced.
        destroy();
        dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(android.widget.DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                // clear() wipes the current time of day taken from getInstance(), so the timestamp
                // is the start of the picked day. The month stays 0-based on both sides and passes
                // through unchanged.
                picked.clear();
                picked.set(year, month, dayOfMonth);
                if (listener != null) {
                    listener.onDatePicked(picked.getTimeInMillis());
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // These bounds stop the user from picking outside the range the initial date was clamped
        // to.
        dialog.getDatePicker().setMinDate(beginTime);
        dialog.getDatePicker().setMaxDate(endTime);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    /**
     * Once dismissed the field is null, so calling destroy again does nothing.
     */
    public void destroy() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
