/*
 * Plain database row for one date heading in the schedule: date and weekday display strings, a
 * timestamp and an istoday int flag, with no parsing logic.
 */
package com.tencent.gamehelper.ui.information.schedule.data;

import com.tencent.bible.db.annotation.Column;
import com.tencent.bible.db.annotation.Id;
import com.tencent.bible.db.annotation.Table;

@Table(version = 1)
public class ScheduleCourseTitileInfo {

    @Id(strategy = 1)
    public long _id;

    @Column
    public String timedata;
    @Column
    public String timeweek;

    @Column
    public long timestamp;
    @Column
    public int istoday;
}
