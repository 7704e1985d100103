/*
 * A nickname group for the left side of a chat: it keeps the parent's constructors, chaining to
 * the three-argument one, and returns the chat left nickname layout from getLayoutId.
 */
package com.tencent.gamehelper.view.commonheader;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.gamehelper.analytics.AppRes;

public class ChatLeftNickNameGroup extends ComNickNameGroup {

    public ChatLeftNickNameGroup(Context context) {
        this(context, null);
    }

    public ChatLeftNickNameGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatLeftNickNameGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return AppRes.LayoutRes.chat_left_nickname_view;
    }

}
