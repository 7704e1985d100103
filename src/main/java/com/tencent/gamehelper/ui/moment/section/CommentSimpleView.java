/*
 * Shows the like, forward and comment summary under a feed item. bind must run first: it registers
 * for messages, builds the comment helper chain and applies the per-source visibility. bindFeed
 * then fills likes and forwards, comments, or both, depending on part, using CommentTextBuilder
 * for the spannable texts. Outside source type 3, the triangle shows whenever the like text or the
 * comment box is visible. Tapping the more text hands the feed's game and feed ids to the
 * ContextWrapper's comment listener.
 */
package com.tencent.gamehelper.ui.moment.section;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.guide.ResourceIds.AppResources;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.common.LongPressLinkMovementMethod;
import com.tencent.gamehelper.ui.moment.common.SpanFactory;
import com.tencent.gamehelper.ui.moment.common.TriangleView;
import com.tencent.gamehelper.ui.moment.CommentOperator;
import com.tencent.gamehelper.ui.moment.CommentTextBuilder;
import com.tencent.gamehelper.ui.moment.msgcenter.MessageCenter;
import com.tencent.gamehelper.ui.moment.msgcenter.MessageDispatcher;
import com.tencent.gamehelper.ui.moment.msgcenter.MessageListener;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.moment2.comment.CommentContext;

public class CommentSimpleView extends SectionView<FeedItem> implements View.OnClickListener, MessageListener{
    @BindView(AppResources.IdRes.feed_comment_container)
    ViewGroup mVgContainer;
    @BindView(AppResources.IdRes.feed_comment_like)
    TextView mTvLike;
    @BindView(AppResources.IdRes.feed_comment_forward)
    TextView mTvForward;
    @BindView(AppResources.IdRes.feed_comment_content)
    TextView mTvComment;
    @BindView(AppResources.IdRes.feed_more_container)
    ViewGroup mVgMoreContainer;
    @BindView(AppResources.IdRes.feed_comment_more)
    TextView mTvMore;
    @BindView(AppResources.IdRes.triangle_view)
    TriangleView mTriangle;
    private Context context;
    private MessageCenter msgCenter;
    private FeedItem feedItem;

    /**
     * These are built in bind in this order, each taking the one before: commentHelper,
     * commentPresenter, listHelper, spanFactory. Only spanFactory is called for text here.
     */
    protected CommentContext commentHelper;
    private SpanFactory listHelper;
    private CommentTextBuilder spanFactory;
    private CommentOperator commentPresenter;

    private ContextWrapper contextWrapper;



    public CommentSimpleView(Context context, AttributeSet attrs){
        super(context, attrs);
        LayoutInflater.from(context).inflate(AppResources.LayoutRes.feed_comment_simple_view,this,true);
        ButterKnife.bind(this);
        this.context = context;
    }

