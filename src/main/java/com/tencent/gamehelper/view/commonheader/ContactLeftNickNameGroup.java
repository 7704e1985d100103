/*
 * Contact-row variant of ComLeftNickNameGroup that keeps the online state row visible after every
 * state update.
 */
package com.tencent.gamehelper.view.commonheader;

import android.content.Context;
import android.util.AttributeSet;

public class ContactLeftNickNameGroup extends ComLeftNickNameGroup {
    public ContactLeftNickNameGroup(Context context) {
        this(context, null);
    }

    public ContactLeftNickNameGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactLeftNickNameGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnlineLayoutVisibility(int visibility) {
        if (onlineLayout != null) {
            onlineLayout.setVisibility(visibility);
        }
    }

    @Override
    public void setOnlineState(int onlineState, int noticeTag, int defaultColor, String offLineDesc) {
        super.setOnlineState(onlineState, noticeTag, defaultColor, offLineDesc);
        // Overrides whatever the superclass set, including hiding the row, so even a negative
        // state leaves the row and its previous label and drawable visible.
        onlineLayout.setVisibility(VISIBLE);
        onlineStateView.setVisibility(VISIBLE);
        onlineTextView.setVisibility(VISIBLE);
    }
}
