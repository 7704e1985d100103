/*
 * Shows the current game's role cards in a list, built from role JSON cached in global preferences
 * and refreshed from the server. loadRoles walks the game's roles and collects each cached JSON
 * into roleJsonList, main roles first and then displayed others. When fromServer is set it also
 * queues one RoleInfoScene per role. Each reply is cached by RoleCallbackImpl, which then rebuilds
 * the list from the cache alone. Game-change and stored-role events trigger reloads on the UI
 * thread, and role events are held back for a short window after a game change.
 */
package com.tencent.gamehelper.ui.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.RoleInfoScene;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.wuxia.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 角色名片Fragment
 */
public class RoleCardFragment extends BaseContentFragment implements EventListener2 {
    /**
     * Game id of the last load that found a current game; RoleCallbackImpl also uses it as the
     * fallback gameId when building a reply's cache key.
     */
    int currentGameId;
    /**
     * Cached role JSON strings in display order. Each load swaps in a fresh list rather than
     * clearing this one, and the new list is passed to the adapter in setupViews and loadRoles.
     */
    List roleJsonList = new ArrayList();
    private ListView listView;
    private RoleCardAdapter adapter;
    private EventRegistrar eventManager;
    /**
     * One callback shared by every queued role request.
     */
    private NetSceneCallback roleCallback = new RoleCallbackImpl(this);
    /**
     * Time of the last game switch; while it is non-null, role add, modify and delete events are
     * held back (see eventProc).
     */
    private Date lastRefreshTime;

    @Override
    public void eventProc(EventId id, Object param) {
        // Reloads are posted with runOnUiThread so the list and adapter are changed only on the UI
        // thread; with no activity attached, the event is dropped.
        switch (id) {
            case ON_GAME_SELECT_CHANGED:
                // Starts the quiet window: role events that arrive just after the switch are
                // skipped, because the reload below already covers the new game.
                lastRefreshTime = new Date();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new GameChangeRunnable(this));
                }
                break;
            case ON_STG_ROLE_ADD:
            case ON_STG_ROLE_MOD:
            case ON_STG_ROLE_DEL:
                //切换游戏后600毫秒内不重复刷新
                Date now = new Date();
                if (lastRefreshTime != null) {
                    // 10 * 60 is 600 ms. Worked case: a switch at t=0 and a role event at t=400
                    // give 400, which is not over 600, so that event is skipped; an event at t=700
                    // clears the window and reloads. Once the window is null, every later role
                    // event reloads.
                    long timeLast = now.getTime() - lastRefreshTime.getTime();
                    if (timeLast > 10 * 60) {
                        lastRefreshTime = null;
                    }
                }

