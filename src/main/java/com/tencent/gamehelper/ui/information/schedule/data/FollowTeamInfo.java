/*
 * Describes a followed team both as a database row and as a Parcelable, so it can be stored and
 * passed between Android components. parse builds it from a server JSON object, including a nested
 * list of moments that FollowTeamMomentInfo.parse reads. writeToParcel and the Parcel constructor
 * handle the same fields in one fixed order. CREATOR lets Parcel rebuild instances through that
 * constructor.
 */
package com.tencent.gamehelper.ui.information.schedule.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.bible.db.annotation.Column;
import com.tencent.bible.db.annotation.Id;
import com.tencent.bible.db.annotation.Table;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@Table(version = 1)
public class FollowTeamInfo implements Parcelable, Serializable {
    @Id(strategy = 1)
    public int _id;

    @Column
    public long clubid;
    @Column
    public long clebid;//所在赛事id
    @Column
    public long timestamp;

    @Column
    public String name;
    @Column
    public int status; //此赛事是否开启状态
    @Column
    public long gameid; //游戏id

    @Column
    public String history; //url战绩

    @Column
    public String avatar; //头像

    @Column
    public long userid;
    @Column
    public long liveplatid; //直播房间号
    @Column
    public String desc;

    @Column
    public ArrayList<FollowTeamMomentInfo> moments;

    /**
     * Never returns null. A null JSON object yields an instance with default fields and a null
     * moments list.
     */
    public static FollowTeamInfo parse(JSONObject itemObject) {
        FollowTeamInfo teftInfo = new FollowTeamInfo();
        if (itemObject != null) {
            teftInfo.clubid = itemObject.optLong("clubId");
            teftInfo.clebid = itemObject.optLong("cleId");
            teftInfo.timestamp = itemObject.optLong("timestamp");
            teftInfo.name = itemObject.optString("name");
            teftInfo.status = itemObject.optInt("status");
            teftInfo.gameid = itemObject.optLong("gameId");
            teftInfo.history = itemObject.optString("history");
            teftInfo.avatar = itemObject.optString("avatar");
            teftInfo.userid = itemObject.optLong("userId");
            teftInfo.liveplatid = itemObject.optLong("livePlatId");
            teftInfo.desc = itemObject.optString("desc");

            // The list is created before the array is read, so any object parsed from JSON has a
            // non-null moments list, even when "moments" is absent.
            teftInfo.moments = new ArrayList<>(0);
            JSONArray momentArray = itemObject.optJSONArray("moments");
            if (momentArray != null && momentArray.length() > 0) {
                for (int pos = 0; pos < momentArray.length(); pos ++) {
                    JSONObject tmpObject = momentArray.optJSONObject(pos);
                    // Non-object entries, and moments that FollowTeamMomentInfo.parse rejects with
                    // null, are dropped, so moments may be shorter than the JSON array.
                    if (tmpObject == null) continue;

                    FollowTeamMomentInfo follwoTeamMomentInfo = FollowTeamMomentInfo.parse(tmpObject);
                    if (follwoTeamMomentInfo != null) teftInfo.moments.add(follwoTeamMomentInfo);
                }
            }
        }

        return teftInfo;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Fields are written in exactly the order the Parcel constructor reads them. Adding,
        // removing or reordering a field in one place and not the other shifts every later read.
        parcel.writeInt(this._id);
        parcel.writeLong(this.clubid);
        parcel.writeLong(this.clebid);
        parcel.writeLong(this.timestamp);

        parcel.writeString(this.name);
        parcel.writeInt(this.status);
        parcel.writeLong(this.gameid);
        parcel.writeString(this.history);
        parcel.writeString(this.avatar);
        parcel.writeLong(this.userid);
        parcel.writeLong(this.liveplatid);
        parcel.writeString(this.desc);
        // The list goes last, matching readList at the end of the constructor. A null list is
        // written as a null marker and comes back as an empty list.
        parcel.writeList(this.moments);
    }

    protected FollowTeamInfo(Parcel in) {
        this._id = in.readInt();
        this.clubid = in.readLong();
        this.clebid = in.readLong();
        this.timestamp = in.readLong();

        this.name = in.readString();
        this.status = in.readInt();
        this.gameid = in.readLong();
        this.history = in.readString();
        this.avatar = in.readString();
        this.userid = in.readLong();
        this.liveplatid = in.readLong();
        this.desc = in.readString();

        // readList appends into an existing list, so the list must be created first. The class
        // loader lets Parcel resolve FollowTeamMomentInfo.
        this.moments = new ArrayList<>();
        in.readList(this.moments, FollowTeamMomentInfo.class.getClassLoader());
    }

    /**
     * parse uses this public no-arg constructor; the protected one serves only Parcel reads
     * through CREATOR.
     */
    public FollowTeamInfo() {
    }

    /**
     * CREATOR is the static field Android looks up by name to unparcel this class. newArray only
     * allocates an empty array.
     */
    public static final Creator<FollowTeamInfo> CREATOR = new Creator<FollowTeamInfo>() {
        @Override
        public FollowTeamInfo createFromParcel(Parcel in) {
            return new FollowTeamInfo(in);
        }

        @Override
        public FollowTeamInfo[] newArray(int size) {
            return new FollowTeamInfo[size];
        }
    };

}
