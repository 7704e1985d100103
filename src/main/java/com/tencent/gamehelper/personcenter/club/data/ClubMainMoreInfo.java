/*
 * Table-annotated row storing a text, an id string and an int type for a "more" entry, keyed by a
 * private _id.
 */
package com.tencent.gamehelper.personcenter.club.data;

import com.tencent.bible.db.annotation.Column;
import com.tencent.bible.db.annotation.Id;
import com.tencent.bible.db.annotation.Table;

@Table(version=1)
public class ClubMainMoreInfo {

    @Id(strategy=3)
    private long _id;

    @Column
    public String moreStr;

    @Column
    public String moreid;

    @Column
    public int    moretype;
}
