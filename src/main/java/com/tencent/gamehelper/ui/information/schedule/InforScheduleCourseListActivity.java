/*
 * Shows a filterable, time-ordered list of match schedules loaded page by page from the
 * GetScheduleList network scene. onCreate sends the first request from local midnight today.
 * Pull-to-refresh re-queries from the first shown item's time, and scrolling near the bottom
 * queries from the last shown item's time. refreshType and several boolean flags record which kind
 * of request a reply belongs to. Replies arrive in network callbacks and are pushed to
 * CourseScheduleAdapter on the UI thread, which also refreshes the filter options and the league
 * page link. Three condition fragments, cached weakly by type, pick events, teams or a date;
 * confirming one clears the other filters and restarts loading.
 */
package com.tencent.gamehelper.ui.information.schedule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.resources.generated.AppResource;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.GetScheduleList;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.gamehelper.ui.information.schedule.data.CourseScheduleinfo;
import com.tencent.gamehelper.ui.information.schedule.data.CourseTeaminfo;
import com.tencent.gamehelper.ui.league.leaguemodel.ChartItem;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.utils.CalendarReminderHelper;
import com.tencent.gamehelper.utils.TimeUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each filter fragment reports its choice back to this activity as listener. The activity also
 * passes itself to the adapter as its CalendarReminderHelper.Callback2.
 */
