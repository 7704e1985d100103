/*
 * A role description group for the left side of a chat: its constructors chain to the
 * three-argument one, and getLayoutId returns the chat left role description layout.
 */
package com.tencent.gamehelper.view.commonheader;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.gamehelper.analytics.AppRes;

public class ChatLeftRoleDescGroup  extends ComRoleDescGroup {

    public ChatLeftRoleDescGroup(Context context) {
        this(context, null);
    }

    public ChatLeftRoleDescGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatLeftRoleDescGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return AppRes.LayoutRes.chat_left_role_desc;
    }
}
