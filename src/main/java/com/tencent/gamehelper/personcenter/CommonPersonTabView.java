/*
 * Builds the person-center tab page: the constructor inflates the layout, wires a sliding panel, a
 * tab indicator and a ViewPager whose adapter comes from the home fragment's child manager, then
 * loads tabs. It subscribes to seven event ids through an EventRegistrar and reacts in eventProc,
 * where every case that touches views posts its work to the UI thread instead of acting inline.
 * All subscriptions are dropped when the view leaves its window. A floating button, wired only
 * when the viewer is the page owner, opens moment submission on click.
 */
package com.tencent.gamehelper.personcenter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.config.AppConfig;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.personhomepage.HomePageBaseFragment;
import com.tencent.gamehelper.ui.personhomepage.entity.PageTab;
import com.tencent.gamehelper.utils.ActivityUtils;
import com.tencent.gamehelper.utils.LogUtil;
import com.tencent.gamehelper.view.pagerindicator.CenterTabPageIndicator;
import com.tencent.gamehelper.view.slidinguppanel.SlidingUpPanelLayout;

public class CommonPersonTabView extends BaseTabHomeView implements View.OnClickListener, EventListener2
{
    static final String TAG = CommonPersonTabView.class.getSimpleName();

    /**
     * initialize builds the registrar, views and adapter before loadTabs is called.
     */
    public CommonPersonTabView(@NonNull Context context, HomePageBaseFragment homeFragment)
    {
        super(context, homeFragment);
        initialize();
        loadTabs();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        TLog.d(TAG, "onDetachFromWindow");
        // Drops the subscriptions made in initialize so eventProc stops being called on a detached
        // view; the null check covers a registrar that was never created.
        if(updateListener != null) {
            updateListener.unregisterAll();
        }
    }

