/*
 * Shows an edit text that, while it has no focus and no text, draws its left compound drawable and
 * hint centred horizontally by shifting the canvas, then draws normally once focused. Focus
 * changes update that state only while the text is empty, and not right after an Enter key, so a
 * field with text keeps its current layout. onKey records whether the last key was Enter, and on
 * Enter's release it hides the soft keyboard and calls the enter listener if one is set.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 监听文本框的焦点改变事件，并且监听软键盘的回车
 */
public class IconCenterEditText extends EditText implements View.OnFocusChangeListener, View.OnKeyListener {
    private static final String TAG = IconCenterEditText.class.getSimpleName();
    /**
     * Decides between normal drawing and the centred-hint drawing in onDraw.
     */
    private boolean focused = false;

    /**
     * 是否是点击回车键触发的焦点改变
     */
    private boolean enterPressed = false;

    public IconCenterEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
        initListeners();
    }

    public IconCenterEditText(Context context) {
        this(context, null);
        initListeners();
    }

    public IconCenterEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initListeners();
    }

    /**
     * Registers this view as its own focus and key listener; a listener set from outside would
     * replace it.
     */
    private void initListeners() {
        setOnFocusChangeListener(this);
        setOnKeyListener(this);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (focused) {
            super.onDraw(canvas);
        } else {
            // Only the left drawable is measured; the others are ignored in the centring.
            Drawable[] drawables = getCompoundDrawables();
            if (drawables != null) {
                Drawable leftDrawable = drawables[0];
                if (leftDrawable != null) {
                    // Example: width 600, padding 20 on each side, drawable 40, hint 200 and
                    // drawable padding 10 give a body of 250, so the canvas shifts by (600 - 250 -
                    // 40) / 2 = 155.
                    float textWidth = getHint() == null ? 0 : getPaint().measureText(getHint().toString());
                    int drawablePadding = getCompoundDrawablePadding();
                    float bodyWidth = leftDrawable.getIntrinsicWidth() + textWidth + drawablePadding;
                    canvas.translate((getWidth() - bodyWidth - getPaddingLeft() - getPaddingRight()) / 2, 0);
                }
            }
            super.onDraw(canvas);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // A focus change caused by Enter leaves the drawing state as it is.
        if (enterPressed) return;

        if (TextUtils.isEmpty(getText().toString())) {
            focused = hasFocus;
        }

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Updated on every key event, both down and up, so any other key clears it.
        enterPressed = keyCode == KeyEvent.KEYCODE_ENTER;
        // Acting only on ACTION_UP makes one press call the listener once. Returning false lets
        // the normal key handling go on.
        if (enterPressed && event.getAction() == KeyEvent.ACTION_UP && enterListener != null){
            InputMethodManager manager = ((InputMethodManager) v.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE));
            if (manager.isActive()) {
                manager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
            enterListener.onEnter(v);
        }
        return false;
    }

    /**
     * While null, Enter does not hide the keyboard or call anything.
     */
    private  OnEnterListener enterListener;
    public static  interface OnEnterListener{
        public void onEnter(View editText);
    }
}
