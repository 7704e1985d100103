/*
 * Renders an article feed card, either directly or, for feed type 7, as a forward whose own text
 * sits above a framed copy of the forwarded article. The constructors inflate the layout and bind
 * the views. setup must then run before bindFeed, because it creates the CommentContext,
 * SpanFactory and TopicTextBuilder that bindFeed uses. bindFeed fills the title, header text,
 * cover image and summary from an ArticleContentForm, then rebuilds the block rows through a
 * FeedItemBinder. onScroll later tells each ArticlePhotoView row whether it overlaps the screen,
 * and onClick opens the full moment.
 */
package com.tencent.gamehelper.ui.moment.section;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.bible.vangogh.ImageOptions;
import com.tencent.common.log.TLog;
import com.tencent.common.util.DisplayUtil;
import com.tencent.common.util.ScreenUtil;
import com.tencent.gamehelper.guide.AppResources;
import com.tencent.gamehelper.guide.GuideStatReporter;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.TopicTextBuilder;
import com.tencent.gamehelper.ui.moment.common.LongPressLinkMovementMethod;
import com.tencent.gamehelper.ui.moment.common.SpanFactory;
import com.tencent.gamehelper.ui.moment.model.ArticleBlock;
import com.tencent.gamehelper.ui.moment.model.ArticleContentForm;
import com.tencent.gamehelper.ui.moment.model.FeedListItem;
import com.tencent.gamehelper.ui.moment.model.TextForm;
import com.tencent.gamehelper.ui.moment.msgcenter.MessageCenter;
import com.tencent.gamehelper.ui.moment.msgcenter.MessageDispatcher;
import com.tencent.gamehelper.ui.moment.msgcenter.MessageListener;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.moment2.SingleMomentActivity;
import com.tencent.gamehelper.ui.moment2.comment.CommentContext;
import com.tencent.gamehelper.ui.moment2.feed.FeedItemBinder;
import com.tencent.gamehelper.ui.moment2.section.AbsContentView;
import com.tencent.gamehelper.ui.moment2.section.ArticlePhotoView;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;
import java.util.List;

public class ContentArticleView2 extends AbsContentView implements View.OnClickListener, MessageListener {

    /**
     * Frame around the article body; it is also stored in the inherited contentLayout field, and
     * for forwarded feeds it gets a border, 4dp padding and a click listener.
     */
    @BindView(AppResources.IdRes.inner_bkg)
    ViewGroup mInnerBkg;
    @BindView(AppResources.IdRes.textview_outer)
    TextView mTvOuter;
    @BindView(AppResources.IdRes.textview_inner)
    TextView mTvInner;
    @BindView(AppResources.IdRes.article_image)
    ImageView mImage;
    @BindView(AppResources.IdRes.title)
    TextView mTitle;
    @BindView(AppResources.IdRes.feed_summary)
    TextView mSummary;
    /**
     * Bound to the forwarded feed for type 7 and hidden for every other type.
     */
    @BindView(AppResources.IdRes.forward_circle_view)
    CiecleLabelSimpView mCircleLabel;
    /**
     * Holds one child per kept article block; bindFeed empties and refills it, and onScroll scans
     * it.
     */
    @BindView(AppResources.IdRes.content_list)
    LinearLayout mContentLayout;
    /**
     * setup makes this visible only when sourceType is not 3.
     */
    @BindView(AppResources.IdRes.detail_arrow)
    ImageView mArrow;

    /**
     * Created in setup and given the current feed's ids on each bindFeed, so setup must run first.
     */
    private CommentContext commentBridge;
    private SpanFactory spanFactory;
    private TopicTextBuilder contentHelper;
    private ImageOptions imageOptions;

    private FeedItem feedItem;
    /**
     * Both lists are rebuilt by collectContentItems on each bind; contentItems drives the child
     * rows, and quoteItems keeps the subset whose block type is 2.
     */
    private List<FeedListItem> contentItems = new ArrayList<FeedListItem>();
    private List<FeedListItem> quoteItems = new ArrayList<FeedListItem>();
    private Context context;
    /**
     * Null until initMsgCenter runs.
     */
    private MessageCenter msgCenterController = null;

    public ContentArticleView2(Context context) {
        super(context);
        initViews(context);
    }

    public ContentArticleView2(Context context, AttributeSet attr) {
        super(context, attr);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(AppResources.LayoutRes.feed_content_article_view, this, true);
        ButterKnife.bind(this);
        // Stores the inner frame in the contentLayout field that AbsContentView declares.
        contentLayout = mInnerBkg;

        // A grey placeholder shows while the image loads; only the last two radii are 4dp and the
        // first two are zero.
        imageOptions = new ImageOptions()
                .placeholder(new ColorDrawable(0xffcccccc))
                .cornerRadii(0, 0, DisplayUtil.dpToPx(context, 4), DisplayUtil.dpToPx(context, 4));
    }

