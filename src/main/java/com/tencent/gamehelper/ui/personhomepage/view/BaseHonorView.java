package com.tencent.gamehelper.ui.personhomepage.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.gamehelper.ui.personhomepage.presenter.HomePageTabFactory;

/**
 * The honor row of a person page's list (a role's honors; style 1 on the page, style 2 in the hero
 * circle). A game's row extends it; bind fills it from the page's presenter.
 */
public abstract class BaseHonorView extends FrameLayout {

    protected HomePageTabFactory presenter;

    public BaseHonorView(Activity activity) {
        super(activity);
    }

    /** The game's honor row in style 1. */
    public static BaseHonorView create(Activity activity, int gameId, ViewGroup parent) {
        return createWithStyle(activity, gameId, parent, 1);
    }

    /** The game's honor row in a style; null for a game that has no honor rows (no game's is in the tree). */
    public static BaseHonorView createWithStyle(Activity activity, int gameId, ViewGroup parent, int style) {
        return null;
    }

    public void setPresenter(HomePageTabFactory presenter) {
        this.presenter = presenter;
    }

    /** Fills the row; convertView is the list's recycled view. */
    public abstract void bind(View convertView);
}
