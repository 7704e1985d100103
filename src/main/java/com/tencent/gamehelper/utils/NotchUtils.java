/*
 * Tells whether the screen has a display cutout and measures the usable screen height. hasNotch
 * first uses the platform cutout API through reflection on API 28 and later. If that finds none,
 * it falls back to device-specific checks chosen by Build.BOARD or DeviceUtils2, and it keeps the
 * answer in a static field shared by all calls. invokeHiddenMethod and loadClassOrNull turn
 * reflection failures into null, which callers treat as no cutout. getRealScreenHeight takes the
 * full display height and, on two device families, subtracts the navigation bar height when their
 * settings show the bar.
 */
package com.tencent.gamehelper.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.tencent.common.log.TLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 刘海屏相关
 */
public class NotchUtils {
    /**
     * Null means the answer is not known yet. Once it is set, later calls return it without
     * checking again, whatever Context they pass.
     */
    private static Boolean cachedHasNotch;

    /**
     * 获取是否有刘海
     */
    public static boolean hasNotch(Context context) {
        if (cachedHasNotch != null) {
            return cachedHasNotch;
        }

        boolean hasNotch = false;
        boolean cacheable = true;

        // The cutout API needs a window, so only an Activity on API 28 or newer reaches it; any
        // other context goes straight to the device-specific checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                && context instanceof Activity) {
            View decorView = ((Activity) context).getWindow().getDecorView();
            if (decorView != null) {
                TLog.d("notch", "**controlView**" + Build.VERSION.SDK_INT);

                WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
                // Null insets mean the decor view is not attached yet, so the cutout cannot be
                // read on this call.
                cacheable = rootWindowInsets != null;
                if (rootWindowInsets != null) {
                    Object displayCutout = invokeHiddenMethod(WindowInsets.class, rootWindowInsets, "getDisplayCutout", new Class[]{}, new Object[]{});
                    if (displayCutout != null) {
                        Object rects = invokeHiddenMethod(loadClassOrNull("android.view.DisplayCutout"), displayCutout, "getBoundingRects", new Class[]{}, new Object[]{});
                        TLog.d("notch", "**controlView**" + rects);
                        // A non-empty list of bounding rectangles means a cutout; an empty list or
                        // a failed reflective call leaves hasNotch false.
                        if (rects != null && rects instanceof List) {
                            List rectList = (List) rects;
                            if (rectList != null && rectList.size() > 0) {
                                hasNotch = true;
                            }
                        }
                    }
                }
            }
        }

        if (!hasNotch) {
            // The device checks run only when the cutout API reported nothing, and each one
            // returns false when its vendor API is absent.
            String board = Build.BOARD.toLowerCase();
            if (board.contains("huawei")) {
                hasNotch = hasNotchHuawei(context);
            } else if (board.contains("vivo")) {
                hasNotch = hasNotchVivo(context);
            } else if (DeviceUtils2.isOppo()) {
                hasNotch = hasNotchOppo(context);
            } else if (DeviceUtils2.isMiui()) {
                hasNotch = hasNotchXiaomi(context);
            }
        }

        // False is cached as well as true, unless the cutout query could not run because the
        // window was not attached yet; then a negative result is checked again on a later call.
        if (hasNotch || cacheable) {
            cachedHasNotch = Boolean.valueOf(hasNotch);
        }
        return hasNotch;
    }

    public static boolean hasNotchHuawei(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The method is static, so invoke ignores the class object passed as its receiver; any
            // failure, including a missing class or method, leaves the result false.
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            TLog.e("Notch", "hasNotchAtHuawei ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            TLog.e("Notch", "hasNotchAtHuawei NoSuchMethodException");
        } catch (Exception e) {
            TLog.e("Notch", "hasNotchAtHuawei Exception");
        } catch (Throwable e) {
        }
        return ret;
    }


    public static boolean hasNotchVivo(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class ftFeature = cl.loadClass("android.util.FtFeature");
            Method get = ftFeature.getMethod("isFeatureSupport", int.class);
            // The feature id is passed unchanged to the vendor query; a missing class or method
            // gives false.
            ret = (boolean) get.invoke(ftFeature, 0x00000020);
        } catch (ClassNotFoundException e) {
            TLog.e("Notch", "hasNotchAtVivo ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            TLog.e("Notch", "hasNotchAtVivo NoSuchMethodException");
        } catch (Exception e) {
            TLog.e("Notch", "hasNotchAtVivo Exception");
        } catch (Throwable e) {
        }
        return ret;
    }

    public static boolean hasNotchOppo(Context context) {
        // The cutout is reported as a system feature that the device declares.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    public static boolean hasNotchXiaomi(Context context) {
        // The property is read as an int that defaults to 0 when it is absent or unreadable, and
        // only the value 1 counts as a cutout.
        return getSystemPropertyInt("ro.miui.notch") == 1;
    }

    private static int getSystemPropertyInt(String key) {
        int ret = 0;
        try {
            Class clz = Class.forName("android.os.SystemProperties");
            Method method = clz.getDeclaredMethod("getInt", String.class, int.class);
            method.setAccessible(true);
            // getInt is not part of the public SDK, so it is called by reflection with a default
            // of 0; invoke ignores the receiver because the method is static.
            ret = (int) method.invoke(clz, key, 0);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return ret;
    }

    private static Class loadClassOrNull(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static Object invokeHiddenMethod(Class cls, Object obj, String method, Class[] cs, Object[] params){
        Object object = null;
        if (cls != null) {
            try {
                // getDeclaredMethod finds only methods declared on cls itself, not inherited ones,
                // and setAccessible lets a non-public method be invoked.
                Method m= cls.getDeclaredMethod(method, cs);
                m.setAccessible(true);
                object = m.invoke(obj, params);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    /**
     * 获取真实的屏幕高度
     */
    public static int getRealScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(dm);
        // statusBarHeight starts as the full display height in pixels, system bars included, as
        // getRealMetrics reports it.
        int statusBarHeight = dm.heightPixels;

        if (DeviceUtils2.isMiui()) {
            int force_fsg_nav_bar = Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", -1); // 虚拟导航是否已隐藏
            int navigationBarHeight = getNavigationBarHeight(context); // 虚拟导航的高度
            // The bar is subtracted only when the setting reads 0 and a bar height exists; a
            // missing setting reads -1 and keeps the full height. For example, 2340 minus a 130 px
            // bar gives 2210.
            if (force_fsg_nav_bar == 0 && navigationBarHeight > 0) {
                statusBarHeight -= navigationBarHeight;
            }
        } else if (DeviceUtils2.isEmui()) {
            int navigationbar_is_min = Settings.System.getInt(context.getContentResolver(), "navigationbar_is_min", 0); // 虚拟导航是否已隐藏
            // Here a missing setting defaults to 0, so the bar is subtracted unless the setting
            // marks it hidden.
            if (navigationbar_is_min == 0) {
                statusBarHeight -= getNavigationBarHeight(context);
            }
        }


        return statusBarHeight;
    }

    /**
     * 获取底部导航条高度
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // The height comes from the platform's own dimen resource; when that resource is not
        // found, its id is 0 and the result is 0.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }
}
