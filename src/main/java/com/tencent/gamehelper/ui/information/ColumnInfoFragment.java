/*
 * Shows a list of columns either for a channel (list type 0, split into a subscribed section and a
 * recommended section) or for one user's subscribed columns (list type 1). On first display it
 * fills the lists from ColumnInfoStorage and then refreshes from the network. Type 0 sends two
 * requests in parallel on a worker thread and waits for both on a latch. Type 1 sends a single
 * request. Results are always applied on the GameEnv main handler, after which updateView rebuilds
 * the adapter data from subscribedColumns and unsubscribedColumns. The loading and noMoreData
 * flags, plus currentPage, decide when scrolling to the bottom may fetch another page of
 * recommended columns.
 */
package com.tencent.gamehelper.ui.information;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.util.NetworkUtil2;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.res.app.AppResource;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.model.ColumnInfo;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.ChannelColumnMoreRequest;
import com.tencent.gamehelper.netscene.ColumnListScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.UserInfoColumnsRequest;
import com.tencent.gamehelper.personcenter.TabViewProvider;
import com.tencent.gamehelper.storage.ColumnInfoStorage;
import com.tencent.gamehelper.ui.adapter.ColumnInfoAdapter;
import com.tencent.gamehelper.ui.league.LeagueContentFragment;
import com.tencent.gamehelper.view.LoadingFooterView;
import com.tencent.gamehelper.view.TGTToast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;

public class ColumnInfoFragment extends LeagueContentFragment
  implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, EventListener2, TabViewProvider
{
  /**
   * Argument key for the list type, read in setupLazyView with default 0. Type 1 shows only
   * subscribed columns and has no paging; the default branches serve the channel view.
   */
  public static String LIST_TYPE_ARG = "COLUMN_LIST_TYPE";
  private ColumnInfoAdapter adapter;
  private Channel channel;
  private GameItem currentGameInfo;
  /**
   * Stays 0 until a page of unsubscribed columns exists, from cache or network; loadMore refuses
   * to page while it is below 1.
   */
  private int currentPage;
  private EventRegistrar eventRegistration;
  private LoadingFooterView footerView;
  private long homePageUserId;
  private ListView listView;
  /**
   * Volatile because it is written from network callback and worker threads as well as the main
   * thread. It blocks scroll paging while any request is in flight.
   */
  private volatile boolean loading = false;
  private int listType;
  private View noItemView;
  /**
   * Stops scroll paging. It is set when hasMore is 0, when the device is offline at the bottom of
   * the list, and always after the type 1 request; a type 0 refresh recomputes it from hasMore.
   */
  private volatile boolean noMoreData = false;
  private TextView refreshTipsView;
  private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener()
  {
    public void onScroll(AbsListView paramAnonymousAbsListView, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3)
    {
    }

    // Fires only when the last row is visible. getCount includes the footer, so with 10 columns
    // plus the footer the count is 11 and paging starts at lastVisible 10.
    public void onScrollStateChanged(AbsListView paramAnonymousAbsListView, int paramAnonymousInt)
    {
      int lastVisible = paramAnonymousAbsListView.getLastVisiblePosition();
      int count = paramAnonymousAbsListView.getCount();
      if ((lastVisible >= count - 1) && (!ColumnInfoFragment.this.noMoreData) && (!ColumnInfoFragment.this.swipeRefreshLayout.isRefreshing()) && (!ColumnInfoFragment.this.loading))
      {
        if (!NetworkUtil2.isNetworkAvailable(ColumnInfoFragment.this.getActivity()))
        {
          ColumnInfoFragment.this.showToast("网络不可用，请检查网络");
          // Offline at the bottom sets noMoreData, so paging stays off until a later refresh's
          // first-page request reports hasMore again.
          ColumnInfoFragment.this.noMoreData = true;
          return;
        }
        ColumnInfoFragment.this.loadMore();
      }
    }
  };
  /**
   * Remembers whether the error panel with its retry button was shown, so a recreated view can
   * show the same state.
   */
  private boolean showingRetry;
  private InfoStatePanel tipsController;
  private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
  {
    // Section header rows have id Long.MIN_VALUE, so the id check below ignores clicks on them.
    public void onItemClick(AdapterView<?> paramAnonymousAdapterView, View paramAnonymousView, int paramAnonymousInt, long paramAnonymousLong)
    {
      if (ColumnInfoFragment.this.adapter == null)
        return;
      ColumnInfo localColumnInfo = ColumnInfoFragment.this.adapter.getColumn(paramAnonymousInt);
      if ((localColumnInfo.f_columnId <= 0L) || (ColumnInfoFragment.this.getActivity() == null))
        return;
      long nowSeconds = System.currentTimeMillis() / 1000L;
      // Stores the later of now and f_nextRemind, in seconds. With now at 1000 and nextRemind at
      // 1200, it stores 1200. The adapter is then redrawn.
      PrefsHelper.getDefault().putLong2("COLUMN_REMIND_" + localColumnInfo.f_columnId, Math.max(nowSeconds, localColumnInfo.f_nextRemind));
      ColumnInfoFragment.this.adapter.notifyDataSetChanged();
      Intent localIntent = new Intent(ColumnInfoFragment.this.getActivity(), ColumnInfoDetailActivity.class);
      localIntent.putExtra("columninfo", localColumnInfo);
      ColumnInfoFragment.this.startActivity(localIntent);
      // Records the channel as seen using the same rule: the later of now and the channel's
      // lastUpdate.
      if (ColumnInfoFragment.this.channel != null)
        PrefsHelper.getDefault().putLong2("CHANNEL_LAST_UPDAT_" + ColumnInfoFragment.this.channel.channelId, Math.max(nowSeconds, ColumnInfoFragment.this.channel.lastUpdate));
    }
  };
  private boolean loaded;
  private List<ColumnInfo> subscribedColumns = new ArrayList();
  private SwipeRefreshLayout swipeRefreshLayout;
  private Toast toast;
  private List<ColumnInfo> unsubscribedColumns;

