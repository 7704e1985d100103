/*
 * Base for each entry inside a category. It adds the owning categoryId and a friendName to the
 * shared ids and leaves online state to each subclass.
 */
package com.tencent.gamehelper.ui.contact.newcommon.service;

import com.tencent.bible.db.annotation.Column;
import com.tencent.bible.db.annotation.Table;

import java.io.Serializable;

@Table(version = 1)
public abstract class ContactItem extends ContactBase implements Serializable {
    @Column(name = "categoryId")
    public String categoryId;
    @Column(name = "friendName")
    public String friendName;

    public abstract boolean isOnline();

    public ContactItem(long userId) {
        super(userId);
    }
}
