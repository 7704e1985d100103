/*
 * Shows a two-button dialog whose title, message, tip, extra view, button captions, colours and
 * listeners are stored on the fragment and applied once in onCreateView to a fixed layout. Setters
 * called after the view exists do not reach it, except setLeftTextSize, which only works after it.
 * A button with no listener dismisses the dialog through defaultClickListener, created in
 * onAttach. With autoCountdown on, countdownRunnable locks the right button and counts down on the
 * main thread before restoring it, and dialogListener hears about cancel and dismiss.
 */
package com.tencent.gamehelper.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.tencent.gamehelper.base.ui.BaseUiResources;

public class CustomDialogFragment extends DialogFragment {

    private CharSequence title;
    private CharSequence message;
    private View contentView;
    private CharSequence contentText;
    private View customContent;
    private TextView leftButton;
    private TextView rightButton;
    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;
    private View.OnClickListener defaultClickListener;
    /**
     * Default captions; setLeftText and setRightText replace them, and the countdown prefixes
     * rightText with the remaining seconds.
     */
    private CharSequence leftText = "取消";
    private CharSequence rightText = "确认";
    /**
     * Drawable resource ids; in single-button mode the left background is replaced by a
     * single-button shape.
     */
    private int leftBackgroundRes = BaseUiResources.DrawableRes2.default_dialog_left_btn_selector;
    private int rightBackgroundRes = BaseUiResources.DrawableRes2.default_dialog_right_btn_selector;
    /**
     * Colour resource ids, resolved with getColorStateList so a selector resource also works.
     */
    private int leftTextColor = BaseUiResources.ColorRes.black;
    private int rightTextColor = BaseUiResources.ColorRes.c2;

    private int titleVisibility = View.VISIBLE;
    /**
     * onCreateView later sets the tip's visibility from contentText, which overrides this value.
     */
    private int contentTipVisibility = View.GONE;
    private int functionTipVisibility = View.VISIBLE;
    private boolean singleButton = false;
    private boolean autoCountdown = false;
    /**
     * Counted down in place by countdownRunnable, so after a full countdown it is 0 and a
     * recreated view starts none.
     */
    private int countdownSeconds = 60;
    private int countdownTextColor = BaseUiResources.ColorRes.info_item_text;
    /**
     * Bound to the main looper, so countdown ticks touch the buttons on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private DialogListener dialogListener;
    private boolean cancelOnTouchOutside = true;
    /**
     * 0 keeps the layout's background; lineSpacing and gravity of 0 likewise leave the message
     * view as inflated.
     */
    private int backgroundRes = 0;
    private int lineSpacing = 0;
    private int gravity = 0;

