package com.tencent.gamehelper.ui.contact;

import com.tencent.gamehelper.model.RoleFriendShip;

import java.util.ArrayList;
import java.util.List;

/**
 * The paged list a contacts screen loads for a section from the server (a group's members, the
 * nearby users), with the counts the server gave and the friendship the rows belong to.
 */
public class ContactListHolder<T> {
    protected final List<T> items = new ArrayList<>();
    protected int totalCount;
    protected int onlineCount;
    /** The group friendship whose members the rows are; null for a list of no group. */
    protected RoleFriendShip ship;

    public List<T> getItems() {
        return items;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    /** Replaces the rows with a loaded page list and the total the server gave. */
    public void setItems(List<T> rows, int total) {
        items.clear();
        items.addAll(rows);
        totalCount = total;
    }

    /** Whether the rows are the members of that friendship's group. */
    public boolean isShipCounted(RoleFriendShip other) {
        return ship != null && other != null && ship.f_belongToRoleId == other.f_belongToRoleId
                && ship.f_roleId == other.f_roleId;
    }
}
