/*
 * A RelativeLayout that inflates getLayoutId in its constructor, finds one text view and shows an
 * item's extraInfo in it, hiding the view when that text is null or empty.
 */
package com.tencent.gamehelper.view.commonheader;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.gamehelper.base.ui.BaseUiResources;
import com.tencent.gamehelper.entity.CommonHeaderItem;

public class ComExtraDescGroup extends RelativeLayout implements CommonHeaderBinder{

    protected TextView extraTextView;

    public ComExtraDescGroup(Context context) {
        this(context, null);
    }

    public ComExtraDescGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComExtraDescGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(getLayoutId(), this, true);

        initViews();

    }

    public void initViews(){
        extraTextView = (TextView) findViewById(BaseUiResources.IdRes.extra_text);
    }


    /**
     * An override can inflate another layout, which must define extra_text or setExtraText does
     * nothing.
     */
    public int getLayoutId(){
        return BaseUiResources.LayoutRes.common_extra_desc;
    }

    @Override
    public void bindItem(Context context, CommonHeaderItem item){
        setExtraText(item.extraInfo);
    }

    /**
     * Null or empty text collapses the view with GONE so it takes no space; any other text makes
     * it visible again.
     */
    public void setExtraText(String text) {
        if(extraTextView!=null) {
            if(text == null || TextUtils.isEmpty(text)) {
                extraTextView.setVisibility(GONE);
            } else {
                extraTextView.setVisibility(VISIBLE);
                extraTextView.setText(text);
            }
        }
    }

    public void setTextSize(float size) {
        // The size is taken in pixels, not scaled units, and the text view must have been found.
        extraTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

}
