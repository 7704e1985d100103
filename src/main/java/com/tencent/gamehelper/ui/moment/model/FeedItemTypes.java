package com.tencent.gamehelper.ui.moment.model;

/** The row types of a moment's detail list (FeedListItem.type) and their groups. */
public class FeedItemTypes {
    public static final int LOADING = -1;
    public static final int NAVIGATION = 8;
    public static final int COMMENT = 10;
    public static final int LIKE = 11;
    public static final int REPLY = 12;
    public static final int EMPTY = 13;

    /** The number of distinct row types: -1, 1-8 and 10-13. */
    public static int getTypeCount() {
        return 13;
    }

    /** A part of the moment itself, built by the feed view factories (1-7). */
    public static boolean isFeedType(int type) {
        return type >= 1 && type <= 7;
    }

    /** A row above the comments: a part of the moment or the navigation bar. */
    public static boolean isHeaderType(int type) {
        return isFeedType(type) || type == NAVIGATION;
    }

    /** A row of the list under the navigation bar: comments, likes, replies, empty and loading. */
    public static boolean isCommentType(int type) {
        return type == COMMENT || type == LIKE || type == REPLY || type == EMPTY || type == LOADING;
    }

    /** A row that only stands for the state of a page: the empty placeholder. */
    public static boolean isPageItemType(int type) {
        return type == EMPTY;
    }

    public static boolean isEmptyPlaceholder(int type) {
        return type == EMPTY;
    }
}
