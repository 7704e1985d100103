/*
 * Inflates the battle-share top bar layout into this FrameLayout and exposes its confirm and
 * cancel buttons as public fields.
 */
package com.tencent.gamehelper.ui.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.gamehelper.R;

public class ShareTopView extends FrameLayout
{
    public View confirmButton;
    public View cancelButton;

    public ShareTopView(Context context)
    {
        super(context);
        View v = LayoutInflater.from(context).inflate(R.layout.smoba_battle_share_top, this);
        bindViews(v);
    }

    /**
     * A field is null when the given view has no view with that id.
     */
    public void bindViews(View parent)
    {
        confirmButton = parent.findViewById(R.id.btn_share_confirm);
        cancelButton = parent.findViewById(R.id.btn_share_cancel);
    }
}
