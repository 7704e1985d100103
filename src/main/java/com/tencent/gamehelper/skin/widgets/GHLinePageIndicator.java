/*
 * A line page indicator that, besides a background skin helper, records the resource ids behind
 * its centred flag, line, gap and stroke widths and two colours. The ids are read once from styled
 * attributes in the constructor, resolved through the skin resources and pushed into the
 * superclass setters at once; no other path in this class reapplies them.
 */
package com.tencent.gamehelper.skin.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.tencent.bible.skin.SkinHelpers;
import com.tencent.bible.skin.SkinResources;
import com.tencent.bible.skin.interfaces.SkinSupportable;
import com.tencent.bible.skin.interfaces.helper.BackgroundSkinHelper;
import com.tencent.bible.skin.interfaces.helper.SkinIdHelper;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.view.pagerindicator.LinePageIndicator;

/**
 * A LinePageIndicator that supports skins.
 */
public class GHLinePageIndicator extends LinePageIndicator implements SkinSupportable {

    /**
     * Each id stays 0 when the attribute is absent or not a resource reference, and 0 leaves that
     * property unchanged.
     */
    private int centeredResId = 0;
    private int lineWidthResId = 0;
    private int gapWidthResId = 0;
    private int strokeWidthResId = 0;
    private int unselectedColorResId = 0;
    private int selectedColorResId = 0;

    private BackgroundSkinHelper skinHelper;

    public GHLinePageIndicator(Context context) {
        this(context, null);
    }

    public GHLinePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GHLinePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    	// The helper reads background attributes from the same attrs and defStyle as the view.
    	skinHelper = SkinHelpers.createBackgroundHelper(this);
        skinHelper.loadFromAttributes(attrs, defStyle);

        TypedArray a = null;
        try {
            a = getContext().obtainStyledAttributes(attrs, AppResources.StyleIds.LinePageIndicator, defStyle, 0);
            centeredResId = a.getResourceId(AppResources.StyleIds.LinePageIndicator_centered, 0);
            lineWidthResId = a.getResourceId(AppResources.StyleIds.LinePageIndicator_lineWidth, 0);
            gapWidthResId = a.getResourceId(AppResources.StyleIds.LinePageIndicator_gapWidth, 0);
            strokeWidthResId = a.getResourceId(AppResources.StyleIds.LinePageIndicator_strokeWidth, 0);
            unselectedColorResId = a.getResourceId(AppResources.StyleIds.LinePageIndicator_unselectedColor, 0);
            selectedColorResId = a.getResourceId(AppResources.StyleIds.LinePageIndicator_selectedColor, 0);
        } finally {
            if (null != a) {
                a.recycle();
            }
        }

        // Runs after the TypedArray is recycled, since only the saved ids are needed from here on.
        applySkinAttributes();
    }

    @Override
    public void setBackgroundResource(int resid) {

        super.setBackgroundResource(resid);
        // Null until the helper is created, right after super returns.
        if (null != skinHelper) {
            skinHelper.onSetBackgroundResource(resid);
        }
    }

    private void applySkinAttributes() {
        // Every id goes through SkinIdHelper before use; any id that comes back as 0 is skipped
        // below.
        centeredResId = SkinIdHelper.checkResourceId(centeredResId);
        lineWidthResId = SkinIdHelper.checkResourceId(lineWidthResId);
        gapWidthResId = SkinIdHelper.checkResourceId(gapWidthResId);
        strokeWidthResId = SkinIdHelper.checkResourceId(strokeWidthResId);
        unselectedColorResId = SkinIdHelper.checkResourceId(unselectedColorResId);
        selectedColorResId = SkinIdHelper.checkResourceId(selectedColorResId);

        if (0 != centeredResId) {
            // Example: if only selectedColor refers to a resource, only setSelectedColor runs and
            // the other five properties keep their current values.
            setCentered(SkinResources.getBoolean(getContext(), centeredResId));
        }
        if (0 != lineWidthResId) {
            setLineWidth(SkinResources.getDimension(getContext(), lineWidthResId));
        }
        if (0 != gapWidthResId) {
            setGapWidth(SkinResources.getDimension(getContext(), gapWidthResId));
        }
        if (0 != strokeWidthResId) {
            setStrokeWidth(SkinResources.getDimension(getContext(), strokeWidthResId));
        }
        if (0 != unselectedColorResId) {
            setUnselectedColor(SkinResources.getColor(getContext(), unselectedColorResId));
        }
        if (0 != selectedColorResId) {
            setSelectedColor(SkinResources.getColor(getContext(), selectedColorResId));
        }
    }
}