    /**
     * Each tick shows the remaining seconds on the right button, disables it and reposts itself
     * one second later. At zero it restores the text, colour, clickability and the right button's
     * listener (rightClickListener, else defaultClickListener as in onCreateView).
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Clearing pending posts first keeps a single chain of ticks: onCreateView runs the
            // first tick directly and also posts one, and whichever tick runs next drops the other
            // (this and countdownRunnable are the same object).
            handler.removeCallbacks(this);
            handler.removeCallbacks(countdownRunnable);
            // Stops ticking once the fragment is removed (dismissed) or detached.
            if (!isAdded()) return;
            if (countdownSeconds <= 0) {
                rightButton.setText(rightText);
                rightButton.setTextColor(getResources().getColorStateList(rightTextColor));
                rightButton.setClickable(true);
                rightButton.setOnClickListener(rightClickListener != null ? rightClickListener : defaultClickListener);
            } else {
                // E.g. with countdownSeconds 3 the button shows 3, 2 and 1 on successive ticks
                // about a second apart, and the fourth tick restores it; the count drops after the
                // text is built.
                rightButton.setText(countdownSeconds + "秒后" + rightText);
                --countdownSeconds;
                rightButton.setTextColor(getResources().getColorStateList(countdownTextColor));
                rightButton.setClickable(false);
                rightButton.setOnClickListener(null);
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Created at attach, before onCreateView can hand it to either button.
        defaultClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A null manager shows nothing; an IllegalStateException from showing, such as after the
        // host has saved its state, is swallowed and the dialog simply does not appear.
        if (manager != null) {
            try {
                super.show(manager, tag);
            } catch (IllegalStateException isex) {
                // ignore
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling a dialog also dismisses it, so a listener normally gets onCancel and then
        // onDismiss.
        if (dialogListener != null) {
            dialogListener.onCancel();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dialogListener != null) {
            dialogListener.onDismiss();
        }
    }

    public void setAutoCountdown(boolean autoCountdown) {
        this.autoCountdown = autoCountdown;
    }

    public void setCountdownSeconds(int countdownSeconds) {
        this.countdownSeconds = countdownSeconds;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public void setSingleButton(boolean singleButton) {
        this.singleButton = singleButton;
    }

    public void setLeftClickListener(View.OnClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    public void setRightClickListener(View.OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    public void setCustomContent(View customContent) {
        this.customContent = customContent;
    }

    public void setLeftText(CharSequence leftText) {
        this.leftText = leftText;
    }

    public void setRightText(CharSequence rightText) {
        this.rightText = rightText;
    }

    public void setLeftTextColor(int leftTextColor) {
        this.leftTextColor = leftTextColor;
    }

    public void setRightTextColor(int rightTextColor) {
        this.rightTextColor = rightTextColor;
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public void setTitleVisibility(int titleVisibility) {
        this.titleVisibility = titleVisibility;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The window feature must be requested before the dialog's content is set, which is why
        // this comes first.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the inflated layout's own background and shape
        // show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().setCanceledOnTouchOutside(cancelOnTouchOutside);
        contentView = inflater.inflate(BaseUiResources.LayoutRes.default_dialog_layout, container, false);
        // titleVisibility applies to the whole title area, not only the title text.
        contentView.findViewById(BaseUiResources.IdRes.title_layout).setVisibility(titleVisibility);
        if (backgroundRes > 0) {
            contentView.setBackgroundResource(backgroundRes);
        }
        ViewGroup contentLayout = (ViewGroup) contentView.findViewById(BaseUiResources.IdRes.content_layout);
        contentView.findViewById(BaseUiResources.IdRes.content_tip).setVisibility(contentTipVisibility);
        ((TextView) contentView.findViewById(BaseUiResources.IdRes.dialog_title)).setText(title);
        ((TextView) contentView.findViewById(BaseUiResources.IdRes.function_tip)).setText(message);
        // Extra spacing in pixels, with the line height multiplier left at 1.
        if (lineSpacing != 0) {
            ((TextView) contentView.findViewById(BaseUiResources.IdRes.function_tip)).setLineSpacing(lineSpacing, 1);
        }
        if (gravity != 0) {
            ((TextView) contentView.findViewById(BaseUiResources.IdRes.function_tip)).setGravity(gravity);
        }
        ((TextView) contentView.findViewById(BaseUiResources.IdRes.function_tip)).setMovementMethod(LinkMovementMethod.getInstance());
        contentView.findViewById(BaseUiResources.IdRes.function_tip).setVisibility(functionTipVisibility);
        if (gravity != 0) {
            ((TextView) contentView.findViewById(BaseUiResources.IdRes.function_tip)).setGravity(gravity);
        }
        ((TextView) contentView.findViewById(BaseUiResources.IdRes.function_tip)).setMovementMethod(LinkMovementMethod.getInstance());
        contentView.findViewById(BaseUiResources.IdRes.function_tip).setVisibility(functionTipVisibility);
        // A non-empty contentText shows the tip with that text; otherwise the tip is hidden.
        if (!TextUtils.isEmpty(contentText)) {
            contentView.findViewById(BaseUiResources.IdRes.content_tip).setVisibility(View.VISIBLE);
            ((TextView)contentView.findViewById(BaseUiResources.IdRes.content_tip)).setText(contentText);
        } else {
            contentView.findViewById(BaseUiResources.IdRes.content_tip).setVisibility(View.GONE);
        }
        if (customContent != null) {
            contentLayout.addView(customContent);
        }
        leftButton = (TextView) contentView.findViewById(BaseUiResources.IdRes.left_btn);
        leftButton.setBackgroundResource(leftBackgroundRes);
        leftButton.setText(leftText);
        leftButton.setTextColor(getResources().getColorStateList(leftTextColor));
        if (leftClickListener != null) {
            leftButton.setOnClickListener(leftClickListener);
        } else {
            leftButton.setOnClickListener(defaultClickListener);
        }

        rightButton = (TextView) contentView.findViewById(BaseUiResources.IdRes.right_btn);
        rightButton.setBackgroundResource(rightBackgroundRes);
        rightButton.setText(rightText);
        rightButton.setTextColor(getResources().getColorStateList(rightTextColor));
        if (rightClickListener != null) {
            rightButton.setOnClickListener(rightClickListener);
        } else {
            rightButton.setOnClickListener(defaultClickListener);
        }
        // The first run draws the starting count at once, and the extra post joins the same chain
        // through the removeCallbacks at the start of each tick; since this follows the listener
        // setup, the countdown holds back the right listener until it ends.
        if (autoCountdown && countdownSeconds > 0) {
            countdownRunnable.run();
            handler.postDelayed(countdownRunnable, 1000);
        }

        // Hides the right button and divider but keeps leftText and the left listener, so the
        // remaining button acts as the left one.
        if (singleButton) {
            rightButton.setVisibility(View.GONE);
            contentView.findViewById(BaseUiResources.IdRes.divider).setVisibility(View.GONE);
            leftButton.setBackgroundResource(BaseUiResources.DrawableRes2.default_dialog_single_btn_shape);
        }

        return contentView;
    }

    @Override
    public void dismiss() {
        // Any failure while dismissing is swallowed.
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }

    public void setLeftTextSize(int size) {
        // Only affects a view already created; before onCreateView the size is dropped, not
        // stored, and TextView.setTextSize reads it in scaled pixels.
        if (leftButton != null) {
            leftButton.setTextSize(size);
        }
    }

    /**
     * Stored for onCreateView, which applies a non-zero value to the message view.
     */
    public void setGravity2(int gravity) {
        this.gravity = gravity;
    }