  public ColumnInfoFragment()
  {
    this.unsubscribedColumns = new ArrayList();
    this.currentPage = 0;
  }

  /**
   * Scans from the end for the last column whose f_isSubscribed is false and uses its id as the
   * cursor for the next page. It returns 0 when there is none, the same cursor a refresh uses for
   * the first page.
   */
  private long getLastUnsubscribedId()
  {
    if ((this.unsubscribedColumns != null) && (this.unsubscribedColumns.size() > 0))
    {
      for (int i = -1 + this.unsubscribedColumns.size(); i >= 0; i--)
      {
        ColumnInfo localColumnInfo = this.unsubscribedColumns.get(i);
        if (!localColumnInfo.f_isSubscribed)
          return localColumnInfo.f_columnId;
      }
      return 0L;
    }
    return 0L;
  }

  private void initViews(View paramView)
  {
    BaseActivity localBaseActivity = (BaseActivity)getActivity();
    this.swipeRefreshLayout = ((SwipeRefreshLayout)paramView.findViewById(AppResource.ViewIds.swipe_container));
    this.swipeRefreshLayout.setOnRefreshListener(this);
    this.listView = ((ListView)paramView.findViewById(AppResource.ViewIds.refreshListView));
    this.listView.setOnTouchListener(new View.OnTouchListener()
    {
      public boolean onTouch(View paramAnonymousView, MotionEvent paramAnonymousMotionEvent)
      {
        // Returning true while a pull-to-refresh runs consumes the touch, so the list can't be
        // scrolled or clicked until the refresh ends.
        return ColumnInfoFragment.this.swipeRefreshLayout.isRefreshing();
      }
    });
    // The footer starts hidden and shows only while a page is loading.
    this.footerView = new LoadingFooterView(localBaseActivity.getApplicationContext());
    // Kept as a footer so getCount in the scroll listener counts it as the final row.
    this.footerView.setVisibility(View.GONE);
    this.listView.addFooterView(this.footerView);
    // The adapter survives view recreation, which keeps its data. It takes the toast, so initToast
    // must run before this method, as setupLazyView does.
    if (this.adapter == null)
      this.adapter = new ColumnInfoAdapter(getActivity(), this.toast);
    this.listView.setAdapter(this.adapter);
    this.listView.setOnScrollListener(this.scrollListener);
    this.listView.setOnItemClickListener(this.itemClickListener);
    View localView = paramView.findViewById(AppResource.ViewIds.tgt_information_content);
    // Switches the content area between its loading, error, empty and content states.
    this.tipsController = new InfoStatePanel(localBaseActivity, (LinearLayout)paramView.findViewById(AppResource.ViewIds.tips_frame), localView);
    this.noItemView = paramView.findViewById(AppResource.ViewIds.information_no_item_view);
    this.refreshTipsView = ((TextView)paramView.findViewById(AppResource.ViewIds.tv_refresh_tips));
    // Loading stays visible until updateView picks a state. If storage is empty, that happens only
    // when a request finishes.
    this.tipsController.showLoading();
  }

