/*
 * Receives Bugly Beta hot-patch callbacks for the patch address, download progress, download and
 * apply results, and rollback, and turns each into a short tip. Every callback builds its tip,
 * logs it through TLog, then calls isDebugEnabled and shows the tip as a toast only when that flag
 * is true. The flag is computed on the first callback that arrives, and that same step sets
 * Beta.canNotifyUserRestart.
 */
package com.tencent.gamehelper.video;

import android.content.Context;
import android.os.Environment;

import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.interfaces.BetaPatchListener;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.global.ApiConfig;
import com.tencent.gamehelper.view.TGTToast;

import java.io.File;
import java.util.Locale;

/***
 弹出Toast提示，补丁下载，安装的反馈函数
 */

public class BetaPatchToastListener implements BetaPatchListener {
    private static final String TAG = BetaPatchToastListener.class.getSimpleName();
    private Context context;

    /**
     * Null means not computed yet. The field is public and static, so a value assigned before the
     * first callback makes isDebugEnabled skip its check.
     */
    public static Boolean debugEnabled = null;
    public BetaPatchToastListener(Context ctx){
        // Keeps the application context rather than the caller's, so the listener does not hold on
        // to the context that was passed in.
        context = ctx.getApplicationContext();
    }

    private static boolean isDebugEnabled(){
        if(debugEnabled==null){
            debugEnabled = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/gamehelper_test@12345.txt").exists()
                    || ApiConfig.isTestEnv();
            Beta.canNotifyUserRestart = debugEnabled;
        }
        return debugEnabled;
    }

    @Override
    public void onPatchReceived(String s) {
        String tip = "补丁下载地址:"+s;
        TLog.d(TAG,tip);
        if(isDebugEnabled()){
            TGTToast.showToast(context,tip);
        }
    }

    @Override
    public void onDownloadReceived(long saved, long total) {
        // The percent is computed in long arithmetic before the int cast. For example, saved 512
        // and total 2048 give 51200/2048 = 25, and a total of 0 gives 0 instead of dividing by
        // zero.
        int progress = (int) (total != 0 ? (saved*100)/total : 0);
        String tip = String.format(Locale.getDefault(), "%s %d%%  total:%d saved:%d", Beta.strNotificationDownloading,
                progress, total, saved);
        TLog.d(TAG,tip);
        if(isDebugEnabled()){
            TGTToast.showToast(context,tip);
        }

    }

    @Override
    public void onDownloadSuccess(String msg) {
        String tip = "补丁下载成功 "+msg;
        TLog.d(TAG,tip);
        if(isDebugEnabled()){
            TGTToast.showToast(context,tip);
        }
    }

    @Override
    public void onDownloadFailure(String msg) {
        String tip = "补丁下载失败 "+msg;
        TLog.d(TAG,tip);
        if(isDebugEnabled()){
            TGTToast.showToast(context,tip);
        }
    }

    @Override
    public void onApplySuccess(String msg) {
        String tip = "补丁应用成功 "+msg;
        TLog.d(TAG,tip);
        if(isDebugEnabled()){
            TGTToast.showToast(context,tip);
        }
    }

    @Override
    public void onApplyFailure(String msg) {
        String tip = "补丁应用失败";
        TLog.d(TAG,tip);
        if(isDebugEnabled()){
            TGTToast.showToast(context,tip);
        }
    }

    @Override
    public void onPatchRollback() {
        String tip = "补丁回滚";
        TLog.d(TAG,tip);
        if(isDebugEnabled()){
            TGTToast.showToast(context,tip);
        }
    }
}
