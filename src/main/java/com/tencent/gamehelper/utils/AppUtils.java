package com.tencent.gamehelper.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.tencent.common.util.DensityUtil;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.account.UserIdUtils;
import com.tencent.gamehelper.device.DeviceInfo;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.ui.main.WelcomeActivity;
import com.tencent.gamehelper.update.DownloadDbHelper;
import com.tencent.gamehelper.update.UpdateTask;
import com.tencent.gamehelper.update.UpdateUtils;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.netscene.AppUpdateScene;

import java.util.Calendar;
import java.util.Hashtable;

import org.json.JSONObject;

public final class AppUtils {

    /**
     * 检测App是否安装
     */
    public static boolean isAvailable(String pkgName) {
        return ActivityUtil.isAvailable(pkgName);
    }

    /** 设置屏幕常亮 */
    public static void setKeepScreenOn(Activity activity, boolean keepScreenOn) {
        ActivityUtil.setKeepScreenOn(activity, keepScreenOn);
    }

    /** 按照给定的状态设置View的可见状态和设置对应的点击事件 */
    public static void setViewState(View v, boolean enable) {
        ActivityUtil.setViewState(v, enable);
    }

    /**
     * 创建带有logo的二维码
     */
    public static Bitmap createQrCodeWithLogo(Context context,String content, int widthPix, int heightPix, Bitmap logoBm) {
        // The margin is the white frame drawn around the logo: 3 dp converted to pixels for this
        // screen's density.
        final int margin = DensityUtil.dp2px(context, 3.0F);
        try {
            /** 缩小logo */
            final int logoSize = widthPix / 8;
            Hashtable<EncodeHintType, Object> hst = new Hashtable<>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8"); //设置编码
            // H is the highest error correction level, so the code can still be read with its
            // centre covered by the logo.
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

            QRCodeWriter writer = new QRCodeWriter();
            // The matrix is encoded at the output size, so the loop below can read it with the
            // same x and y it uses for the output pixels.
            BitMatrix matrix = writer.encode(content,
                    BarcodeFormat.QR_CODE,
                    widthPix,
                    heightPix,
                    hst);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            // The center is taken from the requested bitmap size.
            int halfW = widthPix / 2;
            int halfH = heightPix / 2;
            Matrix m = new Matrix();
            // These scales fit the logo into a 2*logoSize square whatever its own size; for
            // example, a 200 px wide logo with logoSize 50 gives sx 0.5.
            float sx = 2f * logoSize / logoBm.getWidth();
            float sy = 2f * logoSize / logoBm.getHeight();
            m.setScale(sx, sy);//设置缩放信息
            //将logo图片按martix设置的信息缩放
            logoBm = Bitmap.createBitmap(logoBm, 0, 0, logoBm.getWidth(), logoBm.getHeight(), m, false);

            // Pixels are filled row by row as ARGB ints at index y*widthPix+x and passed to
            // setPixels with a stride of widthPix.
            int[] pixels = new int[widthPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                for ( int x = 0; x < widthPix; x++) {
                    //判断当前是否是二维码的内部区域
                    if (x > halfW - logoSize - margin
                            && x < halfW + logoSize + margin
                            && y > halfH - logoSize - margin
                            && y < halfH + logoSize + margin) {
                        //判断当前是否是logo和padding的外区域
                        boolean isPadding = x <= halfW - logoSize
                                || x >= halfW + logoSize
                                || y <= halfH - logoSize
                                || y >= halfH + logoSize;
                        // Pixels inside the outer square (logo plus margin) but outside the logo
                        // square are painted white. With halfW 200, logoSize 50 and margin 6, the
                        // outer square spans x 145 to 255 and the white frame is x 145 to 150 and
                        // 250 to 255.
                        if (isPadding) {
                            pixels[y * widthPix + x] = 0xffffffff;
                        } else {
                            // Subtracting halfW-logoSize maps the inner square onto logo
                            // coordinates; with halfW 200 and logoSize 50, x 151 reads logo column
                            // 1 and x 249 reads column 99.
                            pixels[y * widthPix + x] = logoBm.getPixel(x - halfW + logoSize, y - halfH + logoSize);
                        }
                    } else {
                        // Outside the logo area the QR module decides the colour: set bits are
                        // black and the rest are white.
                        if (matrix.get(x, y)) {
                            pixels[y * widthPix + x] = 0xff000000;
                        } else {
                            pixels[y * widthPix + x] = 0xffffffff;
                        }
                    }

                }
            }

            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
            return bitmap;
        } catch (WriterException e) {
        }
        // When encoding throws WriterException, the caller gets null instead of an exception.
        return null;
    }

    /**
     * 检测文件是否存在
     * @param path 文件绝对地址
     * @return 是否存在
     */
    @Deprecated
    public static boolean isFileAvailable(String path) {
        return ActivityUtil.isFileAvailable(path);
    }

    /** 获取当前登陆用户ID */
    @NonNull
    public static String getUserId() {
        return UserIdUtils.getUserId();
    }

    /**
     * 尝试启动 app
     * @return 是否成功
     */
    public static boolean launchApp(Context context, String packageName) {
        return ActivityUtil.launchApp(context, packageName);
    }

    /** 拷贝内容到剪贴板*/
    public static void copyToClipboard(String s) {
        ActivityUtil.copyToClipboard(s);
    }

