package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.entity.ContactHeaderBuilder;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.ui.chat.ChatItem;
import com.tencent.gamehelper.utils.DefaultImageOptions;
import com.tencent.gamehelper.view.commonheader.ComNickNameGroup;
import com.tencent.gamehelper.view.commonheader.ComRoleDescGroup;
import com.tencent.gamehelper.view.commonheader.CommonHeaderBinder;
import com.tencent.wegame.common.imageloader.ImageRequests;

/**
 * Base of the chat list rows. The constructor inflates {@link #getLayoutId()} into the row and
 * calls {@link #initViews()}; {@link #bind} hands in the row's item and calls {@link #bindData()}.
 * A row's header is the sender's avatar, nickname and role line: {@link #updateHeader} for a
 * message outside a group, {@link #setNormalRoleHeader} and {@link #setSpecialRoleHeader} (role
 * rank 5) inside a group.
 */
public abstract class ChatItemView extends LinearLayout {

    /** The row's item; set by {@link #bind} before {@link #bindData()} runs. */
    protected ChatItem chatItem;

    /**
     * The chat the list shows. A role chat has its ship (f_type 13 shows no battle recruiting
     * tail); any other chat has the four contacts in this order: the user's own app contact, the
     * current role, the other user's app contact and the group or contact.
     */
    protected RoleFriendShip friendShip;
    protected AppContact mySelfContact;
    protected Role chatRole;
    protected AppContact targetContact;
    protected Contact chatContact;

    /** Given by the list: a long press on a view tagged with its message, a tap on the recruiting tail. */
    protected View.OnLongClickListener longClickListener;
    protected View.OnClickListener tailClickListener;

    /** Header views, found by {@link #initCommonViews()}; infoFrame is found by each row. */
    protected LinearLayout infoFrame;
    /** The avatar header group (ComAvatarViewGroup) of the row layouts. */
    protected View avatarView;
    protected ComNickNameGroup nickNameView;
    protected ComRoleDescGroup roleDescView;

    /** The row's message text, given by {@link #registerContentView}. */
    protected TextView contentTextView;

    public ChatItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        initViews();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void bindData();

    /**
     * Shows one item. The chat's contacts and the two listeners are those of the list that holds
     * the row.
     */
    public void bind(ChatItem item, RoleFriendShip ship, Object[] contacts,
            View.OnLongClickListener longClick, View.OnClickListener tailClick) {
        chatItem = item;
        friendShip = ship;
        if (contacts != null && contacts.length == 4) {
            mySelfContact = (AppContact) contacts[0];
            chatRole = (Role) contacts[1];
            targetContact = (AppContact) contacts[2];
            chatContact = (Contact) contacts[3];
        }
        longClickListener = longClick;
        tailClickListener = tailClick;
        if (contentTextView != null) {
            contentTextView.setOnLongClickListener(longClickListener);
        }
        bindData();
    }

    /** Finds the header views that the row layouts share. */
    protected void initCommonViews() {
        avatarView = findViewById(AppRes.IdRes.common_header_view);
        nickNameView = (ComNickNameGroup) findViewById(AppRes.IdRes.common_nickname_view);
        roleDescView = (ComRoleDescGroup) findViewById(AppRes.IdRes.common_role_desc);
    }

    /** A header group binds the whole item; a plain image shows only the avatar picture. */
    protected void bindAvatar(CommonHeaderItem item, View view) {
        if (item == null || view == null) {
            return;
        }
        if (view instanceof CommonHeaderBinder) {
            ((CommonHeaderBinder) view).bindItem(getContext(), item);
        } else if (view instanceof ImageView) {
            ImageRequests.loadImageWithOptions(item.avatar, (ImageView) view, DefaultImageOptions.defaultAvatarOptions);
        }
    }

    /** Header of a message outside a group: the sender's name and role line. */
    protected void updateHeader(MsgInfo msg) {
        if (infoFrame != null) {
            infoFrame.setVisibility(VISIBLE);
        }
        bindNameAndRole(ContactHeaderBuilder.fromMsgInfo(msg));
    }

    /** Header of a group member. */
    protected void setNormalRoleHeader(MsgInfo msg) {
        updateHeader(msg);
    }

    /** Header of a group message from role rank 5 (an official sender), drawn as a private header. */
    protected void setSpecialRoleHeader(MsgInfo msg) {
        updateHeader(msg);
    }

    private void bindNameAndRole(CommonHeaderItem item) {
        if (nickNameView != null) {
            nickNameView.bindItem(getContext(), item);
        }
        if (roleDescView != null) {
            roleDescView.bindItem(getContext(), item);
        }
    }

    /** The text view that holds the message; {@link #bind} gives it the list's long-press listener. */
    protected void registerContentView(TextView view) {
        contentTextView = view;
    }

    /**
     * The badge of a member's team position in the group groupId (teamPosData keeps one position
     * per group id): shown while there is one, hidden otherwise.
     */
    public static void showTeamPosition(android.widget.ImageView view, long groupId, int gameId, String teamPosData) {
        if (view == null) {
            return;
        }
        String position = "";
        try {
            position = new org.json.JSONObject(teamPosData).optString(String.valueOf(groupId));
        } catch (Exception e) {
            // no positions kept
        }
        if (android.text.TextUtils.isEmpty(position) || gameId <= 0) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setImageResource(android.R.drawable.star_big_on);
        view.setContentDescription(position);
        view.setVisibility(View.VISIBLE);
    }
}
