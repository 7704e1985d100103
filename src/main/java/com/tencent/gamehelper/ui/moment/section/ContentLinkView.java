/*
 * Marked deprecated. It shows a link preview with an optional picture and title, and opens the
 * link through the webview route when tapped. The constructor inflates the layout and attaches the
 * tap handler. bindFeed stores the LinkForm url that the handler reads at tap time. setup runs the
 * base setup and then registers for MSG_TEST through initMsgCenter.
 */
package com.tencent.gamehelper.ui.moment.section;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.bible.router.ui.Router;
import com.tencent.gamehelper.guide.AppResources;
import com.tencent.gamehelper.guide.GuideStatReporter;
import com.tencent.gamehelper.imagesave.ImageOptionPresets;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.router.RouteUriBuilder;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.model.LinkForm;
import com.tencent.gamehelper.ui.moment.msgcenter.MessageCenter;
import com.tencent.gamehelper.ui.moment.msgcenter.MessageDispatcher;
import com.tencent.gamehelper.ui.moment.msgcenter.MessageListener;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.wegame.common.imageloader.ImageRequests;

@Deprecated
public class ContentLinkView extends ContentBaseView<FeedItem> implements MessageListener {

    private ImageView linkPic = null;
    private TextView linkTitle = null;
    /**
     * Written by bindFeed and read at tap time, so a tap opens the most recently bound url; null
     * before the first bind.
     */
    private String linkUrl = null;

    private Context context = null;

    private MessageCenter msgController;

    public ContentLinkView(final Context context) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(AppResources.LayoutRes.feed_content_link_view, this, true);
        linkPic = view.findViewById(AppResources.IdRes.link_pic);
        linkTitle = view.findViewById(AppResources.IdRes.link_title);
        // inflate with attach set to true returns this view itself, so the listener covers the
        // whole card.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from building or opening the uri, including reading wrapper before
                // setup has run, is caught and the tap does nothing. The stat event is reported
                // only after Router.open returns.
                try {
                    Uri uri = new RouteUriBuilder(context)
                            .path("webview")
                            .putString("open_url", linkUrl)
                            .putInt("game_ID", wrapper.gameId)
                            .build();
                    Router.open(context, uri);

                    GuideStatReporter.reportEvent23405();
                } catch (Exception e) {
                }
            }
        });
    }
    @Override
    public void onMessage(MsgId msgId, Object msgContent) {

    }

    @Override
    public void setup(Activity activity, MessageDispatcher mgr, ContextWrapper wrapper) {
        super.setup(activity, mgr, wrapper);

        // initMsgCenter is called here explicitly, since ContentBaseView.setup does not call it.
        initMsgCenter(mgr);
    }

    @Override
    public void bindFeed(FeedItem item) {
        // item.contentForm must be a LinkForm, or the cast throws.
        LinkForm linkForm = (LinkForm) item.contentForm;
        linkUrl = linkForm.url;
        // With no picture, setImageResource(0) clears any image left from a previous bind before
        // the view is hidden.
        if(linkForm.picUrl != null && !TextUtils.isEmpty(linkForm.picUrl)) {
            linkPic.setVisibility(VISIBLE);
            ImageRequests.loadImageWithOptions(linkForm.picUrl, linkPic, ImageOptionPresets.placeholderOptions);
        } else {
            linkPic.setImageResource(0);
            linkPic.setVisibility(GONE);
        }
        // The title hides when it is null or empty, and its previous text stays set while hidden.
        if(linkForm.title != null && !TextUtils.isEmpty(linkForm.title)) {
            linkTitle.setVisibility(VISIBLE);
            linkTitle.setText(linkForm.title);
        } else {
            linkTitle.setVisibility(GONE);
        }

    }

    @Override
    protected void initMsgCenter(MessageDispatcher messageDispatcher)
    {
        // Stores the dispatcher in the inherited field, then registers this view for MSG_TEST;
        // onMessage ignores every message it receives.
        this.dispatcher = messageDispatcher;

        msgController = new MessageCenter(this.dispatcher);
        msgController.register(MsgId.MSG_TEST, this);
    }


}
