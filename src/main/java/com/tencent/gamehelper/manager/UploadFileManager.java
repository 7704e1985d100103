/*
 * Uploads local files through a COSClient and reports the outcome to an OnUploadListener, either
 * one file at a time or as a batch. Each upload builds a PutObjectRequest from an UploadFile, and
 * the COS callbacks come back to listeners defined here. A failed upload is first checked against
 * the file's signature expiry, using the device clock plus an offset kept in PrefsHelper. If the
 * signature has not expired, the upload is retried until failRetryTime runs out. A batch drops
 * repeated file paths and collects every outcome in a shared resultList. It acts only once that
 * list holds totalSize entries, then hands the list back sorted by index.
 */
package com.tencent.gamehelper.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tencent.base.toast.ToastUtil;
import com.tencent.common.log.TLog;
import com.tencent.common.util.LogUtil2;
import com.tencent.cos.COSClient;
import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.cos.task.listener.IUploadTaskListener;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.model.UploadFile;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 上传文件管理器
 */

public class UploadFileManager {
    private final static String TAG = "UploadFileManager";

    /**
     * Created lazily by getInstance; volatile so the double-checked lock there publishes a fully
     * built object.
     */
    private static volatile UploadFileManager instance;
    /**
     * In bytes, 20 × 1024 × 1024 = 20971520. haveBigSizeImg rejects a file only when its length is
     * strictly greater, so a file of exactly this size passes.
     */
    private static long MAX_SINGLE_SIZE = 20971520;//单张图片不能大于20MB

    /**
     * Codes passed as the type argument of OnUploadListener.uploadFailed; the batch path uses all
     * five, the single-file path only UPLOAD_IMAGE_FAILED.
     */
    public final static int UPLOAD_IMAGE_EMPTY = 1;//上传文件为空
    public final static int RESULT_LIST_EMPTY = 2; //结果集为空
    public final static int UPLOAD_IMAGE_CANCELED = 3;//上传文件被取消
    public final static int UPLOAD_IMAGE_FAILED = 4;//上传文件失败
    public final static int BIG_IMAGE_ERROR = 5;//图片大小超过20M

    /**
     * In the batch path uploadSuccess receives the whole resultList sorted by index, and
     * signOutOfDate receives every failed entry first and the succeeded entries second; the
     * single-file path passes an empty second list.
     */
    public interface OnUploadListener {
        void uploadSuccess(List<UploadFile> uploadFiles);

        void uploadFailed(List<UploadFile> uploadFiles, int type, String errorTip);

        void signOutOfDate(List<UploadFile> signOutOfDateList, List<UploadFile> uploadFiles);
    }

