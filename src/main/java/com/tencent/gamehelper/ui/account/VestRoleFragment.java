/*
 * Builds one list view of the chosen game's roles and keeps reusing it: onCreateView inflates it
 * once, loadRoles fills the roles field, and the inner adapter draws each row from that field. A
 * tap on a row's tick area calls setVest, which sends a request. When both errCode and subCode are
 * 0 it writes the new f_vest into the shared Role object and redraws the list; any other reply
 * shows the server message and leaves the role unchanged. refreshData and onReload reread the
 * roles, but do nothing until the view exists.
 */
package com.tencent.gamehelper.ui.account;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.SetRoleVestScene;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.utils.DisplayOptions;
import com.tencent.gamehelper.wuxia.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The role management tab of vest (hidden) roles: the roles of the game, each ticked when it is a
 * vest role. A tap asks the server (SetRoleVestScene) and f_vest changes once it accepts.
 */
public class VestRoleFragment extends BaseContentFragment {
    private View rootView;
    private VestRoleAdapter adapter;
    private LayoutInflater inflater;
    private List<Role> roles = new ArrayList<Role>();
    /**
     * Stays -1 when neither the screen's chosen game nor a current game is found, and the roles
     * are then asked for game -1.
     */
    private int gameId = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // The root view is kept across calls, so returning to the fragment reuses the built list
        // and does not reload the roles here.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.role_fragment_layout, container, false);
            loadRoles();
            ListView listView = (ListView) rootView.findViewById(R.id.role_listview);
            adapter = new VestRoleAdapter();
            listView.setAdapter(adapter);
        }
        return rootView;
    }

    /** The game chosen on the role management screen, else the account's current game. */
    private void loadRoles() {
        // A currentGameId of 0 or less counts as unset and falls back to the account's current
        // game.
        if (RoleManageActivity.currentGameId > 0) {
            gameId = RoleManageActivity.currentGameId;
        } else {
            GameItem game = AccountMgr.getInstance().getCurrentGameInfo();
            if (game != null) {
                gameId = game.f_gameId;
            }
        }
        List<Role> list = RoleManager.getInstance().getRolesByGameId(gameId);
        // A null result becomes an empty list, so the adapter's getCount and getItem never meet
        // null.
        roles = list != null ? list : new ArrayList<Role>();
    }

    @Override
    public void refreshData() {
        onReload();
    }

    public void onReload() {
        // Before onCreateView has run there is no list to refresh, so a reload then does nothing;
        // onCreateView loads the roles itself.
        if (rootView == null || adapter == null) {
            return;
        }
        loadRoles();
        adapter.notifyDataSetChanged();
    }

    /**
     * vest is the requested state, 1 to set and 0 to clear; the progress text follows it.
     */
    private void setVest(final Role role, final int vest) {
        showProgressDialog(vest == 1 ? "设置马甲角色..." : "取消马甲角色...");
        SetRoleVestScene scene = new SetRoleVestScene(role, vest);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int errCode, final int subCode, final String errMsg, JSONObject data, Object callbackArg) {
                FragmentActivity activity = getActivity();
                // The reply may arrive after the fragment has left its activity; then neither the
                // dialog nor the list is touched.
                if (activity == null) {
                    return;
                }
                // The reply is handled on the UI thread because it dismisses a dialog and redraws
                // the list.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        if (errCode == 0 && subCode == 0) {
                            // The local flag changes only after the server accepts, so the tick
                            // does not move ahead of the server.
                            role.f_vest = vest;
                            adapter.notifyDataSetChanged();
                        } else {
                            showToast(errMsg);
                        }
                    }
                });
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    class VestRoleAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return roles.size();
        }

        @Override
        public Object getItem(int pos) {
            return roles.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Recycled rows are reused as they come; every field below is set again on each
                // call, so nothing from the row's earlier role stays on screen.
                convertView = inflater.inflate(R.layout.role_fragment_item, null);
            }
            Role role = (Role) getItem(position);
            ImageLoader.getInstance().displayImage(role.f_roleIcon, (ImageView) convertView.findViewById(R.id.role_image), DisplayOptions.defaultOptions);
            ((TextView) convertView.findViewById(R.id.role_name)).setText(role.f_roleName);
            ((TextView) convertView.findViewById(R.id.level_name)).setText("Lv" + role.f_stringLevel);
            ((TextView) convertView.findViewById(R.id.job_name)).setText(TextUtils.isEmpty(role.f_roleJob) ? "" : role.f_roleJob + " ");
            // Area and server join with a space only when the area is present, e.g. "East" and
            // "S1" give "East S1"; with no area it is just "S1".
            String areaServer = TextUtils.isEmpty(role.f_areaName) ? "" : role.f_areaName + " ";
            areaServer += TextUtils.isEmpty(role.f_serverName) ? "" : role.f_serverName;
            ((TextView) convertView.findViewById(R.id.area_server_name)).setText(areaServer);
            // The main-role tag of the shared row layout is hidden on this tab.
            convertView.findViewById(R.id.main_role_tag).setVisibility(View.GONE);
            ((ImageView) convertView.findViewById(R.id.role_checked_button)).setImageResource(
                    role.f_vest == 1 ? R.drawable.account_select : R.drawable.account_unselect);
            View checkedLayout = convertView.findViewById(R.id.role_checked_layout);
            // The click reads the role from this tag, set on each bind, so a recycled row acts on
            // the role it now shows.
            checkedLayout.setTag(role);
            checkedLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Role tagged = (Role) view.getTag();
                    // Asks for the opposite of the current state: 1 becomes 0, any other value
                    // becomes 1.
                    setVest(tagged, tagged.f_vest == 1 ? 0 : 1);
                }
            });
            return convertView;
        }
    }
}
