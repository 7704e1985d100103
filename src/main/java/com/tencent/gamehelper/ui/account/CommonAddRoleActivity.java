/*
 * Lists the game roles an account holds in one area and server, lets the user mark each one as
 * added or not, and signals a role refresh when the user is done. start puts the game id, name,
 * account, area and server into the intent, and onCreate reads them back, builds the views and
 * sends one AreaRolesScene request. That request's reply fills the shared roles list, which
 * CommonRoleListAdapter draws through CommonRoleViewHolder. The operate icon on each row carries
 * its Role as tag, so itemClickListener can send a SetRoleAddScene with 1 to add or 0 to remove,
 * and f_add changes only when code and subCode are both 0. The 完成 button posts
 * ON_COMMON_TWO_ROLE_CHANGE with the game id and closes the screen.
 */
package com.tencent.gamehelper.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.AreaRolesScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.SetRoleAddScene;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 添加游戏角色
 */
public class CommonAddRoleActivity extends BaseActivity {
    private ListView listView;
    private CommonRoleListAdapter adapter;
    private LayoutInflater inflater;
    private int gameId;
    private String gameName;
    private String account;
    private int areaId;
    private int serverId;
    private String areaServerName;

    private List<Role> roles = new ArrayList<Role>();

    /**
     * Does nothing when context is null. The game id is sent as a long under "game_ID". No
     * area-server name is added, so areaServerName stays null when the screen is opened this way.
     */
    public static void start(Context context, long gameId, String gameName, String account, int areaId, int serverId) {
        if (null == context) {
            return;
        }

        Intent intent = new Intent(context, CommonAddRoleActivity.class);
        intent.putExtra("game_ID", gameId);
        intent.putExtra("gameName", gameName);
        intent.putExtra("KEY_AREA_ID", areaId);
        intent.putExtra("KEY_SERVER_ID", serverId);
        intent.putExtra("com/tencent/gamehelper/account", account);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide add_game_listView and a nothing view holding a back_index
        // button, because setupViews and updateEmptyView look them up.
        setContentView(AppResources.LayoutIds.common_addgame_main_layout);

        readIntentExtras();
        inflater = LayoutInflater.from(this);
        // readIntentExtras runs first because setupViews captures gameId in the 完成 handler.
        // setupViews must run before loadRoles, whose callback uses adapter and listView.
        setupViews();
        loadRoles();
    }

    /**
     * 解析参数
     */
    private void readIntentExtras() {
        // The long extra is narrowed to int, keeping only its low 32 bits. Defaults are 0 for the
        // game id and -1 for the area and server ids when the extras are missing.
        gameId = (int) getIntent().getLongExtra("game_ID", 0);
        gameName = getIntent().getStringExtra("gameName");
        account = getIntent().getStringExtra("com/tencent/gamehelper/account");
        areaId = getIntent().getIntExtra("KEY_AREA_ID", -1);
        serverId = getIntent().getIntExtra("KEY_SERVER_ID", -1);
        areaServerName = getIntent().getStringExtra("KEY_AREASERVER_NAME");
    }

