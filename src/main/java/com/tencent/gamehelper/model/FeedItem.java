/*
 * Holds one community moment, built from the server's JSON by initFromJson and stored as a DBItem
 * row matched by f_feedId. The likes, comments, forwards, topics, medals and forwarded moment are
 * kept as JSON text in their columns. parseFeedData turns that text into the transient display
 * lists, scoreForm and contentForm. Local edits (addOrRemoveLike, addComment, deleteComment,
 * setAlter) first rewrite the text and its total counters, then reparse only the changed part.
 * This keeps storage and display driven by the same text.
 */
package com.tencent.gamehelper.model;

import android.text.TextUtils;

import com.tencent.gamehelper.ui.moment.feed.FeedContentFactory;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment.model.LikeItem;
import com.tencent.gamehelper.ui.moment.model.ScoreForm;
import com.tencent.gamehelper.ui.moment.model.TopicItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A moment (feed) of the community. The lists of likes, comments, forwards and topics and the
 * forwarded moment are kept as JSON text in their columns; parseFeedData builds the lists from it.
 */
public class FeedItem extends DBItem implements Serializable, IMomentFeedItem {
    private static final long serialVersionUID = 1;

    /**
     * This must stay above CREATE_TABLE: static initializers run in textual order, and
     * getCreateSql needs dbInfo to be set.
     */
    public static DBInfo dbInfo = initAutoDBInfo(FeedItem.class);
    public static String CREATE_TABLE = getCreateSql(dbInfo);

    @DBFieldAnnotation(primaryKey = 1, defValue = "")
    public long f_id;
    public String f_border;
    public int f_canAdd;
    public String f_commentList;
    public String f_commentTotal;
    public String f_content;
    public String f_corner;
    public int f_currentgameid;
    public String f_desc;
    public String f_feedCircles;
    public String f_feedCleIds;
    public long f_feedId;
    public String f_forwardTotal;
    public int f_gameId;
    public String f_icon;
    public int f_isLike;
    public int f_isShowGZ;
    public int f_isTop;
    public int f_isclubTop;
    public int f_jumpType;
    public String f_label;
    public String f_likeTotal;
    public String f_links;
    public String f_name;
    public String f_nickNameColor;
    public String f_offlineTimeStr;
    public int f_onlineStatus;
    public int f_recommand;
    public int f_refinement;
    public String f_relDesc;
    public long f_roleId;
    public String f_score;
    public String f_secret;
    public int f_sex;
    public String f_shareUrl;
    public String f_source;
    public String f_text;
    public long f_time;
    public String f_timeDesc;
    public int f_type;
    public String f_userExtInfo;
    public long f_userId;
    public String f_userLevel;
    public String f_vipTips;

    public String f_likeList;
    public String f_forwardList;
    public String f_topicList;
    public String f_forward;
    public String f_medals;

    /**
     * Transient fields are neither columns nor Java-serialized. A deserialized item has these
     * lists null, since this class's field initializers do not run then, until parseFeedData is
     * called.
     */
    public transient FeedItem forwardFeed;
    /** The feed's content for its type, built with the other display data by parseFeedData. */
    public transient Object contentForm;
    public transient ScoreForm scoreForm;
    public transient List<CommentItem> commentItems = new ArrayList<>();
    public transient List<LikeItem> likeItems = new ArrayList<>();
    public transient List<LikeItem> forwardItems = new ArrayList<>();
    public transient List<TopicItem> topicItems = new ArrayList<>();
    /**
     * These fields lack the f_ prefix, so they are not stored in the table. Being non-transient,
     * they still survive Java serialization.
     */
    public String feedLabels;
    public transient Map<String, Object> extra = new HashMap<>();
    /** The screen a new moment was published from. */
    public String publishSource;
    public String recommandAlg = "";
    public String recommandModel = "";
    public String recommandParm = "";
    public String recommandId = "";
    public int isFromRecommend;
    public boolean isNewPublish;
    public boolean showFollowedButton = true;

