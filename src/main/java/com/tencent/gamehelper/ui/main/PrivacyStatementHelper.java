/*
 * Makes the user accept a privacy statement before using the app. checkPrivacyStatement runs the
 * callback at once if agreement is already stored in preferences. Otherwise it builds a message in
 * which two document names are clickable links that open web pages, and shows a dialog that cannot
 * be closed by touching outside it. The left button finishes the activity, and the right button
 * records agreement and runs the callback. highlightLink marks each document name in the message.
 */
package com.tencent.gamehelper.ui.main;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;

import com.tencent.common.log.TLog;
import com.tencent.common.util.Callback;
import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.AppConfig;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.webview.WebViewActivity;

public class PrivacyStatementHelper {
    /**
     * Set to true in this process when the user agrees in the dialog. The path that finds a stored
     * agreement does not set it.
     */
    public static boolean privacyAgreed = false;

    public static final void checkPrivacyStatement(BaseActivity activity, Callback callback) {
        // A null activity returns here without running the callback.
        if (activity == null) {
            return;
        }

        // Must use the same preference key as the one written when the user agrees below.
        boolean alreadyAgreed = PrefsHelper.getDefault().getBoolean3("_PrivacyStatement_", false);
        if (alreadyAgreed) {
            if (callback != null) {
                callback.callback();
            }
            return;
        }

        // The privacy document's address carries the current game id as a query parameter.
        String privacyUrl = "https://license.example/license.html?cGameId=" + AppConfig.gameId;

        String title = activity.getString(R.string.privacy_statement_title);
        String doc1 = activity.getString(R.string.privacy_statement_doc1);
        String doc2 = activity.getString(R.string.privacy_statement_doc2);

        String text = activity.getString(R.string.privacy_statement);
        SpannableString message = new SpannableString(text);
        // Both calls add spans to the same SpannableString, so it must be built from the same text
        // that highlightLink searches, or the offsets would not match.
        highlightLink(activity, text, message, doc1, privacyUrl);
        highlightLink(activity, text, message, doc2, "http://policy.example/");

        CustomDialogFragment dialogFragment = new CustomDialogFragment();
        dialogFragment.setTitle(title);
        dialogFragment.setMessage(message);
        dialogFragment.setGravity2(Gravity.LEFT);
        dialogFragment.setLeftText("不同意并退出");
        dialogFragment.setLeftTextColor(R.color.privacy_statement_refuse_color);
        dialogFragment.setBackgroundRes(R.color.white);
        dialogFragment.setLineSpacing2(DisplayUtil.dipToPx(activity, 6.0f));
        // Refusing closes the dialog and finishes the host activity.
        dialogFragment.setLeftClickListener(v -> {
            dialogFragment.dismiss();
            activity.finish();
        });
        dialogFragment.setRightText("同意并使用");
        dialogFragment.setRightTextColor(R.color.privacy_statement_agree_color);
        dialogFragment.setRightClickListener(v -> {
            dialogFragment.dismiss();
            privacyAgreed = true;
            // The stored flag is written inside the callback check, so with a null callback the
            // agreement lasts only for this process, through privacyAgreed.
            if (callback != null) {
                PrefsHelper.getDefault().putBoolean2("_PrivacyStatement_", true);
                callback.callback();
            }
        });
        dialogFragment.setCancelOnTouchOutside(false);
        // Touching outside does not close the dialog, but a cancel such as the back key finishes
        // the activity through onCancel.
        dialogFragment.setDialogListener(new CustomDialogFragment.DialogListener() {
            @Override
            public void onDismiss() {

            }

            @Override
            public void onCancel() {
                activity.finish();
            }
        });
        dialogFragment.show(activity.getSupportFragmentManager(), "tgt_privacy_statement_dialog");
    }


    /**
     * Marks every occurrence of linkText in text, not only the first, with a click span that opens
     * jumpUrl and with a color span. For empty text or an empty linkText it returns targetSpan
     * unchanged. Example: text "A and A" with linkText "A" matches at 0 and 6.
     */
    private static final SpannableString highlightLink(final Context context, String text, SpannableString targetSpan, final String linkText, final String jumpUrl) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(linkText)) {
            return targetSpan;
        }
        int from = 0;
        while (from != -1) {
            int start = text.indexOf(linkText, from);
            int end = start + linkText.length();
            if (start == -1) {
                from = -1;
            } else {
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        TLog.d("PrivacyStatementHelper", "onClick:" + linkText + " jumpUrl:" + jumpUrl);
                        WebViewActivity.start(context, jumpUrl);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        // Keeps the default link styling but turns off the underline.
                        ds.setUnderlineText(false);
                    }
                };
                targetSpan.setSpan(clickableSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                targetSpan.setSpan(new ForegroundColorSpan(0xFF2F89F9), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // The search resumes at the end of the match, so matches never overlap, and the
                // loop stops once indexOf returns -1.
                from = end;
            }
        }
        return targetSpan;
    }
}
