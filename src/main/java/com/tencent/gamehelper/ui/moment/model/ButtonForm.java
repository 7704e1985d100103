package com.tencent.gamehelper.ui.moment.model;

import com.tencent.gamehelper.model.FeedItem;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A link card moment (type 6): its text, and from the content object the card's thumbnail,
 * summary, whether it links a video, and the link it opens.
 */
public class ButtonForm implements Serializable {
    public CharSequence text;
    public String thumbnailUrl;
    public String summary;
    public boolean isVideo;
    /** The link, a JSON text of the router (UriRouter.openWithData). */
    public String link;

    /** Always a form; malformed content leaves the card fields empty. */
    public static ButtonForm getForm(FeedItem feed) {
        ButtonForm form = new ButtonForm();
        form.text = TextForm.getForm(feed).text;
        try {
            JSONObject json = new JSONObject(feed.f_content);
            form.thumbnailUrl = json.optString("thumbnailUrl");
            form.summary = json.optString("summary");
            form.isVideo = json.optInt("isVideo") == 1;
            Object link = json.opt("link");
            form.link = link == null ? "" : link.toString();
        } catch (Exception e) {
            // no card content
        }
        return form;
    }
}
