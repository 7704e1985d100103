/*
 * Shows the game roles that an account holds in one area and server, and lets the user add or
 * remove each role for that account. onCreate finds the game id and reads the account, area,
 * server and display name from the intent. It then sets up the list and sends one AreaRolesScene
 * request, whose reply fills the shared roles list that RoleListAdapter draws. Each row carries
 * its Role as the view tag, so a tap sends a SetRoleAddScene with flag 1 to add or 0 to remove.
 * f_main flips only after a reply whose code and subCode are both 0. Every network callback moves
 * to the UI thread before it touches views or the list.
 */
package com.tencent.gamehelper.ui.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.AreaRolesScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.SetRoleAddScene;
import com.tencent.gamehelper.statistics.StatisticsReporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 添加游戏角色
 */
public class AddRoleActivity extends BaseActivity {
    private ListView listView;
    private RoleListAdapter adapter;
    private LayoutInflater inflater;

    /**
     * The game the roles belong to. It is AccountManageActivity2.currentGameId when that value is
     * positive, otherwise the id from the current game info.
     */
    private int gameId;
    private String account;

    /**
     * Both ids come from the intent, with -1 when the extra is absent, and are passed unchanged to
     * the list request and to every add or remove request.
     */
    private int areaId;

    private int serverId;

    /**
     * Shown as the area text on every row; it is null when the extra was not supplied.
     */
    private String areaServerName;

