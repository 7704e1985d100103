package com.tencent.gamehelper.ui.information.comment.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.ui.information.comment.CommentMsg;
import com.tencent.gamehelper.ui.information.comment.CommentParams;

/**
 * A row of the received comments (layout comment_msg_item_view, CommentMsgListAdapter): who wrote,
 * what, and under which article. initChildViews adds the parts once; bindComment fills them.
 */
public class CommentMsgItemView extends LinearLayout {

    private CommentParams params;
    private TextView nameView;
    private TextView contentView;
    private TextView titleView;

    public CommentMsgItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public CommentMsgItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void bindParams(CommentParams params) {
        this.params = params;
    }

    public void initChildViews(Context context) {
        if (nameView != null) {
            return;
        }
        nameView = new TextView(context);
        contentView = new TextView(context);
        titleView = new TextView(context);
        addView(nameView);
        addView(contentView);
        addView(titleView);
    }

    public void bindComment(CommentMsg comment) {
        // The role name stands for the writer when there is one, as in the comment list.
        nameView.setText(!TextUtils.isEmpty(comment.f_roleName) ? comment.f_roleName : comment.f_nickname);
        contentView.setText(comment.f_content);
        titleView.setText(comment.f_title);
    }
}
