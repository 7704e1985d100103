package com.tencent.gamehelper.ui.smoba;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog without title or frame over the whole screen, with a see-through background, for
 * content that draws its own panel.
 */
public class TransparentFullScreenDialog extends Dialog {

    public TransparentFullScreenDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }
}