    /**
     * Keeps the dispatcher in the inherited field and wraps it in a MessageCenter that routes
     * MSG_TEST to onMessage.
     */
    @Override
    protected void initMsgCenter(MessageDispatcher messageDispatcher)
    {
        dispatcher = messageDispatcher;
        msgCenterController = new MessageCenter(dispatcher);
        // onMessage is empty, so this registration has no visible effect yet.
        msgCenterController.register(MsgId.MSG_TEST, this);
    }

    @Override
    public void onMessage(MsgId msgId, Object msgContent) {

    }

    @Override
    public void setup(Activity activity, MessageDispatcher mgr, ContextWrapper wrapper) {
        // super.setup stores activity and wrapper. commentBridge must exist before SpanFactory and
        // TopicTextBuilder are built around it.
        super.setup(activity, mgr, wrapper);
        commentBridge = new CommentContext();
        commentBridge.listener = wrapper.commentListener;
        spanFactory = new SpanFactory(context, commentBridge, null);

        contentHelper = new TopicTextBuilder(context, spanFactory);
        // When sourceType is 3, the cover gets no click listener and the arrow keeps its layout
        // visibility. The same value hides the summary in bindFeed and raises maxLength to 600 in
        // ContentBaseView.
        if(wrapper.sourceType != 3) {
            mImage.setOnClickListener(this);
            mArrow.setVisibility(VISIBLE);
        }
    }

    /**
     * The view is reused across feeds, so each branch resets what the other branch sets:
     * listeners, visibility, padding, background and the circle label.
     */
    @Override
    public void bindFeed(FeedItem feedItem) {
        this.feedItem = feedItem;
        commentBridge.setIds(feedItem.f_feedId, feedItem.f_userId);

        // Clears listeners left from a previous feed; only a truncated outer text gets one again
        // below.
        mTvOuter.setOnClickListener(null);
        mTvInner.setOnClickListener(null);
        ArticleContentForm form = null;
        SpannableStringBuilder topicBuilder = null;
        // Type 7 is a forward. The feed's contentForm must be a TextForm and forwardFeed must
        // carry an ArticleContentForm, or the casts throw ClassCastException.
        if (feedItem.f_type == 7) {
            TextForm tempForm = (TextForm) feedItem.contentForm;
            topicBuilder = contentHelper.buildPrefixedText(mTvOuter, tempForm.text, feedItem);
            if (!TextUtils.isEmpty(topicBuilder)) {
                mTvOuter.setVisibility(View.VISIBLE);
                // Example: with maxLength 200 and a 250-char text, chars 200 to 249 are deleted
                // and ellipsisText is appended. Only in this case does this view become the outer
                // text's click listener.
                if (topicBuilder.length() > maxLength) {
                    topicBuilder.delete(maxLength, topicBuilder.length());
                    topicBuilder.append(ellipsisText);
                    mTvOuter.setOnClickListener(this);
                }
                mTvOuter.setText(topicBuilder);
                mTvOuter.setMovementMethod(new LongPressLinkMovementMethod());
            } else {
                mTvOuter.setVisibility(View.GONE);
            }

            mCircleLabel.bindFeed(feedItem.forwardFeed);
            final FeedItem item = feedItem.forwardFeed;
            form = (ArticleContentForm) item.contentForm;
            // The inner text holds only the forwarded feed's header, built around an empty string.
            topicBuilder = contentHelper.buildHeaderText(mTvInner, "", item);

            mInnerBkg.setBackground(context.getResources().getDrawable(AppResources.DrawableRes2.moment_forward_bkg_shape));
            // 设置4dp的整体间隔
            int align = DisplayUtil.dpToPx(context, 4);
            mInnerBkg.setPadding(align, align, align, align);
            mInnerBkg.setOnClickListener(this);
        } else {
            // For a plain feed, this drops the outer text and undoes the forward frame styling
            // that a reused view may still carry.
            mTvOuter.setVisibility(View.GONE);
            topicBuilder = contentHelper.buildPrefixedText(mTvInner, "", feedItem);
            // feedItem.contentForm must be an ArticleContentForm here.
            form = (ArticleContentForm) feedItem.contentForm;
            mInnerBkg.setPadding(0, 0, 0, 0);
            mInnerBkg.setBackground(null);
            mCircleLabel.setVisibility(GONE);
        }

        mTitle.setText(form.title);

        // TextUtils.isEmpty is true for null as well as zero length, so a missing header also
        // hides the inner text.
        if (TextUtils.isEmpty(topicBuilder)) {
            mTvInner.setText("");
            mTvInner.setVisibility(View.GONE);
        } else {
            mTvInner.setVisibility(View.VISIBLE);
            mTvInner.setText(topicBuilder);
            mTvInner.setMovementMethod(new LongPressLinkMovementMethod());
        }

        if (form.image != null) {
            // The height follows the image's aspect ratio across the screen width minus the
            // padding on both sides. Example: a 1080 px screen with 30 px padding gives 1020; an
            // 800x600 image then gets 1020*600/800 = 765 px. A zero dimension skips the resize and
            // keeps the current height.
            if (form.image.width != 0 && form.image.height != 0) {
                int maxWidth = ScreenUtil.getScreenWidth(getContext()) - 2 * getContext().getResources().getDimensionPixelSize(AppResources.DimenRes.feed_content_padding);
                int h = (int) ((float) maxWidth * form.image.height / (float) form.image.width);
                ViewGroup.LayoutParams p = mImage.getLayoutParams();
                p.height = h;
                mImage.setLayoutParams(p);
            }

            ImageRequests.loadImageWithOptions(form.image.url, mImage, imageOptions);
        }

        // The summary hides when it is empty or when sourceType is 3.
        if (TextUtils.isEmpty(form.summary) || wrapper.sourceType == 3) {
            mSummary.setVisibility(View.GONE);
        } else {
            mSummary.setVisibility(View.VISIBLE);
            mSummary.setText(form.summary);
        }

        collectContentItems();
        // Old block rows are removed before new ones are added, so rebinding never stacks
        // children.
        mContentLayout.removeAllViews();
        // add 图文混排部分
        if(contentItems.size() > 0) {
            // getContext must be an Activity for this cast. Each block gets a view created by its
            // type, is bound by both bindView and bindDetailView, and is appended in list order.
            FeedItemBinder binder = new FeedItemBinder((Activity) getContext(), wrapper);
            for(int i=0; i<contentItems.size(); i++) {
                FeedListItem item = contentItems.get(i);
                View v = binder.createView(item.type, mContentLayout);
                binder.bindView(v, feedItem, item);
                binder.bindDetailView(v, feedItem, item);
                mContentLayout.addView(v);
            }
        }

        // The base bindFeed runs only after this card and its rows are filled.
        super.bindFeed(feedItem);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.IdRes.article_image) {
            // For a forward, the forwarded moment is opened; the game id always comes from the
            // outer feed.
            long feedId = feedItem.f_type == 7 ? feedItem.forwardFeed.f_feedId : feedItem.f_feedId;
            // Launches SingleMomentActivity directly rather than through openMoment, so there is
            // no zero feedId check and no completionListener call.
            SingleMomentActivity.launch(activity, wrapper.scene, feedItem.f_gameId, feedId);

            GuideStatReporter.reportEvent23406();
        }

