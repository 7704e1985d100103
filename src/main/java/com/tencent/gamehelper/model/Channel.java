/*
 * Models a content channel built from server JSON by parse. It travels between Android components
 * as a Parcelable and is also Serializable. FixedSubPageAdapter identifies it by channelId. The
 * TYPE constants and static isX checks classify the type string. writeToParcel and the Parcel
 * constructor must keep the same field order, and toString renders Gson JSON without banners.
 */
package com.tencent.gamehelper.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.ui.information.view.FixedSubPageAdapter;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Channel implements Parcelable, FixedSubPageAdapter.IdentifiedItem, Serializable, Comparable {

    /**
     * Fixed so that Java-serialized channels stay readable after fields are added.
     */
    private static final long serialVersionUID = -4584462358199914681L;
    public static final String TYPE_NORMAL = "text";
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_LIVE = "live";
    public static final String TYPE_ACTIVE = "activity";
    public static final String TYPE_URL = "url";
    public static final String TYPE_LEAGUE = "event";
    public static final String TYPE_COLUMN = "column";
    public static final String TYPE_JOB = "dnfjob";
    public static final String TYPE_HERO = "smobahero";
    public static final String TYPE_LIVE2 = "live2";
    public static final String TYPE_LIVE3 = "window";

    public static final int SCENE_NORMAL = 0;
    public static final int SCENE_COLLECTION = 1;
    public static final int SCENE_SMOBA_MOMENT = 2;
    public static final int SCENE_COLUMNINFO = 3;
    public static final int SCENE_INFO_TAGS = 4;
    public static final int SCENE_WORKS = 5;
    public static final int SCENE_GAME_MOMENT = 6;

    public static final int ID_COLLECTION = -1;//收藏
    public static final int ID_SMOBA_MOMENT = -2;//王者邻里
    public static final int ID_INFO_TAG = -3;//资讯标签

    @Expose(serialize = false)
    public transient JSONArray banners;
    public ArrayList<Channel> subChannels;//针对频道有子频道，则有数据
    public String type;//视频:video 图文:text
    public boolean cache;//是否需要保存缓存
    public long channelId;//主频道id
    public String channelName;//主频道名
    public String url;//跳转url
    public int urlType;//跳转类型
    public int buttonType;
    public String param;
    public String eventTitle;
    public String eventUrl;
    public int showLeagueBtn;// 是否显示赛事
    public long lastUpdate;

    public String originJson;//原模型的json数据

    public int gameId;

    public String parenType;
    public String parenChannelid;

    public int bannerType; //banner模式
    public String parentChannelName;
    public long additionchan;
    public String additionChanName;

    @Override
    public String toString() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Excludes the banners field by name from the JSON output.
        gsonBuilder.setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                return "banners".equals(f.getName());
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        });
        return "" + gsonBuilder.create().toJson(this);
    }

    /**
     * channelId gets -1L as its fallback. The URL comes from "sRedirectAddress", showLeagueBtn
     * from "showYear", and cache is true only when "cache" equals 1. subChannels, banners,
     * buttonType and the parent fields stay at their defaults for the caller to fill. originJson
     * keeps the whole input object as text.
     */
    public static Channel parse(JSONObject jsonObject) {
        if (jsonObject == null) return null;
        Channel channel = new Channel();
        channel.channelId = JsonUtil.getLong(jsonObject, "channelId", -1L);
        channel.channelName = jsonObject.optString("channelName");
        channel.showLeagueBtn = jsonObject.optInt("showYear");
        channel.cache = jsonObject.optInt("cache") == 1;
        channel.type = jsonObject.optString("type");
        channel.urlType = jsonObject.optInt("urlType");
        channel.param = jsonObject.optString("param");
        channel.lastUpdate = JsonUtil.getLong(jsonObject, "lastUpdate");
        channel.url = jsonObject.optString("sRedirectAddress");
        channel.eventTitle = jsonObject.optString("eventTitle");
        channel.eventUrl = jsonObject.optString("eventUrl");
        channel.gameId = jsonObject.optInt("gameId");
        channel.bannerType = jsonObject.optInt("bannerType");
        channel.additionchan = jsonObject.optLong("additionalChan",0);
        channel.additionChanName = jsonObject.optString("additionalChanName","");
        channel.originJson = jsonObject.toString();
        return channel;
    }

    /**
     * Live channels count as video too, so isVideo is true for both "video" and "live".
     */
    public static boolean isVideo(String type) {
        return TYPE_VIDEO.equals(type) || TYPE_LIVE.equals(type);
    }

    public static boolean isCommon(String type) {
        return TYPE_NORMAL.equals(type);
    }

    public static boolean isLive(String type) {
        return TYPE_LIVE.equals(type);
    }

    public static boolean isActivite(String type) {
        return TYPE_ACTIVE.equals(type);
    }

    public static boolean isWebView(String type) {
        return TYPE_URL.equals(type);
    }

    public static boolean isLeague(String type) {
        return TYPE_LEAGUE.equals(type);
    }

    public static boolean isColumn(String type) {
        return TYPE_COLUMN.equals(type);
    }

    public static boolean isDNFJob(String type) {
        return TYPE_JOB.equals(type);
    }

    public static boolean isHero(String type) {
        return TYPE_HERO.equals(type);
    }

    public static boolean isLive2(String type) {
        return TYPE_LIVE2.equals(type);
    }

    public static boolean isLive3(String type) {
        return TYPE_LIVE3.equals(type);
    }

    /**
     * Appends "|id name" for each sub channel, so (1,"A") and (2,"B") give "|1 A|2 B". Returns ""
     * when subChannels is null.
     */
    public String getSubChannelText() {
        StringBuffer stringBuffer = new StringBuffer();
        if (subChannels != null) {
            for (Channel channel : subChannels) {
                stringBuffer.append("|" + channel.channelId + " " + channel.channelName);
            }
        }
        return stringBuffer.toString();
    }

    public Channel() {

    }

    @Override
    public long getID() {
        return channelId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is a contract with Channel(Parcel): each value must be read back in the same
     * position. Null banners are written as "". additionChanName precedes additionchan here and in
     * the reader.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(banners != null ? banners.toString() : "");
        dest.writeTypedList(subChannels);
        dest.writeString(this.type);
        dest.writeByte(this.cache ? (byte)1 : (byte)0);
        dest.writeLong(this.channelId);
        dest.writeString(this.channelName);
        dest.writeString(this.url);
        dest.writeInt(this.urlType);
        dest.writeInt(this.buttonType);
        dest.writeInt(this.showLeagueBtn);
        dest.writeString(this.param);
        dest.writeString(this.eventTitle);
        dest.writeString(this.eventUrl);
        dest.writeLong(this.lastUpdate);
        dest.writeString(this.originJson);
        dest.writeString(this.parenType);
        dest.writeString(this.parenChannelid);
        dest.writeInt(this.gameId);
        dest.writeInt(this.bannerType);
        dest.writeString(this.parentChannelName);
        dest.writeString(additionChanName);
        dest.writeLong(this.additionchan);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. An empty banners string leaves
     * banners null, and malformed JSON is caught and also leaves it null. subChannels are rebuilt
     * through CREATOR.
     */
    protected Channel(Parcel in) {
        String string = in.readString();
        if (!TextUtils.isEmpty(string)) {
            try {
                banners = new JSONArray(string);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.subChannels = in.createTypedArrayList(CREATOR);
        this.type = in.readString();
        this.cache = in.readByte() != 0;
        this.channelId = in.readLong();
        this.channelName = in.readString();
        this.url = in.readString();
        this.urlType = in.readInt();
        this.buttonType = in.readInt();
        this.showLeagueBtn = in.readInt();
        this.param = in.readString();
        this.eventTitle = in.readString();
        this.eventUrl = in.readString();
        this.lastUpdate = in.readLong();
        this.originJson = in.readString();
        this.parenType = in.readString();
        this.parenChannelid = in.readString();
        this.gameId = in.readInt();
        this.bannerType = in.readInt();
        this.parentChannelName = in.readString();
        this.additionChanName = in.readString();
        this.additionchan = in.readLong();
    }

    /**
     * Required by Parcelable; used both by Android and by the recursive subChannels read.
     */
    public static final Creator<Channel> CREATOR = new Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel source) {
            return new Channel(source);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };

    /**
     * Returns 0 only when id, name, gameId, type, bannerType and buttonType all match, otherwise
     * 1. A null or non-Channel argument gives -1. It serves as a sameness test, not an ordering.
     */
    @Override
    public int compareTo(@NonNull Object obj) {
        if (obj == null || !(obj instanceof Channel)) {
            return -1;
        }
        Channel o = (Channel) obj;
        return o.channelId == channelId && TextUtils.equals(o.channelName, channelName) && o.gameId == gameId && TextUtils.equals(o.type, type) && o.bannerType == bannerType && o.buttonType == buttonType ? 0 : 1;
    }
}
