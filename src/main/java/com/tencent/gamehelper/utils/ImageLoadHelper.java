/*
 * Holds two unrelated helpers. One loads a URL into a view with the app's default icon as a
 * placeholder. The other uses reflection to set ActivityThread's hidden-API-warning flag, so the
 * warning counts as already shown.
 */
package com.tencent.gamehelper.utils;

import android.os.Build;
import android.widget.ImageView;

import com.tencent.gamehelper.AppResources;
import com.tencent.wegame.common.imageloader.WGImageLoader;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ImageLoadHelper
{
    public static void loadImageWithDefault(String url_, ImageView imageView_)
    {
        WGImageLoader.loadWithPlaceholder(url_,imageView_, AppResources.Drawable2.image_default_icon);
    }

    public static void unlockHiddenApi()
    {
        // Does nothing below API level 27 (O_MR1).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            return;
        }
        try {
            // The constructor is only looked up and made accessible, and the result is discarded.
            // A failure here is logged and the second block still runs.
            Class<?> clz = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> constructor = clz.getDeclaredConstructor(new Class[]{String.class});
            constructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            //获取反射目标类
            Class<?> targetClass = Class.forName("android.app.ActivityThread");
            //通过反射获取当前运行的ActivityThread对象
            Method currentActivityThreadMethod = targetClass.getDeclaredMethod("currentActivityThread");
            currentActivityThreadMethod.setAccessible(true);
            // currentActivityThread is static, hence the null receiver. The returned instance is
            // the object whose field is set below.
            Object currentActivityThread = currentActivityThreadMethod.invoke(null);
            //拿到原始的mHiddenApiWarningShown成员变量
            Field mHiddenApiWarningShown = targetClass.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            //改为true，不再提示隐藏api警告
            mHiddenApiWarningShown.setBoolean(currentActivityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
