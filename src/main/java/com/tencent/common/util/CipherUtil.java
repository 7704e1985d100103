package com.tencent.common.util;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * TEA encryption (32 rounds, 64-bit blocks, 128-bit key) of request bodies. The data is padded
 * to whole blocks PKCS#7-style; a key shorter than 16 bytes is padded with zeros, a longer one cut.
 */
public final class CipherUtil {
    private static final int DELTA = 0x9E3779B9;

    private CipherUtil() {
    }

    public static byte[] encrypt(byte[] data, byte[] key) {
        int pad = 8 - data.length % 8;
        byte[] in = Arrays.copyOf(data, data.length + pad);
        Arrays.fill(in, data.length, in.length, (byte) pad);
        int[] k = key(key);
        ByteBuffer buf = ByteBuffer.wrap(in);
        for (int i = 0; i < in.length; i += 8) {
            int v0 = buf.getInt(i), v1 = buf.getInt(i + 4), sum = 0;
            for (int r = 0; r < 32; r++) {
                sum += DELTA;
                v0 += ((v1 << 4) + k[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + k[1]);
                v1 += ((v0 << 4) + k[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + k[3]);
            }
            buf.putInt(i, v0).putInt(i + 4, v1);
        }
        return in;
    }

    /** The plain data, or null when the input isn't whole blocks or its padding is wrong. */
    public static byte[] decrypt(byte[] data, byte[] key) {
        if (data == null || data.length == 0 || data.length % 8 != 0) {
            return null;
        }
        byte[] out = data.clone();
        int[] k = key(key);
        ByteBuffer buf = ByteBuffer.wrap(out);
        for (int i = 0; i < out.length; i += 8) {
            int v0 = buf.getInt(i), v1 = buf.getInt(i + 4), sum = DELTA * 32;
            for (int r = 0; r < 32; r++) {
                v1 -= ((v0 << 4) + k[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + k[3]);
                v0 -= ((v1 << 4) + k[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + k[1]);
                sum -= DELTA;
            }
            buf.putInt(i, v0).putInt(i + 4, v1);
        }
        int pad = out[out.length - 1];
        if (pad < 1 || pad > 8) {
            return null;
        }
        return Arrays.copyOf(out, out.length - pad);
    }

    private static int[] key(byte[] key) {
        ByteBuffer b = ByteBuffer.wrap(Arrays.copyOf(key == null ? new byte[0] : key, 16));
        return new int[]{b.getInt(0), b.getInt(4), b.getInt(8), b.getInt(12)};
    }
}
