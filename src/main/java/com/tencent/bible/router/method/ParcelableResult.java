/*
 * Wraps a Parcelable, List or Map as marshalled bytes plus a type tag so it can be written to a
 * Parcel; get turns the bytes back into an object with a caller-supplied ClassLoader, and
 * MethodRouter calls get when a method's result is of this type.
 */
package com.tencent.bible.router.method;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.bible.utils.ParcelUtils;

import java.util.List;
import java.util.Map;

public class ParcelableResult implements Parcelable {

    private int type;
    private byte[] data;

    public static final Creator<ParcelableResult> CREATOR = new Creator<ParcelableResult>() {
        @Override
        public ParcelableResult createFromParcel(Parcel source) {
            return new ParcelableResult(source);
        }

        @Override
        public ParcelableResult[] newArray(int size) {
            return new ParcelableResult[size];
        }
    };

    public ParcelableResult(Parcelable data){
        // The tag set here, 1, 2 or 3, picks the matching ParcelUtils unmarshal call in get.
        this.type = 1;
        this.data = ParcelUtils.marshal(data);
    }

    public ParcelableResult(List list){
        this.type = 2;
        this.data = ParcelUtils.marshal(list);
    }

    public ParcelableResult(Map map){
        this.type = 3;
        this.data = ParcelUtils.marshal(map);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(ClassLoader loader) {
        if(loader != null && data != null) {
            switch (type) {
                case 1:
                    return (T) ParcelUtils.unmarshalParcelable(data, loader);
                case 2:
                    return (T) ParcelUtils.unmarshalList(data, loader);
                case 3:
                    return (T) ParcelUtils.unmarshalMap(data, loader);
            }
        }
        // A null loader, null data or an unknown tag yields null.
        return null;
    }

    protected ParcelableResult(Parcel in) {
        // Fields are read in the same order writeToParcel writes them, bytes then tag; changing
        // one order without the other breaks unparcelling.
        this.data = in.createByteArray();
        this.type = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(this.data);
        dest.writeInt(this.type);
    }
}
