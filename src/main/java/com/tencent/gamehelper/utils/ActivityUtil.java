package com.tencent.gamehelper.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.tencent.gamehelper.global.GameEnv;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Helpers around activities, views, the keyboard and installed apps. Several checks go by more
 * than one name; each name does the same as its first form.
 */
public final class ActivityUtil {

    private ActivityUtil() {
    }

    // ----- activity state: the checks of com.tencent.common.util.ActivityUtil under this name

    public static boolean isInvalid(Activity activity) {
        return com.tencent.common.util.ActivityUtil.isInvalid(activity);
    }

    public static boolean isActivityValid(Activity activity) {
        return com.tencent.common.util.ActivityUtil.isActivityValid(activity);
    }

    public static boolean isDestroyed(Activity activity) {
        return com.tencent.common.util.ActivityUtil.isDestroyed(activity);
    }

    public static boolean isActivityDestroyed(Activity activity) {
        return com.tencent.common.util.ActivityUtil.isActivityDestroyed(activity);
    }

    public static boolean isActivityFinishing(Activity activity) {
        return com.tencent.common.util.ActivityUtil.isActivityFinishing(activity);
    }

    public static boolean isActivityFinished(Activity activity) {
        return com.tencent.common.util.ActivityUtil.isActivityFinished(activity);
    }

    public static boolean isDestroyedOrFinishing(Activity activity) {
        return com.tencent.common.util.ActivityUtil.isDestroyedOrFinishing(activity);
    }

    public static boolean isFullScreen(Activity activity) {
        return com.tencent.common.util.ActivityUtil.isFullScreen(activity);
    }