    /**
     * Must run before bindFeed, because it creates commentHelper, which the part bind uses.
     * contextWrapper must be non-null. sourceType 1, 2 and 5 show likes and comments, and 3 hides
     * the comment box. Any other value leaves the layout defaults.
     */
    public void bind(Activity hostActivity, MessageDispatcher messageDispatcher, ContextWrapper contextWrapper){
        initMsgCenter(messageDispatcher);
        this.activity = hostActivity;
        this.contextWrapper = contextWrapper;

        mTvMore.setOnClickListener(this);

        commentHelper = new CommentContext();
        // The listener is read from contextWrapper, so a null wrapper fails at this line.
        commentHelper.listener = contextWrapper.commentListener;
        commentPresenter = new CommentOperator(context, commentHelper);
        listHelper = new SpanFactory(context, commentHelper,commentPresenter);
        spanFactory = new CommentTextBuilder(context, listHelper);

        if (this.contextWrapper.sourceType == 1){
            mTvLike.setVisibility(View.VISIBLE);
            mVgContainer.setVisibility(View.VISIBLE);
        }
        else if (this.contextWrapper.sourceType == 2){
            mTvLike.setVisibility(View.VISIBLE);
            mVgContainer.setVisibility(View.VISIBLE);
        }else if(this.contextWrapper.sourceType == 5){
            mTvLike.setVisibility(View.VISIBLE);
            mVgContainer.setVisibility(View.VISIBLE);
        }else if(this.contextWrapper.sourceType == 3){
            mTvLike.setVisibility(View.VISIBLE);
            mVgContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initMsgCenter(MessageDispatcher messageDispatcher){
        dispatcher = messageDispatcher;
        // Registers only for MSG_TEST, which onMessage receives without acting on it.
        msgCenter = new MessageCenter(dispatcher);
        msgCenter.register(MsgId.MSG_TEST, this);
    }

    @Override
    public void bindFeed(final FeedItem feedItem){
        // The single-argument form binds every section (part 1).
        bindFeed(feedItem, 1);
    }

    @Override
    public void bindFeed(FeedItem feedItem, int part){
        this.feedItem = feedItem;
        commentHelper.setIds(feedItem.f_feedId, feedItem.f_userId);
        // Part 1 binds both sections, part 2 only likes and forwards, and part 3 only comments.
        // Any other part only updates the ids and applies the forward rule below.
        if (part == 1 || part == 2){
            bindLikes(feedItem);
        }
        if (part == 1 || part == 3){
            bindComments(feedItem);
        }
        // Feed types 4 and 5 never show the forward line, overriding what bindLikes set above.
        if(feedItem.f_type ==4 || feedItem.f_type == 5){
            mTvForward.setVisibility(View.GONE);
        }
    }

    public void bindLikes(FeedItem feedItem){
        if(feedItem.likeItems.size() > 0){
            mTvLike.setVisibility(View.VISIBLE);
            // The last argument picks like text (1) or forward text (2) from the same builder.
            SpannableStringBuilder content = spanFactory.buildLikeText(feedItem.likeItems, feedItem.f_likeTotal, 1);

            mTvLike.setText(content);
            // A movement method is set so the spans in the built text receive touches; a fresh
            // instance is made on each bind.
            mTvLike.setMovementMethod(new LongPressLinkMovementMethod());
        }else{
            mTvLike.setText("");
            mTvLike.setVisibility(View.GONE);
        }

        if(feedItem.forwardItems.size() > 0){
            mTvForward.setVisibility(View.VISIBLE);
            SpannableStringBuilder content = spanFactory.buildLikeText(feedItem.forwardItems,feedItem.f_forwardTotal, 2);
            mTvForward.setText(content);
            mTvForward.setMovementMethod(new LongPressLinkMovementMethod());
        }else{
            mTvForward.setText("");
            mTvForward.setVisibility(View.GONE);
        }

        updateTriangleVisibility();
    }

    public void bindComments(FeedItem feedItem) {
        boolean haveMore = false;
        // haveMore compares the declared total with the comments on hand. For example, a total of
        // "8" with 3 loaded comments shows the more row, while "3" with 3 hides it. A non-numeric
        // total always shows it.
        if (JsonUtil.isNumber(feedItem.f_commentTotal)) {
            haveMore = JsonUtil.toInt(feedItem.f_commentTotal) > feedItem.commentItems.size();
        } else {
            haveMore = true; // 不知道有没有，就直接展开给用户选择
        }

        // Source type 3 keeps the comment box hidden from bind on, so comments are never drawn
        // there and the triangle is left untouched.
        if(this.contextWrapper.sourceType == 3)return;
        if (feedItem.commentItems.size() > 0){
            mVgContainer.setVisibility(View.VISIBLE);
            SpannableStringBuilder spannableStringBuilder = spanFactory.buildCommentsText(feedItem.commentItems, false, true);
            mTvComment.setText(spannableStringBuilder);
            mTvComment.setMovementMethod(new LongPressLinkMovementMethod());
            if(haveMore){
                mVgMoreContainer.setVisibility(View.VISIBLE);
            }else{
                mVgMoreContainer.setVisibility(View.GONE);
            }

        }else{
            // With no comments the box is hidden and its text cleared, while the more row's own
            // visibility is left as it was.
            mVgContainer.setVisibility(View.GONE);
            mTvComment.setText("");
        }
        updateTriangleVisibility();
    }

    private void updateTriangleVisibility(){
        if(this.contextWrapper.sourceType == 3)return;
        // Only the like text and the comment box decide; the forward line is not considered.
        if(mVgContainer.getVisibility() == View.GONE && mTvLike.getVisibility() == View.GONE){
            mTriangle.setVisibility(View.GONE);
        }else{
            mTriangle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMessage(MsgId msgType, Object data){
        switch (msgType){
            case MSG_TEST:
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v){
        int id = v.getId();
        if(id == AppResources.IdRes.feed_comment_more){
            // Uses the ids of the feed stored by the last bindFeed.
            this.contextWrapper.commentListener.onReplyAction(feedItem.f_gameId,feedItem.f_feedId);
        }
    }
}