    private void initialize()
    {
        updateListener = new EventRegistrar();
        updateListener.register(EventId.ON_HOMEPAGE_TAB_DATA_CHANGE, this);
        updateListener.register(EventId.ON_MOMENT_LIST_STATE, this);
        updateListener.register(EventId.ON_GALLERY_TAB_CHANGE, this);
        updateListener.register(EventId.ON_STG_APPCONTACT_ADD, this);
        updateListener.register(EventId.ON_STG_APPCONTACT_MOD, this);
        updateListener.register(EventId.ON_STG_APPCONTACT_DEL, this);
        updateListener.register(EventId.ON_HOMEPAGE_TAB_TAB_CHANGED, this);
        // Inflating with this as root attaches the layout's children to this view, which is what
        // lets the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(AppResources.LayoutIds.common_tab_personcenter_page,  this);
        slidingPanel = (SlidingUpPanelLayout)findViewById(AppResources.ViewIds.panel);
        slidingPanel.addPanelSlideListener(panelListener);
        // The panel starts expanded and locked only when the app's game id is 1002 and the page
        // belongs to another non-zero game id; for example page game id 1001 locks it, while 0 or
        // 1002 leaves it free.
        if(AppConfig.gameId == 1002 && pageConfig != null && pageConfig.gameId != 0 &&pageConfig.gameId != 1002){
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            slidingPanel.setExpandLocked(true);
        }
        placeholderView = findViewById(AppResources.ViewIds.transparentlayer);
        anchorView = findViewById(AppResources.ViewIds.sliding_layout);
        pageIndicator = (CenterTabPageIndicator)findViewById(AppResources.ViewIds.tab_view);
        // One game family gets a centered tab style; every other family gets one of two styles and
        // a full-width indicator.
        if (GameManager.isCFIP()) {
            ((CenterTabPageIndicator)pageIndicator).setTabStyle(AppResources.StyleIds.vpiCfTabTextViewStyle);
            ((CenterTabPageIndicator)pageIndicator).setCenterMode(true);
        } else {
            ((CenterTabPageIndicator)pageIndicator).setTabStyle(GameManager.isDNFIP() ? AppResources.StyleIds.vpiTabTextViewStyle : AppResources.StyleIds.vpiLeagueTabPageIndicatorStyle);
            ((CenterTabPageIndicator)pageIndicator).getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if(AppConfig.gameId == 1001){
            findViewById(AppResources.ViewIds.tab_view_div).setBackgroundColor(getResources().getColor(AppResources.ColorIds.c36));
        }
        viewPager = (ViewPager)findViewById(AppResources.ViewIds.view_pager);
        Activity activity = ActivityUtils.getActivity(this);
        // The adapter is created only inside a FragmentActivity with a home fragment present; the
        // tab handlers in eventProc test pagerAdapter for null before acting.
        if(activity != null && activity instanceof FragmentActivity){
            if(viewPager != null && homeFragment != null){
                pagerAdapter = new InternalAdapter(homeFragment.getChildManager(), tabs);
                viewPager.setAdapter(pagerAdapter);
                viewPager.addOnPageChangeListener(pageChangeListener);
                pageIndicator.setViewPager(viewPager);
                // Keeps two pages on each side of the current one alive instead of recreating them
                // on swipe.
                viewPager.setOffscreenPageLimit(2);
            }
        }

        floatView = findViewById(AppResources.ViewIds.moment_create_float1);
        // The click listener is attached only when the viewer's id equals the page's user id; on
        // anyone else's page the button is hidden instead.
        if (pageConfig != null && pageConfig.myUserId == pageConfig.userId) {
            floatView.setOnClickListener(this);
        } else {
            floatView.setVisibility(GONE);
        }
    }

    @Override
    public void eventProc(EventId id, Object object) {
        switch(id) {
            case ON_HOMEPAGE_TAB_DATA_CHANGE:
                if (pageConfig != null && pagerAdapter != null) {
                    // The payload is a user id; a match with the page owner refreshes tabs with a
                    // delay of 100, a different id refreshes at once but only for CF IP games, and
                    // any other payload type is ignored.
                    if (object instanceof Long) {
                        if(((Long)object).longValue() == pageConfig.userId)
                        {
                            TLog.d(TAG, "2 ON_HOMEPAGE_TAB_DATA_CHANGE:" + this);
                            ThreadPool.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    updateTabs();
                                }
                            }, 100);
                        }
                        else if (GameManager.isCFIP()) {
                            ThreadPool.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    updateTabs();
                                }
                            });
                        }
                    }
                }
                break;
            case ON_MOMENT_LIST_STATE:
            {
                if(pageConfig != null && pageConfig.myUserId == pageConfig.userId)
                {
                    // A null or non-ContextWrapper payload ends the handler early; return and
                    // break both leave eventProc here.
                    if (object == null) {
                        return;
                    }
                    if (!(object instanceof ContextWrapper)) {
                        return;
                    }
                    final ContextWrapper wrapper = (ContextWrapper)object;
                    Activity activity = homeFragment.getActivity();
                    // Nothing happens while the fragment is detached or not visible to the user.
                    if (activity == null || !homeFragment.getUserVisibleHint()) {
                        return;
                    }
                    LogUtil.debug(TAG, "onListScrollStateChange:"+((ContextWrapper)object).sourceType);
                    // Only sourceType 1 drives the button: listScroll true hides it, false shows
                    // it again.
                    if (wrapper.sourceType == 1) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (floatView != null) {
                                    floatView.setVisibility(wrapper.listScroll?GONE:VISIBLE);
                                }
                            }
                        });
                    }
                }
                break;
            }
            case ON_GALLERY_TAB_CHANGE:
            {
                Activity activity = homeFragment.getActivity();
                // The refresh is posted through the activity, so it is skipped while the fragment
                // has no activity.
                if(activity != null){
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateCurrentPage();
                        }
                    });
                }
                break;
            }
            case ON_STG_APPCONTACT_ADD:
            case ON_STG_APPCONTACT_MOD:
            case ON_STG_APPCONTACT_DEL:
            {
                // All three contact events share this handler, which refreshes the current page
                // and then re-lays out the anchor view with a delay of 200.
                ThreadPool.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateCurrentPage();
                        anchorView.requestLayout();
                    }
                }, 200);
                break;
            }
            case ON_HOMEPAGE_TAB_TAB_CHANGED:
            {
                if(pageConfig != null && pagerAdapter != null && object != null) {
                    // A non-null payload must be an Object array of user id and tab type; for
                    // example {ownerId, someTabType} selects that tab, while another id, a
                    // non-TabType second entry or a one-element array does nothing.
                    final Object[] args = (Object[])object;
                    if(args.length > 1) {
                        if(args[0] instanceof Long && ((Long)args[0]).longValue() == pageConfig.userId && args[1] instanceof PageTab.TabType) {
                            ThreadPool.runOnUiThread(new Runnable() {
                                @Override
                                public void run()
                                {
                                    selectTab((PageTab.TabType)args[1]);
                                }
                            });
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the floating create button triggers moment submission.
        if (v.getId() == AppResources.ViewIds.moment_create_float1) {
            openSubmitMoment();
        }
    }
}
