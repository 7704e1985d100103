/*
 * Feed article section that renders text content with topic spans. It shows a TextView or a
 * DocumentView, chosen by the useTextView flag. bind must run before bindData, because bind
 * creates the CommentContext, SpanFactory and TopicTextBuilder that bindData uses. bindData stores
 * the feed and user ids in the comment context, hides the section for empty content, and otherwise
 * builds the spannable text and puts it in whichever view is active.
 */
package com.tencent.gamehelper.ui.moment2.section;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bluejamesbond.text.DocumentView;
import com.bluejamesbond.text.style.b_2;
import com.tencent.gamehelper.guide.AppResources;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.TopicTextBuilder;
import com.tencent.gamehelper.ui.moment.common.DocumentContent;
import com.tencent.gamehelper.ui.moment.common.LongPressLinkMovementMethod;
import com.tencent.gamehelper.ui.moment.common.SpanFactory;
import com.tencent.gamehelper.ui.moment.model.ArticleTextModel;
import com.tencent.gamehelper.ui.moment.model.FeedListItem;
import com.tencent.gamehelper.ui.moment.section.ArticleBaseView;
import com.tencent.gamehelper.ui.moment2.comment.CommentContext;

/**
 * 文字
 */
public class ArticleTextView extends ArticleBaseView
{
    @BindView(AppResources.IdRes.feed_article_text)
    TextView mTextView;

    @BindView(AppResources.IdRes.feed_article_document)
    DocumentView mDocumentView;

    private FeedItem feedItem;

    private SpanFactory spanFactory;
    private CommentContext commentContext;
    private TopicTextBuilder topicTextBuilder;

    /**
     * Selects the rendering view; the constructor and bindData both read it to pick the same
     * branch.
     */
    private boolean useTextView = true;

    public ArticleTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // init inflate
        LayoutInflater.from(context).inflate(AppResources.LayoutRes.feed_article_text_view, this, true);
        // Binding must follow inflate so both ids can be found.
        ButterKnife.bind(this);

        // Only the chosen view is visible; the other stays GONE.
        if (useTextView) {
            mTextView.setVisibility(View.VISIBLE);
            mDocumentView.setVisibility(View.GONE);
        } else {
            mTextView.setVisibility(View.GONE);
            mDocumentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bind(Activity context, ContextWrapper paramDependencies)
    {
        super.bind(context, paramDependencies);
        // A fresh CommentContext per bind carries the dependencies' comment listener; the span
        // factory and topic builder are then built on it, so they share its ids.
        commentContext = new CommentContext();
        commentContext.listener = paramDependencies.commentListener;
        spanFactory = new SpanFactory(activity, commentContext, null);
        topicTextBuilder = new TopicTextBuilder(activity, spanFactory);
    }

    public void bindData(FeedItem feedItem, FeedListItem feedListItem)
    {
        this.feedItem = feedItem;
        // Ids are refreshed on every bind so spans built next refer to this feed item.
        commentContext.setIds(feedItem.f_feedId, feedItem.f_userId);

        // The data must be a non-null ArticleTextModel; empty or null content then hides the
        // section.
        ArticleTextModel textModel = (ArticleTextModel) feedListItem.data;
        if (TextUtils.isEmpty(textModel.content)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // Merges the content string with its topic list into one spannable.
            SpannableStringBuilder spannableContent = topicTextBuilder.buildTopicText(textModel.content, textModel.topics);
            if (useTextView) {
                mTextView.setText(spannableContent);
                // A movement method lets the TextView route touches to the clickable spans.
                mTextView.setMovementMethod(new LongPressLinkMovementMethod());
            } else {
                // The DocumentView path wraps the same spannable in a DocumentContent.
                DocumentContent documentContent = new DocumentContent();
                documentContent.setContent(spannableContent, true, new b_2());
                mDocumentView.a(documentContent);
            }
        }
    }
}
