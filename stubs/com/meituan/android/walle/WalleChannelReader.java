/*
 * getChannelInfo takes the app's APK path and has readChannelBlock find the end of central
 * directory, then the signing block footer just before the central directory, then the id-value
 * pairs inside that block. The channel pair's JSON is split into the channel and the other keys,
 * and getChannel returns only the channel. Any read or parse failure gives null.
 */
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for Meituan's channel reader Walle (com.meituan.android.walle), which no registry serves: it reads the channel block (id 0x71777777, a JSON object with "channel"
 * and extra values) from the APK Signing Block of the app's own APK. An APK without one answers
 * null.
 */
public final class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final long APK_SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L;
    private static final long APK_SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L;

    private WalleChannelReader() {
    }

    public static ChannelInfo getChannelInfo(Context context) {
        String apk = context.getApplicationInfo() == null ? null : context.getApplicationInfo().sourceDir;
        if (apk == null) {
            return null;
        }
        try {
            String json = readChannelBlock(apk);
            if (json == null) {
                return null;
            }
            JSONObject object = new JSONObject(json);
            Map<String, String> extra = new HashMap<>();
            String channel = null;
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if ("channel".equals(key)) {
                    channel = object.getString(key);
                } else {
                    extra.put(key, object.getString(key));
                }
            }
            return new ChannelInfo(channel, extra);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getChannel(Context context) {
        ChannelInfo info = getChannelInfo(context);
        return info == null ? null : info.getChannel();
    }

    private static String readChannelBlock(String path) throws java.io.IOException {
        RandomAccessFile file = new RandomAccessFile(path, "r");
        try {
            long length = file.length();
            if (length < 22) {
                return null;
            }
            // end of central directory: its signature, then the central directory offset at +16
            int maxComment = (int) Math.min(0xFFFF, length - 22);
            byte[] tail = new byte[maxComment + 22];
            file.seek(length - tail.length);
            file.readFully(tail);
            ByteBuffer buf = ByteBuffer.wrap(tail).order(ByteOrder.LITTLE_ENDIAN);
            long cdOffset = -1;
            for (int i = tail.length - 22; i >= 0; i--) {
                if (buf.getInt(i) == 0x06054b50) {
                    cdOffset = buf.getInt(i + 16) & 0xFFFFFFFFL;
                    break;
                }
            }
            if (cdOffset < 32) {
                return null;
            }
            // footer of the signing block: size (8), magic (16)
            ByteBuffer footer = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
            file.seek(cdOffset - 24);
            file.readFully(footer.array());
            if (footer.getLong(8) != APK_SIG_BLOCK_MAGIC_LO || footer.getLong(16) != APK_SIG_BLOCK_MAGIC_HI) {
                return null;
            }
            long blockSize = footer.getLong(0);
            long blockStart = cdOffset - blockSize - 8;
            if (blockStart < 0 || blockSize > Integer.MAX_VALUE) {
                return null;
            }
            ByteBuffer block = ByteBuffer.allocate((int) (blockSize - 24)).order(ByteOrder.LITTLE_ENDIAN);
            file.seek(blockStart + 8);
            file.readFully(block.array());
            while (block.remaining() >= 12) {
                long pairLength = block.getLong();
                int id = block.getInt();
                int valueLength = (int) (pairLength - 4);
                if (valueLength < 0 || valueLength > block.remaining()) {
                    return null;
                }
                byte[] value = new byte[valueLength];
                block.get(value);
                if (id == CHANNEL_BLOCK_ID) {
                    return new String(value, StandardCharsets.UTF_8);
                }
            }
            return null;
        } finally {
            file.close();
        }
    }
}
