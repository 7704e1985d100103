/*
 * Builds a two-button confirmation dialog whose confirm label is drawn in red. It is returned
 * unshown, so the caller must call show. The cancel button only closes the dialog, and the
 * caller's listener runs on confirm.
 */
package com.tencent.gamehelper.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.ContextThemeWrapper;

import com.tencent.gamehelper.AppResources;

public class DialogUtil {
    /**
     * confirmFlag为红色
     * @param context
     * @param confirmFlag
     * @param content
     *
     * @param confirmListener
     */
    public static AlertDialog createConfirmDialog(Context context, String confirmFlag, String content, DialogInterface.OnClickListener confirmListener) {
        AlertDialog alertDialog;
        // The red span runs from index 0 to the label's length, so the whole confirm text is red;
        // a null label fails at the length call.
        SpannableString spannable = new SpannableString(confirmFlag);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
        spannable.setSpan(span, 0, confirmFlag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Wrapping the caller's context in the app base theme styles the dialog from that theme
        // whatever theme the context itself carries.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, AppResources.ThemeIds.AppBaseTheme));
        builder.setMessage(content);
        // The empty listener is enough, because an AlertDialog closes itself after any button
        // click.
        builder.setNegativeButton(AppResources.String.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton(spannable, confirmListener);
        alertDialog = builder.create();
        return alertDialog;
    }
}