    /** parseFeedData parts. */
    public static final int PARSE_ALL = 0;
    /**
     * Any value other than these four makes parseFeedData rebuild only contentForm.
     */
    public static final int PARSE_LIKE = 2;
    public static final int PARSE_COMMENT = 3;
    public static final int PARSE_FORWARD = 4;

    @Override
    public DBInfo getDBInfo() {
        return dbInfo;
    }

    @Override
    public void setRowId(long id) {
        f_id = id;
    }

    @Override
    public long getRowId() {
        return f_id;
    }

    @Override
    public String[] getWhereArgs() {
        // Updates and deletes match the server's moment id, not the local row id, so the same
        // moment is never kept as two rows.
        return new String[]{"f_feedId"};
    }

    @Override
    public long getFeedId() {
        return f_feedId;
    }

    @Override
    public int getItemType() {
        return ITEM_TYPE_MOMENT;
    }

    private static String optText(JSONObject json, String key) {
        Object v = json.opt(key);
        // Missing keys and JSON null both become "" rather than "null"; other values become their
        // text, e.g. commentTotal 5 becomes "5".
        return v == null || v == JSONObject.NULL ? "" : v.toString();
    }

    private static String optArray(JSONObject json, String key) {
        JSONArray a = json.optJSONArray(key);
        // A missing key, or a value that is not an array, is stored as "[]".
        return a == null ? "[]" : a.toString();
    }

    /** A moment object of the server; its lists stay as text until parseFeedData. */
    public static FeedItem initFromJson(JSONObject json) {
        FeedItem item = new FeedItem();
        // The server's momentId becomes f_feedId, the key that getWhereArgs uses.
        item.f_feedId = json.optLong("momentId");
        item.f_border = optText(json, "border");
        item.f_canAdd = json.optInt("canAdd");
        item.f_commentTotal = optText(json, "commentTotal");
        item.f_content = optText(json, "content");
        item.f_corner = optText(json, "corner");
        item.f_currentgameid = json.optInt("currentgameid");
        item.f_desc = optText(json, "desc");
        item.f_feedCircles = optText(json, "feedCircles");
        item.f_feedCleIds = optText(json, "feedCleIds");
        item.f_forwardTotal = optText(json, "forwardTotal");
        item.f_gameId = json.optInt("gameId");
        item.f_icon = optText(json, "icon");
        item.f_isLike = json.optInt("isLike");
        item.f_isShowGZ = json.optInt("isShowGZ");
        item.f_isTop = json.optInt("isTop");
        item.f_isclubTop = json.optInt("isclubTop");
        item.f_jumpType = json.optInt("jumpType");
        item.f_label = optText(json, "label");
        item.f_likeTotal = optText(json, "likeTotal");
        item.f_links = optText(json, "links");
        item.f_name = optText(json, "name");
        item.f_nickNameColor = optText(json, "nickNameColor");
        item.f_offlineTimeStr = optText(json, "offlineTimeStr");
        item.f_onlineStatus = json.optInt("onlineStatus");
        item.f_recommand = json.optInt("recommand");
        item.f_refinement = json.optInt("refinement");
        item.f_relDesc = optText(json, "relDesc");
        item.f_roleId = json.optLong("roleId");
        item.f_score = optText(json, "score");
        item.f_secret = optText(json, "secret");
        item.f_sex = json.optInt("sex");
        item.f_shareUrl = optText(json, "shareUrl");
        item.f_source = optText(json, "source");
        item.f_text = optText(json, "text");
        item.f_time = json.optLong("time");
        item.f_timeDesc = optText(json, "timeDesc");
        item.f_type = json.optInt("type");
        item.f_userExtInfo = optText(json, "userExtInfo");
        item.f_userId = json.optLong("userId");
        item.f_userLevel = optText(json, "userLevel");
        item.f_vipTips = optText(json, "vipTips");
        item.f_commentList = optArray(json, "commentList");
        item.f_likeList = optArray(json, "likeList");
        item.f_forwardList = optArray(json, "forwardList");
        item.f_topicList = optArray(json, "topicList");
        // The server sends medals under "xunzhang"; getMedalInfos reads them back.
        item.f_medals = optArray(json, "xunzhang");
        JSONObject forward = json.optJSONObject("forward");
        // "" means no forwarded moment, and parseFeedData then leaves forwardFeed null.
        item.f_forward = forward == null ? "" : forward.toString();
        // If the key is absent, the follow button is shown.
        item.showFollowedButton = json.optBoolean("showFollowedButton", true);
        return item;
    }

