package com.tencent.gamehelper.ui.moment.model;

import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.video.PlayInfo;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A video moment (type 3): its text, and from the content object its thumbnail, size, duration in
 * seconds, play count, orientation and the player's source (PlayInfo's keys: vid, playUrl, ...).
 */
public class VideoForm implements Serializable {
    public CharSequence text;
    public String thumbnail;
    public int width;
    public int height;
    public long duration;
    public String playNum;
    public int orientation;
    public PlayInfo playInfo;

    /** Always a form; malformed content leaves the video fields empty. */
    public static VideoForm getForm(FeedItem feed) {
        VideoForm form = new VideoForm();
        form.text = TextForm.getForm(feed).text;
        try {
            JSONObject json = new JSONObject(feed.f_content);
            form.thumbnail = json.optString("thumbnail");
            form.width = json.optInt("width");
            form.height = json.optInt("height");
            form.duration = json.optLong("duration");
            form.playNum = json.optString("playNum");
            form.orientation = json.optInt("orientation");
            form.playInfo = PlayInfo.parse(json);
        } catch (Exception e) {
            // no video content
        }
        return form;
    }
}
