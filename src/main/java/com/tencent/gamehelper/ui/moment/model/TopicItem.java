/*
 * Holds a topic read from JSON. icon, desc, time and background are read only when the object has
 * an icon key; otherwise they keep their defaults.
 */
package com.tencent.gamehelper.ui.moment.model;

import com.tencent.common.util.JsonUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class TopicItem implements Serializable {
	public long id;
	public String name;
	public String icon;
	public long time;

	public String desc;

	public String background;
	public TopicItem() {
	}

	public TopicItem(JSONObject object) {
		id = JsonUtil.getLong(object, "id");
		name = object.optString("name");
		if (object.has("icon")) {
			icon = object.optString("icon");
			desc = object.optString("desc");
			time =  object.optInt("time");
			background = object.optString("background");
		}

	}
}
