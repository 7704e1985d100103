/*
 * Posts one file plus form fields to an HTTP endpoint as multipart/form-data, then maps the reply
 * to a success or failure callback. Subclasses supply the fields, the URL and the callbacks.
 * upload calls buildParams and getUploadUrl while it builds the request. The body holds the
 * fields, then the file part, then a closing boundary. A 200 reply is parsed as JSON, whose
 * result, data, returnCode and returnMsg decide the outcome. upload blocks the calling thread and
 * returns true only when the server accepts the file.
 */
package com.tencent.bible.biz.reporterlog.upload;

import android.text.TextUtils;

import com.tencent.bible.utils.log.Logger;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public abstract class MultipartUploader {

  /**
   * These are public and non-final, so callers can change the base addresses that subclasses build
   * their URLs from.
   */
  public static String testUrl = "https://test.api.example";
  public static String betaUrl = "https://beta.api.example";
  public static String releaseUrl = "https://api2.example";

  /**
   * Generated once when the class loads, so every upload in the process uses the same boundary
   * string.
   */
  private static final String boundary = UUID.randomUUID().toString();

  public boolean upload(String filepath) {
    boolean result = false;

    // An empty path fails with -998 before any connection is opened.
    if (TextUtils.isEmpty(filepath)) {
      Logger.i("UploadLogUtil", "filepath:" + filepath + ", urlAddr:" + resolveUrl());
      onFailed(-998, "ZIP 文件不存在");
      return result;
    }

    try {
      File logFile = new File(filepath);
      // A missing file is created empty, so it goes up as a zero-length file instead of failing
      // here.
      if (!logFile.exists()) {
        logFile.createNewFile();
      }

      // The limit is 8,388,608 bytes, and a file of exactly that size is still sent.
      Logger.d("UploadLogUtil", "logFIleLength:" + logFile.length());
      // 不能超过8M
      if (logFile.length() > 8 * 1024 * 1024) {
        onFailed(-997, "ZIP 太大");
        Logger.w("UploadLogUtil", "zip file too large, forbidden to upload");
        return false;
      }
      URL url = new URL(resolveUrl());
      HttpURLConnection conn = (HttpURLConnection) url.openConnection();
      conn.setConnectTimeout(5000);
      conn.setUseCaches(false);
      conn.setDoInput(true);
      conn.setDoOutput(true);
      conn.setRequestMethod("POST");
      conn.setRequestProperty("Connection", "Keep-Alive");
      // This boundary must match the one written before each field and before the file part, or
      // the server cannot split the body.
      conn.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + boundary);
      DataOutputStream ds = new DataOutputStream(conn.getOutputStream());
      try {

      ds.write(buildFormFields());

      StringBuilder fileInfo = new StringBuilder();
      fileInfo.append("--").append(boundary).append("\r\n");
      // The filename sent to the server is the full local path, not just the last path segment.
      fileInfo.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + filepath + "\"").append("\r\n");
      fileInfo.append("Content-Type: application/zip").append("\r\n\r\n");

      ds.write(fileInfo.toString().getBytes());


      InputStream is = new FileInputStream(new File(filepath));
      byte[] buffer = new byte[1024];
      int length;
      try {
        while ((length = is.read(buffer)) != -1) {
          ds.write(buffer, 0, length);
        }
      } finally {
        is.close();
      }
      // The CRLF ends the file content, and the boundary followed by "--" marks the end of the
      // whole body.
      ds.write("\r\n".getBytes());

      ds.write(("--" + boundary + "--\r\n").getBytes());

      ds.flush();

      // Reading the response code completes the request and waits for the server's reply.
      int responseCode = conn.getResponseCode();

      if (responseCode == 200) {
        InputStream input = conn.getInputStream();
        StringBuffer sb1 = new StringBuffer();
        int ss;
        InputStreamReader reader = new InputStreamReader(input, "UTF-8");
        try {
          while ((ss = reader.read()) != -1) {
            sb1.append((char) ss);
          }
        } finally {
          reader.close();
        }
        Logger.i("UploadLogUtil", "uploadFile responseMsg:" + sb1.toString().trim());
        JSONObject obj = new JSONObject(sb1.toString().trim());
        String returnMsg = obj.getString("returnMsg");
        int returnCode = obj.getInt("returnCode");
        int resultFlag = obj.getInt("result");

        // For example, {"result":0,"data":true,"returnCode":0,"returnMsg":"ok"} gives
        // onSuccess("ok"). Result 0 with data false gives -999, and a non-zero result passes
        // returnCode and returnMsg through. A missing key throws JSONException, which the outer
        // catch handles.
        if (resultFlag == 0) {
          boolean successFlag = obj.getBoolean("data");

          Logger.i("UploadLogUtil", "responseMsg：successFlag:" + successFlag);
          if (successFlag) {
            result = true;
            onSuccess(returnMsg);
          } else {
            result = false;
            onFailed(-999, TextUtils.isEmpty(returnMsg) ? "文件上传失败" : returnMsg);
          }
        } else {
          result = false;
          onFailed(returnCode, returnMsg);
        }

        ds.close();
      } else {
        result = false;
        onFailed(conn.getResponseCode(), conn.getResponseMessage());
        ds.close();
      }
      } finally {
        try {
          ds.close();
        } finally {
          conn.disconnect();
        }
      }

    } catch (Exception e) {
      // Any I/O, URL or JSON failure ends here as onFailed(-999, ...) with a false return value.
      Logger.i("UploadLogUtil", "uploadFile has exception:" + e.getMessage());
      e.printStackTrace();
      onFailed(-999, "文件上传失败");
    }

    return result;
  }

  private String resolveUrl() {
    return getUploadUrl();
  }

  /**
   * Each field becomes --boundary and CRLF, a Content-Disposition line naming the key, a blank
   * line, then the value's toString and CRLF. A null map yields no fields, and a null value throws
   * NullPointerException.
   */
  private byte[] buildFormFields() {
    Map<String, Object> params = buildParams();
    StringBuilder formInfo = new StringBuilder();
    if (params != null) {
      for (Map.Entry<String, Object> entry : params.entrySet()) {
        String key = entry.getKey();
        String value = entry.getValue().toString();
        formInfo.append("--").append(boundary).append("\r\n");

        formInfo.append("Content-Disposition: form-data;name=\"").append(key).append("\"").append("\r\n").append("\r\n");
        formInfo.append(value).append("\r\n");
      }
    }
    return formInfo.toString().getBytes();
  }

  protected abstract Map<String, Object> buildParams();

  protected abstract void onFailed(int errorCode, String responseMsg);

  protected abstract void onSuccess(String responseMsg);

  protected abstract String getUploadUrl();
}