    /**
     * Backing data for RoleListAdapter. loadRoles appends to it once, and a successful toggle
     * changes a Role in place instead of replacing it.
     */
    private List<Role> roles = new ArrayList<Role>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.addrole);
        // A value of 0 or less means no game was chosen there, so the current game is used
        // instead. With no current game the screen finishes, and the return stops onCreate before
        // any view is set up or any request is sent.
        if (AccountManageActivity2.currentGameId <= 0) {
            GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
            if (gameItem == null) {
                finish();
                return;
            }
            gameId = gameItem.f_gameId;
        } else {
            gameId = AccountManageActivity2.currentGameId;
        }
        inflater = LayoutInflater.from(this);
        account = getIntent().getStringExtra("com/tencent/gamehelper/account");
        this.areaId = getIntent().getIntExtra("KEY_AREA_ID", -1);
        this.serverId = getIntent().getIntExtra("KEY_SERVER_ID", -1);
        this.areaServerName = getIntent().getStringExtra("KEY_AREASERVER_NAME");
        // setupListView must run before loadRoles, because the load callback uses adapter and
        // listView.
        setupListView();
        loadRoles();
    }

    /**
     * 初始化列表
     */
    private void setupListView() {
        setTitle("添加角色");
        listView = (ListView) findViewById(AppResources.ViewIds.listview);
        adapter = new RoleListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getView tags each row with its Role, so the tapped role comes from the tag
                // rather than from getItem, which always returns null here.
                if (view.getTag() == null || !(view.getTag() instanceof Role)) {
                    return;
                }
                final Role role = (Role) view.getTag();
                // f_main marks a role already on the account, so tapping it removes the role (flag
                // 0) and tapping any other role adds it (flag 1). The local flag changes only in
                // the success callback, so a failed request leaves the row icon as it was.
                if (role.f_main) {
                    // 删除角色
                    showProgress("删除角色...");
                    StatisticsReporter.reportDeleteRoleStart();
                    SetRoleAddScene scene = new SetRoleAddScene(gameId, role.f_roleId, account, role.f_roleName, 0, areaId, serverId, role.f_stringLevel);
                    scene.setCallback(new NetSceneCallback() {
                        @Override
                        public void onNetEnd(final int code, final int subCode, final String msg, final JSONObject jsonObject, Object userData) {
                            // The reply may arrive off the UI thread, so hiding progress, showing
                            // the toast and notifying the adapter all run inside runOnUiThread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideProgress();
                                    if (code == 0 && subCode == 0) {
                                        role.f_main = false;
                                        StatisticsReporter.reportDeleteRoleSuccess();
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        showToast(msg);
                                        StatisticsReporter.reportDeleteRoleFailure(code, subCode, msg, jsonObject);
                                    }
                                }
                            });
                        }
                    });
                    SceneCenter.getInstance().send(scene);
                } else {
                    // 添加角色
                    showProgress("添加角色...");
                    StatisticsReporter.reportAddRoleStart(gameId);
                    // Same arguments as the remove request except flag 1; game, area and server
                    // come from the activity fields, not from the role.
                    SetRoleAddScene scene = new SetRoleAddScene(gameId, role.f_roleId, account, role.f_roleName, 1, areaId, serverId, role.f_stringLevel);
                    scene.setCallback(new NetSceneCallback() {
                        @Override
                        public void onNetEnd(final int code, final int subCode, final String msg, final JSONObject jsonObject, Object userData) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideProgress();
                                    if (code == 0 && subCode == 0) {
                                        role.f_main = true;
                                        StatisticsReporter.reportAddRoleSuccess(gameId);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        showToast(msg);
                                        StatisticsReporter.reportAddRoleFailure(code, subCode, msg, jsonObject, gameId);
                                    }
                                }
                            });
                        }
                    });
                    SceneCenter.getInstance().send(scene);
                }
            }
        });
    }

    /**
     * Adapter over the outer roles list. getItem and getItemId return fixed placeholders; each row
     * exposes its Role through setTag, which the click listener reads.
     */
    private class RoleListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return roles.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are. Every text, the icon and the tag are rewritten
            // below, so a reused row never shows the previous role.
            if (convertView == null) {
                convertView = inflater.inflate(AppResources.LayoutIds.addrole_item, null);
            }

            Role role = roles.get(position);
            TextView title = (TextView)convertView.findViewById(AppResources.ViewIds.title);
            TextView area = (TextView)convertView.findViewById(AppResources.ViewIds.area);
            ImageView opera = (ImageView)convertView.findViewById(AppResources.ViewIds.opera);

            title.setText(role.f_roleName);
            area.setText(areaServerName);

            // The icon follows f_main: the verified label for an added role, the unchecked box
            // otherwise.
            if (role.f_main) {
                opera.setImageResource(AppResources.Drawable2.verify_right_label);
            } else {
                opera.setImageResource(AppResources.Drawable2.addgame_img_check_nor);
            }
            convertView.setTag(role);
            return convertView;
        }
    }

    /**
     * 加载角色列表
     */
    private void loadRoles() {
        // The progress shown here is hidden in the callback on both the success and the failure
        // path.
        showProgress("加载中...");
        AreaRolesScene rolesScene = new AreaRolesScene(gameId, account, areaId, serverId);
        rolesScene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int code, final int subCode, final String msg, final JSONObject jsonObject, Object userData) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        if (code == 0 && subCode == 0) {
                            JSONArray jsonArray = jsonObject.optJSONArray("data");
                            // A success reply without a data array adds no rows and attaches no
                            // empty view.
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject json = jsonArray.optJSONObject(i);
                                    if (json != null) {
                                        try {
                                            Role role = new Role();
                                            // roleName and add are read with getters that throw
                                            // when the key is missing, so that entry is dropped by
                                            // the catch below. level falls back to an empty string
                                            // through optString.
                                            role.f_roleId = JsonUtil.getLong(json, "roleId");
                                            role.f_roleName = json.getString("roleName");
                                            role.f_stringLevel = json.optString("level");
                                            role.f_main = json.getInt("add") == 1;
                                            if (role.f_main) {
                                                //接口返回main角色时，需要将该角色添加到自己的账号
                                                Role mainRole = RoleManager.getInstance().getRoleByRoleId(role.f_roleId);
                                                if (mainRole == null) {
                                                    SetRoleAddScene scene = new SetRoleAddScene(gameId, role.f_roleId, account, role.f_roleName, 1, areaId, serverId, role.f_stringLevel);
                                                    SceneCenter.getInstance().send(scene);
                                                }
                                            }
                                            roles.add(role);
                                        } catch (Exception e) {
                                            // 跳过解析失败的角色
                                        }
                                    }
                                }
                                // The empty view is inflated, added to the list's parent and
                                // hidden. setEmptyView then lets the ListView show it only while
                                // the adapter has no rows.
                                View emptyView = inflater.inflate(AppResources.LayoutIds.role_empty_view, null);
                                ((ViewGroup)listView.getParent()).addView(emptyView);
                                emptyView.setVisibility(View.GONE);
                                listView.setEmptyView(emptyView);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // On failure no roles are added. If the list has no rows, the ListView
                            // shows this view with the server message appended to the error text.
                            View emptyView = inflater.inflate(AppResources.LayoutIds.role_empty_view, null);
                            ((ViewGroup)listView.getParent()).addView(emptyView);
                            emptyView.setVisibility(View.GONE);
                            TextView emptyText = (TextView)emptyView.findViewById(AppResources.ViewIds.emptytext);
                            emptyText.setText("获取角色信息失败，请稍后重试：" + msg);
                            listView.setEmptyView(emptyView);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
        SceneCenter.getInstance().send(rolesScene);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
