/*
 * Base row for an information feed list. It inflates a layout chosen by the subclass, draws the
 * title with an optional top tag, a read or unread colour and an optional keyword highlight, and
 * sends taps to a live chat, a custom route, a web page or the detail screen. Callers must call
 * bindData with the channel parameters before bindHolder with the item, because bindHolder uses
 * the title view, the time/comment view and itemData that bindData sets up. The tapped item and
 * its list index are read back from view tags written by setItemTag, so a row without those tags
 * ignores clicks. A click that is not cut short stores the item as read and redraws the title in
 * the read colour.
 */
package com.tencent.gamehelper.ui.information.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.bible.router.ui.Router;
import com.tencent.bible.skin.SkinResources;
import com.tencent.bible.vangogh.ImageOptions;
import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.base.res.AppResource;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.router.RouteUriBuilder;
import com.tencent.gamehelper.router.RouterMethods;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.statistics.AppEventReporter;
import com.tencent.gamehelper.storage.InfoCacheStorage;
import com.tencent.gamehelper.ui.information.AdapterParams;
import com.tencent.gamehelper.ui.information.InfoItemData;
import com.tencent.gamehelper.ui.information.InfoPopupWindow;
import com.tencent.gamehelper.ui.information.InfoReadRecorder;
import com.tencent.gamehelper.ui.information.InformationDetailActivity;
import com.tencent.gamehelper.view.RoundRectSpan;

import java.util.Properties;

/**
 * Description: 资讯列表项的基类,负责标题的渲染和点击跳转
 */
public abstract class  InfoItemView extends LinearLayout
{
    /**
     * Set in init from the constructor argument and used for inflation, routing, popups and
     * starting activities.
     */
    protected Context context;
    /**
     * Channel-level parameters from bindData; its channel, gameInfo, eventId, modId and channel
     * types feed click routing and reporting, and it is null until bindData runs.
     */
    protected AdapterParams itemData;
    protected View contentView;
    protected TextView titleView;
    /**
     * Created by initTimeAndComment; stays null when the subclass returns 0 or the found view is
     * not a ViewGroup, and bindHolder then skips it.
     */
    protected BaseTimeAndCommentView commentView;
    /**
     * Item bound by bindHolder; its information bean drives the title text, the read colour and
     * the recommended-author state.
     */
    protected InfoItemData infoHolder;
    /**
     * Placeholder and corner options rebuilt on every bindData, for subclasses to use when loading
     * images.
     */
    protected ImageOptions imageOptions;
    //点击回调
    protected ClickCallback clickCallback;
    /**
     * Created the first time a recommended item is bound, kept at index 0 after that, and hidden
     * for items that are not recommended.
     */
    private AuthorDescView authorDescView;

    /**
     * Called through init from the constructor, before any subclass field initializers run, so
     * implementations should return a constant; returning 0 skips inflation.
     */
    protected abstract int getLayoutId();

    /**
     * Returning 0 leaves titleView null, which turns refreshTitle and highlightKeyword into
     * no-ops.
     */
    protected abstract int getTitleViewId();

    /**
     * The default 0 means the row has no time/comment area.
     */
    protected int getTimeCommentViewId() {
        return 0;
    }

    public InfoItemView(Context context)
    {
        super(context);
        init(context);
    }

    public InfoItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    /**
     * 初始化
     * @param context
     */
    protected void init(Context context) {
        // Children stack vertically, so the author view that updateAuthorDesc inserts at index 0
        // sits above the inflated layout.
        setOrientation(VERTICAL);
        this.context=context;
        int layoutId = getLayoutId();
        if(layoutId != 0) {
            // With attachToRoot set to true, inflate returns the root, so contentView is this view
            // itself.
            contentView = LayoutInflater.from(this.context).inflate(layoutId, this, true);
        }
        // The listener is on the row itself, so onItemClick2 receives this view and the data tags
        // must be set on it.
        setOnClickListener(clickListener);
    }

