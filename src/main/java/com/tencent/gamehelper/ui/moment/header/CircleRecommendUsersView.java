/*
 * Shows a header card of recommended users in a moment list. After bind stores the suggest and the
 * ContextWrapper, refresh either keeps the card hidden because of a stored close time, or calls
 * loadRecommendUsers. That method sends a RecoUsersScene whose callback parses the reply and, on
 * the Activity's UI thread, fills users and renders one CircleRecommendItem per entry. The
 * lastIndex from each reply goes out with the next request, so the change button pages onward.
 * Follow-all sends one add-friends request for the current batch and then marks every child item
 * followed.
 */
package com.tencent.gamehelper.ui.moment.header;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.log.TLog;
import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.config.AppConfig;
import com.tencent.gamehelper.guide.ResourceIds;
import com.tencent.gamehelper.manager.SuggestManager;
import com.tencent.gamehelper.model.SuggestItem;
import com.tencent.gamehelper.moment.MomentServiceLocator;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.RecoUsersScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.storage.SuggestStorage;
import com.tencent.gamehelper.ui.moment.ContextWrapper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Header card listing recommended users, with buttons to close it, change the batch and follow
 * everyone. bind must run before refresh() or any click, since those read suggestItem and
 * contextWrapper.
 */
public class CircleRecommendUsersView extends BaseHeaderView {

    @BindView(ResourceIds.AppResources.IdRes.circle_title)
    TextView mTitleTv;

    @BindView(ResourceIds.AppResources.IdRes.close_recommend)
    ImageView mCloseIv;

    @BindView(ResourceIds.AppResources.IdRes.recommend_users_area)
    LinearLayout mRecommendUsersArea;

    @BindView(ResourceIds.AppResources.IdRes.change_users)
    TextView mChangeUsersTv;

    @BindView(ResourceIds.AppResources.IdRes.all_attention)
    TextView mAllAttention;

    @BindView(ResourceIds.AppResources.IdRes.header_content)
    View mContentView;

    @BindView(ResourceIds.AppResources.IdRes.bottom_area_rl)
    View mBottomArea;

    @BindView(ResourceIds.AppResources.IdRes.header_padding)
    View mHeaderPading;

    /**
     * Holds only the current batch. It is cleared and refilled on the UI thread, where renderUsers
     * and attentionAll also read it.
     */
    private List<RecommendUserData> users = new ArrayList<>();
    private String title;
    /**
     * Taken from the reply's hasMore field, where 1 means true; it decides whether the change
     * button shows.
     */
    private boolean hasMore;
    /**
     * Paging cursor: starts at 0, goes out with each request and is replaced by each non-empty
     * reply's lastIndex.
     */
    private int lastIndex = 0;


    /**
     * Cast to Activity in loadRecommendUsers, so this view has to be created with an Activity
     * context.
     */
    private Context context;

    private SuggestItem suggestItem;

    private ContextWrapper contextWrapper;

    /**
     * Optional. When it is set, the padding view follows the content's visibility and dismiss and
     * refresh events are reported to it.
     */
    SuggestHeaderFactory.HeaderListener listener;


    public CircleRecommendUsersView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(ResourceIds.AppResources.LayoutRes.moment_circle_recommend_users_view, this, true);
        ButterKnife.bind(this);
        mCloseIv.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Hides the content at once; the padding is hidden only when a listener exists, as
                // in refresh and renderUsers.
                mContentView.setVisibility(View.GONE);
                if (listener != null) {
                    mHeaderPading.setVisibility(View.GONE);
                    listener.onDismiss();
                }

                // Records the close time on the stored suggest so refresh() can keep the card hidden.
                // Nothing is saved if the suggest is unknown.
                SuggestItem item = SuggestManager.getInstance().getSuggest(contextWrapper.gameId,
                        suggestItem.f_suggestId);

