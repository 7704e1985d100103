package com.tencent.gamehelper.ui.personhomepage;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneDispatcher;
import com.tencent.gamehelper.netscene.RoleInfoScene;
import com.tencent.gamehelper.ui.personhomepage.entity.BattleListInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The list of a role page (RoleAttributeActivity): a row for each role of the page's game, filled
 * from the role's info on the server (/game/roleinfo). The page implements Callback, shows the
 * rows of getDataList and has the role rows built here.
 */
public class HomePageManager {
    /** A role's row: its name, then its level and job. */
    public static final int TYPE_ROLE = 0;
    /** The page builds these two itself: the loading footer and the view of a page without a role. */
    public static final int TYPE_LOADING = 8;
    public static final int TYPE_EMPTY = 9;

    /** What the page does for the list (BaseRoleAttributeActivity). */
    public interface Callback {
        boolean isListRefreshing();

        /** A role's info as the server answered it ("data" holds the role). */
        void onRoleInfoLoaded(JSONObject response);

        void stopRefreshing();

        void setPullRefreshEnabled(boolean enabled);

        int getItemViewType2(int position);

        Object getItemAt(int position);

        void refreshVisibleItems(int... viewTypes);

        void notifyDataChanged();

        void showLoading();

        void hideLoading();

        void showProgress2(String message);

        void hideProgress2();
    }

    private final Context context;
    private final Activity activity;
    private int gameId;
    private Callback callback;
    private final List<Object> dataList = new ArrayList<>();
    private final BattleListInfo loadingRow = new BattleListInfo(TYPE_LOADING);
    private SparseArray<List<Role>> roles = new SparseArray<>();
    private long userId;
    private long myUserId;
    /** The height the page leaves its list. */
    private int listHeight;
    private boolean roleMode;
    private boolean overflowMode;
    /** Role infos asked for and not answered yet. */
    private int pending;
    /** Counts the loads, so that infos of an earlier load are known. */
    private int loadGeneration;

    private HomePageManager(int gameId, Context context, Activity activity) {
        this.gameId = gameId;
        this.context = context;
        this.activity = activity;
    }

    public static HomePageManager create(int gameId, Context context, Activity activity) {
        return new HomePageManager(gameId, context, activity);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setListHeight(int listHeight) {
        this.listHeight = listHeight;
    }

    /** In role mode each role row is filled from the role's info on the server. */
    public void setRoleMode(boolean roleMode) {
        this.roleMode = roleMode;
    }

    /** The user the page shows, the signed-in user, and the roles of each game. */
    public void setData(long userId, long myUserId, int gameId, SparseArray<List<Role>> roles) {
        this.userId = userId;
        this.myUserId = myUserId;
        this.gameId = gameId;
        this.roles = roles;
    }

    public List<Object> getDataList() {
        return dataList;
    }

    /**
     * The rows of the game's roles, with the loading footer while their infos load; the empty
     * view when the game has no role.
     */
    public void loadData() {
        loadGeneration++;
        dataList.clear();
        List<Role> gameRoles = roles.get(gameId);
        if (gameRoles == null || gameRoles.isEmpty()) {
            dataList.add(new BattleListInfo(TYPE_EMPTY));
            callback.stopRefreshing();
            callback.notifyDataChanged();
            return;
        }
        for (Role role : gameRoles) {
            BattleListInfo row = new BattleListInfo(TYPE_ROLE);
            row.selectedRole = role;
            dataList.add(row);
        }
        if (!roleMode) {
            callback.stopRefreshing();
            callback.notifyDataChanged();
            return;
        }
        dataList.add(loadingRow);
        // a pull to refresh shows its own spinner
        if (!callback.isListRefreshing()) {
            callback.showLoading();
        }
        callback.notifyDataChanged();
        pending = gameRoles.size();
        for (Object row : new ArrayList<>(dataList)) {
            if (row != loadingRow) {
                loadRoleInfo((BattleListInfo) row);
            }
        }
    }

    private void loadRoleInfo(final BattleListInfo row) {
        final int generation = loadGeneration;
        RoleInfoScene scene = new RoleInfoScene(gameId, ((Role) row.selectedRole).f_roleId);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int errCode, final int subCode, final String errMsg, final JSONObject response, Object callbackArg) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (generation != loadGeneration) {
                            return;
                        }
                        if (errCode == 0 && subCode == 0 && response != null && response.optJSONObject("data") != null) {
                            row.data = response.optJSONObject("data");
                            row.status = 0;
                            callback.onRoleInfoLoaded(response);
                        } else {
                            row.status = 4;
                            row.errorMsg = errMsg;
                        }
                        if (--pending <= 0) {
                            dataList.remove(loadingRow);
                            callback.hideLoading();
                            callback.stopRefreshing();
                        }
                        callback.notifyDataChanged();
                    }
                });
            }
        });
        NetSceneDispatcher.getInstance().send(scene);
    }

    public void refresh() {
        loadData();
    }

    /** The roles' rows are the whole list: no page follows them. */
    public void loadMore() {
    }

    public void onReachBottom() {
        loadMore();
    }

    public boolean isOverflowMode() {
        return overflowMode;
    }

    /** The rows no longer fit the list. */
    public void enterOverflowMode() {
        overflowMode = true;
    }

    public void exitOverflowMode() {
        overflowMode = false;
    }

    /** A role of the page changed what it shows of its matches: its info is loaded again. */
    public void onMatchVisibleChange(boolean isFromOthers, boolean isMatchHidden, long roleId) {
        for (Object item : dataList) {
            if (item instanceof BattleListInfo && item != loadingRow && ((BattleListInfo) item).selectedRole instanceof Role
                    && ((Role) ((BattleListInfo) item).selectedRole).f_roleId == roleId) {
                refresh();
                return;
            }
        }
    }

    /** A role's row: the name the server gives (the page's own until then), level and job. */
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        BattleListInfo row = (BattleListInfo) callback.getItemAt(position);
        Role role = (Role) row.selectedRole;
        JSONObject info = (JSONObject) row.data;
        String name = info != null ? info.optString("roleName", role.f_roleName) : role.f_roleName;
        String attributes = info != null ? ("Lv" + info.optString("level") + " " + info.optString("jobName")).trim()
                : row.status == 4 ? row.errorMsg : "";
        ((TextView) view.findViewById(android.R.id.text1)).setText(name);
        ((TextView) view.findViewById(android.R.id.text2)).setText(attributes);
        return view;
    }

    /** A role's row opens the person page of the role's user, once its info names one. */
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Object item = adapterView.getItemAtPosition(position);
        if (item instanceof BattleListInfo && ((BattleListInfo) item).data instanceof JSONObject) {
            long roleUserId = ((JSONObject) ((BattleListInfo) item).data).optLong("userId");
            if (roleUserId > 0) {
                HomePageActivity.startHomePage(activity, roleUserId);
            }
        }
    }
}
