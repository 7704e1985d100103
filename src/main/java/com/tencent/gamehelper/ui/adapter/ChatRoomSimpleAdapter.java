/*
 * Shows a list of ContactCategory rooms as grid cells, used inside ChatRoomAdapter's grid rows,
 * and opens the chat for a tapped room. setRooms copies the list and refreshes the grid. getView
 * binds the avatar, name and online count; when GameManager.isCFIP() is true it also enlarges the
 * avatar and adds a hot icon. The role set before binding is added to generated avatar ids and
 * becomes the owning role when a chat opens; with no role set, the role id is 0.
 */
package com.tencent.gamehelper.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.analytics.AppRes.DimenRes;
import com.tencent.gamehelper.analytics.AppRes.DrawableRes2;
import com.tencent.gamehelper.analytics.AppRes.IdRes;
import com.tencent.gamehelper.analytics.AppRes.LayoutRes;
import com.tencent.gamehelper.analytics.GameEventReporter;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.storage.ContactStorage;
import com.tencent.gamehelper.storage.RoleFriendShipStorage;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.utils.AvatarDrawableFactory;
import com.tencent.gamehelper.utils.DefaultImageOptions;
import com.tencent.gamehelper.utils.ViewUtils;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomSimpleAdapter extends BaseAdapter implements View.OnClickListener {

    private List<ContactCategory> rooms = new ArrayList<>();
    private Activity activity;
    private Role role;

    public ChatRoomSimpleAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setRole(Role role) {
        this.role = role;
    }

    /**
     * A null list is ignored. An empty list clears the grid. Elements are copied, so later changes
     * to the caller's list have no effect.
     */
    public void setRooms(List<ContactCategory> rooms) {
        if (rooms != null && rooms.size() >= 0) {
            this.rooms.clear();
            this.rooms.addAll(rooms);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return rooms.size();
    }

    @Override
    public Object getItem(int position) {
        return rooms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every item is cast to ContactCategory below, so the list may hold nothing else.
        Object item = getItem(position);
        if (convertView == null) {
            if (GameManager.isCFIP()) {
                convertView = LayoutInflater.from(activity).inflate(LayoutRes.chat_room_find_simple_item, parent, false);
            } else {
                convertView = LayoutInflater.from(activity).inflate(LayoutRes.chat_room_simple_item, parent, false);
            }
        }

        View layout = ViewUtils.findViewCached(convertView, IdRes.chat_room_simple);
        ImageView avatarIcon = (ImageView) ViewUtils.findViewCached(convertView, IdRes.simple_chat_room_avatar);
        TextView chatName = (TextView) ViewUtils.findViewCached(convertView, IdRes.simple_chat_room_name);
        TextView onlineCount = (TextView) ViewUtils.findViewCached(convertView, IdRes.simple_chat_room_online_text);

        // 设置群数据
        ContactCategory category = (ContactCategory) item;
        Contact contact = category.con;
        // When a room has no contact, the avatar, name and count are cleared, so a recycled cell
        // does not show the previous room.
        if (contact != null) {
            if (!TextUtils.isEmpty(contact.f_roleIcon)) {
                ImageRequests.loadImageWithOptions(contact.f_roleIcon, avatarIcon,
                        DefaultImageOptions.defaultAvatarOptions);
            } else {
                // This follows the same rule as the recommended rows: the first character of the
                // room name, or a fixed character if the name is empty, with the id set to the
                // room id plus the current role id.
                Context context = GameEnv.getInstance().getContext();
                int avatarSize = (int) context.getResources().getDimension(DimenRes.chat_room_avatar_width);
                long roleId = contact.f_roleId;
                if (role != null) {
                    roleId += role.f_roleId;
                }
                String tempName;
                if (!TextUtils.isEmpty(contact.f_roleName)) {
                    tempName = contact.f_roleName.substring(0, 1);
                } else {
                    tempName = "助";
                }
                avatarIcon.setImageDrawable(AvatarDrawableFactory.getInstance().createAvatar(tempName, avatarSize, avatarSize, roleId));
            }
            chatName.setText(contact.f_roleName);
            onlineCount.setText(contact.f_friendGroupCountStr);
        } else {
            avatarIcon.setImageDrawable(null);
            chatName.setText("");
            onlineCount.setText("");
        }

        // The avatar is resized to 45dp. The cast requires the avatar's parent to be a
        // LinearLayout, otherwise a ClassCastException is thrown. The hot icon is given explicit
        // bounds because setCompoundDrawables draws nothing without them.
        if (GameManager.isCFIP()) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) avatarIcon.getLayoutParams();
            params.width = DisplayUtil.dpToPx(activity, 45);
            params.height = DisplayUtil.dpToPx(activity, 45);
            avatarIcon.setLayoutParams(params);
            Drawable drawable = GameEnv.getInstance().getContext().getResources().getDrawable(DrawableRes2.friend_contact_hot_chatroom_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            onlineCount.setCompoundDrawables(drawable, null, null, null);
        }

        // The tag is null when the room has no contact, and onClick then ignores the tap.
        layout.setOnClickListener(this);
        layout.setTag(IdRes.chat_grid_item, contact);
        return convertView;
    }

    /**
     * This works like a recommended-room tap in ChatRoomAdapter, but a newly created ship gets
     * belongToType 1. The chat is also opened without a game id and a different event is reported.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.chat_room_simple) {
            Object tag = v.getTag(IdRes.chat_grid_item);
            if (tag != null && tag instanceof Contact) {
                Contact contact = (Contact) tag;
                long roleId = 0;
                if (role != null) {
                    roleId = role.f_roleId;
                }
                RoleFriendShip ship = RoleFriendShipManager.getInstance().getShipByRoleContact(roleId, contact.f_roleId);
                if (ship == null) {
                    ship = RoleFriendShip.getGroupShip(contact, roleId, true);
                    ship.f_belongToType = 1;
                    RoleFriendShipStorage.getInstance().addOrUpdate(ship);
                }
                ContactStorage.getInstance().addOrUpdate(contact);
                ChatActivity.startChatWithShip(activity, roleId, contact.f_roleId, contact.f_friendGroupCountStr, ship, null);
                GameEventReporter.reportEvent23201();
            }
        }
    }
}
