/*
 * Process-wide holder for device and app facts that log uploads send as form fields. getInstance
 * lazily creates the single instance with double-checked locking on a volatile field, and init
 * must then supply a Context before any getter that reads it. Screen, density, storage, MAC and
 * version values are computed on first request and cached in fields, with 0, null, empty or -1
 * meaning not yet known. Model, CPU and OS values are read from Build on every call.
 */
package com.tencent.bible.biz.reporterlog.upload;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.File;

public class DeviceInfo {

  private static volatile DeviceInfo instance = null;

  private Context context;

  private DeviceInfo() {
  }

  public static DeviceInfo getInstance() {
    if (instance == null) {
      synchronized (DeviceInfo.class) {
        if (instance == null) {
          instance = new DeviceInfo();
        }
      }
    }
    return instance;
  }

  private int densityDpi = 0;

  private int[] screenSize;

  private long totalMemoryMb;

  private String versionName = "";
  private int versionCode = -1;

  private String macAddress;

  /**
   * Stores the Context used by the MAC, display and version getters; calling those before init
   * leaves context null and throws NullPointerException.
   */
  public void init(Context context) {
    this.context = context;

  }

  /**
   * An empty or null address is not treated as cached, so the lookup runs again on the next call;
   * the + "" at the end turns a null into the text "null" for the caller.
   */
  public String getMacAddress() {
    if (TextUtils.isEmpty(macAddress)) {
      WifiManager wifi = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
      WifiInfo info = wifi.getConnectionInfo();
      if (info == null) {
        macAddress = "unknow";
      } else {
        macAddress = info.getMacAddress();
      }
    }

    return macAddress + "";
  }

  public int getDensityDpi() {
    if (densityDpi == 0) {
      densityDpi = context.getResources().getDisplayMetrics().densityDpi;
    }
    return densityDpi;
  }

  public int[] getScreenSize() {
    if (screenSize == null) {
      DisplayMetrics dm = context.getResources().getDisplayMetrics();

      screenSize = new int[] {dm.widthPixels, dm.heightPixels};
    }
    return screenSize;
  }

  /**
   * 机器型号
   */
  public String getModel() {
    return Build.MODEL;
  }

  /**
   * 获取数据分区总大小（Mb)
   */
  @SuppressLint("NewApi")
  public long getTotalMemoryMb() {
    if (totalMemoryMb == 0) {
      File path = Environment.getDataDirectory();
      StatFs stat = new StatFs(path.getPath());
      // On older releases, for example, 4096-byte blocks times 1,000,000 blocks is 4,096,000,000
      // bytes, which /1024/1024 truncates to 3906 MB. A result of 0 looks uncached and is
      // recomputed on the next call.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
        totalMemoryMb = stat.getTotalBytes() / 1024 / 1024;
      } else {
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        totalMemoryMb = blockSize * totalBlocks / 1024 / 1024;
      }
    }

    return totalMemoryMb;
  }

  /**
   * cpu信息
   */
  public String getCpuAbi() {

    // Joins the primary and secondary ABI with "$", for example armeabi-v7a$armeabi.
    return Build.CPU_ABI + "$" + Build.CPU_ABI2;

  }

  /**
   * 应用的版本信息
   */
  public String getVersionName() {
    // If the lookup throws, versionName stays empty, so it is tried again on every later call.
    if (TextUtils.isEmpty(versionName)) {
      try {
        versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return versionName + "";
  }

  public int getVersionCode() {
    // On failure the field keeps the -1 sentinel, so callers get -1 and the lookup is retried next
    // time.
    if (versionCode == -1) {
      try {
        versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;

      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return versionCode;
  }

  /**
   * 手机 系统的版本
   */
  public String getSdkVersion() {
    return Build.VERSION.SDK_INT + "";
  }

  public String getOsVersion() {
    return Build.VERSION.RELEASE;
  }

  public String getOsName() {
    return "android";
  }
}
