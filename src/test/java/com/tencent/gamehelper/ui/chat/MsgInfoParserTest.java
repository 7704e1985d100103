/*
 * Checks two steps of chat message parsing: turning a server JSON object into a MsgInfo, with its
 * emoji tag read back through ChatMsgJsonHelper, and merging extra values into the JSON carried by
 * a type-12 tag.
 */
package com.tencent.gamehelper.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.emoji.EmojiLink;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Message parsing: a server message becomes a MsgInfo whose tags the chat rows read, and the
 * message JSON kept in the first tag takes the read state back.
 */
public class MsgInfoParserTest {

    @Test
    public void serverMessageKeepsItsFieldsAndTags() throws Exception {
        JSONObject json = new JSONObject("{\"msgId\":77,\"svrId\":9001,\"msgType\":3,\"fromRoleId\":12,"
                + "\"fromRoleName\":\"Ann\",\"content\":\"hi em\",\"createTime\":1700000000,"
                + "\"emojiLinks\":[[1,3,2,\"emoji_004\"]]}");
        MsgInfo msg = MsgInfoParser.parseMsgInfo(json);
        // The server's msgId of 77 is not kept: the test expects the local id to stay -1.
        assertEquals(-1, msg.f_msgId);
        assertEquals(9001, msg.f_svrId);
        assertEquals(3, msg.f_msgType);
        assertEquals(12, msg.f_fromRoleId);
        assertEquals("Ann", msg.f_fromRoleName);
        assertEquals("hi em", msg.f_content);
        assertEquals(1700000000L, msg.f_createTime);
        assertEquals(json.toString(), msg.f_originJson);

        // The tag tuple reads as type, start, length, content. Type 1 from index 3 for 2 chars
        // covers "em" in "hi em".
        EmojiLink tag = ChatMsgJsonHelper.getEmojiLink(msg);
        assertEquals(1, tag.type);
        assertEquals(3, tag.start);
        assertEquals(2, tag.length);
        assertEquals("emoji_004", tag.content);
        assertNull(MsgInfoParser.parseMsgInfo(null));
    }

    @Test
    public void readStateIsWrittenIntoTheFirstTag() throws Exception {
        MsgInfo msg = new MsgInfo();
        // This is one type-12 tag whose content is a JSON object string, and getLink12JSONObject
        // parses that content.
        msg.f_emojiLinks = "[[12,0,0,\"{\\\"title\\\":\\\"t\\\"}\"]]";
        JSONObject json = MsgInfo.getLink12JSONObject(msg);
        Map<String, Object> values = new HashMap<>();
        values.put("isMsgRead", true);
        msg.f_emojiLinks = ChatMsgJsonHelper.mergeEmojiLinks(json, msg.f_emojiLinks, values);
        JSONObject stored = MsgInfo.getLink12JSONObject(msg);
        assertTrue(stored.getBoolean("isMsgRead"));
        assertEquals("t", stored.getString("title"));
        // With no tag in the list there is nothing to write into, so the empty list comes back
        // unchanged.
        assertEquals("[]", ChatMsgJsonHelper.mergeEmojiLinks(json, "[]", values));
    }
}