  /**
   * Builds a short, centred toast with a custom layout from the application context, for the
   * adapter to use.
   */
  private void initToast()
  {
    Context localContext = GameEnv.getInstance().getContext();
    this.toast = new Toast(localContext);
    this.toast.setDuration(Toast.LENGTH_SHORT);
    this.toast.setGravity(Gravity.CENTER, 0, 0);
    this.toast.setView(LayoutInflater.from(localContext).inflate(AppResource.Layout2.column_toast_layout, null));
  }

  /**
   * Type 1 has no cached source, so nothing is shown until its request returns.
   */
  private void loadCachedColumns()
  {
    switch (this.listType)
    {
    default:
      loadFromStorage();
      return;
    case 1:
    }
  }

  /**
   * Needs channel to be non-null. Cached unsubscribed columns set currentPage to 1 so paging can
   * continue from the cache. With both lists empty the view is left untouched and loading keeps
   * showing.
   */
  private void loadFromStorage()
  {
    List localList1 = ColumnInfoStorage.getInstance().getColumnListByGameIdOrder(this.channel.gameId);
    this.subscribedColumns.clear();
    this.subscribedColumns.addAll(localList1);
    List localList2 = ColumnInfoStorage.getInstance().getUnSubscribedColumnListByGameIdOrder(this.channel.gameId);
    this.unsubscribedColumns.clear();
    this.unsubscribedColumns.addAll(localList2);
    if (localList2.size() > 0)
      this.currentPage = 1;
    if ((this.subscribedColumns.size() > 0) || (this.unsubscribedColumns.size() > 0))
      updateView(false);
  }

  /**
   * The next page is currentPage + 1, for example 1 becomes 2. currentPage itself only advances
   * when loadMoreColumns succeeds.
   */
  private void loadMore()
  {
    if ((!this.loading) && (!this.noMoreData) && (this.currentPage >= 1))
    {
      final int i = 1 + this.currentPage;
      this.loading = true;
      this.footerView.setVisibility(View.VISIBLE);
      switch (this.listType)
      {
      default:
        loadMoreColumns(i);
        return;
      case 1:
      }
      // Type 1 has no more pages, so this just ends paging and clears loading.
      markNoMoreData(i);
    }
  }

