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
}
