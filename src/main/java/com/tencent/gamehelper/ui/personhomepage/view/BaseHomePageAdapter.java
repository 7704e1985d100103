package com.tencent.gamehelper.ui.personhomepage.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.personcenter.PersonTabAdapter;
import com.tencent.gamehelper.ui.personhomepage.HomePageBaseFragment;
import com.tencent.gamehelper.ui.personhomepage.presenter.HomePageTabFactory;
import com.tencent.gamehelper.ui.personhomepage.view.cfmview.CFMHomePageAdapter;
import com.tencent.gamehelper.ui.personhomepage.view.speedview.SpeedPersonTabAdapter;

/**
 * Builds the rows of a person page's list for one game (the page's HomePageAdapter hands every
 * getView to it). create() picks the game's builder; the page then gives it its presenter, the
 * two user ids, the bottom offset and itself.
 */
public abstract class BaseHomePageAdapter {

    protected final Context context;
    protected final Activity activity;
    protected final int gameId;
    protected HomePageBaseFragment fragment;
    protected HomePageTabFactory presenter;
    /** Handed on to the role cards the rows show; the page sets it when it listens to them. */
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
     * The builder of a game: CF mobile 20003 and speed 10013 have their own rows; every other game
     * and a personal page get the common tab view.
     */
    public static BaseHomePageAdapter create(Context context, Activity activity, int gameId, boolean isPersonal) {
        if (!isPersonal) {
            switch (gameId) {
                case 20003:
                    return new CFMHomePageAdapter(context, activity, gameId);
                case 10013:
                    return new SpeedPersonTabAdapter(context, activity, gameId);
            }
        }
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

    public void setCallback(Object callback) {
        this.callback = callback;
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

    public void setHasRole(boolean hasRole) {
        this.hasRole = hasRole;
    }
}