public class InforScheduleCourseListActivity extends BaseActivity implements View.OnClickListener,
        CourseScheduleSelectFragment.OnScheduleConfirmListener,
        CourseTeamSelectFragment.OnTeamConfirmListener,
        CourseTimeSelectFragment.OnTimeSelectListener,
        CalendarReminderHelper.Callback2 {

    private RecyclerView courseRecyclerView;
    private LinearLayoutManager layoutManager;
    private CourseScheduleAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    private FrameLayout conditionContainer;
    private View scheduleSelectView;
    private TextView scheduleSelectText;
    private View teamSelectView;
    private TextView teamSelectText;
    private View timeSelectView;
    private TextView timeSelectText;
    private View noItemView;

    /**
     * Weak references keyed by condition type 0, 1 or 2. getConditionFragment rebuilds an entry
     * whose fragment has been collected, so a reopened filter panel may be a fresh instance.
     */
    private SparseArray<WeakReference<Fragment>> fragmentCache = new SparseArray<>(0);

    /**
     * Filter options parsed from a reply's tags object for the current sub-game id. They stay null
     * until a reply carrying tags arrives, and each filter panel receives them as its choices when
     * opened.
     */
    private ArrayList<CourseScheduleinfo> scheduleInfos;
    private ArrayList<CourseTeaminfo> teamInfos;
    /**
     * Current filter choices, never null. The confirm callbacks clear both lists before filling
     * one, so after a confirm at most one kind of filter is set.
     */
    private ArrayList<CourseScheduleinfo> selectedScheduleInfos = new ArrayList<>(0);
    private ArrayList<CourseTeaminfo> selectedTeamInfos = new ArrayList<>(0);
    private long selectedDate;
    /**
     * Link for the league button, overwritten by every successful reply. optString gives an empty
     * string when the key is absent, and openEventPage ignores an empty link.
     */
    private String eventUrl;
    /**
     * Anchor time for requestCoursesByTime: either a shown item's stime or the picked day in
     * seconds.
     */
    private long queryTime;

    private int refreshType = 0;//-1:下拉刷新或请求更早的数据。1:滚动加载更多。0:初次进入或选项变化后的请求
    private boolean isFirstLoad = false;//第一次加载，没有数据时再请求更早的数据。
    private boolean needTrim = false;//是否需要裁剪数据，最多保留maxDateCount天的数据。
    /**
     * trimListByDate keeps items from the end of the list and stops as soon as a third distinct
     * date would be added.
     */
    private int maxDateCount = 2;
    private boolean resetOnSelect = false;//选项改变后，没有数据时加载一次更早的数据。
    private boolean reachedEnd = false;//请求不到更新的数据了。没有使用。
    /**
     * Set by the scroll listener before loadMore and cleared only in the requestCoursesByTime
     * callback, so only one scroll-triggered request runs at a time.
     */
    private boolean isLoading = false;

    /**
     * Does nothing for a null context. A non-Activity context has no task to launch into, so
     * FLAG_ACTIVITY_NEW_TASK is added in that case.
     */
    public static void start(Context context) {
        if (context != null) {
            Intent starter = new Intent(context, InforScheduleCourseListActivity.class);
            if (!(context instanceof Activity)) {
                starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(starter);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResource.Layout2.activity_information_schedule_course_list);
        setTitle("赛程");
        // The title-bar function button is optional. When present, it is labelled with the league
        // string and routes clicks to onClick, which opens eventUrl.
        if (getFunctionView() != null) {
            getFunctionView().setVisibility(View.VISIBLE);
            getFunctionView().setOnClickListener(this);
            getFunctionView().setText(getResources().getString(AppResource.StringIds.game_league));
        }

        courseRecyclerView = findViewById(AppResource.ViewIds.course_refreshListView);
        swipeRefreshLayout = findViewById(AppResource.ViewIds.course_swipe_container);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh first hides the adapter's first-pull hint, then queries from the
                // first shown item's time.
                adapter.hideFirstPullView();
                refresh();
            }
        });

        conditionContainer = findViewById(AppResource.ViewIds.schedule_condition_contaner);
        scheduleSelectView = findViewById(AppResource.ViewIds.schedule_condition_select);
        scheduleSelectView.setOnClickListener(this);
        scheduleSelectText = findViewById(AppResource.ViewIds.schedule_condition_select_text);
        teamSelectView = findViewById(AppResource.ViewIds.schedule_team_select);
        teamSelectView.setOnClickListener(this);
        teamSelectText = findViewById(AppResource.ViewIds.schedule_team_select_text);
        timeSelectView = findViewById(AppResource.ViewIds.schedule_time_select);
        timeSelectView.setOnClickListener(this);
        timeSelectText = findViewById(AppResource.ViewIds.schedule_time_select_text);

        setupScrollListener();

        noItemView = findViewById(AppResource.ViewIds.information_no_item_view);

        adapter = new CourseScheduleAdapter(this);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        courseRecyclerView.setLayoutManager(layoutManager);
        courseRecyclerView.setAdapter(adapter);
        // The adapter receives this activity as its CalendarReminderHelper.Callback2.
        adapter.setCallback(this);


        // Initial state. isFirstLoad is sent as a request flag, lets the callback parse filter
        // options, and allows one retry when the reply is empty. needTrim arms the two-date trim
        // for that retry. The -1 start time means local midnight today.
        isFirstLoad = true;
        needTrim = true;
        refreshType = 0;
        requestCourses(-1);
    }

    /**
     * Queries from the first shown chart item's stime with refreshType -1. With no items, the
     * previous queryTime is reused. The spinner is turned off in the requestCoursesByTime
     * callback.
     */
    private void refresh() {
        refreshType = -1;
        swipeRefreshLayout.setRefreshing(true);
        ChartItem item = adapter.findFirstChartItem();
        if (item != null) {
            queryTime = item.stime;
        }
        requestCoursesByTime();
    }

    /**
     * The last item is read before the loading footer is removed, and the scroll listener adds a
     * new footer after this returns. If there is no item, or its stime equals the previous anchor,
     * reachedEnd is set.
     */
    private void loadMore() {
        refreshType = 1;
        swipeRefreshLayout.setRefreshing(false);
        long newQueryTime = queryTime;
        ChartItem item = adapter.findLastChartItem();
        adapter.removeLoadingFooter();
        if (item != null) {
            newQueryTime = item.stime;
        }
        if (newQueryTime == queryTime) {
            reachedEnd = true;
        }
        queryTime = newQueryTime;
        requestCoursesByTime();
    }

    /**
     * Sends a schedule request from startTime using the current filters; a negative value means
     * local midnight today. A startTime of 0, as used by the filter confirms, is sent unchanged.
     * The reply handler may chain one more request when the result is empty.
     */
    private void requestCourses(long startTime) {
        //没有设置startTime时，以本地时间今天的凌晨为准。
        if (startTime < 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // All time fields are zeroed, so dividing the midnight milliseconds by 1000 gives
            // whole seconds for the request.
            startTime = calendar.getTimeInMillis() / 1000;
        }

        String eventIds = buildEventIds();
        String teamIds = buildTeamIds();
        GetScheduleList netSence = new GetScheduleList(
                AccountMgr.getInstance().getCurrentSubGameId(),
                eventIds,
                teamIds,
                0,
                startTime,
                (isFirstLoad ? 1 : 0),
                ((refreshType < 0) ? 1 : 0)
        );
        // Captured so the callback hands the adapter the mode this request was sent with, even if
        // refreshType changes before the reply arrives.
        final int requestRefreshType = refreshType;
        netSence.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, final String errMsg, final JSONObject responseJson, Object o) {
                // Any failure or missing data skips to the flag reset below, so a failed first
                // load makes no retry.
                if (flag == 0 && errCode == 0 && responseJson != null) {
                    JSONObject data = responseJson.optJSONObject("data");
                    if (data != null) {
                        ArrayList<ChartItem> list = parseCourseList(data);
                        JSONObject tags = data.optJSONObject("tags");
                        eventUrl = data.optString("eventUrl");
                        // Here the filter options are refreshed only from a first-load reply,
                        // whereas requestCoursesByTime refreshes them from every reply with tags.
                        if (isFirstLoad && tags != null) {
                            scheduleInfos = CourseScheduleinfo.parseInfos(tags, AccountMgr.getInstance().getCurrentSubGameId());
                            teamInfos = CourseTeaminfo.parseInfos(tags, AccountMgr.getInstance().getCurrentSubGameId());
                        }

                        // The first-load reply is never trimmed. Because needTrim is still true
                        // from onCreate, the retry for earlier data is the one cut down to the
                        // last two dates.
                        if (!isFirstLoad) {
                            trimListByDate(list);
                        }
                        updateAdapter(list, requestRefreshType);
                        // An empty list is still passed to the adapter above, so the empty view
                        // updates before any retry.
                        if (list == null || list.isEmpty()) {
                            // Each flag allows at most one retry: isFirstLoad and resetOnSelect
                            // are cleared before re-requesting, so a second empty reply ends at
                            // the plain return. The first-load retry asks from today's midnight
                            // and the filter retry asks from 0, both with refreshType -1.
                            if (isFirstLoad) {
                                //没有新的数据，则加载更早的数据
                                isFirstLoad = false;
                                refreshType = -1;
                                requestCourses(-1);
                                return;
                            } else if (resetOnSelect) {//改变过条件
                                resetOnSelect = false;
                                refreshType = -1;
                                requestCourses(0);
                                return;
                            }
                            return;
                        }
                    }
                }
                // Reached on success with items or on any failure. Clearing the one-shot flags
                // here stops later requests from retrying or trimming.
                isFirstLoad = false;
                resetOnSelect = false;
                needTrim = false;
            }
        });
        SceneCenter.getInstance().send(netSence);
    }

    /**
     * Keeps only the trailing items that span at most maxDateCount distinct dates, in their
     * original order, and runs once per arming of needTrim. A date comes from leagueDate, or from
     * leagueStamp formatted as MM-dd when leagueDate is empty. Example with dates A,A,B,C,C:
     * walking backwards, C counts 1, B counts 2 and A counts 3 and stops, leaving B,C,C. The count
     * rises whenever neighbouring dates differ, so a date that reappears after another one counts
     * again.
     */
    private void trimListByDate(ArrayList<ChartItem> list) {
        if (!needTrim) {
            return;
        }
        needTrim = false;
        if (list == null || list.size() <= 2) {// 条数不超过2的没必要裁剪。
            return;
        }
        ArrayList<ChartItem> tmpList = new ArrayList<>(0);
        String currentCid = "";
        int currentCidCount = 0;
        ChartItem item;
        // Walking from the end keeps the trailing items, and add(0, item) puts tmpList back in the
        // original order.
        for (int index = list.size() - 1; index >= 0; index--) {
            item = list.get(index);
            if (item != null) {
                String cid;
                if (currentCid != null && currentCid.equals(item.leagueDate)) {
                    cid = currentCid;
                } else {
                    cid = item.leagueDate;
                }
                if (TextUtils.isEmpty(cid)) {
                    cid = TimeUtils.formatTime(item.leagueStamp, "MM-dd");
                }
                if (cid != null && !cid.equals(currentCid)) {
                    currentCidCount++;
                }
                if (currentCidCount > maxDateCount) {
                    break;
                } else {
                    tmpList.add(0, item);
                    currentCid = cid;
                }
            }
        }
        // The caller's list is changed in place, so the callback passes the trimmed list on to
        // updateAdapter.
        list.clear();
        list.addAll(tmpList);
    }

    /**
     * Works like requestCourses but is anchored at queryTime, never sends the first-load flag, and
     * never retries or trims. It clears isLoading and stops the pull spinner whatever the outcome,
     * so both the scroll path and the pull path end here.
     */
    private void requestCoursesByTime() {
        String eventIds = buildEventIds();
        String teamIds = buildTeamIds();
        GetScheduleList netSence = new GetScheduleList(
                AccountMgr.getInstance().getCurrentSubGameId(),
                eventIds,
                teamIds,
                0,
                queryTime,
                0,
                ((refreshType < 0) ? 1 : 0)
        );
        final int requestRefreshType = refreshType;
        netSence.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, final String errMsg, final JSONObject responseJson, Object o) {
                if (flag == 0 && errCode == 0 && responseJson != null) {
                    JSONObject data = responseJson.optJSONObject("data");
                    if (data != null) {
                        //判断是否有更多的数据可以加载。
                        ArrayList<ChartItem> list = parseCourseList(data);
                        if (requestRefreshType > 0) {
                            if (list == null || list.size() < 10) {//返回的条数不满10，则认为没有更新的数据了
                                reachedEnd = true;
                            }
                        }

                        JSONObject tags = data.optJSONObject("tags");
                        eventUrl = data.optString("eventUrl");
                        // Unlike requestCourses, this replaces the options from every reply
                        // carrying tags, not only the first.
                        if (tags != null) {
                            scheduleInfos = CourseScheduleinfo.parseInfos(tags, AccountMgr.getInstance().getCurrentSubGameId());
                            teamInfos = CourseTeaminfo.parseInfos(tags, AccountMgr.getInstance().getCurrentSubGameId());
                        }
                        updateAdapter(list, requestRefreshType);
                    }
                }
                // Cleared on failure as well, so a failed page load lets the next scroll try
                // again.
                isLoading = false;
                // The network callback is not assumed to run on the UI thread, so the spinner is
                // stopped through runOnUiThread.
                ThreadPool.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
            }
        });
        SceneCenter.getInstance().send(netSence);
    }

    /**
     * Joins the selected event ids with commas, skipping null entries and ids below 1. For
     * example, eids 3, 0, 7 give "3,7", and no selection gives an empty string.
     */
    private String buildEventIds() {
        StringBuilder eventBuilder = new StringBuilder("");
        if (selectedScheduleInfos != null && selectedScheduleInfos.size() > 0) {
            for (CourseScheduleinfo tmp : selectedScheduleInfos) {
                if (tmp != null && tmp.eid >= 1) {
                    if (eventBuilder.length() > 0) {
                        eventBuilder.append(",");
                    }
                    eventBuilder.append(tmp.eid);
                }
            }
        }
        return eventBuilder.toString();
    }

    /**
     * Same rule as buildEventIds, applied to clubid: null entries and ids below 1 are skipped, and
     * no selection gives an empty string.
     */
    private String buildTeamIds() {
        StringBuilder teamBuilder = new StringBuilder("");
        if (selectedTeamInfos != null && selectedTeamInfos.size() > 0) {
            for (CourseTeaminfo tmp : selectedTeamInfos) {
                if (tmp != null && tmp.clubid >= 1) {
                    if (teamBuilder.length() > 0) {
                        teamBuilder.append(",");
                    }
                    teamBuilder.append(tmp.clubid);
                }
            }
        }

        return teamBuilder.toString();
    }

    /**
     * Posts to the UI thread because it is called from network callbacks. The adapter merges the
     * list according to refreshType, and the empty view shows whenever the adapter ends up with no
     * rows, even when list is null.
     */
    private void updateAdapter(final ArrayList<ChartItem> list, final int refreshType) {
        ThreadPool.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.updateData(list, refreshType);
                if (adapter.getItemCount() > 0) {
                    noItemView.setVisibility(View.GONE);
                } else {
                    noItemView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Returns null only for null data. Otherwise it returns a list, empty when "list" is missing
     * or empty, with one ChartItem per JSON object; non-object entries are skipped.
     */
    private ArrayList<ChartItem> parseCourseList(JSONObject data) {
        ArrayList<ChartItem> result = null;
        if (data != null) {
            result = new ArrayList<>();
            JSONArray listArray = data.optJSONArray("list");
            ChartItem item;
            if (listArray != null && listArray.length() > 0) {
                for (int i = 0; i < listArray.length(); i++) {
                    JSONObject obj = listArray.optJSONObject(i);
                    if (obj != null) {
                        item = new ChartItem(obj, "1");
                        result.add(item);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Removes the cached fragment for type, but only while the container holds some fragment; with
     * nothing shown it does nothing. commitAllowingStateLoss lets this run from callbacks even
     * after instance state is saved.
     */
    private void removeConditionFragment(int type) {
        Fragment fragment = getConditionFragment(type);
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment currentFragment = fragmentManager.findFragmentById(AppResource.ViewIds.schedule_condition_contaner);
            if (currentFragment != null) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.remove(fragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Toggles a filter panel. If the same fragment is already in the container, it is removed and
     * null is returned; otherwise the requested fragment replaces whatever is shown. onClick
     * treats null as a closed panel and resets the tab highlights.
     */
    private Fragment showConditionFragment(int type) {
        Fragment fragment = getConditionFragment(type);
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment currentFragment = fragmentManager.findFragmentById(AppResource.ViewIds.schedule_condition_contaner);
            if (currentFragment != null) {
                // When a different panel is showing, this removes the requested fragment in its
                // own transaction, and the replace below then swaps out the one that is shown.
                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
                if (currentFragment.equals(fragment)) {
                    return null;
                }
            }
            fragmentTransaction.replace(AppResource.ViewIds.schedule_condition_contaner, fragment);
            fragmentTransaction.commitAllowingStateLoss();
        }

        return fragment;
    }

    /**
     * Returns the cached fragment while its weak reference is alive; otherwise it creates one and
     * caches it. It never returns null.
     */
    private Fragment getConditionFragment(int type) {
        Fragment fragment;
        WeakReference<Fragment> conditionFragmentWR = fragmentCache.get(type);
        if (conditionFragmentWR != null) {
            fragment = conditionFragmentWR.get();
            if (fragment != null) {
                return fragment;
            }
        }
        fragment = createConditionFragment(type);
        fragmentCache.put(type, new WeakReference<Fragment>(fragment));
        return fragment;
    }

    /**
     * Type 1 maps to the team picker and type 2 to the time picker; 0 or any other value gives the
     * event picker. Each one registers this activity as its listener.
     */
    private Fragment createConditionFragment(int type) {
        BaseContentFragment fragment = null;
        switch (type) {
            case 0:
                fragment = new CourseScheduleSelectFragment();
                ((CourseScheduleSelectFragment) fragment).setConfirmListener(this);
                break;
            case 1:
                fragment = new CourseTeamSelectFragment();
                ((CourseTeamSelectFragment) fragment).setConfirmListener(this);
                break;
            case 2:
                fragment = new CourseTimeSelectFragment();
                ((CourseTimeSelectFragment) fragment).setConfirmListener(this);
                break;
            default: {
                fragment = new CourseScheduleSelectFragment();
                ((CourseScheduleSelectFragment) fragment).setConfirmListener(this);
            }
            break;
        }
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // Each time the event and team panels open, they receive the available options and the
        // live selection list; the time panel gets no data.
        if (v.getId() == AppResource.ViewIds.schedule_condition_select) {
            Fragment fragment = showConditionFragment(0);
            if (fragment instanceof CourseScheduleSelectFragment) {
                ((CourseScheduleSelectFragment) fragment).setData(scheduleInfos, selectedScheduleInfos);
            }
            if (fragment == null) {
                highlightFilterTab(-1);
            } else {
                highlightFilterTab(0);
            }
        } else if (v.getId() == AppResource.ViewIds.schedule_team_select) {
            Fragment fragment = showConditionFragment(1);
            if (fragment instanceof CourseTeamSelectFragment) {
                ((CourseTeamSelectFragment) fragment).setData(teamInfos, selectedTeamInfos);
            }
            if (fragment == null) {
                highlightFilterTab(-1);
            } else {
                highlightFilterTab(1);
            }
        } else if (v.getId() == AppResource.ViewIds.schedule_time_select) {
            Fragment fragment = showConditionFragment(2);
            if (fragment == null) {
                highlightFilterTab(-1);
            } else {
                highlightFilterTab(2);
            }
        } else if (v.getId() == AppResource.ViewIds.funcation) {
            openEventPage(eventUrl);

        }
    }

    /**
     * For index 0, 1 or 2, that tab gets colour c2_cf and an up arrow, and the other tabs get c3
     * and a down arrow. Any other value, such as -1, resets all three tabs.
     */
    private void highlightFilterTab(int index) {
        if (index == 0) {
            scheduleSelectText.setTextColor(getResources().getColor(AppResource.ColorIds.c2_cf));
            scheduleSelectText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(AppResource.Drawable2.double_arrow_up_yellow), null);
            teamSelectText.setTextColor(getResources().getColor(AppResource.ColorIds.c3));
            teamSelectText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(AppResource.Drawable2.double_arrow_down_grey), null);
            timeSelectText.setTextColor(getResources().getColor(AppResource.ColorIds.c3));
            timeSelectText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(AppResource.Drawable2.double_arrow_down_grey), null);
        } else if (index == 1) {
            scheduleSelectText.setTextColor(getResources().getColor(AppResource.ColorIds.c3));
            scheduleSelectText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(AppResource.Drawable2.double_arrow_down_grey), null);
            teamSelectText.setTextColor(getResources().getColor(AppResource.ColorIds.c2_cf));
            teamSelectText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(AppResource.Drawable2.double_arrow_up_yellow), null);
            timeSelectText.setTextColor(getResources().getColor(AppResource.ColorIds.c3));
            timeSelectText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(AppResource.Drawable2.double_arrow_down_grey), null);
        } else if (index == 2) {
            scheduleSelectText.setTextColor(getResources().getColor(AppResource.ColorIds.c3));
            scheduleSelectText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(AppResource.Drawable2.double_arrow_down_grey), null);
            teamSelectText.setTextColor(getResources().getColor(AppResource.ColorIds.c3));
            teamSelectText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(AppResource.Drawable2.double_arrow_down_grey), null);
            timeSelectText.setTextColor(getResources().getColor(AppResource.ColorIds.c2_cf));
            timeSelectText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(AppResource.Drawable2.double_arrow_up_yellow), null);
        } else {
            scheduleSelectText.setTextColor(getResources().getColor(AppResource.ColorIds.c3));
            scheduleSelectText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(AppResource.Drawable2.double_arrow_down_grey), null);
            teamSelectText.setTextColor(getResources().getColor(AppResource.ColorIds.c3));
            teamSelectText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(AppResource.Drawable2.double_arrow_down_grey), null);
            timeSelectText.setTextColor(getResources().getColor(AppResource.ColorIds.c3));
            timeSelectText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(AppResource.Drawable2.double_arrow_down_grey), null);
        }
    }

    /**
     * Does nothing while eventUrl is empty, as before any reply. Otherwise it wraps the link in a
     * HomePageFunction with an isBack parameter and lets UriRouter open its JSON.
     */
    private void openEventPage(String eventUrl) {
        if (!TextUtils.isEmpty(eventUrl)) {
            HomePageFunction function = new HomePageFunction();
            function.type = 10003;
            function.uri = eventUrl;
            function.name = getResources().getString(AppResource.StringIds.game_league);
            function.cache = 0;
            try {
                if (function.param == null) {
                    function.param = new JSONObject();
                }
                function.param.put("isBack", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            UriRouter.openJson(this, function.getJson());
        }
    }


    @Override
    public void onConfirm2(ArrayList<CourseScheduleinfo> list) {
        removeConditionFragment(0);
        highlightFilterTab(-1);
        selectedDate = 0;
        selectedTeamInfos.clear();
        selectedScheduleInfos.clear();
        if (list != null) {
            selectedScheduleInfos.addAll(list);
        }
        refreshType = 0;
        resetOnSelect = true;
        requestCourses(0);

    }

    @Override
    public void onConfirm(ArrayList<CourseTeaminfo> list) {
        removeConditionFragment(1);
        highlightFilterTab(-1);
        selectedDate = 0;
        selectedTeamInfos.clear();
        selectedScheduleInfos.clear();
        if (list != null) {
            selectedTeamInfos.addAll(list);
        }
        refreshType = 0;
        resetOnSelect = true;
        requestCourses(0);
    }

    @Override
    public void onTimeSelected(long selectedDateTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(selectedDateTime);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 1);
        queryTime = calendar.getTimeInMillis() / 1000 + 1;
        removeConditionFragment(2);
        highlightFilterTab(-1);
        selectedDate = selectedDateTime;
        selectedTeamInfos.clear();
        selectedScheduleInfos.clear();
        refreshType = 0;
        resetOnSelect = true;
        requestCoursesByTime();
    }

    @Override
    public void onCancel() {
        removeConditionFragment(2);
        highlightFilterTab(-1);
    }

    @Override
    public void onComplete() {
        requestCalendarPermission();
    }

    /**
     * Every scroll event checks isNearEnd. isLoading is set before loadMore so that the events
     * that follow do not start duplicate requests. The footer is added after loadMore because
     * loadMore removes the old footer first.
     */
    private void setupScrollListener() {
        courseRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //滚动加载更多的数据。
                if (!isLoading && isNearEnd()) {
                    isLoading = true;
                    loadMore();
                    adapter.addLoadingFooter();
                }
            }
        });
    }

    /**
     * True when the last visible position is within three of the item count. For example, 20 items
     * with last visible 17 gives 17 + 3 >= 20, which is true. With no items the position is -1 and
     * the count 0, so it is also true.
     */
    private boolean isNearEnd() {
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        int totalItemCount = adapter.getItemCount();
        boolean isEnd = lastVisibleItemPosition + 3 >= totalItemCount;
        System.out.println("lastVisibleItemPosition:" + lastVisibleItemPosition + " " + isEnd);
        return isEnd;
    }
}
