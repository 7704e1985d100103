/*
 * Draws the body of one message row from fields that MessageAdapter.parseList fills in: the reply
 * line depends on the message's own f_type, the summary comes from the moment's content form or
 * text, and the thumbnail path depends on the moment type. MessageItemView.initViews calls
 * initImageOptions once, and setMessage then calls bindFeed on each bind.
 */
package com.tencent.gamehelper.ui.moment.message;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.bible.vangogh.ImageOptions;
import com.tencent.gamehelper.guide.AppResources;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.FeedMsg;
import com.tencent.gamehelper.ui.chat.emoji.EmojiSpanHelper;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.feed.FeedContentFactory;
import com.tencent.gamehelper.ui.moment.model.VideoForm;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.moment.msgcenter.MessageDispatcher;
import com.tencent.gamehelper.ui.moment.msgcenter.MessageListener;
import com.tencent.gamehelper.ui.moment.section.SectionView;
import com.tencent.wegame.common.imageloader.ImageRequests;

/**
 * Section view for one message: a reply line, the moment's summary text, and a thumbnail with a
 * video tag for video moments. onMessage and initMsgCenter do nothing.
 */
public class MessageContentView extends SectionView<FeedMsg> implements MessageListener {

    /**
     * Kept for string and dimension lookups in bindFeed.
     */
    private Context context;

    @BindView(AppResources.IdRes.textview_inner)
    TextView mTvReply;
    @BindView(AppResources.IdRes.thumbnail)
    ImageView mIvThumbnail;
    @BindView(AppResources.IdRes.summary)
    TextView mTvSummary;
    @BindView(AppResources.IdRes.video_tag)
    View mVideoTag;

    private ImageOptions imageOptions;

    public MessageContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(AppResources.LayoutRes.message_content_view, this, true);
        ButterKnife.bind(this);
    }

    @Override
    public void onMessage(MsgId msgId, Object arg) {

    }

    /**
     * Must run before bindFeed, because every thumbnail load passes imageOptions and so gets
     * the def_link default image. The arguments are not read.
     */
    public void initImageOptions(Activity activity, MessageDispatcher msgCenterState, ContextWrapper contextWrapper) {
        imageOptions = new ImageOptions().setDefaultImage(AppResources.DrawableRes2.def_link);

    }

    @Override
    public void bindFeed(FeedMsg baseFeed) {
        // A null message leaves the view as it was.
        if(baseFeed == null){
            return;
        }
        // textview_outer is hidden on every bind; the reply text goes into mTvReply, which is
        // textview_inner.
        final View view = findViewById(AppResources.IdRes.textview_outer);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        // f_type 1 shows an icon and a formatted line with f_name. Types 2, 3 and 4 show an
        // optional reply prefix followed by rich text. Any other value leaves mTvReply untouched.
        if (baseFeed.f_type == 1) {
            Drawable drawable;
            if(GameManager.isCFIP()){
                drawable = ContextCompat.getDrawable(getContext(), AppResources.DrawableRes2.skin_feed_like_on);
            }else {
                drawable = ContextCompat.getDrawable(getContext(), AppResources.DrawableRes2.comment_good_check);
            }
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvReply.setCompoundDrawables(drawable, null, null, null);
            mTvReply.setText(context.getString(AppResources.StringIds.comment_good_check, baseFeed.f_name));
        } else if (baseFeed.f_type == 2 || baseFeed.f_type == 3 || baseFeed.f_type == 4) {
            mTvReply.setCompoundDrawables(null, null, null, null);
            // append adds to the existing text, so the line is cleared first, or a recycled row
            // would pile up old text.
            mTvReply.setText("");
            // Both emoji sides use feed_emoji_size, so emoji are drawn square.
            int emojiWidth = (int) context.getResources().getDimension(AppResources.DimenRes.feed_emoji_size);
            int emojiHeight = (int) context.getResources().getDimension(AppResources.DimenRes.feed_emoji_size);
            CharSequence builderRichText = EmojiSpanHelper.buildRichText(baseFeed.f_text, baseFeed.f_links, emojiWidth, emojiHeight);
            // The reply prefix naming f_name is shown only when f_replyRoleId is positive.
            if(baseFeed.f_replyRoleId>0){
                mTvReply.append(context.getString(AppResources.StringIds.comment_reply, baseFeed.f_name));
            }
            // A null rich text is swapped for an empty string before it is appended.
            if (builderRichText == null) {
                builderRichText = "";
            }
            mTvReply.append(builderRichText);
        }

        // The moment text is used only when the content form yields empty text.
        CharSequence seq = FeedContentFactory.extractText(baseFeed.contentForm);
        if(TextUtils.isEmpty(seq)){
            seq = baseFeed.f_momentText;
        }
        mTvSummary.setText(seq);
        // type is the moment type copied in by MessageAdapter.parseList; 3 and 5 take the video
        // branch.
        if(baseFeed.type == 3 || baseFeed.type == 5){
            // 视频
            VideoForm videoForm = baseFeed.contentForm instanceof VideoForm
                    ? (VideoForm) baseFeed.contentForm : new VideoForm();
            // A contentForm that is not a VideoForm is replaced by a new VideoForm, so the load
            // still runs with imageOptions.
            ImageRequests.loadImageWithOptions(videoForm.thumbnail, mIvThumbnail, imageOptions);
            mVideoTag.setVisibility(View.VISIBLE);
        }else {
            ImageRequests.loadImageWithOptions(baseFeed.f_thumbnail, mIvThumbnail, imageOptions);
            // Other moments load the thumbnail parsed from f_content, and the video tag is hidden.
            mVideoTag.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initMsgCenter(MessageDispatcher msgCenterState) {

    }

}