    /**
     * Notified from onCancel and onDismiss.
     */
    public interface DialogListener {
        void onCancel();
        void onDismiss();
    }

    public void setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
        // Read once, when onCreateView configures the dialog.
        this.cancelOnTouchOutside = cancelOnTouchOutside;
    }

    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    public void setLineSpacing2(int lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    // ----- the names other screens use for the setters above

    public void setTitleText(CharSequence title) {
        // Each alias below forwards to one setter above, so aliases of the same setter overwrite
        // one another and the last call wins.
        setTitle(title);
    }

    public void setContent(CharSequence message) {
        setMessage(message);
    }

    /** The smaller tip under the message; shown when it is not empty. */
    public void setContentText(CharSequence contentText) {
        this.contentText = contentText;
    }

    public void setContentGravity(int gravity) {
        setGravity2(gravity);
    }

    public void setLeftButtonText(CharSequence text) {
        setLeftText(text);
    }

    public void setRightButtonText(CharSequence text) {
        setRightText(text);
    }

    /**
     * Same field as setRightText and setRightButtonText.
     */
    public void setConfirmText(CharSequence text) {
        setRightText(text);
    }

    public void setLeftButtonListener(View.OnClickListener listener) {
        setLeftClickListener(listener);
    }

    /**
     * Sets the left button's listener, replacing its default dismiss; dialog cancellation is still
     * reported only through dialogListener.
     */
    public void setCancelListener(View.OnClickListener listener) {
        setLeftClickListener(listener);
    }

    public void setRightButtonListener(View.OnClickListener listener) {
        setRightClickListener(listener);
    }

    public void setRightListener(View.OnClickListener listener) {
        setRightClickListener(listener);
    }

    /**
     * Like the other confirm names, this replaces the right button's default dismiss, so the
     * listener must dismiss the dialog itself if it should close.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        setRightClickListener(listener);
    }

    public void setConfirmClickListener(View.OnClickListener listener) {
        setRightClickListener(listener);
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        setRightClickListener(listener);
    }

    public void setRightButtonColor(int colorRes) {
        setRightTextColor(colorRes);
    }

    public void setConfirmButtonColor(int colorRes) {
        setRightTextColor(colorRes);
    }

    /** Colours the right button like setRightButtonColor (its callers pass a text colour). */
    public void setRightButtonBackground(int colorRes) {
        // rightBackgroundRes keeps its default; the value goes to the text colour resource id.
        setRightTextColor(colorRes);
    }

    /** Anything but VISIBLE leaves the left button alone in the dialog. */
    public void setRightButtonVisibility(int visibility) {
        setSingleButton(visibility != View.VISIBLE);
    }

    public void setSingleButtonMode(boolean singleButton) {
        setSingleButton(singleButton);
    }

    /**
     * A countdown starts only if the seconds are also above 0 when the view is created.
     */
    public void setCountDown(boolean countdown) {
        setAutoCountdown(countdown);
    }

    public void setCountDownSeconds(int seconds) {
        setCountdownSeconds(seconds);
    }
}
