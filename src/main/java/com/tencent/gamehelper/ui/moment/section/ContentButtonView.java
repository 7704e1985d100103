/*
 * Renders a link card feed: optional text, a thumbnail, a summary, a video badge, and a card area
 * that routes to the form's link when tapped. setup must run before bindFeed, because it builds
 * the comment context and TopicTextBuilder that bindFeed uses to turn text into spans. Forwards
 * are framed and padded differently from plain feeds, and the card's background color changes with
 * them. Taps on either text or on the frame open the matching moment through openMoment, which
 * reports to the completion listener.
 */
package com.tencent.gamehelper.ui.moment.section;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.bible.vangogh.ImageOptions;
import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.guide.AppResources;
import com.tencent.gamehelper.guide.GuideStatReporter;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.TopicTextBuilder;
import com.tencent.gamehelper.ui.moment.common.LongPressLinkMovementMethod;
import com.tencent.gamehelper.ui.moment.common.SpanFactory;
import com.tencent.gamehelper.ui.moment.model.ButtonForm;
import com.tencent.gamehelper.ui.moment.model.TextForm;
import com.tencent.gamehelper.ui.moment.msgcenter.MessageDispatcher;
import com.tencent.gamehelper.ui.moment.msgcenter.MessageListener;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.moment2.comment.CommentContext;
import com.tencent.gamehelper.ui.moment2.section.AbsContentView;
import com.tencent.wegame.common.imageloader.ImageRequests;

/**
 * Link card feed view. Type 7 feeds show their own text outside, and the forwarded feed's
 * ButtonForm inside.
 */
public class ContentButtonView extends AbsContentView implements View.OnClickListener, MessageListener{

	private Context context;
	private FeedItem feedItem;

	private CommentContext commentBridge;
	private TopicTextBuilder contentHelper;

	private SpanFactory spanFactory;

	private TextView outerText;
	private TextView innerText;
	/**
	 * The card area whose tap routes to the form link; its background is c1 for forwards and c6
	 * otherwise.
	 */
	private ViewGroup linkBkg;
	private ViewGroup innerBkg;
	private ImageView thumbnail;
	private TextView summary;
	private View videoTag;

	/**
	 * The def_link drawable shows while the thumbnail loads.
	 */
	private ImageOptions imageOptions = new ImageOptions().placeholderRes(AppResources.DrawableRes2.def_link);

	public ContentButtonView(Context context) {
		super(context);
		// Inflated with attach set to true, and views are found by id directly; innerBkg becomes
		// the inherited contentLayout.
		View view = LayoutInflater.from(context).inflate(AppResources.LayoutRes.message_content_view, this, true);
		outerText = view.findViewById(AppResources.IdRes.textview_outer);
		innerText = view.findViewById(AppResources.IdRes.textview_inner);
		linkBkg = view.findViewById(AppResources.IdRes.link_content_bkg);
		innerBkg = view.findViewById(AppResources.IdRes.inner_bkg);
		thumbnail = view.findViewById(AppResources.IdRes.thumbnail);
		summary = view.findViewById(AppResources.IdRes.summary);
		videoTag = view.findViewById(AppResources.IdRes.video_tag);
		contentLayout = innerBkg;
		this.context = context;
	}

	@Override
	public void onMessage(MsgId msgId, Object msgContent) {

	}

	@Override
	public void setup(Activity activity, MessageDispatcher mgr, ContextWrapper wrapper) {
		super.setup(activity, mgr, wrapper);
		// commentBridge is created before SpanFactory and TopicTextBuilder, which take it;
		// bindFeed later fills in its ids.
		commentBridge = new CommentContext();
		commentBridge.listener = wrapper.commentListener;
		spanFactory = new SpanFactory(context, commentBridge, null);

		contentHelper = new TopicTextBuilder(context, spanFactory);
	}

