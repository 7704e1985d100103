/*
 * Lists friends and group members for selection, grouped into titled sections. The list is
 * filtered by the search box and by the contact types and online-only flag from the launching
 * intent. onCreate binds the views and reads the intent in initViews, then loadContacts clears
 * every list, fetches app and game friends into sectionMap and collects groups. loadGroupMembers
 * then adds one section per group with members, and refreshList flattens the sections into the
 * adapter's list. Every edit of the search text runs the whole chain again.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.common.util.NetworkUtil2;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.adapter.ChatInviteAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SelectFriendActivity extends BaseActivity implements View.OnClickListener {
    @BindView(AppRes.IdRes.lv_friends)
    ListView mLvContacts;
    @BindView(AppRes.IdRes.edit_text)
    EditText mEtSearch;
    @BindView(AppRes.IdRes.funcation)
    TextView mTvSure;
    @BindView(AppRes.IdRes.function_left)
    TextView mTvCancel;

    /**
     * Adapter over listItems itself, so refreshList changes that list in place and then notifies
     * it.
     */
    private ChatInviteAdapter adapter;
    private List<AppContact> appFriends = new ArrayList<>();
    private List<Contact> gameFriends = new ArrayList<>();
    private List<Contact> groupContacts = new ArrayList<>();
    /**
     * Members per group id for the current load; cleared at the start of each load.
     */
    private Map<Long, List<Contact>> roleGroupMembers = new LinkedHashMap<>();
    /**
     * Maps each section title to its entries. Insertion order sets the display order: app friends,
     * game friends, then groups in the order they were fetched.
     */
    private LinkedHashMap<String, List> sectionMap = new LinkedHashMap<>();
    /**
     * Flat adapter data: each section title string followed by its entries.
     */
    private List<Object> listItems = new ArrayList<>();
    private List<Object> selectedItems = new ArrayList<>();
    /**
     * Type codes parsed from the intent; each code enables one source in loadContacts.
     */
    private List<Integer> contactTypes = new ArrayList<>();
    private long currentUserId;
    private Role currentRole;
    private boolean onlineOnly;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppRes.LayoutRes.activity_select_friend);
        initViews();
        loadContacts();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The left header button closes the screen; the right one shows a hint when nothing is
        // selected or the network is down.
        if (id == AppRes.IdRes.function_left) {
            finish();
        } else if (id == AppRes.IdRes.funcation) {
            if (selectedItems.size() == 0) {
                showToast(getString(AppRes.StringRes.select_contact_tips));
            }
            else if (!NetworkUtil2.isNetworkAvailable(getApplicationContext()))
            {
                showToast("网络不可用，请检查网络");
            }
        }
    }

    private void initViews() {

        ButterKnife.bind(this);
        // The dimension is read in pixels and applied with COMPLEX_UNIT_PX, so it is not scaled a
        // second time.
        final int textSize = (int) getResources().getDimension(AppRes.DimenRes.textsize_22px);
        findViewById(AppRes.IdRes.back).setVisibility(View.GONE);
        mTvSure.setVisibility(View.VISIBLE);
        mTvSure.setBackgroundColor(Color.TRANSPARENT);
        mTvSure.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mTvSure.setOnClickListener(this);
        mTvSure.setText(getString(AppRes.StringRes.confirm));
        mTvSure.setEnabled(false);

        mTvCancel.setVisibility(View.VISIBLE);
        mTvCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mTvCancel.setText(getString(AppRes.StringRes.cancel));
        mTvCancel.setOnClickListener(this);

        mEtSearch.addTextChangedListener(searchWatcher);

        adapter = new ChatInviteAdapter(this, listItems);
        mLvContacts.setAdapter(adapter);
        View emptyView = getLayoutInflater().inflate(AppRes.LayoutRes.layout_search_member_empty, null);
        // An empty view is only drawn when it is in the layout, so it is also added to the list's
        // parent.
        mLvContacts.setEmptyView(emptyView);
        ((ViewGroup)mLvContacts.getParent()).addView(emptyView);
        Intent intent = getIntent();
        // Comma-separated codes such as "-1,0,abc" become [-1, 0]; blank parts are skipped and
        // unparsable ones are dropped by the catch.
        String typestrs = intent.getStringExtra("KEY_SELECT_CONTACT_TYPE");
        if (!TextUtils.isEmpty(typestrs)) {
            String[] items = typestrs.split(",");
            for (String str : items) {
                if (!TextUtils.isEmpty(str)) {
                    try {
                        contactTypes.add(Integer.valueOf(str));
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        // When true, only contacts whose online status passes the per-source checks below are
        // listed.
        onlineOnly = intent.getBooleanExtra("KEY_SELECT_CONTACT_APP_ONLINE", false);
    }

    /**
     * Rebuilds everything from scratch, so sections never pile up across searches; selectedItems
     * is not touched.
     */
    private void loadContacts() {
        appFriends.clear();
        gameFriends.clear();
        groupContacts.clear();
        roleGroupMembers.clear();
        listItems.clear();
        sectionMap.clear();

        currentRole = AccountMgr.getInstance().getCurrentRole();
        // Prefixing with "" turns a null result into "null", which fails the digit check and gives
        // id 0.
        String userIdStr = "" + PrefsHelper.getDefault().getString3("user_id");
        if (!TextUtils.isEmpty(userIdStr) && TextUtils.isDigitsOnly(userIdStr)) {
            currentUserId = Long.valueOf(userIdStr);
        } else {
            currentUserId = 0;
        }

        String filterKeyword = getSearchKeyword();

        // App friends count only status 1 as online, while game friends and group members below
        // also accept status 2; a source left with no entries adds no section.
        if (contactTypes.contains(-1)) {
            // app好友
            List<AppContact> fetchFriends = AppContactManager.getInstance().getAppFriendsWithMainRoleByUserId(currentUserId, filterKeyword);
            if (onlineOnly) {
                for (AppContact appContact : fetchFriends) {
                    if (appContact.f_onlineStatus == 1) {
                        appFriends.add(appContact);
                    }
                }
            } else {
                appFriends.addAll(fetchFriends);
            }
            if (appFriends.size() > 0) {
                sectionMap.put(getString(AppRes.StringRes.app_follow_friends), appFriends);
            }
        }
        if (contactTypes.contains(0)) {
            // 游戏好友
            List<Contact> fetchFriends = ContactManager.getInstance().getFriendsWithPlatformAccountByRole(currentRole, filterKeyword);
            if (onlineOnly) {
                for (Contact contact : fetchFriends) {
                    if (contact.f_onlineStatus == 1 || contact.f_onlineStatus == 2) {
                        gameFriends.add(contact);
                    }
                }
            } else {
                gameFriends.addAll(fetchFriends);
            }
            if (gameFriends.size() > 0) {
                sectionMap.put(getString(AppRes.StringRes.game_friends), gameFriends);
            }
        }
        if (contactTypes.contains(1)) {
            // Code 1 loads groups of type 1, and code 7 loads types 7 and 8; the groups are not
            // listed themselves but feed loadGroupMembers.
            List<Contact> group = ContactManager.getInstance().getGroupByRoleAndType(currentRole, 1);
            groupContacts.addAll(group);
        }
        if (contactTypes.contains(7)) {
            List<Contact> clanGroup = ContactManager.getInstance().getGroupByRoleAndType(currentRole, 7);
            groupContacts.addAll(clanGroup);
            List<Contact> clanGroup2 = ContactManager.getInstance().getGroupByRoleAndType(currentRole, 8);
            groupContacts.addAll(clanGroup2);
        }
        loadGroupMembers();
    }

    /**
     * For each group, fetches the members that match the keyword, excluding the current role, and
     * applies the online filter. If any remain, it adds a section titled with the group's
     * f_roleName.
     */
    private void loadGroupMembers() {
        String filterKeyword = getSearchKeyword();

        for (Contact contact : groupContacts) {
            long groupId = contact.f_roleId;
            // roleGroupMembers was just cleared, so an existing list is found only when the same
            // group id appears twice in groupContacts; its members are then appended to that list.
            List<Contact> fetchMembers = roleGroupMembers.get(groupId);
            if (fetchMembers == null) {
                fetchMembers = new ArrayList<>();
            }
            List<Contact> members = ContactManager.getInstance().getGroupMembersWithAppAccountByIdExceptRoleId(groupId,
                    currentRole.f_roleId, filterKeyword);
            if (members == null || members.size() <= 0) {
                continue;
            }
            if (onlineOnly) {
                for (Contact member : members) {
                    if (member.f_onlineStatus == 1 || member.f_onlineStatus == 2) {
                        fetchMembers.add(member);
                    }
                }
            } else {
                fetchMembers.addAll(members);
            }
            if (fetchMembers.size() > 0) {
                roleGroupMembers.put(groupId, fetchMembers);
                // A group name equal to an earlier title replaces that section's list but keeps
                // its original position in the map.
                sectionMap.put(contact.f_roleName, fetchMembers);
            }
        }
        refreshList();
    }

    private String getSearchKeyword() {
        String keyword = mEtSearch.getText().toString();
        return keyword;
    }

    /**
     * Walks the keys and values of the same map in step. For example, {"Game":[a, b], "Clan":[c]}
     * becomes ["Game", a, b, "Clan", c]. A title is added only before a first entry, so an empty
     * list would get none. listItems must already be cleared, which loadContacts does.
     */
    private void refreshList() {

        Object[] keys = sectionMap.keySet().toArray();
        int index = 0;
        for (List group : sectionMap.values()) {
            for (int i = 0; i < group.size(); i++) {
                if (i == 0) {
                    listItems.add(keys[index]);
                }
                listItems.add(group.get(i));
            }
            index++;
        }
        adapter.notifyDataSetChanged();
    }

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each edit reruns every query with the new text from mEtSearch rather than filtering
            // the current list.
            loadContacts();
        }
    };
}
