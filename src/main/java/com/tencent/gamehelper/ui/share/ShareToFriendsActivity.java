/*
 * Lists the user's groups, friends and app contacts for sharing, and opens a chat carrying the
 * share bundle when one is tapped. initData resolves a role and loads contacts through
 * refreshContacts. It closes the screen with a toast when it finds no role or no contacts. The
 * search box reruns refreshContacts on every edit, and the SHARE_TYPE extra narrows the lists. The
 * callback taken from ShareCallbackRegistry under that type is told of success when the send
 * broadcast arrives, and its entry is removed in onDestroy.
 */
package com.tencent.gamehelper.ui.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.share.ShareCallback;
import com.tencent.gamehelper.share.ShareCallbackRegistry;
import com.tencent.gamehelper.share.ShareStat;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.utils.AppUtils;
import com.tencent.gamehelper.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

public class ShareToFriendsActivity extends BaseActivity
{
    private EditText searchEditText;
    private ListView listView;
    private ShareContactAdapter contactAdapter;
    private List<Contact> groupContacts;
    private List<Contact> friendContacts;
    private List<AppContact> appContacts;
    /**
     * Role whose contacts are listed and whose id starts a contact chat. In gather games it may be
     * a placeholder with id 0.
     */
    private Role role;
    /**
     * Channel code from the SHARE_TYPE extra, or -1 when missing. It is also the registry key for
     * shareListener.
     */
    private int shareType;
    private ShareCallback shareListener;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_to_friends);

        // Views must exist first, because refreshContacts reads the search box.
        initViews();
        initData();
    }

    private void initData()
    {
        shareType = getIntent().getIntExtra("SHARE_TYPE", -1);
        // Callback fetched from the registry under this type. It may be null, which the receiver
        // checks.
        shareListener = ShareCallbackRegistry.getInstance().take(shareType);
        GameManager.getInstance();
        // 分享必须要有角色
        if (!GameManager.isGatherGame())
        {
            // Non-gather path: tries the passed role id, then the account's current role. With
            // neither, the screen toasts and closes.
            long roleId = getIntent().getLongExtra("SHARE_ROLEID", -1L);
            // 先找传过来的roleid，对应的角色
            if (roleId > 0)
            {
                role = RoleManager.getInstance().getRoleByRoleId(roleId);
            }

            // 没有角色id或者对应的角色不存在，取当前角色
            if (role == null)
            {
                role = AccountMgr.getInstance().getCurrentRole();
            }

            if (role == null)
            {
                showToast(getString(R.string.share_no_role));
                ShareToFriendsActivity.this.finish();
                return;
            }
        }
        else
        {
            // The gather path never closes for lack of a role. It tries the passed id first, then
            // for DNF the main role of the current sub-game, and otherwise uses an empty Role with
            // id 0.
            long roleId = getIntent().getLongExtra("SHARE_ROLEID", -1L);
            if (roleId > 0)
            {
                role = RoleManager.getInstance().getRoleByRoleId(roleId);
            }
            if (GameManager.isDNFIP() && role == null)
            {
                //	如果指定角色不存在，取主角
                int gameId = AccountMgr.getInstance().getCurrentSubGameId();
                role = RoleManager.getInstance().getMainRoleByGameId(gameId);
            }

            if (role == null)
            {
                role = new Role();
                role.f_roleId = 0;
            }
        }

        // The lists are created before refreshContacts fills them. contactAdapter is still null
        // here, so that first call skips notifyDataSetChanged.
        groupContacts = new ArrayList<Contact>();
        friendContacts = new ArrayList<Contact>();
        appContacts = new ArrayList<AppContact>();
        refreshContacts();
        // When every list is empty, the screen closes before the adapter, listeners and receiver
        // are set up.
        if ((groupContacts == null || groupContacts.size() == 0)
                && (friendContacts == null || friendContacts.size() == 0)
                && (appContacts == null || appContacts.size() == 0))
        {
            showToast(getString(R.string.share_no_contact));
            ShareToFriendsActivity.this.finish();
            return;
        }
        contactAdapter = new ShareContactAdapter(friendContacts, groupContacts, appContacts);
        listView.setAdapter(contactAdapter);
        listView.setOnItemClickListener(itemClickListener);
        searchEditText.addTextChangedListener(searchWatcher);

        // 注册广播接收器
        IntentFilter filter = new IntentFilter("com.tencent.gamehelper.ACTION_SHARE_SEND");
        // Registered with LocalBroadcastManager, so only in-process broadcasts of this action
        // reach shareReceiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(shareReceiver, filter);
    }

    private void initViews()
    {
        listView = (ListView) findViewById(R.id.share_lv_friends);
        searchEditText = (ClearEditText) findViewById(R.id.share_et_search);

        setTitle(getString(R.string.share_activity_title));
    }

    /**
     * Rebuilds the three lists in place, so the adapter holding these same list objects sees new
     * data after the notify. An empty keyword loads all contacts, and any other keyword goes to
     * the filtering overloads. App contacts need the user's own app contact and are skipped when
     * it is null.
     */
    private void refreshContacts()
    {
        groupContacts.clear();
        friendContacts.clear();
        appContacts.clear();
        String keyword = searchEditText.getText().toString();
        if (TextUtils.isEmpty(keyword))
        {
            // 无关键字时取全部联系人
            List<Contact> tmp = ContactManager.getInstance().getGroupByRole(role);
            if (null != tmp)
                groupContacts.addAll(tmp);
            tmp = ContactManager.getInstance().getFriendsByRole(role);
            if (null != tmp)
                friendContacts.addAll(tmp);
            //应用号
            AppContact mySelfAppContact = AppContactManager.getInstance().getMySelfContact();
            if(mySelfAppContact != null){
                List<AppContact> appContactList = AppContactManager.getInstance().getAppFriendsByUserId(mySelfAppContact.f_userId);
                if(appContactList != null){
                    appContacts.addAll(appContactList);
                }
            }
        }
        else
        {
            List<Contact> tmp = ContactManager.getInstance().getGroupByRole(role, keyword);
            if (null != tmp)
                groupContacts.addAll(tmp);
            tmp = ContactManager.getInstance().getFriendsByRole(role, keyword);
            if (null != tmp)
                friendContacts.addAll(tmp);
            //应用号
            AppContact mySelfAppContact = AppContactManager.getInstance().getMySelfContact();
            if(mySelfAppContact != null){
                List<AppContact> appContactList = AppContactManager.getInstance().getAppFriendsByUserId(mySelfAppContact.f_userId, keyword);
                if(appContactList != null){
                    appContacts.addAll(appContactList);
                }
            }
        }
        // Type 6 keeps only friends and type 7 only groups. Example: a search under type 7 still
        // queries friends, but clears them before the adapter is notified.
        if (shareType == 6) {
            groupContacts.clear();
            appContacts.clear();
        }
        if(shareType == 7){
            friendContacts.clear();
            appContacts.clear();
        }
        if (contactAdapter != null) contactAdapter.notifyDataSetChanged();
    }

    /**
     * 监听好友列表项点击
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
    {

        // The row tag decides the chat. A Contact opens a role chat using the friendship record
        // between the two role ids. An AppContact opens a user chat under the current account
        // role, or role id 0 when there is none. A selected ShareSelection is posted on every tap,
        // even one with neither tag, which makes ImageShareActivity finish.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            if (view.getTag() != null && view.getTag() instanceof Contact)
            {
                Contact target = (Contact) view.getTag();
                if (role != null && target != null)
                {
                    RoleFriendShip ship = RoleFriendShipManager.getInstance().getShipByRoleContact(role.f_roleId, target.f_roleId);
                    Bundle bundle = getIntent().getBundleExtra("KEY_SHARE_BUNDLE");
                    ChatActivity.startChatWithShip(ShareToFriendsActivity.this, role.f_roleId, target.f_roleId, "", ship, bundle);
                }
            }
            else if(view.getTag() != null && view.getTag() instanceof AppContact){
                AppContact appContact = (AppContact) view.getTag();
                Bundle bundle = getIntent().getBundleExtra("KEY_SHARE_BUNDLE");
                // This local shadows the field, so the app-contact chat uses the account's current
                // role rather than the role chosen in initData.
                Role role = AccountMgr.getInstance().getCurrentRole();
                if(appContact != null){
                    ChatActivity.startChatInternal(
                            ShareToFriendsActivity.this,
                            appContact.f_userId,
                            0L,
                            JsonUtil.parseLong(AppUtils.getUserId()),
                            role != null ? role.f_roleId : 0L, false, bundle);
                }
            }
            ShareSelection selection = new ShareSelection();
            selection.selected = true;
            selection.selectedIndex = 5;
            EventCenter.getInstance().post(EventId.ON_SHARE_RESULT, selection);
            ShareStat.reportStart();
        }
    };

    /**
     * 搜索框文本变化
     */
    private TextWatcher searchWatcher = new TextWatcher()
    {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            // Each edit requeries the managers on the UI thread.
            refreshContacts();
        }
    };

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Drops the registry entry keyed by shareType when the screen ends, whether or not a share
        // was sent.
        ShareCallbackRegistry.getInstance().remove(shareType);
        // 销毁广播接收器
        LocalBroadcastManager.getInstance(this).unregisterReceiver(shareReceiver);
    }

    public BroadcastReceiver shareReceiver = new BroadcastReceiver()
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The callback is told of success for any delivered broadcast. The filter admits only
            // the send action, so the screen then closes.
            if (shareListener != null)
            {
                shareListener.onSuccess();
            }
            if ("com.tencent.gamehelper.ACTION_SHARE_SEND".equals(intent.getAction()))
            {
                ShareToFriendsActivity.this.finish();
            }
        }
    };
}
