package oicq.wlogin_sdk.request;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the QQ sign-in SDK's ticket (oicq.wlogin_sdk): one signature of a signed-in
 * account, of one sig type, with its times in seconds.
 */
public class Ticket implements Parcelable {
    public int _type;
    public byte[] _sig;
    public byte[] _sig_key;
    public long _create_time;
    public long _expire_time;
    /** Per-domain keys of a web-login ticket. */
    public Map<String, byte[]> _pskey_map = new HashMap<>();

    public Ticket() {
    }

    public Ticket(int type, byte[] sig, byte[] sigKey, long createTime, long expireTime) {
        _type = type;
        _sig = sig;
        _sig_key = sigKey;
        _create_time = createTime;
        _expire_time = expireTime;
    }

    protected Ticket(Parcel in) {
        _type = in.readInt();
        _sig = in.createByteArray();
        _sig_key = in.createByteArray();
        _create_time = in.readLong();
        _expire_time = in.readLong();
        int n = in.readInt();
        for (int i = 0; i < n; i++) {
            _pskey_map.put(in.readString(), in.createByteArray());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(_type);
        dest.writeByteArray(_sig);
        dest.writeByteArray(_sig_key);
        dest.writeLong(_create_time);
        dest.writeLong(_expire_time);
        dest.writeInt(_pskey_map.size());
        for (Map.Entry<String, byte[]> e : _pskey_map.entrySet()) {
            dest.writeString(e.getKey());
            dest.writeByteArray(e.getValue());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Ticket> CREATOR = new Creator<Ticket>() {
        @Override
        public Ticket createFromParcel(Parcel in) {
            return new Ticket(in);
        }

        @Override
        public Ticket[] newArray(int size) {
            return new Ticket[size];
        }
    };
}
