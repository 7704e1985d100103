/*
 * A horizontal scroller whose single child row holds one text item per selected game, each tagged
 * with its GameItem. The presenter owns all the state (the selected games and the game the page is
 * on), and the view rebuilds its row from it after each change. load() has the presenter read and
 * update its selection for the current game before drawing. A tap on another game switches the
 * presenter's game, refreshes the page and redraws, so the mark follows the tap.
 */
package com.tencent.gamehelper.ui.personhomepage.view.gameselectview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.bible.utils.DensityUtils;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.ui.personhomepage.presenter.HomePagePresenter;

import java.util.List;

/**
 * The row of the games a person page can show, at the top of the page. load() asks the presenter
 * for the user's selected games; show() lists them with the page's game marked; a tap moves the
 * page to that game and refreshes it.
 */
public class BaseGameSelectView extends HorizontalScrollView implements View.OnClickListener {

    protected HomePagePresenter infoManager;
    /**
     * Created in the constructor as the scroll view's only child, since a HorizontalScrollView
     * holds one direct child.
     */
    protected final LinearLayout gameRow;

    public BaseGameSelectView(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        gameRow = new LinearLayout(context);
        gameRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(gameRow);
    }

    public static BaseGameSelectView create(Context context) {
        return new BaseGameSelectView(context);
    }

    public void setInfoManager(HomePagePresenter infoManager) {
        this.infoManager = infoManager;
    }

    /** Reads the selected games and shows them. */
    public void load() {
        if (infoManager == null) {
            return;
        }
        infoManager.loadSelectedGames();
        // Updates the selection around the page's current game id before show() reads the list.
        infoManager.updateSelectedGames(false, infoManager.getHomePageInfo().gameId);
        show();
    }

    public void show() {
        setVisibility(VISIBLE);
        // Cleared before the null check, so a view with no presenter shows an empty row rather
        // than stale items.
        gameRow.removeAllViews();
        if (infoManager == null) {
            return;
        }
        List<GameItem> games = infoManager.getSelectedGames();
        int current = infoManager.getHomePageInfo().gameId;
        int padding = DensityUtils.dpToPx(getContext(), 10);
        for (GameItem game : games) {
            if (game == null) {
                continue;
            }
            TextView item = new TextView(getContext());
            item.setText(game.f_gameName);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, padding / 2, padding, padding / 2);
            // The current game is selected and fully opaque; every other game is drawn at 60
            // percent opacity.
            item.setSelected(game.f_gameId == current);
            item.setAlpha(game.f_gameId == current ? 1f : 0.6f);
            item.setTag(game);
            item.setOnClickListener(this);
            gameRow.addView(item);
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (infoManager == null || !(tag instanceof GameItem)) {
            return;
        }
        int gameId = ((GameItem) tag).f_gameId;
        // A tap on the game already shown returns here, so no switch or refresh is sent.
        if (gameId == infoManager.getHomePageInfo().gameId) {
            return;
        }
        infoManager.selectGame(gameId);
        infoManager.refreshHomePage(false);
        show();
    }
}
