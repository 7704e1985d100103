/*
 * Fills the header of one feed entry: avatar, nickname, medal icons, server description, sign
 * icon, role icons, a lock label and a follow button. The constructor inflates the layout and
 * binds the view fields. bind then stores the activity, message dispatcher and ContextWrapper, and
 * must run before bindFeed, which reads contextWrapper for the game id and income type. bindFeed
 * can run again for another item: it clears the medal row first and sets the server, sign and
 * follow views in both branches. Tapping the follow button sends an add-friend request, posts a
 * follow-change event on success and switches the button to its followed state.
 */
package com.tencent.gamehelper.ui.moment.section;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.bible.utils.DensityUtils;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.util.ActivityUtil;
import com.tencent.gamehelper.guide.AppResources;
import com.tencent.gamehelper.guide.GuideStatReporter;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.MedalInfo;
import com.tencent.gamehelper.moment.MomentServiceLocator;
import com.tencent.gamehelper.moment.header.HeaderConverter;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.msgcenter.MessageCenter;
import com.tencent.gamehelper.ui.moment.msgcenter.MessageDispatcher;
import com.tencent.gamehelper.ui.moment.msgcenter.MessageListener;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.moment2.SingleMomentActivity;
import com.tencent.gamehelper.ui.personhomepage.view.MedalTipPopup;
import com.tencent.gamehelper.utils.DefaultImageOptions;
import com.tencent.gamehelper.utils.ViewContextUtil;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComNickNameGroup;
import com.tencent.gamehelper.view.commonheader.cf.RoleGameIconView;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态头部.
 */
public class TitleSimpleView extends SectionView<FeedItem> implements View.OnClickListener, MessageListener {

    /**
     * Supplies the source type, user ids, game id, income type and the adapter listener used for
     * clicks.
     */
    private ContextWrapper contextWrapper;
    /**
     * Item last passed to bindFeed; the click handlers report against it.
     */
    private FeedItem feedItem;

    @BindView(AppResources.IdRes.feed_title_avatar)
    ComAvatarViewGroup mIvAvatar;
    @BindView(AppResources.IdRes.feed_title_name_layout)
    ComNickNameGroup mNickNameGroup;
    @BindView(AppResources.IdRes.feed_title_server)
    TextView mTvServer;
    @BindView(AppResources.IdRes.feed_title_lock)
    TextView mTvLock;
    @BindView(AppResources.IdRes.feed_title_report)
    ImageView mIvReport;
    @BindView(AppResources.IdRes.feed_title_sign)
    ImageView mIvSign;

    @BindView(AppResources.IdRes.feed_role_layout)
    RoleGameIconView mRoleLayout;
    @BindView(AppResources.IdRes.tv_subscribe)
    TextView tv_subscribe;
    @BindView(AppResources.IdRes.medal_container)
    LinearLayout medalContainer;

    /**
     * Created in initMsgCenter from the dispatcher passed to bind.
     */
    private MessageCenter msgCenter;