    public static UploadFileManager getInstance(){
        if (instance == null) {
            synchronized (UploadFileManager.class){
                if (instance == null) {
                    instance = new UploadFileManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true at the first file whose on-disk length exceeds MAX_SINGLE_SIZE, and a null or
     * empty list yields false. A path that does not exist has length 0 under File.length, so it
     * never counts as too big here.
     */
    private boolean haveBigSizeImg(List<UploadFile> uploadFiles){
        if(uploadFiles != null && uploadFiles.size() > 0){
            for(UploadFile uploadFile : uploadFiles){
                // A null entry or an empty filePath is skipped, and the scan goes on to the files
                // after it.
                if(uploadFile != null && !TextUtils.isEmpty(uploadFile.filePath)){
                    File file = new File(uploadFile.filePath);
                    if(file != null && file.length() > MAX_SINGLE_SIZE){
                        TLog.i("ABC", "图片超过了20M：srcPath=" + uploadFile.filePath);
                        return true;
                    }
                }else{
                    continue;
                }
            }
        }
        return false;
    }

    /**
     * Uploads one file and turns COS callbacks into OnUploadListener calls, each with a
     * one-element list. On failure it calls itself again with failRetryTime − 1, so failRetryTime
     * 2 allows up to three attempts before uploadFailed; an expired signature stops retrying at
     * once. Progress and cancel are ignored, so a cancelled upload never reaches the listener.
     */
    public void upLoadFile(final Context context, final COSClient cosClient, final UploadFile uploadFile,
                           final int failRetryTime,
                           final OnUploadListener listener){
        upLoadFile(context, cosClient, uploadFile, new IUploadTaskListener(){
            @Override
            public void onProgress(COSRequest cosRequest, long current, long total) {

            }

            @Override
            public void onCancel(COSRequest cosRequest, COSResult cosResult) {

            }

            @Override
            public void onSuccess(COSRequest cosRequest, COSResult cosResult) {
                // The cast relies on the client delivering a PutObjectResult for a put request;
                // its resource_path becomes the file's resourceUrl.
                PutObjectResult result = (PutObjectResult) cosResult;
                List<UploadFile> uploadFiles = new ArrayList<>();
                uploadFile.resourceUrl = result.resource_path;
                uploadFiles.add(uploadFile);
                listener.uploadSuccess(uploadFiles);
            }

            @Override
            public void onFailed(COSRequest cosRequest, COSResult cosResult) {
                // The stored offset is added to the device clock in milliseconds, then divided by
                // 1000 to compare with expired in seconds; e.g. now 1,000,500 ms gives 1000 s,
                // which is past an expired of 999.
                long timeStamp = PrefsHelper.getDefault().getLong2("long_time_stamp");
                long now = System.currentTimeMillis() + timeStamp;
                if (now / 1000 > uploadFile.expired) {//签名过期了
                    List<UploadFile> uploadFiles = new ArrayList<>();
                    uploadFiles.add(uploadFile);
                    List<UploadFile> fileList = new ArrayList<>();
                    // The second list is empty because no other file took part in this upload.
                    listener.signOutOfDate(uploadFiles, fileList);
                }else {
                    if (failRetryTime > 0) {
                        // For an empty filePath the other overload calls onFailed synchronously,
                        // so the retries run back to back on this call stack until failRetryTime
                        // reaches 0.
                        upLoadFile(context, cosClient, uploadFile, failRetryTime-1, listener);
                    } else {
                        List<UploadFile> uploadFiles = new ArrayList<>();
                        uploadFiles.add(uploadFile);
                        listener.uploadFailed(uploadFiles, UPLOAD_IMAGE_FAILED, "上传图片失败！");
                    }
                }
            }
        });
    }

    /**
     * Copies bucket, destination path, source path, insert-only flag and signature from uploadFile
     * into a PutObjectRequest and hands it to cosClient with listener attached; the outcome
     * arrives only through listener.
     */
    public void upLoadFile(Context context, COSClient cosClient, UploadFile uploadFile,
                           IUploadTaskListener listener){
        // A null file returns without calling listener, so a caller waiting on it never hears back.
        // An empty path is reported through onFailed with no request and no result.
        if (uploadFile == null) {
            LogUtil2.log("上传文件为空");
            return;
        }
        if (TextUtils.isEmpty(uploadFile.filePath)) {
            ToastUtil.makeText(context, "文件地址不能为空!", Toast.LENGTH_SHORT).show();
            if (listener != null) {
                listener.onFailed(null, null);
            }
            return;
        }
        PutObjectRequest putObjectRequest = new PutObjectRequest();
        putObjectRequest.setBucket(uploadFile.bucket);
        putObjectRequest.setCosPath(uploadFile.destPath);
        putObjectRequest.setSrcPath(uploadFile.filePath);
        putObjectRequest.setInsertOnly(uploadFile.insertOnly);
        putObjectRequest.setSign(uploadFile.sign);
        putObjectRequest.setListener(listener);
        cosClient.putObject(putObjectRequest);
    }

    /**
     * Starts a batch with a fresh empty resultList. The batch completes when resultList holds
     * exactly totalSize entries, which for a first call means one per entry of uploadFiles,
     * duplicates included.
     */
    public void upLoadFileList(Context context, COSClient cosClient, List<UploadFile> uploadFiles, int failRetryTime,
                               int totalSize, OnUploadListener listener){
        upLoadFileList(context, cosClient, uploadFiles, new ArrayList<UploadFile>(),
                failRetryTime, totalSize, listener);
    }

    /**
     * Validates input, then starts one upload per distinct filePath. A null list is reported as
     * UPLOAD_IMAGE_EMPTY, one oversized file fails the whole batch with BIG_IMAGE_ERROR before any
     * upload starts, and a null resultList gives RESULT_LIST_EMPTY. On a retry, resultList already
     * holds the entries that succeeded earlier, so completion still means totalSize entries in
     * all.
     */
    public void upLoadFileList(final Context context, final COSClient cosClient, final List<UploadFile> uploadFiles,
                               final List<UploadFile> resultList, final int failRetryTime, final int totalSize,
                               final OnUploadListener listener){
        if(uploadFiles == null){
            listener.uploadFailed(new ArrayList<UploadFile>(), UPLOAD_IMAGE_EMPTY, "上传图片为空！");
            LogUtil2.log("上传文件为空！");
            return;
        }
        if(listener == null){
            TLog.i(TAG, "listener不能为空！");
            return;
        }
        if(haveBigSizeImg(uploadFiles)){
            TLog.i(TAG, "图片大小超过了20M");
            listener.uploadFailed(uploadFiles, BIG_IMAGE_ERROR, "图片大小超过了20M！");
            return;
        }
        if(resultList == null){
            listener.uploadFailed(uploadFiles, RESULT_LIST_EMPTY, "resultList不能为空！");
            LogUtil2.log("resultList不能为空！");
            return;
        }
        // Deduplicates by filePath with List.contains, so the first entry for a path is uploaded
        // and later entries with that path wait in repeatList for its result; e.g. [A, B, A']
        // uploads A and B, and A' shares A's outcome.
        List<UploadFile> noRepeatList = new ArrayList<>();
        List<String> filePahtList = new ArrayList<>();
        final List<UploadFile> repeatList = new ArrayList<>();
        for(int i = 0; i < uploadFiles.size(); i++){
            UploadFile uploadFile = uploadFiles.get(i);
            if(!filePahtList.contains(uploadFile.filePath)){
                noRepeatList.add(uploadFile);
                filePahtList.add(uploadFile.filePath);
            }else{
                repeatList.add(uploadFile);
            }
        }
        for(int i = 0; i < noRepeatList.size(); i++){
            final UploadFile uploadFile = noRepeatList.get(i);
            upLoadFile(context, cosClient, uploadFile, new IUploadTaskListener(){
                @Override
                public void onProgress(COSRequest cosRequest, long l, long l1) {
                }

                @Override
                public void onCancel(COSRequest cosRequest, COSResult cosResult) {
                    // A cancel adds nothing to resultList. With totalSize equal to the batch size,
                    // the count can no longer reach it, so the other callbacks return without
                    // reporting and the listener hears only this cancel, with the original
                    // uploadFiles.
                    listener.uploadFailed(uploadFiles, UPLOAD_IMAGE_CANCELED, "上传图片取消！");
                }

                @Override
                public void onSuccess(COSRequest cosRequest, COSResult cosResult) {
                    PutObjectResult result = (PutObjectResult) cosResult;
                    uploadFile.resourceUrl = result.resource_path;
                    // Each success adds its own entry and every duplicate of its path. So [A, B,
                    // A'] with totalSize 3 reaches 2 after A and 3 after B, or 1 after B and 3
                    // after A.
                    resultList.add(uploadFile);
                    for(int j = 0; j < repeatList.size(); j++){
                        UploadFile repeatUploadFile = repeatList.get(j);
                        if(TextUtils.equals(uploadFile.filePath, repeatUploadFile.filePath)){
                            repeatUploadFile.resourceUrl = result.resource_path;
                            resultList.add(repeatUploadFile);
                        }
                    }
                    // Only the callback that brings the count to exactly totalSize goes on to
                    // finish the batch; earlier callbacks return here.
                    if(resultList.size() != totalSize){
                        return;
                    }
                    // Callbacks arrive in completion order, so sorting by index puts the entries
                    // back in the caller's order before they are reported.
                    Collections.sort(resultList, new ComparatorUploadFile());
                    boolean uploadFailed = false;
                    for(UploadFile tempUploadFile : resultList){
                        // An entry added by onFailed has no resourceUrl. If a success completes a
                        // batch that had a failure, the failed entries go through the same expiry
                        // check and retry as in onFailed.
                        if(tempUploadFile.resourceUrl == null){
                            uploadFailed = true;
                            break;
                        }
                    }
                    if(uploadFailed){
                        finishFailedBatch(context, cosClient, resultList, failRetryTime, totalSize, listener,
                                result.msg);
                    }else{
                        listener.uploadSuccess(resultList);
                    }
                }

                @Override
                public void onFailed(COSRequest cosRequest, COSResult cosResult) {
                    // result is null when upLoadFile's empty-path check calls onFailed(null,
                    // null), hence the null check on msg below.
                    PutObjectResult result = (PutObjectResult) cosResult;
                    // The entry goes in without a resourceUrl being set, which is how
                    // finishFailedBatch tells failed entries from succeeded ones.
                    resultList.add(uploadFile);
                    for(int j = 0; j < repeatList.size(); j++){
                        UploadFile repeatUploadFile = repeatList.get(j);
                        if(TextUtils.equals(uploadFile.filePath, repeatUploadFile.filePath)){
                            resultList.add(repeatUploadFile);
                        }
                    }
                    Log.i("ABC", "failed---resultsize=" + resultList.size() + "---totalSize=" + totalSize);
                    if(resultList.size() != totalSize){
                        return;
                    }
                    long timeStamp = PrefsHelper.getDefault().getLong2("long_time_stamp");
                    long now = System.currentTimeMillis() + timeStamp;
                    Log.i("ABC", "file.expired=" + uploadFile.expired);
                    Log.i("ABC", "file.expired * 1000=" + uploadFile.expired * 1000);
                    Log.i("ABC", "now=" + now);
                    Log.i("ABC", "now / 1000=" + now / 1000);
                    finishFailedBatch(context, cosClient, resultList, failRetryTime, totalSize, listener,
                            result != null ? result.msg : null);
                }
            });
        }
    }

    /**
     * Ends a batch whose resultList holds totalSize entries, some without a resourceUrl (failed).
     */
    private void finishFailedBatch(Context context, COSClient cosClient, List<UploadFile> resultList,
                                   int failRetryTime, int totalSize, OnUploadListener listener, String msg){
        // Server-aligned time in milliseconds, built the same way as in the single-file path.
        long now = System.currentTimeMillis() + PrefsHelper.getDefault().getLong2("long_time_stamp");
        // signOutOfDateList takes every entry without a resourceUrl, expired or not, and
        // noSignOutOfDate takes every succeeded one; both are passed on whole to the listener or
        // to the retry.
        List<UploadFile> signOutOfDateList = new ArrayList<>();
        List<UploadFile> noSignOutOfDate = new ArrayList<>();
        for(UploadFile uploadFile : resultList){
            if(uploadFile.resourceUrl == null){//说明上传失败了
                signOutOfDateList.add(uploadFile);
            }else{
                noSignOutOfDate.add(uploadFile);
            }
        }
        boolean signOutOfDate = false;
        if(signOutOfDateList.size() > 0){
            for(UploadFile  uploadFile : signOutOfDateList){
                // One expired failed entry is enough to report the whole failed group through
                // signOutOfDate instead of retrying any of it.
                if(now / 1000 > uploadFile.expired){//签名过期了
                    signOutOfDate = true;
                    break;
                }
            }
        }
        if(signOutOfDate){
            TLog.i("ABC", "签名过期了");
            listener.signOutOfDate(signOutOfDateList, noSignOutOfDate);
        }else{
            Log.i("ABC", "error2=" + msg);
            if(failRetryTime > 0){
                TLog.i("ABC", "失败重试，重试次数为" + failRetryTime);
                if(signOutOfDateList.size() > 0){
                    // Retries only the failed entries, passing the succeeded ones as the new
                    // resultList with the same totalSize; e.g. totalSize 3 with B failed restarts
                    // with uploadFiles [B] and resultList [A, A'], so the count reaches 3 once B
                    // returns. Failed entries sharing a path are deduplicated again inside the
                    // call.
                    upLoadFileList(context, cosClient, signOutOfDateList, noSignOutOfDate, failRetryTime-1,
                            totalSize, listener);
                }
            }else{
                // With no retries left, the full mixed list is reported sorted by index, and
                // failed entries still have a null resourceUrl.
                Collections.sort(resultList, new ComparatorUploadFile());
                listener.uploadFailed(resultList, UPLOAD_IMAGE_FAILED, "上传图片失败！");
            }
        }
    }

    /**
     * Orders entries by ascending index using comparisons instead of subtraction. Collections.sort
     * is stable, so entries with equal index keep their order from resultList.
     */
    public static class ComparatorUploadFile implements Serializable, Comparator<UploadFile> {
        @Override
        public int compare(UploadFile uploadFile1, UploadFile uploadFile2) {
            if(uploadFile1.index < uploadFile2.index){
                return -1;
            }else if(uploadFile1.index > uploadFile2.index){
                return 1;
            }else{
                return 0;
            }
        }
    }
}
