package com.tencent.gamehelper.ui.personhomepage.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.gamehelper.ui.personhomepage.presenter.HomePageTabFactory;

/**
 * The row a person page shows in place of battles that their owner hid. A game's row extends it;
 * bind fills it from the page's presenter at a position.
 */
public abstract class BaseBattleHiddenView extends FrameLayout {

    protected HomePageTabFactory presenter;

    public BaseBattleHiddenView(Activity activity) {
        super(activity);
    }

    /** The game's hidden-battles row; null for a game that has none (no game's is in the tree). */
    public static BaseBattleHiddenView create(Activity activity, int gameId, ViewGroup parent) {
        return null;
    }

    public void setPresenter(HomePageTabFactory presenter) {
        this.presenter = presenter;
    }

    public abstract void bind(int position, View convertView);
}
