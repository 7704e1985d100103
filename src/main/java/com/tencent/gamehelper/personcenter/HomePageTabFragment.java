package com.tencent.gamehelper.personcenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.personcenter.roleinfo.dnf.DNFIPPersonTabView;
import com.tencent.gamehelper.ui.personhomepage.HomePageBaseFragment;
import com.tencent.gamehelper.ui.personhomepage.presenter.HomePageTabFactory;

/**
 * The tabbed person home page (main screen's home tab and HomePageActivity for the tab games): the
 * page's HomePageInfo, its game's HomePageTabFactory, and the person tab view (DNF IP's own, else the
 * common one) that loads the tabs and their pages.
 */
public class HomePageTabFragment extends HomePageBaseFragment {

    private FrameLayout contentView;
    private BaseTabHomeView tabHomeView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        contentView = new FrameLayout(inflater.getContext());
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The intent's game wins; entered from the bottom bar there is none, so the current game.
        int pageGameId = gameId > 0 ? gameId : getCurrentGameId2();
        homePageInfo.gameId = pageGameId;
        homePageInfo.userId = homePageInfo.toUserId;
        homePageInfo.targetUserId = homePageInfo.toUserId;
        homePageInfo.myUserId = homePageInfo.selfUserId;
        resolveTitle();

        presenter = HomePageTabFactory.create(getActivity(), pageGameId, null, this);
        presenter.load();

        tabHomeView = GameManager.isDNFIP() ? new DNFIPPersonTabView(getContext(), this) : new CommonPersonTabView(getContext(), this);
        tabHomeView.setGameId(pageGameId);
        contentView.addView(tabHomeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void refreshData() {
        if (presenter != null) {
            presenter.refreshData();
        }
    }

    @Override
    public void onDestroyView() {
        if (infoManager != null) {
            infoManager.release();
        }
        if (tabHomeView != null) {
            tabHomeView.refresh();
        }
        if (presenter != null) {
            presenter.release();
        }
        if (getTabController() != null) {
            getTabController().reset();
        }
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (tabHomeView != null) {
            tabHomeView.setTabUserVisible(isVisibleToUser);
        }
    }

    /** The page's own views are the tab view's, which handle their clicks. */
    @Override
    public void onClick(View v) {
    }

    /** This page has no header; the tab view's panel callbacks find none and do nothing. */
    @Override
    public HomePageCallback getCallback() {
        return null;
    }

    @Override
    public SlideOffsetListener getSlideListener() {
        return null;
    }

    public BaseTabHomeView getTabHomeView() {
        return tabHomeView;
    }
}
