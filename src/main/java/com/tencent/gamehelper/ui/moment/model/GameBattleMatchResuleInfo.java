/*
 * Parses one match record from JSON into flat fields; missing keys take the optString, optInt or
 * optLong defaults. Of the data array only the first two entries are kept, as item and value
 * pairs.
 */
package com.tencent.gamehelper.ui.moment.model;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameBattleMatchResuleInfo implements Serializable {
	public String matchResult;
	public int matchResultFlag;
	public long id;
	public long matchId;
	public int headShotkill;
	public String mapMode;
	public String commentIcon;
	public String dataitem1;
	public String datavalue1;
	public String dataitem2;
	public String datavalue2;
	public int rankchange = 0;
	public String mapIcon;
	public String duration;//时长
	public String hourmin;// 13:35
	public long startTime;

	/**
	 * A null argument returns an empty record rather than null.
	 */
	public static GameBattleMatchResuleInfo parse(JSONObject jArray) {
		GameBattleMatchResuleInfo item = new GameBattleMatchResuleInfo();
		if (jArray != null) {
			item.matchResult = jArray.optString("matchResult");
			item.matchResultFlag = jArray.optInt("matchResultFlag");
			item.id = jArray.optLong("id");
			item.matchId = jArray.optLong("matchId");
			item.headShotkill = jArray.optInt("headShotKill");
			item.mapMode = jArray.optString("mapMode");
			item.commentIcon = jArray.optString("commentIcon");
			JSONArray  jsonArray = jArray.optJSONArray("data");
			// Entry 0 fills dataitem1 and datavalue1, and entry 1 fills dataitem2 and datavalue2;
			// a null entry leaves that pair null. Example: with a three-entry array the third
			// entry is never read.
			if (jsonArray!=null && jsonArray.length()>0){
				JSONObject object = jsonArray.optJSONObject(0);
				if (object!=null){
					 item.dataitem1 = object.optString("item");
					 item.datavalue1 = object.optString("value");
				}
				if (jsonArray.length()>1){
					JSONObject object1 = jsonArray.optJSONObject(1);
					if (object1!=null){
						 item.dataitem2 = object1.optString("item");
						 item.datavalue2 = object1.optString("value");
					}
				}
			}

			// Reads the key rankChange; an absent key gives 0.
			item.rankchange = jArray.optInt("rankChange");
			item.mapIcon = jArray.optString("mapIcon");
			item.duration = jArray.optString("duration");
			item.hourmin = jArray.optString("hourmin");
			item.startTime = jArray.optLong("startTime");
		}
		return item;
	}
}
