/*
 * A contact entry for a game friend whose online state comes from an attached Contact, with a
 * static accessor that builds the DAO for this entity type.
 */
package com.tencent.gamehelper.ui.contact.newcommon.service;

import com.tencent.bible.db.annotation.Column;
import com.tencent.bible.db.annotation.Table;
import com.tencent.bible.db.EntityManager;
import com.tencent.gamehelper.database.EntityManagerFactory;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.model.Contact;

@Table(version = 1)
public class GameFriend extends ContactItem {
    @Column(name = "gameContact")
    public Contact gameContact;

    public GameFriend(long userId) {
        super(userId);
    }

    public GameFriend() {
        super(0L);
    }

    public static EntityManager<GameFriend> getEntityManager() {
        return EntityManagerFactory.create(GameEnv.getInstance().getContext()).createDao(GameFriend.class, null);
    }

    @Override
    public boolean isOnline() {
        // A missing gameContact counts as offline instead of throwing.
        return this.gameContact != null && this.gameContact.isOnline();
    }
}
