package com.tencent.gamehelper.model;

import java.util.ArrayList;
import java.util.List;

/** One tab or section of the contact lists: a name, its type and counts, and what it groups. */
public class ContactCategory {
    public String name;
    public int type;
    /** Members online in this category. */
    public int currOnline;
    /** Members in this category. */
    public int total;
    public int order;
    public int chatRoomType;
    /** Nearby filter: 0 shows everyone, 1 only male and 2 only female users. */
    public int mSexType;
    /** 0 hides the follow button. */
    public int mFollowType;
    /** The group or hall contact this category stands for. */
    public Contact con;
    public Circle circle;
    public List<ContactCategory> mThumbList = new ArrayList<>();
    public List<SortItem> sortItems;
    public SortItem currentSortItem;

    public ContactCategory() {
    }

    public ContactCategory(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public ContactCategory(String name, int total, int type) {
        this(name, type);
        this.total = total;
    }

    public ContactCategory(String name, int currOnline, int total, int type) {
        this(name, total, type);
        this.currOnline = currOnline;
    }

    public ContactCategory(String name, int currOnline, int total, int type, int order) {
        this(name, currOnline, total, type);
        this.order = order;
    }

    /** A sort key offered for a category's list. */
    public static class SortItem {
        public int id;
        public String name;

        public SortItem(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }
}
