/*
 * Base class whose orderIndex column lets EntityDao keep the order of saved lists.
 */
package com.tencent.gamehelper.database;

import com.tencent.bible.db.annotation.Column;

public class OrderedEntity {
    @Column(name = "__order__")
    public int orderIndex;
}
