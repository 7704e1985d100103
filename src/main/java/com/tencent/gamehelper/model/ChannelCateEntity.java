/*
 * A channel category: it extends ChannelEntity with the list of channels it groups.
 * parseChannelEntity reads the category's own fields from JSON and leaves the list empty for the
 * caller to fill.
 */
package com.tencent.gamehelper.model;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChannelCateEntity extends ChannelEntity implements Cloneable {

    public List<ChannelEntity> channelEntities = new ArrayList<>();

    @Nullable
    public static ChannelCateEntity parseChannelEntity(JSONObject jsonObject) {
        if (jsonObject == null) return null;
        ChannelCateEntity cateEntity = new ChannelCateEntity();
        // Both cateId and id take the same "id" value.
        cateEntity.cateId = jsonObject.optLong("id");
        cateEntity.name = jsonObject.optString("name");
        cateEntity.id = jsonObject.optLong("id");
        cateEntity.desc = jsonObject.optString("desc");
        return cateEntity;
    }

    @Override
    public String toString() {
        return "ChannelCateEntity{" +
                "name='" + name + '\'' +
                ", cateId=" + cateId +
                ", Id=" + id +
                ", chanelSize=" + channelEntities.size() +
                '}';
    }


    /**
     * Copies the scalar fields but gives the copy a new empty list, so its channels are not
     * carried over. It never calls super.clone and never throws.
     */
    @Override
    public ChannelCateEntity clone() throws CloneNotSupportedException {
        ChannelCateEntity channelCateEntity = new ChannelCateEntity();
        channelCateEntity.cateId = cateId;
        channelCateEntity.name = name;
        channelCateEntity.id = id;
        channelCateEntity.desc = desc;
        channelCateEntity.channelEntities = new ArrayList<>();
        return channelCateEntity;
    }
}
