/*
 * Renders an article's text body with topic spans in either a TextView or a DocumentView, chosen
 * by useTextView, which starts true and is not changed anywhere here. bind builds the
 * CommentContext, SpanFactory and TopicTextBuilder. showFeed uses them to turn the model's content
 * and topics into a SpannableStringBuilder, or hides the view when the content is empty.
 */
package com.tencent.gamehelper.ui.moment.section;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bluejamesbond.text.DocumentView;
import com.bluejamesbond.text.style.b_2;
import com.tencent.gamehelper.app.res.R;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.common.DocumentContent;
import com.tencent.gamehelper.ui.moment.common.LongPressLinkMovementMethod;
import com.tencent.gamehelper.ui.moment.common.SpanFactory;
import com.tencent.gamehelper.ui.moment.TopicTextBuilder;
import com.tencent.gamehelper.ui.moment.model.ArticleTextModel;
import com.tencent.gamehelper.ui.moment.model.FeedListItem;
import com.tencent.gamehelper.ui.moment2.comment.CommentContext;

public class ArticleTextView extends ArticleBaseView {

    @BindView(R.id.feed_article_text)
    TextView mTextView;

    @BindView(R.id.feed_article_document)
    DocumentView mDocumentView;

    private FeedItem feedItem;

    private CommentContext commentContext;

    private TopicTextBuilder topicTextBuilder;

    private SpanFactory spanFactory;

    /**
     * Read in the constructor and in showFeed; both must agree on which of the two views shows the
     * text.
     */
    private boolean useTextView = true;

    public ArticleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.feed_article_text_view_old, this, true);
        ButterKnife.bind(this);
        // Only one of the two bound views is visible; the other stays in the layout as GONE.
        if (useTextView) {
            mTextView.setVisibility(VISIBLE);
            mDocumentView.setVisibility(GONE);
        }else {
            mTextView.setVisibility(GONE);
            mDocumentView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void bind(Activity activity, ContextWrapper contextWrapper) {
        super.bind(activity, contextWrapper);
        commentContext = new CommentContext();
        // commentContext carries the list's commentListener into the SpanFactory built next, so
        // the spans report through it.
        commentContext.listener = contextWrapper.commentListener;

        spanFactory = new SpanFactory(this.activity, commentContext, null);
        // The builder depends on spanFactory, so the factory has to exist first; showFeed calls
        // before bind would find both null.
        topicTextBuilder = new TopicTextBuilder(this.activity, spanFactory);
    }

    public void showFeed(FeedItem feedItem, FeedListItem feedListItem) {
        this.feedItem = feedItem;
        // The ids are set before the emptiness check, so feedItem must be non-null even when the
        // text ends up hidden.
        commentContext.setIds(feedItem.f_feedId, feedItem.f_userId);
        // The cast expects an ArticleTextModel in feedListItem.data.
        ArticleTextModel model = (ArticleTextModel) feedListItem.data;
        if (TextUtils.isEmpty(model.content)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            SpannableStringBuilder builder = topicTextBuilder.buildTopicText(model.content, model.topics);
            if (useTextView) {
                mTextView.setText(builder);
                // A TextView dispatches touches to clickable spans only through a movement method;
                // a new instance is set on each showFeed.
                mTextView.setMovementMethod(new LongPressLinkMovementMethod());
            }else {
                DocumentContent documentContent = new DocumentContent();
                // On the DocumentView path the same span builder is wrapped in a DocumentContent
                // instead of set as plain text.
                documentContent.setContent(builder, true, new b_2());
                mDocumentView.a(documentContent);
            }
        }
    }
}
