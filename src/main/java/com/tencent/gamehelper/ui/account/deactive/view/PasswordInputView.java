/*
 * Draws a code as boxes over a plain numeric EditText. The real text and background are
 * transparent; onDraw paints one bordered box per character with the typed digit centred in it.
 * onTextChanged reports the full code when an edit brings it to six characters, and the length
 * filter keeps the text from growing beyond that.
 */
package com.tencent.gamehelper.ui.account.deactive.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Verification code input: one box per digit. When the last box is filled the listener gets the
 * whole code.
 */
public class PasswordInputView extends EditText {

    public interface OnInputCompleteListener {
        void onInputComplete(String inputContent);
    }

    /**
     * Sets the length filter, the number of boxes drawn and the completion length all at once.
     */
    private static final int LENGTH = 6;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private OnInputCompleteListener listener;

    public PasswordInputView(Context context) {
        this(context, null);
    }

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        setBackgroundColor(Color.TRANSPARENT);
        setTextColor(Color.TRANSPARENT);
        borderPaint.setStyle(Paint.Style.STROKE);
        // A 2 dp stroke, e.g. 6 px at density 3; onDraw also derives the gap between boxes from
        // it.
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.GRAY);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(getTextSize());
        // The minimum width allows 40 dp per box, e.g. 240 dp for six boxes.
        setMinWidth((int) (LENGTH * 40 * getResources().getDisplayMetrics().density));
        setMinHeight((int) (44 * getResources().getDisplayMetrics().density));
    }

    public void setOnInputCompleteListener(OnInputCompleteListener listener) {
        this.listener = listener;
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Fires only on an edit that adds characters and leaves exactly six; swapping one digit
        // for another at full length does not fire again.
        if (text != null && text.length() == LENGTH && lengthAfter > lengthBefore && listener != null) {
            listener.onInputComplete(text.toString());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float gap = borderPaint.getStrokeWidth() * 2;
        // Each box gets an equal share of the width after the five gaps; e.g. width 600 px with a
        // 4 px stroke gives gap 8 and w = (600 - 40) / 6, about 93.3.
        float w = (getWidth() - gap * (LENGTH - 1)) / LENGTH;
        float h = getHeight() - borderPaint.getStrokeWidth();
        CharSequence text = getText();
        for (int i = 0; i < LENGTH; i++) {
            float left = i * (w + gap);
            // Box i starts at i * (w + gap), inset 1 px at the sides and top; with the numbers
            // above, box 1 spans about 102.3 to 193.7.
            box.set(left + 1, 1, left + w - 1, h);
            canvas.drawRect(box, borderPaint);
            if (text != null && i < text.length()) {
                // Ascent is negative, so subtracting half of descent plus ascent puts the baseline
                // where the glyph sits centred on the box's middle.
                float y = box.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
                canvas.drawText(String.valueOf(text.charAt(i)), box.centerX(), y, textPaint);
            }
        }
    }
}