    /**
     * 显示内容
     * @param adapterParams 控制参数
     */
    public void bindData(AdapterParams adapterParams) {
        itemData = adapterParams;
        int titleViewId = getTitleViewId();
        if(titleViewId != 0) {
            titleView = (TextView) findViewById(titleViewId);
        }
        initTimeAndComment();
        initDefaultImage();
        // A buttonType of 1 enables the long-press menu; the listener is cleared otherwise, so a
        // row bound earlier to such a channel does not keep it.
        if(itemData.channel.buttonType == 1) {
            //长按取消收藏
            setOnLongClickListener(longClickListener);
        }else{
            setOnLongClickListener(null);
        }
    }

    /**
     * 绑定资讯数据
     * @param infoItemData 资讯数据
     */
    public void bindHolder(InfoItemData infoItemData) {
        infoHolder = infoItemData;
        if(infoItemData != null && infoItemData.information != null){
            // Marks the shared bean itself as shown.
            infoItemData.information.f_showed = 1;
        }
        refreshTitle();
        if(commentView != null) {
            commentView.bindItem(infoItemData);
            // The author line is hidden on recommended items because updateAuthorDesc shows a
            // separate author view for them.
            commentView.setAuthorVisible(!isRecommended());
        }
        updateAuthorDesc();
    }

    /**
     * 初始化时间和评论
     */
    protected void initTimeAndComment() {
        int timeCommentViewId = getTimeCommentViewId();
        if(timeCommentViewId != 0) {
            View timeAndComment = findViewById(timeCommentViewId);
            if(timeAndComment instanceof ViewGroup){
                // The comment view style depends on the current game: CF, DNF or the default.
                if (GameManager.isCFIP()) {
                    commentView = new CFTimeAndCommentView(context);
                } else if(GameManager.isDNFIP()) {
                    commentView = new DNFIpTimeAndCommentView(context);
                } else {
                    commentView = new TimeAndCommentView(context);
                }
                // Each call creates a new comment view and adds it to the container.
                commentView.bindInfo(itemData);
                ((ViewGroup) timeAndComment).addView(commentView);
            }
        }
    }

    private boolean isRecommended() {
        return infoHolder != null
                && infoHolder.information != null
                && infoHolder.information.f_isRcmd == 1;
    }

    /**
     * 刷新标题
     */
    protected void refreshTitle() {
        if(infoHolder != null && infoHolder.information != null && titleView != null){
            InformationBean infoBean = infoHolder.information;
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // The tag is added to the still-empty builder before the title is appended, so its
            // span covers only the tag text.
            if(infoBean.f_isTop == 1) {
                addTopTag(builder);
            }
            // A null title becomes empty text, and the title view is then hidden.
            builder.append(infoBean.f_title == null ? "" : infoBean.f_title);
            titleView.setText(builder);
            if(TextUtils.isEmpty(infoBean.f_title)){
                titleView.setVisibility(GONE);
            }else{
                titleView.setVisibility(VISIBLE);
            }
            // Read items use a fixed grey in the new common style or the c4 colour otherwise;
            // unread items use C101.
            if (infoBean.f_hasReaded == 1) { //已读
                int defColor = GameManager.isNewCommon() ? Color.parseColor("#8790a6") : getResources().getColor(AppResource.ColorIds.c4);
                titleView.setTextColor(defColor);
            } else { //未读
                titleView.setTextColor(getResources().getColor(AppResource.ColorIds.C101));
            }
        }
    }

