/*
 * Shows a feed's comments as one spannable text block. setUp builds a chain: a CommentContext
 * whose mode comes from the UI type, then a CommentOperator, a SpanFactory and a
 * CommentTextBuilder, each built on the one before. bindFeed hides the whole view when there are
 * no comments; otherwise it passes the feed and user ids to the controller and, for modules 1 and
 * 3, rebuilds the text through bindComments.
 */
package com.tencent.gamehelper.ui.moment2.section;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.gamehelper.guide.ResourceIds.AppResources;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.CommentOperator;
import com.tencent.gamehelper.ui.moment.CommentTextBuilder;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.common.LongPressLinkMovementMethod;
import com.tencent.gamehelper.ui.moment.common.SpanFactory;
import com.tencent.gamehelper.ui.moment.msgcenter.MessageCenter;
import com.tencent.gamehelper.ui.moment.msgcenter.MessageDispatcher;
import com.tencent.gamehelper.ui.moment.msgcenter.MessageListener;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.moment.section.SectionView;
import com.tencent.gamehelper.ui.moment2.comment.CommentContext;

/**
 *  评论内容区域
 */
public class CommentSimpleView extends SectionView<FeedItem> implements View.OnClickListener, MessageListener {

    @BindView(AppResources.IdRes.feed_comment_content)
    TextView mTvComment;

    private ContextWrapper contextWrapper;
    private MessageCenter msgCenter;
    private FeedItem feedItem;

    /**
     * Created in setUp and shared by the operator and span factory built right after it, so it
     * must exist before those helpers.
     */
    protected CommentContext commentController;
    private CommentOperator commentViewHelper;
    private SpanFactory commentLayoutHelper;
    private CommentTextBuilder commentFormatter;
    private Context context;

    public CommentSimpleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated into this view before ButterKnife.bind so that
        // feed_comment_content can be found.
        LayoutInflater.from(context).inflate(AppResources.LayoutRes.feed_comment_simple_view2, this, true);
        ButterKnife.bind(this);
        this.context = context;
    }

    /**
     * Must run before any bind: bindFeed uses commentController and bindComments reads
     * contextWrapper, both dereferenced without checks. contextWrapper must be non-null here.
     */
    public void setUp(Activity activity, MessageDispatcher dispatcher, ContextWrapper contextWrapper) {
        initMsgCenter(dispatcher);
        this.activity = activity;
        this.contextWrapper = contextWrapper;

        commentController = new CommentContext();
        // UI type 0 selects mode 1; every other UI type selects mode 2.
        if (this.contextWrapper.momentUIType == 0) {
            commentController.setMode(1);
        } else {
            commentController.setMode(2);
        }

        // The listener is set before the helpers are built, so all of them see the same configured
        // controller.
        commentController.listener = contextWrapper.commentListener;
        commentViewHelper = new CommentOperator(context, commentController);
        commentLayoutHelper = new SpanFactory(context, commentController, commentViewHelper);
        commentFormatter = new CommentTextBuilder(context, commentLayoutHelper);
    }

    @Override
    protected void initMsgCenter(MessageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
        msgCenter = new MessageCenter(dispatcher);
        msgCenter.register(MsgId.MSG_TEST, this);
    }

    @Override
    public void bindFeed(FeedItem data) {
        bindFeed(data, 1);
    }

    @Override
    public void bindFeed(FeedItem data, int bindModule) {
        feedItem = data;
        // With no comments the view is hidden and its text cleared, so a rebound item shows no
        // stale comments.
        if (data.commentItems.size() == 0) {
            setVisibility(GONE);
            mTvComment.setText("");
            return;
        }

        setVisibility(VISIBLE);
        // The ids are refreshed on every non-empty bind, even when the module value skips the text
        // rebuild.
        commentController.setIds(data.f_feedId, data.f_userId);

        // bindFeed(data) passes module 1, so a plain bind always rebuilds. Any module other than 1
        // or 3 keeps the current text.
        if (bindModule == 1 || bindModule == 3) {
            bindComments(data);
        }
    }

    public void bindComments(FeedItem data) {
        // With source type 3 the text is left as it is, whatever the comments are.
        if (contextWrapper.sourceType != 3) {
            if (data.commentItems.size() > 0) {
                SpannableStringBuilder stringBuilder = commentFormatter.buildCommentsText(data.commentItems, true, true);
                mTvComment.setText(stringBuilder);
                // A TextView dispatches touches to link spans only when it has a movement method,
                // so one is set after each rebuild.
                mTvComment.setMovementMethod(new LongPressLinkMovementMethod());
            } else {
                mTvComment.setText("");
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onMessage(MsgId id, Object data) {
        switch (id) {
            default:
                return;
        }
    }
}
