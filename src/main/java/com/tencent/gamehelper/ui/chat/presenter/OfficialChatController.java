package com.tencent.gamehelper.ui.chat.presenter;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.OfficialAccountsItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.ui.chat.BaseChatFragment;
import com.tencent.gamehelper.ui.chat.EmojiGroup;

import java.util.Collections;
import java.util.List;

/**
 * The chat of the user with an official account: its messages are of type 3, from the account
 * (f_fromRoleId its id) or from the user to it (f_toRoleId its id).
 */
public class OfficialChatController extends ChatController {

    private static final String ACCOUNT_CHAT = "f_msgType = 3 AND (f_fromRoleId = ? OR f_toRoleId = ?)";

    private OfficialAccountsItem account;
    private AppContact mySelf;

    public OfficialChatController(BaseChatFragment fragment) {
        super(fragment);
    }

    public void bindAccount(OfficialAccountsItem account) {
        this.account = account;
    }

    public OfficialAccountsItem getAccount() {
        return account;
    }

    /** How many messages are loaded: the next older page starts there. */
    public int getCursor() {
        return chatItems.size();
    }

    /** The first page of the user's chat with the account. */
    public void initChat(ChatListHelper.ChatListListener listener, AppContact mySelf, OfficialAccountsItem account) {
        this.mySelf = mySelf;
        this.account = account;
        // The user's current role: the function limits are checked for it.
        setRole(AccountMgr.getInstance().getCurrentRole());
        loadPage(listener, 0, 20, false);
    }

    /** The next older page of count messages, from cursor on. */
    public void loadMessages(ChatListHelper.ChatListListener listener, int count, int cursor, OfficialAccountsItem account) {
        this.account = account;
        loadPage(listener, cursor, count, true);
    }

    public void sendMessage(EmojiGroup group) {
        sendMsg(group, getRole(), getShip(), getContact());
    }

    public void sendPicture(String path) {
        sendImage(path, getRole(), getShip(), getContact());
    }

    @Override
    protected List<MsgInfo> queryPage(int offset, int count) {
        if (account == null) {
            return Collections.emptyList();
        }
        String id = String.valueOf(account.f_accountId);
        List<MsgInfo> page = MsgStorage.getInstance().getSelectItemList(ACCOUNT_CHAT, new String[]{id, id},
                "f_createTime desc, f_msgId desc", offset + "," + count);
        Collections.reverse(page);
        return page;
    }

    @Override
    protected boolean belongs(MsgInfo msg) {
        return account != null && msg != null && msg.f_msgType == 3
                && (msg.f_fromRoleId == account.f_accountId || msg.f_toRoleId == account.f_accountId);
    }

    @Override
    protected boolean isSelf(MsgInfo msg) {
        return account != null && msg.f_toRoleId == account.f_accountId;
    }

    @Override
    protected MsgInfo newMessage(int type, String content, String links, Role role, Contact contact) {
        MsgInfo msg = super.newMessage(type, content, links, null, null);
        msg.f_msgType = 3;
        if (mySelf != null) {
            MsgInfo.initAppInfoByAppContact(msg, mySelf);
            msg.f_fromUserId = mySelf.f_userId;
        }
        if (account != null) {
            msg.f_toRoleId = account.f_accountId;
        }
        return msg;
    }
}
