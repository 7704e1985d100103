/*
 * Builds the data for a one-week calendar strip from a server JSON object. parse reads the "info"
 * object and creates seven DayInfo entries for Monday through Sunday of the current week. It marks
 * today with the today image, then walks "list" and highlights the weekday of each dated entry
 * with the top-10 or win image. CalendarViewHolder later draws the days in this list order, with
 * index 0 as Monday.
 */
package com.tencent.gamehelper.personcenter.battle.pg.b;

import com.tencent.common.util.NumberUtil;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.personcenter.battle.base.BaseAdapterItemData;
import com.tencent.gamehelper.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class CalendarItemData extends BaseAdapterItemData {

    public String title;
    public ArrayList<DayInfo> days;

    public HomePageFunction jumpFunction;

    public CalendarItemData() {
        super(BaseAdapterItemData.ItemViewType.CALENDAR);
    }

    /**
     * One cell of the strip; highlighted decides whether the view shows label as text or imageUrl
     * as an image.
     */
    public static class DayInfo {
        //是否高亮
        public boolean highlighted = false;

        //日期上面的标签 默认为日期
        public String label;
        //对应的高亮图片
        public String imageUrl;

        /**
         * The label starts as the day of the month, so 7 becomes "7"; it is cleared when a win or
         * top-10 image replaces it.
         */
        public DayInfo(int date) {
            label = date + "";
        }
    }

    /**
     * Returns null when the root or its "info" object is missing; otherwise it returns an item
     * with exactly seven days, even if "list" is absent.
     */
    public static BaseAdapterItemData parse(JSONObject rootObj) {
        if (rootObj == null) {
            return null;
        }

        JSONObject jsonObject = rootObj.optJSONObject("info");
        if (jsonObject == null) {
            return null;
        }

        CalendarItemData data = new CalendarItemData();
        data.days = new ArrayList<>();
        data.jumpFunction = new HomePageFunction(jsonObject.optJSONObject("jump"));
        data.title = jsonObject.optString("bizTitle");

        String winBackground = jsonObject.optString("winImg");
        String uppz10Background = jsonObject.optString("top10Img");
        String todayImageUrl = jsonObject.optString("todayImg");

        Calendar calendar = Calendar.getInstance();
        // 周一为0，周日为6
        int weekDay = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so on a Wednesday (4) weekDay is 2 and the
        // calendar steps back two days to Monday.
        calendar.add(Calendar.DATE, 0 - weekDay);

        // Each pass takes the day of the month and then advances one day, so month ends roll over:
        // Monday the 29th of a 30-day month gives 29, 30, 1, 2, 3, 4, 5.
        for (int i = 0; i <= 6; i++) {
            int day = calendar.get(Calendar.DATE);
            CalendarItemData.DayInfo dayInfo = new CalendarItemData.DayInfo(day);

            if (i == weekDay) {
                dayInfo.highlighted = true;
                dayInfo.imageUrl = todayImageUrl;
            }
            data.days.add(dayInfo);

            calendar.add(Calendar.DATE, 1);
        }

        JSONArray array = jsonObject.optJSONArray("list");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    String dateString = obj.optString("date");
                    // A date that does not match yyyyMMdd throws during parse; the catch logs it
                    // and skips only that entry.
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                    try {
                        Date date = format.parse(dateString);
                        Calendar dayCalender = Calendar.getInstance();
                        dayCalender.setTime(date);
                        // Only the weekday of the parsed date is used, so a date from another week
                        // still lands on the same slot of this week.
                        int week = (dayCalender.get(Calendar.DAY_OF_WEEK) + 5) % 7;
                        DayInfo dayInfo = data.days.get(week);
                        long UPPZ10time = NumberUtil.parseNumber(obj.optString("top10time"));
                        if (UPPZ10time > 0) {
                            dayInfo.highlighted = true;
                            dayInfo.imageUrl = uppz10Background;
                            dayInfo.label = "";
                        }
                        // The win check runs after the top-10 check, so a day with both shows the
                        // win image; either one also replaces today's image and clears its label.
                        long winTime = NumberUtil.parseNumber(obj.optString("wintime"));
                        if (winTime > 0) {
                            dayInfo.highlighted = true;
                            dayInfo.imageUrl = winBackground;
                            dayInfo.label = "";
                        }

                    } catch (Exception e) {
                        LogUtil.e("CalendarItemData", e.toString());
                    }
                }
            }
        }
        return data;
    }
}
