/*
 * Reads a promotion card from server JSON and carries it between screens as a Parcelable. parse
 * uses opt reads, so a missing key gives 0, an empty string or a null array instead of an error.
 * writeToParcel writes the fields in a fixed order and CREATOR reads them back in that same order.
 * The two JSON arrays travel as text and are parsed again on arrival, and text that fails to parse
 * comes back as null.
 */
package com.tencent.gamehelper.ui.information.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A promotion card placed into an information list at a 1-based position: a title, a kind, and
 * its items (users, infos or buttons) as JSON.
 */
public class InfoPromotion implements Parcelable {
    public String title;
    public int promotionType;
    public int position;
    /** How many items show before "more"; 0 shows all. */
    public int maxShowCount;
    public int moreType;
    /** Height to width of the card's pictures. */
    public float ratio;
    public int columnCount;
    public int buttonStyle;
    public JSONArray itemArray;
    public JSONArray buttonList;

    public InfoPromotion() {
    }

    public static InfoPromotion parse(JSONObject json) {
        InfoPromotion p = new InfoPromotion();
        p.title = json.optString("title");
        p.promotionType = json.optInt("promotionType");
        p.position = json.optInt("position");
        p.maxShowCount = json.optInt("maxShowCount");
        p.moreType = json.optInt("moreType");
        // A missing or non-numeric "ratio" falls back to 0.
        p.ratio = (float) json.optDouble("ratio", 0);
        p.columnCount = json.optInt("columnCount");
        p.buttonStyle = json.optInt("buttonStyle");
        // optJSONArray gives null when "list" is absent or is not an array, so itemArray and
        // buttonList may both be null.
        p.itemArray = json.optJSONArray("list");
        // the "more" screen (ChannelAllActivity) lists all the buttons that the card shows in part
        p.buttonList = p.itemArray;
        return p;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(promotionType);
        dest.writeInt(position);
        dest.writeInt(maxShowCount);
        dest.writeInt(moreType);
        dest.writeFloat(ratio);
        dest.writeInt(columnCount);
        dest.writeInt(buttonStyle);
        // A null array is written as a null string, so the reader gets null back rather than an
        // empty array.
        dest.writeString(itemArray == null ? null : itemArray.toString());
        dest.writeString(buttonList == null ? null : buttonList.toString());
    }

    /**
     * Null text gives null, and malformed text also gives null instead of throwing, so one bad
     * field cannot fail the whole unparcelling.
     */
    private static JSONArray array(String s) {
        try {
            return s == null ? null : new JSONArray(s);
        } catch (JSONException e) {
            return null;
        }
    }

    public static final Creator<InfoPromotion> CREATOR = new Creator<InfoPromotion>() {
        @Override
        public InfoPromotion createFromParcel(Parcel in) {
            // The reads must follow writeToParcel's order exactly: a field added to one method
            // must go at the same place in the other, or every later value is read into the wrong
            // field.
            InfoPromotion p = new InfoPromotion();
            p.title = in.readString();
            p.promotionType = in.readInt();
            p.position = in.readInt();
            p.maxShowCount = in.readInt();
            p.moreType = in.readInt();
            p.ratio = in.readFloat();
            p.columnCount = in.readInt();
            p.buttonStyle = in.readInt();
            p.itemArray = array(in.readString());
            // Each array is parsed on its own, so after a parcel round trip itemArray and
            // buttonList are two separate objects even though parse made them one.
            p.buttonList = array(in.readString());
            return p;
        }

        @Override
        public InfoPromotion[] newArray(int size) {
            return new InfoPromotion[size];
        }
    };
}
