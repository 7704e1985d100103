/*
 * Holds one comment on a feed together with its nested replies. An item is built from server JSON,
 * from the current user for a new comment or reply, or from a forward record, and genJSONObject
 * serializes it back to JSON. initFromJson recurses into subCommentList and gives each child the
 * parent's commentId as rootCommentId, so every reply keeps a link to its top-level comment. The
 * constructor sets non-null users, counters and replyList, which genJSONObject dereferences
 * without checks.
 */
package com.tencent.gamehelper.ui.moment.model;

import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.ui.moment2.comment.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentItem implements Serializable {
	
	public long commentId;
	
	public long feedId;
	
	/**
	 * Zero marks a top-level comment; replies carry the commentId of the top-level comment they
	 * sit under.
	 */
	public long rootCommentId = 0;
	
	public int gameId;
	
	public String text;
	
	public String links;
	
	public String timeDesc;
	
	public long time;
	
	public long replyCommentId;
	
	public UserInfo user;
	public UserInfo replyUser;
	
	public int isLike;
	
	public String likeTotal;
	
	public String replyTotal;
	
	public List<CommentItem> replyList;
	
	public boolean isNewPublish;
	
	/**
	 * Starts at 2; initFromJson overwrites it with recoflag, and a missing recoflag gives 0.
	 */
	public int isTop = 2;

	public int whiteStatus = 0;
	/**
	 * 用户在游戏中的数据显示
	 */
	public String f_userExtInfo;

	public long momentId;

	/**
	 * Counters start as the string "0", and user, replyUser and replyList start non-null, so a
	 * freshly built item can be serialized directly.
	 */
	public CommentItem() {
		user = new UserInfo();
		replyUser = new UserInfo();
		replyTotal = "0";
		likeTotal = "0";
		replyList = new ArrayList<CommentItem>();
		rootCommentId = 0;
		isTop = 2;
		whiteStatus = 0;
	}

	public static CommentItem initFromJson(JSONObject jData) {
		return initFromJson(jData, 0, 0);
	}
	
	/**
	 * rootId becomes rootCommentId and whiteStatus is stored as given. Nested replies are parsed
	 * with rootId set to this comment's commentId and whiteStatus 0. A null jData returns the
	 * default-constructed item.
	 */
	public static CommentItem initFromJson(JSONObject jData, long rootId, int whiteStatus) {
		CommentItem item = new CommentItem();
		if (jData != null) {
			item.commentId = JsonUtil.getLong(jData, "commentId");
			// Falls back to momentId when feedId is absent, so payloads using either key fill
			// feedId.
			if (jData.has("feedId")) {
				item.feedId = JsonUtil.getLong(jData, "feedId");
			}else{
				item.feedId = JsonUtil.getLong(jData, "momentId");
			}
			item.rootCommentId = rootId;
			item.gameId = jData.optInt("gameId");
			item.text = jData.optString("text");
			item.links = jData.optString("links");
			item.time = JsonUtil.getLong(jData, "time");
			item.timeDesc = jData.optString("timeDesc");
			item.user = UserInfo.initFromJson(jData.optJSONObject("userInfo"));
			item.replyCommentId = JsonUtil.getLong(jData, "replyCommentId");
			item.replyUser = UserInfo.initFromJson(jData.optJSONObject("replyUserInfo"));
			item.isLike = jData.optInt("isLike");
			item.likeTotal = jData.optString("likeTotal");
			// The server's subCommentTotal maps to replyTotal; genJSONObject writes it back under
			// the same key.
			item.replyTotal = jData.optString("subCommentTotal");
			item.isTop = jData.optInt("recoflag", 0);
			JSONArray jReplyList = jData.optJSONArray("subCommentList");
			item.whiteStatus = whiteStatus;
			if (jReplyList != null) {
				for (int i=0; i<jReplyList.length(); i++) {
					CommentItem replyItem = CommentItem.initFromJson(jReplyList.optJSONObject(i), item.commentId, 0);
					item.replyList.add(replyItem);
				}
			}
			// Copies the in-game display text from the parsed user, or an empty string when
			// UserInfo.initFromJson gave null.
			item.f_userExtInfo = item.user==null?"":item.user.f_userExtInfo;
		}
		return item;
	}
	
	/**
	 * Writes rootCommentId and momentId, which initFromJson does not read back, and recurses
	 * through replyList for subCommentList. On a JSONException the partly filled object is
	 * returned.
	 */
	public JSONObject genJSONObject() {
		JSONObject jData = new JSONObject();
		try {
			jData.put("commentId", commentId);
			jData.put("feedId", feedId);
			jData.put("rootCommentId", rootCommentId);
			jData.put("gameId", gameId);
			jData.put("text", text);
			jData.put("links", links);
			jData.put("time", time);
			jData.put("timeDesc", timeDesc);
			jData.put("isLike", isLike);
			jData.put("likeTotal", likeTotal);
			jData.put("subCommentTotal", replyTotal);
			jData.put("momentId", momentId);
			// userInfo is written only when the user has a non-zero roleId, the game is a gather
			// game, or isDNFIP holds; otherwise the key is absent. replyUserInfo below follows the
			// same rule.
			if (user.roleId != 0 || GameManager.getInstance().isGatherGame(gameId) || GameManager.isDNFIP()) {
				jData.put("userInfo", user.genJSONObject());
			}
			
			jData.put("replyCommentId", replyCommentId);
			
			if (replyUser.roleId != 0 || GameManager.getInstance().isGatherGame(gameId) || GameManager.isDNFIP()) {
				jData.put("replyUserInfo", replyUser.genJSONObject());
			}
			
			JSONArray jArrayReplyList = new JSONArray();
			for (int i = 0; i < replyList.size(); i++) {
				CommentItem replyItem = replyList.get(i);
				jArrayReplyList.put(replyItem.genJSONObject());
			}
			jData.put("subCommentList", jArrayReplyList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jData;
	}
	
	/**
     * 初始化评论
     * 
     * @param userInfo
     * @param feedId
     * @param gameId
     * @return
     */
	public final static CommentItem initFromUser(UserInfo userInfo, long feedId, int gameId) {
		CommentItem commentItem = new CommentItem();
		commentItem.feedId = feedId;
		commentItem.gameId = gameId;
		commentItem.user = userInfo;
		return commentItem;
	}
	
	/**
     * 初始化回复评论
     * 
     * @param userInfo
     * @param commentItem
     * @return
     */
	public final static CommentItem initFromReplyUser(UserInfo userInfo, CommentItem commentItem) {
		CommentItem replyItem = new CommentItem();
		replyItem.commentId = commentItem.commentId;
		replyItem.feedId = commentItem.feedId;
		replyItem.gameId = commentItem.gameId;
		replyItem.user = userInfo;
		replyItem.replyCommentId = commentItem.commentId;
		replyItem.replyUser = commentItem.user;
		if(commentItem.rootCommentId > 0) {
			replyItem.rootCommentId = commentItem.rootCommentId;
		} else {
			replyItem.rootCommentId = commentItem.commentId;
		}
		
		return replyItem;
	}

	/**
	 * Reads momentId into feedId and builds the user from the same flat object through
	 * UserInfo.initFromForwardJson; commentId and the reply fields keep defaults.
	 */
	public static CommentItem initFromForwardJson(JSONObject jsonObject) {
		CommentItem item = new CommentItem();
		item.feedId =  JsonUtil.getLong(jsonObject, "momentId");
		item.gameId = jsonObject.optInt("gameId");
		item.text = jsonObject.optString("text");
		item.links = jsonObject.optString("links");
		item.time = JsonUtil.getLong(jsonObject, "time");
		item.timeDesc = jsonObject.optString("timeDesc");
		item.user = UserInfo.initFromForwardJson(jsonObject);
		return item;
	}
}
