/*
 * Builds and immediately shows ready-made CommonDialog variants on bundled layouts: a two-button
 * confirm dialog, a single-button notice, and a list dialog with optional title, message, items
 * and buttons. Each builder sets its layout and switches containers between VISIBLE and GONE to
 * pick the variant. It then fills in the texts, wires the click handlers, calls show() and returns
 * the dialog so callers can keep it. Every click handler dismisses the dialog before it forwards
 * the event, so listeners see a dialog that is already closing. The list variant splits its work
 * between setupItemList and setupButtons, which both act on the same layout.
 */
package com.tencent.wegame.common.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.common.util.ScreenUtil;
import com.tencent.gamehelper.base.ui.BaseUiResources;

/**
 * @brief 对话框构造类，基于{@link CommonDialog}
 * 提供了项目中常用的对话框样式，如确认对话框、列表对话框等
 */
public class DialogHelper2 {

    /**
     * 显示带取消和确定按钮的对话框
     *
     * @param activity           context
     * @param title              标题
     * @param message            内容
     * @param negativeButtonText 取消按钮文字
     * @param positiveButtonText 确定按钮文字
     * @param listener           要监听的按钮事件
     * @return 显示的对话框
     */
    public static CommonDialog showOkDialog(
            @NonNull final Activity activity,
            final String title,
            @NonNull final String message,
            @NonNull final String negativeButtonText,
            @NonNull final String positiveButtonText,
            @NonNull final DialogInterface.OnClickListener listener) {
        // Uses the wegame_dialog style. The list variant below uses the default style from the
        // one-argument constructor instead.
        final CommonDialog dialog = new CommonDialog(activity, BaseUiResources.StyleRes.wegame_dialog);

        dialog.setContentView(BaseUiResources.LayoutRes.layout_dialog_normal);
        // Touching outside does not cancel here, so the user must pick one of the two actions. The
        // single-button variant does allow cancelling.
        dialog.setCanceledOnTouchOutside(false);


        // A null or empty title hides the whole title bar instead of showing a blank line.
        if (TextUtils.isEmpty(title)) {
            dialog.findViewById(BaseUiResources.IdRes.title_container).setVisibility(View.GONE);
        } else {
            dialog.findViewById(BaseUiResources.IdRes.title_container).setVisibility(View.VISIBLE);

            TextView titleTextView = (TextView) dialog.findViewById(BaseUiResources.IdRes.tv_title);
            titleTextView.setText(title);
        }

        TextView mTextView = (TextView) dialog.findViewById(BaseUiResources.IdRes.tv_message);
        mTextView.setText(message);

        // The shared layout holds both a two-action row and a single OK row. This variant shows
        // the two-action row and hides ok_container further down.
        dialog.findViewById(BaseUiResources.IdRes.choose_container).setVisibility(View.VISIBLE);

        TextView mAction1 = (TextView) dialog.findViewById(BaseUiResources.IdRes.tv_negative);
        TextView mAction2 = (TextView) dialog.findViewById(BaseUiResources.IdRes.tv_positive);

        mAction1.setText(negativeButtonText);
        mAction2.setText(positiveButtonText);

        dialog.findViewById(BaseUiResources.IdRes.action_negative).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Called directly because the parameter is declared @NonNull, so the argument must
                // not be null. BUTTON_NEGATIVE or BUTTON_POSITIVE tells which action was chosen.
                listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
            }
        });

        dialog.findViewById(BaseUiResources.IdRes.action_positive).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
        });

        dialog.findViewById(BaseUiResources.IdRes.ok_container).setVisibility(View.GONE);
        dialog.show();
        return dialog;
    }

    /** The single-button dialog ({@link #showConfirmDialog}). */
    public static CommonDialog showOkDialog(Activity activity, String title, String message, String okButtonText,
                                            DialogInterface.OnClickListener listener) {
        // Shares its name with the two-button builder but takes one button text. It only forwards
        // to showConfirmDialog.
        return showConfirmDialog(activity, title, message, okButtonText, listener);
    }

    /** The two-button dialog ({@link #showOkDialog(Activity, String, String, String, String, DialogInterface.OnClickListener)}). */
    public static CommonDialog showTwoBtnDialog(Activity activity, String title, String message, String negativeButtonText,
                                                String positiveButtonText, DialogInterface.OnClickListener listener) {
        // Alias that forwards all arguments unchanged to the six-argument showOkDialog.
        return showOkDialog(activity, title, message, negativeButtonText, positiveButtonText, listener);
    }

    public static CommonDialog showConfirmDialog(
            final Activity activity,
            final String title,
            @NonNull final String message,
            @NonNull final String okButtonText,
            final DialogInterface.OnClickListener listener) {

        final CommonDialog dialog = new CommonDialog(activity, BaseUiResources.StyleRes.wegame_dialog);

        dialog.setContentView(BaseUiResources.LayoutRes.layout_dialog_normal);
        // Unlike the two-button dialog, touching outside cancels this one. No cancel listener is
        // set, so that path never reaches listener.
        dialog.setCanceledOnTouchOutside(true);

        if (TextUtils.isEmpty(title)) {
            dialog.findViewById(BaseUiResources.IdRes.title_container).setVisibility(View.GONE);
        } else {
            dialog.findViewById(BaseUiResources.IdRes.title_container).setVisibility(View.VISIBLE);

            TextView titleTextView = (TextView) dialog.findViewById(BaseUiResources.IdRes.tv_title);
            titleTextView.setText(title);
        }

        TextView mTextView = (TextView) dialog.findViewById(BaseUiResources.IdRes.tv_message);
        mTextView.setText(message);

        // Switches to the single-button row by hiding choose_container and showing ok_container.
        dialog.findViewById(BaseUiResources.IdRes.choose_container).setVisibility(View.GONE);
        dialog.findViewById(BaseUiResources.IdRes.ok_container).setVisibility(View.VISIBLE);
        TextView mAction = (TextView) dialog.findViewById(BaseUiResources.IdRes.tv_ok);
        mAction.setText(okButtonText);
        dialog.findViewById(BaseUiResources.IdRes.action_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    // The only action is reported as BUTTON_NEUTRAL, not BUTTON_POSITIVE, so
                    // shared listeners must check for that constant. A null listener just closes
                    // the dialog.
                    listener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                }
            }
        });

        dialog.show();
        return dialog;
    }

    /**
     * 显示Item列表类型的Dialog。会销毁Dialog。
     *
     * @param context  the context which the dialog in
     * @param title    the title of the dialog.
     * @param items    the items in the dialog
     * @param listener the listener for handle the event of the item click.
     */
    public static CommonDialog showItemListDialog(Context context,
                                                  CharSequence title,
                                                  CharSequence[] items,
                                                  final AdapterView.OnItemClickListener listener) {
        // Passes no message and no button texts. The message area is hidden and the positive
        // button is removed. The negative button falls back to the cancel string and has no
        // listener, so it only closes the dialog.
        return showMessageListDialog(context, title, null, items, null, null, listener, null);
    }

    /**
     * 显示message + ItemList + button的dialog.
     *
     * @param title          the title of the dialog
     * @param message        the message of the dialog
     * @param items          the items in the dialog
     * @param positiveText   the text of the positive button
     * @param negativeText   the text of the negative button
     * @param itemListener   the listener for handle the event of the item click.
     * @param buttonListener the listener for handle the event of the button click.
     */
    public static CommonDialog showMessageListDialog(final Context context,
                                                     final CharSequence title,
                                                     final CharSequence message,
                                                     final CharSequence[] items,
                                                     final CharSequence positiveText,
                                                     final CharSequence negativeText,
                                                     final AdapterView.OnItemClickListener itemListener,
                                                     final DialogInterface.OnClickListener buttonListener) {

        // Uses the default common_dialog style and wgdialog_normal_layout, a different layout from
        // the builders above.
        final CommonDialog dialog = new CommonDialog(context);
        dialog.setContentView(BaseUiResources.LayoutRes.wgdialog_normal_layout);
        TextView titleText = ((TextView) dialog.findViewById(BaseUiResources.IdRes.title));
        titleText.setText(title);

        final boolean hasTitle = !TextUtils.isEmpty(title);
        if (!hasTitle) {
            // Without a title, both the title bar and its divider are hidden.
            dialog.findViewById(BaseUiResources.IdRes.title_container).setVisibility(View.GONE);
            dialog.findViewById(BaseUiResources.IdRes.title_divider).setVisibility(View.GONE);
        }

        boolean hasMessage = !TextUtils.isEmpty(message);
        View dialogContent = dialog.findViewById(BaseUiResources.IdRes.dialog_content);
        // The content width is fixed at three quarters of the screen width, truncated: a 1080 px
        // screen gives 810 px.
        dialogContent.getLayoutParams().width = (int) (ScreenUtil.getScreenWidth(context) * .75f);
        dialogContent.requestLayout();

        TextView messageText = (TextView) dialog.findViewById(BaseUiResources.IdRes.message);
        messageText.setText(message);
        if (!hasTitle) {
            // Only the no-title case changes the gravity; when there is a title, the layout's own
            // gravity stays.
            messageText.setGravity(Gravity.CENTER);
        }
        // The message text is set even when it is empty, but its container is shown only for a
        // non-empty message.
        dialog.findViewById(BaseUiResources.IdRes.message_container).setVisibility(hasMessage ? View.VISIBLE : View.GONE);

        setupItemList(dialog, items, itemListener);

        setupButtons(context, dialog, positiveText, negativeText, buttonListener);

        // The back key and outside touches cancel the dialog, and setupButtons reports that to
        // buttonListener as a negative click.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    private static void setupItemList(final CommonDialog dialog,
                                      CharSequence[] items,
                                      final AdapterView.OnItemClickListener listener) {
        final Context context = dialog.getContext();
        ListView listView = (ListView) dialog.findViewById(BaseUiResources.IdRes.dialog_items);
        // Null or empty items hide the list, and no adapter or click listener is installed.
        if (items == null || items.length == 0) {
            listView.setVisibility(View.GONE);
        } else {
            // 列表过长时限制最大高度
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // The estimated height is the per-item height times the item count. Example: with 50
            // px items and a 285 dp cap converted to 855 px, 10 items give 500 px, so the list
            // wraps its content. 20 items give 1000 px, so the list is capped at 855 px and
            // scrolls.
            float calculateHeight = context.getResources().getDimension(BaseUiResources.DimenRes.list_dialog_action_item_height) * items.length;
            int maxHeight = ScreenUtil.dipToPx(context, 285.0f);
            if (calculateHeight <= maxHeight) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                params.height = maxHeight;
            }
            listView.requestLayout();

            // Each item is drawn with dialog_item_layout, and its text goes into the
            // dialog_item_text view.
            ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(context,
                    BaseUiResources.LayoutRes.dialog_item_layout, BaseUiResources.IdRes.dialog_item_text, items);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The listener gets the original position and id while the dialog is already
                    // closing. With a null listener, tapping an item only closes the dialog.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onItemClick(parent, view, position, id);
                    }
                }
            });
            listView.setAdapter(adapter);
        }
    }

    private static void setupButtons(Context context,
                                     final CommonDialog dialog,
                                     CharSequence positiveText,
                                     CharSequence negativeText,
                                     final DialogInterface.OnClickListener listener) {
        ((TextView) dialog.findViewById(BaseUiResources.IdRes.positive_text)).setText(positiveText);
        View positiveView = dialog.findViewById(BaseUiResources.IdRes.action_positive);
        positiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            }
        });

        TextView negativeTextView = (TextView) dialog.findViewById(BaseUiResources.IdRes.negative_text);
        // A null or empty negative text falls back to the localized cancel string, so the negative
        // button always has a label.
        negativeTextView.setText(TextUtils.isEmpty(negativeText) ? context.getResources().getString(BaseUiResources.StringRes.cancel) : negativeText);

        View negativeView = dialog.findViewById(BaseUiResources.IdRes.action_negative);
        negativeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            }
        });

        // With no positive text, the positive button and the divider are hidden and the negative
        // button becomes the only action. It takes the left_right rounded selector background, its
        // own colour and a text size given in pixels.
        if (TextUtils.isEmpty(positiveText)) {
            dialog.findViewById(BaseUiResources.IdRes.dialog_btn_divider).setVisibility(View.GONE);
            positiveView.setVisibility(View.GONE);
            negativeView.setBackgroundResource(BaseUiResources.DrawableRes.dialog_round_left_right_selector);
            Resources resources = negativeTextView.getResources();
            negativeTextView.setTextColor(resources.getColor(BaseUiResources.ColorRes.list_dialog_color_25));
            negativeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(BaseUiResources.DimenRes.list_dialog_text_size_3));
        } else {
            // With both buttons shown, each one gets the rounded selector for its own side.
            negativeView.setBackgroundResource(BaseUiResources.DrawableRes.dialog_round_left_selector);
            positiveView.setBackgroundResource(BaseUiResources.DrawableRes.dialog_round_right_selector);
        }

        // Cancelling by the back key or an outside touch is reported as BUTTON_NEGATIVE. A button
        // press calls dismiss, which does not trigger this listener, so each close reaches the
        // listener once.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            }
        });
    }
}
