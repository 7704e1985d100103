/*
 * Parses a JSON array string into GameBtnInfo entries of two shapes. parseList reads plain button
 * fields. parseBattleList reads rank info, score, friend ranking and a match list, and stamps each
 * entry with the caller's gameId. Both return an empty list, never null, on empty input. Any
 * exception during parsing is swallowed, which leaves the entries added before it.
 */
package com.tencent.gamehelper.ui.moment.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameBtnInfo implements Serializable {

	public long gameId;
	public String gamename;
	public String gameIcon;
	public String gameDes;
	public int gameArrow;

	public String rankinfoName;
	public String rankInfoIcon;

	public int rankScore;
	public int rankTrend ;
	public int rankType;


	public int friendRankinfomyIndex;
	public int friendRankinfoFriendNum;

	/**
	 * Starts as an empty list so parseBattleList can append matches directly.
	 */
	public ArrayList<GameBattleMatchResuleInfo> matchResuleInfos = new ArrayList<GameBattleMatchResuleInfo>();


	/**
	 * Null array elements are skipped; gameId and the rank fields keep their zero defaults.
	 */
	public static ArrayList<GameBtnInfo> parseList(String btnArray) {
		ArrayList<GameBtnInfo> gameBtnInfos = new ArrayList<GameBtnInfo>(0);
		if (!TextUtils.isEmpty(btnArray)) {
			try {
				JSONArray jsonArray = new JSONArray(btnArray);
				if (jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject j = jsonArray.optJSONObject(i);
						if (j != null) {
							GameBtnInfo item = new GameBtnInfo();
							item.gamename = j.optString("name");
							item.gameIcon = j.optString("icon");
							item.gameDes = j.optString("text");
							item.gameArrow = j.optInt("arrow");
							gameBtnInfos.add(item);
						}
					}
				}

			} catch (Exception e) {
			}
		}
		return gameBtnInfos;
	}

	/**
	 * Each nested object is optional; an absent rankInfo, rankScore or friendRankInfo leaves those
	 * fields at defaults.
	 */
	public static ArrayList<GameBtnInfo> parseBattleList(long gameId,String btnArray) {
		ArrayList<GameBtnInfo> gameBtnInfos = new ArrayList<GameBtnInfo>(0);
		if (!TextUtils.isEmpty(btnArray)) {
			try {
				JSONArray jsonArray = new JSONArray(btnArray);
				if (jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject j = jsonArray.optJSONObject(i);
						if (j != null) {
							GameBtnInfo item = new GameBtnInfo();
							JSONObject rankInfo = j.optJSONObject("rankInfo");
							if (rankInfo!=null){
								item.rankinfoName=rankInfo.optString("name");
								item.rankInfoIcon = rankInfo.optString("icon");
							}
							JSONObject rankScore = j.optJSONObject("rankScore");
							if (rankScore!=null){
								item.rankScore=rankScore.optInt("score");
								item.rankTrend = rankScore.optInt("trend");
								item.rankType = rankScore.optInt("type");
							}

							JSONObject friendranking= j.optJSONObject("friendRankInfo");
							if (friendranking!=null){
								item.friendRankinfomyIndex = friendranking.optInt("myIndex");
								item.friendRankinfoFriendNum = friendranking.optInt("friendNum");
							}

							//获取战绩列表
							JSONArray matchArray = j.optJSONArray("matchList");
							// Each match is parsed by GameBattleMatchResuleInfo.parse in array
							// order; null elements are skipped.
							if (matchArray!=null&&matchArray.length()>0){
								for (int k=0;k<matchArray.length();k++){
									JSONObject matchObj = matchArray.optJSONObject(k);
									if (matchObj!=null){
										item.matchResuleInfos.add(GameBattleMatchResuleInfo.parse(matchObj));
									}
								}

							}
							// gameId comes from the argument, not from the JSON.
							item.gameId = gameId;
							gameBtnInfos.add(item);
						}
					}
				}

			} catch (Exception e) {
			}
		}
		return gameBtnInfos;
	}
}
