/*
 * Custom title bar that inflates view_title into itself and sets its back, title and more texts
 * from the XML attributes titleText, canBack, backText and moreText. The back view is tinted with
 * the accent colour and hidden when canBack is false, and callers attach its click handling
 * through setBackListener.
 */
package com.tencent.gamehelper.ui.chat.liveroom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.skin.SkinRelativeLayout;

public class TCActivityTitle extends SkinRelativeLayout {

    private TextView backView;
    private TextView titleView;
    private TextView moreView;

    private String titleText;
    private boolean canBack;
    private String backText;
    private String moreText;

    public TCActivityTitle(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(AppRes.LayoutRes.view_title, this);
        // Attributes are read inside try so the TypedArray is recycled even if initViews throws.
        // canBack defaults to true when the attribute is absent.
        TypedArray a = context.obtainStyledAttributes(attrs, AppRes.StyleableRes.TCActivityTitle, 0, 0);
        try {
            titleText = a.getString(AppRes.StyleableRes.TCActivityTitle_titleText);
            canBack = a.getBoolean(AppRes.StyleableRes.TCActivityTitle_canBack, true);

            backText = a.getString(AppRes.StyleableRes.TCActivityTitle_backText);
            moreText = a.getString(AppRes.StyleableRes.TCActivityTitle_moreText);

            initViews();
        } finally {
            a.recycle();
        }
    }

    /**
     * Must run after the inflate call, since it looks up children of view_title. Absent string
     * attributes come back null and are passed to setText as they are.
     */
    private void initViews() {
        backView = (TextView) findViewById(AppRes.IdRes.menu_return);
        backView.setTextColor(getResources().getColor(AppRes.ColorRes.colorAccent));

        titleView = (TextView) findViewById(AppRes.IdRes.title);
        moreView = (TextView) findViewById(AppRes.IdRes.menu_more);

        if (!canBack) {
            backView.setVisibility(View.GONE);
        }
        backView.setText(backText);
        moreView.setText(moreText);
        titleView.setText(titleText);
    }

    /**
     * Only the back view takes a listener here; the more and title views get no click handling in
     * this class.
     */
    public void setBackListener(OnClickListener listener) {
        backView.setOnClickListener(listener);
    }
}