    public TitleSimpleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(AppResources.LayoutRes.feed_title_simple_view, this, true);
        // Binding must follow inflation: ButterKnife looks each @BindView id up in the inflated
        // children and fails if one is missing.
        ButterKnife.bind(this);
        // Only the report icon is registered here; onClick routes it to onItemComment.
        mIvReport.setOnClickListener(this);
    }

    /**
     * 初始化Presenter
     */
    @Override
    protected void initMsgCenter(MessageDispatcher presenter) {
        // Keeps the dispatcher in the inherited field and registers this view with a new
        // MessageCenter for MSG_TEST.
        this.dispatcher = presenter;
        msgCenter = new MessageCenter(this.dispatcher);
        msgCenter.register(MsgId.MSG_TEST, this);
    }

    public void bind(Activity activity, MessageDispatcher presenter, ContextWrapper contextWrapper) {
        initMsgCenter(presenter);
        this.activity = activity;
        this.contextWrapper = contextWrapper;
        // Lock label: shown for source type 1, shown for type 3 only when friendUserId equals
        // userId (for example both 42), and hidden otherwise.
        if(this.contextWrapper.sourceType == 1) {
            mTvLock.setVisibility(View.VISIBLE);
        } else if(this.contextWrapper.sourceType == 3) {
            if(this.contextWrapper.friendUserId == this.contextWrapper.userId) {
                mTvLock.setVisibility(View.VISIBLE);
            }else {
                mTvLock.setVisibility(View.GONE);
            }
        }else{
            mTvLock.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindFeed(FeedItem data) {
        // A null item leaves the previous content in place.
        if (data != null) {
            this.feedItem = data;
            mIvAvatar.bindItem(getContext(), HeaderConverter.toHeaderItem(data));
            mNickNameGroup.bindItem(getContext(), HeaderConverter.toHeaderItem(data));
            mNickNameGroup.setNameTextSize(1, 16f);
            mTvLock.setText(feedItem.f_secret);
            // Clear the icons from an earlier bind so medals do not pile up when the view is bound
            // again.
            medalContainer.removeAllViews();
            ArrayList<MedalInfo> medalInfos = feedItem.getMedalInfos();
            if(medalInfos != null && medalInfos.size() > 0){
                for (int i=0;i < medalInfos.size();i++){
                    final MedalInfo medalInfo = medalInfos.get(i);
                    ImageView imageView = new ImageView(getContext());
                    // Each medal icon is a 20dp square, converted to pixels for the screen
                    // density.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(),20f),DensityUtils.dp2px(getContext(),20f));
                    imageView.setLayoutParams(layoutParams);
                    medalContainer.addView(imageView);
                    ImageRequests.displayImage(medalInfo.medalIcon, imageView);
                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping a medal shows its description in a popup; an empty
                            // description makes the tap do nothing.
                            if(!TextUtils.isEmpty(medalInfo.medalDesc)){
                                MedalTipPopup popup = new MedalTipPopup(getContext(),medalInfo.medalDesc);
                                popup.show(v);
                            }
                        }
                    });
                }
            }
            // The server description shows when the feed belongs to the game in contextWrapper, or
            // when GameManager.isDNFIP() holds and isDNFIPSubGame accepts the feed's game id; the
            // text is cleared when hidden.
            if(contextWrapper.gameId == feedItem.f_gameId || (GameManager.isDNFIP() && GameManager.isDNFIPSubGame(feedItem.f_gameId))) {
                mTvServer.setText(data.f_desc);
                mTvServer.setVisibility(View.VISIBLE);
            }else {
                mTvServer.setText("");
                mTvServer.setVisibility(View.GONE);
            }
            // The sign icon needs a scoreForm with a non-empty iconUrl; otherwise it is hidden and
            // its background cleared.
            if (data.scoreForm != null && !TextUtils.isEmpty(data.scoreForm.iconUrl)) {
                mIvSign.setVisibility(View.VISIBLE);
                ImageRequests.displayImageWithOptions(data.scoreForm.iconUrl, mIvSign, DefaultImageOptions.emptyImageOptions);
            } else {
                mIvSign.setVisibility(View.GONE);
                mIvSign.setBackgroundResource(0);
            }
            // Order matters: for game ids 1001 and 1002, updateRoleLayout hides the server text
            // again, overriding the branch above.
            updateRoleLayout(data);
            updateSubscribeButton(data);
        }
    }

    /**
     * 更新订阅按钮.
     */
    private void updateSubscribeButton(FeedItem item) {
        // The button appears only when f_isShowGZ is 1, and either the context's class name lacks
        // HomePageActivity or momentIncomeType is 7. Example: f_isShowGZ 1 inside HomePageActivity
        // with income type 7 passes, while the same with type 3 hides the button.
        if (item.f_isShowGZ == 1 && (!getContext().getClass().getName().contains("HomePageActivity") || contextWrapper.momentIncomeType == 7)) {
            if(item.canAddFriend()) { //可关注。
                tv_subscribe.setVisibility(VISIBLE);
                // The item rides in the view tag so the shared subscribeClickListener knows which
                // feed to follow.
                tv_subscribe.setTag(AppResources.IdRes.tv_subscribe, item);
                tv_subscribe.setOnClickListener(subscribeClickListener);
                tv_subscribe.setText("关注");
                tv_subscribe.setTextColor(getResources().getColor(AppResources.ColorIds.feed_item_subscribe_text_color));
                tv_subscribe.setBackgroundResource(AppResources.DrawableRes2.feed_item_subscribe_btn);
            } else if(!item.canAddFriend() && item.showFollowedButton){ //不可关注，但是仍然显示。
                tv_subscribe.setVisibility(VISIBLE);
                tv_subscribe.setTag(AppResources.IdRes.tv_subscribe, item);
                // Followed state: the listener is removed so further taps do nothing.
                tv_subscribe.setOnClickListener(null);
                tv_subscribe.setText("已关注");
                tv_subscribe.setTextColor(getResources().getColor(AppResources.ColorIds.C2));
                tv_subscribe.setBackgroundResource(AppResources.ColorIds.transparent);
            } else { //不可关注，不显示。
                tv_subscribe.setVisibility(View.GONE);
            }
        } else {
            tv_subscribe.setVisibility(View.GONE);
        }
    }

    /**
     * 角色图标
     * @param feedItem 动态
     */
    private void updateRoleLayout(FeedItem feedItem) {
        // Role icons only apply to game ids 1001 and 1002, where the server text is hidden; for
        // other games the role row's visibility is left as it was.
        if (1001 == GameEnv.getInstance().getGameId() || 1002 == GameEnv.getInstance().getGameId()) {
            mTvServer.setVisibility(View.GONE);
            if (feedItem != null) {
                // The row shows only if the user's extra info parses to at least one icon URL; the
                // row itself gets the full header item.
                ArrayList<String> rolesIconUrl = FeedItem.parseUerExtInfoToIconsUrl(feedItem.f_userExtInfo);
                if (rolesIconUrl != null && rolesIconUrl.size() > 0) {
                    mRoleLayout.setVisibility(VISIBLE);
                    mRoleLayout.setData(HeaderConverter.toHeaderItem(feedItem));
                } else {
                    mRoleLayout.setVisibility(GONE);
                }
            }
        }
    }

    @Override
    public void onMessage(MsgId msgId, Object arg) {
        switch (msgId) {
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: an avatar tap opens the author through the adapter listener and
        // reports a guide statistic, and a report icon tap goes to onItemComment.
        int id = v.getId();
        if (id == AppResources.IdRes.feed_title_avatar) {
            //头像
            contextWrapper.adapterListener.onItemAvatarClick(feedItem);
            GuideStatReporter.reportEvent23407Again();
        } else if (id == AppResources.IdRes.feed_title_report) {
            //举报按钮
            contextWrapper.adapterListener.onItemComment(feedItem);
        }
    }

    private OnClickListener subscribeClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the FeedItem stored by updateSubscribeButton; anything else in the tag makes
            // the tap a no-op.
            Object object = v.getTag(AppResources.IdRes.tv_subscribe);
            if (object instanceof FeedItem) {
                final FeedItem item = (FeedItem) object;
                final long userId = item.f_userId;
                MomentServiceLocator.MomentNetProvider netProvider = MomentServiceLocator.getNetProvider();
                // With no net provider no request is sent, but the statistic below is still
                // reported.
                if (netProvider != null) {
                    // Requests following the author by user id; the scene is cast to
                    // DeprecatedNetScene so a callback can be attached before SceneCenter sends
                    // it.
                    DeprecatedNetScene netScene = (DeprecatedNetScene) netProvider.addFriend(String.valueOf(userId), -1L);
                    netScene.setCallback(new NetSceneCallback() {
                        @Override
                        public void onNetEnd(int errCode, int subErr, String errMsg, JSONObject response, Object data) {
                            // Drop the response once the hosting activity is destroyed, so no
                            // views or toasts are touched.
                            if(ActivityUtil.isDestroyed(ViewContextUtil.getActivity(TitleSimpleView.this))) {
                                return;
                            }
                            // Success needs both errCode and subErr to be 0; otherwise the
                            // returned errMsg is shown as a toast.
                            if(errCode == 0 && subErr == 0) {
                                try {
                                    // Broadcasts ON_INFO_FOLLOW_USER_CHANGE with follow 1, the
                                    // user id and showFollowedButton true; a JSON error only skips
                                    // the event.
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("follow", 1);
                                    jsonObject.put("userId", userId);
                                    jsonObject.put("showFollowedButton", true);
                                    EventCenter.getInstance().post(EventId.ON_INFO_FOLLOW_USER_CHANGE, jsonObject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // View and item updates go through ThreadPool.runOnUiThread. The
                                // tagged item is marked as followed, then updateSubscribeButton
                                // redraws from the currently bound feedItem.
                                ThreadPool.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_subscribe.setVisibility(GONE);
                                        item.f_canAdd = 0;
                                        item.showFollowedButton = true;
                                        updateSubscribeButton(feedItem);
                                    }
                                });
                                TGTToast.showToast(getContext().getString(AppResources.StringIds.subscribe_success));
                            } else {
                                TGTToast.showToast(errMsg);
                            }
                        }
                    });
                    SceneCenter.getInstance().send(netScene);
                }
                // The click statistic is sent on every tap with a FeedItem tag, before any
                // response arrives, except inside SingleMomentActivity.
                if (!(activity instanceof SingleMomentActivity)) {
                    StatReporter.reportEvent("600", "23452");
                }
            }
        }
    };

}
