package com.tencent.gamehelper.model;

import com.tencent.gamehelper.ui.information.view.FixedSubPageAdapter;

/** A game as a page of a game pager, known by its game id (-1 for the "all games" page). */
public class GameItemWrapper implements FixedSubPageAdapter.IdentifiedItem {
    public final GameItem gameItem;

    public GameItemWrapper(GameItem gameItem) {
        this.gameItem = gameItem;
    }

    @Override
    public long getID() {
        return gameItem.f_gameId;
    }
}
