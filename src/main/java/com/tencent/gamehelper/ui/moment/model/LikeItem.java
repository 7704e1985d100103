/*
 * Holds one like entry read in the constructor; roleId and userId go through JsonUtil.getLong, and
 * a missing name or jumpType takes optString or optInt defaults.
 */
package com.tencent.gamehelper.ui.moment.model;

import com.tencent.common.util.JsonUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class LikeItem implements Serializable {
	public long roleId;
	public long userId;
	public String name;
	public int jumpType;

	public LikeItem(JSONObject object) {
		roleId = JsonUtil.getLong(object, "roleId");
		userId = JsonUtil.getLong(object, "userId");
		name = object.optString("name");
		jumpType = object.optInt("jumpType");
	}
}
