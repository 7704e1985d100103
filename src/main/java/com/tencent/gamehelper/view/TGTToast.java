/*
 * Static helpers that show toasts from any thread by posting the work through
 * ThreadPool.runOnUiThread. Text overloads pick a context (the caller's, or the app-wide one from
 * GameEnv) and a string, then end in showToast(Context, CharSequence, int), which filters the
 * message before ToastUtil builds the toast. View overloads wrap a layout the caller built in a
 * plain Toast with centered or top-left gravity. The picture and title helpers inflate such
 * layouts before handing them to a view overload. Exceptions thrown while building or showing a
 * toast are printed and swallowed.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.base.toast.ToastUtil;
import com.tencent.bible.utils.DebugUtil;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.base.ui.BaseUiResources;
import com.tencent.gamehelper.global.GameEnv;

public class TGTToast {
    /**
     * Compared verbatim in the text overloads; a message equal to it goes to show30003Toast
     * instead of the regular toast path.
     */
    private final static String s30003Text = "登录态失效，请重新登录";

    public static void show30003Toast() {
    }

    @Deprecated
    public static void showToast(int message, int duration) {
        // Uses the app-wide GameEnv context; the resource id is resolved to text in
        // showToast(Context, int, int).
        showToast(GameEnv.getInstance().getContext(), message, duration);
    }

    /**
     * Every text overload except showToastCenter ends here. Empty or null text is dropped, the
     * fixed session text is diverted, and a null context is ignored. Otherwise the toast is built
     * and shown inside a Runnable on the UI thread, so callers may be on any thread.
     */
    public static void showToast(final Context context, final CharSequence message, final int duration) {
        if (!TextUtils.isEmpty(message)) {
            if (TextUtils.equals(s30003Text, message)) {
                show30003Toast();
            } else if (context != null) {
                ThreadPool.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Building or showing the toast can throw; the exception is printed and
                        // the toast is skipped so the UI-thread task does not crash.
                        try {
                            Toast toast = ToastUtil.makeText(context, message, duration);
                            toast.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Applies the same filtering as showToast(Context, CharSequence, int), but builds the toast
     * with Toast.LENGTH_LONG and centers it with Gravity.CENTER and zero offsets.
     */
    public static void showToastCenter(final Context context, final CharSequence message, final int duration) {
        if (!TextUtils.isEmpty(message)) {
            if (TextUtils.equals(s30003Text, message)) {
                show30003Toast();
            } else if (context != null) {
                ThreadPool.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            Toast toast = ToastUtil.makeText(context, message, Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    @Deprecated
    public static void showToast(CharSequence message) {
        showToast(GameEnv.getInstance().getContext(), message, Toast.LENGTH_LONG);
    }

    public static void showToast(Context context, CharSequence message) {
        showToast(context, message, Toast.LENGTH_LONG);
    }

    /**
     * Unlike the other context-free overloads, this one catches a NoClassDefFoundError raised
     * during the call and only prints it.
     */
    public static void showToast(CharSequence message, int duration) {
        try {
            showToast(GameEnv.getInstance().getContext(), message, duration);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    public static void showCenterPicToast(String content) {
        // Inflates on the GameEnv context and shows through showToast(View, int), so the toast
        // takes this view's context and appears centered for LENGTH_SHORT.
        Context ctx = GameEnv.getInstance().getContext();
        View v = LayoutInflater.from(ctx).inflate(BaseUiResources.LayoutRes.img_toast_layout, null);
        int padding1 = DisplayUtil.dp2px(ctx, 20.0f);
        int padding2 = DisplayUtil.dp2px(ctx, 16.0f);
        v.setPadding(padding1, padding2, padding1, padding2);
        TextView textView = (TextView) v.findViewById(BaseUiResources.IdRes.toast_tip);
        textView.setText(content);
        showToast(v, Toast.LENGTH_SHORT);
    }

    /**
     * The layout must contain toast_tip, because its TextView is cast and written without a null
     * check. Padding is 20dp left and right and 16dp top and bottom.
     */
    public static void showCenterPicToast(Context ctx, String content) {
        View v = LayoutInflater.from(ctx).inflate(BaseUiResources.LayoutRes.img_toast_layout, null);
        int padding1 = DisplayUtil.dp2px(ctx, 20.0f);
        int padding2 = DisplayUtil.dp2px(ctx, 16.0f);
        v.setPadding(padding1, padding2, padding1, padding2);
        TextView textView = (TextView) v.findViewById(BaseUiResources.IdRes.toast_tip);
        textView.setText(content);
        showToast(v, Toast.LENGTH_SHORT);
    }

    /**
     * Fills toast_title and toast_content of center_text_toast_layout and shows the view centered
     * through showToast(View, int).
     */
    public static void showCenterToast(Context ctx, String title, String content) {
        View v = LayoutInflater.from(ctx).inflate(BaseUiResources.LayoutRes.center_text_toast_layout, null);
        TextView titleView = (TextView) v.findViewById(BaseUiResources.IdRes.toast_title);
        titleView.setText(title);
        TextView content2 = (TextView) v.findViewById(BaseUiResources.IdRes.toast_content);
        content2.setText(content);
        showToast(v, 2);
    }

    /**
     * Takes its context from the view itself, so the view must have been inflated with a usable
     * context. Nothing is shown when that context is null.
     */
    public static void showToast(final View view, final int duration) {
        ThreadPool.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Context context = view.getContext();
                if (context != null) {
                    try {
                        Toast toast = new Toast(context);
                        toast.setDuration(duration);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setView(view);
                        toast.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Same as showToast(View, int), but anchors the toast at the top-left. xOffset and yOffset
     * count from that corner, as Toast.setGravity takes them.
     */
    public static void showToast(final View view, final int xOffset, final int yOffset, final int duration) {
        ThreadPool.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Context context = view.getContext();
                if (context != null) {
                    try {
                        Toast toast = new Toast(context);
                        toast.setDuration(duration);
                        toast.setGravity(Gravity.TOP | Gravity.LEFT, xOffset, yOffset);
                        toast.setView(view);
                        toast.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    @Deprecated
    public static void showToast(int message) {
        // Resolves the string on the GameEnv context before the UI-thread hop, then shows it with
        // LENGTH_LONG through showToast(CharSequence).
        showToast(GameEnv.getInstance().getContext().getString(message));
    }

    public static void showToast(Context context, int message) {
        showToast(context, context.getString(message));
    }

    public static void showDebugToast(String message) {
        showDebugToast(GameEnv.getInstance().getContext(), message);
    }

    /**
     * Shown only when DebugUtil.isDebugMode reports debug for this context. The message gets a
     * fixed prefix and is shown with LENGTH_LONG.
     */
    public static void showDebugToast(Context context, String message) {
        if (DebugUtil.isDebugMode(context)) {
            showToast(context, "(Debug现网不弹):" + message);
        }
    }

    /**
     * getString runs on the calling thread, so a null context throws here, while the CharSequence
     * path ignores a null context.
     */
    public static void showToast(Context context, int message, int duration) {
        showToast(context, context.getString(message), duration);
    }
}
