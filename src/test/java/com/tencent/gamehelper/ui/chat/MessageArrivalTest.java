/*
 * Each test starts from a fresh database for the signed-in user ME, then either feeds payloads
 * built by push into NetSceneRoleListCallback.onNetEnd, or parses one with MsgInfoParser and hands
 * it straight to SessionMgr.updateByMsg. It then reads back the stored messages and the friend's
 * session. The first test checks that a repeated server id adds neither a message nor an unread
 * count; the second checks that the user's own message, a message to another user and a group
 * message leave the count at zero.
 */
package com.tencent.gamehelper.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.netscene.NetSceneRoleListCallback;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.storage.FreshDatabase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Chat messages pushed to the app (the push channel's "chatMessage", which ServiceRegistrar hands
 * to NetSceneRoleListCallback) and sent by the user: each is kept once, and the user chat it
 * belongs to counts the unread ones.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageArrivalTest {
    private static final long ME = 10001;
    private static final long FRIEND = 10002;

    @Before
    public void signedInWithAFreshDatabase() {
        GameEnv.getInstance().init(RuntimeEnvironment.getApplication());
        // The stored user id is ME, the same account the database below is opened under.
        PrefsHelper.getDefault().putString2("user_id", String.valueOf(ME));
        FreshDatabase.open("arrival", String.valueOf(ME), Session.CREATE_TABLE, MsgInfo.CREATE_TABLE, AppContact.CREATE_TABLE);
    }

    private static JSONObject push(long svrId, long from, long to, long groupId, String text) throws Exception {
        // createTime is 1000 times svrId, so a later id is also a later message: svrId 2 gives
        // 2000.
        JSONObject msg = new JSONObject().put("svrId", svrId).put("fromUserId", from).put("toUserId", to)
                .put("groupId", groupId).put("content", text).put("createTime", 1000 * svrId).put("fromUserName", "小明");
        // One message is wrapped in the "param" array under the action "chatMessage".
        return new JSONObject().put("action", "chatMessage").put("param", new JSONArray().put(msg));
    }

    private static Session friendSession() {
        return SessionMgr.getInstance().getSession(1, FRIEND, ME);
    }

    @Test
    public void pushedMessagesCountAsUnreadOnceEach() throws Exception {
        NetSceneRoleListCallback handler = new NetSceneRoleListCallback();
        handler.onNetEnd(0, 0, null, push(1, FRIEND, ME, 0, "在吗"));
        handler.onNetEnd(0, 0, null, push(2, FRIEND, ME, 0, "开黑"));
        // the channel delivers the second one again
        handler.onNetEnd(0, 0, null, push(2, FRIEND, ME, 0, "开黑"));

        // Three calls store two messages, because the third repeats svrId 2.
        assertEquals(2, MsgStorage.getInstance().getAllItem().size());
        Session session = friendSession();
        // The count is 2 rather than 3, and the preview is the latest text, "开黑".
        assertEquals(2, session.f_newMsg);
        assertEquals("开黑", session.f_msgContent);
        assertEquals("小明", session.f_roleName);
    }

    @Test
    public void ownMessagesAndOthersChatsAddNoUnread() throws Exception {
        // The user's own message to FRIEND is parsed from the payload and skips the handler.
        MsgInfo mine = MsgInfoParser.parseMsgInfo(push(3, ME, FRIEND, 0, "来了").getJSONArray("param").getJSONObject(0));
        SessionMgr.getInstance().updateByMsg(mine, false);
        assertEquals(0, friendSession().f_newMsg);
        assertEquals("来了", friendSession().f_msgContent);

        NetSceneRoleListCallback handler = new NetSceneRoleListCallback();
        // This message is addressed to 10003, not ME.
        handler.onNetEnd(0, 0, null, push(4, FRIEND, 10003, 0, "not to me"));
        // Its groupId is 77, not 0, so it is not part of the user chat.
        handler.onNetEnd(0, 0, null, push(5, FRIEND, ME, 77, "in a group"));
        assertEquals(0, friendSession().f_newMsg);
        // No session is made for the chat between 10003 and ME.
        assertNull(SessionMgr.getInstance().getSession(1, 10003, ME));
    }
}
