/*
 * onCreateView builds the list and its adapter and subscribes to game-change events. onViewCreated
 * then calls refreshData, which shows the functions GameManager already holds for the current game
 * and this page, and asks the server for this page's buttons. A game-change event shows the
 * functions again on the UI thread. onDestroyView unsubscribes and empties the adapter, so every
 * step is guarded on the view still existing.
 */
package com.tencent.gamehelper.ui.toolbox;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.GameButtonsScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.ui.adapter.HomeFunctionAdapter;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.main.SlideMenuContentFragment;

/**
 * The toolbox tab ("toolbox_btn"): the current game's functions for this tab's page index, as
 * sections (grid, banner, title) in a list. FunctionGridAdapter gives its cells this page's item
 * background and reports the size of the first cell built after each refresh.
 */
public class ToolboxFragment extends BaseContentFragment implements EventListener2 {

    private ToolboxListView listView;
    private HomeFunctionAdapter adapter;
    private EventRegistrar eventRegistrar;
    /**
     * The adapter reads and clears this through the accessors below. showFunctions sets it again
     * each time it hands the adapter new functions.
     */
    private boolean needReportItemSize = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        listView = new ToolboxListView(inflater.getContext());
        adapter = new HomeFunctionAdapter(getActivity(), this);
        listView.setAdapter(adapter);
        eventRegistrar = new EventRegistrar();
        // Paired with unregisterAll in onDestroyView, so events arrive only while the view exists.
        eventRegistrar.register(EventId.ON_STG_GAME_MOD, this);
        return listView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        eventRegistrar.unregisterAll();
        // Drops the adapter's function list along with the view.
        adapter.setFunctions(null);
    }

    @Override
    public void refreshData() {
        // Does nothing before onCreateView or after onDestroyView, so outside callers may call it
        // at any time.
        if (getView() == null) {
            return;
        }
        int gameId = AccountMgr.getInstance().getCurrentGameId();
        // Local data shows at once. The request uses the same gameId and the pageIndex kept by the
        // base fragment.
        showFunctions(gameId);
        SceneCenter.getInstance().send(new GameButtonsScene(gameId, pageIndex));
    }

    private void showFunctions(int gameId) {
        GameItem gameItem = GameManager.getInstance().getGameItemById(gameId);
        // An unknown game id leaves the list as it was and the report flag unchanged.
        if (gameItem != null) {
            needReportItemSize = true;
            adapter.setFunctions(SlideMenuContentFragment.readFunctions(gameItem, pageIndex));
        }
    }

    public Drawable getItemBackground() {
        // listView exists only from onCreateView on, so this must not be called earlier.
        return ContextCompat.getDrawable(listView.getContext(), AppResources.Drawable2.item_border_main);
    }

    public boolean needReportItemSize() {
        return needReportItemSize;
    }

    public void setNeedReportItemSize(boolean needReportItemSize) {
        this.needReportItemSize = needReportItemSize;
    }

    @Override
    public void eventProc(EventId eventId, Object object) {
        // Events may come from any thread, so the work moves to the UI thread. The view is checked
        // again inside run, because it can be destroyed between posting and running.
        if (eventId == EventId.ON_STG_GAME_MOD && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getView() != null) {
                        showFunctions(AccountMgr.getInstance().getCurrentGameId());
                    }
                }
            });
        }
    }
}
