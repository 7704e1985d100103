/*
 * An EditText that shows a clear icon as its right compound drawable while it has focus and holds
 * text, and empties itself when a touch is released over that icon. The constructors read two
 * styled attributes before initView, so the chosen icon and hint mode are in place when the
 * listeners are installed. A text watcher and a focus listener both call updateClearIcon, and
 * setText always moves the cursor to the end.
 */
package com.tencent.gamehelper.view.cf;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;

public class ClearEditText extends EditText {
	
	Drawable clearIcon;

	/**
	 * When false, focusing the field blanks the hint and losing focus restores it; when true the
	 * hint is left alone.
	 */
	private boolean hintHiddenWhenEntering = false;
	
	private int clearIconResId = AppResources.Drawable2.close_icon_normal;

	public ClearEditText(Context context) {
		super(context);
		initView();
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				AppResources.StyleIds.ClearEditText);
		hintHiddenWhenEntering = typedArray
			.getBoolean(
					AppResources.StyleIds.ClearEditText_hint_dispeared_when_entering,
					false);
		clearIconResId =
				typedArray.getResourceId(
						AppResources.StyleIds.ClearEditText_clearDrawable,
						AppResources.Drawable2.close_icon_normal);
		initView();

		typedArray.recycle();


	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				AppResources.StyleIds.ClearEditText);
		hintHiddenWhenEntering = typedArray
			.getBoolean(
					AppResources.StyleIds.ClearEditText_hint_dispeared_when_entering,
					false);
		clearIconResId =
				typedArray.getResourceId(
						AppResources.StyleIds.ClearEditText_clearDrawable,
						AppResources.Drawable2.close_icon_normal);
		initView();


		typedArray.recycle();
	}
	
	
	private void initView() {
		clearIcon = getResources().getDrawable(clearIconResId);
		moveCursorToEnd();
		// setCompoundDrawables draws with the drawable's own bounds, so the icon needs explicit
		// bounds to appear at its intrinsic size.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),
				clearIcon.getIntrinsicHeight());
		updateClearIcon();
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (getCompoundDrawables()[2] != null) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						// The hit zone is everything right of width minus right padding minus icon
						// width; e.g. width 300, padding 10 and icon 24 give x > 266.
						boolean touchable = event.getX() > (getWidth()
								- getPaddingRight() - clearIcon
									.getIntrinsicWidth());
						if (touchable) {
							setText("");
							updateClearIcon();
						}
					}
				}
				// Returns false so the EditText still handles the touch normally, including focus
				// and cursor placement.
				return false;
			}
		});

		addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				updateClearIcon();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				updateClearIcon();
				if (!hintHiddenWhenEntering) {
					if (hasFocus) {
						if (getHint() != null) {
							// The hint is parked in the view's tag so it can be put back on blur.
							String oldHint = getHint().toString();
							setTag(oldHint);
							setHint("");
						}
					} else {
						if (getTag() != null) { 
							String oldHint = getTag().toString();
							setHint(oldHint);
						}
					}
				}
			}
		});
		
	}

	
	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
		moveCursorToEnd();
	}
	
	private void moveCursorToEnd() {
		setSelection(getText().length());
	}
	
	private void updateClearIcon() {
		if (getText().toString().equals("") || !isFocused()) {
			setCompoundDrawables(getCompoundDrawables()[0],
					getCompoundDrawables()[1], null, getCompoundDrawables()[3]);
		} else {
			setCompoundDrawables(getCompoundDrawables()[0],
					getCompoundDrawables()[1], clearIcon,
					getCompoundDrawables()[3]);
		}
	}

}
