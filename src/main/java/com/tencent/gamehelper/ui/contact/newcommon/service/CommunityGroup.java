/*
 * Represents a community group as a contact item. parseGroupContacItem builds one from JSON by
 * handing the object to Contact.parseGroupContact, and getEntityManager builds the DAO for this
 * type. A group always reports offline, so it never raises a category's online count.
 */
package com.tencent.gamehelper.ui.contact.newcommon.service;

import com.tencent.bible.db.annotation.Column;
import com.tencent.bible.db.annotation.Table;
import com.tencent.bible.db.EntityManager;
import com.tencent.gamehelper.database.EntityManagerFactory;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.model.Contact;

import java.util.List;

import org.json.JSONObject;

@Table(version = 2)
public class CommunityGroup extends ContactItem {
    public List<ContactItem> contactItems;

    @Column
    public Contact groupContact;
    public String localLogicId;

    public CommunityGroup() {
        super(0L);
    }

    public CommunityGroup(long userId) {
        super(userId);
    }

    @Override
    public boolean isOnline() {
        return false;
    }

    public List<ContactItem> getContactItems() {
        return this.contactItems;
    }

    public static CommunityGroup parseGroupContacItem(JSONObject json) {
        if (json == null) {
            return null;
        }
        try {
            // Only groupContact is set; userId stays 0 through the no-arg constructor. Any
            // exception during the parse is printed and returned as null, which is the same result
            // as a null input.
            CommunityGroup communityGroup = new CommunityGroup();
            communityGroup.groupContact = Contact.parseGroupContact(json);
            return communityGroup;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static EntityManager<CommunityGroup> getEntityManager() {
        return EntityManagerFactory.create(GameEnv.getInstance().getContext()).createDao(CommunityGroup.class, null);
    }

    @Override
    public String toString() {
        return "CommunityGroup{contactItems=" + this.contactItems + ", groupContact=" + this.groupContact + ", localLogicId='" + this.localLogicId + '\'' + ", categoryId='" + this.categoryId + '\'' + ", gameId=" + this.gameId + ", roleId=" + this.roleId + '}';
    }
}
