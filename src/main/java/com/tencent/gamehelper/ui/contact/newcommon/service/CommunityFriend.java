/*
 * A contact list entry for a friend whose online state comes from an attached AppContact, with a
 * static accessor that builds the DAO for this entity type from the app context.
 */
package com.tencent.gamehelper.ui.contact.newcommon.service;

import com.tencent.bible.db.annotation.Column;
import com.tencent.bible.db.annotation.Table;
import com.tencent.bible.db.EntityManager;
import com.tencent.gamehelper.database.EntityManagerFactory;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.model.AppContact;

@Table(version = 2)
public class CommunityFriend extends ContactItem {
    @Column(name = "appContact")
    public AppContact appContact;

    public CommunityFriend() {
        super(0L);
    }

    public CommunityFriend(long userId) {
        super(userId);
    }

    public static EntityManager<CommunityFriend> getEntityManager() {
        return EntityManagerFactory.create(GameEnv.getInstance().getContext()).createDao(CommunityFriend.class, null);
    }

    @Override
    public boolean isOnline() {
        // A null appContact counts as offline, so a friend row loaded without its contact adds
        // nothing to a category's online count.
        return this.appContact != null && this.appContact.isOnline();
    }
}
