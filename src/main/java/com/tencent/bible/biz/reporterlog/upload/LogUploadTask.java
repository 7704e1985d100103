/*
 * Runs a log upload on ThreadPool in one of two modes, chosen by which constructor was used. The
 * first constructor takes a log directory and a time window for zipAndUpload, which zips the
 * matching logs through LogPacker and posts the zip with LogUploadRequest. The second takes a
 * ready path for startUploadDirectory, which either zips a directory or takes a file as it is,
 * then hands the result to LogUploader. When the directory zip reaches 8 MB, it is repacked over
 * narrower time windows first. The logPath and zipFileName fields carry state between these steps,
 * and each outcome is passed to the optional UploadCallback.
 */
package com.tencent.bible.biz.reporterlog.upload;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.bible.biz.reporterlog.ReporterLogConfig;
import com.tencent.bible.utils.DeviceUtils;
import com.tencent.bible.utils.FileUtils;
import com.tencent.bible.utils.log.Logger;
import com.tencent.bible.utils.thread.ThreadPool;

import java.io.File;

public class LogUploadTask {
  private long startTimeMillis;
  private String token;
  private long gameId;
  private long startTime;
  private long endTime;
  private String extraTag;
  private String extraParam;
  private Context context;
  private String userId;
  private String zipFileName;
  private String logDir;
  private UploadCallback listener;
  private String logPath;

  public LogUploadTask(Context context, String userId, String token, long gameId,
                       String logDir, long startTime, long endTime, String extraTag, String extraParam) {
    this.token = token;
    this.gameId = gameId;
    this.startTime = startTime;
    this.endTime = endTime;
    this.extraTag = extraTag;
    this.extraParam = extraParam;
    this.context = context;
    this.userId = userId;
    this.logDir = logDir;
  }

  public LogUploadTask(Context context, String uuid, String token, long gameId, String logpath, String extraParam) {
    this.context = context;
    this.token = token;
    this.userId = uuid;
    this.gameId = gameId;
    this.logPath = logpath;
    this.extraParam = extraParam;
  }

  public void setListener(UploadCallback listener) {
    this.listener = listener;
  }

  /**
   * Both steps run in this order on one pool thread because uploadZip reads the logPath that
   * zipLogs sets.
   */
  public void zipAndUpload() {
    ThreadPool.execute(new Runnable() {

      @Override
      public void run() {
        zipLogs();
        uploadZip();
      }
    });

  }

  public void startUploadDirectory() {

    ThreadPool.execute(new Runnable() {

      @Override
      public void run() {
        uploadDirectory();
      }
    });

  }

  protected void zipLogs() {
    try {
      startTimeMillis = System.currentTimeMillis();

      // For example, userId "42", IMEI "abc" and extraTag "crash" give "AND_42_abc_crash.zip".
      zipFileName = String.format("AND_%s_%s_%s.zip", userId, DeviceUtils.getImei(context), extraTag);
      // A null result from packLogs leaves logPath empty, and uploadZip then reports error -999
      // through reportError.
      logPath = LogPacker.packLogs(context, startTime, endTime, logDir, zipFileName);
      if (!TextUtils.isEmpty(logPath)) {
        Logger.i("Uploader.LogUploadTask", "ziped log path :" + logPath);
      } else {
        Logger.i("Uploader.LogUploadTask", "zip file failed.");
      }
    } catch (Exception e) {
      Logger.d("Uploader.LogUploadTask", e.getMessage(), e);
    }
  }

  protected void uploadZip() {
    if (!TextUtils.isEmpty(logPath)) {
      LogUploadRequest req = new LogUploadRequest(context, userId, token, gameId);

      req.setListener(new LogUploadRequest.UploadListener() {

        @Override
        public void onSuccess(String responseMsg) {
          if (listener != null) {
            listener.onSuccess(responseMsg);
          }
          Logger.d("Uploader.LogUploadTask", "upload Success>>" + "responseMsg:" + responseMsg);
          // Deletes the zip from the cache directory, which is where LogPacker writes it when
          // external storage is mounted.
          if (!TextUtils.isEmpty(zipFileName)) {
            FileUtils.deleteFile(new File(context.getCacheDir() + "/" + zipFileName));
          }
        }

        @Override
        public void onFailed(int errorCode, String responseMsg) {
          Logger.d("Uploader.LogUploadTask", "onUploadFailed >>" + "errorCode:" + errorCode + "responseMsg:" + responseMsg);
          if (listener != null) {
            listener.onFailed(errorCode, responseMsg);
          }
        }
      });

      req.upload(logPath);
    } else {
      reportError(-999, "");
    }
  }

