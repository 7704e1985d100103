package com.tencent.gamehelper.model;

import android.text.TextUtils;

import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.global.GlobalPrefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The style tables of chat messages, sent by the game settings reply as "chatStyle": for each style
 * ("fontColor", "backgroundColor", "fontSize", "underline", "img", "action", "align", "background")
 * an object {"key": short name used in a message's style string, "values": [...]}. A message style
 * names a style by its short name and a value by its index; a missing index reads the fallback
 * index. The tables are kept in GlobalPrefs.
 */
public class ChatItemStyle {
    private static final String PREF_KEY = "CHAT_ITEM_STYLE";
    private static volatile ChatItemStyle sInstance;

    private JSONObject styles;

    /** A picture value of the "img" style. */
    public static class ImageObject {
        public String url;
        public int mWidth;
        public int mHeight;
    }

    public static ChatItemStyle get() {
        if (sInstance == null) {
            synchronized (ChatItemStyle.class) {
                if (sInstance == null) {
                    sInstance = new ChatItemStyle();
                }
            }
        }
        return sInstance;
    }

    private synchronized JSONObject styles() {
        if (styles == null) {
            String saved = GlobalPrefs.getInstance().getString(PREF_KEY, "");
            try {
                styles = TextUtils.isEmpty(saved) ? new JSONObject() : new JSONObject(saved);
            } catch (JSONException e) {
                styles = new JSONObject();
            }
        }
        return styles;
    }

    public synchronized void save(JSONObject chatStyle) {
        styles = chatStyle;
        GlobalPrefs.getInstance().putString(PREF_KEY, chatStyle.toString());
    }

    /** The short name of a style; the name itself when the tables don't list it. */
    public String getSimpleName(String name) {
        JSONObject style = styles().optJSONObject(name);
        return style == null ? name : style.optString("key", name);
    }

    private Object value(String name, int index, int fallback) {
        JSONObject style = styles().optJSONObject(name);
        JSONArray values = style == null ? null : style.optJSONArray("values");
        if (values == null) {
            return null;
        }
        Object v = values.opt(index);
        return v != null ? v : values.opt(fallback);
    }

    public String getFontColor(int index, int fallback) {
        Object v = value("fontColor", index, fallback);
        return v == null ? null : v.toString();
    }

    public Integer getFontSize(int index, int fallback) {
        Object v = value("fontSize", index, fallback);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    public boolean isUnderLine(int index) {
        Object v = value("underline", index, index);
        return v instanceof Number && ((Number) v).intValue() == 1;
    }

    public ImageObject getImg(int index, int fallback) {
        Object v = value("img", index, fallback);
        if (!(v instanceof JSONObject)) {
            return null;
        }
        JSONObject o = (JSONObject) v;
        ImageObject img = new ImageObject();
        img.url = o.optString("url");
        img.mWidth = o.optInt("width");
        img.mHeight = o.optInt("height");
        return img;
    }

    public HomePageFunction getAction(int index, int fallback) {
        Object v = value("action", index, fallback);
        return v instanceof JSONObject ? HomePageFunction.from((JSONObject) v) : null;
    }

    /** The layout of a picture ("justify" stretches it); none where the view doesn't align. */
    public String getAlign(int index, int fallback, boolean isNeedAlign) {
        if (!isNeedAlign) {
            return "";
        }
        Object v = value("align", index, fallback);
        return v == null ? "" : v.toString();
    }
}
