/*
 * A persisted contact category that holds an in-memory list of ContactItem entries and reports how
 * many of them are online. Items are added one at a time or replaced all at once. getOnlineText
 * and getOnlineCount read that list, compareTo orders categories by compareId, and
 * getEntityManager builds the DAO for this type.
 */
package com.tencent.gamehelper.ui.contact.newcommon.service;

import android.support.annotation.NonNull;

import com.tencent.bible.db.annotation.Column;
import com.tencent.bible.db.annotation.Table;
import com.tencent.bible.db.EntityManager;
import com.tencent.gamehelper.database.EntityManagerFactory;
import com.tencent.gamehelper.global.GameEnv;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Table(version = 2)
public class ContactCategory extends ContactBase implements Comparable<ContactCategory> {
    public static final String CATEGORY_ID_COMMUNITY_GROUPS = "communityGroups";
    public static final String CATEGORY_ID_GAME_GROUPS = "gameGroups";
    @Column(name = "categoryId")
    public String categoryId;
    @Column(name = "categoryName")
    public String categoryName;
    @Column(name = "categoryType")
    public int categoryType;
    @Column(name = "compareId")
    public int compareId;
    /**
     * Created lazily by the add and set methods and left null until then, so every reader must
     * allow null. The copy-on-write list lets getOnlineCount iterate while another thread adds
     * items.
     */
    private CopyOnWriteArrayList<ContactItem> contactItems;

    public boolean enableFilter = false;
    @Column(name = "sortItems")
    public ArrayList<com.tencent.gamehelper.model.ContactCategory.SortItem> sortItems = null;
    @Column(name = "currentSortPositon")
    public int currentSortItemId = 0;

    public ContactCategory() {
        super(0L);
    }


    public void addContatItem(ContactItem contactItem) {
        if (this.contactItems == null) {
            this.contactItems = new CopyOnWriteArrayList<>();
        }
        this.contactItems.add(contactItem);
    }

    /**
     * Replaces the contents rather than the list object, so a reference obtained earlier from
     * getContactItems sees the new items. A null argument makes addAll throw.
     */
    public void setContatItem(List<ContactItem> list) {
        if (this.contactItems == null) {
            this.contactItems = new CopyOnWriteArrayList<>();
        }
        this.contactItems.clear();
        this.contactItems.addAll(list);
    }

    public List<ContactItem> getContactItems() {
        // Returns the live list, not a copy, or null when no item has ever been added or set.
        return this.contactItems;
    }

    public void clearContactItems() {
        if (this.contactItems != null) {
            this.contactItems.clear();
        }
    }

    public List<CommunityGroup> getGroupContacItem() {
        List<CommunityGroup> groups = new ArrayList<>();
        // Expects every item to be a CommunityGroup; any other ContactItem subclass makes the cast
        // throw. With no list, or an empty one, the result is an empty list.
        for (int i = 0; this.contactItems != null && i < this.contactItems.size(); i++) {
            groups.add((CommunityGroup) this.contactItems.get(i));
        }
        return groups;
    }

    public String getOnlineText() {
        int i = 0;
        if (this.contactItems != null) {
            i = this.contactItems.size();
        }
        // With 3 of 10 items online this yields (3/10); with no list it yields (0/0).
        return String.format("(%d/%d)", Integer.valueOf(getOnlineCount()), Integer.valueOf(i));
    }

    public int getOnlineCount() {
        int i = 0;
        if (this.contactItems != null) {
            int count = 0;
            for (ContactItem item : this.contactItems) {
                // Adds 1 for each online item, so a list of online, offline, online gives 2.
                count = (item.isOnline() ? 1 : 0) + count;
            }
            i = count;
        }
        return i;
    }

    public com.tencent.gamehelper.model.ContactCategory.SortItem getSortItem(int i) {
        return com.tencent.bible.utils.ListUtils.getSafely(this.sortItems, i);
    }

    // The loop has no body, so this always returns null.
    public com.tencent.gamehelper.model.ContactCategory.SortItem getCurrentSortItem() {
        for (int i = 0; sortItems != null && i < this.sortItems.size(); i++) {

        }
        return null;
    }

    public static EntityManager<ContactCategory> getEntityManager() {
        return EntityManagerFactory.create(GameEnv.getInstance().getContext()).createDao(ContactCategory.class, null);
    }

    @Override
    public String toString() {
        return "ContactCategory{categoryName='" + this.categoryName + '\'' + ", categoryType=" + this.categoryType + ", categoryId='" + this.categoryId + '\'' + ", gameId=" + this.gameId + ", roleId=" + this.roleId + '}';
    }

    @Override
    public int compareTo(@NonNull ContactCategory contactCategory) {
        // Sorts ascending by compareId: a category with 1 comes before one with 5 because 1 - 5 is
        // negative.
        return contactCategory != null ? this.compareId - contactCategory.compareId : -1;
    }
}
