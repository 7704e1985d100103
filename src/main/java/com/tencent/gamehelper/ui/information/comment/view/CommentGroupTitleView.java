/*
 * Header row of a comment: it binds the avatar and name through CommonLeftView, an optional
 * support badge tinted with the comment's color, and a like counter. A like click first updates
 * the comment in place, never letting the count drop below zero. It then asks the data source to
 * toggle the like, redraws the counter, and reports an event whose id depends on the new state.
 * When the data source answers through commentCallback, the returned comment replaces the current
 * one and the whole row is rebound. bindParams must come before a like click, since onClick reads
 * params.
 */
package com.tencent.gamehelper.ui.information.comment.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.entity.CommentHeaderBuilder;
import com.tencent.gamehelper.info.res.InfoResources;
import com.tencent.gamehelper.info.router.InfoRouter;
import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.ui.information.comment.CommentActionCallback;
import com.tencent.gamehelper.ui.information.comment.CommentParams;
import com.tencent.gamehelper.view.commonheader.CommonLeftView;
import com.tencent.skin.SkinThemeManager;

/**
 * 顶部头像和名字的布局
 *
 */
public class CommentGroupTitleView extends CommentBaseView<Comment> implements View.OnClickListener {

    @BindView(com.tencent.gamehelper.info.res.InfoResources.ViewIds.common_header_view)
    CommonLeftView commonHeaderView;

    @BindView(com.tencent.gamehelper.info.res.InfoResources.ViewIds.comment_likes)
    TextView mTvLikes;

    @BindView(com.tencent.gamehelper.info.res.InfoResources.ViewIds.support_team)
    TextView mSupport;

    private CommentParams params;
    private Comment comment;
    /**
     * Null results are ignored, so the locally toggled state stays as it is.
     */
    private CommentActionCallback commentCallback = new CommentActionCallback() {
        @Override
        public void onCommentChanged(Comment comment) {
            if (null != comment) {
                CommentGroupTitleView.this.comment = comment;
                bindComment(comment);
            }
        }
    };
    private Context context;

    public CommentGroupTitleView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CommentGroupTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(InfoResources.LayoutIds.comment_title_view, this, true);
        ButterKnife.bind(this);

    }

    @Override
    void bindParams(CommentParams params) {
        this.params = params;
    }

    public void bindComment(Comment comment) {
        this.comment = comment;
        CommonHeaderItem commonHeaderItem = CommentHeaderBuilder.fromComment(comment);
        commonHeaderView.bindItem(context, commonHeaderItem);
        if (!TextUtils.isEmpty(comment.f_support)) {
            mSupport.setVisibility(VISIBLE);
            // The background must be a GradientDrawable for this cast; its outline is redrawn 1
            // pixel wide in f_supportColor to match the badge text.
            GradientDrawable myGrad = (GradientDrawable) mSupport.getBackground();
            if (myGrad != null) {
                myGrad.setStroke(1, comment.f_supportColor);
                mSupport.setBackgroundDrawable(myGrad);
            }
            mSupport.setTextColor(comment.f_supportColor);
            mSupport.setText(comment.f_support);
        } else {
            mSupport.setVisibility(GONE);
        }
        mTvLikes.setOnClickListener(this);

        StringBuilder sbDetail = new StringBuilder();
        if(!TextUtils.isEmpty(comment.f_roleName))
            sbDetail.append(comment.f_roleName).append(" ");
        if(!TextUtils.isEmpty(comment.f_areaName))
            sbDetail.append(comment.f_areaName).append(" ");
        if(!TextUtils.isEmpty(comment.f_serverName))
            sbDetail.append(comment.f_serverName).append(" ");
        sbDetail.append(comment.f_roleJob);
        refreshLikes();
    }

    private void refreshLikes() {
        mTvLikes.setText("" + comment.f_goodAmount + "");
        // The like icon is a theme attribute that SkinThemeManager resolves to a concrete drawable
        // id, so it follows the active skin.
        int resID = comment.f_isGood ? InfoResources.AttrIds.SkinTheme_feed_like_on : InfoResources.AttrIds.SkinTheme_feed_like;
        resID = SkinThemeManager.getInstance().resolveResourceId(resID, context);
        Drawable drawable = ContextCompat.getDrawable(getContext(), resID);
        mTvLikes.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == InfoResources.ViewIds.avatar || vId == InfoResources.ViewIds.nickname) {
            if (params.commentHandler != null) {
                params.commentHandler.onNameClick(comment);
            }
        } else if (vId == InfoResources.ViewIds.comment_likes) {
            if (params.commentHandler != null) {
                // Example: a liked comment with 5 likes becomes unliked with 4, and an unliked one
                // with 5 becomes liked with 6. A liked comment at 0 would drop to -1, which is
                // clamped to 0.
                int num = comment.f_isGood ? -1 : 1;
                comment.f_goodAmount += num;
                if(comment.f_goodAmount < 0)
                {
                    comment.f_goodAmount = 0;
                }
                comment.f_isGood = !comment.f_isGood;
                // The data source receives the already-flipped comment, so f_isGood here is the
                // state being requested.
                params.commentHandler.toggleLike(comment, commentCallback);
                refreshLikes();
                // The event id is chosen from the state after the flip.
                InfoRouter.reportInfoEvent(comment.f_isGood ? "22615" : "22616", params.infoId, null);
            }
        }
    }

}