                if (item != null) {
                    item.f_closeTime = System.currentTimeMillis();
                    SuggestStorage.getInstance().addOrUpdate(item);
                }
            }
        });

        mAllAttention.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                attentionAll();
                ResourceIds.GuideStatReporter.reportEvent23422Again();
            }
        });
        mAllAttention.setEnabled(true);
        mChangeUsersTv.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Stays disabled until the reply's callback re-enables it, whether the request
                // succeeded or failed.
                mChangeUsersTv.setEnabled(false);
                ResourceIds.GuideStatReporter.reportEvent23416();
                // Sends the lastIndex from the previous reply, so the next batch follows the
                // current one.
                loadRecommendUsers();
            }
        });
    }

    @Override
    public void setListener(SuggestHeaderFactory.HeaderListener listener) {
        this.listener = listener;
    }

    @Override
    public void bind(SuggestItem suggestItem, Object args) {
        // Only stores state; nothing is requested until refresh.
        this.suggestItem = suggestItem;
        // args has to be a ContextWrapper, or the cast throws ClassCastException.
        this.contextWrapper = (ContextWrapper) args;
    }

    @Override
    public void refresh() {
        // An f_showClose value of 1 shows the close button; any other value hides it.
        if (suggestItem.f_showClose == 1) {
            mCloseIv.setVisibility(View.VISIBLE);
        } else {
            mCloseIv.setVisibility(View.GONE);
        }
        // 检查资源是否已经关闭
        SuggestItem item = SuggestManager.getInstance().getSuggest(contextWrapper.gameId,
                suggestItem.f_suggestId);

        // Stays hidden while the time since f_saveTime is below f_closeTime, and both must be
        // positive. For example, saveTime 1000, closeTime 5000 and now 4000 give 3000 < 5000, so
        // no request is sent.
        if (item != null && item.f_saveTime > 0 && item.f_closeTime > 0
                && (System.currentTimeMillis() - item.f_saveTime <
                item.f_closeTime)) {

            mContentView.setVisibility(View.GONE);
            if (listener != null) {
                mHeaderPading.setVisibility(GONE);
            }

        } else {
            // Every other case, including a suggest not found in the manager, fetches a batch.
            loadRecommendUsers();
        }
    }


    private void loadRecommendUsers() {
        RecoUsersScene recoUsersScene = new RecoUsersScene(contextWrapper.gameId, (int) suggestItem.f_suggestId, lastIndex);
        recoUsersScene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject jsonObject, Object attachment) {
                // Every view change in this callback is pushed onto the Activity's UI thread.
                Activity activity = (Activity) context;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both buttons are re-enabled whatever the outcome of the request.
                        mChangeUsersTv.setEnabled(true);
                        mAllAttention.setEnabled(true);
                    }
                });
                if (errType == 0 && errCode == 0) {
                    try {
                        // getJSONObject throws if data is missing. That is caught below and only
                        // logged, leaving the card as it was.
                        JSONObject object = jsonObject.getJSONObject("data");
                        TLog.d("dirk|CircleRecommendUsersView", "大神推荐返回数据：" + jsonObject);
                        // title is written here on the callback thread and read later by
                        // renderUsers on the UI thread.
                        title = object.optString("title");
                        JSONArray jsonArray = object.optJSONArray("list");
                        // A missing or empty list hides the card instead of rendering an empty
                        // one.
                        if (jsonArray != null && jsonArray.length() != 0) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        users.clear();

                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            RecommendUserData model = new RecommendUserData(jsonArray.getJSONObject(i));
                                            users.add(model);
                                        }
                                        // hasMore and lastIndex change only after every entry has
                                        // parsed. A JSONException mid-loop leaves users partly
                                        // filled and the old cursor in place.
                                        hasMore = 1 == (object.optInt("hasMore"));
                                        lastIndex = object.optInt("lastIndex");
                                        renderUsers();

                                        // users is non-empty here because the list length was
                                        // checked, so every non-empty reply reports onRefresh to a
                                        // listener.
                                        if (!users.isEmpty() && listener != null) {
                                            listener.onRefresh();
                                        }

                                    } catch (JSONException e) {
                                        TLog.printStackTrace(e);
                                    }
                                }
                            });

                        } else {

                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    mContentView.setVisibility(View.GONE);
                                    if (listener != null) {
                                        mHeaderPading.setVisibility(GONE);
                                    }
                                }
                            });
                        }
                    } catch (JSONException e) {
                        TLog.printStackTrace(e);
                    }
                } else {
                    // On a failed request only the content is hidden; the padding visibility is
                    // left unchanged.
                    TLog.e("dirk|CircleRecommendUsersView", "拉取失败，ErrMsg:" + errMsg);

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mContentView.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
        SceneCenter.getInstance().send(recoUsersScene);
    }


    private void attentionAll() {
        // No request is sent before any batch has loaded.
        if (users.size() == 0) return;
        // A set, so a user repeated in the batch is sent only once.
        Set<Long> userIds = new HashSet<>();
        for (RecommendUserData user : users) {
            userIds.add(user.userId);
        }
        DeprecatedNetScene netScene = (DeprecatedNetScene) MomentServiceLocator.addFriends(userIds);
        if (netScene == null) return;
        netScene.setCallback(new NetSceneCallback() {
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject jsonObject, Object attachment) {
                if (flag == 0 && errCode == 0) {
                    onAllAttentionDone();
                } else {
                    // Failure is only logged; the items and buttons keep their state.
                    TLog.e("dirk|CircleRecommendUsersView", "服务器返回失败，错误信息：" + errMsg);
                }
            }
        });
        SceneCenter.getInstance().send(netScene);
    }

    private void renderUsers() {
        mTitleTv.setText(title);
        mContentView.setVisibility(View.VISIBLE);
        if (listener != null) {
            mHeaderPading.setVisibility(VISIBLE);
        }

        // The change button shows only when the last reply reported more users.
        mChangeUsersTv.setVisibility(hasMore ? View.VISIBLE : View.GONE);
        // Item views are rebuilt on every render, so follow state shown by the old items is not
        // carried over.
        mRecommendUsersArea.removeAllViews();
        for (RecommendUserData model : users) {
            CircleRecommendItem item = new CircleRecommendItem(context, contextWrapper);
            item.bind(model);
            mRecommendUsersArea.addView(item);
        }

        // Called only after a non-empty list, so the bottom area normally shows.
        if (users.size() > 0) {
            mBottomArea.setVisibility(VISIBLE);
        } else {
            mBottomArea.setVisibility(GONE);
        }
    }

    private void onAllAttentionDone() {
        if (mRecommendUsersArea != null) {
            // Moves the child updates onto the UI thread whatever thread the callback arrives on.
            ThreadPool.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < mRecommendUsersArea.getChildCount(); i++) {
                        CircleRecommendItem item = (CircleRecommendItem) mRecommendUsersArea.getChildAt(i);
                        // Passing false makes each item skip its own list refresh; the single
                        // refresh below covers them all.
                        item.updateFollowState(false);
                    }

                    if (contextWrapper != null && contextWrapper.listViewListener != null) {
                        contextWrapper.listViewListener.refresh();
                    }

                    // For any configId other than 10012 the follow-all button is disabled after
                    // success; for 10012 it stays enabled.
                    if (AppConfig.configId != 10012) {
                        mAllAttention.setEnabled(false);
                    }
                }
            });
        }
    }


    /**
     * Parsed form of one entry in the reply's list. The org.json opt getters give 0 or an empty
     * string for fields that are missing.
     */
    public static class RecommendUserData {
        public long userId;
        public String nickname;
        public String avatar;
        public String vTag;
        public String color;
        public int jumpType;
        public int sex;
        //头像挂饰
        public String border;
        public String desc;

        RecommendUserData(JSONObject jsonObject) {
            this.userId = JsonUtil.optLong(jsonObject, "userId");
            this.nickname = jsonObject.optString("nickname");
            this.avatar = jsonObject.optString("avatar");
            // The JSON key "v" is stored as vTag.
            this.vTag = jsonObject.optString("v");
            this.color = jsonObject.optString("color");
            this.jumpType = jsonObject.optInt("jumpType");
            this.sex = jsonObject.optInt("sex");
            this.border = jsonObject.optString("border");
            this.desc = jsonObject.optString("desc");
        }

        @Override
        public String toString() {
            return "RecommendUserData{" +
                    "userId=" + userId +
                    ", nickname='" + nickname + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", v='" + vTag + '\'' +
                    ", color='" + color + '\'' +
                    ", jumpType=" + jumpType +
                    ", sex=" + sex +
                    ", border='" + border + '\'' +
                    ", desc='" + desc + '\'' +
                    '}';
        }
    }
}
