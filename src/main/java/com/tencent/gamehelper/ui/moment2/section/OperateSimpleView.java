/*
 * Shows the like, comment and forward counts under a feed item and handles taps on those three
 * buttons. The constructor inflates the layout and sends the three container clicks to onClick.
 * bind must run before bindFeed or any tap, because it creates commentHelper, commentDialog and
 * contextWrapper, which both of them dereference. bindFeed keeps the current FeedItem and
 * refreshes the counts; onClick then reads that item to like it, open a comment, or start a
 * forward. The forward path fills the forward screen through getIconUrl, getFeedName and
 * getFeedText.
 */
package com.tencent.gamehelper.ui.moment2.section;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.gamehelper.common.resource.R;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.stat.app.AppActionType;
import com.tencent.gamehelper.ui.moment.CommentOperator;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.SubmitMomentActivity;
import com.tencent.gamehelper.ui.moment.model.CircleLabel;
import com.tencent.gamehelper.ui.moment.model.PhotoForm;
import com.tencent.gamehelper.ui.moment.model.VideoForm;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.moment.msgcenter.MessageListener;
import com.tencent.gamehelper.ui.moment.msgcenter.MessageDispatcher;
import com.tencent.gamehelper.ui.moment.msgcenter.MessageCenter;
import com.tencent.gamehelper.ui.moment.section.PraiseImageView;
import com.tencent.gamehelper.ui.moment.section.SectionView;
import com.tencent.gamehelper.ui.moment2.FeedBehaviorReporter;
import com.tencent.gamehelper.ui.moment2.comment.CommentContext;
import com.tencent.gamehelper.ui.moment2.feed.FeedItemView;

import java.util.ArrayList;

public class OperateSimpleView extends SectionView<FeedItem> implements View.OnClickListener, MessageListener{

    private Context context;
    private CommentContext commentHelper;
    private CommentOperator commentDialog;
    private MessageCenter msgPresenter;
    private FeedItem feedItem;
    private ContextWrapper contextWrapper;
    /**
     * Time of the last accepted like tap in milliseconds; 0 means no like has been accepted yet.
     */
    private long lastClickTime = 0;



    @BindView(R.id.feed_attach_like)
    TextView mTvLike;
    @BindView(R.id.feed_attach_comment)
    TextView mTvComment;
    @BindView(R.id.feed_attach_forward)
    TextView mTvForward;
    @BindView(R.id.praiseImageView)
    PraiseImageView mPraiseImagView;

