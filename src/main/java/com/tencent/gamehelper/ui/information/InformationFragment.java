/*
 * Shows one channel's paged feed of information items in a pull-to-refresh ListView. The channel
 * and its settings come from the fragment arguments or from setChannel, and header views for
 * download, banner, chart, ad, recommended users and operation ads sit above the rows. An
 * InfoRefreshLoader first shows the JSON file cache and then starts the network load. loadData
 * picks a request by channel.buttonType, and each callback is posted to the shared GameEnv handler
 * and ends in handleResult, which rebuilds or extends infoList, refreshes headers and updates the
 * empty state. The scroll listener, pull-to-refresh and onStop coordinate through shared flags
 * such as refreshing, netLoaded, loadingMore, pageNo and isLastPage, and they also drive exposure
 * and read reporting on ThreadPool.
 */
package com.tencent.gamehelper.ui.information;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TimingLogger;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.meetme.android.horizontallistview.InsideHorizontalListView;
import com.tencent.base.ui.BaseListAdapter;
import com.tencent.bible.utils.DensityUtils;
import com.tencent.bible.utils.DeviceUtils;
import com.tencent.bible.utils.NumberParser;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.log.TLog;
import com.tencent.common.util.JsonUtil;
import com.tencent.common.util.ListUtils;
import com.tencent.common.util.NetworkUtil2;
import com.tencent.common.util.ScreenUtil;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.resource.app.AppResource.ColorIds;
import com.tencent.gamehelper.resource.app.AppResource.DimenIds;
import com.tencent.gamehelper.resource.app.AppResource.Layout2;
import com.tencent.gamehelper.resource.app.AppResource.StringIds;
import com.tencent.gamehelper.resource.app.AppResource.StyleIds;
import com.tencent.gamehelper.resource.app.AppResource.ViewIds;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.model.ColumnInfo;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.model.SceneCache;
import com.tencent.gamehelper.netscene.CommentAmountScene;
import com.tencent.gamehelper.netscene.ColumnFollowScene;
import com.tencent.gamehelper.netscene.DnfJobChannelConfigScene;
import com.tencent.gamehelper.netscene.GetCollectionsScene;
import com.tencent.gamehelper.netscene.InfoColumnDetailScene;
import com.tencent.gamehelper.netscene.InformationListRequest;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.SmobaMomentRequest;
import com.tencent.gamehelper.netscene.TagInfosRequest;
import com.tencent.gamehelper.netscene.TagListRequest;
import com.tencent.gamehelper.netscene.WorksListRequest;
import com.tencent.gamehelper.router.RouterMethods;
import com.tencent.gamehelper.router.UiRouteMethods;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.gamehelper.statistics.AppEventReporter;
import com.tencent.gamehelper.statistics.InfoExposureReporter;
import com.tencent.gamehelper.storage.ColumnInfoStorage;
import com.tencent.gamehelper.storage.InfoCacheStorage;
import com.tencent.gamehelper.storage.SceneCacheStorage;
import com.tencent.gamehelper.ui.adapter.InformationAdapter;
import com.tencent.gamehelper.ui.information.adapter.RecommendUserListAdapter;
import com.tencent.gamehelper.ui.information.model.GameDownloadInfo;
import com.tencent.gamehelper.ui.information.model.GroupLivingInfo;
import com.tencent.gamehelper.ui.information.model.InfoOpAdsItem;
import com.tencent.gamehelper.ui.information.view.FixedSubPageAdapter;
import com.tencent.gamehelper.ui.information.view.InfoBigRecommendView;
import com.tencent.gamehelper.ui.information.view.InfoOpAdsColumnView;
import com.tencent.gamehelper.ui.league.GameLeagueActivity;
import com.tencent.gamehelper.ui.league.LeagueContentFragment;
import com.tencent.gamehelper.ui.league.leaguemodel.ChartItem;
import com.tencent.gamehelper.utils.AsyncLoader;
import com.tencent.gamehelper.utils.DefaultImageOptions;
import com.tencent.gamehelper.utils.FileCacheUtils;
import com.tencent.gamehelper.utils.NumberUtil;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.LoadingFooterView;
import com.tencent.gamehelper.view.ParentViewPager;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.personcenter.TabViewProvider;
import com.tencent.mars.xlog.Log;
import com.tencent.skin.SkinSupportType;
import com.tencent.skin.SkinThemeManager;
import com.tencent.wegame.common.imageloader.ImageRequests;
import com.tencent.wegame.common.imageloader.ViewBitmapCallback;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InformationFragment extends LeagueContentFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, EventListener2, TabViewProvider, FixedSubPageAdapter.IdentifiedItem {
    private static final String TAG = InformationFragment.class.getSimpleName();
    private View jobHeaderView;
    /**
     * Filled again in the constructor from the same AccountMgr call. It supplies the game id for
     * requests, the cache file name and the KOL cache key, so those paths need a current game.
     */
    private GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
    /**
     * Set by startRefresh and cleared once a result or a failure has been handled. While it is
     * true, the next result counts as a header-carrying first page and the refresh tip is shown.
     */
    private boolean refreshing;
    /**
     * False until a network result (not a cache result) has been handled. initViews and
     * startRefresh reset it, and handleInformationResult uses it to decide whether header data
     * such as banners, ads and charts is applied.
     */
    private boolean netLoaded;
    /**
     * Comment service settings read from preferences, or derived by ensureCommentConfig from the
     * game's param JSON. Both are passed to CommentAmountScene.
     */
    private int commentSource;
    private ListView listView;
    private LoadingFooterView loadingFooter;
    private SwipeRefreshLayout swipeRefresh;
    private InformationAdapter infoAdapter;
    private EventRegistrar eventRegistry;
    /**
     * Guards against overlapping loads. It is set by the scroll listener and startRefresh, and
     * cleared at the top of handleResult before any early return.
     */
    private volatile boolean loadingMore = false;
    /**
     * Next page number to request. It starts at 1 and handleInformationResult advances it to
     * currPage + 1 while pages remain.
     */
    private int pageNo;
    private boolean isLastPage = false;
    /**
     * This same list object is handed to the adapter through AdapterParams.items, so it is only
     * cleared and refilled in place and never reassigned after initViews.
     */
    private List<InformationBean> infoList;
    private List<InformationBean> liveInfoList;
    private List<View> headerViews;
    private int retryCount;
    /**
     * Cursor for the collection request (buttonType 1). The server returns it as lastIndex, and a
     * value of 0 ends paging.
     */
    private int collectionLastIndex;
    /**
     * Maps a comment article id to its bean so that updateCommentCount can apply counts. Beans
     * without a comment id all share the key "", and each one overwrites the last.
     */
    private Map<String, InformationBean> infoMap;
    private String commentDomain;
    private TextView tipsView;
    private InfoStatePanel emptyStateView;
    private InfoTipHelper toastHelper;
    private boolean enableLazyLoad = false;
    /**
     * Becomes true when fetchFromNetwork runs. After that, readCache stops reading the disk cache
     * and setUserVisibleHint only refreshes the empty view.
     */
    private boolean cacheLoaded;
    private boolean needRefresh = true;

    private Channel channel;
    private int modId;
    private int eventId;
    /**
     * pos1 and pos2 come from the arguments and are forwarded unchanged to the list request, the
     * adapter and every exposure and channel report.
     */
    private int pos1;
    private int pos2;
    /**
     * Set at the end of initViews. Cache and network results that arrive before it is set are not
     * applied to the views.
     */
    private boolean viewCreated;
    private boolean pendingLoad;
    private View emptyView;

    private long roleId;

    private BannerView bannerView;
    private List<GroupLivingInfo> banners = new ArrayList<>();
    /**
     * Becomes true the first time any parsed banner has groupLiving set and is never cleared here.
     * From then on parseBanners keeps only group-living banners.
     */
    private boolean hasHighlightBanner = false;
    private LeagueHeadView chartView;
    private List<ChartItem> chartItems = new ArrayList<>();

    private Handler handler = GameEnv.getInstance().getHandler();
    private ColumnInfo columnInfo;
    private View columnHeaderView;
    private String background;

    private Toast toast;
    /**
     * When true, loadDefaultData requests additionChannel instead of channel.channelId.
     * startRefresh resets it to false.
     */
    private boolean cacheRefreshed = false;
    /**
     * Copied from channel.additionchan in fetchFromNetwork and also sent as its own parameter of
     * InformationListRequest.
     */
    private long additionChannel;
    /**
     * Accumulated milliseconds this page has been visible. It is added to on hide events, and
     * onStop compares it against 3000 ms.
     */
    private long visibleDuration;
    private long visibleStartTime;
    /**
     * Used as the bottom padding of the tips and empty frames only for works channels (buttonType
     * 5). Other channels derive that padding from the content view's window position.
     */
    private int bottomPadding;
    private String channelType;
    private View adView;
    private ImageView adImageView;
    private View adDivider;
    private InformationFollowHelper followHelper;
    private View adShadow;
    private View adImgLayout;
    /**
     * Last non-empty ad array. It lets addHeaderViews re-apply the ad when the header views are
     * rebuilt for a new fragment view.
     */
    private JSONArray adsJson;
    private InfoRefreshLoader dataRefresher;
    private InfoBigRecommendView bigRecommendView;
    private ConnectivityReceiver connectivityReceiver;
    private InfoExposureReporter statisticsSession = new InfoExposureReporter();
    /**
     * Shared by reference with the adapter params, so pagers added later through registerViewPager
     * are also seen by the adapter.
     */
    private List<ParentViewPager> parentViewPagers = new ArrayList<>();
    /**
     * Marks the current load as scroll paging. A collection result (buttonType 1) only clears the
     * old rows when this is false.
     */
    private boolean pagingLoad = false;
    private InsideHorizontalListView recommendUserList;
    private JSONArray opAdsJson;
    private ViewGroup recommendUserContainer;
    private InfoOpAdsColumnView opAdsColumnView;
    /**
     * Ids added to infoList since the last clear. handleInformationResult skips any entry whose
     * iInfoId is already here, which removes repeats across pages.
     */
    private List<Long> reportedIds = new ArrayList<>();
    /**
     * tagId and iInfoId are parsed once from channel.param on the first tag-info load and reused
     * for later pages.
     */
    private String tagId;
    private long iInfoId;

    /**
     * Adapter between the AsyncLoader hooks and this fragment. The cache hooks read and show the
     * disk cache, and the fetch hook starts the network load, whose results arrive through the
     * scene callbacks rather than the loader's return value.
     */
    class InfoRefreshLoader extends AsyncLoader {
        /**
         * Built when the loader is constructed, so channel must already be set before initViews
         * creates the loader.
         */
        TimingLogger timingLog = new TimingLogger(TAG, "DataRefresh " + channel.parentChannelName + "|" + channel.channelName);

        public InfoRefreshLoader(Activity activity, Object a, Object b) {
            super(activity, a, b);
        }

        @Override
        public Object loadCache(Object a) {
            return readCache(a);
        }

        @Override
        public void onCacheLoaded(Object cache) {
            refreshUiFromCache((JSONObject) cache);
        }

        @Override
        public Object fetchData(Object param) {
            return fetchFromNetwork(param);
        }

        @Override
        public void onDataRefreshed(Object data) {
            JSONObject json = (JSONObject) data;
            onBackgroundDataRefreshed(json);
        }

        /**
         * Returns null unless the channel allows caching and the cache has not already been
         * superseded by a network load. Any read, cast or JSON exception is printed and also ends
         * in null.
         */
        public JSONObject readCache(Object a) {
            JSONObject info = null;
            if (channel.cache && !cacheLoaded) {
                timingLog.addSplit("read cache start");
                String json = null;
                try {
                    json = (String) FileCacheUtils.loadSerializable(getContext(), getCacheFileName());
                    timingLog.addSplit("read cache from disk");
                    if (!TextUtils.isEmpty(json)) {
                        info = new JSONObject(json);
                        timingLog.addSplit("new JSONObject");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            InformationHolder.sharedInstance.log("readFromeCache complete");
            return info;
        }

        // 从网络加载，不是从缓存
        public JSONObject fetchFromNetwork(Object a) {
            cacheLoaded = true;
            channelType = channel.type;
            additionChannel = channel.additionchan;
            loadData();
            return null;
        }

        /**
         * Parses the cache through handleInformationResult with isFromCache true, so netLoaded
         * stays false and the cache is not written back. If still nothing is listed, the loading
         * panel is shown until the network answers.
         */
        public void refreshUiFromCache(JSONObject info) {
            timingLog.addSplit("通过缓存刷新UI start " + (info != null));
            InformationHolder.sharedInstance.log("readFromeCache, refresh ui");
            if (viewCreated) {
                if (info != null) {
                    handleInformationResult(info, true);
                }
                timingLog.addSplit("通过缓存刷新UI " + (info != null));
                if (infoList.isEmpty()) {
                    emptyStateView.showLoading();
                }
            }
        }

        public void onBackgroundDataRefreshed(JSONObject json) {
            timingLog.addSplit("通过后台数据刷新UI");
            timingLog.dumpToLog();
        }
    }

    public void setBottomPadding(int padding) {
        bottomPadding = padding;
    }

    @Override
    protected int getLayoutResId() {
        return Layout2.fragment_information_list;
    }

    /**
     * 默认懒加载支持, 子类可以按需声明
     */
    @Override
    protected boolean isLazyLoad() {
        return enableLazyLoad;
    }

    @Override
    protected void setupLazyView(ViewGroup view) {
        InformationHolder.sharedInstance.log("InformationFragment.setup start");
        super.setupLazyView(view);
        Log.i("AppLaunch", " InformatioNFragment setup...." + hashCode() + " enableLazyLoad:" + enableLazyLoad + " " + channel.channelName + "#" + channel.parentChannelName );

        initViews(view);
        eventRegistry = new EventRegistrar();
        // 事件消息
        eventRegistry.register(EventId.ON_CLOSE_INFORMATION_TAGS, this);
        eventRegistry.register(EventId.ON_COLUMNINFO_CHANGE, this);
        eventRegistry.register(EventId.ON_MAIN_ROLE_CHANGE, this);
        eventRegistry.register(EventId.ON_JOB_SUBSCRIBE_STATE_CHANGE, this);

        eventRegistry.register(EventId.ON_INFO_TAB_VISIBLE_CHANGE, this);
        eventRegistry.register(EventId.ON_INFO_FOLLOW_USER_CHANGE, this);
        eventRegistry.register(EventId.ON_LOGOUT_FORCE_PENGUIN_REPORT, this);

        InformationHolder.sharedInstance.log("InformationFragment.setup end");
    }

    /**
     * Only fields are prepared here. Channel, arguments and views are attached later by setChannel
     * or readArguments and by setupLazyView.
     */
    public InformationFragment() {
        Log.i(TAG, " create...." + hashCode());
        infoList = new ArrayList<>();
        liveInfoList = new ArrayList<>();
        headerViews = new ArrayList<>();
        pageNo = 1;
        cacheLoaded = false;
        retryCount = 0;
        collectionLastIndex = 0;
        infoMap = new HashMap<>();
        gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        visibleDuration = 0;
        visibleStartTime = 0L;
        scrollIdle = false;
        toastHelper = new InfoTipHelper();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // readArguments must come before the logging below and before super.onCreateView, since
        // both read channel fields and a null channel would throw.
        readArguments();
        TLog.d("AppLaunch", "InformationFragment.onCreateView...enableLazyLoad=" + enableLazyLoad + " " + channel.channelName + "#" + channel.parentChannelName + " " + hashCode());
        InformationHolder.sharedInstance.log("InformationFragment.onCreateView " +  channel.parentChannelName + "." + channel.channelName + " hashcode=" + hashCode());

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View getTabView() {
        // Returns null until the content view exists. Otherwise it returns the refreshListView,
        // which is the same list this fragment fills.
        View contentView = getContentView();
        if(contentView != null){
            return contentView.findViewById(ViewIds.refreshListView);
        }else{
            return null;
        }
    }

    /**
     * 显示或隐藏时回调
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Three cases on becoming visible. If the view exists but no network load has started,
        // load now and report the open. If it has started, only re-evaluate the empty view. If the
        // view is not built yet, record a pending load.
        if (isVisibleToUser) {
            visibleStartTime = System.currentTimeMillis();
            if (!cacheLoaded && viewCreated) {
                if (infoList.size() > 0) {
                    emptyStateView.showContent();
                }
                loadData();
                AppEventReporter.reportDetailOpenEvent(eventId, "" + channel.channelName, "", "InformationFragment", "" + channel.channelId);
            } else if (cacheLoaded && viewCreated) {
                updateEmptyView();
            } else {
                pendingLoad = true;
            }
        } else {
            // Closes the current visibility interval. For example, becoming visible at 1000 ms and
            // hidden at 4500 ms adds 3500 ms, and the start time is zeroed so the interval is not
            // counted twice.
            if (visibleStartTime > 0) {
                visibleDuration += System.currentTimeMillis() - visibleStartTime;
                visibleStartTime = 0;
            }

        }
        // The banner only auto-scrolls while this page is visible to the user.
        if (null != bannerView) {
            if (isVisibleToUser) {
                bannerView.startAutoScroll();
            } else {
                bannerView.stopAutoScroll();
            }
        }
        if (isVisibleToUser) {
            TLog.d("AppLaunch", "InformationFragment.setUserVisibleHint(true)");
        }
    }

    @SuppressLint({"InflateParams", "ClickableViewAccessibility"})
    private void initViews(View view) {
        // The comment settings come from preferences first. ensureCommentConfig is called only
        // when either value is missing, and it writes them back for next time.
        commentSource = PrefsHelper.getDefault().getInt2("comment_source_value");
        commentDomain = PrefsHelper.getDefault().getString3("comment_read_domain");
        if (commentSource == 0|| TextUtils.isEmpty(commentDomain)) {
            ensureCommentConfig();
        }
        BaseActivity activity = (BaseActivity) getActivity();
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(ViewIds.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        listView = (ListView) view.findViewById(ViewIds.refreshListView);
        // Returning true swallows touches on the list while the refresh spinner is showing, so
        // rows cannot be tapped or scrolled mid-refresh.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return swipeRefresh.isRefreshing();
            }
        });
        // The loader is started before the headers and adapter are attached. A cache result is
        // still applied only once viewCreated is set.
        dataRefresher = new InfoRefreshLoader((Activity) getContext(), null, null);
        dataRefresher.start();
        // Header order in the list is the optional job header, then the optional column header,
        // then the fixed header stack from addHeaderViews, all added before setAdapter.
        initJobHeader();
        addColumnHeader();
        addHeaderViews();
        loadingFooter = new LoadingFooterView(activity.getApplicationContext());
        loadingFooter.setVisibility(View.GONE);
        loadingFooter.setFooterText("正在加载中...");
        // Video and live2 channel types get the video background color, and every other type gets
        // the normal one.
        if ((channel != null && Channel.isVideo(channel.type)) || Channel.isLive2(channel.type)) {
            listView.setBackgroundColor(GameEnv.getInstance().getContext().getResources().getColor(ColorIds.info_item_video_bg));
        } else {
            listView.setBackgroundColor(GameEnv.getInstance().getContext().getResources().getColor(ColorIds.info_item_normal_bg));
        }
        listView.addFooterView(loadingFooter);
        if (infoAdapter == null) {
            if (infoList == null) {
                infoList = new ArrayList<>();
            }
            AdapterParams params = new AdapterParams();
            params.gameInfo = gameItem;
            params.items = infoList;
            params.channel = channel;
            params.eventId = eventId;
            params.modId = modId;
            params.pos1 = pos1;
            params.pos2 = pos2;
            params.parentViewPagers = parentViewPagers;
            params.swipeRefresh = swipeRefresh;
            AdapterParams liveParams = new AdapterParams();
            liveParams.gameInfo = gameItem;
            liveParams.items = liveInfoList;
            liveParams.channel = new Channel();
            liveParams.channel.type = "live2";
            liveParams.eventId = eventId;
            liveParams.modId = modId;
            // Channels with an addition channel get an adapter with a second list (liveInfoList)
            // whose params are forced to the live2 channel type.
            if (channel.additionchan != 0) {
                infoAdapter = new InformationAdapter(getActivity(), params, liveParams);
            } else {
                infoAdapter = new InformationAdapter(getActivity(), params);
            }
            if (channel != null) {
                statisticsSession.setSubSource(channel.channelId);
            }
            infoAdapter.setStatReporter(statisticsSession);
        }
        listView.setAdapter(infoAdapter);
        listView.setOnScrollListener(scrollListener);
        View contentView = view.findViewById(ViewIds.tgt_information_content);
        // Works channels pad by the bottomPadding given through setBottomPadding. For the rest,
        // the content view's window y is used: if it starts at y = 240, both frames get 240 px of
        // bottom padding, and a y of 0, as before layout, leaves the padding unchanged.
        if (channel != null && channel.buttonType == 5) {
            view.findViewById(ViewIds.tips_frame).setPadding(0,0,0,bottomPadding);
            view.findViewById(ViewIds.information_no_item_view).setPadding(0,0,0,bottomPadding);
        } else {
            int[] workspace = new int[2];
            contentView.getLocationInWindow(workspace);
            int tabHeight = workspace[1];
            if (tabHeight > 0) {
                view.findViewById(ViewIds.tips_frame).setPadding(0,0,0,tabHeight);
                view.findViewById(ViewIds.information_no_item_view).setPadding(0,0,0,tabHeight);
            }
        }
        emptyStateView = new InfoStatePanel(activity, (LinearLayout) view.findViewById(ViewIds.tips_frame), contentView);
        emptyView = view.findViewById(ViewIds.information_no_item_view);
        tipsView = (TextView) view.findViewById(ViewIds.tv_refresh_tips);

        ImageButton leagueButton = (ImageButton) view.findViewById(ViewIds.league_info_button);
        if (channel != null && channel.showLeagueBtn == 1) {
            leagueButton.setVisibility(View.VISIBLE);
            leagueButton.setOnClickListener(this);
        } else {
            leagueButton.setVisibility(View.GONE);
        }
        // viewCreated is only set a few lines below, so this branch runs only when the view is
        // rebuilt after an earlier build already loaded data. An empty list then shows the empty
        // view offset below the headers.
        if (cacheLoaded && viewCreated) {
            if (infoList.size() == 0) {
                FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) emptyView.getLayoutParams();
                param.setMargins(0, headerViews.size() > 0 ? (int) GameEnv.getInstance().getContext().getResources().getDimension(DimenIds.information_empty_margin_top) :
                        columnInfo != null && columnHeaderView != null ? columnHeaderView.getHeight() : 0, 0, 0);
                showEmptyView(param);
            }
        }
        viewCreated = true;
        netLoaded = false;
        // refreshColumnHeader returns at once unless both a column header and the inherited
        // progressDialog exist.
        refreshColumnHeader();

        applyMatchBackground();
        TLog.d("AppLaunch", "InformationFragment.initViews: setup: " + channel.channelName);
    }

    /**
     * For the channel named "赛事", the list background is replaced with color c0, but only when the
     * layout contains container_layout.
     */
    private void applyMatchBackground() {
        View matchContainer = findView(ViewIds.container_layout);
        if (matchContainer != null && channel != null) {
            if ("赛事".equals(channel.channelName)) {
                listView.setBackgroundColor(GameEnv.getInstance().getContext().getResources().getColor(ColorIds.c0));
            }
        }
    }

    private void addColumnHeader() {
        // The column header is only used when column info came in through the arguments.
        if (columnInfo != null) {
            columnHeaderView = LayoutInflater.from(GameEnv.getInstance().getContext()).inflate(Layout2.information_column_frame, null);
            listView.addHeaderView(columnHeaderView);
        }
    }

    /**
     * Built lazily on the first subscribe result and reused for later ones. onDestroy cancels it.
     */
    private void initToast() {
        toast = new Toast(GameEnv.getInstance().getContext());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        View view = LayoutInflater.from(GameEnv.getInstance().getContext()).inflate(Layout2.column_toast_layout, null);
        toast.setView(view);
    }

    /**
     * Returns early without the inherited progressDialog, column info or column header. It binds
     * the avatar, name, tag, description and subscriber count, then wires the subscription button
     * for the current state.
     */
    private void refreshColumnHeader() {
        if (progressDialog == null) {
            return;
        }
        if (columnInfo == null || columnHeaderView == null) {
            return;
        }
        CircleImageView icon = (CircleImageView) columnHeaderView.findViewById(ViewIds.icon);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only columns with a positive owner user id open that user's page. Otherwise the
                // tap does nothing.
                if (columnInfo.f_userId > 0) {
                    RouterMethods.ActivityJumpRouter.jumpToActivity(getActivity(),
                            AppContactManager.getInstance().getMySelfContact().f_userId, columnInfo.f_userId, 0, columnInfo.f_jumpType);
                }
            }
        });
        TextView name = (TextView) columnHeaderView.findViewById(ViewIds.name);
        TextView author = (TextView) columnHeaderView.findViewById(ViewIds.author);
        TextView subscriptionBtn = (TextView) columnHeaderView.findViewById(ViewIds.subscription);
        TextView tag = (TextView) columnHeaderView.findViewById(ViewIds.tag);
        TextView introduction = (TextView) columnHeaderView.findViewById(ViewIds.introduction);
        if (TextUtils.isEmpty(columnInfo.f_tag)) {
            tag.setVisibility(View.GONE);
        } else {
            tag.setVisibility(View.VISIBLE);
            tag.setText(columnInfo.f_tag);
        }
        introduction.setText(columnInfo.f_desc);
        ImageRequests.loadImageWithOptions(columnInfo.f_icon, icon, DefaultImageOptions.DEFAULT_AVATAR_OPTIONS);
        name.setText("" + columnInfo.f_name);
        author.setText("已订阅" + columnInfo.f_subTotal);
        // The button toggles: a subscribed column offers unsubscribe through ColumnFollowScene
        // with 0, and an unsubscribed one offers subscribe with 1.
        if (columnInfo.f_isSubscribed) {
            subscriptionBtn.setText("取消订阅");
            subscriptionBtn.setSelected(true);
            subscriptionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProgressDialog(GameEnv.getInstance().getContext().getResources().getString(StringIds.loading));
                    ColumnFollowScene netScene = new ColumnFollowScene(columnInfo, 0);
                    netScene.setCallback(new NetSceneCallback() {
                        @Override
                        public void onNetEnd(final int code, final int subcode, String message, JSONObject response, Object object) {
                            dismissProgressDialog();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (code == 0 && subcode == 0) {
                                        if (toast == null) {
                                            initToast();
                                        }
                                        View view = toast.getView();
                                        TextView tipsText = (TextView) view.findViewById(ViewIds.text);
                                        tipsText.setText("取消订阅成功!");
                                        ImageView icon = (ImageView) view.findViewById(ViewIds.icon);
                                        icon.setVisibility(View.VISIBLE);
                                        SkinThemeManager.getInstance().addSkinView(icon,
                                                new int[]{StyleIds.SkinTheme_dialog_success_check_mark}, SkinSupportType.Src);
                                        toast.show();
                                        if (columnInfo != null) {
                                            columnInfo.f_isSubscribed = false;
                                            // The count is kept as a string. "12" becomes "11",
                                            // while text that does not parse hits the -1 default
                                            // and is left unchanged.
                                            int subTotal = NumberParser.parseIntOrDefault(columnInfo.f_subTotal, -1);
                                            if (subTotal != -1) {
                                                columnInfo.f_subTotal = String.valueOf(subTotal - 1);
                                            }
                                            // Rebinding swaps the button to its new state and
                                            // listener, and the posted event lets other screens
                                            // update the same column.
                                            refreshColumnHeader();
                                        }
                                        EventCenter.getInstance().post(EventId.ON_UNRSS_COLUMN_SUCCESS, columnInfo);
                                    } else {
                                        if (toast == null) {
                                            initToast();
                                        }
                                        View view = toast.getView();
                                        TextView tipsText = (TextView) view.findViewById(ViewIds.text);
                                        tipsText.setText("取消订阅失败，请重新取消");
                                        ImageView icon = (ImageView) view.findViewById(ViewIds.icon);
                                        icon.setVisibility(View.GONE);
                                        toast.show();
                                    }
                                }
                            });
                        }
                    });
                    SceneCenter.getInstance().send(netScene);
                }
            });
        } else {
            subscriptionBtn.setText("订阅");
            subscriptionBtn.setSelected(false);
            subscriptionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProgressDialog(GameEnv.getInstance().getContext().getResources().getString(StringIds.loading));
                    ColumnFollowScene netScene = new ColumnFollowScene(columnInfo, 1);
                    netScene.setCallback(new NetSceneCallback() {
                        @Override
                        public void onNetEnd(final int code, final int subcode, String message, JSONObject response, Object object) {
                            dismissProgressDialog();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (code == 0 && subcode == 0) {
                                        if (toast == null) {
                                            initToast();
                                        }
                                        View view = toast.getView();
                                        TextView tipsText = (TextView) view.findViewById(ViewIds.text);
                                        tipsText.setText("订阅成功!");
                                        ImageView icon = (ImageView) view.findViewById(ViewIds.icon);
                                        icon.setVisibility(View.VISIBLE);
                                        SkinThemeManager.getInstance().addSkinView(icon,
                                                new int[]{StyleIds.SkinTheme_dialog_success_check_mark}, SkinSupportType.Src);
                                        toast.show();
                                        if (columnInfo != null) {
                                            columnInfo.f_isSubscribed = true;
                                            // "12" becomes "13" on success. Text that does not
                                            // parse keeps its value.
                                            int subTotal = NumberParser.parseIntOrDefault(columnInfo.f_subTotal, -1);
                                            if (subTotal != -1) {
                                                columnInfo.f_subTotal = String.valueOf(subTotal + 1);
                                            }
                                            refreshColumnHeader();
                                        }
                                        EventCenter.getInstance().post(EventId.ON_RSS_COLUMN_SUCCESS, columnInfo);
                                    } else {
                                        if (toast == null) {
                                            initToast();
                                        }
                                        View view = toast.getView();
                                        TextView tipsText = (TextView) view.findViewById(ViewIds.text);
                                        tipsText.setText("订阅失败，请重新订阅");
                                        ImageView icon = (ImageView) view.findViewById(ViewIds.icon);
                                        icon.setVisibility(View.GONE);
                                        toast.show();
                                    }
                                }
                            });
                        }
                    });
                    SceneCenter.getInstance().send(netScene);

                }
            });
        }
        // When the stored column is marked stale, the detail is fetched once. shouldUpdate is
        // cleared on the new object before refreshColumnHeader runs again, so the rebind does not
        // start another fetch.
        if (columnInfo.shouldUpdate) {
            InfoColumnDetailScene netScene = new InfoColumnDetailScene(columnInfo.f_columnId);
            netScene.setCallback(new NetSceneCallback() {
                @Override
                public void onNetEnd(int code, int subcode, String message, JSONObject response, Object object) {
                    if (code == 0 && subcode == 0 && response != null) {
                        JSONObject json = response.optJSONObject("data");
                        if (json == null) {
                            return;
                        }
                        // Replaces the whole columnInfo with the parsed server copy, which is then
                        // shown, set as the activity title and stored in ColumnInfoStorage.
                        columnInfo = ColumnInfo.parseColumnInfo(json, gameItem.f_gameId, false, 0);
                        columnInfo.shouldUpdate = false;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                refreshColumnHeader();
                                Activity activity = getActivity();
                                if (activity != null) {
                                    activity.setTitle(columnInfo.f_name);
                                }
                            }
                        });
                        ColumnInfoStorage.getInstance().addOrUpdate(columnInfo);
                    }
                }
            });
            SceneCenter.getInstance().send(netScene);
        }
    }

    /**
     * Pull-to-refresh entry point. Without a network it just stops the spinner and shows a tip.
     * Otherwise it resets paging, retry, exposure timing and statistics state, then loads page 1.
     */
    private synchronized void startRefresh() {
        if (!NetworkUtil2.isNetworkAvailable(getActivity())) {
            swipeRefresh.setRefreshing(false);
            toastHelper.showTip(getActivity(), tipsView, "网络不可用，请检查网络");
            return;
        }
        loadingFooter.setVisibility(View.GONE);
        refreshing = true;
        // loadingMore is set so that the scroll listener cannot start a paging load while the
        // refresh is in flight. handleResult clears it.
        loadingMore = true;
        netLoaded = false;
        isLastPage = false;
        needRefresh = false;
        pageNo = 1;
        swipeRefresh.setRefreshing(true);
        retryCount = 0;

        visibleStartTime = System.currentTimeMillis();
        visibleDuration = 0;
        scrollIdle = false;
        cacheRefreshed = false;
        statisticsSession.flushAll();
        pagingLoad = false;
        loadData();
    }

    /**
     * Picks the request by buttonType: 1 collections, 2 timestamp paging, 3 tag list, 4 tag infos,
     * 5 works, 6 timeline, and anything else the default channel list. Every path finishes in
     * handleResult.
     */
    private void loadData() {
        TLog.d(TAG, "loadData.server..." + this.hashCode());
        switch (channel.buttonType) {
            case  1:
                loadCollectionData();
                break;
            case 2:
                loadTimeStampData();
                break;
             case 3:
                 loadTagListData();
                 break;
             case 4:
                 loadTagInfoData();
                 break;
            case 5:
                loadWorksData();
                break;
            case 6:
                loadTimelineData();
                break;
            default:
                loadDefaultData();
                break;
        }
    }

    /**
     * Paged by pageNo. A data object with isFinish 1 marks the last page before handleResult, and
     * handleInformationResult then recomputes isLastPage from currPage and totalPages when they
     * are present.
     */
    private void loadWorksData() {
        WorksListRequest netScene = new WorksListRequest(channel.gameId, channel.channelId, pageNo);
        netScene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int code, final int subcode, final String message, final JSONObject response, Object object) {
                // With the activity gone, the response is dropped and handleResult is not reached.
                if (getActivity() == null || handler == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 0 && subcode == 0) {
                            try {
                                JSONObject data = response.optJSONObject("data");
                                isLastPage = data.optInt("isFinish") == 1;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        handleResult(code, subcode, response, message);
                    }
                });
            }
        });
        SceneCenter.getInstance().send(netScene);
    }

    private void loadTimelineData() {
        // The cursor defaults to now plus the server time offset kept in preferences. From page 2
        // on, it becomes the release time of the last listed item. A time that fails to parse
        // keeps the default.
        long timestamp = System.currentTimeMillis() + PrefsHelper.getDefault().getLong2("long_time_stamp");
        if(infoList != null && infoList.size() > 0 && pageNo > 1) {
            InformationBean item = infoList.get(infoList.size() - 1);
            String time = item.f_releaseTime;
            try{
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date dateTime = format.parse(time);
                timestamp = dateTime.getTime();
            }catch(ParseException e){
                e.printStackTrace();
            }
        }
        // The request takes seconds. For example, 1700000000123 ms becomes 1700000000.
        timestamp /= 1000;
        SmobaMomentRequest netScene = new SmobaMomentRequest(roleId, timestamp);
        netScene.setCallback(createCallback());
        SceneCenter.getInstance().send(netScene);
    }

    /**
     * Paged only by pageNo for the channel id. Results use the shared callback, and in
     * handleInformationResult their items are filed under the column id.
     */
    private void loadTagListData() {
        TagListRequest netScene = new TagListRequest(channel.channelId, pageNo);
        netScene.setCallback(createCallback());
        SceneCenter.getInstance().send(netScene);
    }

    // button_type==2,按时间戳分页
    private void loadTimeStampData() {
        ensureCommentConfig();
        // Same cursor rule as loadTimelineData: now plus offset for page 1, the last item's
        // release time afterwards, sent in seconds with the role id.
        long timestamp = System.currentTimeMillis() + PrefsHelper.getDefault().getLong2("long_time_stamp");
        if(infoList != null && infoList.size() > 0 && pageNo > 1) {
            InformationBean item = infoList.get(infoList.size() - 1);
            String time = item.f_releaseTime;
            try{
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date dateTime = format.parse(time);
                timestamp = dateTime.getTime();
            }catch(ParseException e){
                e.printStackTrace();
            }
        }
        timestamp /= 1000;
        SmobaMomentRequest netScene = new SmobaMomentRequest(roleId, timestamp);
        netScene.setCallback(createCallback());
        SceneCenter.getInstance().send(netScene);
    }

    /**
     * Returns without sending anything when game or channel is missing. Otherwise it sends the
     * channel list request carrying paging, position, event, parent channel, type and addition
     * channel values.
     */
    private void loadDefaultData() {
        if (gameItem == null || channel == null) {
            return;
        }
        long channelId = channel.channelId;
        if (cacheRefreshed) {
            channelId = additionChannel;
        }
        InformationListRequest netScene = new InformationListRequest(gameItem.f_gameId, channelId, pageNo, pos1, pos2, eventId, channel.parenChannelid, channelType, additionChannel);
        netScene.setCallback(createCallback());
        SceneCenter.getInstance().send(netScene);
    }

    private void loadCollectionData() {
        ensureCommentConfig();
        // The cursor starts at 0 and is reset to 0 by the error panel's retry. Each response
        // supplies the next value.
        GetCollectionsScene netScene = new GetCollectionsScene(collectionLastIndex);
        netScene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int code, final int subcode, final String message, final JSONObject response, Object object) {
                TLog.d(TAG, "loadCollectionDataFromNet 网络回包与缓存不一致，更新UI");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 0 && subcode == 0) {
                            try {
                                if (response != null) {
                                    JSONObject data = response.optJSONObject("data");
                                    collectionLastIndex = data.optInt("lastIndex");
                                    // 返回的lastIndex为0，表示没有更多数据
                                    isLastPage = collectionLastIndex == 0;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        handleResult(code, subcode, response, message);

                    }
                });
            }
        });
        SceneCenter.getInstance().send(netScene);
    }

    /**
     * Shared callback for the simple requests. It posts handleResult to the GameEnv handler, so
     * results are handled there one after another together with the other posted UI work.
     */
    public NetSceneCallback createCallback() {
        return new NetSceneCallback() {
            @Override
            public void onNetEnd(final int code, final int subcode, String message, final JSONObject response, Object object) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleResult(code, subcode, response, message);
                    }
                });
            }
        };
    }

    private void loadTagInfoData() {
        // Tag infos are keyed by both tagId and iInfoId taken from channel.param. If that JSON is
        // malformed, the exception is printed and no request goes out, so handleResult is not
        // called.
        ensureCommentConfig();
        try {
            if (TextUtils.isEmpty(tagId)) {
                JSONObject object = new JSONObject(channel.param);
                tagId = object.optString("tagId");
                iInfoId = NumberUtil.optLongFromJson(object, "iInfoId");
            }
            TagInfosRequest netScene = new TagInfosRequest(iInfoId, tagId, pageNo);
            netScene.setCallback(new NetSceneCallback() {
                @Override
                public void onNetEnd(final int code, final int subcode, String message, final JSONObject response, Object object) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            handleResult(code, subcode, response, message);
                        }
                    });
                }
            });
            SceneCenter.getInstance().send(netScene);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void ensureCommentConfig() {
        if (gameItem == null) {
            return;
        }
        if (!TextUtils.isEmpty(commentDomain) && commentSource !=0) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(gameItem.f_param);
            commentSource = jsonObject.optInt("commentSource");
            commentDomain = jsonObject.optString("commentDomain");
            commentDomain = commentDomain.startsWith("http://") || commentDomain.startsWith("https://") ? commentDomain : "http://" + commentDomain;
            PrefsHelper.getDefault().putIntAsync("comment_source_value", commentSource);
            PrefsHelper.getDefault().putStringAsync("comment_read_domain", commentDomain);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the first onScroll with data report exposure once. scrollIdle tells onStop whether an
     * idle scroll already handled reporting.
     */
    private boolean scrollReported = false;
    private volatile boolean scrollIdle = false;

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(final AbsListView view, int scrollState) {
            // getCount includes headers and the loading footer, so this fires when the last row,
            // normally the footer, is on screen.
            if (view.getLastVisiblePosition() >= view.getCount() - 1) {
                // Paging is skipped only when rows exist and the last page was reached. An empty
                // list still tries to load, unless a refresh or another load is running or there
                // is no network.
                boolean needLoadMore = infoList.size() > 0 && isLastPage ? false : true;
                if (swipeRefresh.isRefreshing() || loadingMore) {
                    needLoadMore = false;
                }
                if (needLoadMore && !NetworkUtil2.isNetworkAvailable(getActivity())) {
                    showToast("网络不可用，请检查网络");
                    needLoadMore = false;
                }
                if (needLoadMore) {
                    // loadingMore is set before the request so repeated scroll events cannot queue
                    // duplicate page loads. handleResult clears it.
                    loadingMore = true;
                    pagingLoad = true;
                    loadData();
                    loadingFooter.setVisibility(View.VISIBLE);
                }
            }

            //当不滚动时
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                scrollIdle = true;
                // The reporting work runs on ThreadPool: unreported visible rows are marked in
                // InfoCacheStorage, the header-free visible range is broadcast, the adapter
                // reports per position, and exposure events are sent.
                ThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (infoList != null && infoList.size() > 0) {
                            List<InformationBean> list = collectReportableItems(view, infoList);
                            if (list != null && list.size() > 0) {
                                InfoCacheStorage.getInstance().updateList(list, false);
                            }
                        }

                        int viewsCount = ((ListView) view).getHeaderViewsCount();
                        int firstPos = view.getFirstVisiblePosition();
                        int endPos = view.getLastVisiblePosition();
                        // Header rows are removed from list positions to get infoList indexes.
                        // With 3 headers and rows 1 to 8 visible, the range becomes 0 to 5, with
                        // the start clamped up from -2.
                        if (viewsCount > 0) {
                            firstPos -= viewsCount;
                            if (firstPos < 0) {
                                firstPos = 0;
                            }
                            endPos -= viewsCount;
                            if (endPos <= 0) {
                                endPos = 0;
                            }
                        }
                        Object[] args = new Object[]{channel.channelId, firstPos, endPos};
                        EventCenter.getInstance().post(EventId.ON_INFORMATION_SCROLL_IDLE, (Object) args);

                        if (infoAdapter != null) {
                            for (int i = firstPos; i <= endPos; i++) {
                                infoAdapter.reportExposure(i);
                            }
                        }

                        reportExposure(view, infoList);
                    }
                });

            }

        }

        @Override
        public void onScroll(final AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Only the first call with a non-empty adapter and list sends a report. Later
            // scrolling relies on the idle handler.
            if (!scrollReported && infoAdapter != null && infoAdapter.getCount() > 0) {
                if (infoList != null && infoList.size() > 0) {
                    ThreadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            reportExposure(view, infoList);
                        }
                    });
                    scrollReported = true;
                }
            }
        }
    };

    // 收集可见区域内已展示且未上报的资讯
    private List<InformationBean> collectReportableItems(AbsListView view, List<InformationBean> infoList) {
        // Returns null for no view or no items. Otherwise it scans a copy of the list, so changes
        // on the main thread do not disturb the loop.
        if(view == null || infoList == null || infoList.size() == 0){
            return null;
        }
        List<InformationBean> result = new ArrayList<>();
        List<InformationBean> list = new ArrayList<>();
        list.addAll(infoList);
        int start = view.getFirstVisiblePosition();
        int end = view.getLastVisiblePosition();
        int viewsCount = ((ListView) view).getHeaderViewsCount();
        int adapterSize = list.size();
        if (viewsCount > 0) {
            start -= viewsCount;
            if (start < 0) {
                start = 0;
            }
            end -= viewsCount;
            if (end <= 0) {
                end = 0;
            }
        }
        // Indexes run from start up to but not including end, after the same header shift as the
        // idle handler. A single visible row (end equal to start) collects nothing.
        if (end > start) {
            for (int i = start; i < end; i++) {
                if (i < adapterSize) {
                    InformationBean bean = list.get(i);
                    // A row qualifies when it has been shown and not yet reported, and its stored
                    // copy is absent or also unreported. Marking it -1 keeps later idle passes
                    // from collecting it again before onStop sets 1.
                    if (bean != null && bean.f_showed == 1 && bean.f_reported == 0) {
                        InformationBean dbBean = InfoCacheStorage.getInstance().getItem(bean.f_infoId, bean.f_gameId, bean.f_channelId, bean.f_belongToColumnId);
                        if (dbBean == null || dbBean.f_reported == 0) {
                            bean.f_reported = -1;
                            result.add(bean);
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Common end of every load. It marks the loader loaded, hides the dialog and frees paging
     * before checking viewCreated, so a result that arrives without a view still unblocks later
     * loads.
     */
    private void handleResult(int code, int subcode, JSONObject resultData, String message) {
        TLog.d(TAG, "handleResultData result=" + code + " msg=" + code);
        dataRefresher.setLoaded(true);
        dismissProgressDialog();
        loadingMore = false;
        if (!viewCreated) {
            return;
        }
        if (code == 0 && subcode == 0) {
            handleInformationResult(resultData, false);
        } else {
            handleLoadFailure(subcode, message);
        }

        // Both success and failure normally set netLoaded by now. The 500 ms delayed stop applies
        // when the response body was null and no earlier network result had arrived, so the
        // spinner does not vanish instantly.
        if (!netLoaded) {
            swipeRefresh.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeRefresh.setRefreshing(false);
                }
            }, 500);
        } else {
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Does nothing for an empty id list. Otherwise it asks the comment service for counts of all
     * ids in one request and applies a successful reply on the handler.
     */
    private void requestCommentCounts(List<String> commentArticleIds) {
        if (commentArticleIds.size() < 1) {
            return;
        }
        CommentAmountScene netScene = new CommentAmountScene(commentArticleIds, commentSource, commentDomain);
        netScene.setResultCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int code, final int subcode, String message, final JSONObject response, Object object) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 0 && subcode == 0) {
                            updateCommentCount(response);
                        }
                    }
                });
            }
        });
        SceneCenter.getInstance().sendCommentRequest(netScene);
    }

    /**
     * Only channels whose name contains "关注" get a follow helper. It is called from both
     * setChannel and readArguments.
     */
    private void initFollowHelper() {
        if (channel != null && !TextUtils.isEmpty(channel.channelName) && channel.channelName.contains("关注")) {
            followHelper = new InformationFollowHelper(getContext());
        }
    }

    private void updateFollowInfo(String releaseTime) {
        if (followHelper != null) {
            TLog.d(TAG, "InformationFragment.updateFollowInfor: ");
            // The second argument is true only during a pull-to-refresh while the inherited
            // helper-active check passes.
            followHelper.onFollowInfo(releaseTime, refreshing && isHelperActive());
        }
    }

    // 为了避免异步线程与主线程并发刷新，将刷新操作串联起来
    private synchronized void handleInformationResult(JSONObject resultData, boolean isFromCache) {
        InformationHolder.sharedInstance.log("InfomationFragment.handleInformationSuccessResult start" + channel.parentChannelName + "." + channel.channelName + " isFromCache:" + isFromCache);
        if (resultData == null) {
            return;
        }

        JSONObject data = resultData.optJSONObject("data");
        if (netLoaded && !refreshing) {
            // 当前有数据
        }
        // 如果当前请求是加载更多，则不处理Header相关数据
        boolean needAddHeader = refreshing || !netLoaded;

        List<InformationBean> list = new ArrayList<>();
        // A cache result leaves netLoaded false, so the following network page 1 still counts as a
        // first load and rebuilds the headers.
        netLoaded = !isFromCache;
        retryCount = 0;
        loadingFooter.setVisibility(View.GONE);
        int currPage = 0;
        TLog.d(TAG, "handleInformationSuccessResult.. " + this.hashCode());
        if (data == null) {
            return;
        }
        // For everything but collections, missing fields give currPage = totalPages = -1, which
        // counts as the last page. With totalPages 5 and currPage 2, pageNo becomes 3. With
        // currPage 5, isLastPage is true and pageNo stays.
        if (channel.buttonType != 1) {
            int totalPages = data.optInt("totalPages", -1);
            currPage = data.optInt("currPage", -1);
            isLastPage = currPage >= totalPages;
            if (!isLastPage) {
                pageNo = currPage + 1;
            }
        }

        if (needAddHeader) {
            JSONObject conferInfo = data.optJSONObject("conferInfo");
            if (conferInfo != null) {
                background = conferInfo.optString("background");
            }
        }
        if (needAddHeader) {
            JSONArray bannersJson = data.optJSONArray("banners");
            channel.banners = bannersJson;
        }
        // Only page 1 updates the download card and banners. Collections leave currPage at 0 and
        // so never reach this. A download entry also registers the connectivity receiver used for
        // installs.
        if (currPage == 1) {
            JSONObject downloadJson = data.optJSONObject("download");
            GameDownloadInfo info = null;
            if (downloadJson != null) {
                registerNetworkReceiver();
                info = GameDownloadInfo.fromJson(downloadJson);
            }
            bigRecommendView.setInfo(info);
            // 处理banner
            handleBannerData();
        }

        InformationHolder.sharedInstance.log("InfomationFragment.handleInformationSuccessResult bannners");

        // KOLs are cached and shown on every result. A page without them hides the
        // recommended-user row.
        JSONArray kolArray = data.optJSONArray("kols");

        // 存入新的kol
        saveKolCache(kolArray);
        // 更新推荐用户
        updateRecommendUsers(kolArray);

        InformationHolder.sharedInstance.log("InfomationFragment.handleInformationSuccessResult recommend");

        InformationListParser.addClubFollowFromJson(data, list);
        JSONArray array = data.optJSONArray("list");
        if (array != null && array.length() > 0) {
            // Collections clear the old rows unless this is a paging load. Other channels clear on
            // page 1 or on a page value of 0, so later pages append.
            if (channel.buttonType == 1) {
                if (!pagingLoad) {
                    infoList.clear();
                    infoMap.clear();
                    reportedIds.clear();
                }
            } else if (currPage == 1 || currPage == 0) {
                infoList.clear();
                infoMap.clear();
                reportedIds.clear();
            }
            final int size = array.length();
            List<String> commentAricleIds = new ArrayList<>();
            for(int ix = 0; ix < size; ix++) {
                JSONObject infoObj = array.optJSONObject(ix);
                // Entries without iInfoId get -1, so after the first one, further id-less entries
                // until the next clear are dropped as repeats.
                long infoId = NumberUtil.optLongFromJsonWithDefault(infoObj, "iInfoId", -1);

                // 过滤已添加的数据
                if (reportedIds.contains(infoId)) {
                    continue;
                }
                InformationBean item = new InformationBean(infoObj);
                item.f_type = InfoItemData.getViewType(channel.type, item.f_infoType);
                // The first raw entry's release time goes to the follow helper, whether or not the
                // entry is later filtered out.
                if (ix == 0) {
                    updateFollowInfo(item.f_releaseTime);
                }
                String commentId = infoObj.optString("iCmtAticleId");
                // Comment ids are collected before the title filter below, so a skipped collection
                // entry can still be part of the count request. It is absent from infoMap, though,
                // and its count is ignored.
                if (infoObj.optInt("iCmtType") == 1 && item.f_isNew == 0 && !TextUtils.isEmpty(commentId) && !"0".equals(commentId)) {
                    commentAricleIds.add(commentId);
                }
                // Collection entries without sTitle are dropped. The rest are flagged as
                // collected.
                if (channel.buttonType == 1 && !infoObj.has("sTitle")) {
                    continue;
                }
                if (channel.buttonType == 1) {
                    item.f_isCollected = 1;
                }
                // Tag-list channels (buttonType 3) file items under the column id with channel 0,
                // and all others do the reverse. onStop queries the cache with the same split
                // through getNormalChannelId and getCollectionChannelId.
                if (channel.buttonType == 3) {
                    item.f_belongToColumnId = channel.channelId;
                    item.f_channelId = 0;
                } else {
                    item.f_belongToColumnId = 0;
                    item.f_channelId = channel.channelId;
                }
                // A missing game id, -1, falls back to the current game.
                if (item.f_gameId == -1) {
                    item.f_gameId = gameItem.f_gameId;
                }
                item.f_channelType = channel.buttonType;
                item.f_roleId = roleId;
                // 如果是收藏分集，需要展开列表
                if (item.f_type == 15) {
                    // The collection is stored as a header bean plus paired rows, not as one bean.
                    expandCollectionBean(list, item);
                } else {
                    list.add(item);
                }
                infoMap.put(commentId, item);
                reportedIds.add(infoId);

            }
            // Read status from the local cache is applied to the new beans before they are shown.
            InfoCacheStorage.getInstance().updateReadStatus(list);
            // The refreshed tip is shown only for a fresh network page 1, never for the cache or
            // later pages.
            if (!isFromCache && currPage == 1) {
                toastHelper.showTip(getActivity(), tipsView, "(づ￣ 3￣)づ已刷新！");
            }
            if (needAddHeader) {
                refreshing = false;
                needRefresh = false;
            }

            InformationHolder.sharedInstance.log("InfomationFragment.handleInformationSuccessResult infolist 1");
            InformationListParser.addPromotesFromJson(data, list);
            InformationHolder.sharedInstance.log("InfomationFragment.handleInformationSuccessResult infolist 2");
            // Appended to the shared list that the adapter reads, and then the adapter is
            // notified.
            infoList.addAll(list);
            infoAdapter.notifyDataSetChanged();
            if (commentAricleIds.size() > 0) {
                requestCommentCounts(commentAricleIds);
            }
            InformationHolder.sharedInstance.log("InfomationFragment.handleInformationSuccessResult infolist");

        } else {
            // With no regular entries on a first load or refresh, old rows are kept unless
            // promotes were found or the channel is the collections channel "我的收藏" or an empty
            // follow channel. In those cases the list is cleared and replaced.
            if (needAddHeader) {
                if (refreshing) {
                    toastHelper.showTip(getActivity(), tipsView, "(づ￣ 3￣)づ已刷新！");
                }
                refreshing = false;
                needRefresh = false;
                InformationListParser.addPromotesFromJson(data, list);
                boolean emptyFollow = !TextUtils.isEmpty(channel.channelName) && channel.channelName.contains("关注") && list.isEmpty();
                boolean needClear = "我的收藏".equals(channel.channelName) ? true : emptyFollow;
                if (list.size() > 0 || needClear) {
                    infoList.clear();
                    infoMap.clear();
                    reportedIds.clear();
                }
            } else {
                InformationListParser.addPromotesFromJson(data, list);
            }
            infoList.addAll(list);
            infoAdapter.notifyDataSetChanged();
        }

        // Header data is refreshed only on first loads and refreshes. addHeroHeader runs after
        // infoList has been rebuilt because it inserts its row at index 0.
        if (needAddHeader) {
            updateCharts(data.optJSONArray("events"));
            updateAdHeader(data.optJSONArray("ads"));
            addHeroHeader();
            updateOpAds(data.optJSONArray("opAds"));
        }

        // Only a fresh network page 1 is written to the file cache, which readCache shows first on
        // the next start.
        if (!isFromCache && currPage == 1) {
            saveCache(resultData);
        }

        updateEmptyView();
        InformationHolder.sharedInstance.log("InfomationFragment.handleInformationSuccessResult end");
    }

    private void saveKolCache(final JSONArray kolArray) {
        // Runs on ThreadPool. A null array writes nothing and keeps the previous entry. The text
        // is stored as UTF-8 bytes with zip type 0 under the game-specific key.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // 更新数据库缓存
                    if (kolArray != null) {
                        String value = kolArray.toString();
                        saveSceneCache(getKolCacheKey(), value.getBytes("UTF-8"), 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 展开收藏合集
    private void expandCollectionBean(List<InformationBean> list, InformationBean item) {
        item.f_type = 16;
        list.add(item);

        List<InformationBean> subList = item.list;
        int i = 0;
        int size = subList.size();
        while(i < size) {
            InformationBean first = subList.get(i);
            ++i;
            InformationBean second = null;
            if (i < size) {
                second = subList.get(i);
                ++i;
            }
            List<InformationBean> sub = new ArrayList<>();
            sub.add(first);
            sub.add(second);
            InformationBean last = new InformationBean();
            last.f_type = 17;
            last.list = sub;
            list.add(last);
            last.showUIDivider = i == size;
        }
    }

    @NonNull
    private String getKolCacheKey() {
        // One KOL cache entry per game id.
        return "info_scene_kol_" + gameItem.f_gameId;
    }

    private void saveSceneCache(String key, byte[] data, int type) {
        SceneCache cache = new SceneCache();
        cache.f_key = key;
        cache.f_sceneCache = data;
        cache.f_zipBody = type;
        SceneCacheStorage.getInstance().addOrUpdate(cache);
    }

    /**
     * Needs the views from addRecommendHeader. Entries that fail to parse are skipped, and the
     * rest replace the adapter data, which addRecommendHeader set as a RecommendUserListAdapter.
     */
    private void updateRecommendUsers(JSONArray kolArray) {
        long start = System.currentTimeMillis();
        // 更新推荐用户
        if (kolArray == null || kolArray.length() == 0) {
            recommendUserContainer.setVisibility(View.GONE);
            recommendUserList.setVisibility(View.GONE);
        } else {

            recommendUserContainer.setVisibility(View.VISIBLE);
            recommendUserList.setVisibility(View.VISIBLE);
            List<CommonHeaderItem> items = new ArrayList<>();
            for (int i = 0; i < kolArray.length(); i++) {
                try {
                    items.add(CommonHeaderItem.createItem(kolArray.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            BaseListAdapter adapter = (BaseListAdapter) recommendUserList.getAdapter();
            adapter.setData(items);
            long end = System.currentTimeMillis();
            TLog.d(TAG, "handleRecommendUser time:" + (end - start));
        }
    }

    /**
     * On failure, the refresh tip is shown and netLoaded is set. While the list is empty, it
     * retries directly: retryCount 0 to 1 and 1 to 2 re-request, and the third failure shows the
     * error panel. Non-empty lists just keep their content.
     */
    private synchronized void handleLoadFailure(int subcode, String message) {
        if (!netLoaded) {
            needRefresh = true;
        }
        if (refreshing) {
            toastHelper.showTip(getActivity(), tipsView, "刷新失败，请稍候重试");
            refreshing = false;
        }
        netLoaded = true;
        loadingFooter.setVisibility(View.GONE);
        if (retryCount < 2 && infoList.size() == 0) {
            retryCount++;
            loadData();
        } else if (infoList.size() == 0) {
            emptyStateView.showError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Manual retry restarts from the first page and the start of the collection
                    // cursor.
                    pageNo = 1;
                    collectionLastIndex = 0;
                    loadData();
                    emptyStateView.showLoading();
                }
            });
        } else {
            emptyStateView.showContent();
        }
    }

    private void updateCharts(JSONArray eventsJson) {
        // Cleared first. With no events, only the "赛事" channel still calls setData, so it can show
        // an empty chart with the conference background.
        chartItems.clear();
        if (eventsJson == null || eventsJson.length() == 0) {
            if (channel != null && !"赛事".equals(channel.channelName)) {
                return;
            }
        } else {
            for(int i = 0; i < eventsJson.length(); i++) {
                JSONObject obj = eventsJson.optJSONObject(i);
                if (obj != null) {
                    ChartItem item = new ChartItem(obj);
                    chartItems.add(item);
                }
            }
        }
        // 当前咨询顶tab为赛事
        chartView.setData(chartItems, (banners == null || banners.isEmpty()) &&
                channel != null && "赛事".equals(channel.channelName), background);
    }

    private void updateAdHeader(JSONArray ads) {
        // Returns until addHeaderViews has built the ad views. Only the first ad entry is shown,
        // and a null first entry hides the whole ad block.
        if (adView == null || adDivider == null || adShadow == null || adImgLayout == null) {
            return;
        }
        if (ads != null && ads.length() > 0) {
            JSONObject adJson = ads.optJSONObject(0);
            if (adJson == null) {
                adView.setVisibility(View.GONE);
                adDivider.setVisibility(View.GONE);
                adShadow.setVisibility(View.GONE);
                adImgLayout.setVisibility(View.GONE);
                return;
            }
            // Kept so that a rebuilt header can re-apply the same ad through addHeaderViews.
            adsJson = ads;
            adView.setVisibility(View.VISIBLE);
            adImgLayout.setVisibility(View.VISIBLE);
            adShadow.setVisibility(View.VISIBLE);
            final String url = adJson.optString("icon");
            adView.setTag(ViewIds.ad_enter_tag, adJson);
            adView.setTag(ViewIds.ad_bg_url, url);
            adImageView.setTag(ViewIds.ad_enter_tag, adJson);
            adImageView.setTag(ViewIds.ad_bg_url, url);
            // 加载广告位
            ImageRequests.loadBitmapWithOptions(GameEnv.getInstance().getContext(), url, DefaultImageOptions.DEFAULT_AVATAR_OPTIONS, new ViewBitmapCallback(null) {
                @Override
                public void onSuccessView(String loadingUrl, View view, Bitmap bitmap) {
                    // The URL is also stored as a tag on the image, so a late load for an older
                    // URL is ignored instead of overwriting a newer ad.
                    Object object = adImageView.getTag(ViewIds.ad_bg_url);
                    if (TextUtils.isEmpty(loadingUrl) || object == null || !(object instanceof String) ||
                            !TextUtils.equals(loadingUrl, (String) object)) {
                        return;
                    }
                    if (bitmap == null) {
                        return;
                    }
                    int bitmapWidth = bitmap.getWidth();
                    int bitmapHeight = bitmap.getHeight();
                    ViewGroup.LayoutParams layoutParams = adImageView.getLayoutParams();
                    if (layoutParams != null) {
                        int screenWidth = ScreenUtil.getScreenWidth(GameEnv.getInstance().getContext());
                        layoutParams.width = screenWidth;
                        // Scales the bitmap to the screen width while keeping its aspect ratio. A
                        // 750×300 image on a 1080 px screen gets a height of 300 × 1080 / 750 =
                        // 432. The divider appears only once an image is set.
                        layoutParams.height = bitmapHeight * screenWidth / bitmapWidth;
                        adImageView.setLayoutParams(layoutParams);
                        adImageView.setImageBitmap(bitmap);
                        adDivider.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            adView.setVisibility(View.GONE);
            adDivider.setVisibility(View.GONE);
            adShadow.setVisibility(View.GONE);
            adImgLayout.setVisibility(View.GONE);
        }
    }

    @SuppressLint("UseSparseArrays")
    private void updateCommentCount(JSONObject data) {
        if (data == null || data.optInt("errCode", -1) != 0) {
            return;
        }
        JSONArray array = data.optJSONArray("data");
        if (array == null || array.length() <= 0) {
            return;
        }
        int size = array.length();
        for(int ix = 0; ix < size; ++ix) {
            JSONObject commentJson = array.optJSONObject(ix);
            String commentId = commentJson.optString("targetid");
            int commentCount = commentJson.optInt("commentnum", -1);
            InformationBean bean = infoMap.get(commentId);
            if (bean != null) {
                bean.f_commentNum = commentCount;
                if (channel.cache) {
                    InfoCacheStorage.getInstance().update(bean);
                }
            }
        }
        infoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // SwipeRefreshLayout's pull callback, which runs the same path as the empty panels'
        // refresh action.
        startRefresh();
        TLog.d("onRefresh", "channel:" + channel);
    }

    private void saveCache(JSONObject data) {
        final JSONObject cache = data;
        // The file cache is written on ThreadPool after a 1 s delay under the per-channel,
        // per-game name.
        ThreadPool.executeDelayed(new Runnable() {
            @Override
            public void run() {
                if (cache != null) {
                    FileCacheUtils.saveJson(getContext(), cache, getCacheFileName());
                }
            }
        }, 1000);
    }

    /**
     * The name combines channel id and game id, so each channel of each game has its own cache
     * file and readCache finds it by the same rule.
     */
    private String getCacheFileName() {
        return "key_channel_info_channelid_" + channel.channelId + "_gameid_" + gameItem.f_gameId+".txt";
    }

    private void updateEmptyView() {
        // Counts as empty only when there are no rows and no banners. Banners alone keep the
        // content state.
        final boolean next = infoList.size() <= 0 && banners.isEmpty();
        if (next) {
            JSONObject obj = null;
            Bundle arguments = getArguments();
            if (arguments != null) {
                // A tab parameter JSON with an "empty" object takes precedence over every other
                // empty layout.
                String param = arguments.getString("TAB_PARAM");
                if (!TextUtils.isEmpty(param)) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(param);
                        obj = object.optJSONObject("empty");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (obj != null) {
                emptyStateView.showEmptyFromJson(obj, false);
            } else if (headerViews != null && headerViews.size() > 0 || columnInfo != null && columnHeaderView != null) {
                // 顶部有元素时
                if (netLoaded) {
                    int topMargin = 0;
                    if (headerViews != null && headerViews.size() > 0) {
                        topMargin = (int) GameEnv.getInstance().getContext().getResources().getDimension(DimenIds.information_empty_margin_top);
                    } else if (columnInfo != null && columnHeaderView != null) {
                        topMargin = columnHeaderView.getHeight();
                    }
                    FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) emptyView.getLayoutParams();
                    param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    // Margins are only reset when they differ, which avoids needless layout
                    // passes.
                    if (param.topMargin != topMargin) {
                        param.setMargins(0, topMargin, 0, 0);
                    }
                    emptyStateView.showContent();
                    showEmptyView(param);
                } else {
                    FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) emptyView.getLayoutParams();
                    param.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    if (param.topMargin != 0) {
                        param.setMargins(0, 0, 0, 0);
                    }
                    emptyStateView.showContent();
                    showEmptyView(param);
                }
            } else if (netLoaded) {
                FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) emptyView.getLayoutParams();
                param.height = ViewGroup.LayoutParams.MATCH_PARENT;
                if (param.topMargin != 0) {
                    param.setMargins(0, 0, 0, 0);
                }
                emptyStateView.showContent();
                showEmptyView(param);
            } else {
                FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) emptyView.getLayoutParams();
                param.height = ViewGroup.LayoutParams.MATCH_PARENT;
                if (param.topMargin != 0) {
                    param.setMargins(0, 0, 0, 0);
                }
                emptyStateView.showContent();
                showEmptyView(param);
            }
        } else {
            emptyStateView.showContent();
            emptyView.setVisibility(View.GONE);
        }
        // The visible download recommendation card is refreshed on every empty-state check.
        if (bigRecommendView != null && bigRecommendView.getVisibility() == View.VISIBLE) {
            bigRecommendView.refresh();
        }
    }

    /**
     * Returns quietly before initViews has found the empty view. Works channels show the empty
     * view with a signup button. The "关注" channel and all others show the state panel with a
     * refresh action instead.
     */
    private void showEmptyView(FrameLayout.LayoutParams param) {
        if (emptyView == null || param == null) {
            // 页面未创建
            return;
        }
        if (channel != null && channel.buttonType == 5) {
            emptyView.setLayoutParams(param);
            emptyView.setVisibility(View.VISIBLE);
            TextView tipsTv = (TextView) emptyView.findViewById(ViewIds.tv_empty_tip);
            Button signupBtn = (Button) emptyView.findViewById(ViewIds.back_index);
            tipsTv.setGravity(Gravity.CENTER_HORIZONTAL);
            tipsTv.setText(GameEnv.getInstance().getContext().getString(StringIds.works_empty_tip));
            signupBtn.setVisibility(View.VISIBLE);
            signupBtn.setText(GameEnv.getInstance().getContext().getString(StringIds.works_empty_signup));
            signupBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The signup page address comes from a string resource and opens in the in-app
                    // webview.
                    String signupUrl = GameEnv.getInstance().getContext().getString(StringIds.works_empty_signup_url);
                    UiRouteMethods.WebviewRouter.openWebview(GameEnv.getInstance().getContext(), signupUrl, false);
                }
            });
        } else if (channel != null && "关注".equals(channel.channelName)) {
            emptyView.setVisibility(View.GONE);
            String empty = GameEnv.getInstance().getContext().getString(StringIds.myfocus_empty_tip);
            emptyStateView.showRefreshError(empty, new Runnable() {
                @Override
                public void run() {
                    emptyStateView.showLoading();
                    // Refresh is started 200 ms after the loading panel appears, through
                    // ThreadPool.postDelayed.
                    ThreadPool.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startRefresh();
                        }
                    }, 200);
                }
            });
        } else {
            emptyView.setVisibility(View.GONE);
            String empty = GameEnv.getInstance().getContext().getString(StringIds.nothing_to_see);
            String refresh = GameEnv.getInstance().getContext().getString(StringIds.btn_refresh);
            emptyStateView.showRefreshError(empty, refresh, new Runnable() {
                    @Override
                    public void run() {
                        emptyStateView.showLoading();
                        ThreadPool.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startRefresh();
                            }
                        }, 200);
                    }
                });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (headerViews != null && headerViews.size() > 1 && bannerView != null) {
            bannerView.stopAutoScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (headerViews != null && headerViews.size() > 1 && bannerView != null) {
            bannerView.stopAutoScroll();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (gameItem != null) {
                    List<InformationBean> data;
                    data = InfoCacheStorage.getInstance().getReportingData(gameItem.f_gameId, getNormalChannelId(channel),
                            getCollectionChannelId(channel));

                    if (!scrollIdle) {
                        if (getUserVisibleHint()) {
                            if (visibleStartTime > 0) {
                                visibleDuration += System.currentTimeMillis() - visibleStartTime;
                            }
                        }
                        if (visibleDuration > 3000) {
                            final List<InformationBean> cacheList = collectReportableItems(listView, infoList);
                            if (cacheList != null && cacheList.size() > 0) {
                                if (data == null) {
                                    data = cacheList;
                                } else {
                                    data.addAll(cacheList);
                                }
                            }
                            visibleStartTime = 0;
                            visibleDuration = 0;
                        }
                    }
                    if (data != null && data.size() > 0) {
                        JSONArray array = new JSONArray();
                        long over = System.currentTimeMillis();
                        // Each bean becomes one JSON record that shares the same eventOverTime.
                        // Beans are marked reported, and the whole batch is sent in one channel
                        // report and saved back.
                        for (InformationBean bean : data) {
                            JSONObject item = new JSONObject();
                            try {
                                item.put("iInfoId", bean.f_infoId);
                                item.put("iTitle", bean.f_title);
                                item.put("type", bean.f_isVideo);
                                item.put("iRecommendedID", bean.f_recommendedId);
                                item.put("iRecommendedAlgID", bean.f_recommendedAlgId);
                                item.put("docid", bean.f_docid);
                                item.put("channelId", channel != null ? channel.channelId : 0L);
                                item.put("pageType", bean.f_pageType);
                                item.put("taskId", bean.f_taskId);
                                item.put("eventOverTime", over);
                                array.put(item);
                                bean.f_reported = 1;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (array.length() > 0) {
                            AppEventReporter.reportChannelDataEvent(array.toString(), eventId, modId, pos1, pos2, channel.channelId);
                            InfoCacheStorage.getInstance().updateList(data, false);
                            array.length();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Posts the current column so other screens holding the same column can copy its
        // subscription state.
        if (columnInfo != null) {
            EventCenter.getInstance().post(EventId.ON_COLUMNINFO_CHANGE, columnInfo);
        }
        if (toast != null) {
            toast.cancel();
        }
        // Undoes registerNetworkReceiver, which may have registered on the application context
        // when a download entry arrived.
        unregisterNetworkReceiver();
        super.onDestroy();
        AppEventReporter.reportOverTimeEvent(eventId);
        statisticsSession.flushAll();
    }

    @Override
    public void onDestroyView() {
        // Undoes the registrations from setupLazyView and stops work that would otherwise touch
        // the old views. The arguments are saved so a rebuilt view gets the same channel.
        if (eventRegistry != null) {
            eventRegistry.unregisterAll();
        }
        if (null != bannerView) {
            bannerView.stopAutoScroll();
        }
        if (listView != null) {
            listView.setOnScrollListener(null);
        }
        saveArguments();
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        saveArguments();
        super.onSaveInstanceState(outState);
    }

    /**
     * Requires non-null arguments whenever channel is set. The keys mirror readArguments, plus
     * channelId and parentChannelId as plain values.
     */
    private void saveArguments() {
        if (channel != null) {
            Bundle arguments = getArguments();
            arguments.putInt("modId", modId);
            arguments.putInt("eventId", eventId);
            arguments.putParcelable("channel", channel);
            arguments.putInt("pos1", pos1);
            arguments.putInt("pos2", pos2);
            arguments.putLong("roleId", roleId);
            arguments.putSerializable("columninfo", columnInfo);
            arguments.putLong("channelId", channel.channelId);
            arguments.putString("parentChannelId", channel.parenChannelid);
        }
    }

    /**
     * Column info and the lazy flag are always taken from the arguments. The channel and its ids
     * are taken only if setChannel has not already set a channel, so an explicit channel wins.
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            Channel cachedChannel = (Channel) arguments.getParcelable("channel");
            columnInfo = (ColumnInfo) arguments.get("columninfo");
            enableLazyLoad = arguments.getBoolean("enableLazyLoad");
            // arguments还在，需要重新赋值
            if (cachedChannel != null) {
                // The plain channel ids are written back into the arguments on every read.
                arguments.putLong("channelId", cachedChannel.channelId);
                arguments.putString("parentChannelId", cachedChannel.parenChannelid);
            }
            if (cachedChannel != null && channel == null) {
                channel = cachedChannel;
                modId = arguments.getInt("modId");
                eventId = arguments.getInt("eventId");
                pos1 = arguments.getInt("pos1");
                pos2 = arguments.getInt("pos2");
                roleId = arguments.getLong("roleId");
            }

            initFollowHelper();
        }
    }

    @Override
    public void refreshData() {
    }

    /**
     * Alternative to the "channel" argument. It must be called before onCreateView, since
     * readArguments then keeps this channel.
     */
    public void setChannel(Channel channel) {
        this.channel = channel;
        initFollowHelper();
    }

    @Override
    public void eventProc(final EventId id, final Object data) {
        switch (id) {
            case ON_CLOSE_INFORMATION_TAGS:
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // The inherited back interception may consume the close. Otherwise only tag-info
                // pages (buttonType 4) finish their activity.
                if (interceptBack(activity)) {
                    return;
                }
                if (channel.buttonType == 4) {
                    activity.finish();
                }
                break;
            case ON_COLUMNINFO_CHANGE:
                if (data == null || !(data instanceof ColumnInfo)) {
                    return;
                }
                GameEnv.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        ColumnInfo columnInfo = (ColumnInfo) data;
                        // Only the same column id is handled, and only its subscription flag is
                        // copied before the header is rebound.
                        if (progressDialog == null || getActivity() == null || InformationFragment.this.columnInfo == null
                                || InformationFragment.this.columnInfo.f_columnId != columnInfo.f_columnId) {
                            return;
                        }
                        InformationFragment.this.columnInfo.f_isSubscribed = columnInfo.f_isSubscribed;
                        refreshColumnHeader();
                    }
                });
                break;
            case ON_MAIN_ROLE_CHANGE:
                // DNF job channels refetch their header config into channel.param and rebind the
                // job header on the handler.
                if (Channel.isDNFJob(channel.type)) {
                    DnfJobChannelConfigScene configScene = new DnfJobChannelConfigScene();
                    configScene.setCallback(new NetSceneCallback() {
                        @Override
                        public void onNetEnd(int code, int subcode, String message, JSONObject response, Object object) {
                            if (code == 0 && subcode == 0 && response != null) {
                                String config = response.optString("data");
                                channel.param = config;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        bindJobHeader();
                                    }
                                });
                            }
                        }
                    });
                    SceneCenter.getInstance().send(configScene);
                }
                break;
            case ON_JOB_SUBSCRIBE_STATE_CHANGE:
                // Only the game id checked here and the same channel are handled. The new JSON
                // also replaces the param of a type-6 first row, which addHeroHeader builds from
                // originJson.
                if (gameItem == null || gameItem.f_gameId != 10014) {
                    return;
                }
                if (channel == null || data == null || !(data instanceof Channel) || infoList == null || infoList.size() <= 0) {
                    return;
                }
                Channel newChannel = (Channel) data;
                if (channel.channelId != newChannel.channelId) {
                    return;
                }
                channel.originJson = newChannel.originJson;
                InformationBean bean = infoList.get(0);
                if (bean.f_type == 6) {
                    bean.f_param = newChannel.originJson;
                }
                break;
            case ON_INFO_TAB_VISIBLE_CHANGE:
                // The parent tab hiding or showing pauses or resumes the visibility timer, but
                // only while this page is the user-visible one.
                if (data instanceof Boolean) {
                    boolean visible = (Boolean) data;
                    if (getUserVisibleHint()) {
                        if (!visible) {
                            if (visibleStartTime > 0) {
                                visibleDuration += System.currentTimeMillis() - visibleStartTime;
                            }
                            visibleStartTime = 0;
                        } else {
                            visibleStartTime = System.currentTimeMillis();
                        }
                    }
                }
                break;
            case ON_INFO_FOLLOW_USER_CHANGE:
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the handler thread that also changes the list. Each row's param JSON is checked for a
                        // "recommend" object whose info.userId matches the event, and isF is
                        // rewritten when it differs. Rows without "recommend" fail inside the try
                        // and are skipped.
                        JSONObject info = (JSONObject) data;
                        long userId = JsonUtil.optLong(info, "userId");
                        int userState = info.optInt("follow");
                        for (int i = 0; i < infoList.size(); i++) {
                            InformationBean bean = infoList.get(i);
                            if (!TextUtils.isEmpty(bean.f_param)) {
                                try {
                                    JSONObject json = new JSONObject(bean.f_param);
                                    JSONObject recommend = json.optJSONObject("recommend");
                                    JSONObject userInfo = recommend.optJSONObject("info");
                                    int isF = recommend.optInt("isF");
                                    long uid = JsonUtil.optLong(userInfo, "userId");
                                    if (uid == userId && isF != userState) {
                                        recommend.put("isF", userState);
                                        json.put("recommend", recommend);
                                        bean.f_param = json.toString();
                                    }
                                } catch (Throwable ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }
                });
                break;
            case ON_LOGOUT_FORCE_PENGUIN_REPORT:
                // Statistics are flushed on ThreadPool so pending exposure data is sent before
                // logout.
                ThreadPool.post(() -> {
                    if (null != statisticsSession) {
                        statisticsSession.flushAll();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the league button is wired to this listener. It opens the league screen.
        if (v.getId() == ViewIds.league_info_button) {
            Intent intent = new Intent(getActivity(), GameLeagueActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Needs an activity and content view. The banners come from channel.banners, which
     * handleInformationResult set on a first load, and the banner restarts auto-scrolling after
     * the new data is set.
     */
    private void handleBannerData() {
        if (getActivity() == null || getContentView() == null) {
            TLog.d(TAG, "handleBannerDataV2: null " + channel.channelName);
            return;
        }
        TLog.d(TAG, "handleBannerDataV2: " + this.hashCode() + " " + channel.parentChannelName + "|" + channel.channelName);
        banners = parseBanners(channel.banners);
        bannerView.setData(banners, statisticsSession, hasHighlightBanner);
        bannerView.startAutoScroll();
    }

    /**
     * hasHighlightBanner stays set once any banner has groupLiving. From then on only those
     * banners are kept. Four banners with one group-living entry give a list of one.
     */
    private List<GroupLivingInfo> parseBanners(JSONArray bannersJson) {
        List<GroupLivingInfo> groupLivingInfos = new ArrayList<>();
        // A null array gives an empty list.
        for (int i = 0; bannersJson != null && i < bannersJson.length(); i++) {
            JSONObject bannerJson = bannersJson.optJSONObject(i);
            GroupLivingInfo groupLivingInfo = new GroupLivingInfo(bannerJson);
            // Each banner's title is set from the conferInfo background read in the same result.
            groupLivingInfo.title = background;
            if (!hasHighlightBanner && groupLivingInfo.groupLiving) {
                hasHighlightBanner = true;
            }
            groupLivingInfos.add(groupLivingInfo);
        }
        if (hasHighlightBanner) {
            groupLivingInfos = ListUtils.filter(groupLivingInfos, new ListUtils.Predicate<GroupLivingInfo>() {
                @Override
                public boolean apply(GroupLivingInfo item) {
                    return item.groupLiving;
                }
            });
        }
        return groupLivingInfos;
    }

    @SuppressLint({"InflateParams", "ClickableViewAccessibility"})
    private void addHeaderViews() {
        Context context = getContext();
        if (context == null ) {
            return;
        }
        View videoHeaderView = LayoutInflater.from(context).inflate(Layout2.list_item_rec_game_header_view, null);
        bigRecommendView = (InfoBigRecommendView) videoHeaderView.findViewById(ViewIds.info_big_rec_view);
       bigRecommendView.setFragment(this);
        listView.addHeaderView(videoHeaderView);

        View layout = LayoutInflater.from(context).inflate(Layout2.list_item_information_header_view, listView, false);
        bannerView = (BannerView) layout.findViewById(ViewIds.header_view);
        // For DNF games, banner height depends on bannerType. With a screen height of 2000 px and
        // a density of 3: type 2 gives 188 dp, type 0 gives (int)(2000 × 0.46859902) + 54 = 991
        // px, and type 1 gives (int)(2000 × 0.91 × 0.46859902) + 90 = 942 px.
        if (GameManager.isDNFIP()) {
            if(channel.bannerType == 2) {
                if (bannerView.getLayoutParams() != null) {
                    bannerView.getLayoutParams().height = DensityUtils.dpToPx(context, 188.0F);
                }
            } else if (channel.bannerType == 0) {
                if (bannerView.getLayoutParams() != null) {
                    int height = (int)(DeviceUtils.getScreenHeight(context) * 0.46859902F);
                    bannerView.getLayoutParams().height = height + DensityUtils.dpToPx(context, 18.0F);
                }
            } else if (channel.bannerType == 1) {
                if (bannerView.getLayoutParams() != null) {
                    int height = (int)(DeviceUtils.getScreenHeight(context) * 0.91F * 0.46859902F);
                    bannerView.getLayoutParams().height = height + DensityUtils.dpToPx(context, 30.0F);
                }
            }
        }

        listView.addHeaderView(new ImageView(getContext()), 1, true);
        bannerView.setupBanner(getChildFragmentManager(), channel.channelId, channel.bannerType, eventId, modId, pos1, pos2, channel.channelName, swipeRefresh);

        listView.addHeaderView(layout);
        // The chart view is created once and reused when the fragment's view is rebuilt.
        if (chartView == null) {
            chartView = new LeagueHeadView(getActivity(), chartItems);
            chartView.setListView(listView);
            chartView.setSwipeRefreshLayout(swipeRefresh);
        }
        View headerView = chartView.getView();
        listView.addHeaderView(headerView);

        adView = LayoutInflater.from(context).inflate(Layout2.information_ad_header_view, null);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks route the JSON stored by updateAdHeader and report it. A click before any
                // ad was set does nothing.
                Object object = v.getTag(ViewIds.ad_enter_tag);
                if (object != null && object instanceof JSONObject) {
                    UriRouter.openJsonWithData(getActivity(), (JSONObject)object, gameItem);
                    AppEventReporter.reportBannerEvent(object.toString());
                }
            }
        });
        adImgLayout = adView.findViewById(ViewIds.img_div_layout);
        adImageView = (ImageView) adView.findViewById(ViewIds.ad_img_view);
        adDivider = adView.findViewById(ViewIds.ad_divider);
        adDivider.setVisibility(View.GONE);
        adShadow = adView.findViewById(ViewIds.ad_shadow);
        // Re-applies the last ads when headers are rebuilt for a new view.
        if (adsJson != null) {
            updateAdHeader(adsJson);
        }
        listView.addHeaderView(adView);
        addRecommendHeader();
        addOpAdsHeader();
    }

    private void initJobHeader() {
        // Only DNF job channel types get a job header.
        if (Channel.isDNFJob(channel.type)) {
            addJobHeader();
        }
    }

    private void addJobHeader() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        jobHeaderView = LayoutInflater.from(context).inflate(Layout2.info_header_job, null);
        listView.addHeaderView(jobHeaderView);
        bindJobHeader();
    }

    /**
     * The horizontal user list gets the enclosing pager when the fragment's root view is
     * available, so horizontal drags inside it coordinate with page swipes.
     */
    private void addRecommendHeader() {
        // 推荐用户部分
        Context context = getContext();
        if (context == null) {
            return;
        }
        // 添加头
         recommendUserContainer = (ViewGroup)LayoutInflater.from(context).inflate(Layout2.info_header_recommend, null);

        recommendUserList = (InsideHorizontalListView) recommendUserContainer.findViewById(ViewIds.horizontal_listview);
        recommendUserList.setAdapter(new RecommendUserListAdapter(getActivity()));
        listView.addHeaderView(recommendUserContainer);
        // 滑动处理，左右切换
        View container = getView();
        if (container != null) {
            ParentViewPager viewPager = (ParentViewPager) container.findViewById(ViewIds.tgt_information_viewpager);
            recommendUserList.setParentViewPager(Arrays.asList(viewPager));
        }
        recommendUserList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommonHeaderItem item = (CommonHeaderItem) parent.getAdapter().getItem(position);
                ComAvatarViewGroup.jumpByItem(getActivity(), item);
            }
        });
    }

    /**
     * Starts hidden and is filled from the last op-ads array, if one exists.
     */
    private void addOpAdsHeader() {
        // 运营位广告部分
        Context context = getContext();
        if (context == null) {
            return;
        }
        opAdsColumnView = new InfoOpAdsColumnView(context);
        opAdsColumnView.init();
        opAdsColumnView.setContentVisibility(View.GONE);
        listView.addHeaderView(opAdsColumnView);
        updateOpAds(opAdsJson);
    }

    /**
     * Keeps the last non-empty array for rebuilds. An empty or null array only hides the content.
     */
    private void updateOpAds(JSONArray ops) {
        if (opAdsColumnView == null) {
            return;
        }
        if (ops == null || ops.length() == 0) {
            opAdsColumnView.setContentVisibility(View.GONE);
        } else {
            opAdsColumnView.setContentVisibility(View.VISIBLE);
            opAdsJson = ops;
            List<InfoOpAdsItem> opsList = new ArrayList<>();
            for(int i = 0; i < ops.length(); i++) {
                opsList.add(InfoOpAdsItem.fromJson(ops.optJSONObject(i)));
            }
            opAdsColumnView.updateItems(opsList);
        }
    }


    /**
     * channel.param must hold the job JSON. Any failure, including a missing jobHeaderView, prints
     * the error and removes the header. A click builds the league route from openParam plus jobUrl
     * and title.
     */
    private void bindJobHeader() {
        try {
            Context context = getContext();
            if (context == null) {
                return;
            }
            JSONObject info = new JSONObject(channel.param);
            TextView roleJob = (TextView) jobHeaderView.findViewById(ViewIds.tv_header_job);
            TextView preText = (TextView) jobHeaderView.findViewById(ViewIds.tv_header_desc);
            TextView afterText = (TextView) jobHeaderView.findViewById(ViewIds.tv_header_entry);
            ImageView icon = (ImageView) jobHeaderView.findViewById(ViewIds.iv_header_job);
            roleJob.setText(info.optString("roleJob"));
            preText.setText(info.optString("preText"));
            afterText.setText(info.optString("afterText"));
            ImageRequests.loadImage(info.optString("roleIcon"), icon);
            jobHeaderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        JSONObject paramJson = new JSONObject(info.optString("openParam"));
                        paramJson.put("iJobUrl", info.optString("jobUrl"));
                        paramJson.put("iJobPattern", true);
                        paramJson.put("title", info.optString("roleJob"));
                        HomePageFunction function = new HomePageFunction("{}");
                        function.param = paramJson;
                        function.type = 10005;
                        function.uri = "com.tencent.gamehelper.ui.league.LeagueActivity";
                        UriRouter.openJson(context, function.getJson());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (jobHeaderView != null) {
                jobHeaderView.setVisibility(View.GONE);
                listView.removeHeaderView(jobHeaderView);
            }
        }
    }

    /**
     * The two ids split one channel: for buttonType 3 and id 42, the normal id is 0 and the
     * collection id is 42, and for other types it is the reverse. A null channel gives 0 for both.
     */
    private long getNormalChannelId(Channel channel) {
        return channel == null || channel.buttonType == 3 ? 0 : channel.channelId;
    }

    private long getCollectionChannelId(Channel channel) {
        return channel == null || channel.buttonType != 3 ? 0 : channel.channelId;
    }

    @Override
    public void onRequestStorage() {
        if (bigRecommendView != null) {
            bigRecommendView.handlePendingAction();
        }
    }

    private void addHeroHeader() {
        // Hero-type parents with a heroUrl or a param get a type-6 first row. Any earlier type-6
        // first row is replaced, so refreshes do not stack them. Malformed originJson adds
        // nothing.
        if (Channel.isHero(channel.parenType)) {
            try {
                JSONObject json = new JSONObject(channel.originJson);
                String heroUrl = json.optString("heroUrl");
                String param = json.optString("param");
                if (!TextUtils.isEmpty(heroUrl) || (TextUtils.isEmpty(heroUrl) && !TextUtils.isEmpty(param))) {
                    if (infoList.size() > 0) {
                        InformationBean f = infoList.get(0);
                        if (f.f_type == 6) {
                            infoList.remove(f);
                        }
                    }
                    InformationBean informationBean = new InformationBean();
                    // The negative id from the current time is unique per insertion and keeps this
                    // row out of reportExposure, which only reports ids above 0.
                    informationBean.f_infoId = -System.currentTimeMillis();
                    informationBean.f_param = channel.originJson;
                    informationBean.f_type = 6;
                    infoList.add(0, informationBean);
                    infoAdapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Duplicates and null are ignored. The list is shared with the adapter.
     */
    public void registerViewPager(ParentViewPager view) {
        if (view != null && !parentViewPagers.contains(view)) {
            parentViewPagers.add(view);
        }
    }

    @Override
    public long getID() {
        return channel != null ? channel.channelId : 0;
    }

    /**
     * Reports every visible row of a snapshot, from the header-adjusted start to the end
     * inclusive. Rows with ids of 0 or less are skipped, and end must exceed start.
     */
    private void reportExposure(AbsListView view, List<InformationBean> infoList) {
        if(view == null || infoList == null || infoList.size() == 0){
            return;
        }
        List<InformationBean> infoList1 = new ArrayList<>();
        infoList1.addAll(infoList);
        int start = view.getFirstVisiblePosition();
        int end = view.getLastVisiblePosition();
        int viewsCount = ((ListView) view).getHeaderViewsCount();
        int adapterSize = infoList1.size();
        if (viewsCount > 0) {
            start -= viewsCount;
            end -= viewsCount;
            if (end <= 0) {
                end = 0;
            }
            if (start < 0) {
                start = 0;
            }
        }
        if (end > start) {
            for (int i = start; i <= end; i++) {
                if (i < adapterSize) {
                    InformationBean bean = infoList1.get(i);
                    if (bean != null && bean.f_infoId > 0 ) {
                        AppEventReporter
                                .reportInfoExposureEvent(bean, eventId, modId, pos1, pos2, channel != null ? channel.channelId : 0);
                    }
                }
            }
        }
    }

    /**
     * Registered once on the application context and removed in onDestroy.
     */
    private void registerNetworkReceiver() {
        if(connectivityReceiver == null){
            connectivityReceiver = new ConnectivityReceiver();
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            GameEnv.getInstance().getContext().registerReceiver(connectivityReceiver, filter);
        }
    }

    private void unregisterNetworkReceiver() {
        if(connectivityReceiver != null){
            GameEnv.getInstance().getContext().unregisterReceiver(connectivityReceiver);
        }
    }

    /**
     * When the active network is connected over mobile data, the recommendation card is told to
     * install. Other network types do nothing.
     */
    class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if(cm != null) {
                    NetworkInfo ni = cm.getActiveNetworkInfo();
                    if (ni != null) {
                        int type = ni.getType();
                        if (ni.isAvailable() && ni.isConnected()) {
                            if (type == ConnectivityManager.TYPE_MOBILE) {
                                if (bigRecommendView != null) {
                                    bigRecommendView.installGame();
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