  /**
   * Requests the page after the last unsubscribed column. The response is handled on the main
   * handler because it changes the lists and the views.
   */
  private void loadMoreColumns(final int paramInt)
  {
    ChannelColumnMoreRequest localChannelColumnMoreRequest = new ChannelColumnMoreRequest(this.channel.channelId, getLastUnsubscribedId(), this.channel.gameId);
    localChannelColumnMoreRequest.setCallback(new NetSceneCallback()
    {
      public void onNetEnd(final int paramAnonymousInt1, final int paramAnonymousInt2, final String paramAnonymousString, final JSONObject paramAnonymousJSONObject, Object paramAnonymousObject)
      {
        GameEnv.getInstance().getHandler().post(new Runnable()
        {
          public void run()
          {
            ColumnInfoFragment.this.loading = false;
            ColumnInfoFragment.this.footerView.setVisibility(View.GONE);
            // On failure only loading and the footer are reset. noMoreData and currentPage are left as they were.
            if ((paramAnonymousInt1 != 0) || (paramAnonymousInt2 != 0) || (paramAnonymousJSONObject == null))
            {
              TGTToast.showToast("" + paramAnonymousString);
              return;
            }
            JSONObject localJSONObject = paramAnonymousJSONObject.optJSONObject("data");
            if (localJSONObject == null)
              return;
            // A hasMore of 0 ends paging; any other value, including a missing field read as 0 by
            // optInt, ends it too.
            ColumnInfoFragment.this.noMoreData = (localJSONObject.optInt("hasMore") == 0);
            ColumnInfoFragment.this.footerView.setVisibility(View.GONE);
            // The page number advances only once a data object has arrived, so a failed request
            // repeats the same page.
            ColumnInfoFragment.this.currentPage = paramInt;
            JSONArray localJSONArray = localJSONObject.optJSONArray("list");
            if (localJSONArray == null)
              return;
            List localList = new ArrayList();
            for (int i = 0; i < localJSONArray.length(); i++)
            {
              ColumnInfo localColumnInfo2 = ColumnInfo.parseColumnInfo(localJSONArray.optJSONObject(i), ColumnInfoFragment.this.channel.gameId, false, i);
              // Entries that parseColumnInfo returns as null are dropped.
              if (localColumnInfo2 != null)
                localList.add(localColumnInfo2);
            }
            // keep only columns that are not already in the subscribed list
            List localList2 = new ArrayList();
            Iterator localIterator = localList.iterator();
            while (localIterator.hasNext())
            {
              ColumnInfo localColumnInfo1 = (ColumnInfo)localIterator.next();
              boolean found = false;
              Iterator localIterator2 = ColumnInfoFragment.this.subscribedColumns.iterator();
              while (localIterator2.hasNext())
              {
                ColumnInfo localColumnInfo3 = (ColumnInfo)localIterator2.next();
                if (localColumnInfo3.f_columnId == localColumnInfo1.f_columnId)
                {
                  found = true;
                  break;
                }
              }
              if (!found)
                localList2.add(localColumnInfo1);
            }
            // This runs when the page had columns but all of them are already subscribed. The
            // page's last column is looked up in subscribedColumns. For example, with page [A,B]
            // and subscribed [X,A,B], B is found at j=2, moved out of subscribed, and appended
            // alone to unsubscribed. When it is found at 0 or not found (j=-1), nothing is added.
            if ((localList.size() > 0) && (localList2.size() == 0))
            {
              ColumnInfo localColumnInfo4 = (ColumnInfo)localList.get(-1 + localList.size());
              int j;
              for (j = 0; j < ColumnInfoFragment.this.subscribedColumns.size(); j++)
              {
                ColumnInfo localColumnInfo5 = ColumnInfoFragment.this.subscribedColumns.get(j);
                if (localColumnInfo4.f_columnId == localColumnInfo5.f_columnId)
                  break;
              }
              if (j >= ColumnInfoFragment.this.subscribedColumns.size())
                j = -1;
              if (j > 0)
              {
                ColumnInfoFragment.this.subscribedColumns.remove(j);
                localList2.add(localColumnInfo4);
                ColumnInfoFragment.this.unsubscribedColumns.addAll(localList2);
              }
            }
            else
            {
              ColumnInfoFragment.this.unsubscribedColumns.addAll(localList2);
            }
            // Always rebuilds without the retry state, since paging failures return earlier.
            ColumnInfoFragment.this.updateView(false);
          }
        });
      }
    });
    SceneCenter.getInstance().send(localChannelColumnMoreRequest);
  }

  private void markNoMoreData(int paramInt)
  {
    this.noMoreData = true;
    this.loading = false;
  }