    public void parseFeedData() {
        parseFeedData(PARSE_ALL);
    }

    /**
     * Builds the display lists again: the parts primary names (a PARSE_* value) of this moment, and
     * the parts secondary names of the moment it forwards.
     */
    public void refreshDisplayData(int primary, int secondary) {
        // The forwarded moment is only refreshed if an earlier PARSE_ALL built it.
        parseFeedData(primary);
        if (forwardFeed != null) {
            forwardFeed.parseFeedData(secondary);
        }
    }

    /** Builds the lists from their columns: all of them, or only the one that a change names. */
    public void parseFeedData(int part) {
        if (part == PARSE_ALL || part == PARSE_LIKE) {
            // Each list is replaced by a new one rather than cleared, so a list handed out earlier
            // keeps its old items.
            likeItems = new ArrayList<>();
            for (JSONObject o : objects(f_likeList)) {
                likeItems.add(new LikeItem(o));
            }
        }
        if (part == PARSE_ALL || part == PARSE_COMMENT) {
            parseCommentList();
        }
        if (part == PARSE_ALL || part == PARSE_FORWARD) {
            forwardItems = new ArrayList<>();
            for (JSONObject o : objects(f_forwardList)) {
                forwardItems.add(new LikeItem(o));
            }
        }
        if (part == PARSE_ALL) {
            topicItems = new ArrayList<>();
            for (JSONObject o : objects(f_topicList)) {
                topicItems.add(new TopicItem(o));
            }
            // An empty f_score means no score form.
            scoreForm = TextUtils.isEmpty(f_score) ? null : ScoreForm.getForm(this);
            // forwardFeed is reset first, so a forward text that fails to parse leaves it null
            // rather than stale.
            forwardFeed = null;
            if (!TextUtils.isEmpty(f_forward)) {
                try {
                    // The forwarded moment is parsed in full, including any moment it forwards in
                    // turn.
                    forwardFeed = initFromJson(new JSONObject(f_forward));
                    forwardFeed.parseFeedData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // whichever part changed, the content is shown from the columns it has now
        contentForm = FeedContentFactory.buildContentForm(this);
    }

    /**
     * Entries for which CommentItem.initFromJson returns null are dropped. The new list is stored
     * in commentItems and also returned.
     */
    public List<CommentItem> parseCommentList() {
        commentItems = new ArrayList<>();
        for (JSONObject o : objects(f_commentList)) {
            CommentItem c = CommentItem.initFromJson(o);
            if (c != null) {
                commentItems.add(c);
            }
        }
        return commentItems;
    }

    private static List<JSONObject> objects(String text) {
        List<JSONObject> list = new ArrayList<>();
        // Empty or malformed text gives an empty list; malformed text is also logged.
        if (TextUtils.isEmpty(text)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                // Entries that are not objects are skipped, so [{...}, 3] yields one object.
                if (o != null) {
                    list.add(o);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /** The circle label ids in f_label (a JSON array of numbers). */
    public ArrayList<Integer> parseLables() {
        ArrayList<Integer> list = new ArrayList<>();
        if (TextUtils.isEmpty(f_label)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(f_label);
            for (int i = 0; i < array.length(); i++) {
                // optInt turns a non-numeric entry into 0 and a numeric string into its number:
                // [3, "7", "x"] gives [3, 7, 0].
                list.add(array.optInt(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /** Takes over from src what a change of the given part altered (all for PARSE_ALL). */
    public void setAlter(FeedItem src, int part) {
        if (src == null) {
            return;
        }
        // Text and totals are copied before the reparse at the end, so the display lists show
        // src's values.
        if (part == PARSE_ALL || part == PARSE_LIKE) {
            f_isLike = src.f_isLike;
            f_likeTotal = src.f_likeTotal;
            f_likeList = src.f_likeList;
        }
        if (part == PARSE_ALL || part == PARSE_COMMENT) {
            f_commentTotal = src.f_commentTotal;
            f_commentList = src.f_commentList;
        }
        if (part == PARSE_ALL || part == PARSE_FORWARD) {
            f_forwardTotal = src.f_forwardTotal;
            f_forwardList = src.f_forwardList;
        }
        if (part == PARSE_ALL) {
            f_isTop = src.f_isTop;
            f_isclubTop = src.f_isclubTop;
            f_recommand = src.f_recommand;
            f_refinement = src.f_refinement;
            f_text = src.f_text;
            f_content = src.f_content;
            f_canAdd = src.f_canAdd;
            f_isShowGZ = src.f_isShowGZ;
        }
        parseFeedData(part);
    }

    private static int count(String total) {
        try {
            // null, "" or text such as "1.2k" all count as 0, so a total that cannot be parsed
            // restarts from 0 on the next edit.
            return Integer.parseInt(total);
        } catch (Exception e) {
            return 0;
        }
    }

    /** type 1 likes the moment as the given user and role; any other type takes the like back. */
    public void addOrRemoveLike(int type, long userId, long roleId, String name) {
        List<JSONObject> likes = objects(f_likeList);
        JSONArray array = new JSONArray();
        boolean had = false;
        // Any existing entry of the same userId and roleId is removed first, so a user appears at
        // most once after this call.
        for (JSONObject o : likes) {
            if (o.optLong("userId") == userId && o.optLong("roleId") == roleId) {
                had = true;
                continue;
            }
            array.put(o);
        }
        // If likeTotal is "3" and the user had liked, a new like gives 3 - 1 + 1 = 3, with the
        // entry moved to the front. Unliking a moment the user had not liked leaves 3.
        int total = count(f_likeTotal) - (had ? 1 : 0);
        if (type == 1) {
            try {
                JSONObject me = new JSONObject();
                me.put("userId", userId);
                me.put("roleId", roleId);
                me.put("name", name);
                // The user's own like is placed first, ahead of the other likes in their old
                // order.
                JSONArray withMe = new JSONArray();
                withMe.put(me);
                for (int i = 0; i < array.length(); i++) {
                    withMe.put(array.opt(i));
                }
                array = withMe;
                total++;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        f_isLike = type == 1 ? 1 : 0;
        // The total is clamped at 0, so a stale or missing count never shows a negative number.
        f_likeTotal = String.valueOf(Math.max(total, 0));
        f_likeList = array.toString();
        parseFeedData(PARSE_LIKE);
    }

    public void addOrRemoveLike(Integer type, long userId, long roleId, String name) {
        // A null type counts as 0, which takes the like back.
        addOrRemoveLike(type == null ? 0 : type.intValue(), userId, roleId, name);
    }

    /** Adds a new comment (or a reply, under its root comment) with the id the server gave. */
    public void addComment(long commentId, CommentItem item) {
        item.commentId = commentId;
        List<JSONObject> comments = objects(f_commentList);
        JSONArray array = new JSONArray();
        boolean isReply = item.rootCommentId != 0;
        // A top-level comment goes to the front of the list; a reply is instead appended to its
        // root comment's subCommentList.
        if (!isReply) {
            array.put(item.genJSONObject());
        }
        for (JSONObject o : comments) {
            if (isReply && o.optLong("commentId") == item.rootCommentId) {
                try {
                    JSONArray subs = o.optJSONArray("subCommentList");
                    if (subs == null) {
                        subs = new JSONArray();
                    }
                    subs.put(item.genJSONObject());
                    o.put("subCommentList", subs);
                    // The root's reply counter goes up by one. The moment's f_commentTotal below
                    // counts replies as well as top-level comments.
                    o.put("subCommentTotal", String.valueOf(count(o.optString("subCommentTotal")) + 1));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            array.put(o);
        }
        f_commentList = array.toString();
        f_commentTotal = String.valueOf(count(f_commentTotal) + 1);
        parseCommentList();
        // Only top-level items of commentItems are checked here, so this marks the comment whose
        // id the server just gave.
        for (CommentItem c : commentItems) {
            if (c.commentId == commentId) {
                c.isNewPublish = true;
            }
        }
    }

    /** Removes a comment, or a reply from its thread; with a comment its replyTotal replies go. */
    public void deleteComment(long commentId, String replyTotal) {
        int removed = 0;
        JSONArray array = new JSONArray();
        for (JSONObject o : objects(f_commentList)) {
            if (o.optLong("commentId") == commentId) {
                // A deleted top-level comment takes its replies with it: with f_commentTotal "10"
                // and replyTotal "2", the total becomes 7.
                removed += 1 + count(replyTotal);
                continue;
            }
            JSONArray subs = o.optJSONArray("subCommentList");
            if (subs != null) {
                JSONArray kept = new JSONArray();
                for (int i = 0; i < subs.length(); i++) {
                    JSONObject sub = subs.optJSONObject(i);
                    // A matching reply is removed from its thread, and that thread's
                    // subCommentTotal drops by one (not below 0).
                    if (sub != null && sub.optLong("commentId") == commentId) {
                        removed++;
                        try {
                            o.put("subCommentTotal", String.valueOf(Math.max(count(o.optString("subCommentTotal")) - 1, 0)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }
                    kept.put(sub);
                }
                try {
                    // Every remaining comment that has a reply list gets the filtered copy written
                    // back, even when nothing was removed from it.
                    o.put("subCommentList", kept);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            array.put(o);
        }
        f_commentList = array.toString();
        // As with likes, the total is clamped at 0 in case it was already lower than the count
        // removed.
        f_commentTotal = String.valueOf(Math.max(count(f_commentTotal) - removed, 0));
        parseCommentList();
    }

    /** f_canAdd 1: the author can be followed. */
    public boolean canAddFriend() {
        return f_canAdd == 1;
    }

    public ArrayList<MedalInfo> getMedalInfos() {
        ArrayList<MedalInfo> list = new ArrayList<>();
        for (JSONObject o : objects(f_medals)) {
            MedalInfo m = new MedalInfo();
            // A missing key gives "" (optString's default), not null.
            m.medalIcon = o.optString("picURL");
            m.medalDesc = o.optString("desc");
            list.add(m);
        }
        return list;
    }

    /** The game icons listed in a user's ext info ("gameIconList"). */
    public static ArrayList<String> parseUerExtInfoToIconsUrl(String userExtInfo) {
        ArrayList<String> icons = new ArrayList<>();
        if (TextUtils.isEmpty(userExtInfo)) {
            return icons;
        }
        try {
            // optString returns an array value's JSON text, so both a real array and a string
            // holding one parse. A missing key yields "", which fails to parse, so the result is
            // an empty list.
            JSONArray array = new JSONArray(new JSONObject(userExtInfo).optString("gameIconList"));
            for (int i = 0; i < array.length(); i++) {
                icons.add(array.optString(i));
            }
        } catch (JSONException e) {
            // no icons
        }
        return icons;
    }
}
