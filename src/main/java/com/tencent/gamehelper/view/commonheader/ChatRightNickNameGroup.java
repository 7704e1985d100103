/*
 * A nickname group for the right side of a chat: it keeps the parent's constructors, chaining to
 * the three-argument one, and returns the chat right nickname layout from getLayoutId.
 */
package com.tencent.gamehelper.view.commonheader;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.gamehelper.base.ui.BaseUiResources;

public class ChatRightNickNameGroup extends ComNickNameGroup {

    public ChatRightNickNameGroup(Context context) {
        this(context, null);
    }

    public ChatRightNickNameGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatRightNickNameGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return BaseUiResources.LayoutRes.chat_right_nickname_view;
    }
}
