package com.tencent.bible.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/** Lets go of what the input method manager still holds of a destroyed Activity's views, so the Activity can be freed. */
public final class ActivityCleanup {
    private static final String[] FIELDS = {"mCurRootView", "mServedView", "mNextServedView"};

    private ActivityCleanup() {
    }

    public static void cleanup(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String name : FIELDS) {
            try {
                Field f = InputMethodManager.class.getDeclaredField(name);
                f.setAccessible(true);
                Object value = f.get(imm);
                if (value instanceof View && ((View) value).getContext() == activity) {
                    f.set(imm, null);
                }
            } catch (ReflectiveOperationException | RuntimeException ignored) {
                // this release has no such field
            }
        }
    }
}
