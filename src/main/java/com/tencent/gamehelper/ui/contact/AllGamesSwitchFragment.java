/*
 * Base class for pager fragments with one tab per game, where subclasses supply the list through
 * loadGameItems. The list is loaded when the view is first created and reloaded on the UI thread
 * whenever a game add, modify or delete event arrives. On destroy, the current tab's game is saved
 * under pageName, and restoreLastUsedGame reads it back. Subclasses call restoreLastUsedGame after
 * onCreateView, because it reads gameItems without a null check.
 */
package com.tencent.gamehelper.ui.contact;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.bible.utils.ListUtils;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.GameItemWrapper;
import com.tencent.gamehelper.ui.information.view.FixedSubPageAdapter;
import com.tencent.gamehelper.view.IndicatorViewPagerFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class AllGamesSwitchFragment extends IndicatorViewPagerFragment implements EventListener2 {
    protected String pageName;
    protected List<GameItemWrapper> gameItems;
    private EventRegistrar eventCenter;

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState ) {
        // Keeps the current list when the view is recreated.
        if (gameItems == null) {
            gameItems = loadGameItems();
        }
        // Drops the earlier registrar so that recreating the view does not leave duplicate
        // listeners.
        if (eventCenter != null) {
            eventCenter.unregisterAll();
        }
        eventCenter = new EventRegistrar();
        eventCenter.register(EventId.ON_STG_GAME_ADD, this);
        eventCenter.register(EventId.ON_STG_GAME_MOD, this);
        eventCenter.register(EventId.ON_STG_GAME_DEL, this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventCenter.unregisterAll();
        // Nothing is saved when no game is found at the current tab.
        GameItemWrapper lastUsed = ListUtils.safeGet(gameItems, indicatorPager.getCurrentItem());
        if (lastUsed != null) {
            GameManager.saveLastUsedGameItem(lastUsed.gameItem, pageName);
        }
    }

    public abstract List<GameItemWrapper> loadGameItems();

    /**
     * Sets the key that onDestroy saves under, then selects the first tab whose game id matches
     * the saved game, if any.
     */
    public void restoreLastUsedGame( String pageName ) {
        this.pageName = pageName;
        GameItem lastUsedGame = GameManager.getLastUsedGame(this.pageName);
        if (lastUsedGame != null) {
            for (int index = 0; index < gameItems.size(); index++) {
                if (lastUsedGame.f_gameId == gameItems.get(index).gameItem.f_gameId) {
                    indicatorPager.setCurrentItem(index);
                    TLog.d(logTag, "setCurrentAppModule lastUsedGame:" + lastUsedGame.f_gameName);
                    break;
                }
            }
        }
    }

    @Override
    public void eventProc( final EventId id, final Object data ) {
        // Events that arrive after the fragment is destroyed or finishing are ignored.
        if (!isDestroyedOrFinishing()) {
            switch (id) {
                case ON_STG_GAME_ADD:
                case ON_STG_GAME_MOD:
                case ON_STG_GAME_DEL: {
                    TLog.d(logTag, " update GameItems when GameStorge Change ");
                    // The reload and the pager updates are posted to the UI thread because they
                    // change views.
                    ThreadPool.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 重新刷新Tab列表
                            indicatorPager.setCurrentItem(0);
                            // Clearing the list first makes subclasses that append to gameItems,
                            // such as the chat-room tabs, rebuild from an empty list.
                            gameItems = null;
                            gameItems = loadGameItems();
                            refreshAdapters();
                        }
                    });
                    break;
                }
            }
        }
    }

    @Override
    public int getIndicatorCount() {
        // Counts only the games; subclasses add any extra slot in getPageCount.
        return gameItems.size();
    }

    @Override
    public int findPosition( FixedSubPageAdapter.IdentifiedItem item ) {
        return -1;
    }

    /**
     * A null list gives an empty result, and null entries are dropped.
     */
    protected static List<GameItemWrapper> wrapGameItems( List<GameItem> unwrappedItems ) {
        List<GameItemWrapper> wrapped = new ArrayList<>();
        if (unwrappedItems != null) {
            for (GameItem g : unwrappedItems) {
                if (g != null) {
                    wrapped.add(new GameItemWrapper(g));
                }
            }
        }
        return wrapped;
    }
}
