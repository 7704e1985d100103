/*
 * Shows one feed entry, with its comments, in a FeedPageListView. The feed id, scene and source
 * game come from the intent or from saved state. initViews builds a ContextWrapper holding the
 * viewer's account, profile and role, and shows any cached FeedItem at once. It then sends a
 * MomentDetailScene, and feedCallback swaps in the fresh item or shows a deleted message. Storage
 * events for likes, comments and deletion are routed through eventProc to updateFeed, the adapter
 * or onFeedDeleted, and each is acted on only when it matches the displayed feed. A local
 * broadcast carrying this instance's hashCode makes every other open instance of this screen
 * finish.
 */
package com.tencent.gamehelper.ui.moment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.bible.skin.SkinResources;
import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.guide.AppResources;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.FeedManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.MomentDetailScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.ui.moment.callback.FeedMarker;
import com.tencent.gamehelper.ui.moment.feed.FeedContentFactory;
import com.tencent.gamehelper.ui.moment.feed.FeedPageListView;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment2.comment.CommentContext;
import com.tencent.gamehelper.ui.moment2.comment.UserInfo;
import com.tencent.gamehelper.ui.share.ShareProps;
import com.tencent.gamehelper.utils.TimeUtils;
import com.tencent.gamehelper.utils.UriUtils;
import com.tencent.gamehelper.view.ShareDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feed单条内容列表展示界面
 */
