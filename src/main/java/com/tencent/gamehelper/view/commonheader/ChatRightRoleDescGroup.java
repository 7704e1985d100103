/*
 * A role description group for the right side of a chat: its constructors chain to the
 * three-argument one, and getLayoutId returns the chat right role description layout.
 */
package com.tencent.gamehelper.view.commonheader;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.gamehelper.analytics.AppRes;

public class ChatRightRoleDescGroup extends ComRoleDescGroup {

    public ChatRightRoleDescGroup(Context context) {
        this(context, null);
    }

    public ChatRightRoleDescGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatRightRoleDescGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return AppRes.LayoutRes.chat_right_role_desc;
    }
}
