/*
 * Renders the replies under one comment: a combined text of all replies, one ReplySonView row for
 * each non-null reply, and a "view all" entry when the server total is larger than the list. setup
 * must run before bindReplies, because setup builds the CommentOperator, SpanFactory and
 * CommentTextBuilder chain that binding and reply actions use. Taps on the combined text or on a
 * row's content go through openReply to CommentOperator.replyToComment. Taps on the more label
 * open ReplyActivity. Each row also handles its own avatar, nickname and menu taps.
 */
package com.tencent.gamehelper.ui.moment2.comment;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.guide.ResourceIds;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.moment.header.HeaderConverter;
import com.tencent.gamehelper.router.RouterMethods;
import com.tencent.gamehelper.ui.moment.CommentOperator;
import com.tencent.gamehelper.ui.moment.CommentTextBuilder;
import com.tencent.gamehelper.ui.moment.common.LongPressLinkMovementMethod;
import com.tencent.gamehelper.ui.moment.common.SpanFactory;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment2.ReplyActivity;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComNickNameGroup;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.List;

public class CommentReplyView extends CommentSectionView<CommentItem> implements View.OnClickListener {

    @BindView(ResourceIds.AppResources.IdRes.comment_container)
    ViewGroup mVgContainer;

    @BindView(ResourceIds.AppResources.IdRes.comment_content)
    TextView mTvComment;

    @BindView(ResourceIds.AppResources.IdRes.comment_more_container)
    ViewGroup mVgMoreContainer;

    @BindView(ResourceIds.AppResources.IdRes.comment_more)
    TextView mTvMore;

    @BindView(ResourceIds.AppResources.IdRes.comment_content_view)
    LinearLayout mTVCommentView;

    private CommentOperator mMomentHelper;
    private SpanFactory mContentHelper;
    private CommentTextBuilder mSpanBuilder;

    private CommentItem mComment;

    public CommentReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated into this view before ButterKnife.bind, because the binding looks
        // up each @BindView id among the inflated children.
        LayoutInflater.from(context).inflate(ResourceIds.AppResources.LayoutRes.feed_comment_reply_view, this, true);
        ButterKnife.bind(this);

