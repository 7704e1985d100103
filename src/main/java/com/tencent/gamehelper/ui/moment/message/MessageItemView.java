/*
 * One message row: it pairs a title section and a content section found among its own inflated
 * children and gives both the same FeedMsg. initViews must run once after inflation and before
 * setMessage, because it looks up the children and sets the content's image options;
 * MessageAdapter.getView follows that order. Each row creates one MessageDispatcher and hands it
 * to both sections.
 */
package com.tencent.gamehelper.ui.moment.message;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.gamehelper.guide.AppResources;
import com.tencent.gamehelper.model.FeedMsg;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.msgcenter.MessageDispatcher;

public class MessageItemView extends LinearLayout {
    private MessageDispatcher msgCenterState = new MessageDispatcher();

    private MessageSimpleTitleView titleView;

    private MessageContentView contentView;


    public MessageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initViews(Activity activity, ContextWrapper contextWrapper) {
        titleView = (MessageSimpleTitleView) findViewById(AppResources.IdRes.message_title);
        contentView = (MessageContentView) findViewById(AppResources.IdRes.message_content_container);

        // init
        titleView.bindContext(activity, msgCenterState, contextWrapper);
        contentView.initImageOptions(activity, msgCenterState, contextWrapper);
    }

    public void setMessage(FeedMsg feedMsg) {
        titleView.bindFeed(feedMsg);
        contentView.bindFeed(feedMsg);
    }

}
