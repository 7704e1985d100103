package com.tencent.gamehelper.ui.moment.section;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tencent.gamehelper.ui.moment.ContextWrapper;

/**
 * One block of an article moment (text, photo or video). bind hands it the host activity and
 * the ContextWrapper before the block's data is shown.
 */
public abstract class ArticleBaseView extends RelativeLayout {
    protected Activity activity;
    protected ContextWrapper contextWrapper;

    public ArticleBaseView(Context context) {
        super(context);
    }

    public ArticleBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(Activity activity, ContextWrapper contextWrapper) {
        this.activity = activity;
        this.contextWrapper = contextWrapper;
    }
}
