/*
 * Builds and shows CommonDialog popups over several fixed layouts: a message with two buttons and
 * an optional custom view, a general title, message and buttons dialog, a full-screen dialog
 * around a custom view, and a tips dialog with one button. Each method sets the content view,
 * fills the views it finds by id, wires the buttons to a DialogInterface.OnClickListener with
 * BUTTON_POSITIVE or BUTTON_NEGATIVE, then shows the dialog and returns it so the caller can
 * dismiss it later. All four allow cancelling by touching outside; whether a button click also
 * dismisses differs between methods.
 */
package com.tencent.base.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.base.ui.BaseUiResources.IdRes;
import com.tencent.gamehelper.base.ui.BaseUiResources.LayoutRes;
import com.tencent.gamehelper.base.ui.BaseUiResources.StyleRes;
import com.tencent.wegame.common.ui.dialog.CommonDialog;

public class CommonDialogHelper {

    /**
     * Looks the close button up by id and does nothing when the current layout has none; when
     * shown, a tap dismisses the dialog.
     */
    private static void setCloseButton(boolean show, final CommonDialog dialog) {
        ImageView closeButton = dialog.findViewById(IdRes.close);
        if (closeButton != null) {
            if (show) {
                closeButton.setVisibility(View.VISIBLE);
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            } else {
                closeButton.setVisibility(View.GONE);
            }
        }
    }

    public static CommonDialog showCustomViewDialog(@NonNull Context context, View customView, @NonNull String message,
                                                    @NonNull String negativeText, @NonNull String positiveText, @NonNull final DialogInterface.OnClickListener listener) {

        final CommonDialog dialog = new CommonDialog(context, StyleRes.smoba_dialog);
        dialog.setContentView(LayoutRes.dialog_customview_layout);
        dialog.setCanceledOnTouchOutside(true);

        setCloseButton(false, dialog);
        // The title area is always hidden in this variant, leaving the message as the only text.
        dialog.findViewById(IdRes.title_container).setVisibility(View.GONE);
        LinearLayout customViewContainer = dialog.findViewById(IdRes.custom_view_container);
        // A null custom view leaves the container empty.
        if (customView != null) {
            customViewContainer.addView(customView);
        }

        TextView messageView = dialog.findViewById(IdRes.message);
        messageView.setText(message);

        TextView negativeTextView = dialog.findViewById(IdRes.negative_text);
        TextView positiveTextView = dialog.findViewById(IdRes.positive_text);

        negativeTextView.setText(negativeText);
        positiveTextView.setText(positiveText);

        // Neither button here dismisses the dialog: each only forwards its constant to the
        // listener, which is called without a null check and must close the dialog itself.
        negativeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
            }
        });
        positiveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
        });
        dialog.show();

        return dialog;
    }

    public static CommonDialog showNormalDialog(Context context,
                                                String title, CharSequence message,
                                                CharSequence positiveText, CharSequence negativeText,
                                                final DialogInterface.OnClickListener listener) {

        final CommonDialog dialog = new CommonDialog(context, StyleRes.smoba_dialog);
        // setContentView must come before any findViewById, since the views are looked up in the
        // layout it installs.
        dialog.setContentView(LayoutRes.dialog_normal_layout);
        dialog.setCanceledOnTouchOutside(true);

        setCloseButton(false, dialog);//隐藏关闭

        // null is the signal for leaving a part out: a null title, message or button text hides
        // that section, while an empty string keeps it visible with no text.
        if (title != null) {
            TextView titleView = dialog.findViewById(IdRes.title);
            titleView.setText(title);
        } else {
            dialog.findViewById(IdRes.title_container).setVisibility(View.GONE);
        }

        if (message != null) {
            TextView messageView = dialog.findViewById(IdRes.message);
            messageView.setText(message);
        } else {
            dialog.findViewById(IdRes.message_container).setVisibility(View.GONE);
        }

        // With at least one button text the divider stays and each missing button is hidden on its
        // own; with both null the whole action row and the divider are hidden.
        if (positiveText != null || negativeText != null) {
            dialog.findViewById(IdRes.bottom_divider).setVisibility(View.VISIBLE);
            if (positiveText != null) {
                TextView positiveTextView = dialog.findViewById(IdRes.positive_text);
                positiveTextView.setText(positiveText);
                // The click goes on the action container, not on the text view, and the dialog is
                // dismissed before the optional listener runs.
                dialog.findViewById(IdRes.action_positive).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    }
                });
            } else {
                dialog.findViewById(IdRes.action_positive).setVisibility(View.GONE);
            }

            if (negativeText != null) {
                TextView negativeTextView = dialog.findViewById(IdRes.negative_text);
                negativeTextView.setText(negativeText);
                dialog.findViewById(IdRes.action_negative).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    }
                });
            } else {
                dialog.findViewById(IdRes.action_negative).setVisibility(View.GONE);
            }
        } else {
            dialog.findViewById(IdRes.dialog_action_container).setVisibility(View.GONE);
            dialog.findViewById(IdRes.bottom_divider).setVisibility(View.GONE);
        }
        // This layout's item list is not used by this method and is always hidden.
        dialog.findViewById(IdRes.dialog_items).setVisibility(View.GONE);
        dialog.show();
        return dialog;
    }

    public static CommonDialog showFullScreenDialog(final Context context, final String title, final View customView,
                                                    final String positiveText, final String negativeText,
                                                    final DialogInterface.OnClickListener listener) {

        final CommonDialog dialog = new CommonDialog(context, StyleRes.smoba_dialog);
        dialog.setContentView(LayoutRes.dialog_full_screen_bg_layout);
        dialog.setCanceledOnTouchOutside(true);

        setCloseButton(false, dialog);//隐藏关闭

        // The custom view is added centred, at full width and its own wrapped height.
        FrameLayout customViewContainer = dialog.findViewById(IdRes.custom_view_container);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        customViewContainer.addView(customView, params);

        TextView titleView = dialog.findViewById(IdRes.title);
        titleView.setText(title);

        // In this layout the action ids are the text views themselves, so the text and the click
        // go on the same view.
        TextView positiveTextView = dialog.findViewById(IdRes.action_positive);
        positiveTextView.setText(positiveText);
        // The positive button calls the listener before dismissing, the reverse order of
        // showNormalDialog.
        positiveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
                dialog.dismiss();
            }
        });

        TextView negativeTextView = dialog.findViewById(IdRes.action_negative);
        negativeTextView.setText(negativeText);
        // The negative button only dismisses; the listener never receives BUTTON_NEGATIVE from
        // this dialog.
        negativeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    public static CommonDialog showTipsDialog(Context context, View extraView,
                                              String cancelStr,
                                              final DialogInterface.OnClickListener listener) {

        // The close button is left as the tips layout defines it, since setCloseButton is not
        // called here.
        final CommonDialog dialog = new CommonDialog(context, StyleRes.smoba_dialog);
        dialog.setContentView(LayoutRes.dialog_tips_layout);
        dialog.setCanceledOnTouchOutside(true);
        LinearLayout extraContainer = dialog.findViewById(IdRes.custom_view_container);
        if (extraView != null) {
            extraContainer.addView(extraView);
        }
        TextView negativeTextView = dialog.findViewById(IdRes.negative_text);
        negativeTextView.setText(cancelStr);

        // The single button forwards BUTTON_NEGATIVE without dismissing, so the listener must
        // close the dialog; it is called without a null check.
        negativeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
            }
        });
        dialog.show();
        return dialog;
    }
}
