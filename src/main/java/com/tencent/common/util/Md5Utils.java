/*
 * Hashes text with MD5: md5 encodes the string as UTF-8, digest makes the 16-byte hash with a new
 * MessageDigest on each call, and hex writes each byte as two lower-case hex digits.
 */
package com.tencent.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Utils {
    private Md5Utils() {
    }

    /** The lower-case hex MD5 of the UTF-8 bytes; "" for null. */
    public static String md5(String s) {
        if (s == null) {
            return "";
        }
        return hex(digest(s.getBytes(StandardCharsets.UTF_8)));
    }

    static byte[] digest(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xF drops sign extension: byte -1 gives 0xF for both halves, so "ff".
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
