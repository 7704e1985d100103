package com.tencent.gamehelper.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.model.MsgInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The official messages of a chat, shown above its message list, one line each ("sender: text");
 * a tap on a line hides the view.
 */
public class OfficiallyMessageView extends LinearLayout {

    private final List<MsgInfo> messages = new ArrayList<>();

    public OfficiallyMessageView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public OfficiallyMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Shows these messages in place of the ones shown. */
    public void setMessages(List<MsgInfo> list) {
        messages.clear();
        removeAllViews();
        addMessages(list);
    }

    /** Adds messages below the ones shown. */
    public void addMessages(List<MsgInfo> list) {
        if (list == null) {
            return;
        }
        for (MsgInfo msg : list) {
            if (msg == null) {
                continue;
            }
            messages.add(msg);
            TextView line = new TextView(getContext());
            line.setText(TextUtils.isEmpty(msg.f_fromRoleName) ? msg.f_content : msg.f_fromRoleName + ": " + msg.f_content);
            line.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setVisibility(GONE);
                }
            });
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public List<MsgInfo> getMessages() {
        return messages;
    }
}
