/*
 * Requests upload signatures for a batch of files and writes them back onto the UploadFile
 * objects. updateListSign numbers each file's destPath from 1 in a JSON object and sends that,
 * with the bucket and type values, through a MomentSignScene. The callback then copies each
 * numbered sign and expiry, plus the bucket and appId, from the response before calling the
 * listener.
 */
package com.tencent.gamehelper.manager;

import com.tencent.gamehelper.model.UploadFile;
import com.tencent.gamehelper.netscene.MomentSignScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckSignManager {
    private static volatile CheckSignManager instance;
    public static CheckSignManager getInstance(){
        if (instance==null)
            synchronized (CheckSignManager.class) {
                if (instance==null)
                    instance = new CheckSignManager();
            }
        return instance;
    }

    /**
     * 更新上传时需要的sign
     */
    public void updateListSign(final List<UploadFile> uploadFileList, String bucketName, int resType, int bizType, final UpdateSignListener listener){
        // Without a listener nothing is sent, since there would be nowhere to report a result.
        if (listener == null) return;
        if (uploadFileList == null || uploadFileList.size() <= 0){
            listener.onFailed("图片数列为空");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        for (int i = 0; i < uploadFileList.size(); i++){
            UploadFile uploadFile = uploadFileList.get(i);
            try {
                // Keys are 1-based strings: a list of three files gives keys "1", "2" and "3", and
                // the response's signList is read with the same keys.
                jsonObject.put(""+(i+1), uploadFile.destPath);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String imageListData = jsonObject.toString();
        getMomentSign(bucketName, resType, bizType, new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object reqParams) {
                if (flag == 0 && errCode == 0){
                    String appId = "";
                    if (responseJson != null){
                        JSONObject data = responseJson.optJSONObject("data");
                        if (data != null){
                            for(int i = 0; i < uploadFileList.size(); i++){
                                UploadFile uploadFile = uploadFileList.get(i);
                                JSONObject signList = data.optJSONObject("signList");
                                if (signList != null) {
                                    JSONObject sign = signList.optJSONObject("" + (i + 1));
                                    // A file whose numbered entry is missing keeps its old sign
                                    // and expired values.
                                    if (sign != null) {
                                        uploadFile.sign = sign.optString("sign");
                                        uploadFile.expired = sign.optInt("expired");
                                    }
                                }
                                // appId and bucket are read from data on each pass, so every file
                                // gets the same bucket and appId holds the last value read.
                                appId = data.optString("appId");
                                uploadFile.bucket = data.optString("bucket");

                            }
                        }
                    }
                    // Success is reported whenever flag and errCode are 0, even if the response or
                    // its data is absent; in that case appId stays empty and no file is changed.
                    listener.Success(uploadFileList,appId);
                }else {
                    listener.onFailed(errMsg);
                }
            }
        },imageListData);

    }
    /**
     * Builds the scene, attaches the callback and queues it; the result arrives later through the
     * callback.
     */
    private void getMomentSign(String bucket,int resType,int bizType,NetSceneCallback callback,String imageListData){
        MomentSignScene momentSignScene = new MomentSignScene(bucket, resType, bizType,imageListData);
        momentSignScene.setCallback(callback);
        SceneCenter.getInstance().send(momentSignScene);
    }

    public interface UpdateSignListener{
        void Success(List<UploadFile> list, String appId);
        void onFailed(String errMsg);
    }
}
