package com.tencent.gamehelper.ui.chat.presenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.SendMessage;
import com.tencent.gamehelper.netscene.SendMoney;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.storage.Storage;
import com.tencent.gamehelper.ui.chat.BaseChatFragment;
import com.tencent.gamehelper.ui.chat.ChatImageUploader;
import com.tencent.gamehelper.ui.chat.ChatItem;
import com.tencent.gamehelper.ui.chat.EmojiGroup;
import com.tencent.gamehelper.ui.chat.MsgInfoParser;
import com.tencent.gamehelper.ui.chat.emoji.EmojiLink;
import com.tencent.gamehelper.ui.chat.pkg.PkgGroupActivity;
import com.tencent.gamehelper.ui.chat.pkg.PkgLicenseActivity;
import com.tencent.gamehelper.ui.chat.pkg.PkgSingleActivity;
import com.tencent.gamehelper.utils.ImageFileUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one chat of a role with a friend or a group: loads them page by page from
 * storage, keeps the list's rows, adds the messages stored while the chat is open and sends text,
 * photos, dice and red packets. The fragment is told through its hooks
 * ({@link BaseChatFragment#onMessageListChanged}, {@link BaseChatFragment#updateUnreadBadge},
 * {@link BaseChatFragment#isSnappingToBottom}).
 */
public class ChatController extends Storage.DataChangeCallback<MsgInfo> {

    /** Text message; 11 is a photo (link type 12 carries it), 12 the dice. */
    static final int TYPE_TEXT = 0;
    static final int TYPE_PHOTO = 11;
    static final int TYPE_DICE = 12;
    static final int TYPE_DISTANCE = MsgInfoParser.TYPE_DISTANCE;

    /** Request codes the fragments' onActivityResult take back: single and group red packets. */
    public static final int REQUEST_PKG_SINGLE = 1000;
    public static final int REQUEST_PKG_GROUP = 2000;

    protected final BaseChatFragment fragment;
    protected final List<ChatItem> chatItems = new ArrayList<>();
    private Contact contact;
    private Role role;
    private RoleFriendShip ship;
    private int unreadCount;
    private boolean showAllMsg = true;
    private boolean released;

    public ChatController(BaseChatFragment fragment) {
        this.fragment = fragment;
        fragment.setChatController(this);
        MsgStorage.getInstance().addDataChangeCallback(this);
    }

    public Contact getContact() {
        return contact;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public Role getRole() {
        return role;
    }

    public void setRole(Role role) {
        this.role = role;
    }

    public RoleFriendShip getShip() {
        return ship;
    }

    public void setShip(RoleFriendShip ship) {
        this.ship = ship;
    }

    /** New messages that came in while the list was not at its bottom. */
    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public List<ChatItem> getChatItems() {
        return chatItems;
    }

    public boolean isShowAllMsg() {
        return showAllMsg;
    }

    public void setShowAllMsg(boolean showAllMsg) {
        this.showAllMsg = showAllMsg;
    }

    /** The first page: the newest count messages; the list then shows its last row. */
    public void loadMessages(final ChatListHelper.ChatListListener listener, Role role, RoleFriendShip ship,
            Contact contact, final int count) {
        this.role = role;
        this.ship = ship;
        this.contact = contact;
        loadPage(listener, 0, count, false);
    }

    /** The next older page, put above the loaded rows; the list keeps the row it showed. */
    public void loadHistory(final ChatListHelper.ChatListListener listener, int count, Role role,
            RoleFriendShip ship, Contact contact) {
        loadPage(listener, chatItems.size(), count, true);
    }

    /** Up to count of the chat's stored messages before the newest offset ones, oldest first. */
    protected List<MsgInfo> queryPage(int offset, int count) {
        return ChatListHelper.loadPage(role, contact, offset, count);
    }

    /** Whether a stored message is one of this chat's. */
    protected boolean belongs(MsgInfo msg) {
        return ChatListHelper.belongsTo(msg, role, contact);
    }

    /** Whether the message is the user's own. */
    protected boolean isSelf(MsgInfo msg) {
        return role != null && msg.f_fromRoleId == role.f_roleId;
    }

    protected void loadPage(final ChatListHelper.ChatListListener listener, final int offset, final int count,
            final boolean history) {
        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                final List<MsgInfo> page = queryPage(offset, count);
                GameEnv.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (released) {
                            return;
                        }
                        List<ChatItem> rows = new ArrayList<>();
                        for (MsgInfo msg : page) {
                            rows.add(toItem(msg));
                        }
                        if (history) {
                            chatItems.addAll(0, rows);
                            // The row shown before stays in place below the new ones.
                            fragment.onMessageListChanged(1, rows.size(), 0);
                        } else {
                            chatItems.clear();
                            chatItems.addAll(rows);
                            fragment.onMessageListChanged(0, chatItems.size() - 1, 0);
                        }
                        if (listener != null) {
                            listener.onLoadFinished(page.size() < count);
                        }
                    }
                });
            }
        });
    }

    private ChatItem toItem(MsgInfo msg) {
        ChatItem item = new ChatItem(msg);
        item.bindRole(msg, role != null ? role.f_roleId : 0);
        item.isSelf = isSelf(msg);
        item.readStatus = showAllMsg ? 0 : 1;
        return item;
    }

    /** The text to send with its emoji, or null when there is nothing but blanks. */
    public EmojiGroup buildTextMessage(String text, List<EmojiLink> emojiLinks, int type) {
        if (text == null || TextUtils.isEmpty(text.trim())) {
            return null;
        }
        EmojiGroup group = new EmojiGroup();
        group.name = text;
        group.type = type;
        group.emojis = emojiLinks != null ? new ArrayList<>(emojiLinks) : new ArrayList<EmojiLink>();
        return group;
    }

    /** A message from this role to the chat, stored as sending (status 1). */
    protected MsgInfo newMessage(int type, String content, String links, Role role, Contact contact) {
        MsgInfo msg = new MsgInfo();
        msg.f_type = type;
        msg.f_msgType = 0;
        msg.f_content = content;
        msg.f_emojiLinks = links;
        msg.f_status = 1;
        msg.f_createTime = (PrefsHelper.getDefault().getLong2("long_time_stamp") + System.currentTimeMillis()) / 1000;
        if (role != null) {
            msg.f_fromRoleId = role.f_roleId;
            MsgInfo.initRoleInfoByRole(msg, role);
        }
        if (ChatListHelper.isGroup(contact)) {
            msg.f_groupId = contact.f_roleId;
        } else if (contact != null) {
            msg.f_toRoleId = contact.f_roleId;
        }
        return msg;
    }

    /** Each emoji as [type, start, length, content]. */
    static String linksJson(List<EmojiLink> links) {
        JSONArray array = new JSONArray();
        if (links != null) {
            for (EmojiLink link : links) {
                array.put(new JSONArray().put(link.type).put(link.start).put(link.length).put(link.content));
            }
        }
        return array.toString();
    }

    /** Stores the text and sends it; the stored row shows at once, as sending. */
    public void sendMsg(EmojiGroup group, Role role, RoleFriendShip ship, Contact contact) {
        if (group == null) {
            return;
        }
        MsgInfo msg = newMessage(TYPE_TEXT, group.name, linksJson(group.emojis), role, contact);
        MsgStorage.getInstance().add(msg);
        SessionMgr.getInstance().updateByMsg(msg, false);
        SceneCenter.getInstance().send(new SendMessage(msg));
    }

    /** Stores the photo as a link of type 12 holding its local path and uploads it. */
    public void sendImage(String path, Role role, RoleFriendShip ship, Contact contact) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        String links;
        try {
            JSONObject photo = new JSONObject().put("local", path).put("progress", 0);
            int[] size = ImageFileUtils.getImageSize(path);
            if (size != null && size.length == 2) {
                photo.put("width", size[0]).put("height", size[1]);
            }
            links = new JSONArray().put(new JSONArray().put(12).put(0).put(0).put(photo.toString())).toString();
        } catch (Exception e) {
            return;
        }
        MsgInfo msg = newMessage(TYPE_PHOTO, "[图片]", links, role, contact);
        MsgStorage.getInstance().add(msg);
        ChatImageUploader.uploadChatImage(msg, path);
    }

    /** A notice that shows in this chat only (status 0, never sent), from the role roleId. */
    public void sendSystemMessage(String content, String links, long roleId) {
        MsgInfo msg = newMessage(TYPE_TEXT, content, links, role, contact);
        msg.f_fromRoleId = roleId;
        msg.f_status = 0;
        MsgStorage.getInstance().add(msg);
    }

    /** Rolls a die (1 to 6) and sends it. */
    public void sendDice() {
        int point = 1 + (int) (Math.random() * 6);
        MsgInfo msg = newMessage(TYPE_DICE, String.valueOf(point), "[]", role, contact);
        MsgStorage.getInstance().add(msg);
        SceneCenter.getInstance().send(new SendMessage(msg));
    }

    /** A distance message: a tap on it shows how far away its sender is; its tag holds the key. */
    public void sendDistance() {
        String key = (role != null ? role.f_roleId : 0) + "_" + System.currentTimeMillis();
        String links;
        try {
            links = new JSONArray().put(new JSONArray().put(12).put(0).put(0)
                    .put(new JSONObject().put("key", key).toString())).toString();
        } catch (Exception e) {
            return;
        }
        MsgInfo msg = newMessage(TYPE_DISTANCE, "[距离]", links, role, contact);
        MsgStorage.getInstance().add(msg);
        SceneCenter.getInstance().send(new SendMessage(msg));
    }

    /** Sends the red packet just paid for (its order id) with its note. */
    public void sendPkgOrderMessage(String orderId, String note, Role role, RoleFriendShip ship, Contact contact) {
        if (TextUtils.isEmpty(orderId) || role == null) {
            return;
        }
        MsgInfo msg = newMessage(TYPE_TEXT, note, "[]", role, contact);
        // A resend (MsgInfoParser.resend) finds the order here.
        msg.f_requestId = orderId;
        MsgStorage.getInstance().add(msg);
        SceneCenter.getInstance().send(new SendMoney(msg, role.f_gameId, orderId, true, ""));
    }

    /**
     * Opens the red packet screen of the chat, a group's or a friend's; before the terms have
     * been read once, the licence screen comes first and opens it. The last argument is the
     * callers' and changes nothing here.
     */
    public void requestPkgOrder(BaseActivity activity, Role role, RoleFriendShip ship, Contact contact, boolean unused) {
        if (activity == null || role == null || contact == null) {
            return;
        }
        boolean group = ChatListHelper.isGroup(contact);
        Intent intent = new Intent();
        intent.putExtra("PKG_SEND_ROLE_ID", role.f_roleId);
        intent.putExtra("PKG_RECEIVE_ROLE_ID", contact.f_roleId);
        intent.putExtra("PKG_SEND_GAME_ID", role.f_gameId);
        if (group) {
            intent.putExtra("PKG_GROUP_MEMBER", String.valueOf(contact.f_friendGroupCount));
        }
        if (!PrefsHelper.getDefault().getBoolean("PKG_LICENSE_ALREADY_READ", false)) {
            intent.putExtra("key_chat_type", group ? 1 : 0);
            intent.setClass(activity, PkgLicenseActivity.class);
            activity.startActivity(intent);
            return;
        }
        intent.setClass(activity, group ? PkgGroupActivity.class : PkgSingleActivity.class);
        fragment.startActivityForResult(intent, group ? REQUEST_PKG_GROUP : REQUEST_PKG_SINGLE);
    }

    /** The album; the result comes back to the fragment as request 10000. */
    public void openAlbum(Activity activity, Fragment fragment, boolean useFragment) {
        ImageFileUtils.pickImageFromGallery(activity, fragment, useFragment);
    }

    /** The camera; returns the path it writes, which request 10001 sends. */
    public String capturePhoto(Activity activity, Fragment fragment, boolean useFragment) {
        return ImageFileUtils.captureImageToFile(activity, fragment, useFragment);
    }

    /** Stops following storage; no hook is called afterwards. */
    public void release() {
        released = true;
        MsgStorage.getInstance().removeDataChangeCallback(this);
    }

    /** New messages of this chat: at the bottom the list follows them, else they count as unread. */
    @Override
    public void onAddData(final List<MsgInfo> datas) {
        GameEnv.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (released || datas == null) {
                    return;
                }
                int added = 0;
                boolean mine = false;
                for (MsgInfo msg : datas) {
                    if (belongs(msg)) {
                        ChatItem item = toItem(msg);
                        chatItems.add(item);
                        mine |= item.isSelf;
                        added++;
                        if (!TextUtils.isEmpty(msg.f_onlineNum)) {
                            fragment.updateOnlineNum(msg, 0);
                        }
                    }
                }
                if (added == 0) {
                    return;
                }
                if (mine || fragment.isSnappingToBottom(0)) {
                    fragment.onMessageListChanged(0, chatItems.size() - 1, 0);
                } else {
                    unreadCount += added;
                    fragment.onMessageListChanged(0, -1, 0);
                    fragment.updateUnreadBadge(unreadCount);
                }
            }
        });
    }

    @Override
    public void onDeleData(final List<MsgInfo> datas) {
        GameEnv.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (released || datas == null) {
                    return;
                }
                boolean changed = false;
                for (MsgInfo msg : datas) {
                    for (int i = chatItems.size() - 1; i >= 0; i--) {
                        if (chatItems.get(i).msgInfo != null && chatItems.get(i).msgInfo.f_msgId == msg.f_msgId) {
                            chatItems.remove(i);
                            changed = true;
                        }
                    }
                }
                if (changed) {
                    fragment.onMessageListChanged(0, -1, 0);
                }
            }
        });
    }

    /** A sent message's reply (status, server id) replaces the row's message. */
    @Override
    public void onUpdateData(final List<MsgInfo> datas) {
        GameEnv.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (released || datas == null) {
                    return;
                }
                boolean changed = false;
                for (MsgInfo msg : datas) {
                    for (ChatItem item : chatItems) {
                        if (item.msgInfo != null && item.msgInfo.f_msgId == msg.f_msgId) {
                            item.bindRole(msg, role != null ? role.f_roleId : 0);
                            item.isSelf = isSelf(msg);
                            changed = true;
                        }
                    }
                }
                if (changed) {
                    fragment.onMessageListChanged(0, -1, 0);
                }
            }
        });
    }
}
