/*
 * Shows a searchable, paged member list for either a chat group (member types 0 and 1) or a circle
 * (types 2 and 3), with the type taken from the CHAT_MEMBER_TYPE extra. onCreate binds the views,
 * then initData reads the extras and calls loadMembers. For circle types it sends a keyword search
 * to the server; for group types it loads members from the local database or the network and then
 * filters them in memory through filterMembers. Network callbacks move their results onto the UI
 * thread, where displayList, the list behind MemberAdapter, is rebuilt or extended and the adapter
 * is notified. Paging is driven by the scroll listener through the shared pageNo, hasMore and
 * loading fields, and the adapter adds long-press removal, invitations and an owner-only admin
 * delete mode.
 */
package com.tencent.gamehelper.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.bible.skin.SkinResources;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.util.ActivityUtil;
import com.tencent.common.util.ThreadUtils;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.entity.ContactHeaderBuilder;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.GroupMemberShipManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.netscene.ActiveMemberListScene;
import com.tencent.gamehelper.netscene.CircleLeaveScene;
import com.tencent.gamehelper.netscene.CircleMemberInviteScene;
import com.tencent.gamehelper.netscene.CircleSetAdminScene;
import com.tencent.gamehelper.netscene.CircleUsersScene;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.GroupMemberListScene;
import com.tencent.gamehelper.netscene.GroupMembersScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.ui.information.InfoPopupWindow;
import com.tencent.gamehelper.utils.ViewUtils;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.LoadingFooterView;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.CommonLeftView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnClickListener for the add-admin and edit buttons, which initData wires only on the
 * admin page and only for the circle owner.
 */
