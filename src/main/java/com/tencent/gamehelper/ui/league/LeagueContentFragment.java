/*
 * Base for league tab pages that hands the tab's scrollable view to the activity's sliding-up
 * panel whenever the tab becomes the one the user sees. Visibility combines this fragment's own
 * hint with its parent's. The check runs once the view exists and again on each visibility change,
 * and both paths end in refreshSlidingPanel. Subclasses supply the view through getTabView.
 * Helpers read the MenuInfo passed under the menu_item argument and show a short drop-in, drop-out
 * text banner.
 */
package com.tencent.gamehelper.ui.league;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.tencent.gamehelper.resources.ResourceTable;
import com.tencent.gamehelper.ui.league.leaguemodel.MenuInfo;
import com.tencent.gamehelper.view.slidinguppanel.SlidingUpPanelLayout;

import java.io.Serializable;

/**
 * 赛事详情页内容面板
 */
public abstract class LeagueContentFragment extends LeagueBaseFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Covers the case where the hint was set true before the view existed, when getTabView
        // could not yet find its view.
        if (isEffectivelyVisible()) {
            refreshSlidingPanel();
        }
    }

    /**
     * Returns the view the sliding panel should scroll with, or null when there is none yet; null
     * makes refreshSlidingPanel do nothing.
     */
    public abstract View getTabView();


    /**
     * Looks up the panel in the host activity rather than in this fragment, so it does nothing
     * when detached or when the activity's layout has no panel with that id.
     */
    public void refreshSlidingPanel() {
        View tabView = getTabView();
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        SlidingUpPanelLayout slidingUpPanelLayout = activity.findViewById(ResourceTable.AppResource.ViewIds.tgt_sliding_panel);

        if (tabView != null && slidingUpPanelLayout != null) {
            slidingUpPanelLayout.setScrollableView(tabView);
        }
    }

    /**
     * The sub pager selected this tab while it shows: the sliding panel follows this tab's view.
     */
    public void loadWhenVisible() {
        refreshSlidingPanel();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getView() is null until onCreateView has returned; in that case onViewCreated does the
        // refresh instead.
        if (isEffectivelyVisible() && getView() != null) {
            refreshSlidingPanel();
        }
    }

    /**
     * True only if this fragment's hint is set and its parents count as visible. Under a
     * LeagueSubFragment the parent's hint decides, and under a LeagueScoreNavFragment the
     * grandparent's hint decides. Directly under LeagueFragment it counts as visible, and any
     * other parent, or none, gives false.
     */
    private boolean isEffectivelyVisible() {
        if (!getUserVisibleHint()) {
            return false;
        }
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null && parentFragment instanceof LeagueSubFragment) {
            return ((LeagueSubFragment) parentFragment).getUserVisibleHint();
        }
        if (parentFragment != null && parentFragment instanceof LeagueScoreNavFragment) {
            return parentFragment.getParentFragment().getUserVisibleHint();
        }
        if (parentFragment != null && parentFragment instanceof LeagueFragment) {
            return true;
        }
        return false;
    }

    /**
     * Returns the MenuInfo stored under menu_item, the key LeagueFragmentAdapter uses for sub
     * pages, or null when the key is missing or holds another type.
     */
    protected MenuInfo getMenuInfo() {
        MenuInfo menuInfo = null;
        Bundle args = getArguments();
        if (args.containsKey("menu_item")) {
            Serializable item = args.getSerializable("menu_item");
            if (item != null && item instanceof MenuInfo) {
                menuInfo = (MenuInfo) item;
            }
        }
        return menuInfo;
    }

    /**
     * Shows the text and slides it in over 500 ms, then keeps it 1.5 s through the drop-out start
     * offset. It then slides out over 500 ms and is hidden, about 2.5 s in all. Nothing happens
     * when the fragment has no activity.
     */
    protected void showFadingText(final TextView textView, String content) {
        if (getActivity() != null) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(content);

            final Animation animDropIn;
            animDropIn = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), ResourceTable.AppResource.AnimRes.anim_drop_in_from_top);
            animDropIn.setDuration(500);

            final Animation animDropOut;
            animDropOut = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), ResourceTable.AppResource.AnimRes.anim_drop_out_over_top);
            animDropOut.setDuration(500);
            animDropOut.setStartOffset(1500);// 停留1.5秒
            animDropOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // GONE rather than INVISIBLE, so the hidden text takes no layout space.
                    textView.setVisibility(View.GONE);
                }
            });

            animDropIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The drop-out is started only when the drop-in ends, so the two animations
                    // never overlap and the 1.5 s offset counts from the end of the drop-in.
                    textView.startAnimation(animDropOut);
                }
            });
            textView.startAnimation(animDropIn);
        }
    }
}
