package com.tencent.gamehelper.ui.personhomepage.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.gamehelper.ui.personhomepage.HomePageBaseFragment;
import com.tencent.gamehelper.ui.personhomepage.presenter.HomePageTabFactory;
import com.tencent.gamehelper.ui.personhomepage.view.cfmview.CFMBattleTitleView;

/**
 * The title row over a person page's battles. The game's title inflates getLayoutResId into
 * itself; initView fills a title view from the page's current role.
 */
public abstract class BaseBattleTitleView extends FrameLayout {

    protected final int gameId;
    protected HomePageBaseFragment homePageFragment;
    protected HomePageTabFactory presenter;

    public BaseBattleTitleView(Context context, int gameId, ViewGroup parent) {
        super(context);
        this.gameId = gameId;
        addView(LayoutInflater.from(context).inflate(getLayoutResId(), parent, false));
    }

    /** The game's battle title; null for a game that has none. */
    public static BaseBattleTitleView create(Context context, int gameId, ViewGroup parent) {
        if (gameId == 20003) {
            return new CFMBattleTitleView(context, gameId, parent);
        }
        return null;
    }

    public void setHomePageFragment(HomePageBaseFragment homePageFragment) {
        this.homePageFragment = homePageFragment;
    }

    public void setPresenter(HomePageTabFactory presenter) {
        this.presenter = presenter;
    }

    public abstract int getLayoutResId();

    public abstract void initView(View convertView);
}
