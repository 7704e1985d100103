/*
 * Header section of a message row: time, avatar, nickname and, for comment-type messages, a reply
 * button. bindFeed fills these from a FeedMsg and keeps that message so the reply button can open
 * the moment in reply mode, passing the message along in the intent. bindContext and initMsgCenter
 * do nothing, though MessageItemView.initViews calls bindContext.
 */
package com.tencent.gamehelper.ui.moment.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.guide.AppResources;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.FeedMsg;
import com.tencent.gamehelper.moment.header.HeaderConverter;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.common.LabelSpan;
import com.tencent.gamehelper.ui.moment.common.SpanPair;
import com.tencent.gamehelper.ui.moment.msgcenter.MessageDispatcher;
import com.tencent.gamehelper.ui.moment.section.SectionView;
import com.tencent.gamehelper.ui.moment2.SingleMomentActivity;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComNickNameGroup;

public class MessageSimpleTitleView extends SectionView<FeedMsg> {
    @BindView(AppResources.IdRes.message_title_time)
    TextView mTvTime;
    @BindView(AppResources.IdRes.message_title_reply)
    TextView mTvReply;

    @BindView(AppResources.IdRes.message_title_avatar_layout)
    ComAvatarViewGroup mIvAvatar;
    @BindView(AppResources.IdRes.message_title_name_layout)
    ComNickNameGroup mNickNameGroup;

    /**
     * The last bound message, read by replyClickListener at click time, so a recycled row opens
     * the message it currently shows.
     */
    private FeedMsg feedMsg;

    public MessageSimpleTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(AppResources.LayoutRes.message_title_view, this, true);
        ButterKnife.bind(this);

        // Builds a SpanPair whose first span is a LabelSpan drawn in c2 with white text and the
        // crown_normal icon; its second span is null. Sizes go through dp2px, and the text size is
        // read from the t7 dimension.
        transformPipeline = new SpanPair();
        LabelSpan.Style shouxiLabelStyle = new LabelSpan.Style()
                .setTextColor(ContextCompat.getColor(context, AppResources.ColorIds.white))
                .setBackgroundColor(ContextCompat.getColor(context, AppResources.ColorIds.c2))
                .setBorderColor(ContextCompat.getColor(context, AppResources.ColorIds.c2))
                .setCornerRadius(6)
                .setMarginStart(0)
                .setPadding(DisplayUtil.dp2px(context, 2.0F))
                .setTextSize(context.getResources().getDimensionPixelSize(AppResources.DimenRes.t7))
                .setIcon(BitmapFactory.decodeResource(context.getResources(), AppResources.DrawableRes2.crown_normal))
                .setIconSpacing(DisplayUtil.dp2px(context, 2.0F))
                .setVerticalOffset(DisplayUtil.dp2px(context, 1.0F));
        transformPipeline.setSpans(new LabelSpan(shouxiLabelStyle), null);
    }

    private SpanPair transformPipeline;

    @Override
    protected void initMsgCenter(MessageDispatcher msgCenterState) {

    }

    public void bindContext(Activity activity, MessageDispatcher msgCenterState, ContextWrapper contextWrapper) {
    }

    @Override
    public void bindFeed(FeedMsg baseFeed) {
        feedMsg = baseFeed;
        // f_type 1 hides the reply button, and 2, 3 and 4 show it; other values leave its
        // visibility as the last bind set it.
        if(baseFeed.f_type == 1){
            mTvReply.setVisibility(GONE);
        }else if(baseFeed.f_type == 2 || baseFeed.f_type == 3 || baseFeed.f_type == 4){
            mTvReply.setVisibility(VISIBLE);
            mTvReply.setOnClickListener(replyClickListener);
            // The c2_cf color is applied only when GameManager.isCFIP() is true; otherwise this
            // code does not touch the text color.
            if(GameManager.isCFIP()){
                mTvReply.setTextColor(getResources().getColor(AppResources.ColorIds.c2_cf));
            }
        }
        mTvTime.setText(baseFeed.f_timeDesc);
        // HeaderConverter.toHeaderItem runs once for the avatar and again for the nickname, and
        // each gets its own result.
        mIvAvatar.bindItem(getContext(), HeaderConverter.toHeaderItem(baseFeed));
        mNickNameGroup.bindItem(getContext(), HeaderConverter.toHeaderItem(baseFeed));
        // The nickname size is set to 16dip on every bind.
        mNickNameGroup.setNickNameTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
    }

    private OnClickListener replyClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The listener is attached only to message_title_reply, and this id check keeps any
            // other view from launching.
            if (id == AppResources.IdRes.message_title_reply) {
                Context context = getContext();
                Intent intent = new Intent();
                intent.putExtra("friendGameId", feedMsg.f_gameId);
                intent.putExtra("feedId", feedMsg.f_feedId);
                intent.putExtra("reply", true);
                // The whole message travels as a JSON string next to the game id, the feed id and
                // the reply flag.
                intent.putExtra("feedMsg", FeedMsg.toJSON(feedMsg).toString());
                SingleMomentActivity.launch(context, intent);
            }
        }
    };
}
