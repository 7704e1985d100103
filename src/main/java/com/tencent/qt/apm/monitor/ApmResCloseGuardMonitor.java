/*
 * Catches resources that were never closed by hooking the platform CloseGuard through reflection.
 * tryHook saves the current CloseGuard reporter, turns CloseGuard on, and installs a dynamic proxy
 * whose handler takes over report calls. Each captured stack trace is turned into text and sent
 * either to a registered ResultCallback or to CloseGuardReporter. stop puts the saved reporter
 * back and turns CloseGuard off again. The mIsTryHook flag keeps startDebug and startReport from
 * hooking twice until stop has been called.
 */
package com.tencent.qt.apm.monitor;

import android.app.Application;
import android.os.Build;
import android.util.Log;

import com.tencent.qt.apm.report.CloseGuardReporter;
import com.tencent.qt.apm.util.NonProguard;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

/**
 * 资源未关闭监控
 */
public class ApmResCloseGuardMonitor implements NonProguard{

    private static final String TAG = "<APM>_CloseGuardMonitor";
	
    /**
     * When set, this callback receives every captured stack trace instead of CloseGuardReporter.
     */
    private ResultCallback resultCallback;
    /**
     * Set after the first hook attempt, whether or not it succeeded, and cleared only by stop, so
     * a failed hook is not retried in between.
     */
    private volatile boolean mIsTryHook = false;

    private static volatile ApmResCloseGuardMonitor instance;

    /**
     * The reporter that was in place before hooking. The proxy forwards non-report calls to it,
     * and tryUnHook restores it.
     */
    private static volatile Object sOriginalReporter;

    private ApmResCloseGuardMonitor() {
    }

    public static ApmResCloseGuardMonitor getInstance() {
        if (instance == null) {
            synchronized (ApmResCloseGuardMonitor.class) {
                if (instance == null) {
                    instance = new ApmResCloseGuardMonitor();
                }
            }
        }
        return instance;
    }

    //测试模式调试
    public void startDebug(ResultCallback callback) {
        // A null callback leaves any earlier callback in place.
        if (callback != null) {
            this.resultCallback = callback;
        }
        if(!mIsTryHook){
            //检测失败
            boolean hookResult = tryHook();
            if(!hookResult){
                logW("tryHook failed");
            }
	        mIsTryHook = true;
        }
    }
    //实时监控上报
    public void startReport(Application application) {
        // On API 28 and above this does nothing, so no hook is installed and the application is
        // never handed to CloseGuardReporter.
        if(Build.VERSION.SDK_INT < 28){
            if(!mIsTryHook){
                boolean hookResult = tryHook();
                if(!hookResult){
                    logW("tryHook failed");
                }
                mIsTryHook = true;
                //设置application
                CloseGuardReporter.getInstance().setApplication(application);
            }
        }
    }

    /**
     * Unhooks no matter what mIsTryHook says, then clears the flag so a later start can hook
     * again.
     */
    public void stop() {
        //检测失败
        boolean hookResult = tryUnHook();
        if(!hookResult){
            logW("tryUnHook failed");
        }
        mIsTryHook = false;
    }

    private boolean tryHook() {
        boolean isSuccess = false;

        try {
            // Both classes and the getReporter, setReporter and setEnabled methods are looked up
            // by name. Any Throwable from the lookup or the calls makes the method return false.
            Class closeGuardCls = Class.forName("dalvik.system.CloseGuard");
            Class reporterCls = Class.forName("dalvik.system.CloseGuard$Reporter");

            Method getReporterMethod = closeGuardCls.getDeclaredMethod("getReporter");
            Method setReporterMethod = closeGuardCls.getDeclaredMethod("setReporter", reporterCls);
            Method setEnabledMethod = closeGuardCls.getDeclaredMethod("setEnabled", boolean.class);

            sOriginalReporter = getReporterMethod.invoke(null);

            // CloseGuard is turned on before the proxy is installed, so it stays on even if the
            // class-loader check below fails.
            setEnabledMethod.invoke(null, true);

            ClassLoader loader = reporterCls.getClassLoader();
            // A null loader means no proxy is created, and the method returns false.
            if (loader != null) {
                Object hookedReporter =
                        Proxy.newProxyInstance(loader, new Class[] { reporterCls },
                                new ReportInterceptor(sOriginalReporter));
                setReporterMethod.invoke(null, hookedReporter);
                isSuccess = true;

            }


        } catch (Throwable e) {}

        return isSuccess;
    }
    private boolean tryUnHook() {
        boolean isSuccess = true;

        try {
            Class closeGuardCls = Class.forName("dalvik.system.CloseGuard");
            Class reporterCls = Class.forName("dalvik.system.CloseGuard$Reporter");

            Method setReporterMethod = closeGuardCls.getDeclaredMethod("setReporter", reporterCls);
            Method setEnabledMethod = closeGuardCls.getDeclaredMethod("setEnabled", boolean.class);
            // Restores the reporter saved by tryHook, which is null if tryHook never got that far.
            setReporterMethod.invoke(null, sOriginalReporter);
            setEnabledMethod.invoke(null, false);

        } catch (Throwable e) {
            isSuccess = false;
        }
        return isSuccess;
    }
    /**
     * Handles every method call on the proxy reporter. Only report is intercepted, and all other
     * calls go to the saved original.
     */
    public class ReportInterceptor implements InvocationHandler {
        private final Object original;

        public ReportInterceptor(Object original) {
            this.original = original;
        }
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (method.getName().equals("report")) {
                // Only the two-argument report form whose second argument is a Throwable is turned
                // into text. Any other report call returns null and is not forwarded.
                if (args.length == 2 && (args[1] instanceof Throwable)) {
                    Throwable t = (Throwable) args[1];
                    String content;
                    if (t != null) {
                        content = stackTraceToString(t.getStackTrace());
                    } else {
                        content = "";
                    }
                    //收集到数据回调
                    if (ApmResCloseGuardMonitor.getInstance().resultCallback != null) {
                        ApmResCloseGuardMonitor.getInstance().resultCallback.onResult(content);
                    } else {
                        CloseGuardReporter.getInstance().report(content);
                    }
                    return content;
                }
                return null;
            }
            return method.invoke(this.original, args);
        }
    }

    /**
     * 堆栈信息转换成字符串
     * @param stackTraces
     */
    public static String stackTraceToString(StackTraceElement[] stackTraces) {
        String content;
        if(stackTraces == null) {
            content = "";
        }else{
            //转ArrayList
            ArrayList<StackTraceElement> tempList = new ArrayList<>(stackTraces.length);
            for (int i = 0; i < stackTraces.length; i++) {
                tempList.add(stackTraces[i]);
            }
            int size = tempList.size();
            StringBuffer sb = new StringBuffer(size);
            for (StackTraceElement element : tempList) {
                sb.append(element).append('\n');
            }
            content = sb.toString();
        }
        return content;
    }

    public static void logW(String message){
        Log.w(TAG, message);
    }

    /**
     * Receives the stack-trace text of each resource that CloseGuard reported as not closed.
     */
    public interface ResultCallback {
	    void onResult(String content);
    }
}
