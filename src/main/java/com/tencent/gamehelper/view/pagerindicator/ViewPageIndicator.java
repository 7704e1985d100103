package com.tencent.gamehelper.view.pagerindicator;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The CenterTabPageIndicator under the name the channel pages use, with the setters their skin
 * passes dimensions to.
 */
public class ViewPageIndicator extends CenterTabPageIndicator {

    public ViewPageIndicator(Context context) {
        super(context);
    }

    public ViewPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDividerHeight(float height) {
        setDividerHeight((int) height);
    }

    public void setDividerShift(float shift) {
        setDividerShift((int) shift);
    }

    public void setBgImgShift(float shift) {
        setBgImageShift((int) shift);
    }
}