        mTvMore.setOnClickListener(this);
        mTvComment.setOnClickListener(this);
    }

    /**
     * Each call replaces all three helpers, and they depend on each other in order: SpanFactory
     * needs the operator, and the text builder needs the span factory. It also stores the activity
     * and params that every later bind and click reads.
     */
    @Override
    public void setup(Activity activity, CommentContext params) {
        super.setup(activity, params);
        mMomentHelper = new CommentOperator(activity, mParams);
        mContentHelper = new SpanFactory(activity, mParams, mMomentHelper);
        mSpanBuilder = new CommentTextBuilder(activity, mContentHelper);
    }

    /**
     * The previous rows are cleared first, so calling this again for a recycled view never stacks
     * old rows. An empty reply list hides the whole view and clears the combined text.
     */
    public void bindReplies(CommentItem comment) {
        mComment = comment;
        List<CommentItem> replies = comment.replyList;

        mTVCommentView.removeAllViews();

        int childs = replies.size();
        if (childs > 0) {
            setVisibility(VISIBLE);
            // 回复总数不是数字时也显示"查看全部"
            boolean showMore = JsonUtil.isNumeric(comment.replyTotal) ? (JsonUtil.parseInt(
                    comment.replyTotal) > replies.size()) : true;
            SpannableStringBuilder span = mSpanBuilder.buildCommentsText(replies, false,
                    false);
            mTvComment.setText(span);

            // A new movement method is set on every bind, so clickable spans in the rebuilt text
            // keep receiving touches.
            mTvComment.setMovementMethod(new LongPressLinkMovementMethod());

            for (CommentItem item : replies) {
                // Null entries in replyList get no row, but they are still counted in
                // replies.size() for the showMore check above.
                if (item != null) {

                    ReplySonView replySonView = new ReplySonView(getContext());
                    // The action menu must be created before the row is bound, because the row's
                    // menu click calls actionHandler.show with no null check.
                    replySonView.initActionMenu(mActivity, mParams);
                    replySonView.bindReply(item, mParams, mActivity, mSpanBuilder);
                    mTVCommentView.addView(replySonView);
                    replySonView.setReplyClickListener(mReplyClickListener);
                }
            }
            if (showMore) {
                mVgMoreContainer.setVisibility(VISIBLE);
                // replyTotal is joined into the label exactly as received, so a non-numeric total
                // appears in the text as it is.
                mTvMore.setText("查看全部" + comment.replyTotal + "条回复");
            } else {
                mVgMoreContainer.setVisibility(GONE);
            }
        } else {
            setVisibility(GONE);
            mTvComment.setText("");
        }
    }

    /**
     * Clicks are ignored until bindReplies has set mComment. The more label opens the full reply
     * list, passing the comment id, the parent id, the current user and the raw total. A tap on
     * the combined text replies to the bound comment itself.
     */
    @Override
    public void onClick(View v) {
        if (mComment != null) {
            int id = v.getId();
            if (id == ResourceIds.AppResources.IdRes.comment_more) {
                ReplyActivity.startWithTotal(mActivity, mComment.commentId, mParams.parentCommentId,
                        mParams.currentUserId, mComment.replyTotal);
            } else if (id == ResourceIds.AppResources.IdRes.comment_content) {
                openReply(mComment);
            }
        }
    }

    /**
     * Null replies are ignored. This uses mMomentHelper, so it only works after setup.
     */
    public void openReply(CommentItem comment) {
        if (comment != null) {
            mMomentHelper.replyToComment(mParams.parentCommentId, comment);
        }
    }

    /**
     * Forwards a tap on one row's content to openReply with that row's own reply item, so the
     * reply targets that reply and not the outer comment.
     */
    private ReplyClickListener mReplyClickListener = new ReplyClickListener() {
        @Override
        public void onReplyClick(CommentItem replyItem) {
            openReply(replyItem);
        }
    };

    private interface ReplyClickListener {
        void onReplyClick(CommentItem reply);
    }

    /**
     * One row for a single reply: avatar, nickname group, summary text and an attach view showing
     * the time. The row keeps its bound reply in comment so that its three click listeners can act
     * on it.
     */
    private static class ReplySonView extends LinearLayout {
        public CircleImageView avatarView;
        private TextView contentView;
        public CommentAttachView attachView;
        private ComNickNameGroup nickNameGroup;
        private ReplyClickListener replyClickListener;

        public ReplySonView(Context context) {
            this(context, null);
        }

        public ReplySonView(Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public ReplySonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initView(context);
        }

        private CommentItem comment;

        private CommentActionMenu actionHandler;

        /**
         * The attach view's own comment text is hidden and the time's left margin is set to zero,
         * because the row shows the reply text in contentView. The left padding adds the avatar
         * shift dimension to whatever padding the layout already gives.
         */
        private void initView(Context context) {
            View view = LayoutInflater.from(context).inflate(
                    ResourceIds.AppResources.LayoutRes.feed_comment_reply_son_view, this, true);

            avatarView = (CircleImageView) view.findViewById(ResourceIds.AppResources.IdRes.reply_icon);
            contentView = (TextView) view.findViewById(ResourceIds.AppResources.IdRes.reply_content);
            attachView = (CommentAttachView) view.findViewById(ResourceIds.AppResources.IdRes.comment_reply_attach);
            attachView.mTvComment.setVisibility(GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) attachView.mTvTime.getLayoutParams();
            layoutParams.leftMargin = 0;
            attachView.mTvTime.setLayoutParams(layoutParams);
            nickNameGroup = (ComNickNameGroup) view.findViewById(ResourceIds.AppResources.IdRes.comment_title_group_name);
            nickNameGroup.setOnClickListener(userClickListener);
            avatarView.setOnClickListener(userClickListener);
            contentView.setOnClickListener(contentClickListener);
            nickNameGroup.setNickNameTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
            view.findViewById(ResourceIds.AppResources.IdRes.comment_title_group_menu)
                    .setOnClickListener(menuClickListener);

            int shiftMl = context.getResources().getDimensionPixelOffset(ResourceIds.AppResources.DimenRes.feed_avatar_shift_ml);
            setPadding(shiftMl + getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        }

        private void initActionMenu(Activity activity, CommentContext mParams) {
            actionHandler = new CommentActionMenu(activity, mParams);
        }

        public void setReplyClickListener(ReplyClickListener replyClickListener) {
            this.replyClickListener = replyClickListener;
        }

        /**
         * attachView.setup runs before the null check, so the attach view is configured even for a
         * null reply.
         */
        public void bindReply(CommentItem comment, CommentContext context, Activity activity, CommentTextBuilder spanBuilder) {
            attachView.setup(activity, context);

            if (comment != null) {
                if (comment.user != null) {
                    ImageRequests.loadImage(comment.user.avatar,avatarView);
                }
                SpannableStringBuilder span = spanBuilder.buildReplySummary(comment);
                contentView.setText(span);
                attachView.bindData(comment);
                // Set to GONE again after bindData, so the attach view's comment text stays hidden
                // after every bind.
                attachView.mTvComment.setVisibility(GONE);
                CommonHeaderItem item = HeaderConverter.toHeaderItem(comment.user, comment.gameId);
                nickNameGroup.bindItem(getContext(), item);
            }

            this.comment = comment;

            // Newly published replies get a fixed highlight color. The other branch sets the
            // background back to transparent.
            if (comment.isNewPublish) {//新发布的回复高亮显示
                setBackgroundColor(0xfffffbf4);
            } else {
                setBackgroundResource(ResourceIds.AppResources.ColorIds.transparent);
            }

        }

        private OnClickListener contentClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (replyClickListener != null) {
                    replyClickListener.onReplyClick(comment);
                }
            }
        };

        private OnClickListener userClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a current role, outside gather-game mode, the user only gets a toast.
                // Otherwise a user with no positive userId is opened by role, and any other user
                // opens the home page by userId and roleId.
                if (comment != null && comment.user != null) {
                    Role role = AccountMgr.getInstance()
                            .getCurrentRole();
                    if (!GameManager.isGatherGame() && role == null) {
                        TGTToast.showToast(getContext(),
                                ResourceIds.AppResources.StringIds.bind_game_role_notice,
                                Toast.LENGTH_SHORT);
                    } else {
                        if (comment.user.userId <= 0) {
                            //没有用户id时按角色打开
                            RouterMethods.HomePageRouter.startRoleAttrActivity(getContext(),
                                    comment.user.roleId,
                                    comment.user.userId > 0 ? comment.user.userId : 0,
                                    comment.user.nickname,
                                    comment.user.avatar, comment.user.roleId + "");

                        } else {
                            RouterMethods.HomePageRouter.startHomePage(getContext(), comment.user.userId, comment.user.roleId, "");
                        }
                    }
                }
            }
        };

        /**
         * 评论的操作菜单
         */
        private OnClickListener menuClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                actionHandler.show(comment);
            }
        };
    }
}
