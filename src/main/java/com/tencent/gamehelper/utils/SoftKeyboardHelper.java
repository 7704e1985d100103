/*
 * Shows and hides the soft keyboard and decides the height of the emoji panel that takes the
 * keyboard's place. The keyboard height is kept in a static field backed by a preference, so a
 * height measured once is reused across launches. The emoji panel height is that keyboard height
 * clamped between minimum and maximum dimension resources, which are also cached. In each of the
 * three cached fields, 0 means not loaded yet. isKeyboardVisible guesses visibility from how much
 * of the screen bottom the window's visible frame leaves uncovered.
 */
package com.tencent.gamehelper.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tencent.gamehelper.emoji.resource.AppResources;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.PrefsHelper;

public class SoftKeyboardHelper {

    /**
     * 保存的键盘高度
     */
    private static int keyboardHeight = 0;

    /**
     * emoji面板最大高度
     */
    private static int emojiMaxHeight = 0;

    /**
     * emoji面板最小高度
     */
    private static int emojiMinHeight = 0;

    /**
     * 获得焦点并显示键盘
     */
    public static void focusAndShowKeyboard(View view) {
        if (view != null) {
            view.requestFocus();
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(view, 0);
            }
        }
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            view.clearFocus();
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * 设置键盘高度
     * @return 是否已保存
     */
    public static boolean setKeyboardHeight(int h) {
        boolean result = false;
        // Only a changed, non-negative height is stored; an unchanged value returns false without
        // writing.
        if (keyboardHeight != h && h >= 0) {
            keyboardHeight = h;
            // The result is the preference write's own success flag; the memory field is updated
            // even when the write fails.
            result = PrefsHelper.getDefault().putInt2("KEY_SOFT_KEYBOARD_HEIGHT", h);
        }
        
        return result;
    }

    /**
     * 获得键盘高度
     */
    public static int getKeyboardHeight() {
        // Lazy load: the saved value if there is one, otherwise the default emoji view height,
        // truncated from float pixels.
        if (keyboardHeight == 0) {
            if (PrefsHelper.getDefault().contains2("KEY_SOFT_KEYBOARD_HEIGHT")) {
                keyboardHeight = PrefsHelper.getDefault().getInt2("KEY_SOFT_KEYBOARD_HEIGHT");
            } else {
                keyboardHeight = (int) GameEnv.getInstance().getContext()
                        .getResources().getDimension(AppResources.Dimen.emoji_view_default_height);
            }
        }
        return keyboardHeight;
    }

    /**
     * 键盘是否可见
     */
    public static boolean isKeyboardVisible(View root) {
        //获取可视区域和屏幕的高度
        Rect r = new Rect();
        // The visible frame excludes what the keyboard covers, so its bottom rises when the
        // keyboard opens.
        root.getWindowVisibleDisplayFrame(r);
        DisplayMetrics m = root.getResources().getDisplayMetrics();
        int screenH = m.heightPixels;
        //底部被遮挡的高度，视为输入法高度
        int keyH = screenH - r.bottom;
        //当该高度大于100dp时，可以理解成为键盘已打开
        return keyH > 100 * m.density;
    }


    /**
     * emoji视图应该的高度<br/>
     * 在键盘高度、emoji最大最小高度之间
     */
    public static int getEmojiPanelHeight() {
        // Clamps the keyboard height to the range; e.g. min 600, max 900 and keyboard 1000 give
        // max(600, 1000) = 1000, then min(900, 1000) = 900.
        return Math.min(getEmojiMaxHeight(), Math.max(getEmojiMinHeight(), getKeyboardHeight()));
    }

    /**
     * emoji最大高度
     */
    public static int getEmojiMaxHeight() {
        // Pixel sizes are read once and then cached; a resource that resolves to 0 is read again
        // on each call.
        if (emojiMaxHeight == 0) {
            emojiMaxHeight = GameEnv.getInstance().getContext()
                    .getResources().getDimensionPixelSize(AppResources.Dimen.emoji_view_max_height);
        }
        return emojiMaxHeight;
    }

    /**
     * 获取emoji面板最小高度
     */
    public static int getEmojiMinHeight() {
        if (emojiMinHeight == 0) {
            emojiMinHeight = GameEnv.getInstance().getContext()
                    .getResources().getDimensionPixelSize(AppResources.Dimen.emoji_view_min_height);
        }
        return emojiMinHeight;
    }

    /**
     * showKeyboard and showSoftInput both forward to focusAndShowKeyboard, and hideSoftInput
     * forwards to hideKeyboard.
     */
    public static void showKeyboard(View view) {
        focusAndShowKeyboard(view);
    }

    public static void showSoftInput(View view) {
        focusAndShowKeyboard(view);
    }

    public static void hideSoftInput(View view) {
        hideKeyboard(view);
    }
}
