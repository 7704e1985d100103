package com.tencent.gamehelper.ui.chat.model;

import org.json.JSONObject;

/**
 * The photo of a chat message, from the JSON of its tag: the uploaded thumbnail ("thumb") and
 * original ("origin"), the file it was sent from ("local"), its format ("picType", e.g. gif), its
 * size in pixels and the scale it shows at (1 unless "scale" says otherwise).
 */
public class ChatImageInfo {
    public String thumbUrl;
    public String originalUrl;
    public String localPath;
    public String format;
    public int width;
    public int height;
    public float scale = 1f;

    public ChatImageInfo(JSONObject json) {
        if (json == null) {
            return;
        }
        thumbUrl = json.optString("thumb");
        originalUrl = json.optString("origin");
        localPath = json.optString("local");
        format = json.optString("picType");
        width = json.optInt("width");
        height = json.optInt("height");
        scale = (float) json.optDouble("scale", 1.0);
    }
}
