package com.tencent.gamehelper.ui.chat;

import com.tencent.gamehelper.model.MsgInfo;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Turns a message of the server into a MsgInfo. Each field f_name of MsgInfo is read from the key
 * name (f_content from "content", f_svrId from "svrId", f_emojiLinks from "emojiLinks", which may
 * be the tag array itself); keys that are absent keep the field's default. The local row id
 * f_msgId is never taken from the server, and f_originJson keeps the whole message.
 */
public class MsgInfoParser {

    /** The message, or null for no JSON. */
    public static MsgInfo parseMsgInfo(JSONObject json) {
        if (json == null) {
            return null;
        }
        MsgInfo msg = new MsgInfo();
        for (Field field : MsgInfo.class.getFields()) {
            String name = field.getName();
            if (!name.startsWith("f_") || Modifier.isStatic(field.getModifiers()) || name.equals("f_msgId")) {
                continue;
            }
            String key = name.substring(2);
            if (!json.has(key)) {
                continue;
            }
            try {
                Class<?> type = field.getType();
                if (type == int.class) {
                    field.setInt(msg, json.optInt(key));
                } else if (type == long.class) {
                    field.setLong(msg, json.optLong(key));
                } else if (type == boolean.class) {
                    field.setBoolean(msg, json.optBoolean(key));
                } else if (type == String.class) {
                    field.set(msg, json.optString(key));
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        msg.f_originJson = json.toString();
        return msg;
    }
}