    public static void setKeepScreenOn(Activity activity, boolean keepScreenOn) {
        if (activity == null) {
            return;
        }
        if (keepScreenOn) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    // ----- views

    /** The activity a view belongs to, or null. */
    public static Activity getActivity(View view) {
        if (view == null) {
            return null;
        }
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static Activity findActivity(View view) {
        return getActivity(view);
    }

    /** Shows and enables the view, or hides and disables it. */
    public static void setViewState(View view, boolean enable) {
        if (view != null) {
            view.setVisibility(enable ? View.VISIBLE : View.GONE);
            view.setEnabled(enable);
            view.setClickable(enable);
        }
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        com.tencent.common.util.ActivityUtil.setMargins(view, left, top, right, bottom);
    }

    /** The view's bounds in screen coordinates. */
    public static Rect getRectOnScreen(View view) {
        return com.tencent.common.util.ActivityUtil.getRectOnScreen(view);
    }

    public static int generateViewId() {
        return com.tencent.common.util.ActivityUtil.generateViewId();
    }

    /** The click listener set on the view, read from the view's listener info; null if none. */
    public static View.OnClickListener getClickListener(View view) {
        try {
            Method getListenerInfo = View.class.getDeclaredMethod("getListenerInfo");
            getListenerInfo.setAccessible(true);
            Object info = getListenerInfo.invoke(view);
            Field field = info.getClass().getDeclaredField("mOnClickListener");
            field.setAccessible(true);
            return (View.OnClickListener) field.get(info);
        } catch (Exception e) {
            return null;
        }
    }

    /** Draws the view group into a bitmap of its size. */
    public static Bitmap captureBitmap(Context context, ViewGroup viewGroup) {
        int width = Math.max(1, viewGroup.getWidth());
        int height = Math.max(1, viewGroup.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        viewGroup.draw(new Canvas(bitmap));
        return bitmap;
    }

    // ----- keyboard

    /** Shows or hides the keyboard for the view, which gets the focus when shown. */
    public static void setSoftInputVisible(View view, boolean visible) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        if (visible) {
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Shows or hides the keyboard for the activity's focused view. */
    public static void setSoftInputVisible(Activity activity, boolean visible) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        setSoftInputVisible(focus, visible);
    }

    public static void setSoftInputShown(Activity activity, boolean visible) {
        setSoftInputVisible(activity, visible);
    }

    public static void showKeyboard(Activity activity, boolean visible) {
        setSoftInputVisible(activity, visible);
    }

    /** Focuses the view and shows the keyboard, or clears its focus and hides it. */
    public static void setInputFocus(View view, boolean focus) {
        if (view == null) {
            return;
        }
        if (focus) {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
        } else {
            view.clearFocus();
        }
        setSoftInputVisible(view, focus);
    }

    // ----- apps, files, urls

    public static boolean isAppInstalled(String packageName) {
        if (packageName == null || packageName.length() == 0) {
            return false;
        }
        try {
            GameEnv.getInstance().getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAvailable(String packageName) {
        return isAppInstalled(packageName);
    }

    /** Starts the app's launcher activity; false when it is not installed. */
    public static boolean launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /** Whether a file with content is at path. */
    public static boolean isFileAvailable(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }

    public static void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) GameEnv.getInstance().getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    /** Opens the url in the browser. */
    public static void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        GameEnv.getInstance().getContext().startActivity(intent);
    }

    /** The query parameters of the url; a name without "=" maps to "". */
    public static Map<String, String> getUrlParams(String url) {
        Map<String, String> params = new HashMap<>();
        if (url == null) {
            return params;
        }
        int start = url.indexOf('?');
        if (start < 0) {
            return params;
        }
        String query = url.substring(start + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            if (eq < 0) {
                params.put(pair, "");
            } else {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return params;
    }

    // ----- memory

    /** The memory class of the device in MB (the heap an app may use). */
    public static int getMemoryClass(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am == null ? 0 : am.getMemoryClass();
    }

    /** The device's total memory in MB. */
    public static int getTotalMemoryMB(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return 0;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return (int) (info.totalMem / (1024 * 1024));
    }

    // ----- counts

    /** A count for display: below 10000 as is, else in units of 10000 ("万") with one decimal. */
    public static String formatNumber(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return String.format(Locale.US, "%.1f万", count / 10000f);
    }

    public static String formatCount(long count) {
        return formatNumber(count);
    }

    public static String formatNum(long count) {
        return formatNumber(count);
    }

    public static String formatDailyCount(long count) {
        return formatNumber(count);
    }

    /**
     * The styles of a chat message's style string, a query such as "fc=2&amp;fs=1" (a leading
     * url or "?" is skipped): each style's short name (ChatItemStyle) with the index of its value.
     * Pairs whose value is no number are left out; null or "" gives an empty map.
     */
    public static Map<String, Integer> parseStyleMap(String styleStr) {
        Map<String, Integer> result = new java.util.LinkedHashMap<>();
        for (Map.Entry<String, String> pair : queryPairs(styleStr).entrySet()) {
            try {
                result.put(pair.getKey(), Integer.parseInt(pair.getValue().trim()));
            } catch (NumberFormatException e) {
                // not a style index
            }
        }
        return result;
    }

    /**
     * The picture size of a style string or url, its "w" and "h" (as RoleGameIconView reads an
     * icon's); null when either is missing or 0.
     */
    public static android.graphics.Point parseImageSize(String styleStr) {
        Map<String, Integer> values = parseStyleMap(styleStr);
        Integer w = values.get("w");
        Integer h = values.get("h");
        if (w == null || h == null || w == 0 || h == 0) {
            return null;
        }
        return new android.graphics.Point(w, h);
    }

    private static Map<String, String> queryPairs(String query) {
        Map<String, String> pairs = new java.util.LinkedHashMap<>();
        if (query == null) {
            return pairs;
        }
        int q = query.indexOf('?');
        if (q >= 0) {
            query = query.substring(q + 1);
        }
        for (String part : query.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                pairs.put(part.substring(0, eq).trim(), part.substring(eq + 1));
            }
        }
        return pairs;
    }

    /** The text a user tag (type 16) shows: the "nickname" of its JSON; null when it is no JSON. */
    public static String getTagText(String content) {
        if (content == null) {
            return null;
        }
        try {
            return new org.json.JSONObject(content).optString("nickname", "");
        } catch (org.json.JSONException e) {
            return null;
        }
    }
}
