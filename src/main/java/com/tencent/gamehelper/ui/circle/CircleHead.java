/*
 * Builds the header of a circle page and fills it from a circle detail response. loadCircle sends
 * a request, and a successful reply is posted to the main thread, which stores the data and the
 * membership and admin flags, calls bindCircleInfo, then notifies the CircleInfoListener.
 * bindCircleInfo picks a net bar layout when barId > 0, with a rank list and a walk plan target;
 * otherwise it shows the plain top list. The click handler reads the stored id, flags and data to
 * open member, web, visit history or walk plan screens. setContextWrapper must come before
 * loadCircle, and setInfoListener before the reply arrives.
 */
package com.tencent.gamehelper.ui.circle;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.common.util.JsonUtil;
import com.tencent.common.util.thread.MainHandler;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.netscene.CircleDetailScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.ui.chat.ChatMembersActivity;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.netbar.WalkPlanActivity;
import com.tencent.gamehelper.ui.netbar.adapter.NetbarRankAdapter;
import com.tencent.gamehelper.ui.netbar.model.NetbarItem;
import com.tencent.gamehelper.ui.netbar.model.NetbarRankItem;
import com.tencent.gamehelper.ui.personhomepage.VisitHistoryActivity;
import com.tencent.gamehelper.utils.AppUtils;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.ViewList;
import com.tencent.gamehelper.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself in initView as the click listener for four stat layouts and the location text.
 */
public class CircleHead extends LinearLayout implements View.OnClickListener {
    @BindView(R.id.circle_layout)
    public View circle_layout;
    @BindView(R.id.bg)
    public View circle_bg;
    @BindView(R.id.circle_head_img)
    CircleImageView circle_head_img;
    @BindView(R.id.circle_name_txt)
    TextView circle_name_txt;
    @BindView(R.id.circle_location_txt)
    TextView circle_location_txt;
    @BindView(R.id.circle_member_num_txt)
    TextView circle_member_num_txt;
    @BindView(R.id.circle_active_level)
    TextView circle_active_level;
    @BindView(R.id.cicle_rank)
    TextView cicle_rank;
    @BindView(R.id.cicle_pv)
    TextView cicle_pv;
    @BindView(R.id.circle_id)
    TextView circleId;
    @BindView(R.id.online_member)
    MemberList memberList;
    /**
     * Stays null until the first successful reply sets it; it is passed to memberList on every
     * bind.
     */
    private Boolean isMember;
    /**
     * Set by loadCircle before the request goes out; the member list and visit history clicks read
     * it, and it is 0 if no load has happened.
     */
    private long currentCircleId;
    /**
     * Supplies gameId to the request and the member screen; bindCircleInfo writes barid into it
     * for net bar circles.
     */
    private ContextWrapper contextWrapper;
    @BindView(R.id.top_memoent_list)
    TopMomentList vTopMomentList;

    @BindView(R.id.top_list)
    TopList top_list;

    @BindView(R.id.circle_filter_bar)
    CircleFilterBar circle_filter_bar;

    @BindView(R.id.netbar_rank_list)
    ViewList mNetbarRankList;
    private CircleInfoListener infoListener;
    private Context context;
    /**
     * Last successful data object; the active and rank clicks check it for null, since it is unset
     * until a load succeeds.
     */
    private JSONObject circleInfo;
    private NetbarRankAdapter netbarRankAdapter;
    /**
     * The adapter and rankItemClickListener share this one list, so a click position indexes the
     * same items the adapter shows.
     */
    private List<NetbarRankItem> netbarRankItems = new ArrayList<>();
    /**
     * Assigned only in the barId > 0 branch of bindCircleInfo; the location click uses it as the
     * walk plan destination.
     */
    private NetbarItem netbarItem;
    private boolean isAdmin;