public class SingleMomentActivity2 extends BaseActivity
        implements View.OnClickListener, EventListener2, FeedMarker {

    private FeedPageListView feedListView;
    private FeedCommentAdapter momentAdapter;
    private FeedItem feedItem;
    /**
     * Shared state for the list and adapter, built once per initViews call. Its commentListener is
     * reused for replies opened from the intent.
     */
    private ContextWrapper feedContext;
    private CommentContext commentManager;
    /**
     * True when a cached copy was shown; it keeps the cached content visible even if the server
     * reports the feed as deleted.
     */
    private Boolean hasLocalFeed = false;

    private int scene;
    private int feedGameId;
    private long feedId;

    private EventRegistrar eventRegistrar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on a fresh start. After recreation, onRestoreInstanceState calls initViews
        // from the saved bundle instead, so handleReplyIntent does not run a second time.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            scene = intent.getIntExtra("scene", 0);
            feedGameId = intent.getIntExtra("feedGameId", 0);// feed来源的gameId
            feedId = intent.getLongExtra("feedId", 0);
            initViews();

            // Must come after initViews, because it uses commentManager and feedContext, which
            // initViews creates.
            handleReplyIntent();
        }
    }

    private void initViews() {
        // Guarded so the four event subscriptions are made only once per instance.
        if (eventRegistrar == null) {
            eventRegistrar = new EventRegistrar();
            eventRegistrar.register(EventId.ON_STG_FEED_LIKE_MOD, this);
            eventRegistrar.register(EventId.ON_STG_FEED_ITEM_DEL, this);
            eventRegistrar.register(EventId.ON_STG_FEED_COMMENT_ADD, this);
            eventRegistrar.register(EventId.ON_STG_FEED_COMMENT_DEL, this);
        }

        setContentView(AppResources.LayoutRes.activity_moment_single);

        ImageView menuImageView = (ImageView) findViewById(AppResources.IdRes.more_menu);
        menuImageView.setImageDrawable(SkinResources.getDrawable(this, AppResources.DrawableRes2.skin_info_share));
        menuImageView.setVisibility(View.VISIBLE);
        menuImageView.setOnClickListener(this);
        feedListView = (FeedPageListView) findViewById(AppResources.IdRes.moment_listview);

        feedListView.init(this);

        int gameId = AccountMgr.getInstance().getCurrentGameInfo().f_gameId;
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        // The viewer's user id is parsed from the platform access token string, not read from a
        // separate field.
        long userId = JsonUtil.parseLong(loginInfo.accessToken);

        AppContact appContact = AppContactManager.getInstance().getAppContact(userId);

        String nickName = null;
        String avatar = null;
        String userLevel = null;
        String vipTips = null;
        String vidUrl = null;
        String nickColor = null;

        if (appContact != null) {
            nickName = appContact.f_nickname;
            avatar = appContact.f_avatar;
            userLevel = appContact.f_userLevel;
            vipTips = appContact.f_vipTips;
            vidUrl = UriUtils.getQueryParameter(appContact.f_avatar, "vid");
            nickColor = appContact.f_nickNameColor;

        } else {
            // Without a cached contact, the union id is used as the nickname and the other profile
            // fields become empty strings, not null.
            nickName = loginInfo.unionId;
            avatar = "";
            userLevel = "";
            vipTips = "";
            vidUrl = "";
            nickColor = "";
        }

        Role currentRole = AccountMgr.getInstance().getCurrentRole();
        if (currentRole == null) {
            // Falls back to the main role of the current game when no role is selected; roleId
            // becomes 0 if neither exists.
            currentRole = RoleManager.getInstance().getMainRoleByGameId(gameId);
        }
        feedContext = new ContextWrapper(this, feedListView);
        feedContext.sourceType = 3;// 单条来源
        feedContext.scene = scene;
        feedContext.gameId = gameId;
        feedContext.userId = userId;
        // Scene 0 takes the current game id, so with game 20001 sceneGameId is 20001; any other
        // scene gives 0.
        feedContext.sceneGameId = feedContext.scene == 0 ? gameId : 0;// 场景gameId
        feedContext.feedGameId = feedGameId;// feed来源gameId
        feedContext.feedId = feedId;
        feedContext.roleId = currentRole == null ? 0 : currentRole.f_roleId;
        feedContext.nickName = nickName;
        feedContext.avatar = avatar;
        feedContext.userLevel = userLevel;
        feedContext.vipTips = vipTips;
        feedContext.vidUrl = vidUrl;
        feedContext.nickNameColor = nickColor;

        commentManager = new CommentContext();
        momentAdapter = new FeedCommentAdapter(this, feedListView, feedContext);

        // The cached item is shown before the network reply arrives; friendUserId is set here and
        // again by feedCallback.
        feedItem = FeedManager.getInstance().getItemById(feedId);
        if (feedItem != null) {
            hasLocalFeed = true;
            feedContext.friendUserId = feedItem.f_userId;
            feedItem.parseFeedData();
            momentAdapter.setFeedItem(feedItem);
        }
        feedListView.setFeedAdapter(momentAdapter);

        // true attaches feedCallback; with false the request is sent but its reply would not
        // update this screen.
        requestFeed(true);
        setTitle(getString(AppResources.StringIds.moment_detail_title));

        // 通知其他同类页面关闭
        IntentFilter filter = new IntentFilter("com.tencent.gamehelper.ui.moment.SingleMomentActivity2");
        // The receiver is registered before the broadcast is sent, so this instance receives its
        // own message too. closeReceiver ignores it because the hashCode matches.
        LocalBroadcastManager.getInstance(GameEnv.getInstance().getContext()).registerReceiver(closeReceiver, filter);
        Intent intent = new Intent();
        intent.setAction("com.tencent.gamehelper.ui.moment.SingleMomentActivity2");
        intent.putExtra("KEY_HASHCODE", hashCode());
        LocalBroadcastManager.getInstance(GameEnv.getInstance().getContext()).sendBroadcast(intent);
    }

    //处理回复评论的请求
    private void handleReplyIntent() {
        Intent intent = getIntent();
        boolean isReply = intent.getBooleanExtra("reply", false);
        if (isReply) {
            // These locals shadow the feedId field and take their values from the "feedMsg" JSON,
            // not from the intent's "feedId" extra.
            long userId = 0, feedId = 0;

            String json = intent.getStringExtra("feedMsg");
            CommentItem commentItem = null;
            try {
                JSONObject feedMsg = new JSONObject(json);
                feedId = JsonUtil.getLong(feedMsg, "feedId");
                userId = JsonUtil.getLong(feedMsg, "userId");
                commentItem = new CommentItem();
                commentItem.commentId = JsonUtil.getLong(feedMsg, "commentId");
                commentItem.user = UserInfo.initFromJson(feedMsg);
                commentItem.replyUser = UserInfo.initFromReplyJson(feedMsg);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Stays null when the JSON fails to parse, and in that case no reply box is opened.
            if (commentItem != null) {
                commentManager.setIds(feedId, userId);
                // Replies report through the same listener as the feed list, so a posted reply
                // updates the view the same way other comments do.
                commentManager.listener = feedContext.commentListener;
                CommentOperator commentOperator = new CommentOperator(this, commentManager);
                commentOperator.replyToComment(feedId, commentItem);
            }
        }
    }

    private void requestFeed(boolean isOpen) {
        if (feedContext != null) {
            MomentDetailScene momentDetailScene = new MomentDetailScene(
                    feedContext.gameId,
                    feedContext.userId,
                    feedContext.roleId,
                    feedContext.feedId);
            if (isOpen) {
                momentDetailScene.setCallback(feedCallback);
            }
            SceneCenter.getInstance().send(momentDetailScene);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == AppResources.IdRes.more_menu) {
            showShareDialog(feedItem);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // Wrapped so a failure to unregister is only logged and the rest of the cleanup still
            // runs.
            LocalBroadcastManager.getInstance(GameEnv.getInstance().getContext()).unregisterReceiver(closeReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (eventRegistrar != null) {
            eventRegistrar.unregisterAll();
        }
        if (feedListView != null) {
            feedListView.release();
        }
    }

    /**
     * Reused across saves, and replaced by the restored bundle in onRestoreInstanceState.
     */
    private Bundle stateBundle = new Bundle();

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        stateBundle.putInt("scene", scene);
        stateBundle.putInt("feedGameId", feedGameId);
        stateBundle.putLong("feedId", feedId);
        // The three values are nested under one key rather than written straight into outState.
        outState.putBundle("SingleMomentActivity2", stateBundle);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState == null) {
            return;
        }

        stateBundle = savedInstanceState.getBundle("SingleMomentActivity2");
        if (stateBundle != null) {
            scene = stateBundle.getInt("scene");
            feedGameId = stateBundle.getInt("feedGameId");// feed来源的gameId
            feedId = stateBundle.getLong("feedId");

            // Rebuilds the whole screen and sends a new detail request from the restored ids.
            initViews();
        }
    }

    /**
     * On success, the "data" object is parsed and its feed data prepared off the UI thread. Only
     * the swap of feedItem and the adapter refresh are posted to the UI thread.
     */
    private NetSceneCallback feedCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(int errType, int errCode, String errMsg, JSONObject data, Object extra) {
            if (errType == 0 && errCode == 0) {
                try {
                    JSONObject jsonObject = data.getJSONObject("data");
                    final FeedItem newItem = FeedItem.initFromJson(jsonObject);
                    feedContext.friendUserId = newItem.f_userId;
                    newItem.parseFeedData(2);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            feedItem = newItem;
                            momentAdapter.setFeedItem(feedItem);
                            momentAdapter.notifyDataSetChanged();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (errType == 1 && errCode == -31007) {
                //feed被删除了
                if (hasLocalFeed) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup contentLayout = (ViewGroup) findViewById(AppResources.IdRes.single_moment_content);
                        contentLayout.removeAllViews();
                        TextView textView = new TextView(SingleMomentActivity2.this);
                        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                        textView.setText(getResources().getString(AppResources.StringIds.moment_content_delete));
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(AppResources.DimenRes.textsize_23px));
                        contentLayout.addView(textView);
                        textView.setGravity(Gravity.CENTER);
                    }
                });
            }
        }
    };

    @Override
    public void eventProc(EventId eventId, Object subject) {
        // Subjects are cast without type checks, so each event id must carry the payload shape
        // read here: a FeedItem, a map, or a Long.
        switch (eventId) {
            case ON_STG_FEED_LIKE_MOD:
                FeedItem feed = (FeedItem) subject;
                // No id check here; updateFeed itself ignores feeds other than the one shown.
                updateFeed(feed, 2);
                break;
            case ON_STG_FEED_COMMENT_ADD:
                // The payload map carries the feed under "feed" and the new comment under
                // "comment".
                Map<String, Object> eventMap = (HashMap<String, Object>) subject;
                FeedItem item = (FeedItem) eventMap.get("feed");
                // The id check comes before updateFeed and addPendingComment, so comments on other
                // feeds are not added to this list.
                if (feedItem != null && item.f_feedId == feedItem.f_feedId) {
                    updateFeed(item, 3);
                    CommentItem comment = (CommentItem) eventMap.get("comment");
                    if (momentAdapter != null) {
                        momentAdapter.addPendingComment(comment);
                    }
                }
                break;
            case ON_STG_FEED_COMMENT_DEL:
                eventMap = (HashMap<String, Object>) subject;
                item = (FeedItem) eventMap.get("feed");
                if (feedItem != null && item.f_feedId == feedItem.f_feedId) {
                    updateFeed(item, 3);
                    // "commentId" must be a non-null Long, because it is unboxed into a long here.
                    long commentId = (Long) eventMap.get("commentId");
                    if (momentAdapter != null) {
                        momentAdapter.removeComment(commentId);
                    }
                }
                break;
            case ON_STG_FEED_ITEM_DEL:
                Long feedId = (Long) subject;
                onFeedDeleted(feedId);
                break;
            default:
                break;
        }
    }

    /**
     * Reloads the item from FeedManager and parses only the part named by componentHint (2 for
     * likes and 3 for comments in this class). It then merges it into the shown feedItem on the UI
     * thread and refreshes just that part of the adapter view. Nothing happens if the feed is not
     * cached or is not the one shown.
     */
    public void updateFeed(FeedItem otherItem, int componentHint) {
        if (otherItem == null) {
            return;
        }

        final FeedItem localFeed = FeedManager.getInstance().getItemById(otherItem.f_feedId);
        if (localFeed != null) {
            if (feedItem != null && localFeed.f_feedId == feedItem.f_feedId) {
                localFeed.parseFeedData(componentHint);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        feedItem.setAlter(localFeed, componentHint);//更新当前的类
                        if (momentAdapter != null) {
                            momentAdapter.refreshFeedItemView(feedItem, componentHint);
                        }
                    }
                });
            }
        }
    }

    public void onFeedDeleted(Long feedId) {
        // Ids of 0 or less, or a call before any item is loaded, are ignored.
        if (feedId <= 0 || feedItem == null) {
            return;
        }

        // The Long is unboxed for the comparison, so the ids are compared by value, not by object
        // identity.
        if (feedId == feedItem.f_feedId) {
            //退出详情页面
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }

    /**
     * The title is built as "[" + name + "]" + text. The description is the post time to the
     * minute, then the like and comment counts, joined as "time / 5 点赞 / 2评论". Platform ids 1 to 4
     * are offered, and one share statistic is reported each time the dialog opens.
     */
    private void showShareDialog(FeedItem feedItem) {
        if(feedItem == null) {
            return;
        }
        // 分享弹框
        int platformId[] = new int[]{1, 2, 3, 4};
        //标题
        StringBuilder title = new StringBuilder("[");
        title.append(feedItem.f_name).append("]").append(feedItem.f_text);
        //描述
        StringBuilder description = new StringBuilder(TimeUtils.format(feedItem.f_time, "MM-dd HH:mm"));//精确到分钟
        description.append(" / ")
                .append(feedItem.f_likeTotal)
                .append(" 点赞 / ")
                .append(feedItem.f_commentTotal)
                .append("评论");
        String shareUrl = feedItem.f_shareUrl;
        // Reads the field rather than the parameter; the only caller, onClick, passes that same
        // field.
        String smallImgUrl = FeedContentFactory.getThumbnailUrl(this.feedItem);

        ArrayList<String> arrayList = new ArrayList<>();
        // With no thumbnail, the share carries an empty image list.
        if (!TextUtils.isEmpty(smallImgUrl)) {
            arrayList.add(smallImgUrl);
        }

        Bundle data = new Bundle();
        ShareProps params = new ShareProps();
        params.setParams(platformId, title.toString(), description.toString(), shareUrl, arrayList, data);

        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.setWebShareParams(params.shareTypes, params.title, params.summary, params.url, params.imageUrls, params.extras);
        shareDialog.show();

        StatReporter.report(600, 23417);
    }

    /**
     * Finishes this screen when another instance of it announces itself with a different hashCode,
     * and ignores its own broadcast.
     */
    private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int hashCode = intent.getIntExtra("KEY_HASHCODE", 0);
            if (SingleMomentActivity2.this.hashCode() != hashCode) {
                finish();
            }
        }
    };
}