	@Override
	public void bindFeed(final FeedItem feedItem) {
		this.feedItem = feedItem;
		commentBridge.setIds(feedItem.f_feedId, feedItem.f_userId);

		// Both text listeners are cleared because the view is reused. The inner one is set again
		// whenever it has text, and the outer one only when it is truncated.
		outerText.setOnClickListener(null);
		innerText.setOnClickListener(null);
		SpannableStringBuilder topicBuilder = null;
		ButtonForm form = null;
		if(feedItem.f_type == 7) {
			// For type 7, the feed must carry a TextForm and forwardFeed a ButtonForm, or the
			// casts throw.
			TextForm tempForm = (TextForm) feedItem.contentForm;
			topicBuilder = this.contentHelper.buildPrefixedText(outerText, tempForm.text, feedItem);
			if (!TextUtils.isEmpty(topicBuilder)) {
				outerText.setVisibility(View.VISIBLE);
				// Keeps the first maxLength chars and appends ellipsisText; for example, a
				// 230-char text with a limit of 200 loses 30 chars.
				if (topicBuilder.length() > maxLength) {
					topicBuilder.delete(maxLength, topicBuilder.length());
					topicBuilder.append(ellipsisText);
					outerText.setOnClickListener(this);
				}
				outerText.setText(topicBuilder);
				outerText.setMovementMethod(new LongPressLinkMovementMethod());
			} else {
				outerText.setText("");
				outerText.setVisibility(View.GONE);
			}

			final FeedItem item = feedItem.forwardFeed;
			form = (ButtonForm) item.contentForm;
			// The forwarded header is built around the form's own text, so the card shows the
			// linked item's text under the forwarder's name.
			topicBuilder = this.contentHelper.buildHeaderText(innerText, form.text, item);

			innerBkg.setBackground(context.getResources().getDrawable(AppResources.DrawableRes2.moment_forward_bkg_shape));
			// 设置4dp的整体间隔
			int align = DisplayUtil.dpToPx(context, 4);
			// Bottom padding is a third of the rest. Example: 4dp at 3 px per dp is 12 px, giving
			// 12, 12, 12 and 4.
			innerBkg.setPadding(align, align, align, align / 3);
			linkBkg.setBackgroundColor(context.getResources().getColor(AppResources.ColorIds.c1));
			innerBkg.setOnClickListener(this);
		} else {
			form = (ButtonForm) feedItem.contentForm;
			outerText.setVisibility(View.GONE);
			topicBuilder = this.contentHelper.buildPrefixedText(innerText, form.text, feedItem);
			int topicPadding = context.getResources().getDimensionPixelSize(AppResources.DimenRes.feed_text_img_space);
			// Sides and bottom take a third of the text-image spacing and the top takes all of it;
			// for example, 30 px gives left 10, top 30, right 10, bottom 10.
			innerBkg.setPadding(topicPadding / 3, topicPadding, topicPadding / 3, topicPadding / 3);
			linkBkg.setBackgroundColor(context.getResources().getColor(AppResources.ColorIds.c6));
			// The frame background is cleared to undo forward styling on a reused view.
			innerBkg.setBackground(null);
		}

		if(!TextUtils.isEmpty(topicBuilder)) {
			innerText.setVisibility(View.VISIBLE);
			// The inner text is truncated the same way, but its click listener is set whether or
			// not the text was cut.
			if (topicBuilder.length() > maxLength) {
				topicBuilder.delete(maxLength, topicBuilder.length());
				topicBuilder.append(ellipsisText);
			}

			innerText.setOnClickListener(this);
			innerText.setText(topicBuilder);
			innerText.setMovementMethod(new LongPressLinkMovementMethod());
		} else {
			innerText.setText("");
			innerText.setVisibility(View.GONE);
		}

		// Thumbnail, summary and badge come from whichever form the branch picked: the forwarded
		// one for type 7, the feed's own otherwise.
		ImageRequests.loadImageWithOptions(form.thumbnailUrl, thumbnail, imageOptions);
		summary.setText(form.summary);

		if(form.isVideo) {
			videoTag.setVisibility(View.VISIBLE);
		} else {
			videoTag.setVisibility(View.GONE);
		}

		// Copied to a final local so the anonymous listener can capture this bind's form.
		final ButtonForm finalForm = form;
		// A new listener is made per bind and replaces the last one. It captures the bindFeed
		// parameter, so the game id and link are from this bind.
		linkBkg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GameItem gameItem = GameManager.getInstance().getGameItemById(
						feedItem.f_gameId);
				UriRouter.openWithData(ContentButtonView.this.activity, finalForm.link, gameItem);

				GuideStatReporter.reportEvent23405();
			}
		});

		// The base bindFeed runs only after every part of the card is filled.
		super.bindFeed(feedItem);
	}

	@Override
	protected void initMsgCenter(MessageDispatcher messageDispatcher) {

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The outer text opens the outer feed itself. The inner text opens the forwarded feed for
		// type 7 and the feed otherwise. The frame opens the forwarded feed when there is one.
		if (id == AppResources.IdRes.textview_outer) {
			openMoment(feedItem.f_gameId, feedItem.f_feedId);
		} else if (id == AppResources.IdRes.textview_inner) {
			long feedId = feedItem.f_type == 7 ? feedItem.forwardFeed.f_feedId : feedItem.f_feedId;
			openMoment(feedItem.f_gameId, feedId);
		} else if(id == AppResources.IdRes.inner_bkg) {
			if(feedItem.forwardFeed != null && feedItem.forwardFeed != null) {
				openMoment(feedItem.f_gameId, feedItem.forwardFeed.f_feedId);
			}
		}
	}

}
