package com.tencent.gamehelper.ui.personhomepage.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.gamehelper.ui.personhomepage.HomePageBaseFragment;
import com.tencent.gamehelper.ui.personhomepage.presenter.HomePageTabFactory;
import com.tencent.gamehelper.ui.personhomepage.view.cfmview.CFMBattleView;

/**
 * One battle row of a person page's list. The game's row inflates getLayoutResId into itself;
 * bindView fills a row view from the page's item at a position.
 */
public abstract class BaseBattleView extends FrameLayout {

    protected final Activity activity;
    protected final int gameId;
    protected HomePageBaseFragment homePageFragment;
    protected HomePageTabFactory presenter;
    /** The position of the row after the last row that was no plain battle row. */
    protected int nextPosition;

    public BaseBattleView(Activity activity, Context context, int gameId, ViewGroup parent) {
        super(context);
        this.activity = activity;
        this.gameId = gameId;
        addView(LayoutInflater.from(context).inflate(getLayoutResId(), parent, false));
    }

    /** The game's battle row; null for a game that has no battle rows. */
    public static BaseBattleView create(Activity activity, Context context, int gameId, ViewGroup parent) {
        if (gameId == 20003) {
            return new CFMBattleView(activity, context, gameId, parent);
        }
        return null;
    }

    /** The game's battle row in a style (2: the rows of a single-match battle list); only style 1 is in the tree. */
    public static BaseBattleView createWithStyle(Activity activity, Context context, int gameId, ViewGroup parent, int style) {
        return style == 1 ? create(activity, context, gameId, parent) : null;
    }

    public void setHomePageFragment(HomePageBaseFragment homePageFragment) {
        this.homePageFragment = homePageFragment;
    }

    public void setPresenter(HomePageTabFactory presenter) {
        this.presenter = presenter;
    }

    public void bind(int nextPosition, int position, View view) {
        this.nextPosition = nextPosition;
        bindView(position, view);
    }

    public abstract int getLayoutResId();

    public abstract void bindView(int position, View view);
}
