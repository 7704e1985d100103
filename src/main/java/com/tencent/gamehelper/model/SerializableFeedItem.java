/*
 * Turns the moments a photo viewer gets into Serializable copies that hold only text, time, like
 * state, counts and photo urls, so they can go through Java serialization.
 */
package com.tencent.gamehelper.model;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** What a photo viewer keeps of a moment: its counts and likes, and the original urls of its photos. */
public class SerializableFeedItem implements Serializable {
    /**
     * A fixed version id keeps saved copies readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1;

    public long f_feedId;
    public long f_userId;
    public String f_text;
    public long f_time;
    public int f_isLike;
    public String f_likeTotal;
    public String f_commentTotal;
    public String f_forwardTotal;
    public List<String> original = new ArrayList<>();

    /** One entry per moment, photos read from its content (an array of {"original": url}). */
    public static List<SerializableFeedItem> convertList(List<FeedItem> feeds) {
        List<SerializableFeedItem> list = new ArrayList<>();
        // A null list gives an empty list, never null.
        if (feeds == null) {
            return list;
        }
        for (FeedItem feed : feeds) {
            SerializableFeedItem item = new SerializableFeedItem();
            item.f_feedId = feed.f_feedId;
            item.f_userId = feed.f_userId;
            item.f_text = feed.f_text;
            item.f_time = feed.f_time;
            item.f_isLike = feed.f_isLike;
            item.f_likeTotal = feed.f_likeTotal;
            item.f_commentTotal = feed.f_commentTotal;
            item.f_forwardTotal = feed.f_forwardTotal;
            // Photos come only from a JSON array; content that is not one throws, is caught and
            // leaves original empty, while the moment is still added. Entries that are not objects
            // are skipped, and ones without an original key add an empty string:
            // [{"original":"a"},5,{}] gives ["a", ""].
            if (!TextUtils.isEmpty(feed.f_content)) {
                try {
                    JSONArray array = new JSONArray(feed.f_content);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject photo = array.optJSONObject(i);
                        if (photo != null) {
                            item.original.add(photo.optString("original"));
                        }
                    }
                } catch (Exception e) {
                    // no photos
                }
            }
            list.add(item);
        }
        return list;
    }
}
