/*
 * Dialog with a transparent style that wraps a caller-supplied view holding a chat message input.
 * Tapping the outside area hides the soft keyboard and dismisses the dialog.
 */
package com.tencent.gamehelper.ui.chat.liveroom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.utils.SoftKeyboardHelper;

public class LiveroomInputDialog extends Dialog implements View.OnClickListener {

    protected EditText mEditText;
    private View mContentView;

    /**
     * The view must contain chat_msg_input, rl_outside_view and input_frame, since init looks them
     * up without null checks.
     */
    public LiveroomInputDialog(Context context, View view) {
        super(context, AppRes.StyleRes.transprarent_dialog);
        mContentView = view;
        init();
    }


    private void init() {
        setContentView(mContentView);

        mEditText = (EditText) findViewById(AppRes.IdRes.chat_msg_input);
        findViewById(AppRes.IdRes.rl_outside_view).setOnClickListener(this);

        // The empty listener makes the input frame consume its own taps, so they do not reach the
        // outside area behind it.
        findViewById(AppRes.IdRes.input_frame).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppRes.IdRes.rl_outside_view) {
            SoftKeyboardHelper.hideKeyboard(mEditText);
            dismiss();
        }
    }

}
