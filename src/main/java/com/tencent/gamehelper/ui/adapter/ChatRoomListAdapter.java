/*
 * Pages a group's chat rooms into a two-column list and opens a chat when a room is tapped. The
 * paging base class drives the flow: createRequest builds the request for the current page, then
 * isLastPage and parseContactRows read the JSON reply. showLoadingFooter and hideLoadingFooter add
 * or drop a footer row at the end of the shared dataList. getView inflates one of two layouts by
 * row type and binds each side through bindCategory, which makes the adapter the click listener
 * and stores the room's Contact as a view tag. onClick reads that tag back, makes sure a
 * friendship record exists, saves the contact, starts the chat and reports the click.
 */
package com.tencent.gamehelper.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.entity.ChatRoomRow;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppModule;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.analytics.GameEventReporter;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.NextGradeGroupsRequest;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.storage.ContactStorage;
import com.tencent.gamehelper.storage.RoleFriendShipStorage;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.utils.DefaultImageOptions;
import com.tencent.gamehelper.utils.ViewUtils;
import com.tencent.gamehelper.view.pagerlistview.PagerListAdapter;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatRoomListAdapter extends PagerListAdapter<ChatRoomRow> implements View.OnClickListener {

    /**
     * Used both to inflate row layouts and to start the chat screen.
     */
    private Activity activity;
    /**
     * Parent group whose child rooms are requested on every page.
     */
    private long groupId;

    public ChatRoomListAdapter(Activity ref, long groupId) {
        super(ref);
        this.activity = ref;
        this.groupId = groupId;
    }

    @Override
    public DeprecatedNetScene createRequest() {
        Role role = AccountMgr.getInstance().getCurrentRole();
        // Without a current role the request goes out with role id 0; page is the paging counter
        // kept by the base class.
        return new NextGradeGroupsRequest(role != null ? role.f_roleId : 0, groupId, page);
    }

    @Override
    public void showLoadingFooter() {
        // Guards against a second footer when loading is shown twice in a row; an empty list
        // always gets one.
        if (dataList.size() > 0 && dataList.get(dataList.size() - 1).isFooter) {
            // 最后一项已经是LoadingFooter
        } else {
            ChatRoomRow row = new ChatRoomRow();
            // The footer is a plain ChatRoomRow flagged isFooter, so getItemViewType maps it to
            // the loading layout.
            row.isFooter = true;
            dataList.add(row);
            notifyDataSetChanged();
        }
    }

    @Override
    public void hideLoadingFooter() {
        if (dataList.size() == 0) {
            return;
        }
        ChatRoomRow lastRow = dataList.get(dataList.size() - 1);
        // Only the last row can be the footer, so the other rows are left alone.
        if (lastRow.isFooter) {
            dataList.remove(lastRow);
            notifyDataSetChanged();
        }
    }

    @Override
    public boolean isLastPage(JSONObject object) {
        // The reply must carry a data object; paging stops when hasMore is false or absent, since
        // optBoolean defaults to false.
        JSONObject data = object.optJSONObject("data");
        return !data.optBoolean("hasMore");
    }

    @Override
    public List<ChatRoomRow> parseContactRows(JSONObject object) {
        List<ChatRoomRow> rows = new ArrayList<ChatRoomRow>();
        JSONObject data = object.optJSONObject("data");
        JSONArray groups = data.optJSONArray("list");
        // Holds the pending pair: an item at an even index opens a row as its left cell, and the
        // following odd index fills the right cell and commits the row.
        ChatRoomRow row = null;
        for (int index = 0; index < groups.length(); ++index) {
            JSONObject itemObject = groups.optJSONObject(index);
            Contact contact = Contact.parseGroupContact(itemObject);
            // An item that does not parse breaks the pair. At an odd index the pending left-only
            // row is kept; at an even index no row is opened, so the next odd item is skipped too.
            // For example, if item 2 fails, item 3 is dropped; if item 3 fails, item 2 appears
            // alone.
            if (contact == null) {
                if ((index % 2) == 1 && row != null) {
                    rows.add(row);
                }
                row = null;
                continue;
            }
            if ((index % 2) == 0) {
                row = new ChatRoomRow();
                ContactCategory category = new ContactCategory(contact.f_roleName, 3);
                category.con = contact;
                row.left = category;
            } else {
                if (row == null){
                    continue;
                }
                ContactCategory category = new ContactCategory(contact.f_roleName, 3);
                category.con = contact;
                row.right = category;
                rows.add(row);
            }
        }

        // With an odd count the last item sits at an even index and its row is never committed in
        // the loop, so it is parsed again and added as a left-only row. For five valid items this
        // gives rows (0,1), (2,3) and (4).
        if ((groups.length() % 2) == 1) {
            JSONObject itemObject = groups.optJSONObject(groups.length() - 1);
            Contact contact = Contact.parseGroupContact(itemObject);
            if (contact != null) {
                row = new ChatRoomRow();
                ContactCategory category = new ContactCategory(contact.f_roleName, 3);
                category.con = contact;
                row.left = category;
                rows.add(row);
            }
        }

        return rows;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so they shift when rows are added or removed.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        ChatRoomRow row = (ChatRoomRow) getItem(position);
        // Type 0 is a room row and type 1 is the loading footer; getViewTypeCount must stay at 2
        // to match.
        if (!row.isFooter) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Object object = getItem(position);
        int itemType = getItemViewType(position);
        // The list recycles views by type, so a non-null view already has the layout for this row.
        if (view == null) {
            if (itemType == 0) {
                view = LayoutInflater.from(activity).inflate(AppRes.LayoutRes.chat_room_list_item,
                        viewGroup, false);
            } else {
                view = LayoutInflater.from(activity).inflate(AppRes.LayoutRes.loading_foot,
                        viewGroup, false);
            }
        }

        // Footer views need no binding. Room rows show or hide each side, and a missing right cell
        // collapses with GONE for a left-only row.
        if (itemType == 0) {
            View leftContactView = ViewUtils.findViewCached(view, AppRes.IdRes.left_chat_room_layout);
            View rightContactView = ViewUtils.findViewCached(view, AppRes.IdRes.right_chat_room_layout);
            ChatRoomRow row = (ChatRoomRow) object;
            if (row.left != null) {
                leftContactView.setVisibility(View.VISIBLE);
                bindCategory(leftContactView, row.left);
            }else{
                leftContactView.setVisibility(View.GONE);
            }
            if (row.right != null) {
                rightContactView.setVisibility(View.VISIBLE);
                bindCategory(rightContactView, row.right);
            }else{
                rightContactView.setVisibility(View.GONE);
            }
        }
        return view;
    }

    private void bindCategory(View view, ContactCategory category) {
        if (view == null || category == null)
            return;
        ImageView avatarView = (ImageView) ViewUtils.findViewCached(view, AppRes.IdRes.simple_chat_room_avatar);
        TextView nameView = (TextView) ViewUtils.findViewCached(view, AppRes.IdRes.simple_chat_room_name);
        TextView onlineView = (TextView) ViewUtils.findViewCached(view, AppRes.IdRes.simple_chat_room_online_text);
        Contact con = category.con;
        if (con != null) {
            ImageRequests
                    .loadImageWithOptions(con.f_roleIcon, avatarView, DefaultImageOptions.defaultAvatarOptions);
            nameView.setText(con.f_roleName);
            onlineView.setText(con.f_friendGroupCountStr);
        }
        // The adapter handles clicks for every cell. The tag is set even when con is null, and
        // onClick ignores such cells.
        view.setOnClickListener(this);
        view.setTag(AppRes.IdRes.chat_grid_item, con);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the two cell layouts bound by bindCategory carry the contact tag.
        if (id == AppRes.IdRes.left_chat_room_layout || id == AppRes.IdRes.right_chat_room_layout) {
            Object object = v.getTag(AppRes.IdRes.chat_grid_item);
            if (object != null && object instanceof Contact) {
                Contact contact = (Contact) object;
                Role selfRole;
                // When GameManager.isDNFIP() is true, the chat uses the last role used for the
                // room's game in the friend-contact module; otherwise it uses the account's
                // current role.
                if(GameManager.isDNFIP()) {
                    selfRole = RoleManager.getInstance().getLastUsedRole(contact.f_gameId, AppModule.Message_FriendContact.getModuleName());
                }else{
                    selfRole = AccountMgr.getInstance().getCurrentRole();
                }
                long friendId = 0;
                // With no role, the id falls back to 0.
                long roleId = selfRole != null ? selfRole.f_roleId : friendId;

                RoleFriendShip s = RoleFriendShipManager.getInstance()
                        .getShipByRoleContact(roleId, contact.f_roleId);

                // The first entry into a room creates a group friendship for this role with
                // belong-to type 1. It is stored so that later clicks find it.
                if (s == null) {
                    s = RoleFriendShip.getGroupShip(contact, roleId, true);
                    s.f_belongToType = 1;
                    RoleFriendShipStorage.getInstance().addOrUpdate(s);
                }

                // The contact is saved as well before the chat starts.
                ContactStorage.getInstance().addOrUpdate(contact);

                ChatActivity.startChatWithShip(activity, roleId, contact.f_roleId, contact.f_friendGroupCountStr, s, null);
                reportContactClick(contact);
                GameEventReporter.reportEvent23201();
            }
        }
    }

    /**
     * Reports only for a non-null contact, tagging the event with the room's game id.
     */
    private void reportContactClick(Contact contact){
        if(contact != null){
            Properties properties = new Properties();
            properties.put("tabGameId", contact.f_gameId);
            StatReporter.reportEvent("501", "23295", properties);
        }
    }
}
