/*
 * Turns a feed's circle data into lists of CircleLabel in one of two ways: by parsing a JSON array
 * of circle objects, or by resolving circle ids through CircleMomentManager. Either way, any
 * circle whose name matches blockedNames is dropped. Both parsers return null when there is no
 * input or the JSON fails to parse, and an empty list when every entry is filtered out. Labels are
 * Parcelable, written and read in the order circleId, labelName, gameId.
 */
package com.tencent.gamehelper.ui.moment.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.CircleMomentManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.RecommentCircle;
import com.tencent.gamehelper.utils.NumberUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子标签
 */
public class CircleLabel implements Parcelable {

    /**
     * Names compared case-insensitively by isBlockedName; a circle whose name equals any of these
     * is left out of both parsed lists.
     */
    private static String[] blockedNames = {"穿越火线", "枪战王者", "CFHD"};

    public long circleId;
    public String labelName;
    public long gameId;


    /**
     * Delegates to parseFromJson with the feed's f_feedCircles string; a null feed or empty string
     * gives null rather than an empty list.
     */
    public static ArrayList<CircleLabel> parseFromFeed(FeedItem feedItem) {
        if (feedItem != null && !TextUtils.isEmpty(feedItem.f_feedCircles)) {
            return parseFromJson(feedItem.f_feedCircles);
        }
        return null;
    }

    /**
     * Expects a JSON array of objects each holding cleId, name and gameId. getLong and getString
     * throw when a key is missing, so one bad entry aborts the whole parse and the method returns
     * null instead of a partial list.
     */
    public static ArrayList<CircleLabel> parseFromJson(String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONArray circleArray = new JSONArray(jsonStr);
                // Created before the loop so a valid but empty array yields an empty list, not
                // null.
                ArrayList<CircleLabel> labelList = new ArrayList<>(0);
                if (circleArray.length() > 0) {
                    for (int i = 0; i < circleArray.length(); i++) {
                        JSONObject object = circleArray.getJSONObject(i);
                        if (object != null) {
                            CircleLabel label = new CircleLabel();
                            label.circleId = object.getLong("cleId");
                            label.labelName = object.getString("name");
                            label.gameId = object.getLong("gameId");
                            // The check runs after all three fields are read, so a blocked entry
                            // that lacks a key still fails the whole parse.
                            if(isBlockedName(label.labelName)) {
                                continue;
                            }
                            labelList.add(label);
                        }
                    }
                }
                return labelList;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * Null or empty names are never blocked. Example: "cfhd" against the entry "CFHD" matches
     * through equalsIgnoreCase and returns true.
     */
    private static boolean isBlockedName(String name) {
        if(!TextUtils.isEmpty(name)) {
            for(String blockedName: blockedNames) {
                if(blockedName.equalsIgnoreCase(name)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Reads f_feedCleIds as a JSON array of id strings and resolves each through
     * CircleMomentManager.getCircleByid, so only circles that manager returns become labels. Ids
     * with no known circle are skipped without error, and a JSONException gives null.
     */
    public static ArrayList<CircleLabel> parseFromCircleIds(FeedItem feedItem) {
        if(feedItem!=null && !TextUtils.isEmpty(feedItem.f_feedCleIds)) {
            try {
                JSONArray feedCleIds = new JSONArray(feedItem.f_feedCleIds);
                ArrayList<CircleLabel> circleLabels = new ArrayList<>(0);
                if(feedCleIds.length()>0) {
                    for (int i=0; i<feedCleIds.length(); i++) {
                        String cleId = feedCleIds.getString(i);
                        if(cleId!=null) {
                            // Only ids that parse to a positive value go on to the lookup; zero or
                            // negative results are skipped.
                            long circleId = NumberUtil.parseDigitsLong(cleId);
                            if(circleId > 0) {
                                CircleMomentManager mngr = CircleMomentManager.getInstance(GameEnv.getInstance().getContext());
                                RecommentCircle circle = mngr.getCircleByid(circleId);
                                if(circle!=null) {
                                    if(isBlockedName(circle.name)) {
                                        continue;
                                    }
                                    CircleLabel label = new CircleLabel();
                                    // Fields come from the looked-up circle record, not from the
                                    // feed string, so the label's id is the circle's cirId.
                                    label.circleId = circle.cirId;
                                    label.labelName = circle.name;
                                    label.gameId = circle.gameid;
                                    circleLabels.add(label);
                                }
                            }
                        }
                    }
                }

                return circleLabels;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.circleId);
        dest.writeString(this.labelName);
        dest.writeLong(this.gameId);
    }

    public CircleLabel() {
    }

    /**
     * Reads in the same order writeToParcel writes; changing one order without the other mixes up
     * circleId and gameId.
     */
    protected CircleLabel(Parcel in) {
        this.circleId = in.readLong();
        this.labelName = in.readString();
        this.gameId = in.readLong();
    }

    /**
     * Used by Android to rebuild labels and label arrays from a Parcel.
     */
    public static final Creator<CircleLabel> CREATOR = new Creator<CircleLabel>() {
        @Override
        public CircleLabel createFromParcel(Parcel source) {
            return new CircleLabel(source);
        }

        @Override
        public CircleLabel[] newArray(int size) {
            return new CircleLabel[size];
        }
    };
}
