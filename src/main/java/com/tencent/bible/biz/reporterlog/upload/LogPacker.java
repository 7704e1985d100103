/*
 * Zips the log files that LogFileReader selects from a directory for a time window and returns the
 * zip's path, or null on failure. When external storage is mounted, the zip is written to the app
 * cache directory, replacing any earlier file of that name. Otherwise it is written as a private
 * file in the app files directory.
 */
package com.tencent.bible.biz.reporterlog.upload;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.tencent.bible.biz.reporterlog.ReporterLogConfig;
import com.tencent.bible.utils.FileUtils;
import com.tencent.bible.utils.log.Logger;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 打包日志文件
 */
public class LogPacker {

  private static final String logTag = LogPacker.class.getSimpleName();

  public static String packLogs(Context context, long startTime, long endTime, String targetDir, String zipFileName) {
    String ReturnFilePath = null;
    // A null or empty name becomes "log.zip", and "AND_1" becomes "AND_1.zip"; a name already
    // ending in ".zip" is kept as is.
    if (TextUtils.isEmpty(zipFileName)) {
      zipFileName = "log";
    }
    if (!zipFileName.endsWith(".zip")) {
      zipFileName += ".zip";
    }

    File[] logFiles = LogFileReader.getInstance().getLogFiles(targetDir, startTime, endTime);

    if (logFiles != null) {
      if (ReporterLogConfig.getInstance(context).isDebug()) {
        Logger.d(logTag, "log 文件的个数：" + logFiles.length);
      }
    }

    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      ReturnFilePath = context.getCacheDir() + "/" + zipFileName;
      if (!TextUtils.isEmpty(ReturnFilePath)) {
        File zipfile = new File(ReturnFilePath);
        try {
          if (!zipfile.getParentFile().exists()) {
            zipfile.getParentFile().mkdirs();
          }
        } catch (Exception e) {
          Logger.e(logTag, e.getMessage(), e);
        }

        // Removing the old zip first means an earlier upload's archive is never returned for this
        // call.
        if (zipfile.exists()) {
          zipfile.delete();
        }
        // With no files selected, the cache path is still returned even though no zip now exists
        // there.
        if (logFiles == null)
          return ReturnFilePath;
        try {
          FileUtils.zipFiles(logFiles, zipfile);
        } catch (Exception e) {
          Logger.e(logTag, "crash when getting log", e);
          ReturnFilePath = null;
        }
      }

    } else {
      if (logFiles == null)
        return null;
      FileOutputStream outputStream = null;
      try {
        outputStream = context.openFileOutput(zipFileName, Context.MODE_PRIVATE);
        FileUtils.zipFiles(logFiles, outputStream);
        // The path is assigned only after zipFiles returns, so a failure in this branch returns
        // null.
        ReturnFilePath = context.getFilesDir().getPath() + File.separator + zipFileName;
      } catch (Exception e) {
        Logger.e(logTag, "crash when getting log", e);
      }
    }
    return ReturnFilePath;
  }

}
