package com.tencent.gamehelper.ui.chat;

import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.emoji.EmojiLink;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Reads and writes the tags of a message (f_emojiLinks, an array of [type, start, length,
 * content] arrays). The message JSON of link, image and battle messages sits as a string in the
 * content slot of the first tag; MsgInfo.getLink12JSONObject reads it.
 */
public class ChatMsgJsonHelper {

    /** The first tag of the message, or null when it has none or they don't parse. */
    public static EmojiLink getEmojiLink(MsgInfo msg) {
        if (msg == null) {
            return null;
        }
        try {
            JSONArray tag = new JSONArray(msg.f_emojiLinks).optJSONArray(0);
            if (tag == null) {
                return null;
            }
            return new EmojiLink(tag.optInt(0), tag.optInt(1), tag.optInt(2), tag.optString(3));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Puts values into json and writes json back into the first tag of emojiLinks; gives the new
     * tags, or emojiLinks unchanged when there is no json or the tags don't parse.
     */
    public static String mergeEmojiLinks(JSONObject json, String emojiLinks, Map<String, Object> values) {
        if (json == null) {
            return emojiLinks;
        }
        try {
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
            JSONArray tags = new JSONArray(emojiLinks);
            JSONArray first = tags.optJSONArray(0);
            if (first == null) {
                return emojiLinks;
            }
            first.put(3, json.toString());
            return tags.toString();
        } catch (JSONException e) {
            return emojiLinks;
        }
    }

    /** The room's online line: the first tag's "onlineText", else the count itself. */
    public static String formatOnlineText(MsgInfo msg) {
        if (msg == null) {
            return "";
        }
        org.json.JSONObject json = MsgInfo.getLink12JSONObject(msg);
        String text = json != null ? json.optString("onlineText") : "";
        return text.isEmpty() ? (msg.f_onlineNum == null ? "" : msg.f_onlineNum) : text;
    }

    /** The JSON a message carries in its first tag (a photo's, a link's, an official card's), or null. */
    public static org.json.JSONObject getMsgContentJson(MsgInfo msg) {
        return msg == null ? null : MsgInfo.getLink12JSONObject(msg);
    }

    /** The message in a few words, as a notification shows it. */
    public static String getMsgDigest(MsgInfo msg) {
        if (msg == null) {
            return "";
        }
        switch (msg.f_type) {
            case 11:
                return "[图片]";
            case 12:
                return "[骰子]";
            case 13:
                return "[距离]";
            default:
                return msg.f_content == null ? "" : msg.f_content;
        }
    }

    /**
     * An official account's message as it arrives: a reminder (its tag carries a "param" with the
     * links it opens) is kept, unread, in the reminders of the game. Whether the message was used
     * up here and is not to be stored: no message is, so this gives false.
     */
    public static boolean processSpecialMsg(MsgInfo msg, org.json.JSONObject msgObject, int gameId) {
        org.json.JSONObject json = msg == null ? null : MsgInfo.getLink12JSONObject(msg);
        org.json.JSONObject param = json == null ? null : json.optJSONObject("param");
        if (param != null && com.tencent.gamehelper.storage.RemindMsgStorage.getInstance().getRemindMsgBySvrId(msg.f_svrId) == null) {
            com.tencent.gamehelper.model.RemindMsg remind = new com.tencent.gamehelper.model.RemindMsg();
            remind.f_svrId = msg.f_svrId;
            remind.f_gameId = gameId;
            remind.f_messageType = msg.f_type;
            remind.f_read = 0;
            remind.f_singleEvent = param.optString("links");
            com.tencent.gamehelper.storage.RemindMsgStorage.getInstance().add(remind);
        }
        return false;
    }
}