  /**
   * Runs on a ThreadPool thread because the method blocks on a latch until both the subscribed
   * list and the first recommended page have answered. Each callback counts the latch down exactly
   * once whatever the result, so the wait ends. Each slot of the boolean array records whether
   * that request failed.
   */
  private void refreshColumnsFromNet(final boolean paramBoolean)
  {
    ThreadPool.execute(new Runnable()
    {
      public void run()
      {
        final CountDownLatch localCountDownLatch = new CountDownLatch(2);
        final boolean[] arrayOfBoolean = new boolean[2];
        ColumnListScene localColumnListScene = new ColumnListScene(ColumnInfoFragment.this.channel.channelId, ColumnInfoFragment.this.channel.gameId);
        localColumnListScene.setCallback(new NetSceneCallback()
        {
          public void onNetEnd(int paramAnonymous2Int1, int paramAnonymous2Int2, String paramAnonymous2String, JSONObject paramAnonymous2JSONObject, Object paramAnonymous2Object)
          {
            if ((paramAnonymous2Int1 != 0) || (paramAnonymous2Int2 != 0) || (paramAnonymous2JSONObject == null))
              arrayOfBoolean[0] = true;
            localCountDownLatch.countDown();
          }
        });
        SceneCenter.getInstance().send(localColumnListScene);
        // Cursor 0 asks for the first page of recommended columns.
        ChannelColumnMoreRequest localChannelColumnMoreRequest = new ChannelColumnMoreRequest(ColumnInfoFragment.this.channel.channelId, 0L, ColumnInfoFragment.this.channel.gameId);
        localChannelColumnMoreRequest.setCallback(new NetSceneCallback()
        {
          public void onNetEnd(int paramAnonymous2Int1, int paramAnonymous2Int2, String paramAnonymous2String, JSONObject paramAnonymous2JSONObject, Object paramAnonymous2Object)
          {
            if ((paramAnonymous2Int1 == 0) && (paramAnonymous2Int2 == 0) && (paramAnonymous2JSONObject != null))
            {
              JSONObject localJSONObject = paramAnonymous2JSONObject.optJSONObject("data");
              if (localJSONObject != null)
                ColumnInfoFragment.this.noMoreData = (localJSONObject.optInt("hasMore") == 0);
            }
            else
            {
              arrayOfBoolean[1] = true;
            }
            localCountDownLatch.countDown();
          }
        });
        SceneCenter.getInstance().send(localChannelColumnMoreRequest);
        try
        {
          // If interrupted, the thread continues with whatever failure flags are set at that
          // point.
          localCountDownLatch.await();
        }
        catch (InterruptedException localInterruptedException)
        {
          localInterruptedException.printStackTrace();
        }
        // The lists are changed only on the main handler, after both requests.
        GameEnv.getInstance().getHandler().post(new Runnable()
        {
          public void run()
          {
            ColumnInfoFragment.this.loading = false;
            // Each list is reloaded from storage only if its own request succeeded; a failed
            // request leaves its list as it was.
            if (!arrayOfBoolean[0])
            {
              ColumnInfoFragment.this.subscribedColumns.clear();
              List localList2 = ColumnInfoStorage.getInstance().getColumnListByGameIdOrder(ColumnInfoFragment.this.channel.gameId);
              if (localList2 != null)
                ColumnInfoFragment.this.subscribedColumns.addAll(localList2);
            }
            if (!arrayOfBoolean[1])
            {
              // A successful refresh puts paging back to page 1, so the next scroll asks for page
              // 2 after the newly read list.
              ColumnInfoFragment.this.currentPage = 1;
              ColumnInfoFragment.this.unsubscribedColumns.clear();
              List localList1 = ColumnInfoStorage.getInstance().getUnSubscribedColumnListByGameIdOrder(ColumnInfoFragment.this.channel.gameId);
              if (localList1 != null)
                ColumnInfoFragment.this.unsubscribedColumns.addAll(localList1);
            }
            // Either failure asks for the retry panel, but updateView shows it only when both
            // lists are empty; otherwise the content stays visible.
            ColumnInfoFragment.this.updateView((arrayOfBoolean[0]) || (arrayOfBoolean[1]));
            if (paramBoolean)
            {
              ColumnInfoFragment.this.swipeRefreshLayout.setRefreshing(false);
              // The failure tip appears only when both requests failed; a single failure still
              // reports a successful refresh.
              if ((arrayOfBoolean[0]) && (arrayOfBoolean[1]))
                ColumnInfoFragment.this.showRefreshTip("刷新失败，请稍候重试");
              else
                ColumnInfoFragment.this.showRefreshTip("(づ￣ 3￣)づ已刷新！");
            }
          }
        });
      }
    });
  }

