/*
 * Keeps the state of one private chat and adapts ChatController's paging, membership, ownership
 * and message building to it. The chat is a user chat when both app contacts are set and have
 * positive user ids; otherwise every override defers to the role-based behaviour of
 * ChatController. initMessages must run first, because it stores the two app contacts that
 * isUserChat reads. Later loads, sends and the overridden queries all go through the base
 * controller, which calls back into queryPage, belongs, isSelf and newMessage.
 */
package com.tencent.gamehelper.ui.chat.data;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.ui.chat.BaseChatFragment;
import com.tencent.gamehelper.ui.chat.EmojiGroup;
import com.tencent.gamehelper.ui.chat.presenter.ChatController;
import com.tencent.gamehelper.ui.chat.presenter.ChatListHelper;

import java.util.Collections;
import java.util.List;

/**
 * A private chat: between two users (their app contacts, message type 5) when both are known,
 * else between the user's role and the friend's role. The friend may have several roles
 * (contactList); the chat follows the one chosen.
 */
public class ChatDataHolder extends ChatController {

    /**
     * Matches both directions of a user chat outside any group; the four arguments are me, other,
     * other, me.
     */
    private static final String USER_CHAT = "f_groupId = 0 AND ((f_fromUserId = ? AND f_toUserId = ?) OR (f_fromUserId = ? AND f_toUserId = ?))";

    private AppContact myAppContact;
    private AppContact friendAppContact;
    /**
     * Zero means unset: newMessage then keeps the base controller's game id.
     */
    private int gameId;
    private List<Contact> contactList;

    public ChatDataHolder(BaseChatFragment fragment) {
        super(fragment);
    }

    public AppContact getMyAppContact() {
        return myAppContact;
    }

    public void setMyAppContact(AppContact myAppContact) {
        this.myAppContact = myAppContact;
    }

    public AppContact getFriendAppContact() {
        return friendAppContact;
    }

    public void setFriendAppContact(AppContact friendAppContact) {
        this.friendAppContact = friendAppContact;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    /** The friend's roles the user can chat with. */
    public List<Contact> getContactList() {
        return contactList;
    }

    public void setContactList(List<Contact> contactList) {
        this.contactList = contactList;
    }

    /**
     * Both contacts must be present with positive user ids; a contact whose user id is 0 falls
     * back to the role chat.
     */
    private boolean isUserChat() {
        return myAppContact != null && friendAppContact != null && myAppContact.f_userId > 0 && friendAppContact.f_userId > 0;
    }

    /** The first page of the chat of these two sides. */
    public void initMessages(ChatListHelper.ChatListListener listener, AppContact myAppContact, Role myRole,
            AppContact friendAppContact, Contact friendContact) {
        // Stored before loading so the overrides called during loadMessages already see a user
        // chat.
        this.myAppContact = myAppContact;
        this.friendAppContact = friendAppContact;
        loadMessages(listener, myRole, getShip(), friendContact, 20);
    }

    /** The next older page of count messages. */
    public void loadMsgPage(ChatListHelper.ChatListListener listener, int count, AppContact myAppContact, Role myRole,
            AppContact friendAppContact, Contact friendContact) {
        // The contacts passed here are not read; the page uses those stored by initMessages.
        loadHistory(listener, count, myRole, getShip(), friendContact);
    }

    /** The friend's role to chat with changed: its chat loads. */
    public void changeFriendContact(Contact contact) {
        // Reloads a fresh first page of 20 with the newly chosen role; the null listener means no
        // callback is told.
        loadMessages(null, getRole(), getShip(), contact, 20);
    }

    public void sendTextMsg(EmojiGroup group, AppContact myAppContact, Role myRole, AppContact friendAppContact,
            Contact friendContact, int gameId) {
        sendMsg(group, myRole, getShip(), friendContact);
    }

    public void sendImageMsg(String path, AppContact myAppContact, Role myRole, AppContact friendAppContact,
            Contact friendContact, int gameId) {
        sendImage(path, myRole, getShip(), friendContact);
    }

    public void launchPkgSend(BaseActivity activity, AppContact myAppContact, Role myRole, AppContact friendAppContact,
            Contact friendContact, int gameId, boolean unused) {
        requestPkgOrder(activity, myRole, getShip(), friendContact, unused);
    }

    /** A notice that shows in this chat only, from ownerId (the user or the role). */
    public void addTip(String message, long ownerId) {
        sendSystemMessage(message, "[]", ownerId);
    }

    /** A notice in html ("html" style), shown in this chat only. */
    public void addHtmlTip(String html, long ownerId) {
        // Built through newMessage, so in a user chat the tip also gets type 5 and the two user
        // ids.
        MsgInfo msg = newMessage(0, html, "[]", getRole(), getContact());
        msg.f_fromRoleId = ownerId;
        msg.f_style = "html";
        // Stored locally with status 0 and never sent to the server, so it stays in this device's
        // chat.
        msg.f_status = 0;
        MsgStorage.getInstance().add(msg);
    }

    @Override
    protected List<MsgInfo> queryPage(int offset, int count) {
        // Role chats use ChatController's own paging query.
        if (!isUserChat()) {
            return super.queryPage(offset, count);
        }
        String me = String.valueOf(myAppContact.f_userId);
        String other = String.valueOf(friendAppContact.f_userId);
        // Sorted newest first with a limit of "offset,count", so offset 0 and count 20 select the
        // 20 newest; equal times are ordered by the higher row id first.
        List<MsgInfo> page = MsgStorage.getInstance().getSelectItemList(USER_CHAT, new String[]{me, other, other, me},
                "f_createTime desc, f_msgId desc", offset + "," + count);
        // Reversed so the page reads oldest first, the order the chat list shows.
        Collections.reverse(page);
        return page;
    }

    @Override
    protected boolean belongs(MsgInfo msg) {
        if (!isUserChat()) {
            return super.belongs(msg);
        }
        long me = myAppContact.f_userId;
        long other = friendAppContact.f_userId;
        // A null message, a group message or one between other users is not part of this chat.
        return msg != null && msg.f_groupId == 0 && ((msg.f_fromUserId == me && msg.f_toUserId == other)
                || (msg.f_fromUserId == other && msg.f_toUserId == me));
    }

    @Override
    protected boolean isSelf(MsgInfo msg) {
        if (!isUserChat()) {
            return super.isSelf(msg);
        }
        // In a user chat, ownership depends only on the sender's user id, not on the role.
        return msg.f_fromUserId == myAppContact.f_userId;
    }

    @Override
    protected MsgInfo newMessage(int type, String content, String links, Role role, Contact contact) {
        // The base builds the role-based message, and a user chat then overrides its type and
        // sender and receiver users.
        MsgInfo msg = super.newMessage(type, content, links, role, contact);
        if (isUserChat()) {
            msg.f_msgType = 5;
            MsgInfo.initAppInfoByAppContact(msg, myAppContact);
            msg.f_fromUserId = myAppContact.f_userId;
            msg.f_toUserId = friendAppContact.f_userId;
        }
        // A positive game id set on this holder replaces the game id the base chose.
        if (gameId > 0) {
            msg.f_gameId = gameId;
        }
        return msg;
    }
}
