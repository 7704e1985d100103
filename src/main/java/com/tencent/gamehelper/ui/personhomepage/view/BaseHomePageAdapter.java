package com.tencent.gamehelper.ui.personhomepage.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.personcenter.PersonTabAdapter;
import com.tencent.gamehelper.ui.personhomepage.HomePageBaseFragment;
import com.tencent.gamehelper.ui.personhomepage.presenter.HomePageTabFactory;

/**
 * Builds the rows of a person page's list for one game (the page's HomePageAdapter hands every
 * getView to it). The page then gives it its presenter, the two user ids, the bottom offset and
 * itself; the game builders also read the role-card callback and whether the user has a role.
 */
public abstract class BaseHomePageAdapter {

    protected final Context context;
    protected final Activity activity;
    protected final int gameId;
    protected HomePageBaseFragment fragment;
    protected HomePageTabFactory presenter;
    /** Handed on to the role cards the rows show. */
    protected Object callback;
    /** The context the battle rows are built in: the page's activity. */
    protected Context battleContext;
    protected boolean hasRole;
    protected boolean vestRole;
    protected long userId;
    protected long myUserId;
    protected int bottomOffset;

    public BaseHomePageAdapter(Context context, Activity activity, int gameId) {
        this.context = context;
        this.activity = activity;
        this.gameId = gameId;
        this.battleContext = activity;
    }

    /**
     * The builder of a page's rows. The page's presenter lists one row, the tab row (type 37),
     * which PersonTabAdapter builds (the DNF edition's tab view or the common one) for every game
     * and for a personal page. The game builders beside it (SmobaHomeListAdapter for 20001,
     * CFMHomePageAdapter for CF mobile, SpeedPersonTabAdapter for speed) build row types 0-39 that
     * no presenter lists yet.
     */
    public static BaseHomePageAdapter create(Context context, Activity activity, int gameId, boolean isPersonal) {
        return new PersonTabAdapter(context, activity, gameId);
    }

    public abstract View getView(int position, View convertView, ViewGroup parent);

    public int getGameId() {
        return gameId;
    }

    public void setPresenter(HomePageTabFactory presenter) {
        this.presenter = presenter;
    }

    public void setFragment(HomePageBaseFragment fragment) {
        this.fragment = fragment;
    }

    public void setUserIds(long userId, long myUserId) {
        this.userId = userId;
        this.myUserId = myUserId;
    }

    /** Space kept free under the last row (the share bar). */
    public void setBottomOffset(int bottomOffset) {
        this.bottomOffset = bottomOffset;
    }

    public void setVestRole(boolean vestRole) {
        this.vestRole = vestRole;
    }
}
