/*
 * Builds the view model for a game info header from JSON in two forms. initGameInfoFromJson fills
 * the game and role card with up to three stat pairs and the battle button list parsed through
 * GameBtnInfo. initGameInfoFromHeadJson sets type -2 and fills up to four summary field and value
 * pairs. Both return a non-null item for null input, and type is set before the null check.
 */
package com.tencent.gamehelper.ui.moment.model;

import android.text.TextUtils;

import com.tencent.gamehelper.config.AppConfig;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameInfoItem implements Serializable {
	public String gameIcon;
	public String gameName;
	public String gameLevelIcon;
	public String gameDesc;
	public long gameId;
	public String roleName;
	public int type;//1游戏头 -2 属性头
	public int level;
	public int gameOnline;
    /**
     * Replaced wholesale by parseBattleList's result when btnList is non-empty.
     */
    public ArrayList<GameBtnInfo> gameBtnInfos = new ArrayList<GameBtnInfo>();
	public String gameBgUrl;
	public String roleCount;

    public String guideText;
    public String jumpUrl;


	public String key1;
	public String keyValue1;

	public String key2;
	public String keyValue2;

	public String key3;
	public String keyValue3;

	public String key4;
	public String keyValue4;

	public String roleAge;
	public long roleId;
	public int weaponnum;

	/**
	 * 荣誉描述
	 */
	public ArrayList<String> honorDescs;
	/**
	 * 点击荣誉描述的跳转
	 */
	public String homePageFunctionStr;

	/**
	 * The raw btnList string is kept as well as the parsed gameBtnInfos.
	 */
	public String btnList;

	public boolean isHideRecord;
	public String hideText;

	public static GameInfoItem initGameInfoFromJson(JSONObject jData) {

		GameInfoItem gameInfoItem = new GameInfoItem();

		// type is 4 when AppConfig.appType equals 1002, otherwise 1; it is set before the null
		// check so a null jData still gets it.
		if (AppConfig.appType == 1002) {
			gameInfoItem.type = 4;
		} else {
			gameInfoItem.type = 1;
		}

		if (jData != null) {

			gameInfoItem.gameIcon = jData.optString("icon", "");
			gameInfoItem.gameName = jData.optString("name");
			gameInfoItem.gameBgUrl = jData.optString("bgImg", "");
			gameInfoItem.roleCount = jData.optString("roleCount");
			gameInfoItem.gameId = jData.optLong("gameId");
			// These three game ids get fixed short names in place of the server's name.
			if (gameInfoItem.gameId == 10011l) {
				gameInfoItem.gameName = "CF";
			}else if (gameInfoItem.gameId == 20003){
				gameInfoItem.gameName = "CFM";
			}else if (gameInfoItem.gameId == 10038){
				gameInfoItem.gameName = "CFHD";
			}
			gameInfoItem.gameOnline = jData.optInt("gameOnline");
			gameInfoItem.roleAge = jData.optString("roleAge");

			// roleText holds the same roleName value and becomes the first part of gameDesc.
			String roleText = jData.optString("roleName");
			gameInfoItem.roleId = jData.optLong("roleId");
			gameInfoItem.roleName = jData.optString("roleName");

			//荣誉点击
			JSONArray jArrayHonorText = jData.optJSONArray("honorDesc");
			// honorDescs stays null, not empty, when honorDesc is absent or empty.
			if (jArrayHonorText != null && jArrayHonorText.length() > 0) {
				gameInfoItem.honorDescs = new ArrayList<String>();
				for (int i = 0; i < jArrayHonorText.length(); i++) {
					gameInfoItem.honorDescs.add(jArrayHonorText.optString(i));
				}
			}

			JSONObject jObj = jData.optJSONObject("honorJumpUrl");
			if (jObj != null) {
				// Stores the jump object as its JSON string, or empty when absent.
				gameInfoItem.homePageFunctionStr = jObj.toString();
			} else {
				gameInfoItem.homePageFunctionStr = "";
			}

			String roleTextValue = "";
			JSONArray jArrayRoleText = jData.optJSONArray("roleText");
			// Only element 0 of roleText is used; later elements are looped over but ignored.
			if (jArrayRoleText != null && jArrayRoleText.length() > 0) {
				for (int i = 0; i < jArrayRoleText.length(); i++) {
					if (i == 0) {
						roleTextValue = jArrayRoleText.optString(i);
					}
				}
			}

			gameInfoItem.level = jData.optInt("level");
			gameInfoItem.guideText = jData.optString("guideText");
			gameInfoItem.jumpUrl = jData.optString("jumpInfo");
			// Example: roleName "Ace", first roleText "Zone 2" and level 30 give "Ace | Zone 2 |
			// Lv30".
			gameInfoItem.gameDesc = String.format("%s | %s | Lv%d", roleText,
					roleTextValue, gameInfoItem.level);

			gameInfoItem.gameLevelIcon = jData.optString("honorIcon", "");

			gameInfoItem.btnList = jData.optString("btnList");

			// Any non-zero isHideRecord counts as hidden.
			gameInfoItem.isHideRecord = (jData.optInt("isHideRecord")==0?false:true);
			gameInfoItem.hideText = jData.optString("hideText");

			try {
				// getJSONArray throws when gameData is missing, which is caught below and leaves
				// the keys null. Only entries 0 to 2 fill key1 to key3, and a v that is not an
				// object gives an empty value.
				JSONArray jsonArray = jData.getJSONArray("gameData");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.optJSONObject(i);
					if (jsonObject == null) {
						continue;
					}
					if (i == 0) {
						gameInfoItem.key1 = jsonObject.optString("k");
						JSONObject value = jsonObject.optJSONObject("v");
						gameInfoItem.keyValue1 = value != null ? value.optString("v") : "";
					}

					if (i == 1) {
						gameInfoItem.key2 = jsonObject.optString("k");
						JSONObject value = jsonObject.optJSONObject("v");
						gameInfoItem.keyValue2 = value != null ? value.optString("v") : "";

					}

					if (i == 2) {
						gameInfoItem.key3 = jsonObject.optString("k");
						JSONObject value = jsonObject.optJSONObject("v");
						gameInfoItem.keyValue3 = value != null ? value.optString("v") : "";

					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			gameInfoItem.weaponnum =  jData.optInt("weaponNum");

            String btnListStr = jData.optString("btnList");
            // optString gives "" for a missing key, so this parses whenever the string is
            // non-empty, using this item's gameId.
            if (!TextUtils.isEmpty(btnListStr)||btnListStr.length()>10) {
                gameInfoItem.gameBtnInfos = GameBtnInfo.parseBattleList(gameInfoItem.gameId,btnListStr);
            }

		}

		return gameInfoItem;
	}

	/**
	 * The summary array supplies field and value pairs; entries 0 to 3 fill key1 to key4 and later
	 * ones are ignored. A missing summary array is caught and leaves the keys null.
	 */
	public static GameInfoItem initGameInfoFromHeadJson(JSONObject jData) {
		GameInfoItem gameInfoItem = new GameInfoItem();
		gameInfoItem.type = -2;
		if (jData != null) {
			try {
				JSONArray jsonArray = jData.getJSONArray("summary");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.optJSONObject(i);
					if (i == 0) {
						gameInfoItem.key1 = jsonObject.optString("field");
						gameInfoItem.keyValue1 = jsonObject.optString("value");
					}
					if (i == 1) {
						gameInfoItem.key2 = jsonObject.optString("field");
						gameInfoItem.keyValue2 = jsonObject.optString("value");
					}
					if (i == 2) {
						gameInfoItem.key3 = jsonObject.optString("field");
						gameInfoItem.keyValue3 = jsonObject.optString("value");
					}
					if (i == 3) {
						gameInfoItem.key4 = jsonObject.optString("field");
						gameInfoItem.keyValue4 = jsonObject.optString("value");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return gameInfoItem;
	}

}
