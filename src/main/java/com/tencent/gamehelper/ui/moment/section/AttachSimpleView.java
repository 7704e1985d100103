/*
 * Renders a feed item's footer row of time, relation, like, forward and comment counts, and turns
 * taps into like, reply and forward actions. bind sets up the message center, CommentContext and
 * CommentOperator. bindFeed's flag chooses which counts refresh. Forwarding takes a cover URL,
 * name, text and an optional circle label from the item, or for type 7 from its forwardFeed,
 * before opening SubmitMomentActivity.
 */
package com.tencent.gamehelper.ui.moment.section;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.bible.skin.SkinResources;
import com.tencent.gamehelper.guide.ResourceIds.AppResources;
import com.tencent.gamehelper.app.res.R;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.CommentOperator;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.SubmitMomentActivity;
import com.tencent.gamehelper.ui.moment.model.CircleLabel;
import com.tencent.gamehelper.ui.moment.model.ButtonForm;
import com.tencent.gamehelper.ui.moment.model.PhotoForm;
import com.tencent.gamehelper.ui.moment.model.VideoForm;
import com.tencent.gamehelper.ui.moment.msgcenter.MessageCenter;
import com.tencent.gamehelper.ui.moment.msgcenter.MessageDispatcher;
import com.tencent.gamehelper.ui.moment.msgcenter.MessageListener;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.moment2.comment.CommentContext;

import java.util.ArrayList;

public class AttachSimpleView extends SectionView<FeedItem> implements View.OnClickListener, MessageListener{

    @BindView(AppResources.IdRes.feed_attach_time)
    TextView mTvTime;

    @BindView(AppResources.IdRes.feed_attach_relation)
    TextView mTvRelation;

    @BindView(AppResources.IdRes.feed_attach_like)
    TextView mTvLike;

    @BindView(AppResources.IdRes.feed_attach_forward)
    TextView mTvForward;

    @BindView(AppResources.IdRes.feed_attach_comment)
    TextView mTvComment;

    private MessageCenter messageCenter;

    private FeedItem feedItem;

    private Context context;

    private ContextWrapper contextWrapper;

    private CommentContext commentContext;

    private CommentOperator commentSheet;

