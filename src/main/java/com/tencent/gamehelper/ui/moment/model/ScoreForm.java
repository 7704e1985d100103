package com.tencent.gamehelper.ui.moment.model;

import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.model.FeedItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The score card of a feed: alternating titles and scores, a sign icon and a rule link. */
public class ScoreForm implements Serializable {
    public String iconUrl;
    public List<String> items = new ArrayList<>();
    public HomePageFunction rule;

    /** The score card of the moment's f_score, or null. */
    public static ScoreForm getForm(FeedItem feed) {
        return parse(feed.f_score);
    }

    /** Null for empty or malformed text. */
    public static ScoreForm parse(String json) {
        try {
            JSONObject o = new JSONObject(json);
            ScoreForm form = new ScoreForm();
            form.iconUrl = o.optString("icon");
            JSONArray list = o.optJSONArray("list");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                if (item != null) {
                    form.items.add(item.optString("title"));
                    form.items.add(item.optString("score"));
                }
            }
            JSONObject rule = o.optJSONObject("rule");
            if (rule != null) {
                form.rule = HomePageFunction.from(rule);
            }
            return form;
        } catch (Exception e) {
            return null;
        }
    }
}
