/*
 * Lists the current game's roles and lets the user mark each as a common role or not. It uses the
 * same role_fragment_layout and row layout as the chat-role list. loadRoles chooses the game id
 * and refreshRoles refills the list from RoleManager. A tap calls toggleCommon, which calls
 * setCommonState. setCommonState sends a SetCommonRoleRequest with the target flag and writes
 * f_common only after a successful reply on the UI thread. The main role has no toggle and is made
 * common automatically, without a dialog.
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
import com.tencent.gamehelper.netscene.NetSceneDispatcher;
import com.tencent.gamehelper.netscene.SetCommonRoleRequest;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.utils.DisplayOptions;
import com.tencent.gamehelper.wuxia.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CommonRoleFragment extends BaseContentFragment {
    private View rootView;
    private ListView listView;
    private CommonRoleAdapter adapter;
    private LayoutInflater inflater;
    private List<Role> roles = new ArrayList<Role>();
    private int gameId = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceSate) {
        // The inflater is replaced on every call; getView uses whichever one was stored last.
        this.inflater = inflater;
        // rootView is kept across view recreation. Roles are loaded only on the first build; later
        // changes arrive through refreshData or onReload.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.role_fragment_layout,container,false);
            initViews();
        }
        return rootView;
    }

    private void initViews() {
        loadRoles();
        listView = (ListView)rootView.findViewById(R.id.role_listview);
        adapter = new CommonRoleAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * Reloads from the stored gameId and redraws; adapter must already exist, which needs
     * onCreateView to have run.
     */
    @Override
    public void refreshData() {
        refreshRoles();

    }

    private void loadRoles() {
        // Roles are fetched here only in the fallback branch. With a chosen currentGameId only
        // gameId is set, and the list is filled later by refreshRoles.
        if (RoleManageActivity.currentGameId <= 0) {
            GameItem nowItem = AccountMgr.getInstance().getCurrentGameInfo();
            if (nowItem != null) {
                gameId = nowItem.f_gameId;
                roles.clear();
                roles = RoleManager.getInstance().getRolesByGameId(gameId);
            }
        } else {
            gameId = RoleManageActivity.currentGameId;
        }
    }

    /**
     * loadRoles may only update gameId, so refreshRoles is run after it to fetch that game's roles
     * and redraw.
     */
    public void onReload() {
        loadRoles();
        refreshRoles();
    }

    public void refreshRoles() {
        roles.clear();
        roles = RoleManager.getInstance().getRolesByGameId(gameId);
        adapter.notifyDataSetChanged();
    }

    /**
     * commonFlag is the target value, 1 to add and 0 to remove. isShowDialog decides both whether
     * a progress dialog is shown and whether the reply dismisses it.
     */
    private void setCommonState(final Role role,final int commonFlag, final boolean isShowDialog) {
        String dialogMsg = "添加常用角色...";
        if(commonFlag == 0){
            dialogMsg = "删除常用角色...";
        }
        if(isShowDialog) {
            showProgressDialog(dialogMsg);
        }
        SetCommonRoleRequest request = new SetCommonRoleRequest(role, commonFlag);
        request.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int flag, final int errCode, final String errMsg, final JSONObject data, Object callbackArgs) {
                FragmentActivity activity = getActivity();
                if(activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(isShowDialog) {
                                dismissProgressDialog();
                            }
                            if (flag == 0 && errCode == 0) {
                                // f_common is written only on success; on failure the row keeps
                                // its state and the server's errMsg is shown as a toast.
                                role.f_common = commonFlag;
                                adapter.notifyDataSetChanged();
                            } else {
                                showToast(errMsg);
                            }
                        }
                    });
                }
            }
        });
        NetSceneDispatcher.getInstance().dispatch(request);
    }

    /**
     * Detaches the retained rootView from its old parent so onCreateView can return it again
     * without the add throwing.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(getView() != null) {
            ViewGroup parent = (ViewGroup) getView().getParent();
            if (parent != null) {
                parent.removeView(getView());
            }
        }
    }

    class CommonRoleAdapter extends BaseAdapter{

        public CommonRoleAdapter(){

        }

        @Override
        public int getCount() {
            // Unlike the chat list, a null roles list is not guarded here.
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
            CommonRoleViewHolder viewHodler = null;
            final Role role = (Role)getItem(position);
            View nowView = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.role_fragment_item, null);
                viewHodler = new CommonRoleViewHolder();
                viewHodler.roleImage = (ImageView)convertView.findViewById(R.id.role_image);
                viewHodler.roleName = (TextView)convertView.findViewById(R.id.role_name);
                viewHodler.levelName = (TextView)convertView.findViewById(R.id.level_name);
                viewHodler.jobName = (TextView)convertView.findViewById(R.id.job_name);
                viewHodler.areaServerName = (TextView)convertView.findViewById(R.id.area_server_name);
                viewHodler.mainRoleTag = (TextView)convertView.findViewById(R.id.main_role_tag);
                viewHodler.checkedButton = (ImageView)convertView.findViewById(R.id.role_checked_button);
                viewHodler.checkedLayout = convertView.findViewById(R.id.role_checked_layout);
                convertView.setTag(viewHodler);
            } else {
                viewHodler = (CommonRoleViewHolder) convertView.getTag();
            }
            nowView = convertView;
            if(role != null){
                ImageLoader.getInstance().displayImage(role.f_roleIcon,viewHodler.roleImage,DisplayOptions.defaultOptions);
                viewHodler.roleName.setText(role.f_roleName);
                viewHodler.levelName.setText("Lv"+role.f_stringLevel);
                String job = TextUtils.isEmpty(role.f_roleJob) ? "" : role.f_roleJob + " ";
                viewHodler.jobName.setText(job);
                String areaServer = TextUtils.isEmpty(role.f_areaName) ? "" : role.f_areaName + " ";
                areaServer += TextUtils.isEmpty(role.f_serverName) ? "" : role.f_serverName;
                viewHodler.areaServerName.setText(areaServer);
                Role mainRole = null;
                // Takes the last account with f_main set; with none, mainRole is null and no row
                // is shown as the main role.
                for(Role account : RoleManager.getInstance().getAccountsByGameId(gameId)){
                    if(account.f_main){
                        mainRole = account;
                    }
                }
                if(role.f_isMainRole && mainRole != null && TextUtils.equals(role.f_uin,mainRole.f_uin)){
                    viewHodler.mainRoleTag.setVisibility(View.VISIBLE);
                    // the main role is made common automatically
                    if(role.f_common == 0){
                        setCommonState(role,1,false);
                    }
                } else {
                    viewHodler.mainRoleTag.setVisibility(View.GONE);
                }
                if(role.f_common == 1){
                    viewHodler.checkedButton.setImageResource(R.drawable.account_select);
                } else {
                    viewHodler.checkedButton.setImageResource(R.drawable.account_unselect);
                }
                // The main role's toggle is hidden so it cannot be removed from the common roles
                // by hand.
                if(role.f_isMainRole && mainRole != null && TextUtils.equals(role.f_uin,mainRole.f_uin)){
                    viewHodler.checkedLayout.setVisibility(View.GONE);
                } else {
                    viewHodler.checkedLayout.setVisibility(View.VISIBLE);
                }
                // The click handler reads the role from the tag because recycled rows are rebound
                // to other roles.
                viewHodler.checkedLayout.setTag(role);
                viewHodler.checkedLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(view.getTag() != null && view.getTag() instanceof Role){
                            final Role role = (Role) view.getTag();
                            toggleCommon(role);
                        }
                    }
                });
            }
            return nowView;
        }

        /**
         * Only 0 and 1 are acted on; any other f_common value leaves the tap with no effect.
         */
        private void toggleCommon(final Role role) {
            if(role.f_common == 1){
                setCommonState(role, 0,true);
            } else if(role.f_common == 0){
                setCommonState(role, 1,true);
            }
        }

        class CommonRoleViewHolder{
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
