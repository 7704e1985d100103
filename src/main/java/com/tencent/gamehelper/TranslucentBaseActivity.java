/*
 * Applies the same translucent setup as TranslucentActivity on top of BaseActivity. After
 * BaseActivity's onCreate, it sets a transparent background, translucent bars on KitKat and later,
 * and the translucent animation, then invokes convertToTranslucent reflectively.
 */
package com.tencent.gamehelper;

import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.tencent.bible.utils.ReflectionUtils;

import java.lang.reflect.Method;

public class TranslucentBaseActivity extends BaseActivity {

    private static final String TAG = "usery|TranslucentBaseActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        getWindow().setWindowAnimations(android.R.style.Animation_Translucent);

        handleTranslate();
    }

    // 通过反射调用 Activity 的 convertToTranslucent
    private void handleTranslate() {
        // The reflective call passes two nulls to every declared method with that name. Any
        // exception is printed and swallowed, leaving the window with only the flags set above.
        try {
            Class<?> cls = ReflectionUtils.ClassFinder.findClass(this, "Activity");
            if (cls != null) {
                Method[] meths = cls.getDeclaredMethods();
                for (Method meth : meths) {
                    if ("convertToTranslucent".equals(meth.getName())) {
                        meth.setAccessible(true);
                        meth.invoke(this, null, null);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
