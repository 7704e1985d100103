package com.tencent.gamehelper.ui.moment.section;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.msgcenter.MessageDispatcher;

/**
 * The label line of a feed row: "推荐" for a recommended moment and "精华" for a refined one, the
 * two states that the feed's action menu sets; hidden when the moment has neither.
 */
public class LabelSimpleView extends SectionView<FeedItem> {
    private final TextView labelText;

    public LabelSimpleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        labelText = new TextView(context);
        addView(labelText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    public void bind(Activity activity, MessageDispatcher dispatcher, ContextWrapper contextWrapper) {
        setup(activity, dispatcher, contextWrapper);
    }

    @Override
    protected void initMsgCenter(MessageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void bindFeed(FeedItem feedItem) {
        StringBuilder labels = new StringBuilder();
        if (feedItem.f_recommand == 1) {
            labels.append("推荐");
        }
        if (feedItem.f_refinement == 1) {
            labels.append(labels.length() > 0 ? " " : "").append("精华");
        }
        labelText.setText(labels);
        setVisibility(labels.length() > 0 ? VISIBLE : GONE);
    }
}
