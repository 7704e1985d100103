/*
 * Each marshal overload writes one value into a pooled Parcel and copies out its bytes. Each
 * unmarshal method loads the bytes into a fresh Parcel through read and takes back one value of
 * the same shape. Bytes must be read with the counterpart of the overload that wrote them, since
 * list, map and Parcelable layouts differ. Every Parcel is recycled in a finally block, even when
 * writing or reading throws.
 */
package com.tencent.bible.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Parcelables, lists and maps to bytes and back, through a Parcel. */
public final class ParcelUtils {
    private ParcelUtils() {
    }

    public static byte[] marshal(Parcelable parcelable) {
        Parcel p = Parcel.obtain();
        try {
            // writeParcelable puts the class name before the object's fields, so readParcelable
            // can later resolve the class through the given loader.
            p.writeParcelable(parcelable, 0);
            return p.marshall();
        } finally {
            p.recycle();
        }
    }

    public static byte[] marshall(Parcelable parcelable) {
        return marshal(parcelable);
    }

    public static byte[] toBytes(Parcelable parcelable) {
        return marshal(parcelable);
    }

    public static byte[] marshal(List list) {
        Parcel p = Parcel.obtain();
        try {
            p.writeList(list);
            return p.marshall();
        } finally {
            p.recycle();
        }
    }

    public static byte[] marshal(Map map) {
        Parcel p = Parcel.obtain();
        try {
            p.writeMap(map);
            return p.marshall();
        } finally {
            p.recycle();
        }
    }

    /**
     * The caller owns the returned Parcel and must recycle it.
     */
    private static Parcel read(byte[] data) {
        Parcel p = Parcel.obtain();
        p.unmarshall(data, 0, data.length);
        // unmarshall leaves the position at the end of the data; resetting it makes reads start
        // from the first byte.
        p.setDataPosition(0);
        return p;
    }

    public static <T extends Parcelable> T unmarshalParcelable(byte[] data, ClassLoader loader) {
        Parcel p = read(data);
        try {
            return p.readParcelable(loader);
        } finally {
            p.recycle();
        }
    }

    public static <T extends Parcelable> T unmarshall(byte[] data, ClassLoader loader) {
        return unmarshalParcelable(data, loader);
    }

    public static List unmarshalList(byte[] data, ClassLoader loader) {
        Parcel p = read(data);
        try {
            List list = new ArrayList();
            p.readList(list, loader);
            return list;
        } finally {
            p.recycle();
        }
    }

    public static Map unmarshalMap(byte[] data, ClassLoader loader) {
        Parcel p = read(data);
        try {
            Map map = new HashMap();
            p.readMap(map, loader);
            return map;
        } finally {
            p.recycle();
        }
    }
}
