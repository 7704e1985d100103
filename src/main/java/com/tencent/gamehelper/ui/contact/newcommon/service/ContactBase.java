package com.tencent.gamehelper.ui.contact.newcommon.service;

import com.tencent.bible.db.annotation.Column;
import com.tencent.bible.db.annotation.b_2;

public abstract class ContactBase {

    @b_2(b = 3)
    public int _id;

    @Column(a = "gameId")
    public int gameId;

    @Column(a = "roleId")
    public long roleId;

    @Column(a = "userId")
    public long userId;

    /**
     * userId is set only here; every no-arg subclass constructor passes 0.
     */
    public ContactBase(long userId) {
        this.userId = userId;
    }
}
