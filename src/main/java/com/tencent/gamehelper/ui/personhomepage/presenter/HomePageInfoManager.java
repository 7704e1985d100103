package com.tencent.gamehelper.ui.personhomepage.presenter;

import com.tencent.gamehelper.ui.personhomepage.HomePageBaseFragment;

/**
 * Keeps a home page's HomePageInfo and its user-info requests; HomePageBaseFragment creates one
 * for each view it builds.
 */
public class HomePageInfoManager extends HomePagePresenter {

    public HomePageInfoManager(HomePageBaseFragment fragment) {
        super(fragment);
    }
}
