/*
 * Wraps an Android Dialog so that window placement, size, dim level and touch and focus behaviour
 * are kept in fields by plain setters. These values reach the window only once, when onCreate
 * calls setupWindowAttributes. The setters must therefore run before the dialog is first created
 * or shown; later calls change the fields, but nothing applies them again. The title, message and
 * the two buttons are looked up by framework ids in whatever content view the theme or caller
 * supplies. Each button dismisses the dialog before it forwards the click with its DialogInterface
 * button constant.
 */
package com.tencent.wegame.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.base.ui.BaseUiResources;

/**
 * 封装成通用的Dialog
 */
public class CommonDialog
        extends Dialog {

    /**
     * The defaults give a centred, wrap-content window that is focusable, touchable, modal and
     * dimmed at 0.5. x and y start at 0, so there is no offset.
     */
    private float mWindowDimAmount = 0.5f;
    private int mWindowGravity = Gravity.CENTER;
    private int mWindowX;
    private int mWindowY;
    private boolean mWindowTouchable = true;
    private boolean mWindowFocusable = true;
    private boolean mWindowTouchableOutside = false;
    private int mWindowWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
    private int mWindowHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
    /**
     * Set only when a view goes through setContentView(View). The layout-resource overload of
     * setContentView does not pass through the override below, so it leaves this field null.
     */
    private View contentView;

    public CommonDialog(Context context, int theme) {
        super(context, theme);
    }

    public CommonDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public CommonDialog(Context context) {
        // The one-argument constructor uses the shared common_dialog style. The other constructors
        // take the caller's theme or cancel settings.
        this(context, BaseUiResources.StyleRes.common_dialog);
    }

    @Override
    public void setTitle(CharSequence message) {
        TextView tvTitle = (TextView) findViewById(android.R.id.title);
        tvTitle.setText(message);
    }

    public CommonDialog setMessage(CharSequence message) {
        TextView tvMessage = (TextView) findViewById(android.R.id.message);
        tvMessage.setText(message);
        return this;
    }

    public CommonDialog setPositiveButton(CharSequence message, final OnClickListener listener) {
        // Delegates with a default fully opaque ARGB text colour. The negative button uses the
        // same default.
        return setPositiveButton(message, 0xff333333, listener);
    }

    public CommonDialog setPositiveButton(CharSequence message, int color, final OnClickListener listener) {
        Button button = (Button) findViewById(android.R.id.button1);
        button.setVisibility(View.VISIBLE);
        button.setText(message);
        button.setTextColor(color);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is already dismissed when the listener runs. A null listener turns
                // the button into a plain close button.
                dismiss();
                if (listener != null) {
                    listener.onClick(CommonDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
            }
        });
        return this;
    }

    public CommonDialog setNegativeButton(CharSequence message, final OnClickListener listener) {
        return setNegativeButton(message, 0xff333333, listener);
    }

    public CommonDialog setNegativeButton(CharSequence message, int color, final OnClickListener listener) {
        Button button = (Button) findViewById(android.R.id.button2);
        button.setVisibility(View.VISIBLE);
        button.setText(message);
        button.setTextColor(color);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(CommonDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
            }
        });
        return this;
    }

    // 对话框位置
    public void setGravity(int gravity) {
        mWindowGravity = gravity;
    }

    /**
     * 位置偏移
     *
     * @param x 横坐标的位置
     * @param y 纵坐标的位置
     */
    public void setPosition(int x, int y) {
        // These values go into the window's x and y, which the window treats as offsets relative
        // to the gravity set above.
        mWindowX = x;
        mWindowY = y;
    }

    /**
     * 对话框宽度
     */
    public void setWidth(int width) {
        mWindowWidth = width;
    }

    /**
     * 对话框高度
     */
    public void setHeight(int height) {
        mWindowHeight = height;
    }

    // 后面作用区域的透明度
    public void setDimAcount(float dimAcount) {
        mWindowDimAmount = dimAcount;
    }

    // 设置是否能获取焦点
    public void setFocusable(boolean focusable) {
        mWindowFocusable = focusable;
    }

    // 设置是否可以点击
    public void setTouchable(boolean touchable) {
        mWindowTouchable = touchable;
    }

    // 设置外部是否可以点击
    public void setTouchableOutside(boolean touchableOutside) {
        mWindowTouchableOutside = touchableOutside;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so that the window exists. This is the only place where the
        // stored settings are applied.
        setupWindowAttributes();
    }

    private void setupWindowAttributes() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = mWindowGravity;
        params.x = mWindowX;
        params.y = mWindowY;
        params.width = mWindowWidth;
        params.height = mWindowHeight;
        params.dimAmount = mWindowDimAmount;

        // 是否可获取焦点
        params.flags = setBit(params.flags, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, !mWindowFocusable);
        // 是否可点击
        params.flags = setBit(params.flags, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, !mWindowTouchable);
        // 窗口外的触摸事件是否传递给后面的窗口
        params.flags = setBit(params.flags, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, mWindowTouchableOutside);

        // The params must be written back: editing the object returned by getAttributes does not
        // update the window by itself.
        getWindow().setAttributes(params);
    }

    // 重写setContentView记录当前contentView
    @Override
    public void setContentView(View view) {
        contentView = view;
        super.setContentView(view);
    }

    public View getContentView() {
        return contentView;
    }

    // 按位设置或清除标志
    private int setBit(int flags, int flag, boolean on) {
        // Example: flags 0b0110 with flag 0b0010 and on=false gives 0b0100. Flags 0b0110 with flag
        // 0b1000 and on=true gives 0b1110. Other bits are left untouched.
        int res = flags;
        if (on) {
            res |= flag;
        } else {
            res &= ~flag;
        }
        return res;
    }

}
