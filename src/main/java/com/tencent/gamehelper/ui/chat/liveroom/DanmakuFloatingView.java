package com.tencent.gamehelper.ui.chat.liveroom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.model.MsgInfo;

/**
 * The live room's messages as lines in a floating window while the screen is recorded: chat (type
 * 0), gifts that come without an animation (type 39) and everything else as system messages, each
 * kind shown only while its switch is on. The newest lines stay; older ones scroll out.
 */
public class DanmakuFloatingView extends BaseFloatingView {

    private static final int MAX_LINES = 5;

    private final ViewGroup lines;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean showChatMsg = true;
    private boolean showFreeGiftMsg = true;
    private boolean showSystemMsg = true;

    public DanmakuFloatingView(Context context, int layout) {
        super(context);
        View v = View.inflate(context, layout, this);
        lines = (ViewGroup) v.findViewById(AppRes.IdRes.frame);
    }

    public void setShowChatMsg(boolean show) {
        showChatMsg = show;
    }

    public void setShowFreeGiftMsg(boolean show) {
        showFreeGiftMsg = show;
    }

    public void setShowSystemMsg(boolean show) {
        showSystemMsg = show;
    }

    public void show() {
        attachFloatingView(this);
    }

    public void dismiss() {
        detachFloatingView();
    }

    /** Adds the message as a line on the main thread, unless its kind is switched off. */
    public void addMessage(final MsgInfo msg) {
        boolean shown = msg.f_type == 0 ? showChatMsg : msg.f_type == 39 ? showFreeGiftMsg : showSystemMsg;
        if (!shown) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                TextView line = new TextView(getContext());
                line.setText(TextUtils.isEmpty(msg.f_fromRoleName) ? msg.f_content : msg.f_fromRoleName + "：" + msg.f_content);
                lines.addView(line);
                if (lines.getChildCount() > MAX_LINES) {
                    lines.removeViewAt(0);
                }
            }
        });
    }
}
