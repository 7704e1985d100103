/*
 * Models one information feed item, built from a server JSON object and stored as a database row.
 * The JSON constructor copies many keys into f_ fields and recursively builds child items from a
 * nested list array. It then asks InfoCacheStorage to update the children's read status, and
 * unpacks extra values from the f_param string and the userInfo object. Rows are keyed on game,
 * info, column and channel ids together.
 */
package com.tencent.gamehelper.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.storage.InfoCacheStorage;
import com.tencent.gamehelper.ui.information.model.InfoPromotion;
import com.tencent.gamehelper.ui.information.schedule.data.FollowTeamInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InformationBean extends DBItem implements Serializable {

    @DBFieldAnnotation(primaryKey = 1, defValue = "")
    public long f_id;

    public long f_infoId;
    public String f_title;
    public String f_releaseTime;
    public String f_subTitle;
    public String f_redirectAddr;
    public int f_showed;
    public int f_hasReaded;
    public boolean f_isRedirect;
    public String f_icon;
    public String f_targetId;
    public String f_ctext;
    public String f_ccolor;
    public int f_isVideo;
    public boolean f_isUrl;
    public int f_isOutCom;
    public String f_playUrl;
    public boolean showUIDivider;
    public boolean isShowTitleOnly;
    public String f_playTimes;
    public String f_videoTime;
    public int f_isTop;
    public String f_vid;
    public String f_roomName;
    public long f_roomId;
    public long f_groupId;

    public int f_likedCount; //点赞数
    public String f_sVid;
    public String f_recommendedAlgId; //推荐算法类型
    public String f_recommendedId; //推荐id
    public int f_urlType; //url类型
    public String f_taskId;
    public String f_buttonInfo;
    public int f_isNew;

    public String f_infoType;

    public int f_views;

    public String f_param;

    public int f_gameId;

    public int f_commentNum;

    public int f_isLiked;

    public int f_isCollected;

    public String f_viewsStr;

    public String f_commentsStr;

    public String f_docid;

    public String f_pageType;

    public List<InformationBean> list;

    public int imgH;

    public int imgW;

    public int f_isRcmd;

    public String f_authoruseinfo;

    public AppContact authorInfo;

    public long f_ctextColor;

    public String f_userCreate;

    public long f_belongToColumnId;

    public String f_gicpAlgoType;

    public String f_gicpChannel;

    public String f_gicpRecall;

    public String f_gicpType;

    public String f_channelInfo;
    /**
     * 栏目id
     */
    public long f_channelId;

    public int f_channelType;

    /** The list's view type of the row (InfoItemData). */
    public int f_type;
    /** 0 not yet reported as seen, -1 reporting, 1 reported. */
    public int f_reported;
    /** The role the list was loaded for. */
    public long f_roleId;

    public ArrayList<FollowTeamInfo> followTeamInfos;
    public InfoPromotion infoPromotion;
    public static DBInfo dbInfo = DBItem.initAutoDBInfo(InformationBean.class);
    /**
     * Reads dbInfo, so it must stay declared after it, since static fields initialize in textual
     * order.
     */
    public static String CREATE_TABLE = DBItem.getCreateSql(dbInfo);
    /**
     * Keep this fixed so serialized instances stay readable by Java serialization after the class
     * changes.
     */
    private static final long serialVersionUID = 7966531386723239037L;

    public InformationBean() {
        this.f_isOutCom = 0;
        this.showUIDivider = false;
        this.isShowTitleOnly = false;
    }

    /**
     * Expects a non-null object. Missing keys fall back to -1 for the info id, likes, views and
     * game id, so -1 marks an absent id or count, while strings read without a default fall back
     * to empty.
     */
    public InformationBean(JSONObject json) {
        this.f_isOutCom = 0;
        showUIDivider = false;
        f_infoId = JsonUtil.optLong(json,"iInfoId", -1);
        f_title = json.optString("sTitle", "");
        f_releaseTime = json.optString("dtReleaseTime", "");
        f_subTitle = json.optString("sSubContent", "");
        f_redirectAddr = json.optString("sRedirectAddress", "");
        // Only the exact string "1" counts as true; "0", "true" or a missing key all give false.
        f_isRedirect = "1".equals(json.optString("sIsRedirect", ""));
        f_icon = json.optString("sImageAbbrAddrMiddle", "");
        f_targetId = json.optString("iCmtAticleId");
        f_ctext = json.optString("ctext");
        f_ccolor = json.optString("ccolor");
        f_isVideo = json.optInt("sIsVideo");
        f_isUrl = "1".equals(json.optString("sIsUrl"));
        f_playUrl = json.optString("playUrl");
        f_playTimes = json.optString("iTotalPlayText");
        f_videoTime = json.optString("iTime");
        f_isTop = json.optInt("sIsTop");
        f_vid = json.optString("vid");
        f_roomName = json.optString("roomName");
        f_roomId = JsonUtil.optLong(json,"roomId");
        f_groupId = JsonUtil.optLong(json,"groupId");
        f_likedCount = json.optInt("likes", -1);
        f_sVid = json.optString("sVid");
        f_recommendedAlgId = json.optString("algoType");
        f_recommendedId = json.optString("recommendId");
        f_urlType = json.optInt("urlType");
        f_taskId  = json.optString("taskId");
        f_buttonInfo = json.optString("buttonInfo");
        f_isNew = json.optInt("isNew");
        // Overrides the 0 set above. When the key is missing the value becomes 1, unlike in the
        // no-argument constructor.
        f_isOutCom = json.optInt("isOutCom", 1);
        f_infoType = json.optString("sInfoType");
        f_views = json.optInt("views", -1);
        f_param = json.optString("param");
        f_gameId = json.optInt("gameId", -1);
        // The comment count is read only when isNew is 1 and iCmtType is 1. For example, isNew 1
        // with iCmtType 2, or isNew 0, both give -1, which marks the count as absent.
        if (f_isNew == 1) {
            int at = json.optInt("iCmtType");
            if (at == 1) {
                f_commentNum = json.optInt("comments");
            } else {
                f_commentNum = -1;
            }
        } else {
            f_commentNum = -1;
        }
        f_viewsStr = json.optString("viewssstr", "0");
        f_commentsStr = json.optString("commentsstr", "0");
        f_docid = json.optString("docid");
        f_pageType = json.optString("pageType");
        // Each element is parsed with this same constructor, so nesting can go to any depth. list
        // stays null when the key is absent or is not an array.
        if (json.has("list")) {
            JSONArray jsonArray = json.optJSONArray("list");
            if (jsonArray != null) {
                list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    InformationBean informationBean = new InformationBean(object);
                    list.add(informationBean);
                }
            }
        }
        InfoCacheStorage.getInstance().updateReadStatus(list);

        // f_param holds a JSON string. Image size is taken only when both w and h exist, and
        // f_isRcmd becomes 1 whenever a recommend key is present, whatever its value. A string
        // that is not valid JSON is logged and leaves imgH, imgW and f_isRcmd at 0.
        if (!TextUtils.isEmpty(f_param)) {
            try {
                JSONObject param = new JSONObject(f_param);
                if (param.has("w") && param.has("h")) {
                    imgH = param.optInt("h");
                    imgW = param.optInt("w");
                }
                f_isRcmd = param.has("recommend") ? 1 : 0;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // The author is kept twice: as raw JSON text in f_authoruseinfo and parsed into
        // authorInfo.
        JSONObject userInfo = json.optJSONObject("userInfo");
        if (userInfo != null) {
            f_authoruseinfo = userInfo.toString();
            this.authorInfo = AppContact.initFromJson(userInfo);
        }
        f_ctextColor = json.optLong("ctextColor");
        f_userCreate = json.optString("sUserCreator");
        f_gicpAlgoType = json.optString("gicpAlgoType", "");
        f_gicpChannel = json.optString("gicpChannel", "");
        f_gicpRecall = json.optString("gicpRecall", "");
        f_gicpType = json.optString("gicpType", "");

    }

    @Override
    public DBInfo getDBInfo() {
        return dbInfo;
    }

    @Override
    public void setRowId(long id) {

    }

    @Override
    public long getRowId() {
        return 0;
    }

    @Override
    public String toString() {
        // Serializes every non-static, non-transient field with Gson, including nested list items
        // and authorInfo, so the output can be large.
        return "" + new Gson().toJson(this);
    }

    /**
     * Lists four column names, not values, that together key this row.
     */
    @Override
    public String[] getWhereArgs() {
        return new String[] {
                "f_gameId",
                "f_infoId",
                "f_belongToColumnId",
                "f_channelId"
        };
    }
}
