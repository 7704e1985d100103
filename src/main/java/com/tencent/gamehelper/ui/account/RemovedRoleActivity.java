/*
 * Lists a game's removed roles and lets the user restore one. onCreate reads the game id, builds
 * the list and state panel, then loadRoles sends a role-list request. Its callback parses and
 * deduplicates the roles, and setRoles flattens them into one list where each account row comes
 * before that account's roles. The shared roles list feeds roleAdapter, which draws account rows
 * and role rows with two layouts. A role row's recover button goes through onClick to recoverRole,
 * which asks for confirmation, sends the add request and on success calls loadRoles again to
 * refresh the list.
 */
package com.tencent.gamehelper.ui.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.common.util.CollectionUtils;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneRoleList;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.SetRoleAddScene;
import com.tencent.gamehelper.role.RoleParser;
import com.tencent.gamehelper.ui.information.InfoStatePanel;
import com.tencent.gamehelper.ui.main.SlideMenuFirstFragment;
import com.tencent.gamehelper.utils.DefaultImageOptions;
import com.tencent.gamehelper.utils.ViewUtils;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemovedRoleActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key written by start and read back in onCreate.
     */
    private static final String KEY_GAME_ID = "KEY_GAME_ID";
    /**
     * Game whose removed roles are listed; it is also passed to the restore request and to the
     * account lookup in setRoles.
     */
    private int gameId;

    /**
     * Flattened rows for the adapter: account entries, which may be null, interleaved with role
     * entries; setRoles rebuilds it on the UI thread.
     */
    private List<Role> roles = new ArrayList<>();
    /**
     * Switches the screen between its loading, empty and content states over the role list.
     */
    private InfoStatePanel tipsHelper;

    private ListView roleList;

    /**
     * A null context is ignored; a context that is not an Activity gets FLAG_ACTIVITY_NEW_TASK,
     * which Android requires when starting an activity from outside an Activity.
     */
    public static void start(Context context, int gameId) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, RemovedRoleActivity.class);
        intent.putExtra(KEY_GAME_ID, gameId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_removed_role);
        setTitle("角色恢复");

        if (getIntent() == null) {
            finish();
            return;
        }
        // -1 is the default for a missing extra, so a launch without a game id closes at once
        // instead of requesting roles.
        gameId = getIntent().getIntExtra(KEY_GAME_ID, -1);
        if (gameId == -1) {
            finish();
            return;
        }

        // Views must exist before loadRoles runs, because loadRoles calls tipsHelper.showLoading.
        initViews();
        loadRoles();
    }

    /**
     * Initialized with the instance, so it already exists when onCreate calls loadRoles; every
     * reload after a restore reuses it.
     */
    private NetSceneCallback rolesCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(int errCode, int errSubCode, final String errMsg, JSONObject extra,
                             Object userData) {
            // Only a zero error code and a zero sub-code count as success; anything else shows
            // errMsg as the empty-state text.
            if (errCode == 0 && errSubCode == 0) {
                final List<Role> data = new ArrayList<>();
                try {
                    // A missing "data" array throws JSONException; the catch keeps whatever was
                    // parsed so far, possibly nothing, and an empty result then shows the empty
                    // state.
                    JSONArray array = extra.getJSONArray("data");
                    for (int index = 0; index < array.length(); index++) {
                        Role role = RoleParser.parseRole(array.getJSONObject(index));

                        // A role is dropped if an earlier kept role has the same roleId and
                        // gameId. Example: entries (roleId 5, game 1), (5, 1), (0, 1) keep only
                        // the first; the third fails the roleId != 0 test below.
                        boolean hasParsed = false;
                        for (Role temp : data) {
                            if (role != null) {
                                if (temp.f_roleId == role.f_roleId && temp.f_gameId == role.f_gameId) {
                                    hasParsed = true;
                                    break;
                                }
                            }
                        }

                        // Null parse results and roles with roleId 0 are never kept.
                        if (!hasParsed && role != null && role.f_roleId != 0) {
                            data.add(role);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The list and adapter are changed inside runOnUiThread because Android views may
                // only be changed on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        setRoles(data);
                        roleAdapter.notifyDataSetChanged();
                        // roles is checked after setRoles, so the count includes inserted account
                        // rows; it is zero only when no role survived parsing.
                        if (roles.size() == 0) {
                            tipsHelper.showEmpty("该列表没有可显示的内容");
                        } else {
                            // 数据源不为null
                            tipsHelper.showContent();
                        }

                    }
                });
            } else {
                // 获取角色列表失败
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tipsHelper.showEmpty(errMsg);
                    }
                });
            }
        }
    };

    /**
     * Shows the loading state and sends the request; the result arrives in rolesCallback.
     */
    private void loadRoles() {
        tipsHelper.showLoading();
        NetSceneRoleList netSceneRoleList = new NetSceneRoleList(gameId);
        netSceneRoleList.setCallback(rolesCallback);
        SceneCenter.getInstance().send(netSceneRoleList);
    }

    private void initViews() {

        roleList = (ListView) findViewById(R.id.role_list);
        // The panel gets the list view so it can swap it with the tips area for each state.
        tipsHelper = new InfoStatePanel(getApplicationContext(),
                (LinearLayout) findViewById(R.id.tips_view),
                roleList);
        // roleAdapter is a field initializer, so it is already built when this runs.
        roleList.setAdapter(roleAdapter);

    }

    @Override
    public void onClick(View v) {
        // Only the recover button is handled; its tag holds the Role set in getView.
        if (v.getId() == R.id.tv_recover) {
            Role role = (Role) v.getTag();
            recoverRole(role);
        }
    }

    /**
     * Groups rows by uin. The first role of each uin is preceded by the account looked up from
     * RoleManager, and later roles of a uin already seen are appended with no header. Example:
     * r1(u1), r2(u1), r3(u2) gives [acct u1, r1, r2, acct u2, r3]. Input order is kept, so r1(u1),
     * r3(u2), r2(u1) gives [acct u1, r1, acct u2, r3, r2].
     */
    private void setRoles(List<Role> data) {
        roles.clear();
        if (!CollectionUtils.isEmpty(data)) {
            List<String> uinData = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                // containsUin returns false for an empty uin, so each role with an empty uin gets
                // its own account row.
                boolean contains = containsUin(data.get(i).f_uin, uinData);
                if (contains) {
                    roles.add(data.get(i));
                } else {
                    uinData.add(data.get(i).f_uin);
                    // The lookup may return null; the adapter draws null entries as account rows.
                    Role account = RoleManager.getInstance().getAccountByGameIdAndUin(gameId, data.get(i).f_uin);
                    // 账号行放在该账号的角色之前
                    roles.add(account);
                    roles.add(data.get(i));
                }
            }
        }
    }

    /**
     * 是否包含在内
     *
     * @param uin 账号
     * @param uinData 已经存在的账号数据
     */
    private boolean containsUin(String uin, List<String> uinData) {
        // An empty uin or an empty list counts as not contained.
        if (TextUtils.isEmpty(uin) || CollectionUtils.isEmpty(uinData)) {
            return false;
        }
        for (int i = 0; i < uinData.size(); i++) {
            if (uin.equals(uinData.get(i))) {
                return true;
            }
        }
        return false;
    }

    private BaseAdapter roleAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return roles.size();
        }

        @Override
        public Object getItem(int position) {
            return roles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // Type 1 is a role row (roleId >= 0) and type 0 an account row (negative roleId or a null
        // entry). This matches the layout choice in getView, so recycled views come back with the
        // right layout.
        @Override
        public int getItemViewType(int position) {
            Role role = roles.get(position);
            if (role == null) {
                role = new Role();
                role.f_roleId = -1;
            }
            return ((role == null) || (role != null && role.f_roleId >= 0)) ? 1 : 0;
        }

        @Override
        public int getViewTypeCount() {
            // Two layouts, so the ListView keeps a separate recycle pool for each.
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A null entry is replaced by a placeholder with roleId -1, so it takes the
            // account-row branch and gets the account layout.
            Role role = roles.get(position);
            // 空账号按账号行显示
            if (role == null) {
                role = new Role();
                role.f_roleId = -1;
            }

            // A recycled convertView already has this row's layout, because getItemViewType uses
            // the same roleId test.
            if (convertView == null) {
                if ((role == null) || (role != null && role.f_roleId < 0)) {
                    convertView = LayoutInflater.from(RemovedRoleActivity.this).
                            inflate(R.layout.account_item_view, null);
                } else {
                    convertView = LayoutInflater.from(RemovedRoleActivity.this).
                            inflate(R.layout.account_role_item_view, null);
                }
            }
            if (role != null && role.f_roleId >= 0) {
                TextView roleName = (TextView) ViewUtils.findViewCached(convertView, R.id.tv_role_name);
                if (roleName != null && role != null) {
                    roleName.setText(role.f_roleName);
                }

                LinearLayout line = (LinearLayout) convertView.findViewById(R.id.slider_role_desc);
                // Recycled rows still hold the previous role's description views, so they are
                // cleared before rendering.
                line.removeAllViews();
                try {
                    // f_roleText is parsed as a JSON array of description entries; an empty text
                    // leaves the area blank, and invalid JSON is logged and skipped.
                    if (!TextUtils.isEmpty(role.f_roleText)) {
                        JSONArray jsonData = new JSONArray(role.f_roleText);
                        SlideMenuFirstFragment.renderRoleDesc(RemovedRoleActivity.this,
                                jsonData, line, 12, false,
                                GameEnv.getInstance().getContext().getResources().getColor(R.color.c4),
                                GameEnv.getInstance().getContext().getResources().getColor(R.color.c4));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                TextView btnMajia = (TextView) ViewUtils.findViewCached(convertView, R.id.set_majia);
                TextView btnMain = (TextView) ViewUtils.findViewCached(convertView, R.id.set_main);
                TextView btnOarec = (TextView) ViewUtils.findViewCached(convertView, R.id.tv_recover);

                // In this screen a role row only offers recovery, so the other two action buttons
                // are hidden.
                btnMajia.setVisibility(View.GONE);
                btnMain.setVisibility(View.GONE);
                btnOarec.setVisibility(View.VISIBLE);

                // 点击恢复
                btnOarec.setTag(role);
                // The tag carries the Role to onClick, and the activity itself is the listener.
                btnOarec.setOnClickListener(RemovedRoleActivity.this);
            } else {
                ImageView icon = (ImageView) ViewUtils.findViewCached(convertView, R.id.role_icon);
                if (role != null) {
                    // Account rows show the icon and use the uin as the name. Account type 2 shows
                    // roleName with the WeChat label instead; other types get the QQ label.
                    ImageRequests.loadImageWithOptions(role.f_roleIcon, icon, DefaultImageOptions.emptyImageOptions);

                    TextView tvroleName = (TextView) ViewUtils.findViewCached(convertView, R.id.role_name);
                    tvroleName.setText(role.f_uin);
                    TextView tvroleType = (TextView) ViewUtils.findViewCached(convertView, R.id.role_type);
                    if (role.f_accountType == 2) {
                        tvroleName.setText(role.f_roleName);
                        tvroleType.setText("(微信账号)");
                    } else {
                        tvroleType.setText("(QQ账号)");
                    }
                }

                LinearLayout addArea = (LinearLayout) ViewUtils.findViewCached(convertView, R.id.role_add);
                // INVISIBLE rather than GONE keeps the add area's space in the row.
                addArea.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }
    };

    private void recoverRole(final Role role) {
        final CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setTitle("提示");
        dialog.setMessage("确定恢复角色吗？");
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showProgress("恢复常用角色...");
                // The request is built from the tapped row's fields. On success the whole list is
                // reloaded with loadRoles; on failure errMsg is shown as a toast and the list
                // stays as it is.
                SetRoleAddScene setRoleAddScene = new SetRoleAddScene(gameId, role.f_roleId, role.f_uin,
                        role.f_roleName, 1, role.f_areaId, role.f_serverId, role.f_stringLevel);
                setRoleAddScene.setCallback(new NetSceneCallback() {
                    @Override
                    public void onNetEnd(final int errCode, final int errSubCode, final String errMsg,
                                         JSONObject data, Object userData) {
                        if (RemovedRoleActivity.this != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The progress shown before sending is hidden on both
                                    // outcomes.
                                    hideProgress();
                                    if (errCode == 0 && errSubCode == 0) {
                                        loadRoles();
                                    } else {
                                        showToast(errMsg);
                                    }
                                }
                            });
                        }
                    }
                });
                SceneCenter.getInstance().send(setRoleAddScene);
            }
        });
        // The tag "change_common_role" identifies the dialog in the fragment manager.
        dialog.show(getSupportFragmentManager(), "change_common_role");
    }
}
