/*
 * A Parcelable list entry holding an id, title, subtitle and checked flag. writeToParcel and the
 * Parcel constructor use the same field order. Equality and hashing use only itemId.
 */
package com.tencent.gamehelper.ui.circle;

import android.os.Parcel;
import android.os.Parcelable;

public class CircleItemData implements Parcelable {
    public long itemId = -1;
    public String title = "";
    public String subtitle = "";
    public boolean checked = false;

    public static final Creator<CircleItemData> CREATOR = new Creator<CircleItemData>() {
        @Override
        public CircleItemData createFromParcel(Parcel in) {
            return new CircleItemData(in);
        }

        @Override
        public CircleItemData[] newArray(int size) {
            return new CircleItemData[size];
        }
    };


    public CircleItemData() {
    }

    /**
     * The read order must match writeToParcel exactly, or fields pick up each other's values.
     */
    protected CircleItemData(Parcel in) {
        itemId = in.readLong();
        title = in.readString();
        subtitle = in.readString();
        checked = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.itemId);
        parcel.writeString(this.title);
        parcel.writeString(this.subtitle);
        // The boolean goes into the parcel as byte 1 or 0; the reader treats any non-zero byte as
        // true.
        parcel.writeByte((byte) (this.checked ? 1 : 0));
    }

    /**
     * Two items with the same itemId are equal even when their title, subtitle or checked differ.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CircleItemData)) {
            return false;
        }
        CircleItemData other = (CircleItemData)obj;
        return itemId == other.itemId;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low ones, as Long.hashCode does, so equal ids always
        // hash alike.
        return (int) (itemId ^ (itemId >>> 32));
    }
}
