/*
 * A single channel entry parsed from JSON. The disable flag comes from the caller, and parsing
 * never sets red, so it stays false. toString lists the fields for logging.
 */
package com.tencent.gamehelper.model;

import android.support.annotation.Nullable;

import org.json.JSONObject;

public class ChannelEntity {
    public long id;
    public String name;
    public boolean disable;
    public boolean red;
    public long cateId;
    public String desc;


    @Nullable
    public static ChannelEntity parseChannelEntity(JSONObject jsonObject, boolean disable) {
        if (jsonObject == null) return null;
        ChannelEntity channelEntity = new ChannelEntity();
        channelEntity.id = jsonObject.optLong("id");
        channelEntity.name = jsonObject.optString("name");
        // Read as an int and widened into the long field.
        channelEntity.cateId = jsonObject.optInt("cateId");
        channelEntity.desc = jsonObject.optString("desc");
        channelEntity.disable = disable;
        return channelEntity;
    }

    @Override
    public String toString() {
        return "ChannelEntity{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", disable=" + disable +
                ", red=" + red +
                ", cateId=" + cateId +
                '}';
    }
}
