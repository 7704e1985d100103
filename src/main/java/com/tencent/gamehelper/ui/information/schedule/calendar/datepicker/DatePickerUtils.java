package com.tencent.gamehelper.ui.information.schedule.calendar.datepicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** Date text to and from timestamps, for DatePicker. */
public class DatePickerUtils {

    /**
     * Milliseconds of a date "yyyy-MM-dd" (with showTime, "yyyy-MM-dd HH:mm") in the device's zone;
     * -1 for text in another form. Months and days may have one digit ("2019-3-01").
     */
    public static long parseDateToTimestamp(String date, boolean showTime) {
        SimpleDateFormat format = new SimpleDateFormat(showTime ? "yyyy-M-d HH:mm" : "yyyy-M-d", Locale.CHINA);
        format.setLenient(false);
        try {
            return format.parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            return -1;
        }
    }
}