  protected void uploadDirectory() {
    // Without a path from the constructor, the default is upload<userId>.txt in the external
    // storage root, for example upload42.txt for user 42.
    if (TextUtils.isEmpty(logPath)) {
      logPath =
          Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + String.format("upload%s.txt", userId);
    }
    File file = new File(logPath);

    // Unlike zipLogs, this name ends with the game id instead of extraTag.
    final String zipName =
        String.format("AND_%s_%s_%s.zip", userId, DeviceUtils.getImei(context), gameId);

    String upPath = "";
    if (file.isDirectory()) {
      try {
        zipFileName = zipName;
        upPath = buildLogPath(logPath);
        if (ReporterLogConfig.getInstance(context).isDebug()) {
          if (!TextUtils.isEmpty(upPath)) {
            Logger.i("Uploader.LogUploadTask", "ziped log path :" + upPath);
          } else {
            Logger.i("Uploader.LogUploadTask", "zip file failed.");
          }
        }
      } catch (Exception ex) {
        // If zipping throws, upPath stays empty and that empty path is still passed to the
        // uploader below.
        ex.printStackTrace();
      }
    } else {
      // A plain file, or a path that does not exist, is uploaded without zipping.
      upPath = logPath;
    }

    LogUploader uploader = new LogUploader(context, userId, token, gameId, extraParam);

    uploader.setListener(new LogUploader.ResultListener() {

      @Override
      public void onSuccess(String responseMsg) {
        if (listener != null) {
          listener.onSuccess(responseMsg);
        }
        if (!TextUtils.isEmpty(zipName)) {
          FileUtils.deleteFile(new File(context.getCacheDir() + "/" + zipName));
        }
        if (ReporterLogConfig.getInstance(context).isDebug()) {
          Logger.d("Uploader.LogUploadTask", "upload Success>>" + "responseMsg:" + responseMsg);
        }
      }

      @Override
      public void onFailed(int errorCode, String responseMsg) {
        if (ReporterLogConfig.getInstance(context).isDebug()) {
          Logger.d("Uploader.LogUploadTask", "onUploadFailed >>" + "errorCode:" + errorCode + "responseMsg:" + responseMsg);
        }
        if (listener != null) {
          listener.onFailed(errorCode, responseMsg);
        }
      }
    });
    uploader.upload(upPath);
  }

  /**
   * Packs the whole directory with a 0-to-0 window first. If that zip reaches 8 MB (8 * 1024 *
   * 1024 = 8,388,608 bytes), it repacks using windows that end at the newest entry's modification
   * time and span 6, then 3, then 1, then 0.3 timeUnit, keeping the first one that fits. If even
   * the 0.3 window is too large, it returns the default upload<userId>.txt path instead of a zip.
   */
  private String buildLogPath(String logPath) {
    // zipFileName is set by zipLogs or uploadDirectory. When it is null here, packLogs names the zip "log.zip".
    String upPath = LogPacker.packLogs(context, 0L, 0L, logPath, zipFileName);

    // A null path from packLogs makes new File throw NullPointerException, which is caught in
    // uploadDirectory.
    if (new File(upPath).length() >= 8 * 1024 * 1024L) {

      // this.logPath equals the parameter here, because uploadDirectory passes the field in.
      long last = getLatestModifiedTime(this.logPath);
      // Bounds reach packLogs in seconds: a latest time of 5,000,000 ms gives an end of 5000, and
      // the start is that time minus the span, also divided by 1000.
      Log.v("Uploader.LogUploadTask", "startTime:" + (last - 6L * LogFileReader.timeUnit) / 1000 + "endTime:" + last / 1000);
      upPath = LogPacker.packLogs(context, (last - 6L * LogFileReader.timeUnit) / 1000, last / 1000, this.logPath, zipFileName);

      if (new File(upPath).length() >= 8 * 1024 * 1024L) {
        upPath = LogPacker.packLogs(context, (last - 3L * LogFileReader.timeUnit) / 1000, last / 1000, this.logPath, zipFileName);

        if (new File(upPath).length() >= 8 * 1024 * 1024L) {
          upPath = LogPacker.packLogs(context, (last - 1 * LogFileReader.timeUnit) / 1000, last / 1000, this.logPath, zipFileName);
        }

        if (new File(upPath).length() >= 8 * 1024 * 1024L) {
          upPath = LogPacker.packLogs(context, (last - (long) (0.3 * LogFileReader.timeUnit)) / 1000, last / 1000, this.logPath, zipFileName);
        }

        if (new File(upPath).length() >= 8 * 1024 * 1024L) {
          upPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + String.format("upload%s.txt", userId);
        }

      }
    }
    return upPath;
  }

  /**
   * Returns the largest lastModified among the directory's direct entries. It returns 0 for a
   * plain file, a missing path or an empty directory.
   */
  private long getLatestModifiedTime(String path) {
    File file = new File(path);
    long latest = 0L;
    // file不存在的时候，lastModified会返回0
    if (file.isDirectory()) {
      File[] files = file.listFiles();
      for (int i = 0; i < files.length; i++) {
        if (files[i].lastModified() > latest) {
          latest = files[i].lastModified();
        }
      }
    }
    return latest;
  }

  /**
   * Reports a failure that happens before any request is built, such as uploadZip having no zip
   * path.
   */
  private void reportError(int errorCode, String responseMsg) {
    if (listener != null) {
      listener.onFailed(errorCode, responseMsg);
    }
  }

}
