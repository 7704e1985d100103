package com.tencent.gamehelper.ui.chat;

import android.text.TextUtils;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.utils.ImageFileUtils;
import com.tencent.im.IMClient;
import com.tencent.im.upload.ImageUploadCallback;

import java.io.FileInputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天图片上传
 */
public class ChatImageUploader {

    /**
     * Ids of messages with an upload in progress. An id is removed on error or success, or when the
     * upload does not start, so the message can be uploaded again after any of them.
     */
    private static Set<Long> uploadingMsgIds = new HashSet<>();

    public static void uploadChatImage(final MsgInfo msgInfo, final String localPath) {
        if (msgInfo == null || TextUtils.isEmpty(localPath)) {
            return;
        }

        // A repeat call for a message that is already uploading is ignored.
        if (uploadingMsgIds.contains(msgInfo.f_msgId)) {
            return;
        }
        uploadingMsgIds.add(msgInfo.f_msgId);

        TLog.e("MsgUploadingObserver", "uploadChatImage localPath = " + localPath);
        // An upload that does not start (IM not registered yet) frees its id: a later call tries again.
        if (!uploadWithProgress(localPath, new ImageUploadCallback.UploadListener() {
            @Override
            public void onError(int code, String error) {
                TLog.e("MsgUploadingObserver", "uploadImage onError localPath = " + localPath + "， code:"+code + "， error:" + error);
                uploadingMsgIds.remove(msgInfo.f_msgId);
                synchronized (msgInfo) {
                    try {
                        JSONObject json = MsgInfo.getLink12JSONObject(msgInfo);
                        // A failed message drops its progress value and gets status 2.
                        json.remove("progress");
                        String emojiLinks = msgInfo.f_emojiLinks;
                        JSONArray jsonArray = new JSONArray(emojiLinks);
                        // The message JSON is kept as a string in slot 3 of the first nested array of
                        // f_emojiLinks. put(3, ...) pads a shorter array with nulls.
                        jsonArray.optJSONArray(0).put(3, json.toString());
                        msgInfo.f_emojiLinks = jsonArray.toString();
                        msgInfo.f_status = 2;
                        MsgStorage.getInstance().updateByMsgId(msgInfo);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onSuccess(String largeUrl, String originUrl) {
                uploadingMsgIds.remove(msgInfo.f_msgId);
                synchronized (msgInfo) {
                try {
                    JSONObject json = MsgInfo.getLink12JSONObject(msgInfo);
                    if (!TextUtils.isEmpty(largeUrl)) {
                        json.put("thumb", largeUrl);
                    }

                    if (!TextUtils.isEmpty(originUrl)) {
                        json.put("origin", originUrl);
                    }
                    // The picture type is read from the local file's content, not from the URL.
                    FileInputStream picStream = new FileInputStream(localPath);
                    String picType = ImageFileUtils.getImageExtension(picStream);
                    picStream.close();
                    json.put("picType", picType);
                    TLog.i("MsgUploadingObserver", "upload pic type=" + picType);

                    String emojiLinks = msgInfo.f_emojiLinks;
                    JSONArray jsonArray = new JSONArray(emojiLinks);
                    jsonArray.optJSONArray(0).put(3, json.toString());
                    msgInfo.f_emojiLinks = jsonArray.toString();
                    MsgStorage.getInstance().updateByMsgId(msgInfo);
                    // Types 0, 1, 3, 4 and 5 go on through refreshMsgView (one branch for chats, one for
                    // official accounts). Any other type is stored but not sent.
                    if (msgInfo.f_msgType == 0 || msgInfo.f_msgType == 1 || msgInfo.f_msgType == 4 || msgInfo.f_msgType == 5) {
                        MsgInfoParser.refreshMsgView(msgInfo);
                    } else if (msgInfo.f_msgType == 3){
                        MsgInfoParser.refreshMsgView(msgInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                }
            }
        }, 0, new UploadProgressListener() {
            @Override
            public void onProgress(int progress) {
                // Runs on the Timer's thread, once per poll, so storage is rewritten every 300 ms
                // until 100 or until the upload fails.
                synchronized (msgInfo) {
                    JSONObject json = MsgInfo.getLink12JSONObject(msgInfo);
                    try {
                        json.put("progress", progress);
                        String emojiLinks = msgInfo.f_emojiLinks;
                        JSONArray jsonArray = new JSONArray(emojiLinks);
                        jsonArray.optJSONArray(0).put(3, json.toString());
                        msgInfo.f_emojiLinks = jsonArray.toString();
                        MsgStorage.getInstance().updateByMsgId(msgInfo);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        })) {
            uploadingMsgIds.remove(msgInfo.f_msgId);
        }
    }

    // 上传图片，并每300ms轮询一次上传进度，直到100
    private static boolean uploadWithProgress(String filePath, ImageUploadCallback callback, final int businessId, final UploadProgressListener listener) {
        // Only a positive upload id starts polling. Otherwise no progress is reported and false is
        // returned.
        final int uploadId = IMClient.getInstance().uploadImage(filePath, callback, businessId);
        if (uploadId > 0) {
            // Polls at once, then every 300 ms. The timer is cancelled when a reading is exactly
            // 100, or negative: a failed or unknown upload, whose reading is not reported.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    int progress = IMClient.getInstance().getUploadProgress(uploadId);
                    if (progress < 0) {
                        timer.cancel();
                        return;
                    }
                    if (listener != null) {
                        listener.onProgress(progress);
                        if (progress == 100) {
                            timer.cancel();
                        }
                    }
                }
            }, 0, 300);
        }
        return uploadId > 0;
    }
}
