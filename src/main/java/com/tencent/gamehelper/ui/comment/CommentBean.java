package com.tencent.gamehelper.ui.comment;

import android.text.TextUtils;

/**
 * The comment bar of a web page: what the page asks for (url, loadComment, isNew) and what the
 * server's url comment info answers (article, counts, like state).
 */
public class CommentBean {
    public String url;
    /** 1: the comment list is opened at once. */
    public int loadComment;
    public int isNew;

    public String articleId;
    public int commentSource;
    public boolean liked;
    public long infoId;
    public String commentDomain;
    public String likeCount;
    public String commentCount;

    /** The same page asked in the same way, so its comment info needn't be asked again. */
    public boolean isSameAs(CommentBean other) {
        return other != null && TextUtils.equals(url, other.url) && loadComment == other.loadComment
                && isNew == other.isNew;
    }

    /** Takes over what the page asks for from another request. */
    public void updateFrom(CommentBean other) {
        url = other.url;
        loadComment = other.loadComment;
        isNew = other.isNew;
    }
}
