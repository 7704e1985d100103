/*
 * Hosts a home page's tabbed content inside a sliding-up panel. init inflates the layout, wires
 * the panel, tab indicator, view pager and adapter, and registers this view for three app events;
 * the constructor then calls loadTabs. eventProc rebuilds the tabs for the matching user, shows or
 * hides the create-moment float button while a photo or moment list scrolls on the owner's page,
 * and refreshes the current page on gallery tab changes. onDetachedFromWindow drops the
 * registrations, so events stop reaching the view once it leaves the window.
 */
package com.tencent.gamehelper.ui.personhomepage.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.personcenter.BaseTabHomeView;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.personhomepage.HomePageBaseFragment;
import com.tencent.gamehelper.ui.personhomepage.entity.PageTab;
import com.tencent.gamehelper.utils.AppUtils;
import com.tencent.gamehelper.view.pagerindicator.CenterTabPageIndicator;
import com.tencent.gamehelper.view.slidinguppanel.SlidingUpPanelLayout;

public class PUBGTabHomeView extends BaseTabHomeView implements View.OnClickListener, EventListener2 {

    /**
     * init runs first, so the registrar, pager and adapter exist before loadTabs is called.
     */
    public PUBGTabHomeView(@NonNull Context context, HomePageBaseFragment fragment) {
        super(context, fragment);
        init();
        loadTabs();
    }

    /**
     * Removes every registration made in init, so this detached view stops receiving the three
     * events.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (updateListener != null) {
            updateListener.unregisterAll();
        }
    }

    @Override
    public void onClick(View v) {
        // The float button only gets this listener on the owner's page, so visitors never reach
        // openSubmitMoment from here.
        if (v.getId() == AppResources.id.moment_create_float1) {
            openSubmitMoment();
        }
    }

    private void init() {
        updateListener = new EventRegistrar();
        updateListener.register(EventId.ON_HOMEPAGE_TAB_DATA_CHANGE,this);
        updateListener.register(EventId.ON_MOMENT_LIST_STATE,this);
        updateListener.register(EventId.ON_GALLERY_TAB_CHANGE,this);
        // The layout is inflated with no parent and then attached with addView.
        contentView = LayoutInflater.from(getContext()).inflate(AppResources.layout.smoba_tab_home_page,null);

        if (null != contentView) {
            this.addView(contentView);
            slidingPanel = (SlidingUpPanelLayout) contentView.findViewById(AppResources.id.panel);
            slidingPanel.addPanelSlideListener(panelListener);

            // The panel starts expanded only when pageConfig asks for it; otherwise it keeps the
            // layout's default state.
            if (null != pageConfig && pageConfig.expandPanel != 0) {

                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                slidingPanel.setSlidingEnabled(true);
            }

            placeholderView = contentView.findViewById(AppResources.id.transparentlayer);
            anchorView = contentView.findViewById(AppResources.id.sliding_layout);

            pageIndicator = (CenterTabPageIndicator) contentView.findViewById(AppResources.id.tab_view);
            ((CenterTabPageIndicator) pageIndicator).setTabStyle(AppResources.attr.vpiLeagueTabPageIndicatorStyle);

            viewPager = (ViewPager) contentView.findViewById(AppResources.id.view_pager);

            Activity activity = AppUtils.getActivity(this);

            // The adapter needs a FragmentManager, so the pager, adapter and indicator are wired
            // only when the view sits in a FragmentActivity; otherwise the pager has no adapter
            // and pagerAdapter stays null.
            if (null != activity && activity instanceof FragmentActivity
                    && null != viewPager) {
                pagerAdapter = new InternalAdapter(((FragmentActivity) activity).getSupportFragmentManager(), tabs);
                viewPager.setAdapter(pagerAdapter);
                viewPager.addOnPageChangeListener(pageChangeListener);

                pageIndicator.setViewPager(viewPager);
            }

            floatView = contentView.findViewById(AppResources.id.moment_create_float1);

            // The create button is clickable only for the owner; visitors get it GONE.
            if (pageConfig.loginUserId == pageConfig.userId) {
                floatView.setOnClickListener(this);
            }else{
                floatView.setVisibility(GONE);
            }
        }
    }

    @Override
    public void eventProc(EventId id, Object param) {
        switch (id) {
            case ON_HOMEPAGE_TAB_DATA_CHANGE:
                // Tabs are rebuilt only when the event carries a Long equal to the shown user's
                // id. For example, param 42L on the page of user 42 triggers updateTabs, and 43L
                // does not.
                if (pageConfig != null &&  pagerAdapter!= null && param instanceof Long) {
                    Long userId = (Long)param;
                    if (userId == pageConfig.userId) {
                        updateTabs();
                    }
                }
                break;
            case ON_MOMENT_LIST_STATE:
                if (pageConfig != null && pageConfig.loginUserId == pageConfig.userId) {//自己的主页
                    // Checking the current item against tabs.size() keeps tabs.get within range.
                    if (null != param && param instanceof ContextWrapper &&null != tabs && null != viewPager
                            && tabs.size() != 0 && viewPager.getCurrentItem() < tabs.size()) {
                        PageTab tab = tabs.get(viewPager.getCurrentItem());
                        if (tab.type == PageTab.TabType.PHOTO || tab.type == PageTab.TabType.MOMENT) {
                            ContextWrapper context = (ContextWrapper)param;
                            Activity activity = homeFragment.getActivity();
                            if(null != activity){
                                // A scrolling list hides the float button and a still list shows
                                // it. The change goes through runOnUiThread because views may only
                                // be changed on the main thread.
                                final int visibility =  context.listScroll ? GONE : VISIBLE;
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (floatView != null) {
                                            floatView.setVisibility(visibility);
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
                break;
            case ON_GALLERY_TAB_CHANGE:
                updateCurrentPage();
                break;
        }
    }
}