  /**
   * loading is set before dispatching so scroll paging waits until the request's handler clears
   * it.
   */
  private void requestData(boolean paramBoolean)
  {
    this.loading = true;
    switch (this.listType)
    {
    default:
      refreshColumnsFromNet(paramBoolean);
      return;
    case 1:
    }
    requestSubscribedColumns(paramBoolean);
  }

  /**
   * Fetches the subscribed columns of homePageUserId and parses them with the current account's
   * game id. Parsing happens on the callback thread; the list swap is posted to the main handler.
   * A success with no data produces an empty list and the empty panel. A failure also clears the
   * list and asks for retry.
   */
  private void requestSubscribedColumns(final boolean paramBoolean)
  {
    UserInfoColumnsRequest localUserInfoColumnsRequest = new UserInfoColumnsRequest(this.homePageUserId);
    localUserInfoColumnsRequest.setCallback(new NetSceneCallback()
    {
      public void onNetEnd(int paramAnonymousInt1, int paramAnonymousInt2, String paramAnonymousString, JSONObject paramAnonymousJSONObject, Object paramAnonymousObject)
      {
        ColumnInfoFragment.this.noMoreData = true;
        ColumnInfoFragment.this.loading = false;
        final List localList = new ArrayList();
        final boolean[] arrayOfBoolean = new boolean[1];
        if ((paramAnonymousInt1 == 0) && (paramAnonymousInt2 == 0))
        {
          if (paramAnonymousJSONObject != null)
          {
            JSONArray localJSONArray = paramAnonymousJSONObject.optJSONArray("data");
            if ((localJSONArray != null) && (localJSONArray.length() > 0))
            {
              int localGameId = AccountMgr.getInstance().getCurrentGameId();
              for (int i = 0; i < localJSONArray.length(); i++)
              {
                ColumnInfo localColumnInfo = ColumnInfo.parseColumnInfo(localJSONArray.optJSONObject(i), localGameId, true, i);
                if (localColumnInfo != null)
                  localList.add(localColumnInfo);
              }
            }
          }
        }
        else
        {
          arrayOfBoolean[0] = true;
        }
        GameEnv.getInstance().getHandler().post(new Runnable()
        {
          public void run()
          {
            ColumnInfoFragment.this.subscribedColumns.clear();
            ColumnInfoFragment.this.subscribedColumns.addAll(localList);
            ColumnInfoFragment.this.updateView(arrayOfBoolean[0]);
            if (paramBoolean)
              ColumnInfoFragment.this.swipeRefreshLayout.setRefreshing(false);
          }
        });
      }
    });
    SceneCenter.getInstance().send(localUserInfoColumnsRequest);
  }