    public static String getCopyright(boolean exists2017FuSion) {
        long timestamp = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        int id = exists2017FuSion
                ? AppResources.string.copyright
                : AppResources.string.copyright_without_company;
        return GameEnv.getInstance().getContext().getString(id, calendar.get(Calendar.YEAR));
    }

    /**
     * 进程重启
     * @param delay 重启延迟，毫秒
     */
    public static void restartApp(long delay) {
        // The order of steps matters: the alarm is set first and the process is killed after it,
        // so the system fires the PendingIntent delay ms later and opens WelcomeActivity in a new
        // process.
        Context context = GameEnv.getInstance().getContext();
        // FLAG_CANCEL_CURRENT cancels an earlier pending intent with the same request code and
        // Intent, so a repeated call schedules a fresh relaunch.
        PendingIntent restartIntent = PendingIntent.getActivity(context,
                0,
                new Intent(context, WelcomeActivity.class),
                PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC is wall-clock time and does not wake the device, so on a sleeping device the
        // relaunch waits until the device wakes.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + delay, restartIntent);
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    /**
     * 检测app更新
     */
    public static void checkAppUpdate() {
        // The update request is sent asynchronously through SceneCenter. The callback runs when
        // the reply arrives and downloads only when both errType and errCode are 0, a data object
        // is present and its update field is true.
        AppUpdateScene scene = new AppUpdateScene("message");
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject responseData, Object reqData) {
                if (errType == 0 && errCode == 0) {
                    JSONObject obj = responseData.optJSONObject("data");
                    if (obj != null) {
                        if (obj.optBoolean("update")) {
                            String url = obj.optString("apkURL");
                            // The apk counts as already downloaded only when the download table
                            // marks this URL finished and the file is on disk. If either check
                            // fails, the apk is downloaded again and checked against the server's
                            // md5.
                            boolean task = DownloadDbHelper.getInstance().isFinished(url)
                                    && UpdateUtils.apkFileExists(url);
                            if (!task) {
                                UpdateTask updateTask = new UpdateTask();
                                updateTask.setMd5(obj.optString("md5"));
                                updateTask.download(url);
                            }
                        }
                    }
                }
            }
        });
        SceneCenter.getInstance().send(scene);
    }


    /** 获取 View 所在的 Activity */
    @Nullable
    public static Activity findActivity(View v) {
        return ActivityUtil.findActivity(v);
    }

    /** 获取 View 的 {@link View.OnClickListener} */
    public static View.OnClickListener getClickListener(View v) {
        return ActivityUtil.getClickListener(v);
    }

    /** 开启一个网页 */
    public static void openUrl(String url) {
        ActivityUtil.openUrl(url);
    }


    public static Bitmap captureBitmap(Context context, ViewGroup viewGroup) {
        return ActivityUtil.captureBitmap(context, viewGroup);
    }

    // ----- the names other screens use for the methods above and for the device's and account's values

    public static void copyText(String s) {
        copyToClipboard(s);
    }

    public static Bitmap createQrCode(Context context, String content, int widthPix, int heightPix, Bitmap logoBm) {
        return createQrCodeWithLogo(context, content, widthPix, heightPix, logoBm);
    }

    @Nullable
    public static Activity getActivity(View v) {
        return findActivity(v);
    }

    public static View.OnClickListener getOnClickListener(View v) {
        return getClickListener(v);
    }

    public static String getCopyrightText(boolean exists2017FuSion) {
        return getCopyright(exists2017FuSion);
    }

    @NonNull
    public static String getCurrentUserId() {
        return getUserId();
    }

    @NonNull
    public static String getAppUserId() {
        return getUserId();
    }

    @NonNull
    public static String getDefaultUserId() {
        return getUserId();
    }

    public static boolean isAppInstalled(String pkgName) {
        return isAvailable(pkgName);
    }

    public static boolean isInstalled(String pkgName) {
        return isAvailable(pkgName);
    }

    public static void toggleSoftInput(View view, boolean show) {
        ActivityUtil.setSoftInputVisible(view, show);
    }

    public static void toggleActivitySoftInput(Activity activity, boolean show) {
        ActivityUtil.setSoftInputVisible(activity, show);
    }

    /** The app's version name; settings that are kept per version are keyed by it. */
    public static String getVersionName() {
        return DeviceInfo.getInstance().getAppVersionName();
    }

    public static String getAppVersion(Context context) {
        return getVersionName();
    }

    /** The platform key of the per-version settings: the version name. */
    public static String getPlatform() {
        return getVersionName();
    }

    /** The login's skey (empty when not logged in). */
    public static String getLlSkey() {
        return DeviceInfo.getInstance().getSkey();
    }

    /** The device's id: its Android id. */
    public static String getDeviceId() {
        return String.valueOf(DeviceInfo.getInstance().getAndroidId());
    }

    /** A QQ account is named by its uin, all digits; WeChat accounts are not. */
    public static boolean isQqUin(String account) {
        // Null and empty give false; otherwise every character must be a digit, so "12345" gives
        // true and "ab1" gives false.
        return account != null && account.length() > 0 && TextUtils.isDigitsOnly(account);
    }

    public static boolean isQqAccount(String account) {
        return isQqUin(account);
    }

    /**
     * Wipes the app's data (databases, preferences, files, caches), as the server's "clear data"
     * notice asks; the system then ends the app.
     */
    public static boolean clearAppData() {
        // The result is false when no ActivityManager is available or the system rejects the
        // request.
        android.app.ActivityManager am = (android.app.ActivityManager) GameEnv.getInstance().getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        return am != null && am.clearApplicationUserData();
    }
}