public class ChatMembersActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Has a loading footer added in initViews, so the footer takes the position just past the last
     * member row.
     */
    @BindView(AppRes.IdRes.lv_members)
    ListView mListView;
    /**
     * Shown and clickable only on the owner's admin page, where its text switches between edit and
     * finish along with the adapter's select mode.
     */
    @BindView(AppRes.IdRes.funcation)
    TextView mTvFunction;
    /**
     * Every text change reaches onSearchChanged through textWatcher, so its raw text is the
     * keyword for both server and local search.
     */
    @BindView(AppRes.IdRes.et_search)
    EditText mEditText;

    /**
     * Per the titles set in initData: 0 is group members, 1 is active group members, 2 is circle
     * members and 3 is circle admins; any other value takes the group loading path and sets no
     * title.
     */
    private int memberType;
    private RoleFriendShip friendShip;
    private long circleId;
    private long groupId;
    /**
     * Read from the roleId extra and defaulting to 0; the long-press handlers compare it with each
     * contact's f_roleId to skip actions on that role.
     */
    private long roleId;
    private boolean canLongPress;
    private boolean isOwner;
    /**
     * Gates scroll paging; circle responses set it from the server flag, group responses set it to
     * whether the page was non-empty.
     */
    private boolean hasMore;
    /**
     * Set to true only just before a group network request and cleared in the response callbacks,
     * so the scroll listener does not ask for another page while that request is pending.
     */
    private boolean loading;

    /**
     * Rows the adapter shows: for circle types it is filled directly from each response page, for
     * group types it is a filtered copy of allMembers.
     */
    private List<Contact> displayList = new ArrayList<>();
    /**
     * Filled from the comma-separated adminUins string of the first group page; group rows whose
     * f_uin appears here show the admin tag.
     */
    private List<String> adminUins = new ArrayList<>();

    /**
     * Unfiltered group members, which filterMembers narrows into displayList; circle loads do not
     * touch it.
     */
    private List<Contact> allMembers = new ArrayList<>();
    /**
     * Chosen when a group row is long-pressed and read again in the invite callback to build the
     * success toast.
     */
    private String actionName = null;
    private MemberAdapter adapter;
    private LoadingFooterView footerView;
    /**
     * Page index starting at 1; it is reset to 1 for a new search or after the admin settings
     * screen returns, and page 1 replaces the circle list while later pages append to it.
     */
    private int pageNo;
    private int gameId;
    /**
     * Set only by circle loads, whenever a row's f_userId matches the logged-in user; a later page
     * without that user keeps the earlier value.
     */
    private Contact selfContact; // 登录账号在圈子的成员信息

    /**
     * Opens the screen only for circle types 2 and 3; other types return without starting
     * anything, and the group-related extras that initData reads are not set here.
     */
    public static void start(Context context, long circleId, int memberType, boolean isOwner,
                             int gameId) {
        if (context == null) return;
        if (memberType != 2 && memberType != 3) {
            return;
        }

        Intent intent = new Intent(context, ChatMembersActivity.class);
        intent.putExtra("CHAT_MEMBER_TYPE", memberType);
        intent.putExtra("circleId", circleId);
        intent.putExtra("isOwner", isOwner);
        intent.putExtra("gameId", gameId);
        // startActivity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, because there is
        // no existing task to put the activity into.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppRes.LayoutRes.layout_chat_members);

        // Views and the adapter must exist before initData, because initData calls loadMembers and
        // the response callbacks use footerView, adapter and mEditText.
        initViews();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 9 is the one passed to CircleAdminSettingActivity in onClick; on RESULT_OK
        // the first page is reloaded so the admin list shows the changes.
        if (requestCode == 9 && resultCode == RESULT_OK) {
            pageNo = 1;
            loadMembers();
        }
    }

    private void initViews(){
        ButterKnife.bind(this);
        // textWatcher and scrollListener are field initializers, so they are already assigned at
        // construction even though they are declared further down.
        mEditText.addTextChangedListener(textWatcher);

        // The footer is added before setAdapter because older ListView versions accept footers
        // only before an adapter is set; it starts hidden and becomes visible only while a next
        // page is requested.
        footerView = new LoadingFooterView(getApplicationContext());
        footerView.setVisibility(View.GONE);
        mListView.addFooterView(footerView);
        mListView.setOnScrollListener(scrollListener);

        mListView.requestFocus();
        adapter = new MemberAdapter();
        mListView.setAdapter(adapter);
    }

    private void initData() {
        pageNo = 1;

        Intent intent = getIntent();
        memberType = intent.getIntExtra("CHAT_MEMBER_TYPE", 0);
        isOwner = intent.getBooleanExtra("isOwner", false);
        // Falls back to the account's current game when the caller passed no gameId.
        gameId = intent.getIntExtra("gameId", AccountMgr.getInstance().getCurrentGameId());
        switch (memberType) {
            case 0:
                setTitle(getString(AppRes.StringRes.group_mem));
                break;
            case 1:
                setTitle(getString(AppRes.StringRes.group_active_mem));
                break;
            case 2:
                setTitle(getString(AppRes.StringRes.circle_room_mem));
                break;
            case 3:
                setTitle(getString(AppRes.StringRes.admin));
                // Only the owner gets the add-admin button and the edit toggle, both handled in
                // onClick.
                if (isOwner) {
                    TextView addAdmin = (TextView) findViewById(AppRes.IdRes.function_add_admin);
                    addAdmin.setVisibility(View.VISIBLE);
                    addAdmin.setOnClickListener(this);

                    mTvFunction.setVisibility(View.VISIBLE);
                    mTvFunction.setText(getString(AppRes.StringRes.edit));
                    mTvFunction.setOnClickListener(this);
                }
                break;
            default:
                break;
        }

        // A null friendShip makes loadGroupMembers return at once, so group types show an empty
        // list without it.
        friendShip = (RoleFriendShip) intent.getSerializableExtra("CHAT_ROLE_FRIEND_SHIP");
        canLongPress = intent.getBooleanExtra("CAN_LONG_PRESS", false);
        groupId = intent.getLongExtra("groupId", 0);
        roleId = intent.getLongExtra("roleId", 0);
        // A circleId of 0 makes loadCircleMembers return without sending a request.
        circleId = intent.getLongExtra("circleId", 0);
        loadMembers();
    }

    /**
     * Routes circle types 2 and 3 to the server search and every other type to the group loader.
     */
    private void loadMembers() {
        switch (memberType) {
            case 2: // 粉圈圈子成员
            case 3:  // 圈子管理员
                loadCircleMembers();
                break;
            default:
                loadGroupMembers();
                break;
        }
    }

    /**
     * Sends a CircleUsersScene with the current page, search type, keyword and gameId. The
     * callback parses the page and posts the list update to the UI thread. Page 1 replaces
     * displayList even when it is empty, while a later page appends only if it has rows. For
     * example, an empty page 1 clears the list, but an empty page 3 leaves it as it was.
     */
    private void loadCircleMembers() {
        if (circleId == 0) {
            return;
        }
        // Cleared before the request so that a failed or malformed response ends paging.
        hasMore = false;
        // 管理员页用 2，成员页用 1
        int searchType = memberType == 3 ? 2 : 1;

        CircleUsersScene scene = new CircleUsersScene(circleId, pageNo, searchType, getKeyword(), gameId);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject responseJson, Object extraData) {
                loading = false;
                final List<Contact> members = new ArrayList<>();
                if (errCode == 0 && errSubCode == 0) {
                    if (responseJson != null) {
                        JSONObject data = responseJson.optJSONObject("data");
                        if (data != null) {
                            // Paging continues only when the server sends hasMore equal to 1.
                            hasMore = data.optInt("hasMore") == 1;
                            JSONArray jsonArray = data.optJSONArray("list");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                long curUserId = AccountMgr.getInstance().getMyselfUserId();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Contact c = Contact.parseCircleContact(jsonArray.optJSONObject(i));
                                    members.add(c);

                                    // Remembers the logged-in user's own row, which drives
                                    // long-press permissions and the first-row divider in getView.
                                    if (c.f_userId == curUserId) {
                                        selfContact = c;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // On error members stays empty, so a failed page-1 request still clears the
                    // list in the UI step below.
                    TGTToast.showToast("" + errMsg);
                }
                // Skips the UI update once the activity is destroyed, so the adapter and views are
                // not touched after teardown.
                if (!ActivityUtil.isActivityDestroyed(ChatMembersActivity.this)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            footerView.setVisibility(View.GONE);
                            boolean changed = true;
                            // Example: a keyword search resets pageNo to 1, so its results replace
                            // the old rows; a scroll-triggered page 2 appends its rows after the
                            // page-1 rows.
                            if (pageNo == 1) {
                                displayList.clear();
                            } else {
                                changed = members.size() > 0;
                            }
                            if (changed) {
                                displayList.addAll(members);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                }

            }
        });
        SceneCenter.getInstance().send(scene);
    }

    /**
     * Group members load in one of two ways: self-built and small groups read the local membership
     * table and then refresh it, and other groups are requested page by page.
     */
    private void loadGroupMembers() {
        if (friendShip == null)
            return;

        // These groups never page, because hasMore is cleared before the background load.
        if (RoleFriendShip.isSelfGroup(friendShip.f_type) || RoleFriendShip.isSmallGroup(friendShip.f_type)) {
            // 自建群和小群：先读本地数据库，再请求刷新
            hasMore = false;
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    // Runs on the thread pool so the database read stays off the UI thread; only
                    // the list swap and filterMembers run on the UI thread.
                    final List<Contact> members = GroupMemberShipManager.getInstance().getGroupMemberByGroup(friendShip.f_roleId);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            allMembers.clear();
                            allMembers.addAll(members);
                            filterMembers();
                        }
                    });

                    // After the local data is shown, a GroupMembersScene is sent, and its callback
                    // reads the same local query again and republishes the list whatever errCode
                    // it gets.
                    Role role = AccountMgr.getInstance().getCurrentRole();
                    Contact group = ContactManager.getInstance().getContact(friendShip.f_roleId);
                    if (role != null && group != null) {
                        GroupMembersScene scene = new GroupMembersScene(role, group);
                        scene.setCallback(new NetSceneCallback() {
                            @Override
                            public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject responseJson, Object extraData) {
                                final List<Contact> members = GroupMemberShipManager.getInstance().getGroupMemberByGroup(friendShip.f_roleId);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        allMembers.clear();
                                        allMembers.addAll(members);
                                        filterMembers();
                                    }
                                });
                            }
                        });
                        SceneCenter.getInstance().send(scene);
                    }
                }
            });
            // Returns so that these groups do not also take the paged request path below.
            return;
        }
        loading = true;
        DeprecatedNetScene scene = null;
        // Type 0 requests the discussion group's member list and type 1 the active members; no
        // scene is created for other types.
        if (memberType == 0) {
            scene = new GroupMemberListScene(friendShip, pageNo); // 讨论组成员请求
        } else if (memberType == 1) {
            scene = new ActiveMemberListScene(friendShip, memberType, pageNo); // 活跃成员请求
        }
        if (scene != null) {
            scene.setCallback(new NetSceneCallback() {
                @Override
                public void onNetEnd(final int errCode, final int errSubCode, final String errMsg, final JSONObject responseJson, Object extraData) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loading = false;
                            footerView.setVisibility(View.GONE);
                            if (errCode == 0 && errSubCode == 0) {
                                JSONObject data = responseJson.optJSONObject("data");
                                if (data != null) {
                                    // Admin uins are read only with the first page, and they are
                                    // added to adminUins without clearing it first.
                                    if (pageNo == 1) {
                                        String adminStr = data.optString("adminUins");
                                        if (!TextUtils.isEmpty(adminStr)) {
                                            adminUins.addAll(Arrays.asList(adminStr.split(",")));
                                        }
                                    }
                                    JSONArray jsonArray = data.optJSONArray("list");
                                    // Any non-empty page sets hasMore, so paging stops only when
                                    // an empty page arrives. For example, page 2 with 20 rows
                                    // allows page 3, and an empty page 3 stops further requests.
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            Contact c = Contact.parseContact(jsonArray.optJSONObject(i));
                                            allMembers.add(c);
                                        }
                                        filterMembers();
                                        hasMore = true;
                                    } else {
                                        hasMore = false;
                                    }
                                } else {
                                    hasMore = false;
                                }
                            } else {
                                hasMore = false;
                                showToast("" + errMsg);
                            }
                        }
                    });
                }
            });
            SceneCenter.getInstance().send(scene);
        }
    }

    /**
     * Rebuilds displayList from allMembers and notifies the adapter. An empty keyword shows every
     * member; otherwise a member is kept when f_userName or f_roleName contains the keyword as a
     * case-sensitive substring, so the keyword "ab" matches "xabc" but not "AB".
     */
    private void filterMembers() {
        displayList.clear();
        String keyword = getKeyword();
        if (TextUtils.isEmpty(keyword)) {
            displayList.addAll(allMembers);
        } else {
            for (Contact c : allMembers) {
                String roleName = c.f_userName;
                String groupName = c.f_roleName;
                // Because && binds tighter than ||, a row matches when either name is non-empty
                // and contains the keyword.
                if ((!TextUtils.isEmpty(roleName) && roleName.contains(keyword)) ||
                        !TextUtils.isEmpty(groupName) && groupName.contains(keyword)) {
                    displayList.add(c);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the text untrimmed, so a keyword made only of spaces is not treated as empty.
     */
    private String getKeyword() {
        return mEditText.getText().toString();
    }

    /**
     * Circle types wait briefly and then search on the server; group types filter the loaded
     * members immediately.
     */
    private void onSearchChanged() {
        switch (memberType) {
            case 2:
            case 3:
                scheduleSearch();
                break;
            default:
                filterMembers();
                break;
        }
    }


    /**
     * Restarts the circle list from page 1 with the current keyword, so its results replace the
     * rows on screen.
     */
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            pageNo = 1;
            loadCircleMembers();
        }
    };

    /**
     * Removing the pending runnable before posting it again debounces typing: entering "abc"
     * quickly sends one request, 500 ms after the last key.
     */
    private void scheduleSearch() {
        Handler handler = GameEnv.getInstance().getHandler();
        handler.removeCallbacks(searchRunnable);
        handler.postDelayed(searchRunnable, 500);
    }

    /**
     * The footer takes the position just past the member rows, so an idle list whose last visible
     * position equals the adapter count has its footer on screen. With 20 rows at positions 0 to
     * 19, the footer is at 20, which equals the count of 20.
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            int count = adapter.getCount();
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                    view.getLastVisiblePosition() == count) {
                // Requests the next page only when the server reported more data and no group
                // request is pending; pageNo is incremented before loadMembers reads it.
                if (hasMore && !loading) {
                    footerView.setVisibility(View.VISIBLE);
                    pageNo++;
                    loadMembers();
                }
            }
        }
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after each edit, so every keystroke refilters the group list or restarts the
            // debounce timer.
            onSearchChanged();
        }
    };

    // ==========================  ListAdapter ==================================

    public class MemberAdapter extends BaseAdapter {

        /**
         * When true on the owner's admin page, each row shows a delete icon that opens
         * deleteAdmin.
         */
        private boolean selectMode = false;

        @Override
        public int getCount() {
            return displayList.size();
        }

        @Override
        public Object getItem(int i) {
            return displayList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Positions serve as ids, so an id changes when rows are removed or the list is
            // refiltered.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // Rows are recycled, so each optional widget below has its visibility and listener set
            // in every branch rather than only when shown.
            if (view == null) {
                view = LayoutInflater.from(getApplicationContext()).inflate(
                        AppRes.LayoutRes.item_chat_member, null);
            }
            CommonLeftView headerView = (CommonLeftView) ViewUtils.findViewCached(view,
                    AppRes.IdRes.common_header_view);
            TextView tvAdmin = (TextView) ViewUtils.findViewCached(view, AppRes.IdRes.tv_admin);
            final Contact c = (Contact) getItem(i);
            CommonHeaderItem commonHeaderItem = ContactHeaderBuilder.fromContact(c);
            headerView.bindItem(ChatMembersActivity.this, commonHeaderItem);
            // The contact is stored on the row and the row's id is replaced, so the shared
            // itemClickListener can tell row clicks apart from delete-icon clicks and find the
            // contact.
            view.setTag(AppRes.IdRes.role_id, c);
            view.setId(AppRes.IdRes.convert_view);
            view.setOnClickListener(itemClickListener);

            if (memberType == 2
                    || memberType == 3) {
                if (memberType == 2) {
                    TextView tvIdentify = (TextView) ViewUtils.findViewCached(view, AppRes.IdRes.tv_identify);
                    // f_belongToAdmin 1 shows the admin label, 2 shows the circle-owner label in
                    // the skin text color, and any other value hides the label.
                    switch (c.f_belongToAdmin) {
                        case 1:
                            tvIdentify.setVisibility(View.VISIBLE);
                            tvIdentify.setText(getString(AppRes.StringRes.admin));
                            tvIdentify.setTextColor(getResources().getColor(AppRes.ColorRes.c3));
                            break;
                        case 2:
                            tvIdentify.setVisibility(View.VISIBLE);
                            tvIdentify.setText(getString(AppRes.StringRes.circle_owner));
                            tvIdentify.setTextColor(SkinResources.getColor(ChatMembersActivity.this,
                                    AppRes.ColorRes.skin_comm_text_color));
                            break;
                        default:
                            tvIdentify.setVisibility(View.GONE);
                            break;
                    }
                }
                commonHeaderItem.toTab = "moment";
                if (selfContact != null) {
                    // Example: a logged-in admin (value 1) long-pressing a plain member (value 0)
                    // gets the delete popup, while long-pressing another admin (value 1) clears
                    // the listener.
                    boolean longClicked = selfContact.f_belongToAdmin > 0 &&  // 管理员 (普通用户没有长按功能)
                                            c.f_userId != selfContact.f_userId &&   // 不是登录用户
                                            c.f_belongToAdmin == 0;     // 不能删除其它管理员
                    if (longClicked) {
                        setupDeleteLongClick(view, c);
                    } else {
                        view.setOnLongClickListener(null);
                    }
                }
                // 删除管理员时，添加删除按钮
                if (memberType == 3 && isOwner) {
                    ImageView functionDel = (ImageView) ViewUtils.findViewCached(view, AppRes.IdRes.function_del);
                    // The position tag lets deleteAdmin find the row in displayList when the icon
                    // is clicked.
                    functionDel.setTag(AppRes.IdRes.position, i);
                    if (selectMode) {
                        functionDel.setVisibility(View.VISIBLE);
                        functionDel.setOnClickListener(itemClickListener);
                    } else {
                        functionDel.setVisibility(View.GONE);
                        functionDel.setOnClickListener(null);
                    }
                }
                View categoryDivider = ViewUtils.findViewCached(view, AppRes.IdRes.category_divider);
                // The divider appears only when the first row is the logged-in user's own entry.
                if (i == 0 && selfContact != null && selfContact.f_userId == c.f_userId) {
                    categoryDivider.setVisibility(View.VISIBLE);
                } else {
                    categoryDivider.setVisibility(View.GONE);
                }

            } else {
                // Group rows show the admin tag when their uin was listed in the first page's
                // adminUins.
                if (adminUins.contains(c.f_uin)) {
                    tvAdmin.setVisibility(View.VISIBLE);
                } else {
                    tvAdmin.setVisibility(View.GONE);
                }
                setupLongClick(view, c);
            }
            return view;
        }

        /**
         * 粉圈长按删除群成员
         */
        private void setupDeleteLongClick(final View view, final Contact contact) {
            if (view == null || contact == null)
                return;
            
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Consumes the long press with no popup for the contact whose role equals
                    // roleId, unless GameManager reports isCFTypeGatherGame.
                    if (!GameManager.getInstance().isCFTypeGatherGame() &&
                            roleId == contact.f_roleId) {
                        return true;
                    }
                    final InfoPopupWindow win = new InfoPopupWindow(getApplicationContext(),
                            AppRes.LayoutRes.pop_single_function_layout);
                    win.setText2(AppRes.IdRes.funtion1, getString(AppRes.StringRes.chat_delete));
                    win.setOnClickListener(AppRes.IdRes.funtion1, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            win.dismiss();
                            final CustomDialogFragment dialog = new CustomDialogFragment();
                            String tips = getString(AppRes.StringRes.del_circle_member_confirm, contact.f_userName);
                            dialog.setMessage(tips);
                            dialog.setRightText(getString(AppRes.StringRes.confirm));
                            dialog.setRightTextColor(AppRes.ColorRes.skin_comm_text_color);
                            dialog.setRightClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    CircleLeaveScene scene = new CircleLeaveScene(circleId, contact.f_userId, false);
                                    scene.setCallback(new NetSceneCallback() {
                                        @Override
                                        public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject responseJson, Object extraData) {
                                            boolean success = false;
                                            if (errCode == 0 && errSubCode == 0 && responseJson != null) {
                                                boolean ret = responseJson.optBoolean("data");
                                                if (ret) {
                                                    success = true;
                                                    if (!ActivityUtil.isActivityDestroyed(ChatMembersActivity.this)) {
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // Only displayList is changed, so the removed member
                                                                // comes back if the list is loaded from the server
                                                                // again.
                                                                displayList.remove(contact);
                                                                adapter.notifyDataSetChanged();
                                                                TGTToast.showToast(getString(AppRes.StringRes.del_success));
                                                            }
                                                        });
                                                    }
                                                }
                                            }
                                            if (!success) {
                                                TGTToast.showToast("" + errMsg);
                                            }
                                        }
                                    });
                                    SceneCenter.getInstance().send(scene);
                                }
                            });
                            dialog.show(getSupportFragmentManager(), "circle_del");
                        }
                    });
                    win.showAboveCentered(view);
                    return true;
                }
            });
        }

        /**
         * Installs an invite long-press only when the CAN_LONG_PRESS extra was set and the contact
         * for groupId exists with host type 2 and group type 21000 or 30002; in every other case
         * it returns without touching the view's listener.
         */
        private void setupLongClick(View view, final Contact contact) {
            if (view == null || contact == null)
                return;

            if (!canLongPress)
                return;

            final Contact group = ContactManager.getInstance().getContact(groupId);
            if (group == null) {
                return;
            }
            if (group.f_hostType != 2) {
                return;
            }

            if (group.f_groupType != 21000 && group.f_groupType != 30002) {
                return;
            }

            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The contact whose role equals roleId gets no popup, but the press is still
                    // consumed.
                    if (roleId != contact.f_roleId) {
                        if (group.f_groupType == 21000) {
                            // The popup label depends on the group type, and actionName is stored
                            // in a field so the response callback can reuse it in the success
                            // toast.
                            actionName = "邀请上屏";
                        } else if (group.f_groupType == 30002) {
                            actionName = "添加至贵宾席";
                        }
                        final InfoPopupWindow win = new InfoPopupWindow(getApplicationContext(), AppRes.LayoutRes.pop_single_function_layout);
                        win.setText2(AppRes.IdRes.funtion1, actionName);
                        win.setOnClickListener(AppRes.IdRes.funtion1, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                win.dismiss();
                                // Invites the pressed contact's role into groupId on behalf of
                                // roleId, and the result is reported only by a toast.
                                CircleMemberInviteScene scene = new CircleMemberInviteScene(roleId, groupId, contact.f_roleId, 1);
                                scene.setCallback(new NetSceneCallback() {
                                    @Override
                                    public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject responseJson, Object extraData) {
                                        if (errCode == 0 && errSubCode == 0) {
                                            TGTToast.showToast(actionName + "成功");
                                        } else {
                                            TGTToast.showToast("" + errMsg);
                                        }
                                    }
                                });
                                SceneCenter.getInstance().send(scene);
                            }
                        });
                        win.showAboveCentered(v);
                    }
                    return true;
                }
            });
        }

        /**
         * A single listener is shared by every row and delete icon, and it dispatches on the view
         * id set in getView.
         */
        private View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == AppRes.IdRes.convert_view) {
                   Contact contact = (Contact) v.getTag(AppRes.IdRes.role_id);
                   CommonHeaderItem headerItem = ContactHeaderBuilder.fromContact(contact);
                   ComAvatarViewGroup.jumpByItem(ChatMembersActivity.this, headerItem);

                } else if (id == AppRes.IdRes.function_del) {
                    // The tag is checked with instanceof, so a view with no position tag is
                    // ignored.
                    Object o = v.getTag(AppRes.IdRes.position);
                    if (o instanceof Integer) {
                        deleteAdmin((Integer) o);
                    }
                }
            }
        };

        /**
         * Notifying the adapter rebinds every visible row, so the delete icons appear or hide at
         * once.
         */
        public void setSelectMode(boolean selectMode) {
            this.selectMode = selectMode;
            notifyDataSetChanged();
        }

        public boolean isSelectMode() {
            return selectMode;
        }

        /**
         * The bounds check guards against a stale position when the list shrank after the row was
         * bound. After confirmation a CircleSetAdminScene sends the admin's user id with 0, and on
         * a true data field the row is removed from displayList on the main handler.
         */
        private void deleteAdmin(int position) {
            if (displayList.size() <= position)
                return;

            final Contact admin = displayList.get(position);
            final CustomDialogFragment dialog = new CustomDialogFragment();
            dialog.setMessage(getString(AppRes.StringRes.circle_del_admin_confirm, admin.f_userName));
            dialog.setRightTextColor(AppRes.ColorRes.skin_comm_text_color);
            dialog.setRightText(getString(AppRes.StringRes.sure));
            dialog.setTitle(getString(AppRes.StringRes.tips));
            dialog.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    CircleSetAdminScene setAdminScene = new CircleSetAdminScene(circleId, "" + admin.f_userId
                            , 0, gameId);
                    setAdminScene.setCallback(new NetSceneCallback() {
                        @Override
                        public void onNetEnd(int errCode, int errCode2, String errMsg, JSONObject responseJson, Object extraData) {
                            if (errCode == 0 && errCode2 == 0 && responseJson != null
                                    && responseJson.optBoolean("data")) {
                                ThreadUtils.MainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        displayList.remove(admin);
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                                TGTToast.showToast(getString(AppRes.StringRes.operate_success));
                            } else {
                                TGTToast.showToast("" + errMsg);
                            }
                        }
                    });
                    SceneCenter.getInstance().send(setAdminScene);
                }
            });
            dialog.show(getSupportFragmentManager(), "circle_del_admin");
        }
    }

    /**
     * 添加管理员、切换编辑模式
     */
    @Override
    public void onClick(View v) {
        // Request code 9 ties this launch to the reload in onActivityResult.
        if (v.getId() == AppRes.IdRes.function_add_admin) {
            CircleAdminSettingActivity.startForResult(this, circleId, 9, gameId);
        } else if (v.getId() == AppRes.IdRes.funcation) {
            // 切换删除模式
            boolean select = !adapter.isSelectMode();
            // Switching the mode also switches the button text between finish and edit, so the
            // button always names the next action.
            adapter.setSelectMode(select);
            mTvFunction.setText(getString(select ? AppRes.StringRes.finish : AppRes.StringRes.edit));
            // 删除模式下添加管理员按钮不可用
            TextView addAdmin = (TextView) findViewById(AppRes.IdRes.function_add_admin);
            addAdmin.setEnabled(!select);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves delete mode, restoring the edit text and re-enabling add-admin; only a
        // second press closes the screen.
        if (adapter.isSelectMode()) {
            adapter.setSelectMode(false);
            mTvFunction.setText(getString(AppRes.StringRes.edit));
            findViewById(AppRes.IdRes.function_add_admin).setEnabled(true);
        } else {
            super.onBackPressed();
        }
    }
}
