/*
 * Stores Comment rows through one shared storage. It finds a comment by its id, given as a string
 * or a number, and returns pages of comments for any selection and order.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.model.DBItem;
import java.util.List;
import com.tencent.gamehelper.model.Comment;

public class InfoCommentStorage extends Storage<Comment> {
    /**
     * volatile, so the double-checked getInstance never hands out a half-built instance.
     */
    private static volatile InfoCommentStorage sInstance;

    public static InfoCommentStorage getInstance() {
        if (sInstance == null) {
            synchronized (InfoCommentStorage.class) {
                if (sInstance == null) {
                    sInstance = new InfoCommentStorage();
                }
            }
        }
        return sInstance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return Comment.dbInfo;
    }

    @Override
    public Comment getNewItem() {
        return new Comment();
    }

    public Comment getCommentByCommentId(String commentId) {
        // The id is compared as a string argument. The first match is returned, or null when none
        // match.
        List<Comment> list = getSelectItemList("f_commentId = ?", new String[]{commentId});
        return list.isEmpty() ? null : list.get(0);
    }

    public Comment getCommentByCommentId(long commentId) {
        // The numeric form converts the id and reuses the string lookup.
        return getCommentByCommentId(String.valueOf(commentId));
    }

    /** At most count comments that the selection picks, from the offset-th on, in the given order. */
    public List<Comment> getComments(String selection, String[] args, int offset, int count, String orderBy) {
        // The limit is built as "offset,count": offset 20 and count 10 give "20,10", which skips
        // 20 rows and returns up to the next 10.
        return getSelectItemList(selection, args, orderBy, offset + "," + count);
    }
}
