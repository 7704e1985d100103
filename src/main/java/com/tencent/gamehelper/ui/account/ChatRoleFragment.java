/*
 * Lists the current game's roles and lets the user switch each one on or off for receiving chat,
 * up to a cap read from preferences (default 4). loadRoles picks the game id and fetches its
 * roles, and ChatRoleAdapter draws them. A tap calls toggleReceive, which sends a
 * SetChatRoleRequest and changes the role's f_receive only after the server reports success, back
 * on the UI thread. The main role is matched against the account flagged f_main. It has no toggle
 * and is switched on automatically once. rootView is kept and reused when the view is rebuilt.
 */
package com.tencent.gamehelper.ui.account;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneDispatcher;
import com.tencent.gamehelper.netscene.SetChatRoleRequest;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.utils.DisplayOptions;
import com.tencent.gamehelper.wuxia.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChatRoleFragment extends BaseContentFragment {

    private View rootView;
    private ListView listView;
    private ChatRoleAdapter adapter;
    private LayoutInflater inflater;
    /**
     * A positive MAX_CHAT_ROLE_NUM preference replaces this default each time onCreateView runs;
     * zero or a negative value keeps the current cap.
     */
    private int maxRoleNum = 4;
    /**
     * Recomputed from roles on each enable attempt and reset to 0 afterwards, so it only holds a
     * value inside toggleReceive.
     */
    private int chatRoleCount = 0;
    private List<Role> roles = new ArrayList<Role>();
    // Main roles already switched on automatically, so each is requested at most once.
    private final List<Role> autoReceiveRoles = new ArrayList<Role>();
    /**
     * Stays -1 until loadRoles finds a game id, and keeps its previous value if no game can be
     * found.
     */
    private int gameId = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceSate) {
        // Only the first inflater is kept, since getView inflates rows with this field after
        // onCreateView returns.
        if (this.inflater == null) {
            this.inflater = inflater;
        }
        int maxNum = GlobalPrefs.getInstance().getInt("MAX_CHAT_ROLE_NUM");
        if (maxNum > 0) {
            maxRoleNum = maxNum;
        }
        // Roles are loaded before the list is built, so a new adapter starts with data; on a
        // rebuilt view the existing adapter is only told to redraw.
        loadRoles();
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.role_fragment_layout, container, false);
            initViews();
        } else {
            adapter.notifyDataSetChanged();
        }
        return rootView;
    }

    private void loadRoles() {
        int tempGameId;
        // A currentGameId of zero or below means none was chosen, so the current game from
        // AccountMgr is used; if that is null, gameId and the role list keep their old game.
        if (RoleManageActivity.currentGameId <= 0) {
            GameItem game = AccountMgr.getInstance().getCurrentGameInfo();
            if (game != null) {
                tempGameId = game.f_gameId;
                gameId = tempGameId;
            }
        } else {
            gameId = RoleManageActivity.currentGameId;
        }
        roles.clear();
        // The list object is replaced, not filled, so the adapter always reads the roles field
        // afresh; getCount treats a null result as an empty list.
        roles = RoleManager.getInstance().getRolesByGameId(gameId);
    }

    @Override
    public void refreshData() {
        // Before onCreateView has built the list there is nothing to redraw, so the call is
        // ignored.
        if (rootView != null && adapter != null) {
            loadRoles();
            adapter.notifyDataSetChanged();
        }
    }

    private void initViews() {
        ImageView imageView = (ImageView) rootView.findViewById(R.id.infotipimg);
        imageView.setImageResource(R.drawable.role_manager_tip3);

        listView = (ListView) rootView.findViewById(R.id.role_listview);
        adapter = new ChatRoleAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * Same reload-and-redraw as refreshData, with the same guard for a view that does not exist
     * yet.
     */
    public void onReload() {
        if (rootView == null || adapter == null) {
            return;
        }
        loadRoles();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Takes the retained rootView out of its old parent, so it has none when onCreateView
        // returns it again. Adding a view that still has a parent throws.
        if (getView() != null) {
            ViewGroup parent = (ViewGroup) getView().getParent();
            if (parent != null) {
                parent.removeView(getView());
            }
        }
    }

    class ChatRoleAdapter extends BaseAdapter {

        public ChatRoleAdapter() {

        }

        @Override
        public int getCount() {
            return roles == null ? 0 : roles.size();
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
            // Rows are recycled through the holder stored as the view tag, so every field below
            // must be set on every call or an old row's values would show.
            ChatRoleViewHolder viewHodler = null;
            final Role role = (Role) getItem(position);
            View nowView = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.role_fragment_item, null);
                viewHodler = new ChatRoleViewHolder();
                viewHodler.roleImage = (ImageView) convertView.findViewById(R.id.role_image);
                viewHodler.roleName = (TextView) convertView.findViewById(R.id.role_name);
                viewHodler.levelName = (TextView) convertView.findViewById(R.id.level_name);
                viewHodler.jobName = (TextView) convertView.findViewById(R.id.job_name);
                viewHodler.areaServerName = (TextView) convertView.findViewById(R.id.area_server_name);
                viewHodler.mainRoleTag = (TextView) convertView.findViewById(R.id.main_role_tag);
                viewHodler.checkedButton = (ImageView) convertView.findViewById(R.id.role_checked_button);
                viewHodler.checkedLayout = convertView.findViewById(R.id.role_checked_layout);
                convertView.setTag(viewHodler);
            } else {
                viewHodler = (ChatRoleViewHolder) convertView.getTag();
            }
            nowView = convertView;
            if (role != null) {
                ImageLoader.getInstance().displayImage(role.f_roleIcon, viewHodler.roleImage, DisplayOptions.defaultOptions);
                viewHodler.roleName.setText(role.f_roleName);
                viewHodler.levelName.setText("Lv" + role.f_stringLevel);
                String job = TextUtils.isEmpty(role.f_roleJob) ? "" : role.f_roleJob + " ";
                viewHodler.jobName.setText(job);
                String areaServer = TextUtils.isEmpty(role.f_areaName) ? "" : role.f_areaName + " ";
                areaServer += TextUtils.isEmpty(role.f_serverName) ? "" : role.f_serverName;
                viewHodler.areaServerName.setText(areaServer);
                Role mainRole = null;
                // If several accounts have f_main set, the last one wins; with none, mainRole
                // stays null and no row counts as the main role.
                for (Role account : RoleManager.getInstance().getAccountsByGameId(gameId)) {
                    if (account.f_main) {
                        mainRole = account;
                    }
                }
                // A row is the main role only when the role itself is flagged and its uin equals
                // that main account's uin.
                if (role.f_isMainRole && mainRole != null && TextUtils.equals(role.f_uin, mainRole.f_uin)) {
                    viewHodler.mainRoleTag.setVisibility(View.VISIBLE);
                    // the main role is switched on automatically
                    if (role.f_receive == 0 && !autoReceiveRoles.contains(role)) {
                        autoReceiveRoles.add(role);
                        toggleReceive(role);
                    }
                } else {
                    viewHodler.mainRoleTag.setVisibility(View.GONE);
                }
                if (role.f_receive == 1) {
                    viewHodler.checkedButton.setImageResource(R.drawable.account_select);
                } else {
                    viewHodler.checkedButton.setImageResource(R.drawable.account_unselect);
                }
                // The main role's toggle is hidden so it cannot be switched off by hand.
                if (role.f_isMainRole && mainRole != null && TextUtils.equals(role.f_uin, mainRole.f_uin)) {
                    viewHodler.checkedLayout.setVisibility(View.GONE);
                } else {
                    viewHodler.checkedLayout.setVisibility(View.VISIBLE);
                }
                // The role is read back from the tag on click because recycled rows get a new role
                // on each bind.
                viewHodler.checkedLayout.setTag(role);
                viewHodler.checkedLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getTag() != null && view.getTag() instanceof Role) {
                            final Role role = (Role) view.getTag();
                            toggleReceive(role);
                        }
                    }
                });
            }
            return nowView;
        }

        /**
         * Works out the target state from the current flag, enforces the cap only when switching
         * on, then sends the request and shows a progress dialog until the reply arrives.
         */
        private void toggleReceive(final Role role) {
            final boolean receiveFlag = role.f_receive == 1 ? false : true;
            if (receiveFlag) {
                int roleCount = 0;
                chatRoleCount = 0;
                // Example with a cap of 4: three roles with f_receive 1 give a count of 3, so the
                // request goes ahead. Four such roles block it with a toast and an early return.
                for (Role nowRole : roles) {
                    if (nowRole.f_receive == 1) {
                        roleCount++;
                    }
                }
                chatRoleCount = roleCount;
                if (chatRoleCount >= maxRoleNum && getActivity() != null) {
                    Toast.makeText(getActivity().getApplicationContext(),
                            "当前聊天角色数量已经是" + maxRoleNum + "个，不能再添加聊天角色", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            chatRoleCount = 0;
            SetChatRoleRequest request = new SetChatRoleRequest(role);
            request.setCallback(new NetSceneCallback() {
                @Override
                public void onNetEnd(final int flag, final int errCode, final String errMsg, final JSONObject data, Object callbackArgs) {
                    // The reply may arrive after the fragment is detached; with no activity,
                    // nothing is updated.
                    final Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                                if (flag == 0 && errCode == 0) {
                                    // The local flag changes only on success, so on failure the
                                    // row keeps its old state and the server's errMsg is shown.
                                    role.f_receive = receiveFlag ? 1 : 0;
                                    adapter.notifyDataSetChanged();
                                } else {
                                    Toast.makeText(activity.getApplicationContext(), "" + errMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }
            });
            NetSceneDispatcher.getInstance().dispatch(request);
            showProgressDialog("设置中，请稍候...");
        }

        class ChatRoleViewHolder {
            ImageView roleImage;
            TextView roleName;
            TextView levelName;
            TextView jobName;
            TextView areaServerName;
            TextView mainRoleTag;
            ImageView checkedButton;
            View checkedLayout;
        }
    }
}
