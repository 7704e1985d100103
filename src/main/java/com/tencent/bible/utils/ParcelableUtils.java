/*
 * Forwards to ParcelUtils, so bytes from marshall must be read back with unmarshall and a class
 * loader that can resolve the written class.
 */
package com.tencent.bible.utils;

import android.os.Parcelable;

public final class ParcelableUtils {
    private ParcelableUtils() {
    }

    public static byte[] marshall(Parcelable parcelable) {
        return ParcelUtils.marshal(parcelable);
    }

    public static <T extends Parcelable> T unmarshall(byte[] data, ClassLoader loader) {
        return ParcelUtils.unmarshalParcelable(data, loader);
    }
}