  /**
   * The tip drops in over 500 ms, waits 1500 ms, drops out over 500 ms and is then hidden, about
   * 2.5 s in total. It does nothing once the fragment is detached.
   */
  private void showRefreshTip(String paramString)
  {
    if (getActivity() == null)
      return;
    this.refreshTipsView.setVisibility(View.VISIBLE);
    this.refreshTipsView.setText(paramString);
    Animation localAnimation1 = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), AppResource.Anim.anim_drop_in_from_top);
    localAnimation1.setDuration(500L);
    final Animation localAnimation2 = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), AppResource.Anim.anim_drop_out_over_top);
    localAnimation2.setDuration(500L);
    localAnimation2.setStartOffset(1500L);
    localAnimation2.setAnimationListener(new Animation.AnimationListener()
    {
      public void onAnimationEnd(Animation paramAnonymousAnimation)
      {
        ColumnInfoFragment.this.refreshTipsView.setVisibility(View.GONE);
      }

      public void onAnimationRepeat(Animation paramAnonymousAnimation)
      {
      }

      public void onAnimationStart(Animation paramAnonymousAnimation)
      {
      }
    });
    localAnimation1.setAnimationListener(new Animation.AnimationListener()
    {
      public void onAnimationEnd(Animation paramAnonymousAnimation)
      {
        ColumnInfoFragment.this.refreshTipsView.startAnimation(localAnimation2);
      }

      public void onAnimationRepeat(Animation paramAnonymousAnimation)
      {
      }

      public void onAnimationStart(Animation paramAnonymousAnimation)
      {
      }
    });
    this.refreshTipsView.startAnimation(localAnimation1);
  }

  /**
   * With both lists empty it shows either the retry panel, whose button reloads the cache and
   * requests again, or the empty panel. The empty panel uses the "empty" object from the TAB_PARAM
   * argument's JSON when that parses. Otherwise it shows content and gives the adapter a new
   * flattened list.
   */
  private void updateView(final boolean showRetry)
  {
    if ((this.subscribedColumns.size() <= 0) && (this.unsubscribedColumns.size() <= 0))
    {
      if (showRetry)
      {
        this.showingRetry = true;
        this.tipsController.showError(new View.OnClickListener()
        {
          public void onClick(View paramAnonymousView)
          {
            ColumnInfoFragment.this.subscribedColumns.clear();
            ColumnInfoFragment.this.unsubscribedColumns.clear();
            ColumnInfoFragment.this.loadCachedColumns();
            ColumnInfoFragment.this.requestData(false);
          }
        });
      }
      else
      {
        this.showingRetry = false;
        JSONObject localJSONObject = null;
        if (getArguments() != null)
        {
          String tabParam = getArguments().getString("TAB_PARAM");
          try
          {
            // A null TAB_PARAM makes the JSONObject constructor throw, which the catch below
            // absorbs.
            localJSONObject = new JSONObject(tabParam).optJSONObject("empty");
          }
          catch (Exception localException)
          {
            // missing or malformed tab parameter: fall back to the default empty text
          }
        }
        if (localJSONObject != null)
          this.tipsController.showEmptyFromJson(localJSONObject, false);
        else
          this.tipsController.showEmpty(GameEnv.getInstance().getContext().getString(AppResource.Strings.nothing_to_see));
        this.noItemView.setVisibility(View.VISIBLE);
        this.swipeRefreshLayout.setVisibility(View.GONE);
      }
      return;
    }
    this.showingRetry = false;
    this.tipsController.showContent();
    this.noItemView.setVisibility(View.GONE);
    this.swipeRefreshLayout.setVisibility(View.VISIBLE);
    ArrayList localArrayList = new ArrayList();
    switch (this.listType)
    {
    case 0:
      if (this.subscribedColumns.size() > 0)
      {
        ColumnInfo localColumnInfo2 = new ColumnInfo();
        // A header row uses id Long.MIN_VALUE, which the item click listener skips because the id
        // is not positive.
        localColumnInfo2.f_columnId = -9223372036854775808L;
        localColumnInfo2.f_name = "已订阅";
        localArrayList.add(localColumnInfo2);
        localArrayList.addAll(this.subscribedColumns);
      }
      if (this.unsubscribedColumns.size() > 0)
      {
        ColumnInfo localColumnInfo1 = new ColumnInfo();
        localColumnInfo1.f_columnId = -9223372036854775808L;
        localColumnInfo1.f_name = "推荐";
        localArrayList.add(localColumnInfo1);
        localArrayList.addAll(this.unsubscribedColumns);
      }
      break;
    case 1:
      // Type 1 shows subscribed columns only, with no section headers.
      localArrayList.addAll(this.subscribedColumns);
      break;
    default:
      break;
    }
    this.adapter.setData(localArrayList);
  }

  @Override
  protected int getLayoutResId()
  {
    return AppResource.Layout2.columninfo_layout;
  }

  @Override
  public View getTabView()
  {
    // Returns null until the content view exists.
    return getContentView() == null ? null : getContentView().findViewById(AppResource.ViewIds.refreshListView);
  }

  @Override
  public void onClick(View paramView)
  {
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // Cancels the shared toast so it doesn't stay on screen after the fragment is gone.
    if (this.toast != null)
      this.toast.cancel();
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    // Pairs with the registration made each time setupLazyView builds the view, so recreated views
    // don't stack listeners.
    if (this.eventRegistration != null)
      this.eventRegistration.unregisterAll();
  }

  @Override
  public void onRefresh()
  {
    // When offline, the spinner is stopped at once and no request is sent, so loading is not set.
    if (!NetworkUtil2.isNetworkAvailable(getActivity()))
    {
      this.swipeRefreshLayout.setRefreshing(false);
      showRefreshTip("网络不可用，请检查网络");
      return;
    }
    requestData(true);
  }

  @Override
  protected void setupLazyView(ViewGroup paramViewGroup)
  {
    // The order matters: arguments first, then the toast before initViews, because the adapter
    // takes it. The first call loads the cache and then the network. Later calls reuse the kept
    // lists and restore the retry or content state.
    super.setupLazyView(paramViewGroup);
    this.currentGameInfo = AccountMgr.getInstance().getCurrentGameInfo();
    Bundle localBundle = getArguments();
    if (localBundle != null)
    {
      this.channel = ((Channel)localBundle.getParcelable("channel"));
      this.listType = localBundle.getInt(LIST_TYPE_ARG, 0);
      this.homePageUserId = localBundle.getLong("homePageUserId", 0L);
    }
    if (this.toast == null)
      initToast();
    initViews(getContentView());
    if (!this.loaded)
    {
      this.loaded = true;
      loadCachedColumns();
      requestData(false);
    }
    else
    {
      updateView(this.showingRetry);
    }
    this.eventRegistration = new EventRegistrar();
    this.eventRegistration.register(EventId.ON_COLUMNINFO_CHANGE, this);
  }

  public void onTabReselected()
  {
  }

  @Override
  public void eventProc(EventId id, Object payload) {
    switch (id) {
      case ON_COLUMNINFO_CHANGE:
        if (payload != null && payload instanceof ColumnInfo) {
          // The payload may arrive off the main thread, so the list edits and the redraw are
          // posted to the main handler.
          Handler handler = GameEnv.getInstance().getHandler();
          Runnable task = new Runnable() {
            @Override
            public void run() {
              ColumnInfo targetColumn = (ColumnInfo) payload;
              for(ColumnInfo columnInfo : subscribedColumns) {
                // Only entries whose subscribe flag differs are changed and marked as manually
                // updated; matches in both lists are updated the same way.
                if (targetColumn.f_columnId == columnInfo.f_columnId && targetColumn.f_isSubscribed != columnInfo.f_isSubscribed) {
                  columnInfo.f_isSubscribed = targetColumn.f_isSubscribed;
                  columnInfo.mManualUpdate = true;
                }
              }

              for(ColumnInfo columnInfo : unsubscribedColumns) {
                if (targetColumn.f_columnId == columnInfo.f_columnId && targetColumn.f_isSubscribed != columnInfo.f_isSubscribed) {
                  columnInfo.f_isSubscribed = targetColumn.f_isSubscribed;
                  columnInfo.mManualUpdate = true;
                }
              }

              // The column stays in the list it was in; only its flag changes before the redraw.
              updateView(showingRetry);
            }
          };
          handler.post(task);
        }
        break;
      default:
        break;
    }

  }

}
