/*
 * Shared identity for contact rows: an auto-increment _id plus gameId, roleId and userId columns.
 * The constructor sets only userId, so the other fields stay 0.
 */
package com.tencent.gamehelper.ui.contact.newcommon.service;

import com.tencent.bible.db.annotation.Column;
import com.tencent.bible.db.annotation.Id;

import java.io.Serializable;

public abstract class ContactBase implements Serializable {

    @Id(strategy = Id.AUTO_INCREMENT)
    public int _id;

    @Column(name = "gameId")
    public int gameId;

    @Column(name = "roleId")
    public long roleId;

    @Column(name = "userId")
    public long userId;

    public ContactBase(long userId) {
        this.userId = userId;
    }
}
