/*
 * Carries one event between processes. It holds the sending process name and either the Parcelable
 * payload itself or the identifier of a payload cached elsewhere. writeToParcel and the Parcel
 * constructor handle the three fields in the same order: processName, payload, serializedData.
 * CREATOR rebuilds each instance through that constructor.
 */
package com.tencent.gamehelper.event;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 远程事件
 */
public class RemoteEvent implements Parcelable {

    public String processName;
    public Parcelable payload;
    //走序列化缓存时的缓存标识
    public String serializedData = "";

    /**
     * Reads must follow the order writeToParcel writes in; swapping either side alone would assign
     * values to the wrong fields. This class's loader is used to resolve the payload's class.
     */
    protected RemoteEvent(Parcel parcel) {
        String processName = parcel.readString();
        Parcelable payload = parcel.readParcelable(getClass().getClassLoader());
        String serializedData = parcel.readString();
        this.processName = processName;
        this.payload = payload;
        this.serializedData = serializedData;
    }

    /**
     * Inline form: serializedData keeps its field initializer and the payload travels inside the
     * parcel.
     */
    public RemoteEvent(String processName, Parcelable payload) {
        this.processName = processName;
        this.payload = payload;
    }

    /**
     * Cache form: payload stays null, and the receiver treats a null payload from another process
     * as the cue to load serializedData from the cache.
     */
    public RemoteEvent(String processName, String serializedData) {
        this.processName = processName;
        this.serializedData = serializedData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(processName);
        // A null payload is written as well, and it reads back as null.
        dest.writeParcelable(payload, flags);
        dest.writeString(serializedData);
    }

    public static final Parcelable.Creator<RemoteEvent> CREATOR = new Parcelable.Creator<RemoteEvent>() {

        @Override
        public RemoteEvent createFromParcel(Parcel source) {
            return readEvent(source);
        }

        @Override
        public RemoteEvent[] newArray(int size) {
            return createArray(size);
        }

        // Helpers that CREATOR delegates to; createFromParcel and newArray just forward here.
        public RemoteEvent readEvent(Parcel source) {
            return new RemoteEvent(source);
        }

        public RemoteEvent[] createArray(int size) {
            return new RemoteEvent[size];
        }

    };

};
