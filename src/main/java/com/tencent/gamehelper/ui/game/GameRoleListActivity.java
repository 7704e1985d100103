/*
 * Shows the roles one account has in one game, as fetched from the server, and lets the user mark
 * each role as added or not added. The start method packs the game, account and area/server into
 * the Intent, and onCreate reads them back before loadRoles sends a RoleListRequest. On success,
 * showRoles fills the shared roles list and installs a RoleAdapter; on failure, updateEmptyView
 * shows a placeholder whose button leads to manual adding. Each row's operate icon carries its
 * Role as a tag, so roleToggleListener can send a SetRoleAddScene and flip f_add once the server
 * accepts. The title-bar button posts ON_COMMON_TWO_ROLE_CHANGE with the gameId and closes the
 * screen.
 */
package com.tencent.gamehelper.ui.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.RoleListRequest;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.SetRoleAddScene;
import com.tencent.gamehelper.role.RoleParser;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.ui.account.RoleServerActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameRoleListActivity extends BaseActivity{
    private int gameId = 0;
    private String gameName;
    private String account;
    private int areaId;
    private int serverId;
    private String areaServerName;
    private EventRegistrar eventSubscription;
    private ListView roleListView;
    private List<Role> roles = new ArrayList<Role>();
    private RoleAdapter roleAdapter;

    /**
     * Does nothing when act is null; the extra keys written here are the ones readIntentExtras
     * reads, and the long gameId is narrowed to int because it is read back with getIntExtra.
     */
    public static void start(Context act, long gameId, String gameName, String account, int areaId, int serverId){
        if(act != null){
            Intent intent = new Intent(act, GameRoleListActivity.class);
            intent.putExtra("gameId", (int)gameId);
            intent.putExtra("gameName", gameName);
            intent.putExtra("KEY_AREA_ID", areaId);
            intent.putExtra("KEY_SERVER_ID", serverId);
            intent.putExtra("com/tencent/gamehelper/account", account);
            act.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initTitleBar runs before setContentView, and readIntentExtras must run before loadRoles
        // because the request is built from gameId, gameName and account.
        super.onCreate(savedInstanceState);
        initTitleBar();

        setContentView(AppResources.LayoutIds.common_addgame_main_layout);
        readIntentExtras();
        roleListView = (ListView)findViewById(AppResources.ViewIds.add_game_listView);
        loadRoles();
    }

    private void readIntentExtras(){
        // Absent extras leave gameId at 0 and areaId/serverId at -1.
        gameId = getIntent().getIntExtra("gameId", 0);
        gameName = getIntent().getStringExtra("gameName");
        account = getIntent().getStringExtra("param_uin");
        account = getIntent().getStringExtra("com/tencent/gamehelper/account");
        areaId = getIntent().getIntExtra("KEY_AREA_ID",-1);
        serverId = getIntent().getIntExtra("KEY_SERVER_ID", -1);
        areaServerName = getIntent().getStringExtra("KEY_AREASERVER_NAME");
    }

    private void initTitleBar(){
        TextView functionView = getFunctionView();
        functionView.setVisibility(View.VISIBLE);
        functionView.setText("完成");
        functionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The gameId goes with the event so receivers can tell which game's roles changed.
                EventCenter.getInstance().post(EventId.ON_COMMON_TWO_ROLE_CHANGE, gameId);
                finish();
            }
        });
        setTitle("添加角色");
    }

    private void loadRoles(){
        // hideProgress is called directly in the callback, but list and empty-view updates go
        // through runOnUiThread because the callback thread is not fixed here.
        showProgress("加载中...");
        RoleListRequest req = new RoleListRequest(gameId, gameName, account);
        req.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int code, final int subCode, final String msg, final JSONObject data, Object extra) {
                hideProgress();
                if (code == 0 && subCode == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showRoles(data);
                        }
                    });
                } else {
                    // Concatenating with "" turns a null msg into the text "null" instead of
                    // passing null to showToast.
                    showToast(""+msg);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // After a failed first load the roles list is still empty, so this
                            // shows the placeholder with the manual-add button.
                            updateEmptyView(roles);
                        }
                    });
                }
            }
        });
        SceneCenter.getInstance().send(req);
    }

    /**
     * Parses the response's "data" array into Role objects and appends them to roles. Each kept
     * role gets its array index as f_order, so with entries 0 and 2 parsed and entry 1 returning
     * null, the orders are 0 and 2. A JSONException stops parsing partway, but the roles already
     * added are still shown, because the adapter is built after the try block.
     */
    private void showRoles(JSONObject data) {
        try {
            JSONArray jsonArray = data.getJSONArray("data");
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                Role role = RoleParser.parseRole(jsonArray.getJSONObject(i));
                if (role != null) {
                    role.f_order = i;
                    role.f_gameId = gameId;
                    role.f_gameName = gameName;
                    roles.add(role);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The adapter is given the same list object as the activity, so later changes to a Role
        // show after notifyDataSetChanged.
        roleAdapter = new RoleAdapter(GameRoleListActivity.this, roles);
        roleListView.setAdapter(roleAdapter);
        updateEmptyView(roles);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (eventSubscription != null)
            eventSubscription.release();
    }

    /**
     * Only two gameId cases from GameEnv are handled; for any other game a click does nothing. In
     * the first case the user goes straight to RoleServerActivity with the account and game id. In
     * the second case the role list is fetched again, and RoleServerActivity opens only if that
     * fetch fails.
     */
    private View.OnClickListener manualAddListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (GameEnv.getInstance().isInRangeTens(gameId)) {
                Intent intent = new Intent(GameRoleListActivity.this, RoleServerActivity.class);
                intent.putExtra("com/tencent/gamehelper/account", account);
                intent.putExtra("game_ID", gameId);
                startActivity(intent);
            } else if (GameEnv.getInstance().isInRangeTwenties(gameId)) {
                showProgress("加载中...");
                RoleListRequest req = new RoleListRequest(gameId,gameName,account);
                req.setCallback(new NetSceneCallback() {
                    @Override
                    public void onNetEnd(int code, int subCode, String msg, final JSONObject data, Object extra) {
                        hideProgress();
                        if (code == 0 && subCode == 0) {
                            showToast("加载角色完毕");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showRoles(data);
                                }
                            });
                        } else {
                            showToast(""+msg);
                            // The failure callback can arrive after the screen is gone, and
                            // starting an activity from a destroyed one is skipped.
                            if (isDestroyed_()){
                                return;
                            }
                            Intent intent = new Intent(GameRoleListActivity.this, RoleServerActivity.class);
                            intent.putExtra("com/tencent/gamehelper/account", account);
                            startActivity(intent);
                        }
                    }
                });
                SceneCenter.getInstance().send(req);
            }
        }
    };

    /**
     * The clicked view's tag is the Role bound in getView. f_add == 1 means the role is currently
     * added, so the request sends 0 to remove it; any other value sends 1. f_add changes only
     * after the server returns code 0 and subCode 0, so a failed request leaves the icon as it
     * was.
     */
    private View.OnClickListener roleToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final Role role = (Role) view.getTag();
            if (role.f_add == 1) {
                showProgress("删除角色...");
                StatisticsReporter.reportDeleteRole();
                // The fifth argument is the flag being requested, and it matches the value written
                // to role.f_add on success.
                SetRoleAddScene scene = new SetRoleAddScene(role.f_gameId, role.f_roleId, account, role.f_roleName, 0, role.f_areaId, role.f_serverId, role.f_stringLevel);
                scene.setCallback(new NetSceneCallback() {
                    @Override
                    public void onNetEnd(final int code, final int subCode, final String msg, final JSONObject data, final Object extra) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgress();
                                if (code == 0 && subCode == 0) {
                                    role.f_add = 0;
                                    StatisticsReporter.reportDeleteRoleSuccess();
                                    // The Role object is the same one held in the adapter's list,
                                    // so redrawing is enough to switch its icon.
                                    roleAdapter.notifyDataSetChanged();
                                } else {
                                    showToast(msg);
                                    StatisticsReporter.reportDeleteRoleFail(code, subCode, msg, data);
                                }
                            }
                        });
                    }
                });
                SceneCenter.getInstance().send(scene);
            } else {
                showProgress("添加角色...");
                StatisticsReporter.reportAddRole(role.f_gameId);
                SetRoleAddScene scene = new SetRoleAddScene(role.f_gameId, role.f_roleId, account, role.f_roleName, 1, role.f_areaId, role.f_serverId, role.f_stringLevel);
                scene.setCallback(new NetSceneCallback() {
                    @Override
                    public void onNetEnd(final int code, final int subCode, final String msg, final JSONObject data, final Object extra) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgress();
                                if (code == 0 && subCode == 0) {
                                    role.f_add = 1;
                                    StatisticsReporter.reportAddRoleSuccess(gameId);
                                    roleAdapter.notifyDataSetChanged();
                                } else {
                                    showToast(msg);
                                    StatisticsReporter.reportAddRoleFail(code, subCode, msg, data, gameId);
                                }
                            }
                        });
                    }
                });
                SceneCenter.getInstance().send(scene);
            }
        }
    };

    /**
     * Re-labels and re-wires the placeholder's button on every call. Only an empty list shows the
     * placeholder and hides the list; a null or non-empty list shows the list.
     */
    private void updateEmptyView(List<Role> list){
        View emptyView = findViewById(AppResources.ViewIds.nothing);
        Button backBtn = (Button) emptyView.findViewById(AppResources.ViewIds.back_index);
        backBtn.setText("手动添加角色");
        backBtn.setOnClickListener(manualAddListener);
        backBtn.setVisibility(View.VISIBLE);

        if (list != null && list.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            roleListView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            roleListView.setVisibility(View.VISIBLE);
        }
    }

    /*********************************************** view holder ***********************************************/

    public static class RoleViewHolder{
        /**
         * Caches the row's child views so recycled rows need no repeated findViewById calls.
         */
        ImageView iconView;
        TextView nameView;
        TextView descView;
        ImageView operateView;

        public RoleViewHolder(Context mContext, View itemView){
            iconView = (ImageView)itemView.findViewById(AppResources.ViewIds.role_icon);
            nameView = (TextView)itemView.findViewById(AppResources.ViewIds.role_name);
            descView = (TextView)itemView.findViewById(AppResources.ViewIds.role_desc);
            operateView = (ImageView)itemView.findViewById(AppResources.ViewIds.role_operate);
        }

        /**
         * Objects that are not a Role are ignored. iconView is never set here, and an f_add value
         * of 1 shows the open icon while any other value shows the hide icon.
         */
        public void bind(Object obj){
            if (obj instanceof Role){
                Role role = (Role)obj;
                nameView.setText(role.f_roleName);
                descView.setText(role.f_roleDesc);
                if (role.f_add == 1){
                    operateView.setImageResource(AppResources.Drawable2.role_open_icon);
                }
                else {
                    operateView.setImageResource(AppResources.Drawable2.role_hide_icon);
                }
            }
        }
    }

    /*********************************************** adapter ***********************************************/

    class RoleAdapter extends BaseAdapter {
        /**
         * This starting empty list is replaced in the constructor by the list passed in.
         */
        private List<Role> roles = new ArrayList<Role>();
        private Context context;

        public RoleAdapter(Context context, List<Role> roles){
            this.context = context;
            this.roles = roles;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return roles != null ? roles.size():0;
        }

        @Override
        public Object getItem(int position) {
            return roles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView = null;
            RoleViewHolder holder = null;
            // A fresh row is inflated only when there is no recycled view; otherwise the holder
            // stored in the view's tag is reused.
            if (convertView == null) {
                itemView = LayoutInflater.from(context).inflate(AppResources.LayoutIds.game_role_item_layout, parent, false);
                holder = new RoleViewHolder(context, itemView);
                itemView.setTag(holder);
            } else {
                itemView = convertView;
                holder = (RoleViewHolder) itemView.getTag();
            }

            Role role = (Role) getItem(position);
            holder.bind(role);
            // Listener and tag are set on every bind, because a recycled row would otherwise still
            // carry the Role of the position it showed before.
            holder.operateView.setOnClickListener(roleToggleListener);
            holder.operateView.setTag(role);

            return itemView;
        }
    }
}
