/*
 * Parcelable holder for one deactivation condition: a status code, a title, a checked flag and
 * content text. CREATOR rebuilds it from a Parcel.
 */
package com.tencent.gamehelper.ui.account.deactive.conditions;

import android.os.Parcel;
import android.os.Parcelable;

public class Conditions implements Parcelable {
    public static final Creator<Conditions> CREATOR = new Creator<Conditions>() {
        @Override
        public Conditions createFromParcel(Parcel source) {
            return new Conditions(source);
        }

        @Override
        public Conditions[] newArray(int size) {
            return new Conditions[size];
        }
    };

    public int status;
    public String title;
    public boolean checked;
    public String content;

    public Conditions() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeString(this.title);
        // The boolean is written as a single byte, 1 or 0, because the reading constructor turns
        // it back by comparing that byte with zero.
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeString(this.content);
    }

    /**
     * Fields are read in the same order writeToParcel writes them: status, title, checked,
     * content. Changing one side alone misreads every later field.
     */
    protected Conditions(Parcel in) {
        this.status = in.readInt();
        this.title = in.readString();
        this.checked = in.readByte() != 0;
        this.content = in.readString();
    }
}
