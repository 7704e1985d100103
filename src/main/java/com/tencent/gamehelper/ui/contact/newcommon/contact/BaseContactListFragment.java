/*
 * Abstract fragment that inflates the contact list screen: an expandable list with pinned group
 * headers, a role header with a switch button, and a pull-to-refresh container. Subclasses supply
 * the data through empty hook methods (restoreState, loadData, onRefresh, onRoleSwitch,
 * getCurrentRole), which onViewCreated wires to the refresh gesture and the role-switch click. The
 * game item must be set before the view is created, because onViewCreated hands it to the new
 * adapter. After filling the adapter and adding any list headers, a subclass calls bindAdapter,
 * and it calls expandNonEmptyGroups once categories are in the adapter.
 */
package com.tencent.gamehelper.ui.contact.newcommon.contact;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.ui.contact.GameRoleSelector;
import com.tencent.gamehelper.ui.contact.newcommon.service.ContactCategory;
import com.tencent.gamehelper.view.PinnedHeaderExpandableListView;

import java.util.List;

public abstract class BaseContactListFragment extends BaseFragment {
    protected PinnedHeaderExpandableListView listView;
    /**
     * Created in onViewCreated, so it is null until the view exists; bindAdapter and
     * expandNonEmptyGroups check for that.
     */
    protected FriendAdapter adapter;
    protected GameItem gameItem;
    protected ContactListMenu contactListMenu;

    protected GameRoleSelector roleSelector;
    protected ViewGroup roleInfoLayout;
    protected TextView roleNameView;
    protected View roleSwitchView;

    /**
     * Categories last shown; subclasses assign this whenever they push a new list into the
     * adapter.
     */
    protected List<ContactCategory> categories;
    protected SwipeRefreshLayout swipeRefreshLayout;

    protected PopupWindow popupWindow;

    /**
     * Only stores the field; the adapter copies gameItem once in onViewCreated, so calling this
     * after the view is created does not reach the adapter.
     */
    public void setGameItem(GameItem gameItem) {
        this.gameItem = gameItem;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(AppRes.LayoutRes.newcommon_contact_friend_list_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (PinnedHeaderExpandableListView) view.findViewById(AppRes.IdRes.contact_expandable_list_view);
        // Passing null removes the default expand/collapse arrow from group rows.
        listView.setGroupIndicator(null);
        adapter = new FriendAdapter(getContext(), this);
        adapter.setGameItem(gameItem);

        // View.setNestedScrollingEnabled exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 21) {
            listView.setNestedScrollingEnabled(true);
        }

        contactListMenu = new ContactListMenu(this);

        roleInfoLayout = (ViewGroup) view.findViewById(AppRes.IdRes.role_info_layout);
        roleNameView = (TextView) view.findViewById(AppRes.IdRes.role_name);
        roleSwitchView = view.findViewById(AppRes.IdRes.role_switch);
        roleSwitchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRoleSwitch();
                // The subclass hook runs first, then the click is reported to StatReporter.
                StatReporter.reportEvent("501", "23207");
            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(AppRes.IdRes.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The qualified call is needed because the anonymous listener's own onRefresh has
                // the same name; an unqualified call would call itself forever.
                BaseContactListFragment.this.onRefresh();
            }
        });
        listView.attachSwipeRefreshLayout(swipeRefreshLayout);
    }

    /**
     * Does nothing if called before onViewCreated, since both the list and the adapter are created
     * there.
     */
    protected void bindAdapter() {
        if (listView != null && adapter != null)
            listView.setAdapter(adapter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    protected void restoreState(@Nullable Bundle savedInstanceState) {

    }

    protected void loadData(boolean autoRefresh) {

    }

    protected void onRefresh() {

    }

    protected void onRoleSwitch() {

    }

    /**
     * Default has no role; subclasses that track a role override it.
     */
    protected Role getCurrentRole() {
        return null;
    }

    /**
     * Expands each group whose ContactCategory has at least one item and collapses none, so groups
     * already open stay open. Example: groups A (3 items), B (0 items), C (null items) expand only
     * index 0.
     */
    protected void expandNonEmptyGroups() {
        if (adapter == null || listView == null)
            return;
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            ContactCategory category = null;
            // Groups that are not ContactCategory instances are left alone.
            if (adapter.getGroup(i) instanceof ContactCategory) {
                category = (ContactCategory) adapter.getGroup(i);
            }
            if (category != null && category.getContactItems() != null && category.getContactItems().size() > 0) {
                listView.expandGroup(i);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
