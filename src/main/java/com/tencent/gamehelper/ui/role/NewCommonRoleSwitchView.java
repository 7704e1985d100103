/*
 * Shows the roles of one user for one game in a swipe-refresh list and reports taps through a
 * RoleSelectListener. For the signed-in user, a refresh builds the list on a background task from
 * local RoleManager data, with roles grouped under account headers. For any other user it loads
 * the list with a RoleListNetScene request and shows only role rows. initData must set the game
 * and user before a refresh can load anything, since game id 0 loads nothing. Role rows reach back
 * into this view, through a reference set when each holder is created, to read the highlighted
 * role and the select listener.
 */
package com.tencent.gamehelper.ui.role;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.common.util.thread.MainHandler;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.RoleListNetScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.role.RoleParser;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.ui.account.MyAccountManageActivity;
import com.tencent.gamehelper.ui.contact.RoleSelectListener;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.swiperefresh.BaseRecyclerViewHolder;
import com.tencent.gamehelper.view.swiperefresh.ListItem;
import com.tencent.gamehelper.view.swiperefresh.SwipeRefreshBaseView;
import com.tencent.gamehelper.view.swiperefresh.SwipeRefreshRecyclerListView;
import com.tencent.wegame.common.async.AsyncLoader;
import com.tencent.wegame.common.imageloader.WGImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewCommonRoleSwitchView extends FrameLayout implements View.OnClickListener {
    private SwipeRefreshRecyclerListView listView;
    private ImageView close;
    private OnClickListener onCloseClickListener;
    private RoleSelectListener onRoleSelectListener;
    private Role mCurrentSelectedRole;
    private TextView accountManage;

    private int gameId;
    private long userId;

    /**
     * One list row. Its type doubles as the view type that picks the holder registered in
     * onViewCreated.
     */
    public static class RoleItem extends ListItem {
        public static final int TYPE_ACCOUNT = 1;
        public static final int TYPE_ROLE = 2;

        private int type;
        private Role role;

        @Override
        public int getViewType() {
            return type;
        }
    }

    /**
     * Binds a role row. roleSwitchView is set from outside when the holder is created; while it is
     * null the card is drawn unselected and taps do nothing.
     */
    public static class RoleItemHoder extends BaseRecyclerViewHolder<RoleItem> {
        private TextView roleName;
        private TextView roleInfo;
        private View roleCardBg;
        private ImageView roleHonorIcon;
        private NewCommonRoleSwitchView roleSwitchView;

        /**
         * Role of the last bind; the click listener reads it, so a recycled holder reports the
         * role now shown.
         */
        private Role role;

        public RoleItemHoder(View itemView) {
            super(itemView);
            this.roleName = itemView.findViewById(AppResources.ViewIds.role_name);
            this.roleInfo = itemView.findViewById(AppResources.ViewIds.role_info);
            this.roleCardBg = itemView.findViewById(AppResources.ViewIds.role_card_bg);
            this.roleHonorIcon = itemView.findViewById(AppResources.ViewIds.role_honor_icon);
        }

        @Override
        public void convertView(int position, RoleItem item) {
            super.convertView(position, item);
            // A null item or a null role leaves the views showing whatever the previous bind put
            // there.
            if (item == null) {
                return;
            }

            if (item.role == null) {
                return;
            }
            this.role = item.role;
            this.roleName.setText(item.role.f_roleName);
            // Starts as the raw text, so a JSON parse failure shows f_roleText unchanged.
            String roleText = item.role.f_roleText;
            try {
                StringBuffer stringBuffer = new StringBuffer();
                // f_roleText is read as a JSON array of strings joined by " | ", with empty
                // entries skipped: ["A","","B"] gives "A | B". An empty f_roleText gives an empty
                // line.
                if (!TextUtils.isEmpty(item.role.f_roleText)) {
                    JSONArray array = new JSONArray(item.role.f_roleText);
                    for (int i = 0; i < array.length(); i++) {
                        String text = array.getString(i);
                        if (text != null && text.length() > 0) {
                            if (stringBuffer.length() > 0) {
                                text = " | " + text;
                            }
                            stringBuffer.append(text);
                        }
                    }
                }
                roleText = stringBuffer.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            this.roleInfo.setText(roleText);

            // The row is highlighted only when its f_roleId equals that of the role passed to
            // setCurrentSelectedRole.
            if (this.roleSwitchView != null && this.roleSwitchView.mCurrentSelectedRole != null && role.f_roleId == this.roleSwitchView.mCurrentSelectedRole.f_roleId) {
                this.roleCardBg.setBackgroundResource(AppResources.DrawableIds.new_common_role_card_bg_checked);
                this.roleName.setTextColor(roleName.getContext().getResources().getColor(AppResources.ColorIds.white));
                this.roleInfo.setTextColor(roleName.getContext().getResources().getColor(AppResources.ColorIds.white));
            } else {
                this.roleCardBg.setBackgroundResource(AppResources.DrawableIds.new_common_role_card_bg_unchecked);
                this.roleName.setTextColor(roleName.getContext().getResources().getColor(AppResources.ColorIds.C101));
                this.roleInfo.setTextColor(roleName.getContext().getResources().getColor(AppResources.ColorIds.C106));
            }

            String honorIcon = role.f_honorIcon;
            // INVISIBLE rather than GONE keeps the icon's space, so rows with and without an honor
            // icon line up.
            this.roleHonorIcon.setVisibility(TextUtils.isEmpty(honorIcon) ? View.INVISIBLE : View.VISIBLE);
            WGImageLoader.loadInto(honorIcon, this.roleHonorIcon);

            // A new listener is set on each bind; it forwards to the view's listener, which may be
            // null.
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (roleSwitchView != null && roleSwitchView.onRoleSelectListener != null) {
                        roleSwitchView.onRoleSelectListener.onRoleSelected(role);
                    }
                }
            });
        }
    }

    public static class AccountItemHoder extends BaseRecyclerViewHolder<RoleItem> {

        private ImageView avatar;
        private TextView accountName;
        private TextView accountType;

        public AccountItemHoder(View itemView) {
            super(itemView);

            this.avatar = itemView.findViewById(AppResources.ViewIds.account_avatar);
            this.accountName = itemView.findViewById(AppResources.ViewIds.account_name);
            this.accountType = itemView.findViewById(AppResources.ViewIds.account_type);
        }

        /**
         * item.role must be non-null here, unlike in role rows, because it is read without a
         * check.
         */
        @Override
        public void convertView(int p, RoleItem item) {
            super.convertView(p, item);
            WGImageLoader.loadInto(item.role.f_roleIcon, avatar);
            String title = item.role.f_uin;
            // Shows f_uin as the title, except for account type 2, which shows f_roleName.
            switch (item.role.f_accountType) {
                case 2:
                    title = item.role.f_roleName;
                    break;
            }
            accountName.setText(title);
            accountType.setText(String.format("(%s)", item.role.getAccountType()));
        }
    }

    public NewCommonRoleSwitchView(Context context) {
        super(context);
        initView();
    }

    public NewCommonRoleSwitchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NewCommonRoleSwitchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        int layout = AppResources.LayoutIds.new_common_role_switch_layout;
        // Inflates with attachToRoot true, so the layout becomes a child of this FrameLayout.
        View view = LayoutInflater.from(getContext()).inflate(layout, this, true);
        onViewCreated(view);
    }

    private void onViewCreated(View view) {
        listView = view.findViewById(AppResources.ViewIds.recylerview);
        accountManage = view.findViewById(AppResources.ViewIds.account_manage);
        close = view.findViewById(AppResources.ViewIds.close);

        close.setOnClickListener(this);
        accountManage.setOnClickListener(this);

        // The view-type constants link each RoleItem type to its holder class and row layout.
        listView.registerViewHolder(RoleItem.TYPE_ACCOUNT, AccountItemHoder.class, AppResources.LayoutIds.new_common_role_switch_account_item);
        listView.registerViewHolder(RoleItem.TYPE_ROLE, RoleItemHoder.class, AppResources.LayoutIds.new_common_role_switch_role_item);
        listView.setRefreshListener(new SwipeRefreshBaseView.RefreshCallback() {
            @Override
            public void onRefresh(SwipeRefreshBaseView view) {
                // With game id 0 nothing is requested and the list is left as it is.
                if (gameId != 0) {
                    if (userId == AccountMgr.getInstance().getMyselfUserId()) {
                        // The local path runs getRoleItems off the main thread; the callback then
                        // sets the items and stops the spinner.
                        AsyncLoader.execute(null, new AsyncLoader.BackgroundTask<List<RoleItem>>() {
                            @Override
                            public List<RoleItem> run() {
                                return getRoleItems();
                            }
                        }, new AsyncLoader.AsyncTaskCallback<List<RoleItem>>() {
                            @Override
                            public void run(List<RoleItem> param) {
                                listView.setItems(param);
                                listView.setRefreshing(false);
                            }
                        });
                    } else {
                        // The network path requests the role list of another user for this game.
                        RoleListNetScene scene = new RoleListNetScene(String.valueOf(userId), gameId);
                        scene.setCallback(new NetSceneCallback() {
                            @Override
                            public void onNetEnd(int flag, final int errCode, String errMsg, final JSONObject jsonObject, Object extra) {
                                if (flag == 0 && errCode == 0) {
                                    // The reply is handled on the GameEnv handler, so list updates
                                    // run there rather than on the network callback thread.
                                    GameEnv.getInstance().getHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (jsonObject != null && jsonObject.optJSONObject("data") != null) {
                                                JSONObject dataObj = jsonObject.optJSONObject("data");
                                                Iterator<String> iterator = dataObj.keys();
                                                while (iterator.hasNext()) {
                                                    // The data object is keyed by game id strings; only
                                                    // the key equal to this view's gameId fills the
                                                    // list, so a reply without it leaves the old items.
                                                    String gameId = iterator.next();
                                                    int gameIdInt = Integer.parseInt(gameId);

                                                    List<RoleItem> items = new ArrayList<>();
                                                    // Rows from the network have no account headers,
                                                    // unlike the local path.
                                                    if (NewCommonRoleSwitchView.this.gameId == gameIdInt) {
                                                        JSONArray array = dataObj.optJSONArray(gameId);
                                                        List<Role> roles = new ArrayList<>();
                                                        for (int i = 0; i < array.length(); i++) {
                                                            JSONObject roleObj = array.optJSONObject(i);
                                                            if (roleObj != null) {
                                                                roles.add(RoleParser.parseRole(roleObj));
                                                            }
                                                        }

                                                        for (Role role : roles) {
                                                            RoleItem item = new RoleItem();
                                                            item.type = RoleItem.TYPE_ROLE;
                                                            item.role = role;
                                                            items.add(item);
                                                        }

                                                        listView.setItems(items);
                                                        listView.setRefreshing(false);
                                                    }
                                                }

                                            }
                                            // Runs even when the reply has no usable data, so the
                                            // spinner always stops on success.
                                            listView.setRefreshing(false);
                                        }
                                    });
                                } else {
                                    // On failure a toast is shown and the refresh stops, and the
                                    // current list stays as it is.
                                    MainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            TGTToast.showToast("拉取角色列表失败");
                                            listView.setRefreshing(false);
                                        }
                                    });
                                }
                            }
                        });
                        SceneCenter.getInstance().send(scene);

                    }
                }
            }

            // Loading is a single page: hasMore is always false, so there is nothing to load more.
            @Override
            public void onLoadMore(SwipeRefreshBaseView view) {

            }

            @Override
            public boolean hasMore(SwipeRefreshBaseView view) {
                return false;
            }
        });
        // Gives each role holder a reference back to this view; account holders need none.
        listView.setViewHolderCreatedListener(new SwipeRefreshRecyclerListView.OnViewHolderCreatedListener() {
            @Override
            public void onViewHolderCreated(int position, BaseRecyclerViewHolder holder) {
                if (holder instanceof RoleItemHoder) {
                    ((RoleItemHoder) holder).roleSwitchView = NewCommonRoleSwitchView.this;
                }
            }
        });
    }

    /**
     * Uses the signed-in user, which always selects the local path on refresh.
     */
    public void initData(int gameId) {
        this.gameId = gameId;
        listView.setRefreshing(true);
        this.userId = AccountMgr.getInstance().getMyselfUserId();
    }

    /**
     * Another user's id selects the network path; the signed-in user's id selects the local one.
     */
    public void initData(int gameId, long userId) {
        this.gameId = gameId;
        this.userId = userId;
        listView.setRefreshing(true);
    }

    public void setOnRoleSelectListener(RoleSelectListener onRoleSelectListener) {
        this.onRoleSelectListener = onRoleSelectListener;
    }

    public void setOnCloseClickListener(OnClickListener onCloseClickListener) {
        this.onCloseClickListener = onCloseClickListener;
    }

    /**
     * Only hides the account-manage entry; it never shows it again.
     */
    public void updateBindRoleButtonState() {
        if(userId != AccountMgr.getInstance().getMyselfUserId()){
            accountManage.setVisibility(View.GONE);
        }
    }

    /**
     * Groups local roles by f_uin in first-seen order, and puts a header in front of each group
     * for every account with the same f_uin. For example, roles r1(A), r2(B) and r3(A) give
     * [account A, r1, r3, account B, r2].
     */
    @NonNull
    private List<RoleItem> getRoleItems() {
        List<Role> roles = RoleManager.getInstance().getRolesByGameId(gameId);
        Map<String, List<Role>> map = new LinkedHashMap<>();
        for (Role role : roles) {
            List<Role> roleList = map.get(role.f_uin);
            if (roleList == null) {
                roleList = new ArrayList<>();
                map.put(role.f_uin, roleList);
            }
            roleList.add(role);
        }
        List<RoleItem> items = new ArrayList<>();
        List<Role> accounts = RoleManager.getInstance().getAccountsByGameId(gameId);
        for (String key : map.keySet()) {
            RoleItem accountItem = new RoleItem();
            // A group with no matching account gets no header, and two accounts with the same
            // f_uin would give two headers. Accounts without roles are not listed.
            for (Role account : accounts) {
                if (key.equals(account.f_uin)) {
                    accountItem.type = RoleItem.TYPE_ACCOUNT;
                    accountItem.role = account;
                    items.add(accountItem);
                }
            }

            List<Role> roleList = map.get(key);
            for (Role role : roleList) {
                RoleItem item = new RoleItem();
                item.type = RoleItem.TYPE_ROLE;
                item.role = role;
                items.add(item);
            }
        }

        return items;
    }

    public void refresh() {
        listView.onRefresh();
    }

    @Override
    public void onClick(View v) {
        // After opening account management, close.callOnClick() runs this method again with the
        // close view, so the owner's close listener dismisses it.
        if (v.getId() == AppResources.ViewIds.account_manage) {
            MyAccountManageActivity.launch(getContext(), 1);
            close.callOnClick();
            StatisticsReporter.logEvent("501", "23208");
        } else if (v.getId() == AppResources.ViewIds.close) {
            if (onCloseClickListener != null) {
                onCloseClickListener.onClick(v);
            }
        }
    }

    public Role getCurrentSelectedRole() {
        return mCurrentSelectedRole;
    }

    /**
     * notifyDataChanged rebinds the rows so the highlight follows the new role; taps do not change
     * this value themselves.
     */
    public void setCurrentSelectedRole(Role currentSelectedRole) {
        this.mCurrentSelectedRole = currentSelectedRole;
        listView.notifyDataChanged();
    }
}
