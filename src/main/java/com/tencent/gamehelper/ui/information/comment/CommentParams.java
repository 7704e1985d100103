/*
 * Mutable holder passed to comment views and spans, carrying the host activity, data source,
 * action listener and the commented item's ids.
 */
package com.tencent.gamehelper.ui.information.comment;

import android.app.Activity;

public class CommentParams {
    public Activity hostActivity;
    public CommentDataSource commentHandler;
    public CommentActionListener actionListener;
    public long infoId;
    public long timestamp;
    public String label;
    public String tag;
    public long targetId;

    public long authorId;
}
