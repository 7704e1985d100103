/*
 * Encodes the three packets the manager sends and decodes the action field of a server reply, all
 * big-endian through DataOutputStream and DataInputStream. Every outgoing packet uses the same
 * frame: five shorts, whose second one differs per packet (6, 1003, 1004), a random int, then an
 * int length and that many body bytes. The user-id body is plain JSON. The verify and disconnect
 * bodies are JSON with userId and token, encrypted by CipherUtil. IOExceptions from the in-memory
 * streams are printed, and whatever bytes were written are still returned.
 */
package com.tencent.gamehelper.ui.chat.longconnection;

import com.tencent.common.log.TLog;
import com.tencent.common.util.CipherUtil;
import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class LongConnectionPacketCodec {

    /**
     * Example: if the stored user id is the string 123, the body {"userId":"123"} is 16 bytes. The
     * packet is then 10 header bytes, 4 random, 4 length and 16 body bytes, 34 bytes in all.
     */
    public static final byte[] buildUserIdPacket() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream daos = new DataOutputStream(baos);
        try {
            daos.writeShort(2);
            daos.writeShort(6);
            daos.writeShort(1);
            daos.writeShort(1);
            daos.writeShort(1);
            daos.writeInt(JsonUtil.random.nextInt());
            JSONObject json = new JSONObject();
            try {
                json.put("userId", PrefsHelper.getDefault().getString3("user_id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String jstr = json.toString();
            // getBytes uses the platform default charset, UTF-8 on Android; the same string is
            // encoded both times, so the length matches the bytes written.
            daos.writeInt(jstr.getBytes().length);
            daos.write(jstr.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] content = baos.toByteArray();
        try {
            daos.close();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content;
    }

    public static final byte[] buildVerifyPacket() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream daos = new DataOutputStream(baos);
        try {
            daos.writeShort(2);
            daos.writeShort(1003);
            daos.writeShort(1);
            daos.writeShort(1);
            daos.writeShort(1);
            daos.writeInt(JsonUtil.random.nextInt());
        } catch (IOException e) {
            e.printStackTrace();
        }
        JSONObject json = new JSONObject();
        try {
            json.put("userId", PrefsHelper.getDefault().getString3("user_id"));
            json.put("token", PrefsHelper.getDefault().getString3("token"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The length prefix is the ciphertext length, not the JSON length.
            byte[] content = CipherUtil.encrypt(json.toString().getBytes(), DeprecatedNetScene.getTeaKey("").getBytes());
            daos.writeInt(content.length);
            daos.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] ret = baos.toByteArray();
        try {
            daos.close();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Same frame and body as the verify packet; only the second header short differs.
     */
    public static final byte[] buildDisconnectPacket() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream daos = new DataOutputStream(baos);
        try {
            daos.writeShort(2);
            daos.writeShort(1004);
            daos.writeShort(1);
            daos.writeShort(1);
            daos.writeShort(1);
            daos.writeInt(JsonUtil.random.nextInt());
        } catch (IOException e) {
            e.printStackTrace();
        }
        JSONObject json = new JSONObject();
        try {
            json.put("userId", PrefsHelper.getDefault().getString3("user_id"));
            json.put("token", PrefsHelper.getDefault().getString3("token"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            byte[] content = CipherUtil.encrypt(json.toString().getBytes(), DeprecatedNetScene.getTeaKey("").getBytes());
            daos.writeInt(content.length);
            daos.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] ret = baos.toByteArray();
        try {
            daos.close();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Reads a reply frame of five shorts and two ints and returns the second short, or -1. Bodies
     * over 100 bytes are refused and left unread in the stream, and a negative length fails the
     * array allocation. A timeout or end of stream throws. Each of these cases ends in -1; for
     * example, len 120 gives -1, which connect reports as a failed action.
     */
    public static int readResponseAction(InputStream is) {
        int responseAction = -1;
        try {
            DataInputStream dis = new DataInputStream(is);
            short version = dis.readShort();
            short action = dis.readShort();
            short seq = dis.readShort();
            short packetCount = dis.readShort();
            short packetIndex = dis.readShort();
            int totalLen = dis.readInt();
            int len = dis.readInt();
            if(len > 100) {
                TLog.e("ClientLongConnectionManager", "length too large len = " + len);
            }
            else {
                byte[] responseBuf = new byte[len];
                dis.readFully(responseBuf);
                TLog.e("ClientLongConnectionManager", "server reply len = " + len +
                        ", action:" + action + ", resp:" + bytesToString(responseBuf));
                responseAction = action;
            }
        } catch (Exception e) {
            TLog.w("ClientLongConnectionManager", "", e);
        }
        return responseAction;
    }

    /**
     * Decodes with the default charset; a null array makes the constructor throw, which is logged,
     * and the empty result is returned.
     */
    public static String bytesToString(byte[] inStr) {
        String outStr = "";
        try {
            outStr = new String(inStr);
        } catch (Exception e) {
            TLog.e("ClientLongConnectionManager", "", e);
        }
        return outStr;
    }
}
