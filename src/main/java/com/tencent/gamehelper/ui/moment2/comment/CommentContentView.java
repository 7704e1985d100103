/*
 * Shows a comment's text as a styled span and, in some modes, makes that text tappable. setup
 * builds a chain: a CommentOperator for reply actions, a SpanFactory built on it, and a
 * CommentTextBuilder that uses the factory to format text. setup must therefore run before
 * bindData. A tap either opens a reply or opens the moment's page, depending on mode.
 */
package com.tencent.gamehelper.ui.moment2.comment;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.gamehelper.base.resource.R;
import com.tencent.gamehelper.ui.moment.CommentOperator;
import com.tencent.gamehelper.ui.moment.CommentTextBuilder;
import com.tencent.gamehelper.ui.moment.common.SpanFactory;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment2.SingleMomentActivity;

/**
 * 评论内容
 */
public class CommentContentView extends CommentSectionView<CommentItem> implements View.OnClickListener {
    @BindView(R.id.comment_content_text) protected TextView mTvContent;

    private CommentOperator actionHelper;
    private SpanFactory linkHelper;
    private CommentTextBuilder contentFormatter;

    private CommentItem commentItem;

    public CommentContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.feed_comment_content_view, this, true);
        ButterKnife.bind(this);
    }

    @Override
    public void setup(Activity activity, CommentContext config) {
        super.setup(activity, config);
        this.actionHelper = new CommentOperator(activity, mParams);
        this.linkHelper = new SpanFactory(activity, mParams, actionHelper);
        this.contentFormatter = new CommentTextBuilder(mActivity, linkHelper);

        // Only modes 1, 5 and 3 register the click listener; in any other mode, taps on the text
        // reach nothing here.
        if(config.mode == 1 || config.mode == 5 || config.mode == 3) {
            mTvContent.setOnClickListener(this);
        }
    }

    public void bindData(CommentItem item) {
        commentItem = item;
        SpannableStringBuilder textLine;
        // Mode 5 renders the item as a reply line; every other mode uses the content span, with
        // false passed as its flag.
        if (mParams.mode == 5) {
            textLine = contentFormatter.buildReplyLine(commentItem);
        } else {
            textLine = contentFormatter.buildContentSpan(commentItem, false);
        }
        mTvContent.setText(textLine);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.comment_content_text) {
            // In modes 1 and 5, a tap on someone else's comment opens a reply under
            // parentCommentId; a tap on one's own comment does nothing and shows no toast.
            if((mParams.mode == 1 || mParams.mode == 5) && mParams.userInfo.userId != commentItem.user.userId){
                actionHelper.replyToComment(mParams.parentCommentId, commentItem);
            }
            // Mode 3 opens the single-moment screen for the comment's game and feed, using the
            // params' source type.
            if(mParams.mode == 3){
                SingleMomentActivity.launch(mActivity, mParams.sourceType,commentItem.gameId, commentItem.feedId);
            }
        }
    }
}
