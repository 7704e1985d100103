/*
 * Base for feed section views that render a FeedItem. updateView sets the spacing of contentLayout
 * from the item's type: type 7 gets horizontal padding from the feed content dimension and 4dp top
 * and bottom padding with no side margins, and every other type gets side margins of the same
 * dimension and no padding. Nothing is applied while contentLayout is null.
 */
package com.tencent.gamehelper.ui.moment2.section;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.tencent.common.util.ScreenUtil;
import com.tencent.gamehelper.guide.AppResources;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.section.ContentBaseView;

/**
 * Section基类
 */
public abstract class AbsContentView extends ContentBaseView<FeedItem>
{
    /**
     * Subclasses assign this; while it stays null updateView computes spacing but applies none.
     */
    protected ViewGroup contentLayout = null;

    public AbsContentView(Context context) {
        super(context);
    }

    public AbsContentView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void updateView(FeedItem item)
    {
        // Starting every value at zero makes each branch also clear the other kind of spacing,
        // which a recycled view may still carry from an item of another type.
        int paddingLeft = 0;
        int paddingTop = 0;
        int paddingRight = 0;
        int marginLeft = 0;
        int marginRight = 0;

        if (item.f_type == 7) { // 类型7使用内边距, 其余使用外边距
            paddingLeft = getResources().getDimensionPixelSize(AppResources.DimenRes.feed_content_padding);
            paddingRight = paddingLeft;
            paddingTop = ScreenUtil.dp2px(getContext(), 4.0F);
        } else {
            marginLeft = getResources().getDimensionPixelSize(AppResources.DimenRes.feed_content_padding);
            marginRight = marginLeft;
        }

        if (contentLayout != null) {
            // Requires the layout's params to be MarginLayoutParams.
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
            marginLayoutParams.leftMargin = marginLeft;
            marginLayoutParams.rightMargin = marginRight;
            // The top value is reused for the bottom, so type 7 gets 4dp above and below.
            contentLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingTop);
            contentLayout.setLayoutParams(marginLayoutParams);
        }
    }
}
