package com.tencent.gamehelper.model;

import com.tencent.bible.db.annotation.Column;
import com.tencent.bible.db.annotation.Id;
import com.tencent.bible.db.annotation.Table;

/** When the user last read a circle's moments (milliseconds), one row per circle. */
@Table(
        version = 1
)
public class CircleTime {

    @Id(name = "cirId", strategy = 1)
    public long cirId;

    @Column
    public long timestamp;

    public CircleTime() {
    }

    public CircleTime(long cirId, long timestamp) {
        this.cirId = cirId;
        this.timestamp = timestamp;
    }
}
