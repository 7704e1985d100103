/*
 * Footer row under a comment that shows the comment's time and like state, and routes taps on the
 * reply label and the like area. setup must run before bindData and onClick, because it creates
 * the CommentOperator used for replies. In mode 3, setup also hides the like, reply and praise
 * views, and bindData then leaves them unbound.
 */
package com.tencent.gamehelper.ui.moment2.comment;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.gamehelper.base.resource.R;
import com.tencent.gamehelper.ui.moment.CommentOperator;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment.section.PraiseImageView;
import com.tencent.gamehelper.view.TGTToast;

public class CommentAttachView extends CommentSectionView<CommentItem> implements View.OnClickListener {
    @BindView(R.id.comment_attach_time) protected TextView mTvTime;
    @BindView(R.id.comment_attach_like) protected TextView mTvLike;
    @BindView(R.id.comment_attach_comment) protected TextView mTvComment;
    @BindView(R.id.praiseImageView) protected PraiseImageView mPraiseImagView;
    @BindView(R.id.activity_feed_attach_like_layout) protected View likeViewLayout;

    /**
     * Last item passed to bindData; onClick reads its user and passes it on, so a comment must be
     * bound before any tap.
     */
    private CommentItem commentItem;
    private CommentOperator actionHelper;

    public CommentAttachView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.feed_comment_attach_view, this, true);
        ButterKnife.bind(this);

        mTvComment.setOnClickListener(this);
        likeViewLayout.setOnClickListener(this);
    }

    @Override
    public void setup(Activity activity, CommentContext config) {
        super.setup(activity, config);
        this.actionHelper = new CommentOperator(activity, mParams);

        if (mParams.mode == 3) {
            likeViewLayout.setVisibility(GONE);
            mTvComment.setVisibility(GONE);
            mPraiseImagView.setVisibility(GONE);
        }
    }

    public void bindData(CommentItem item) {
        commentItem = item;
        mTvTime.setText(commentItem.timeDesc);
        // Outside mode 3 the count, heart and count color are refreshed on each bind; an isLike of
        // 1 means liked, and any other value gets the c4 color.
        if (mParams.mode != 3) {
            mTvLike.setText(commentItem.likeTotal);
            mPraiseImagView.setLiked(commentItem.isLike == 1);
            if(commentItem.isLike == 1) {
                mTvLike.setTextColor(getResources().getColor(R.color.feed_like_count_color));
            } else {
                mTvLike.setTextColor(getResources().getColor(R.color.c4));
            }

            // The reply label is hidden on every bind here, so after bindData it is gone in every
            // mode.
            mTvComment.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // clicks are only handled when a parent comment is set
        if (mParams.parentCommentId == 0) {
            return;
        }
        int id = v.getId();
        if (id == R.id.comment_attach_comment) {
            // A tap on one's own comment gets a toast refusing the reply; anyone else's comment
            // opens a reply under parentCommentId.
            if(mParams.userInfo.userId != commentItem.user.userId){
                actionHelper.replyToComment(mParams.parentCommentId, commentItem);
            }else{
                TGTToast.showToast("暂不支持回复自己");
            }
        } else if (id == R.id.activity_feed_attach_like_layout) {
            // A tap on the like area goes to the params listener's onCommentReport with the parent
            // id and this item; no like state changes locally.
            mParams.listener.onCommentReport(mParams.parentCommentId,commentItem);
        }

    }
}
