/*
 * Contract for receiving key events with their key code, and for reporting whether the handler is
 * currently on.
 */
package com.tencent.gamehelper.ui.information.comment;

import android.view.KeyEvent;

public interface CommentKeyHandler {
    /**
     * 键盘弹起或收缩的事件
     */
    void onKeyEvent(int keyCode, KeyEvent event);

    /**
     * 是否有效
     */
    boolean isOn();
}