    /**
     * Acts only when errType and errCode are both 0 and "data" is an object; every other reply is
     * dropped without feedback.
     */
    private NetSceneCallback netEndCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(int errType, int errCode, String errorMsg, JSONObject responseJson, Object extraData) {
            if (errType == 0 && errCode == 0) {
                final JSONObject dataJson = responseJson.optJSONObject("data");
                if (dataJson != null) {
                    // Field writes, view updates and the listener call all happen inside this
                    // posted Runnable, which MainHandler runs.
                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            circleInfo = dataJson;
                            //是否是成员
                            isMember = dataJson.optInt("isIn") == 1;
                            // A flag counts only when its value is exactly 1; a missing key reads
                            // as 0 through optInt, which gives false.
                            isAdmin = dataJson.optInt("isAdmin") == 1;
                            bindCircleInfo(dataJson);
                            // Called after bindCircleInfo, so the listener sees the header already
                            // filled.
                            infoListener.onInfoLoaded(dataJson);
                        }
                    });
                }
            }
        }
    };

    /**
     * Every constructor ends in initView, so views are bound however the header is created.
     */
    public CircleHead(Context context) {
        super(context);
        initView(context);
    }

    public CircleHead(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CircleHead(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Missing string keys come back from optString as empty text, so those labels are cleared
     * instead of left alone.
     */
    public void bindCircleInfo(final JSONObject circleInfo) {
        CircleManagerActivity.loadBlurredAvatar(circleInfo.optString("icon"), circle_head_img, circle_bg);
        circle_name_txt.setText(circleInfo.optString("name"));
        circle_member_num_txt.setText(circleInfo.optString("userNum"));
        circle_active_level.setText(circleInfo.optString("activeNum"));
        cicle_pv.setText(circleInfo.optString("visitNum"));
        cicle_rank.setText(circleInfo.optString("rankNum"));
        String showId = circleInfo.optString("showId");
        // The ID label is written only when showId is non-empty, so an earlier ID stays if later
        // data lacks one.
        if (!TextUtils.isEmpty(showId)) {
            circleId.setText("ID: " + showId);
        }
        String location = circleInfo.optString("location");
        if (!TextUtils.isEmpty(location)) {
            circle_location_txt.setText(location);
            circle_location_txt.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the label's space in the layout, where GONE would collapse it.
            circle_location_txt.setVisibility(INVISIBLE);
        }
        final long barId = JsonUtil
                .getLong(circleInfo, "barId");
        // barId > 0 selects net bar mode: for barId 12 the rank list shows and top_list hides; for
        // 0 or a missing key the reverse happens.
        if (barId > 0) {
            mNetbarRankList.setVisibility(VISIBLE);
            // The adapter and the rank click listener are created on the first net bar bind only
            // and reused later.
            if (netbarRankAdapter == null) {
                mNetbarRankList.setOnRankItemClickListener(rankItemClickListener);
                netbarRankAdapter = new NetbarRankAdapter(context);
                mNetbarRankList.setAdapter(netbarRankAdapter);
            }
            top_list.setVisibility(GONE);
            // Shows the second menu item in the host activity's title bar, if the host is an
            // Activity and has that bar.
            if (context instanceof Activity) {
                View title = ((Activity) context).findViewById(R.id.moment_title_bar);
                if (title != null) {
                    title.findViewById(R.id.menu_2nd).setVisibility(VISIBLE);
                }
            }

            netbarItem = new NetbarItem(barId);
            // optDouble returns NaN for a missing coordinate, and that value is stored in the item
            // as is.
            netbarItem.latitude = circleInfo.optDouble("latitude");
            netbarItem.longitude = circleInfo.optDouble("longitude");
        } else {
            mNetbarRankList.setVisibility(GONE);
            top_list.setVisibility(VISIBLE);
        }

        JSONArray rankList = circleInfo.optJSONArray("rankList");

        // Net bar ranks need both a wrapper and barId > 0; in that case the bar id is also written
        // into the wrapper.
        if (contextWrapper != null && barId > 0) {
            contextWrapper.barid = barId;
            if (rankList != null && rankList.length() > 0) {
                mNetbarRankList.setVisibility(VISIBLE);
                // Cleared before refilling so items from an earlier bind don't remain and click
                // positions keep matching.
                netbarRankItems.clear();
                for (int i = 0; i < rankList.length(); ++i) {
                    NetbarRankItem rankItem = NetbarRankItem.fromJson(rankList.optJSONObject(i));
                    netbarRankItems.add(rankItem);
                }
                if (netbarRankAdapter != null) {
                    netbarRankAdapter.setData(netbarRankItems);
                }
            } else {
                // An empty or missing rank list hides the net bar list again, after the branch
                // above made it visible.
                mNetbarRankList.setVisibility(GONE);
            }
        } else {
            top_list.setData(rankList);
        }

        memberList.setData(circleInfo, isMember);
        JSONArray topList = circleInfo.optJSONArray("topList");
        // Pinned moments show only when the array has entries; each entry becomes a FeedItem
        // passed with the wrapper.
        if (topList != null && topList.length() > 0) {
            List<FeedItem> feeds = new ArrayList<>();
            for (int i = 0; i < topList.length(); ++i) {
                JSONObject obj = topList.optJSONObject(i);
                FeedItem item = FeedItem.initFromJson(obj);
                feeds.add(item);
            }
            vTopMomentList.setData(feeds, this.contextWrapper);
            vTopMomentList.setVisibility(VISIBLE);
        } else {
            vTopMomentList.setVisibility(GONE);
        }
    }

    /**
     * The layout is inflated into this view with attachToRoot true before ButterKnife.bind,
     * because binding looks up the ids in that inflated tree.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.layout_circle_head, this, true);
        ButterKnife.bind(this);

        findViewById(R.id.circle_member_num_txt_layout).setOnClickListener(this);
        findViewById(R.id.circle_active_level_layout).setOnClickListener(this);
        findViewById(R.id.cicle_rank_layout).setOnClickListener(this);
        findViewById(R.id.cicle_pv_layout).setOnClickListener(this);
        findViewById(R.id.circle_location_txt).setOnClickListener(this);

        //CF类聚合游戏隐藏成员列表和排名入口
        if (GameManager.getInstance().isCFTypeGatherGame(AccountMgr.getInstance().getCurrentGameId())) {
            memberList.setVisibility(GONE);
            findViewById(R.id.cicle_rank_layout).setVisibility(GONE);
        }
    }

    /**
     * Each call sends a new request; the result comes back later through netEndCallback, and
     * contextWrapper must already be set for gameId.
     */
    public void loadCircle(long circleId) {
        this.currentCircleId = circleId;
        CircleDetailScene scene = new CircleDetailScene(contextWrapper.gameId, circleId);
        scene.setCallback(netEndCallback);
        SceneCenter.getInstance().send(scene);
    }

    public CircleFilterBar getCircleFilterBar() {
        return circle_filter_bar;
    }

    /**
     * Must be called before loadCircle and before the member count can be tapped, since both read
     * gameId from it.
     */
    public void setContextWrapper(ContextWrapper contextWrapper) {
        this.contextWrapper = contextWrapper;
    }

    public void refresh() {

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id; any id not listed here does nothing.
        int id = v.getId();
        if (id == R.id.circle_member_num_txt_layout) {
            ChatMembersActivity.start(getContext(), currentCircleId, 2,
                    isAdmin, contextWrapper.gameId);
            StatReporter.reportEventReversed("23509", "610");
        } else if (id == R.id.circle_active_level_layout) {
            // Before a load succeeds, circleInfo is null and no page opens, but the stat event
            // below is still reported.
            if (circleInfo != null) {
                WebViewActivity.startWithProxy(getContext(), circleInfo.optString("activeUrl"), false);
            }
            StatReporter.reportEventReversed("23510", "610");
        } else if (id == R.id.cicle_rank_layout) {
            if (circleInfo != null) {
                WebViewActivity.startWithProxy(getContext(), circleInfo.optString("rankUrl"), false);
            }
        } else if (id == R.id.cicle_pv_layout) {
            // The current user id goes through JsonUtil.toLong before it is passed with the circle
            // id.
            VisitHistoryActivity.start(getContext(), JsonUtil.toLong(AppUtils.getCurrentUserId()), 2, currentCircleId);
            StatReporter.reportEventReversed("23511", "610");
        } else if (id == R.id.circle_location_txt) {
            // The walk plan opens only for net bar circles, which are the only ones where
            // netbarItem is set, and only when both prefs hold a stored position.
            if (netbarItem != null) {
                // Both stored coordinates are read as strings and must be non-empty before they
                // are parsed.
                String latText = GlobalPrefs.getInstance().getString("LAST_LOCATE_LATITUDE");
                String lngText = GlobalPrefs.getInstance().getString("LAST_LOCATE_LONGITUDE");
                if (!TextUtils.isEmpty(latText) && !TextUtils.isEmpty(lngText)) {
                    double Latiude = Double.parseDouble(latText);
                    double Longitude = Double.parseDouble(lngText);
                    WalkPlanActivity.start(context, Latiude, Longitude, netbarItem);
                }
            }
        }
    }


    /**
     * Must be set before a reply arrives, because the success path calls it without a null check.
     */
    public void setInfoListener(CircleInfoListener infoListener) {
        this.infoListener = infoListener;
    }


    /**
     * The position is looked up in netbarRankItems, the same list given to the adapter, and that
     * item's netbarId is opened through UriRouter.
     */
    private ViewList.OnRankItemClickListener rankItemClickListener = new ViewList.OnRankItemClickListener() {
        @Override
        public void onRankItemClick(View v, int position) {
            NetbarRankItem rankItem = netbarRankItems.get(position);
            UriRouter.open(context, rankItem.netbarId);
            StatisticsReporter.reportEvent("640","23805");
        }
    };

    /**
     * Called on the posted Runnable once per successful reply, with the raw data object.
     */
    interface CircleInfoListener {
        void onInfoLoaded(JSONObject jsonObject);
    }
}