                if (getActivity() != null && lastRefreshTime == null) {
                    getActivity().runOnUiThread(new ReloadRolesRunnable(this));
                }
                break;
            default:
                break;
        }
    }

    @SuppressLint("InflataParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_role_card, null);
        // Drops the old registrar's registrations, so a recreated view does not leave this
        // fragment registered twice.
        if (eventManager != null) {
            eventManager.unregisterAll();
        }
        eventManager = new EventRegistrar();
        eventManager.register(EventId.ON_GAME_SELECT_CHANGED, this);
        eventManager.register(EventId.ON_STG_ROLE_ADD, this);
        eventManager.register(EventId.ON_STG_ROLE_MOD, this);
        eventManager.register(EventId.ON_STG_ROLE_DEL, this);
        // onCreateView runs before onViewCreated, so on the first load the adapter is still null.
        // That load only fills roleJsonList and queues requests, and setupViews then hands the
        // list to the new adapter.
        reloadRoles();
        // Paired with endPageView in onDestroy.
        StatisticsReporter.beginPageView();
        return root;
    }

    /**
     * Full load: cached cards are shown, and one server request is queued for each listed role.
     */
    public void reloadRoles() {
        loadRoles(true);
    }

    @Override
    public void refreshData() {
        reloadRoles();
    }

    @Override
    public void onDestroy() {
        // Stops event delivery before the fragment is destroyed.
        eventManager.unregisterAll();
        StatisticsReporter.endPageView();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    /**
     * Inside MainActivity the fragment keeps its own title bar, and its small avatar toggles the
     * drawer. In any other activity the in-fragment title views are hidden and the activity's
     * title is set to a fixed string instead.
     */
    public void setupViews() {
        Class<MainActivity> clazz = MainActivity.class;
        Activity act = getActivity();
        if (!clazz.isInstance(act)) {
            ((TextView) getView().findViewById(R.id.tgt_fragment_title)).setVisibility(View.GONE);
            act.setTitle("\u6211\u7684\u89d2\u8272");
        }

        if (act instanceof MainActivity) {
            getView().findViewById(R.id.tgt_id_rolecard_small_avatar).setOnClickListener(new AvatarClickListener(this));
        } else {
            getView().findViewById(R.id.tgt_rolecard_title_view).setVisibility(View.GONE);
        }

        listView = (ListView) getView().findViewById(R.id.listview);

        // Built from whatever roleJsonList and currentGameId the earlier load in onCreateView
        // left.
        adapter = new RoleCardAdapter(act, currentGameId, false);
        adapter.setRoleNames(roleJsonList, currentGameId);
        listView.setAdapter(adapter);
    }

    /**
     * With no current game it returns at once, leaving the list, game id and adapter unchanged.
     * The reply callback passes false, which rebuilds from the cache without queueing requests.
     * Passing true there would queue new requests whose replies call back here again.
     */
    private void loadRoles(boolean fromServer) {
        GameItem gameInfo = AccountMgr.getInstance()
                .getCurrentGameInfo();
        if (gameInfo == null) return;

        currentGameId = gameInfo.f_gameId;
        roleJsonList = new ArrayList();

        List<Role> roles = RoleManager.getInstance()
                .getRolesByGameId(gameInfo.f_gameId);
        for (Role role : roles) {
            if (role.f_isMainRole) {
                // The key is the prefix followed by the game id and role id with no separator; for
                // example, game 20 and role 345 give HOMEROLE_JSON_20345. RoleCallbackImpl writes
                // keys in the same form.
                String key = "HOMEROLE_JSON_" + role.f_gameId + role.f_roleId;
                String json = GlobalPrefs.getInstance().getString(key);
                // A role with nothing cached yet gets no card until its reply is stored and the
                // list is rebuilt.
                if (!TextUtils.isEmpty(json)) {
                    roleJsonList.add(json);
                }
                if (fromServer) {
                    RoleInfoScene roleScene = new RoleInfoScene(role.f_gameId, role.f_roleId);
                    roleScene.setCallback(roleCallback);
                    NetSceneQueue.getInstance().addScene(roleScene);
                }
            }
        }

        // The second pass adds only non-main roles with f_display == 1, so main roles come before
        // them; any other role is neither shown nor requested.
        for (Role role : roles) {
            if (!role.f_isMainRole && role.f_display == 1) {
                String key = "HOMEROLE_JSON_" + role.f_gameId + role.f_roleId;
                String json = GlobalPrefs.getInstance().getString(key);
                if (!TextUtils.isEmpty(json)) {
                    roleJsonList.add(json);
                }
                if (fromServer) {
                    RoleInfoScene roleScene = new RoleInfoScene(role.f_gameId, role.f_roleId);
                    roleScene.setCallback(roleCallback);
                    NetSceneQueue.getInstance().addScene(roleScene);
                }
            }
        }

        // Null until setupViews, which then passes the list itself.
        if (adapter != null) {
            adapter.setRoleNames(roleJsonList, currentGameId);
        }
    }
    
    /**
     * Unchecked cast; callers test the activity type first, as AvatarClickListener does.
     */
    final MainActivity getMainActivity() {
    	return (MainActivity) getActivity();
    }

    /** A role's info reply: its JSON is cached under the role's key and the list is shown again. */
    static class RoleCallbackImpl implements NetSceneCallback {
        private final RoleCardFragment fragment;

        RoleCallbackImpl(RoleCardFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onNetEnd(int errCode, int subCode, String errMsg, JSONObject json, Object callbackArg) {
            // A failed or empty reply changes nothing: either code being non-zero, or a missing
            // data object, returns early.
            JSONObject data = json != null ? json.optJSONObject("data") : null;
            if (errCode != 0 || subCode != 0 || data == null) {
                return;
            }
            // The whole reply, not just data, is stored. Its key uses the reply's gameId (falling
            // back to currentGameId) and roleId (0 if missing), matching the keys loadRoles reads.
            String key = "HOMEROLE_JSON_" + data.optInt("gameId", fragment.currentGameId) + data.optLong("roleId");
            GlobalPrefs.getInstance().putString(key, json.toString());
            // If the fragment has no activity by now the rebuild is skipped, but the cached JSON
            // still serves the next load.
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fragment.loadRoles(false);
                    }
                });
            }
        }
    }

    /** Another game was selected: its roles are loaded. */
    static class GameChangeRunnable implements Runnable {
        private final RoleCardFragment fragment;

        GameChangeRunnable(RoleCardFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            fragment.reloadRoles();
        }
    }

    /** The stored roles changed: they are loaded again. */
    static class ReloadRolesRunnable implements Runnable {
        private final RoleCardFragment fragment;

        ReloadRolesRunnable(RoleCardFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            fragment.reloadRoles();
        }
    }

    /** The small avatar of the title opens the main screen's side menu. */
    static class AvatarClickListener implements View.OnClickListener {
        private final RoleCardFragment fragment;

        AvatarClickListener(RoleCardFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Checked here because getMainActivity casts without testing.
            if (fragment.getActivity() instanceof MainActivity) {
                fragment.getMainActivity().toggleDrawer();
            }
        }
    }
}
