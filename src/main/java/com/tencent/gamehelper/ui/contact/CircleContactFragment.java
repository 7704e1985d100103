/*
 * Shows the user's circles in one list and the members of the selected circle in a second list,
 * and a tap on a member opens that member's page. The constructor installs a tab builder that
 * merges the circle friendships of types 0 and 1 and reads categories from sections 11 and then
 * 12. loadData rebuilds those sections and categories for the account's user id, and loadContacts
 * then fills the member list. When a circle has no stored members, requestMembers sends one
 * GroupMembersScene for it, and a successful reply runs loadData again on the main thread.
 * requestedCircles stops a circle from being asked for twice unless its request failed.
 */
package com.tencent.gamehelper.ui.contact;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tencent.common.util.thread.MainHandler;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.ContactHeaderBuilder;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.CircleShipManager;
import com.tencent.gamehelper.model.Circle;
import com.tencent.gamehelper.model.CircleShip;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.netscene.GroupMembersScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * The message screen's circle tab: the user's circles on the left, the members of the selected
 * circle's chat group on the right. Members not stored yet are fetched; a tap on one opens his
 * page.
 */
public class CircleContactFragment extends BaseContactFragment {
    /** The circles whose members were asked for. */
    private final Set<Long> requestedCircles = new HashSet<>();

    public static CircleContactFragment newInstance() {
        return new CircleContactFragment();
    }

    public CircleContactFragment() {
        categoryProviders = new ContactTabBuilder() {
            @Override
            public void reloadAll() {
                sections.clear();
                List<CircleShip> ships = new ArrayList<>();
                // Circles belong to the account, so roleId holds the account's user id, which
                // loadData sets before every reload.
                ships.addAll(CircleShipManager.getInstance().getCircleShips(roleId, 0));
                ships.addAll(CircleShipManager.getInstance().getCircleShips(roleId, 1));
                sections.putAll(groupCircleShips(ships));
            }

            @Override
            public List<ContactCategory> getSectionCategories() {
                List<ContactCategory> list = new ArrayList<>();
                // The array fixes the category order: categories of 11 come first, then those of
                // 12. A type that has no section is skipped.
                for (int type : new int[]{11, 12}) {
                    CategoryDelegate section = sections.get(type);
                    if (section != null) {
                        // If put or buildCategories throws, nothing from that section is added,
                        // because addAll runs only after buildCategories returns. The trace is
                        // printed and the other type still shows.
                        try {
                            list.addAll(section.buildCategories(new JSONObject().put("type", type)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return list;
            }
        };
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.contact_layout;
    }

    @Override
    protected void setupLazyView(ViewGroup rootView) {
        super.setupLazyView(rootView);
        ListView categoryList = (ListView) rootView.findViewById(R.id.contact_category_list);
        ListView contactList = (ListView) rootView.findViewById(R.id.contact_target_list);
        categoryList.setAdapter(categoryAdapter);
        contactList.setAdapter(contactListAdapter);
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The index is stored before loadContacts runs so that it reads the tapped
                // category.
                selectedIndex = position;
                categoryAdapter.notifyDataSetChanged();
                loadContacts();
            }
        });
        contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CircleContactFragment.this.onItemClick(contactListAdapter.getItem(position));
            }
        });
        loadData();
    }

    private void loadData() {
        categoryProviders.setRoleId(AccountMgr.getInstance().getMyselfUserId());
        categoryProviders.reloadAll();
        categories = categoryProviders.getSectionCategories();
        // A reload can leave fewer circles. For example, if index 2 is selected and only 2 circles
        // remain, the index goes back to 0 so that loadContacts does not read past the end.
        if (selectedIndex >= categories.size()) {
            selectedIndex = 0;
        }
        categoryAdapter.notifyDataSetChanged();
        loadContacts();
    }

    /** Lists the selected circle's members; with none stored, asks for them once. */
    private void loadContacts() {
        // A new list is built on every call, so an empty category list leaves the member list
        // empty.
        ungroupedItems = new ArrayList<>();
        if (selectedIndex < categories.size()) {
            ContactCategory category = categories.get(selectedIndex);
            // The section is looked up by the category's type. The category came from that same
            // section, so the lookup is expected to find it.
            CategoryDelegate section = categoryProviders.getSections().get(category.type);
            section.setCategory(category);
            ungroupedItems.addAll(categoryProviders.loadSectionItems(section, category, getLowerKeyword()));
            // Set.add returns false once the circle id is already in the set. An empty circle is
            // therefore asked for only on its first empty load, and a reload that is still empty
            // sends nothing.
            if (ungroupedItems.isEmpty() && category.circle != null && requestedCircles.add(category.circle.f_circleId)) {
                requestMembers(category.circle);
            }
        }
        contactListAdapter.notifyDataSetChanged();
    }

    private void requestMembers(final Circle circle) {
        // The scene gets a contact that stands for the circle's chat group, holding only the
        // group's id and type.
        Contact group = new Contact();
        group.f_roleId = circle.f_groupId;
        group.f_groupType = circle.f_groupType;
        GroupMembersScene scene = new GroupMembersScene(AccountMgr.getInstance().getCurrentRole(), group);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int errType, String errMsg, JSONObject json, Object data) {
                if (errCode != 0 || errType != 0) {
                    // The id is removed on the main thread, the same thread where loadContacts
                    // adds it, so a failed circle is asked for again on its next empty load.
                    MainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            requestedCircles.remove(circle.f_circleId);
                        }
                    });
                    return;
                }
                MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // loadData touches views, so it is skipped once the fragment is finishing.
                        // Otherwise the stores are read again after the reply.
                        if (!isDestroyedOrFinishing()) {
                            loadData();
                        }
                    }
                });
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    @Override
    protected void handleItemClick(ContactCategory category, Object object) {
        // Only Contact rows open a page; any other row object does nothing.
        if (object instanceof Contact) {
            ComAvatarViewGroup.jumpByItem(getActivity(), ContactHeaderBuilder.fromContact((Contact) object));
        }
    }
}
