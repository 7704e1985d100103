package com.tencent.gamehelper.ui.moment.model;

import com.tencent.gamehelper.model.FeedItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An article moment (type 8): title, summary, cover image and its blocks, read from the moment's
 * content, a JSON object {"title", "summary", "image": {url, width, height}, "blocks": [...]}.
 */
public class ArticleContentForm implements Serializable {
    public String title;
    public String summary;
    public ArticlePhotoModel image;
    public List<ArticleBlock> blocks = new ArrayList<>();

    /** Always a form; malformed or empty content gives one without blocks. */
    public static ArticleContentForm getForm(FeedItem feed) {
        ArticleContentForm form = new ArticleContentForm();
        JSONObject json;
        try {
            json = new JSONObject(feed.f_content);
        } catch (Exception e) {
            return form;
        }
        form.title = json.optString("title");
        form.summary = json.optString("summary");
        form.image = ArticlePhotoModel.parse(json.optJSONObject("image"));
        JSONArray blocks = json.optJSONArray("blocks");
        for (int i = 0; blocks != null && i < blocks.length(); i++) {
            ArticleBlock block = ArticleBlock.parse(blocks.optJSONObject(i));
            if (block != null) {
                form.blocks.add(block);
            }
        }
        return form;
    }
}
