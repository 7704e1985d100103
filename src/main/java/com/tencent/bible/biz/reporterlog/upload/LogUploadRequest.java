/*
 * Multipart upload request for a zipped log, giving MultipartUploader its form fields, endpoint
 * and result handling. buildParams gathers device facts from DeviceInfo and NetTools, plus the
 * user id, token and game id passed to the constructor. getUploadUrl picks the endpoint. onSuccess
 * and onFailed forward the outcome to an optional UploadListener; with none set, the outcome is
 * dropped.
 */
package com.tencent.bible.biz.reporterlog.upload;

import android.content.Context;

import com.tencent.bible.biz.reporterlog.ReporterLogConfig;
import com.tencent.bible.utils.DeviceUtils;

import java.util.Map;
import java.util.TreeMap;

public class LogUploadRequest extends MultipartUploader {

  private Context context;

  private String userId;

  private String token;

  private long gameId;
  
  
  private UploadListener listener;

  public LogUploadRequest(Context context,  String userId, String token, long gameId) {
    this.context = context;
    this.userId = userId;
    this.token = token;
    this.gameId = gameId;
  }
  
  public interface UploadListener{
    void onFailed(int errorCode ,String responseMsg);
    void onSuccess(String responseMsg);
  }
  
  public void setListener(UploadListener listener) {
    this.listener = listener;
  }

  @Override
  public Map<String, Object> buildParams() {
    // A TreeMap keeps keys sorted, so the fields are written to the request body in alphabetical
    // key order. Every value must be non-null because MultipartUploader.buildFormFields calls
    // toString on each one. A null userId or token therefore throws during upload, which reports
    // -999.
    Map<String, Object> params = new TreeMap<String, Object>();

    params.put("cDeviceId", "");
    params.put("cDeviceImei", DeviceUtils.getImei(context));
    params.put("cDeviceMac", DeviceInfo.getInstance().getMacAddress());
    params.put("cDevicePPI", DeviceInfo.getInstance().getDensityDpi());
    params.put("cDeviceScreenWidth", DeviceInfo.getInstance().getScreenSize()[0]);
    params.put("cDeviceScreenHeight", DeviceInfo.getInstance().getScreenSize()[1]);
    params.put("cDeviceModel", DeviceInfo.getInstance().getModel());
    params.put("cDeviceMem", DeviceInfo.getInstance().getTotalMemoryMb());
    params.put("cDeviceCPU", DeviceInfo.getInstance().getCpuAbi());
    params.put("cClientVersionName", DeviceInfo.getInstance().getVersionName());
    params.put("cClientVersionCode", DeviceInfo.getInstance().getVersionCode());
    // Network types 1 and 2 both report "2G" with the carrier, 3 reports "3G" with the carrier,
    // and 4 reports "WIFI" with an empty carrier. Any other value adds neither cDeviceNet nor
    // cDeviceSP.
    switch (NetTools.getInstance().getNetworkType()) {
      case 1:
        params.put("cDeviceNet", "2G");
        params.put("cDeviceSP", NetTools.getInstance().getServiceProvider());
        break;
      case 2:
        params.put("cDeviceNet", "2G");
        params.put("cDeviceSP", NetTools.getInstance().getServiceProvider());
        break;
      case 3:
        params.put("cDeviceNet", "3G");
        params.put("cDeviceSP", NetTools.getInstance().getServiceProvider());
        break;
      case 4:
        params.put("cDeviceNet", "WIFI");
        params.put("cDeviceSP", "");
        break;
      default:
        break;
    }

    params.put("cChannelId", "");
    params.put("cGameId", gameId);
    // The same game id is sent under both cGameId and gameId.
    params.put("gameId", gameId);
    params.put("userId", userId);
    params.put("token", token);
    params.put("cSystem", DeviceInfo.getInstance().getOsName());
    params.put("cSystemVersionCode", DeviceInfo.getInstance().getSdkVersion());
    params.put("cSystemVersionName", DeviceInfo.getInstance().getOsVersion());
    

    return params;
  }

  @Override
  public String getUploadUrl() {
    String result = "";
    // The server setting, when given, points the upload at that server (e.g. the local one).
    String server = System.getProperty(com.tencent.gamehelper.global.ApiConfig.SERVER_SETTING);
    if (server != null && server.length() > 0) {
      result = server + "/report/uploadclientlog";
    } else if (ReporterLogConfig.getInstance(context).isDebug()) {
      result = testUrl + "/report/uploadclientlog";
    } else {
      result = releaseUrl + "/report/uploadclientlog";
    }
    return result;
  }

  @Override
  public void onSuccess(String responseMsg) {
    if (listener != null) {
      listener.onSuccess(responseMsg);
    }
  }


  @Override
  public void onFailed(int errorCode, String responseMsg) {
    if(listener != null) {
      listener.onFailed(errorCode, responseMsg);
    }
  }
}
