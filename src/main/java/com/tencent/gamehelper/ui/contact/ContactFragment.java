/*
 * Shows the current role's contacts in two lists: categories on the left and the members of the
 * selected category on the right, with a search box that filters by role name. loadContacts
 * fetches the role's contacts from ContactManager. When there are any, buildCategories splits them
 * into a friends category at index 0 plus one category per room contact. refreshCategoryList then
 * refills the shared displayItems list for the selected category and the current search text.
 * Contact storage events and account switches from an EventCenter are handled by posting tasks to
 * a main-thread Handler, and becoming visible re-posts refreshTask.
 */
package com.tencent.gamehelper.ui.contact;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.tencent.gamehelper.report.ReportManager;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener;
import com.tencent.gamehelper.util.ActivityHelper;
import com.tencent.gamehelper.util.LogUtil;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.account.RoleManageActivity;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.view.ContactSwipeRefreshLayout;
import com.tencent.gamehelper.wuxia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactFragment extends Fragment implements View.OnClickListener, EventListener
{
    /**
     * Bound to the main looper, so every task posted from eventProc and setUserVisibleHint runs on
     * the UI thread.
     */
    Handler handler;
    private ListView categoryList;
    ListView contactList;
    EditText searchInput;
    /**
     * Position in categories of the chosen category; every read assumes it lies inside categories,
     * and buildCategories pulls it back to 0 when it does not.
     */
    int selectedCategoryIndex;
    List categories;
    /**
     * Rows shown for the selected category: Contact objects for the friends category and
     * Contact.RoomItemInfo objects for a room category, so the element type depends on which
     * category is selected.
     */
    List displayItems;
    List filteredContacts;
    /**
     * Contacts with relation type 1 and contact type 0, collected by buildCategories; the
     * unfiltered source for the friends category.
     */
    List friendContacts;
    private View contentView;
    private View emptyView;
    private View groupHeader;
    BaseAdapter categoryAdapter;
    BaseAdapter contactAdapter;
    Runnable refreshTask;
    private EventCenter eventCenter;
    ContactSwipeRefreshLayout refreshLayout;
    /**
     * Set to true only while a type 1 category is selected in refreshCategoryList.
     */
    boolean isRoomMode;
    /**
     * True while the search box has text; each change is passed on to refreshLayout through
     * setSearchMode.
     */
    boolean isSearching;
    private ArrayList filteredRoomItems;
    List unusedList;
    HashMap unusedMap;
    int unusedCounter;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    /**
     * Creates the lists and helper objects before any view exists; the adapters, refresh task and
     * listeners receive this fragment and are attached to views later in onCreateView.
     */
    public ContactFragment() {
        handler = new Handler(Looper.getMainLooper());
        selectedCategoryIndex = 0;
        categories = new ArrayList();
        friendContacts = new ArrayList();
        displayItems = new ArrayList();
        filteredContacts = new ArrayList();
        filteredRoomItems = new ArrayList();
        unusedList = new ArrayList();
        unusedMap = new HashMap();
        refreshTask = new RefreshTask(this);
        categoryAdapter = new CategoryAdapter(this);
        contactAdapter = new ContactAdapter(this);
        refreshListener = new RefreshListener(this);
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup viewGroup, final Bundle bundle) {
        // Inflated without attaching to the container, because the fragment manager attaches the
        // view that onCreateView returns.
        final View inflate = inflater.inflate(R.layout.contact_layout, viewGroup, false);
        searchInput = (EditText) inflate.findViewById(R.id.contact_search_input);
        (this.categoryList = (ListView) inflate.findViewById(R.id.contact_category_list)).setAdapter(this.categoryAdapter);
        this.contactList = (ListView)inflate.findViewById(R.id.contact_target_list);
        (this.groupHeader = inflate.findViewById(R.id.contact_group_header)).findViewById(R.id.contact_target_item_set_join).setOnClickListener(this);
        this.contactList.setAdapter(this.contactAdapter);
        // The contact list switches to contact_empty_view by itself whenever its adapter has no
        // rows.
        this.contactList.setEmptyView(inflate.findViewById(R.id.contact_empty_view));
        this.contentView = inflate.findViewById(R.id.content);
        (this.emptyView = inflate.findViewById(R.id.empty)).findViewById(R.id.tgt_contact_btn_accnount_managment).setOnClickListener(this);
        this.categoryList.setOnItemClickListener(new CategoryClickListener(this));
        this.contactList.setOnItemClickListener(new ContactClickListener(this));
        (this.refreshLayout = (ContactSwipeRefreshLayout)inflate.findViewById(R.id.tgt_contact_refresh_layout)).setScrollTargets(this.categoryList, this.contactList);
        this.refreshLayout.setColorSchemeResources(R.color.red);
        this.refreshLayout.setSearchMode(this.isSearching);
        this.refreshLayout.setOnRefreshListener(this.refreshListener);
        return inflate;
    }

    /**
     * Refills displayItems for the selected category. Type 0 uses friendContacts and type 1 uses
     * the room list of the category's contact. Non-empty search text keeps only entries whose role
     * name contains it, both sides lower-cased, so "ab" matches "XAbY". A category of any other
     * type leaves displayItems empty.
     */
    final void refreshCategoryList() {
        this.displayItems.clear();
        // Needs a non-empty categories list and an index in range; otherwise get throws
        // IndexOutOfBoundsException.
        final ContactCategory catalog = (ContactCategory) this.categories.get(this.selectedCategoryIndex);
        if (catalog.type == 0) {
            this.isRoomMode = false;
            this.groupHeader.setVisibility(View.GONE);
            if ("".equals(this.searchInput.getText().toString())) {
                this.displayItems.addAll(this.friendContacts);
                this.isSearching = false;
                this.refreshLayout.setSearchMode(this.isSearching);
            } else {
                this.isSearching = true;
                this.refreshLayout.setSearchMode(this.isSearching);
                this.filteredContacts.clear();
                this.displayItems.clear();
                if (this.friendContacts != null) {
                    for (int i = 0; i < this.friendContacts.size(); ++i) {
                        // The search text is read and lower-cased again for every contact, so the
                        // match always uses the box's current content.
                        if (((Contact) this.friendContacts.get(i)).f_roleName.toLowerCase().contains(this.searchInput.getText().toString().toLowerCase())) {
                            this.filteredContacts.add(this.friendContacts.get(i));
                        }
                    }
                }
                this.displayItems.addAll(this.filteredContacts);
                this.contactAdapter.notifyDataSetChanged();
            }
        } else if (catalog.type == 1) {
            this.isRoomMode = true;
            this.groupHeader.setVisibility(View.VISIBLE);
            if ("".equals(this.searchInput.getText().toString())) {
                this.isSearching = false;
                this.refreshLayout.setSearchMode(this.isSearching);
                this.displayItems.clear();
                final Contact con = ((ContactCategory) this.categories.get(this.selectedCategoryIndex)).con;
                if (con != null) {
                    // The room list is parsed from f_roomListStr only when it is empty, so a list
                    // parsed by buildCategories is reused; the null check below covers a parse
                    // that yields no list.
                    if (con.mRoomList.size() <= 0) {
                        con.mRoomList = Contact.RoomItemInfo.parseListFromJsonStr(con.f_roomListStr);
                    }
                    if (con.mRoomList != null) {
                        this.displayItems.addAll(con.mRoomList);
                    }
                }

                this.contactAdapter.notifyDataSetChanged();
            } else {
                this.isSearching = true;
                this.refreshLayout.setSearchMode(this.isSearching);
                this.filteredRoomItems.clear();
                this.displayItems.clear();
                final Contact con2 = ((ContactCategory) this.categories.get(this.selectedCategoryIndex)).con;
                if (con2 != null) {

                    if (con2.mRoomList.size() <= 0) {
                        con2.mRoomList = Contact.RoomItemInfo.parseListFromJsonStr(con2.f_roomListStr);
                    }
                    if (con2.mRoomList != null) {
                        for (int j = 0; j < con2.mRoomList.size(); ++j) {
                            // Room members are matched on roleName in the same case-insensitive
                            // way as friends.
                            if (((Contact.RoomItemInfo) con2.mRoomList.get(j)).roleName.toLowerCase().contains(this.searchInput.getText().toString().toLowerCase())) {
                                this.filteredRoomItems.add(con2.mRoomList.get(j));
                            }
                        }
                        this.displayItems.addAll(this.filteredRoomItems);
                        this.contactAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Passing true resets the selection to the first category on the initial load.
        this.loadContacts(true);
        this.searchInput.addTextChangedListener(new SearchTextWatcher(this));
        (this.eventCenter = new EventCenter()).register(EventId.ON_ACCOUNT_SWITCH, this);
        this.eventCenter.register(EventId.ON_STG_CONTACT_ADD, this);
        this.eventCenter.register(EventId.ON_STG_CONTACT_MOD, this);
        this.eventCenter.register(EventId.ON_STG_CONTACT_DEL, this);
    }

    /**
     * Does nothing while search text is present, so an active search keeps its data. With no
     * current role, or role id -1, emptyView replaces the content. When contacts exist, the lists
     * are cleared and rebuilt by buildCategories, and the flag decides whether the selection
     * resets to 0 or keeps its old index. With no contacts, a single empty friends category is
     * shown.
     */
    private void loadContacts(final boolean b) {
        if (this.searchInput.getText().toString().length() == 0) {
            final Role currentRole = AccountMgr.getInstance().getCurrentRole();
            final StringBuilder sb = new StringBuilder("role == null ?");
            final String s = (currentRole == null) ? "true" : "false";
            StringBuilder append = null;
            // The log line records whether a role exists and its id, writing -100 when there is no
            // role.
            if (currentRole == null) {
                append = sb
                        .append(s)
                        .append(" roleid = ")
                        .append(-100L);
            } else {
                append = sb
                        .append(s)
                        .append(" roleid = ")
                        .append(currentRole.f_roleId);

            }
            LogUtil.log(append.toString());
            // A role id of -1 is handled the same as having no role at all.
            if (currentRole == null || currentRole.f_roleId == -1L) {
                this.emptyView.setVisibility(View.VISIBLE);
                this.contentView.setVisibility(View.GONE);
            } else {
                this.emptyView.setVisibility(View.GONE);
                this.contentView.setVisibility(View.VISIBLE);
                final List contactByRole = ContactManager.getInstance().getContactByRole(currentRole);
                if (contactByRole != null && contactByRole.size() > 0) {
                    if (b) {
                        this.selectedCategoryIndex = 0;
                    }
                    this.categories.clear();
                    this.displayItems.clear();
                    this.friendContacts.clear();
                    this.buildCategories();
                } else {
                    this.selectedCategoryIndex = 0;
                    this.categories.clear();
                    this.displayItems.clear();
                    this.friendContacts.clear();
                    // With no contacts the only category has counts 0 and type 0, under the same
                    // title buildCategories gives the friends category.
                    final ContactCategory category = new ContactCategory("\u6e38\u620f\u597d\u53cb", 0, 0, 0);
                    this.categories.add(category);
                    this.categoryAdapter.notifyDataSetChanged();
                    this.contactAdapter.notifyDataSetChanged();
                    this.groupHeader.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Runs only when a current role exists and its ordered contact list is non-empty; otherwise
     * the lists stay as loadContacts cleared them. Each room contact's list is parsed and counted.
     * Example: a room with 5 members, 2 of them online in game or app, gives a category with
     * online count 2 and total 5. Afterwards the friends category is placed first, the selection
     * is checked, displayItems is filled and both adapters are notified.
     */
    private void buildCategories() {
        final Role currentRole = AccountMgr.getInstance().getCurrentRole();
        if(currentRole != null){
            final List contactByRoleByOrder = ContactManager.getInstance().getContactByRoleByOrder(currentRole);
            if (contactByRoleByOrder != null && contactByRoleByOrder.size() > 0) {
                // Room contacts (type 1 or 2) get their own category; plain friends (type 0) are grouped into the first one
                for (final Contact contact : (List<Contact>) contactByRoleByOrder) {
                    // Contacts whose relation type is not 1 are skipped entirely.
                    if (contact.f_relationType != 1) {
                        continue;
                    }
                    if (contact.f_type != 1 && contact.f_type != 2) {
                        // Contact types other than 0, 1 and 2 are dropped.
                        if (contact.f_type != 0) {
                            continue;
                        }
                        this.friendContacts.add(contact);
                    } else {
                        contact.mRoomList = Contact.RoomItemInfo.parseListFromJsonStr(contact.f_roomListStr);
                        final List mRoomList = contact.mRoomList;
                        int n = mRoomList.size();
                        int n2 = 0;
                        for (final Contact.RoomItemInfo roomItemInfo : (List<Contact.RoomItemInfo>) mRoomList) {
                            // A member counts as online when either the in-game or the in-app flag
                            // is 1.
                            if (roomItemInfo.gameOnline != 1 && roomItemInfo.appOnline != 1) {
                                continue;
                            }
                            ++n2;
                        }
                        final ContactCategory category = new ContactCategory(contact.f_roleName, n2, n, 1);
                        category.con = contact;
                        this.categories.add(category);
                    }
                }
                final int size = this.friendContacts.size();
                int n3 = 0;
                for (final Contact contact2 : (List<Contact>) this.friendContacts) {
                    // Friends are counted the same way. Example: 3 friends, one with f_appOnline
                    // 1, give online count 1 of total 3.
                    if (contact2.f_gameOnline != 1 && contact2.f_appOnline != 1) {
                        continue;
                    }
                    ++n3;
                }

                final ContactCategory category2 = new ContactCategory("\u6e38\u620f\u597d\u53cb", n3, size, 0);
                // Keeps the friends category at index 0, replacing a type 0 entry already there
                // instead of adding a second one, so room categories start at index 1.
                if (this.categories.size() > 0 && ((ContactCategory) this.categories.get(0)).type == 0) {
                    this.categories.set(0, category2);
                } else {
                    this.categories.add(0, category2);
                }
                this.displayItems.clear();
                // loadContacts(false) keeps the old index, which may exceed the new number of
                // categories; for example, index 3 with only 2 categories falls back to 0.
                if (this.selectedCategoryIndex < 0 || this.selectedCategoryIndex >= this.categories.size()) {
                    this.selectedCategoryIndex = 0;
                }
                // No search filter is applied here, because loadContacts calls this only when the
                // search text is empty.
                if (this.selectedCategoryIndex == 0) {
                    this.displayItems.addAll(this.friendContacts);
                    this.groupHeader.setVisibility(View.GONE);
                } else {
                    final Contact con = ((ContactCategory) this.categories.get(this.selectedCategoryIndex)).con;
                    if (con != null) {
                        if (con.mRoomList.size() <= 0) {
                            con.mRoomList = Contact.RoomItemInfo.parseListFromJsonStr(con.f_roomListStr);
                        }
                        if (con.mRoomList != null) {
                            this.displayItems.addAll(con.mRoomList);
                        }
                    }
                    this.groupHeader.setVisibility(View.VISIBLE);
                }
                this.categoryAdapter.notifyDataSetChanged();
                this.contactAdapter.notifyDataSetChanged();
                this.groupHeader.invalidate();
                // The search box is shown once categories have been built.
                this.searchInput.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onDestroy() {
        // Unregistering stops eventProc from posting tasks after the fragment is destroyed; the
        // leave report uses the same page code as the enter report.
        this.eventCenter.unregisterAll();
        ReportManager.reportPageLeave(21401);
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(final boolean b) {
        super.setUserVisibleHint(b);
        // On becoming visible, any pending refreshTask is removed before it is posted again, so at
        // most one copy is queued. On hiding, the pending copy is cancelled and the activity state
        // is set to false.
        if (this.getUserVisibleHint()) {
            ReportManager.reportPageEnter(21401, 501);
            if (this.refreshTask != null) {
                this.handler.removeCallbacks(this.refreshTask);
                this.handler.post(this.refreshTask);
            }
        } else {
            if (this.refreshTask != null) {
                this.handler.removeCallbacks(this.refreshTask);
            }
            if (this.getActivity() != null) {
                ActivityHelper.setActivityState(this.getActivity(), false);
            }
        }
    }

    @Override
    public void onPause() {
        // Cancels a queued refresh while paused; the next visible hint posts it again.
        this.handler.removeCallbacks(this.refreshTask);
        super.onPause();
    }

    @Override
    public void eventProc(final EventId eventId, final Object o) {
        // Add, modify and delete events share one task, while an account switch gets its own; both
        // only post work to the main handler rather than running it inline.
        switch (eventId) {
            case ON_STG_CONTACT_ADD:
            case ON_STG_CONTACT_MOD:
            case ON_STG_CONTACT_DEL:
                this.handler.post(new ContactChangeTask(this));
                break;
            case ON_ACCOUNT_SWITCH:
                this.handler.post(new AccountSwitchTask(this));
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            // The role management button lives in emptyView, which is shown when no usable role
            // exists.
            case R.id.tgt_contact_btn_accnount_managment:
                final Intent intent = new Intent(getActivity(), RoleManageActivity.class);
                getActivity().startActivity(intent);
                break;

            case R.id.contact_target_item_set_join:

                // The join button sits in groupHeader, which is shown only while a room category
                // is selected, so category.con is expected to be set here.
                final ContactCategory category = (ContactCategory) categories.get(selectedCategoryIndex);
                final Contact itemInfo = category.con;
                final Intent intent2 = new Intent(getActivity(), ChatActivity.class);
                // Chat type 1 is sent together with the category's online count and the room
                // contact's role id.
                intent2.putExtra("key_chat_type", 1);
                intent2.putExtra("key_chat_online", category.currOnline);
                intent2.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", itemInfo.f_roleId);
                final Role currentRole = AccountMgr.getInstance().getCurrentRole();
                long roleId;
                if (currentRole == null) {
                    // -1 stands for no current role, the same value loadContacts treats as having
                    // no usable role.
                    roleId = -1L;
                } else {
                    roleId = currentRole.f_roleId;
                }
                intent2.putExtra("KEY_CHAT_ROLE_PRIMARY_KEY", roleId);
                startActivity(intent2);
                break;

            default:
                break;
        }
    }

    /**
     * Finds the first room category whose contact has role id n and simulates a click on that row,
     * building a fresh row view through the adapter for the call. Example: categories [friends,
     * room 42, room 77] with n 77 clicks index 2.
     */
    public void selectCategoryByRole(final long n) {
        // Falls back to the first category when no room category matches the role
        int n2 = 0;
        for (int i = 0; i < this.categories.size(); ++i) {
            final ContactCategory contactCategory = (ContactCategory) this.categories.get(i);
            // The type check comes before reading con, because the friends category carries no
            // contact.
            if (contactCategory.type != 0 && n == contactCategory.con.f_roleId) {
                n2 = i;
                break;
            }
        }
        this.categoryList.performItemClick(this.categoryList.getAdapter()
                .getView(n2, null, null), n2, this.categoryList.getAdapter()
                .getItemId(n2));
    }
}
