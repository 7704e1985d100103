package oicq.wlogin_sdk.devicelock;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the QQ sign-in SDK's device-lock info (oicq.wlogin_sdk): the phone numbers that a
 * device-lock check would text.
 */
public class DevlockInfo implements Parcelable {
    public String Mobile = "";
    public String BakMobile = "";

    public DevlockInfo() {
    }

    protected DevlockInfo(Parcel in) {
        Mobile = in.readString();
        BakMobile = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Mobile);
        dest.writeString(BakMobile);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DevlockInfo> CREATOR = new Creator<DevlockInfo>() {
        @Override
        public DevlockInfo createFromParcel(Parcel in) {
            return new DevlockInfo(in);
        }

        @Override
        public DevlockInfo[] newArray(int size) {
            return new DevlockInfo[size];
        }
    };
}
