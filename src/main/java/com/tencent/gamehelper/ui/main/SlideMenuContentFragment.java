/*
 * Shows the current game's function buttons for this tab's pageIndex in a grid. onCreateView
 * inflates the grid, wires clicks to UriRouter and registers for ON_STG_GAME_MOD. onViewCreated
 * runs the first refreshData, which shows the buttons stored in the game's config and then sends
 * GameButtonsScene to fetch them from the server. When ON_STG_GAME_MOD arrives, the grid is
 * rebuilt on the UI thread from the stored config. onDestroyView unregisters every listener,
 * pairing with the register call in onCreateView.
 */
package com.tencent.gamehelper.ui.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.GameButtonsScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.gamehelper.ui.adapter.FunctionGridAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The home tab (type 10010): the current game's function buttons for this tab, read from the
 * game's config under the tab's page index, in a grid. A click opens the function through the
 * app's router; the buttons are fetched again from the server each time the tab is refreshed.
 */
public class SlideMenuContentFragment extends BaseContentFragment implements EventListener2 {

    private GridView gridView;
    private TextView titleView;
    private GameItem gameItem;
    private EventRegistrar eventRegistrar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_slide_menu_content, container, false);
        gridView = (GridView) v.findViewById(R.id.function_grid);
        titleView = (TextView) v.findViewById(R.id.title);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked item comes from the adapter that showFunctions last set, and a null
                // item is ignored.
                HomePageFunction function = (HomePageFunction) parent.getAdapter().getItem(position);
                if (function != null) {
                    // gameItem is the one read by the last showFunctions call and goes to the
                    // router as the click's data.
                    UriRouter.openJsonWithData(getActivity(), function.getJson(), gameItem);
                }
            }
        });
        // A new registrar is created for each view and is emptied in onDestroyView, so each view
        // lifetime registers once.
        eventRegistrar = new EventRegistrar();
        eventRegistrar.register(EventId.ON_STG_GAME_MOD, this);
        return v;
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
    }

    @Override
    public void refreshData() {
        // Before the view exists, or after it is destroyed, there is no grid to fill.
        if (getView() == null) {
            return;
        }
        int gameId = AccountMgr.getInstance().getCurrentGameId();
        // The stored buttons show at once and the server request follows, so the grid is never
        // empty while the fetch runs.
        showFunctions(gameId);
        SceneCenter.getInstance().send(new GameButtonsScene(gameId, pageIndex));
    }

    private void showFunctions(int gameId) {
        // The field is overwritten even with null, so a click after an unknown game id passes null
        // to the router.
        gameItem = GameManager.getInstance().getGameItemById(gameId);
        // For an unknown game or a detached fragment, the previous grid stays as it is.
        if (gameItem == null || getActivity() == null) {
            return;
        }
        titleView.setText(gameItem.f_gameName);
        gridView.setAdapter(new FunctionGridAdapter(getActivity(), this, readFunctions(gameItem, pageIndex), gameItem));
    }

    /** The functions stored for a tab's page index in the game's config; none if it has none. */
    public static List<HomePageFunction> readFunctions(GameItem game, int pageIndex) {
        List<HomePageFunction> functions = new ArrayList<>();
        // A game with no config gives an empty list, and the grid shows no buttons.
        if (TextUtils.isEmpty(game.f_gameConfig)) {
            return functions;
        }
        try {
            // The config is an object keyed by page index as text, so pageIndex 2 reads key "2".
            // Its value is the text of an array, and each element of that array is one function.
            String page = new JSONObject(game.f_gameConfig).optString("" + pageIndex, "");
            if (!TextUtils.isEmpty(page)) {
                JSONArray config = new JSONArray(page);
                for (int i = 0; i < config.length(); i++) {
                    functions.add(new HomePageFunction(config.getString(i)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return functions;
    }

    @Override
    public void eventProc(EventId eventId, Object object) {
        // The event may arrive off the UI thread, so the grid is rebuilt through runOnUiThread.
        if (eventId == EventId.ON_STG_GAME_MOD && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The view may be gone by the time the runnable runs.
                    if (getView() != null) {
                        showFunctions(AccountMgr.getInstance().getCurrentGameId());
                    }
                }
            });
        }
    }
}
