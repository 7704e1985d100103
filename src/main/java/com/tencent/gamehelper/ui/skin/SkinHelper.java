package com.tencent.gamehelper.ui.skin;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * The immersive title bar: from KitKat on, activities draw under a translucent status bar, so a
 * title bar's background reaches the top of the screen and its content is moved down by the
 * status bar's height.
 */
public class SkinHelper {

    /** Marks a view that has been moved down already, so a second call does not move it again. */
    private static final int TAG_SHIFTED = 0x7f0fffff;

    public static boolean isImmersive(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isTranslucentStatusBar(Context context) {
        return isImmersive(context);
    }

    public static boolean isSkinEnabled(Context context) {
        return isImmersive(context);
    }

    public static boolean needTopOffset(Context context) {
        return isImmersive(context);
    }

    /** The height the title bars are moved down by: the status bar's, 0 when not immersive. */
    public static int getTopOffset() {
        return isImmersive(null) ? getStatusBarHeight() : 0;
    }

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** Lets the activity draw under a translucent status bar (called as each activity shows). */
    public static void applySkin(Activity activity, boolean firstStart) {
        if (activity != null && isImmersive(activity)) {
            setStatusBarTransparent(activity, true);
        }
    }

    /** applySkin from any thread. */
    public static void updateSkin(final Activity activity, final boolean firstStart) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                applySkin(activity, firstStart);
            }
        });
    }

    /**
     * Fits a title bar under the translucent status bar: background, a view that reaches the
     * top of the screen, gets the status bar's height as extra top padding; content, a view
     * that must stay below the status bar, gets it as extra top margin. Either may be null.
     */
    public static void applySkin(Context context, View background, View content) {
        if (!isImmersive(context)) {
            return;
        }
        int offset = getStatusBarHeight();
        if (background != null && background.getTag(TAG_SHIFTED) == null) {
            background.setTag(TAG_SHIFTED, Boolean.TRUE);
            background.setPadding(background.getPaddingLeft(), background.getPaddingTop() + offset,
                    background.getPaddingRight(), background.getPaddingBottom());
            ViewGroup.LayoutParams params = background.getLayoutParams();
            if (params != null && params.height > 0) {
                params.height += offset;
                background.setLayoutParams(params);
            }
        }
        if (content != null && content.getTag(TAG_SHIFTED) == null
                && content.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            content.setTag(TAG_SHIFTED, Boolean.TRUE);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) content.getLayoutParams();
            params.topMargin += offset;
            content.setLayoutParams(params);
        }
    }

    public static void applyTitleSkin(Context context, View background, View content) {
        applySkin(context, background, content);
    }

    public static void applyHeaderSkin(Context context, View background, View content) {
        applySkin(context, background, content);
    }

    public static void adjustTitleBar(Context context, View background, View content) {
        applySkin(context, background, content);
    }

    public static void applyTitleBarPadding(Context context, View background, View content) {
        applySkin(context, background, content);
    }

    public static void setStatusBarTransparent(Activity activity, boolean transparent) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        Window window = activity.getWindow();
        if (transparent) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        }
    }

    /** Dark status bar icons and text, for a light page behind the status bar. */
    public static void setStatusBarTextDark(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (dark) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    /** Switches the app's night theme and redraws the activity in it. */
    public static void setNightMode(Activity activity, boolean night) {
        int mode = night ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO;
        if (AppCompatDelegate.getDefaultNightMode() != mode) {
            AppCompatDelegate.setDefaultNightMode(mode);
            activity.recreate();
        }
    }
}