    public OperateSimpleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.feed_operate_simple_view, this, true);
        ButterKnife.bind(this);
        findViewById(R.id.feed_attach_like_container).setOnClickListener(this);
        findViewById(R.id.feed_attach_comment_container).setOnClickListener(this);
        findViewById(R.id.feed_attach_forward_container).setOnClickListener(this);
    }

    /**
     * Registers for messages and keeps the wrapper whose adapterListener, commentListener and
     * gameId the click handlers use; the comment operator is built here around a fresh
     * CommentContext.
     */
    public void bind(Activity activity, MessageDispatcher dispatcher, ContextWrapper contextWrapper) {
        initMsgCenter(dispatcher);
        this.activity = activity;
        this.contextWrapper = contextWrapper;

        commentHelper = new CommentContext();
        commentHelper.listener = contextWrapper.commentListener;
        commentDialog = new CommentOperator(context, commentHelper);
    }

    @Override
    protected void initMsgCenter(MessageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
        msgPresenter = new MessageCenter(this.dispatcher);
        msgPresenter.register(MsgId.MSG_TEST, this);
    }

    @Override
    public void bindFeed(FeedItem item) {
        bindFeed(item, 1);
    }

    @Override
    public void bindFeed(FeedItem item, int flag) {
        this.feedItem = item;

        // Ids are set on every bind, whatever the flag, so the comment dialog targets the feed now
        // shown even when no count is redrawn.
        commentHelper.setIds(item.f_feedId, item.f_userId);

        // Flag 1 refreshes everything, 2 only the like and forward counts, 3 only the comment
        // count, and any other value refreshes no text.
        if (flag == 1 || flag == 2) {
            updateLikeAndForward(item);
        }

        if (flag == 1 || flag == 3) {
            updateCommentCount(item);
        }
    }

    private void updateLikeAndForward(FeedItem item) {
        mTvLike.setText(item.f_likeTotal);
        mTvForward.setText(item.f_forwardTotal);
        // Only 0 counts as not liked; any other value shows the liked icon and colour.
        if (item.f_isLike == 0) {
            mPraiseImagView.setLiked(false);
            mTvLike.setTextColor(getResources().getColor(R.color.c4));
        } else {
            mPraiseImagView.setLiked(true);
            mTvLike.setTextColor(getResources().getColor(R.color.feed_like_count_color));
        }
    }

    private void updateCommentCount(FeedItem item) {
        mTvComment.setText(item.f_commentTotal);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.feed_attach_like_container) {
            // ignore repeated taps within 500 ms
            if (lastClickTime <= 0 || (System.currentTimeMillis() - lastClickTime) >= 500) {
                lastClickTime = System.currentTimeMillis();
                contextWrapper.adapterListener.onLikeClick(feedItem);
                FeedBehaviorReporter.getInstance().report(contextWrapper.gameId, feedItem, AppActionType.action_type_like);
            }

        } else if (id == R.id.feed_attach_comment_container) {
            // In this branch the comment tap opens the full moment page and reports no comment
            // action; otherwise the inline reply input opens and the action is reported.
            if (GameManager.isCFIP()) {
                FeedItemView.openMoment((Activity) getContext(), feedItem, contextWrapper, 1);
            } else {
                commentDialog.showReplyInput(feedItem.f_feedId);
                FeedBehaviorReporter.getInstance().report(contextWrapper.gameId, feedItem, AppActionType.action_type_comment);
            }

        } else if (id == R.id.feed_attach_forward_container) {
            CircleLabel l = null;
            // A circle label is parsed from the id list only when the feed has no circle text but
            // does have circle ids; the first parsed label is used.
            if (TextUtils.isEmpty(feedItem.f_feedCircles) && !TextUtils.isEmpty(feedItem.f_feedCleIds)) {
                ArrayList<CircleLabel> labels = CircleLabel.parseFromCircleIds(feedItem);
                if (labels != null && labels.size() > 0) l = labels.get(0);
            }
            // If the feed itself gave no label, the forwarded feed is tried under the same rule;
            // when neither gives one, l stays null and is passed as is.
            if (l == null && feedItem.forwardFeed != null &&
                    TextUtils.isEmpty(feedItem.forwardFeed.f_feedCircles) && !TextUtils.isEmpty(feedItem.forwardFeed.f_feedCleIds)) {
                ArrayList<CircleLabel> labels = CircleLabel.parseFromCircleIds(feedItem.forwardFeed);
                if (labels != null && labels.size() > 0) l = labels.get(0);
            }
            // The casts to Activity here and in the comment branch need the view to be created
            // with an Activity context.
            SubmitMomentActivity.startForwardMoment((Activity) context, getIconUrl(feedItem), getFeedName(feedItem), getFeedText(feedItem), feedItem.f_feedId, feedItem.f_feedCircles, l, 0);
            FeedBehaviorReporter.getInstance().report(contextWrapper.gameId, feedItem, AppActionType.action_type_foward);
        }
    }

    @Override
    public void onMessage(MsgId id, Object t) {
        switch (id) {
            case MSG_TEST :
                break;
            default:
                break;
        }
    }

    /**
     * 获取surface的缩略图
     */
    public String getIconUrl(FeedItem feed) {
        // Starts from f_icon and only replaces it for the types handled below, so any other type,
        // or a photo feed with no thumbnails, returns f_icon.
        String coverUrl = feed.f_icon;
        switch (feed.f_type) {
            case 2: /* 图片 */ {
                PhotoForm photoForm = ((PhotoForm)feed.contentForm);
                if (photoForm != null && photoForm.thumbnail != null && photoForm.thumbnail.size() > 0) {
                    coverUrl = photoForm.thumbnail.get(0);
                }
            }
            break;
            case 3: /* 视频 */
                coverUrl = ((VideoForm)feed.contentForm).thumbnail;
                break;
            case 6:
                coverUrl = ((com.tencent.gamehelper.ui.moment.model.ButtonForm)feed.contentForm).thumbnailUrl;
                break;
            // A forward feed takes the cover of the feed it forwards, found by calling this method
            // again on that feed.
            case 7: /* 转发 */ {
                if (feed.forwardFeed != null) {
                    coverUrl = getIconUrl(feed.forwardFeed);
                }
            }
            break;
        }
        return coverUrl;
    }

    /**
     * 获取title内容
     */
    public String getFeedName(FeedItem feed) {
        // For type 7 the title comes from the forwarded feed, so such a feed needs a non-null
        // forwardFeed.
        return 7 == feed.f_type ? feed.forwardFeed.f_name : feed.f_name;
    }

    /**
     *  获取content内容
     */
    public String getFeedText(FeedItem feed) {
        // Same rule as getFeedName: type 7 takes the forwarded feed's text.
        return 7 == feed.f_type ? feed.forwardFeed.f_text : feed.f_text;
    }
}
