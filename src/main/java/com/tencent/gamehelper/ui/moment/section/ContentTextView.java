/*
 * Shows a moment's text in one TextView. bindFeed takes the text from the content form through
 * FeedContentFactory and hides the view when the text is empty. Otherwise it cuts the text to
 * maxLength, appends ellipsisText, and then hands the item to the base class. A tap opens the
 * moment with the wrapper's game id and the last bound item.
 */
package com.tencent.gamehelper.ui.moment.section;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.feed.FeedContentFactory;
import com.tencent.gamehelper.ui.moment.msgcenter.MessageDispatcher;

/**
 * Content of a text-only moment (and the fallback for types without their own view): the text
 * of the item's content form, cut to maxLength with the ellipsis link. A tap opens the moment.
 */
public class ContentTextView extends ContentBaseView<FeedItem> implements View.OnClickListener {
    private final TextView textView;
    /**
     * The last bound item, kept for the click handler; null until bindFeed runs.
     */
    private FeedItem feedItem;

    public ContentTextView(Context context) {
        super(context);
        textView = new TextView(context);
        addView(textView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOnClickListener(this);
    }

    @Override
    protected void initMsgCenter(MessageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void bindFeed(FeedItem data) {
        feedItem = data;
        CharSequence text = FeedContentFactory.extractText(data.contentForm);
        if (TextUtils.isEmpty(text)) {
            // Clearing the text keeps a reused view from holding the previous moment's words while
            // hidden.
            textView.setText("");
            textView.setVisibility(GONE);
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            // Example: with maxLength 100 and a text of 150 characters, characters 100 to 149 are
            // deleted, so the first 100 show followed by the ellipsis.
            if (builder.length() > maxLength) {
                builder.delete(maxLength, builder.length());
                builder.append(ellipsisText);
            }
            textView.setText(builder);
            textView.setVisibility(VISIBLE);
        }
        super.bindFeed(data);
    }

    @Override
    public void onClick(View v) {
        // Taps before any bind, or without a wrapper, do nothing.
        if (feedItem != null && wrapper != null) {
            openMoment(wrapper.gameId, feedItem.f_feedId);
        }
    }
}