    /**
     * 高亮显示关键字
     * @param keyWord 关键字
     */
    public void highlightKeyword(int color,String keyWord) {
        // Returns without change when the keyword is empty, there is no title view, or the title
        // has no text.
        if(TextUtils.isEmpty(keyWord)){
            return;
        }
        if(titleView == null){
            return;
        }
        String titleStr = titleView.getText().toString();
        if(TextUtils.isEmpty(titleStr)){
            return;
        }
        // Copies the current text together with its spans, so the top tag survives the highlight.
        SpannableStringBuilder title = new SpannableStringBuilder(titleView.getText());
        // Only the first occurrence is coloured: for the title "abc abc" and the keyword "abc" the
        // span covers 0 to 3.
        int index = titleStr.indexOf(keyWord);
        if(index != -1){
            title.setSpan(
                    new ForegroundColorSpan(color),
                    index,
                    index + keyWord.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.setText(title);
        }
    }

    /**
     * 为标题添加置顶标签
     * @param infoTitle 资讯标题
     */
    protected void addTopTag(SpannableStringBuilder infoTitle) {
        if(infoTitle == null){
            return;
        }
        // The older style inserts the text tag "置顶" on a rounded-rect background; the new common
        // style inserts a space that carries an icon.
        if (!GameManager.isNewCommon()) {
            infoTitle.insert(0, "置顶");
            int color = SkinResources.getColor(context, AppResource.ColorIds.skin_comm_text_color);
            RoundRectSpan roundRect = new RoundRectSpan(context, color, color);
            roundRect.setTextSize(getResources().getDimensionPixelSize(AppResource.Dimens.n_textsize_20px));
            if (GameManager.isCFIP()) {
                roundRect.setRadius(0);
            } else {
                roundRect.setRadius(DisplayUtil.dp2px(context, 2));
            }
            // The range 0 to 2 covers the two inserted characters; an exclusive span does not grow
            // when the title is appended after it.
            infoTitle.setSpan(roundRect, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            infoTitle.insert(0, " ");
            Drawable drawable = getResources().getDrawable(AppResource.Drawable2.common_set_top_icon);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            CenteredImageSpan span = new CenteredImageSpan(drawable);
            // The span covers the builder's length at call time, which from refreshTitle is only
            // the single inserted space.
            infoTitle.setSpan(span, 0, infoTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

    }



    protected OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            onItemClick2(v);
        }
    };

    protected OnLongClickListener longClickListener = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // The item comes from the row's item_data tag; choosing the menu entry passes it to
            // itemData.clickListener and closes the popup.
            final InformationBean data = (InformationBean) v.getTag(AppResource.ViewIds.item_data);
            final InfoPopupWindow popup = new InfoPopupWindow(context, AppResource.Layout2.pop_single_function_layout);
            popup.setText2(AppResource.ViewIds.funtion1, "取消收藏");
            popup.setOnClickListener(AppResource.ViewIds.funtion1, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemData.clickListener.onInformationClick(data);
                    popup.dismiss();
                }
            });
            popup.showAboveCentered(v);
            return true;
        }
    };

    /**
     * 跳转资讯
     * @param v view
     */
    protected void onItemClick2(View v){
        // The index is made 1-based for reporting: a tag of 0 gives position 1, and a missing or
        // non-Integer tag leaves 0.
        int position=0;
        Object object = v.getTag(AppResource.ViewIds.position);
        if(object != null && object instanceof Integer){
            position = ((Integer)object) + 1;
        }
        InformationBean dataBean = (InformationBean) v.getTag(AppResource.ViewIds.item_data);
        if(dataBean != null) {
            boolean update_UI_AfterOnClick = false;
            // Live channels need an Activity context and a bound role; otherwise the method
            // returns before anything is marked read, reported or called back.
            if(Channel.isLive(itemData.channel.type) || Channel.isLive2(itemData.channel.type)) {
                if(!(context instanceof Activity)
                        || !RouterMethods.RoleRouter.isBindRole(itemData.gameInfo.f_gameId, context)) {
                    return;
                }
                Role role = AccountMgr.getInstance().getCurrentRole();
                // Without button info, a live video chat opens with the item's group id, the
                // current role id (0 when there is no role) and the play count.
                if(TextUtils.isEmpty(dataBean.f_buttonInfo)) {
                    RouterMethods.LiveChatRouter.createLiveVideoChat(context, new Intent(), dataBean.f_groupId, 0,
                            role != null ? role.f_roleId : 0, dataBean.f_playTimes);
                } else {
                    HomePageFunction bottonFunction = new HomePageFunction(dataBean.f_buttonInfo);
                    // A belongGameId of -1 means the function names no game, so the item's game id
                    // is used.
                    if(bottonFunction.belongGameId == -1) {
                        bottonFunction.belongGameId = dataBean.f_gameId;
                    }
                    UriRouter.openJsonWithData(context, bottonFunction.createJson(), itemData.gameInfo);
                }
            } else {
                if (!TextUtils.isEmpty(dataBean.f_buttonInfo)) {
                    //自定义跳转解析
                    HomePageFunction bottonFunction = new HomePageFunction(dataBean.f_buttonInfo);
                    if(bottonFunction.belongGameId == -1) {
                        bottonFunction.belongGameId = dataBean.f_gameId;
                    }
                    UriRouter.openJsonWithData(context, bottonFunction.createJson(), itemData.gameInfo);
                    // Only the button-info and web-page paths set this flag, so
                    // InfoReadRecorder.markRead is skipped for the detail-screen path.
                    update_UI_AfterOnClick = true;

                    // Sends a stat event keyed by the routed function type; for type 10005 it also
                    // depends on the target activity class name.
                    if(bottonFunction.type == 10015) {
                        StatReporter.reportEvent("650", "23903");
                    } else if(bottonFunction.type == 10026) {
                        StatReporter.reportEvent("650", "23904");
                    } else if(bottonFunction.type == 10003) {
                        StatReporter.reportEvent("650", "23900");
                    } else if(bottonFunction.type == 10005) {
                        if("com.tencent.gamehelper.ui.moment.TopicMomentActivity".equals(bottonFunction.uri)) {
                            StatReporter.reportEvent("650", "23906");
                        } else if("com.tencent.gamehelper.ui.moment.SingleMomentActivity2".equals(bottonFunction.uri)) {
                            StatReporter.reportEvent("650", "23905");
                        }
                    }
                } else if (dataBean.f_isRedirect) {
                    //跳转网页
                    Class<?> activityClass = Router.getActivityClass(new RouteUriBuilder(getContext())
                            .withAuthority("webview")
                            .build());
                    // The web-page path resolves the webview activity by route; if none is found,
                    // nothing opens and the flag stays false, but the shared tail below still
                    // runs.
                    if (activityClass != null) {
                        Intent intent = new Intent(context, activityClass);
                        intent.putExtra("key_webview_title",
                                context.getString(AppResource.Strings.information_detail_title));
                        intent.putExtra("KEY_WEBVIEW_FROM_INFORMATION", true);
                        intent.putExtra("icon", dataBean.f_icon);
                        intent.putExtra("summary", dataBean.f_subTitle);
                        intent.putExtra("infoId", dataBean.f_infoId);
                        intent.putExtra("title", dataBean.f_title);
                        intent.putExtra("url", dataBean.f_redirectAddr);
                        intent.putExtra("isBack", true);
                        intent.putExtra("infoType", dataBean.f_type);
                        int gameId = itemData.gameInfo != null ? itemData.gameInfo.f_gameId : 0;
                        String url = dataBean.f_redirectAddr;
                        intent.putExtra("game_ID", gameId);
                        // f_urlType picks the extra key for the URL: 1 and unknown values use
                        // open_url; 2, 3 and 5 first require a bound role and otherwise return
                        // before anything is recorded.
                        switch (dataBean.f_urlType) {
                            case 1:
                                intent.putExtra("open_url", url);
                                break;
                            case 2:
                            case 3:
                                if(!RouterMethods.RoleRouter.isBindRole(gameId, context)) {
                                    return;
                                }
                                intent.putExtra("key_open_url_with_role", url);
                                intent.putExtra("needToAddParamForNormal", true);
                                break;
                            case 5:
                                if(!RouterMethods.RoleRouter.isBindRole(gameId, context)) {
                                    return;
                                }
                                intent.putExtra("KEY_OPEN_URL_WITH_TITLE_ROLE", url);
                                intent.putExtra("needToAddParamForNormal", true);
                                break;
                            default:
                                intent.putExtra("open_url", url);
                                break;
                        }
                        // Starting an activity from a context that is not an Activity needs
                        // FLAG_ACTIVITY_NEW_TASK.
                        if (!(context instanceof Activity)) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                        update_UI_AfterOnClick = true;
                    }
                } else {
                    //进入资讯详情
                    EventCenter.getInstance().post(EventId.ON_CLOSE_INFORMATION_DETAIL, null);
                    // The default path opens the detail screen, after posting
                    // ON_CLOSE_INFORMATION_DETAIL.
                    Intent intent = new Intent(context, InformationDetailActivity.class);
                    intent.putExtra("eventId", itemData.eventId);
                    intent.putExtra("modId", itemData.modId);
                    intent.putExtra("information_detail_bean", dataBean);
                    intent.putExtra("information_detail_type", itemData.channel.channelId);
                    intent.putExtra("information_comment_target_id", dataBean.f_targetId);
                    intent.putExtra("information_comment_amount", dataBean.f_commentNum);
                    intent.putExtra("KEY_INFORMATION_CLICK_POSITION", position);
                    intent.putExtra("KEY_INFORMATION_CHANNEL", itemData.channelType);
                    intent.putExtra("KEY_INFORMATION_SUB_CHANNEL", itemData.subChannelType);
                    intent.putExtra("KEY_INFORMATION_OPEN_SOURCE ", 1);
                    if (!(context instanceof Activity)) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    // The detail title gets the channel name in brackets unless it is hidden or
                    // empty: channel "News" with title "X" gives "[News]X"; otherwise it is just
                    // "X".
                    String channelName = itemData.hideChannelName ? "" : itemData.channel.channelName;
                    String nickName = !TextUtils.isEmpty(channelName) ? "[" + channelName + "]" : channelName;
                    intent.putExtra("information_detail_title", nickName + dataBean.f_title);
                    context.startActivity(intent);
                }
                if(update_UI_AfterOnClick) {
                    InfoReadRecorder.markRead(dataBean.f_infoId);
                }
            }

            // Runs for every branch that did not return: it saves the read state, then
            // refreshTitle picks it up through f_hasReaded and redraws the title.
            InfoCacheStorage.getInstance().setHasReaded(dataBean, true);
            refreshTitle();
            //通知资讯已点击
            EventCenter.getInstance().post(EventId.ON_STG_INFO_CLICKED, null);

            // Reports the click with the item's recommendation and channel fields and the 1-based
            // position; the event id is offset by 27.
            AppEventReporter.reportInfoClickEvent(dataBean.f_title, dataBean.f_redirectAddr,
                    dataBean.f_infoId, (itemData.eventId + 27), itemData.modId,
                    dataBean.f_isVideo, 0, itemData.channelType, itemData.subChannelType,position,
                    dataBean.f_recommendedId, dataBean.f_recommendedAlgId,
                    itemData.channel.channelId, dataBean.f_docid, dataBean.f_taskId,
                    dataBean.f_pageType, dataBean.f_gicpChannel, dataBean.f_gicpAlgoType,
                    dataBean.f_gicpType, dataBean.f_gicpRecall);

            Properties properties = new Properties();
            properties.put("tabGameId", dataBean.f_gameId);
            properties.put("channelId", dataBean.f_channelId);
            StatReporter.reportEvent("540", "22695", properties);

            // Called only at the end of a click that was not cut short.
            if(clickCallback != null) {
                clickCallback.onClicked();
            }
        }
    }

    /**
     * Placeholder taken from the skin; the corner radius from the app resources is applied only
     * when it is positive.
     */
    private void initDefaultImage() {
        Drawable drawable = SkinResources.getDrawable(
                getContext(), AppResource.Drawable2.skin_info_list_def_img);
        float cornerRadius = GameEnv.getInstance().getContext().getResources().getDimension(AppResource.Dimens.info_item_view_img_corner);
        imageOptions = new ImageOptions().setPlaceholder(drawable);
        if (cornerRadius > 0) {
            imageOptions.setCornerRadius(cornerRadius);
        }
    }

    protected void updateAuthorDesc() {
        // Recommended items get an author view at the top; other items only hide an existing one.
        if(isRecommended()) {
            if(authorDescView == null) {
                authorDescView = new AuthorDescView(context);
                authorDescView.bind(itemData);
                // Index 0 places the author view above the inflated content.
                addView(authorDescView, 0);
            }
            authorDescView.setVisibility(VISIBLE);
            authorDescView.renderItem(infoHolder);
        }else{
            if(authorDescView != null) {
                authorDescView.setVisibility(GONE);
            }
        }
    }

    /**
     * Tags are written only when both the view and the item are non-null; otherwise the view keeps
     * any earlier tags, and those are what the click handlers read.
     */
    public static void setItemTag(View view, InformationBean info, int position) {
        if(view != null && info != null) {
            view.setTag(AppResource.ViewIds.item_data, info);
            view.setTag(AppResource.ViewIds.position, position);
        }
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    /**
     * Lets the owner react after a row click has been handled.
     */
    public interface ClickCallback {
        void onClicked();
    }
}
