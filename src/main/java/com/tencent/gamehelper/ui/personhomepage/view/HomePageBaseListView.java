/*
 * ListView for a home page tab that adds a load-more footer and passes scroll and item click
 * events on. setAdapter installs the internal scroll and item click listeners and adds the hidden
 * footer, so none of this works until it runs. The scroll listener reports to the
 * HomePageTabFactory when scrolling stops near the bottom and whether the first row rests at its
 * top, and reports the same top state to the HomePagePresenter. setLoading, setLoadedAll and
 * setEmpty update the footer and footerStatus, and footerStatus decides whether reaching the
 * bottom asks for more.
 */
package com.tencent.gamehelper.ui.personhomepage.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.ui.personhomepage.presenter.HomePagePresenter;
import com.tencent.gamehelper.ui.personhomepage.presenter.HomePageTabFactory;

public class HomePageBaseListView extends ListView {
    private View footerView;
    private TextView footerText;
    private View footerProgress;
    private ViewGroup footerContainer;
    /**
     * Starts as EMPTY, so the first stop near the bottom already triggers onScrollToBottom.
     */
    private FooterStatus footerStatus = FooterStatus.EMPTY;
    private HomePageTabFactory personHomeListener;
    private HomePagePresenter scrollHelper;
    private ListAdapter adapter;
    private OnScrollListener externalScrollListener;
    private FooterStatusListener footerListener;
    private View emptyView;
    /**
     * Top of the first child recorded once when the list has top padding; 0 means not recorded
     * yet.
     */
    private int initialTop;
    private OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            int count = HomePageBaseListView.this.adapter.getCount();
            // Clicks on positions at or past the adapter count are ignored, which covers the
            // footer row: with 5 items the footer sits at position 5 and is skipped.
            if (count > 0 && position < count) {
                HomePageBaseListView.this.personHomeListener.onItemClick(HomePageBaseListView.this.adapter.getItem(position), adapterView, view, position, id);
            }
        }
    };
    private OnScrollListener scrollListener = new OnScrollListener() {
        // Set in onScroll and read when scrolling stops.
        private boolean nearBottom = false;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (externalScrollListener != null) {
                externalScrollListener.onScrollStateChanged(view, scrollState);
            }
            // State 0 is idle; a stop near the bottom triggers loading unless status is LOADING,
            // so a running load is not requested twice, while LOADED_ALL still triggers it.
            if (scrollState == 0 && nearBottom && (footerStatus == FooterStatus.EMPTY || footerStatus == FooterStatus.LOADED_ALL) && personHomeListener != null) {
                personHomeListener.onScrollToBottom();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (externalScrollListener != null) {
                externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            if (personHomeListener != null) {
                personHomeListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            boolean isOnTop;
            // Example: with 20px top padding the first child rests at 20, which becomes
            // initialTop; scrolled up 5px its top is 15, below 20, so the list is not on top.
            // Without padding initialTop stays 0 and any top of 0 or more counts as on top.
            if (firstVisibleItem == 0 && getChildAt(0) != null) {
                // remember the resting top of the first child when the list has top padding
                if (initialTop == 0 && getPaddingTop() > 0) {
                    initialTop = getChildAt(0).getTop();
                }
                if (getChildAt(0).getTop() >= initialTop) {
                    if (getPaddingTop() > 0 && initialTop > 0) {
                        isOnTop = true;
                    } else if (getPaddingTop() <= 0 && initialTop >= 0) {
                        isOnTop = true;
                    } else {
                        isOnTop = false;
                    }
                } else {
                    isOnTop = false;
                }
            } else {
                isOnTop = false;
            }
            // Both receivers are notified on every scroll event, not only when the state changes.
            if (isOnTop) {
                if (scrollHelper != null) {
                    scrollHelper.updateFragmentState(true);
                }
                if (personHomeListener != null) {
                    personHomeListener.onTopStateChanged(true);
                }
            } else {
                if (scrollHelper != null) {
                    scrollHelper.updateFragmentState(false);
                }
                if (personHomeListener != null) {
                    personHomeListener.onTopStateChanged(false);
                }
            }
            // totalItemCount includes the footer row. Example: first 10, visible 9, total 20 gives
            // 19 >= 19, so nearBottom is true.
            if (firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
                nearBottom = true;
            } else {
                nearBottom = false;
            }
        }
    };

    public HomePageBaseListView(Context context) {
        super(context);
        initFooter(context);
    }

    public HomePageBaseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFooter(context);
    }

    public HomePageBaseListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFooter(context);
    }

    private void initFooter(Context context) {
        footerContainer = new FrameLayout(context);
        footerView = LayoutInflater.from(context).inflate(AppResources.LayoutIds.home_page_def_footer_view, null);
        footerProgress = footerView.findViewById(AppResources.ViewIds.footer_search_progress);
        footerText = (TextView) footerView.findViewById(AppResources.ViewIds.footer_search_text);
        footerContainer.addView(footerView);
    }

    public void setPersonHomeListener(HomePageTabFactory listener) {
        personHomeListener = listener;
    }

    public void setScrollHelper(HomePagePresenter helper) {
        scrollHelper = helper;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added after the base adapter is set and starts hidden until a status
        // update shows it.
        super.setAdapter(adapter);
        this.adapter = adapter;
        setOnScrollListener(scrollListener);
        setOnItemClickListener(itemClickListener);
        addFooterView(footerContainer);
        footerContainer.setVisibility(View.GONE);
    }

    /**
     * Default texts come from resources and are replaced by the listener's texts when those are
     * non-empty; status is stored and footerListener notified even when the footer content is left
     * alone.
     */
    private void updateFooter(FooterStatus status, boolean hideText) {
        String loadingText = GameEnv.getInstance().getContext().getResources().getString(AppResources.StringIds.loading_more_info);
        String noMoreText = GameEnv.getInstance().getContext().getResources().getString(AppResources.StringIds.footer_no_more_info);
        if (personHomeListener != null) {
            if (!TextUtils.isEmpty(personHomeListener.getLoadingText())) {
                loadingText = this.personHomeListener.getLoadingText();
            }
            if (!TextUtils.isEmpty(personHomeListener.getNoMoreText())) {
                noMoreText = this.personHomeListener.getNoMoreText();
            }
        }
        footerStatus = status;
        footerContainer.setVisibility(View.VISIBLE);
        // While emptyView is set, the container is made visible but the footer's inner views keep
        // their previous state.
        if (this.emptyView == null && footerView != null) {
            footerView.setVisibility(View.VISIBLE);
            if (status == FooterStatus.LOADING) {
                footerProgress.setVisibility(View.VISIBLE);
                footerText.setVisibility(View.VISIBLE);
                footerText.setText(loadingText);
            } else if (status == FooterStatus.LOADED_ALL) {
                footerProgress.setVisibility(View.GONE);
                // hideText keeps the footer row but leaves out the no-more text.
                if (hideText) {
                    footerText.setVisibility(View.GONE);
                } else {
                    footerText.setVisibility(View.VISIBLE);
                }
                footerText.setText(noMoreText);
            } else {
                // EMPTY hides the container again right after it was made visible above.
                footerContainer.setVisibility(GONE);
                footerView.setVisibility(View.GONE);
            }
        }
        if (footerListener != null) {
            footerListener.onFooterStatusChanged(status);
        }
    }

    private void updateFooter(FooterStatus status) {
        updateFooter(status, false);
    }

    public void setLoadedAll(boolean hideText) {
        updateFooter(FooterStatus.LOADED_ALL, hideText);
    }

    public void setLoading() {
        updateFooter(FooterStatus.LOADING);
    }

    public void setEmpty() {
        updateFooter(FooterStatus.EMPTY);
    }

    /**
     * EMPTY means idle with no footer shown; LOADING shows progress and text; LOADED_ALL shows
     * only the no-more text.
     */
    public enum FooterStatus {
        EMPTY,
        LOADING,
        LOADED_ALL
    }

    public interface FooterStatusListener {
        void onFooterStatusChanged(FooterStatus status);
    }
}