        if (id == AppResources.IdRes.inner_bkg) {
            // openMoment skips the launch when the forwarded id is 0 but still notifies
            // completionListener.
            if (feedItem.forwardFeed != null) {
                openMoment(feedItem.f_gameId, feedItem.forwardFeed.f_feedId);
            }
        }
    }

    /**
     * Reads blocks from feedItem's own contentForm, not the forwarded one. Lists are cleared for
     * every feed, so a feed of another form gets no rows.
     */
    private void collectContentItems() {
        quoteItems.clear();
        contentItems.clear();
        if(feedItem.contentForm instanceof ArticleContentForm) {
            // Blocks are expanded only when the view is hosted in SingleMomentActivity; in any
            // other host, contentItems stays empty.
            if (getContext() instanceof SingleMomentActivity) {
                ArticleContentForm form = (ArticleContentForm) feedItem.contentForm;
                // 跳过类型为4的块，其余按顺序编号
                int count = 0;
                for (int i = 0; i < form.blocks.size(); i++) {
                    ArticleBlock titleBlock = form.blocks.get(i);
                    if (titleBlock.type != 4) {

                        FeedListItem item = new FeedListItem();
                        // index counts only the kept blocks. For block types [1, 4, 2], the type 2
                        // block gets index 1, not 2.
                        item.index = count++;
                        item.type = titleBlock.type;
                        item.data = titleBlock;
                        contentItems.add(item);
                        if (item.type == 2) {
                            quoteItems.add(item);
                        }
                    }
                }
            }
        }
    }

    /**
     * For each ArticlePhotoView child, switches image display on or off by its screen position;
     * other children are skipped.
     */
    @Override
    public void onScroll(int x, int y) {
        super.onScroll(x, y);

        if(mContentLayout != null) {
            int screenHeight = ScreenUtil.getScreenHeight(getContext());

            int count = mContentLayout.getChildCount();
            View item = null;
            boolean isOnScreen = false;
            // One array is reused for every child; getLocationOnScreen overwrites both slots each
            // time.
            int[] location = new int[2];
            for(int i=0; i<count; i++) {
                item = mContentLayout.getChildAt(i);
                if(item instanceof ArticlePhotoView) {
                    item.getLocationOnScreen(location);
                    int top = location[1];
                    int bottom = top + item.getHeight();
                    // A child counts as visible when its top edge is on screen, its bottom edge is
                    // on screen, or it spans the whole screen. Example: with screen height 1920,
                    // top -300 and height 2500, bottom is 2200, so only the third test matches.
                    if(top >=0 && top <= screenHeight
                            || bottom >= 0 && bottom <= screenHeight
                            || top <=0 && bottom >= screenHeight) {
                        isOnScreen = true;
                    } else {
                        isOnScreen = false;
                    }
                    ((ArticlePhotoView) item).setImageShown(isOnScreen);
                    // Logs every photo child on every scroll call.
                    TLog.d("ContentArticleView2", "index=" + i + " isOnScreen=" + isOnScreen + " y=" + location[1] + " top=" + top + " bottom=" + bottom);
                }
            }
        }
    }
}
