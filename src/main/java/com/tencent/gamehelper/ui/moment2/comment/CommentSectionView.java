/*
 * Base class for comment section views. It keeps the hosting Activity and the CommentContext that
 * setup passes in, and subclasses read them in their bind and click logic. Both fields are null
 * until setup runs.
 */
package com.tencent.gamehelper.ui.moment2.comment;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class CommentSectionView<T> extends RelativeLayout {

    protected Activity mActivity;
    protected CommentContext mParams;

    public CommentSectionView(Context context) {
        super(context);
    }

    public CommentSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Activity activity, CommentContext params) {
        mActivity = activity;
        mParams = params;
    }
}
