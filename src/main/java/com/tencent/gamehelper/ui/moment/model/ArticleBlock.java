/*
 * Turns one JSON block of an article into a typed object: parse reads "type", builds a text, image
 * or video subclass, or a plain block for any other type, and then stamps the type on it.
 * ArticleContentForm calls it for each entry of "blocks" and drops the nulls.
 */
package com.tencent.gamehelper.ui.moment.model;

import com.tencent.gamehelper.video.PlayInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * One block of an article moment, by its type: 1 text (ArticleTextModel), 2 image
 * (ArticlePhotoModel), 3 video (ArticleVideoModel); other types are kept as plain blocks.
 */
public class ArticleBlock implements Serializable {
    /**
     * Written last by parse, so every subclass carries it, unknown types included.
     */
    public int type;

    /** Null for a null object. */
    public static ArticleBlock parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        // A missing or non-numeric "type" reads as 0 and falls to the default case, giving a plain
        // block.
        int type = json.optInt("type");
        ArticleBlock block;
        switch (type) {
            case 1: {
                ArticleTextModel text = new ArticleTextModel();
                text.content = json.optString("content");
                JSONArray topics = json.optJSONArray("topics");
                // The null check in the loop condition leaves the topic list empty when "topics"
                // is missing; entries that are not objects are skipped.
                for (int i = 0; topics != null && i < topics.length(); i++) {
                    JSONObject topic = topics.optJSONObject(i);
                    if (topic != null) {
                        text.topics.add(new TopicItem(topic));
                    }
                }
                block = text;
                break;
            }
            case 2:
                // json is non-null here, so this parse does not return null and the type
                // assignment below has an object to write to.
                block = ArticlePhotoModel.parse(json);
                break;
            case 3: {
                ArticleVideoModel video = new ArticleVideoModel();
                video.coverUrl = json.optString("coverUrl");
                video.width = json.optInt("width");
                video.height = json.optInt("height");
                // The player's source comes from the nested "playInfo" object, not from the block
                // itself.
                video.playInfo = PlayInfo.parse(json.optJSONObject("playInfo"));
                block = video;
                break;
            }
            default:
                block = new ArticleBlock();
                break;
        }
        // After the switch so every branch gets the type read; for type 2 it repeats what
        // ArticlePhotoModel.parse set.
        block.type = type;
        return block;
    }
}
