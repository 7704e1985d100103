package com.tencent.gamehelper.ui.moment.model;

import org.json.JSONObject;

/** An image of an article (a block, or the article's cover) with its size in pixels. */
public class ArticlePhotoModel extends ArticleBlock {
    public String url;
    public int width;
    public int height;

    /** Null for a null object. */
    public static ArticlePhotoModel parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        ArticlePhotoModel photo = new ArticlePhotoModel();
        photo.type = 2;
        photo.url = json.optString("url");
        photo.width = json.optInt("width");
        photo.height = json.optInt("height");
        return photo;
    }
}