    /**
     * 初始化UI
     */
    private void setupViews() {
        setTitle("添加角色");
        // The title bar's function view becomes the 完成 button.
        getFunctionView().setText("完成");
        getFunctionView().setVisibility(View.VISIBLE);
        getFunctionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 通知角色刷新
                EventCenter.getInstance().post(EventId.ON_COMMON_TWO_ROLE_CHANGE, gameId);
                finish();
            }
        });
        // The adapter gets this activity's roles list itself, so rows added in loadRoles show up
        // after notifyDataSetChanged.
        listView = (ListView) findViewById(AppResources.ViewIds.add_game_listView);
        adapter = new CommonRoleListAdapter(this, roles);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This handler acts only when the tapped row view's tag is a Role. getView tags
                // rows with CommonRoleViewHolder and puts the Role on the operate icon, whose taps
                // itemClickListener handles.
                if (view.getTag() == null || !(view.getTag() instanceof Role)) {
                    return;
                }
                final Role role = (Role) view.getTag();
                // f_add equal to 1 means the role is on the account, so the tap removes it with
                // flag 0; any other value adds it with flag 1. Game, area and server come from the
                // activity fields here.
                if (role.f_add == 1) {
                    // 删除角色
                    showProgress("删除角色...");
                    StatisticsReporter.reportDeleteRoleStart();
                    SetRoleAddScene scene = new SetRoleAddScene(gameId, role.f_roleId, account, role.f_roleName, 0, areaId, serverId, role.f_stringLevel);
                    scene.setCallback(new NetSceneCallback() {
                        @Override
                        public void onNetEnd(final int code, final int subCode, final String msg, final JSONObject jsonObject, Object userData) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideProgress();
                                    if (code == 0 && subCode == 0) {
                                        role.f_add = 0;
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
                    // A failed request only shows the server message and reports the failure;
                    // f_add is left unchanged.
                    SceneCenter.getInstance().send(scene);
                } else {
                    // 添加角色
                    showProgress("添加角色...");
                    StatisticsReporter.reportAddRoleStart(gameId);
                    SetRoleAddScene scene = new SetRoleAddScene(gameId, role.f_roleId, account, role.f_roleName, 1, areaId, serverId, role.f_stringLevel);
                    scene.setCallback(new NetSceneCallback() {
                        @Override
                        public void onNetEnd(final int code, final int subCode, final String msg, final JSONObject jsonObject, Object userData) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideProgress();
                                    if (code == 0 && subCode == 0) {
                                        role.f_add = 1;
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
     * The button label is set to 手动添加角色 on every call. Only a non-null empty list shows the empty
     * view and hides the list; a null list or a list with rows does the opposite.
     */
    private void updateEmptyView(List<Role> roles) {
        View emptyView = findViewById(AppResources.ViewIds.nothing);
        Button btn = (Button) emptyView.findViewById(AppResources.ViewIds.back_index);
        btn.setText("手动添加角色");
        if (roles != null && roles.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps the four child views of one row, so a recycled row does not look them up again. The
     * context argument is not kept.
     */
    public static class CommonRoleViewHolder {
        ImageView icon;
        TextView nameView;
        TextView descView;
        ImageView operateView;

        public CommonRoleViewHolder(Context context, View convertView) {
            icon = (ImageView) convertView.findViewById(AppResources.ViewIds.role_icon);
            nameView = (TextView) convertView.findViewById(AppResources.ViewIds.role_name);
            descView = (TextView) convertView.findViewById(AppResources.ViewIds.role_desc);
            operateView = (ImageView) convertView.findViewById(AppResources.ViewIds.role_operate);
        }

        /**
         * Anything that is not a Role is ignored. The operate icon shows role_open_icon when f_add
         * is 1 and role_hide_icon otherwise.
         */
        public void bind(Object item) {
            if (!(item instanceof Role)) {
                return;
            }
            Role role = (Role) item;
            // The icon URL is the honorIcon value from the reply, or an empty string when the key
            // is missing.
            ImageRequests.loadImage(role.f_roleIcon, icon);
            nameView.setText(role.f_roleName);
            descView.setText(role.f_roleDesc);
            if (role.f_add == 1) {
                operateView.setImageResource(AppResources.Drawable2.role_open_icon);
            } else {
                operateView.setImageResource(AppResources.Drawable2.role_hide_icon);
            }
        }
    }

    /**
     * 角色列表数据适配器
     */
    class CommonRoleListAdapter extends BaseAdapter {
        /**
         * The constructor replaces this initial list with the one passed in, so the adapter shares
         * the activity's roles list.
         */
        private List<Role> roles = new ArrayList<Role>();
        private Context context;

        public CommonRoleListAdapter(Context context, List<Role> list) {
            this.context = context;
            this.roles = list;
        }

        @Override
        public int getCount() {
            // getCount allows a null list, but getItem does not check for one.
            return roles != null ? roles.size() : 0;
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
            CommonRoleViewHolder viewHolder;
            // A new row gets a holder stored as its tag, and a recycled row reuses that holder.
            // The operate icon's listener and Role tag are set on every call, so a recycled row
            // always acts on the role it now shows.
            if (null == convertView) {
                convertView = LayoutInflater.from(context).inflate(
                        AppResources.LayoutIds.game_role_item_layout, parent, false);
                viewHolder = new CommonRoleViewHolder(context, convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CommonRoleViewHolder) convertView.getTag();
            }
            Role item = (Role) getItem(position);
            viewHolder.bind(item);
            viewHolder.operateView.setOnClickListener(itemClickListener);
            viewHolder.operateView.setTag(item);
            return convertView;
        }
    }

    /**
     * Handles taps on the operate icon, whose tag is the row's Role. It uses the role's own
     * gameId, areaId and serverId from the reply, which are 0 when those keys were missing,
     * because optInt defaults to 0.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            final Role role = (Role) view.getTag();
            // f_add equal to 1 removes the role with flag 0, and any other value adds it with flag
            // 1. f_add flips only when both code and subCode are 0; otherwise the message is shown
            // as a toast and the failure is reported.
            if (role.f_add == 1) {
                // 删除角色
                showProgress("删除角色...");
                StatisticsReporter.reportDeleteRoleStart();
                SetRoleAddScene scene = new SetRoleAddScene(role.f_gameId, role.f_roleId, account, role.f_roleName, 0, role.f_areaId, role.f_serverId, role.f_stringLevel);
                scene.setCallback(new NetSceneCallback() {
                    @Override
                    public void onNetEnd(final int code, final int subCode, final String msg, final JSONObject jsonObject, Object userData) {
                        // Progress, toast, role and adapter updates run on the UI thread because
                        // the reply may arrive on another thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgress();
                                if (code == 0 && subCode == 0) {
                                    role.f_add = 0;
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
                StatisticsReporter.reportAddRoleStart(role.f_gameId);
                SetRoleAddScene scene = new SetRoleAddScene(role.f_gameId, role.f_roleId, account, role.f_roleName, 1, role.f_areaId, role.f_serverId, role.f_stringLevel);
                scene.setCallback(new NetSceneCallback() {
                    @Override
                    public void onNetEnd(final int code, final int subCode, final String msg, final JSONObject jsonObject, Object userData) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgress();
                                if (code == 0 && subCode == 0) {
                                    // Changing the shared Role in place and then calling
                                    // notifyDataSetChanged makes bind redraw the icon.
                                    role.f_add = 1;
                                    StatisticsReporter.reportAddRoleSuccess(role.f_gameId);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    showToast(msg);
                                    StatisticsReporter.reportAddRoleFailure(code, subCode, msg, jsonObject, role.f_gameId);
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
                            // A success reply without a data array leaves the list untouched and
                            // skips updateEmptyView, so neither the list nor the empty view
                            // changes visibility.
                            JSONArray jsonArray = jsonObject.optJSONArray("data");
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject json = jsonArray.optJSONObject(i);
                                    if (json != null) {
                                        // Any throw skips only that entry, for example a missing
                                        // "roleName" or "add".
                                        try {
                                            Role role = new Role();
                                            role.f_roleId = JsonUtil.getLong(json, "roleId");
                                            role.f_roleName = json.getString("roleName");
                                            role.f_stringLevel = json.optString("level");
                                            // Fields read with opt methods fall back to 0 or an
                                            // empty string when missing; only the two getters
                                            // above and getInt for add can throw.
                                            role.f_gameId = json.optInt("gameId");

                                            // f_main and f_add both come from "add". f_main is
                                            // true only for 1, while f_add keeps the raw number,
                                            // which the icon and the toggles compare with 1.
                                            role.f_main = json.getInt("add") == 1;
                                            role.f_roleName = json.optString("roleName");

                                            // The roleText values are joined with "|", so
                                            // ["lv30","vip"] becomes "lv30|vip". A missing or
                                            // empty array gives an empty string.
                                            JSONArray jsonArray1 = json.optJSONArray("roleText");
                                            List<String> tags = new ArrayList<>();

                                            for (int j = 0; jsonArray1 != null && j < jsonArray1.length(); j++) {
                                                tags.add(jsonArray1.opt(j).toString());
                                            }
                                            String result = TextUtils.join("|", tags.toArray());

                                            role.f_roleText = result;
                                            role.f_areaId = json.optInt("areaId");
                                            role.f_serverId = json.optInt("serverId");
                                            role.f_roleIcon = json.optString("honorIcon");
                                            role.f_add = json.getInt("add");

                                            // A role the server marks as added but that
                                            // RoleManager does not know is added with a request
                                            // that has no callback. The request uses the
                                            // activity's game, area and server ids, not the role's
                                            // own.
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
                                // This runs after the loop, so an empty data array shows the empty
                                // view and hides the list.
                                updateEmptyView(roles);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // This code is already on the UI thread. The nested runnable is queued
                            // and calls updateEmptyView after the current one returns, while
                            // notifyDataSetChanged runs at once.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    updateEmptyView(roles);
                                }
                            });
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
        // loadRoles is called once, from onCreate; each call appends to roles without clearing it.
        SceneCenter.getInstance().send(rolesScene);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