    public AttachSimpleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Kept because onClick casts it to Activity for the forward screen and the CommentOperator
        // is built from it.
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.feed_attach_simple_view, this, true);
        ButterKnife.bind(this);

        mTvLike.setOnClickListener(this);
        mTvComment.setOnClickListener(this);
        mTvForward.setOnClickListener(this);
    }

    /**
     * Must run before bindFeed() and onClick(), which dereference commentContext, commentSheet and
     * contextWrapper created here.
     */
    public void bind(Activity activity, MessageDispatcher dispatcher, ContextWrapper contextWrapper) {
        initMsgCenter(dispatcher);
        this.activity = activity;
        this.contextWrapper = contextWrapper;
        commentContext = new CommentContext();
        commentContext.listener = contextWrapper.commentListener;
        commentSheet = new CommentOperator(context, commentContext);
    }

    @Override
    protected void initMsgCenter(MessageDispatcher source) {
        this.dispatcher = source;
        messageCenter = new MessageCenter(dispatcher);
        // Only MSG_TEST is registered, and onMessage takes no action for it.
        messageCenter.register(MsgId.MSG_TEST, this);
    }

    @Override
    public void bindFeed(FeedItem feedItem) {
        // The one-argument form refreshes everything by passing flag 1.
        bindFeed(feedItem, 1);
    }

    @Override
    public void bindFeed(FeedItem feedItem, int flag) {
        this.feedItem = feedItem;
        // The ids let the reply sheet opened from the comment button target this feed.
        commentContext.setIds(feedItem.f_feedId, feedItem.f_userId);
        mTvTime.setText(feedItem.f_timeDesc);
        mTvRelation.setText(feedItem.f_relDesc);
        // Flag 1 refreshes both groups, 2 only likes and forwards, 3 only comments; any other
        // value updates just time and relation.
        if (flag == 1 || flag == 2) {
            bindLikeInfo(feedItem);
        }
        if (flag == 1 || flag == 3) {
            bindCommentInfo(feedItem);
        }
    }

    private void bindLikeInfo(FeedItem feedItem) {
        mTvLike.setText(feedItem.f_likeTotal);
        mTvForward.setText(feedItem.f_forwardTotal);
        // f_isLike 0 picks the unliked icon and any other value the liked one; SkinResources
        // supplies the drawable for the current skin.
        int iconId = (feedItem.f_isLike == 0 ? R.drawable.skin_feed_like : R.drawable.skin_feed_like_on);
        Drawable drawable = SkinResources.getDrawable(getContext(), iconId);
        mTvLike.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
    }

    private void bindCommentInfo(FeedItem feedItem) {
        mTvComment.setText(feedItem.f_commentTotal);
    }

    void playLikeAnimation(final FeedItem feedItem) {
        // The animation view is optional; without it in the layout, or when f_isLike is not 0 at
        // call time, nothing plays.
        final ImageView img = (ImageView) findViewById(R.id.feed_attach_like_ani);
        if (img != null) {
            if (feedItem.f_isLike == 0) {
                Drawable drawable = img.getDrawable();
                img.setVisibility(VISIBLE);
                if (drawable instanceof AnimationDrawable) {
                    AnimationDrawable ani = (AnimationDrawable) drawable;
                    ani.start();
                    int duration = 0;
                    // The hide delay is the sum of all frame durations plus 50 ms, e.g. 10 frames
                    // of 40 ms hide the image after 450 ms.
                    for (int i = 0; i < ani.getNumberOfFrames(); i++) {
                        int d = ani.getDuration(i);
                        duration += d;
                    }

                    // new Handler() uses the calling thread's looper, which is the UI thread when
                    // called from onClick.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            img.setVisibility(INVISIBLE);
                        }
                    }, duration + 50);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.feed_attach_like) {
            // The like goes to the adapter listener first; the animation then reads f_isLike as it
            // stands afterwards.
            contextWrapper.adapterListener.onLikeClick(feedItem);
            playLikeAnimation(feedItem);
        } else if (id == R.id.feed_attach_comment) {
            commentSheet.showReplyInput(feedItem.f_feedId);
        } else if (id == R.id.feed_attach_forward) {
            CircleLabel label = null;
            // A label is parsed only when the feed has circle ids but no f_feedCircles string, and
            // the first parsed label is used.
            if (TextUtils.isEmpty(feedItem.f_feedCircles) && !TextUtils.isEmpty(feedItem.f_feedCleIds)) {
                ArrayList<CircleLabel> labels = CircleLabel.parseFromCircleIds(feedItem);
                if (labels != null && labels.size() > 0) {
                    label = labels.get(0);
                }
            }
            // Falls back to the forwarded feed under the same condition when the outer feed gave
            // no label.
            if (label == null && feedItem.forwardFeed != null &&
                    TextUtils.isEmpty(feedItem.forwardFeed.f_feedCircles) && !TextUtils.isEmpty(feedItem.forwardFeed.f_feedCleIds)) {
                ArrayList<CircleLabel> labels = CircleLabel.parseFromCircleIds(feedItem.forwardFeed);
                if (labels != null && labels.size() > 0) {
                    label = labels.get(0);
                }
            }
            // The cast requires this view to have been inflated with an Activity context.
            SubmitMomentActivity.startForwardMoment((Activity) context,
                    getCoverUrl(feedItem),
                    getFeedName(feedItem), getFeedText(feedItem), feedItem.f_feedId, feedItem.f_feedCircles, label, 0);

        }
    }

    @Override
    public void onMessage(MsgId id, Object data) {
        switch (id) {
            case MSG_TEST:
                break;
        }
    }

    public static String getCoverUrl(FeedItem feed) {
        String url = feed.f_icon;
        // Defaults to f_icon. Type 2 uses the first photo thumbnail if there is one, 3 the video
        // thumbnail, 6 the button form's thumbnail, and 7 recurses into forwardFeed when present.
        // Each cast expects contentForm to match the type.
        switch (feed.f_type) {
            case 2: {
                PhotoForm photoForm = (PhotoForm) feed.contentForm;
                if (photoForm.thumbnail != null && photoForm.thumbnail.size() > 0) {
                    url = photoForm.thumbnail.get(0);
                }
                break;
            }
            case 3: {
                VideoForm videoForm = (VideoForm) feed.contentForm;
                url = videoForm.thumbnail;
                break;
            }
            case 6:
                ButtonForm coverForm = (ButtonForm) feed.contentForm;
                url = coverForm.thumbnailUrl;
                break;
            case 7: {
                if (feed.forwardFeed != null) {
                    url = getCoverUrl(feed.forwardFeed);
                }
                break;
            }
            default:
                break;
        }
        return url;
    }

    public static String getFeedName(FeedItem feedItem) {
        // For type 7 forwardFeed must be non-null here, since it is read without a check.
        return (7 == feedItem.f_type)
                ? feedItem.forwardFeed.f_name
                : feedItem.f_name;
    }

    public static String getFeedText(FeedItem feedItem) {
        return (7 == feedItem.f_type)
                ? feedItem.forwardFeed.f_text
                : feedItem.f_text;
    }
}
