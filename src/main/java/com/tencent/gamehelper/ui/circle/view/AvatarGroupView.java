/*
 * Rebuilds its children on every setAvatars call: existing ImageViews are removed, and one square,
 * center-cropped ImageView per URL is added in order, its image requested through ImageRequests
 * with the default avatar options. setItems only maps each item to its avatar URL first.
 */
package com.tencent.gamehelper.ui.circle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.utils.DefaultImageOptions;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of small avatars (a circle's members, who is online), spacing px apart; each avatar is
 * as high as the row.
 */
public class AvatarGroupView extends LinearLayout {
    private int spacing;

    public AvatarGroupView(Context context) {
        this(context, null);
    }

    public AvatarGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Applies on the next setAvatars call, not to avatars already added.
     */
    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    /**
     * Needs a non-null list, whereas setAvatars takes null and just empties the row.
     */
    public void setItems(List<CommonHeaderItem> items) {
        List<String> urls = new ArrayList<>();
        for (CommonHeaderItem item : items) {
            urls.add(item.avatar);
        }
        setAvatars(urls);
    }

    public void setAvatars(List<String> urls) {
        removeAllViews();
        // A fixed 28 dp in pixels, e.g. 84 px at density 3.
        int size = (int) (28 * getResources().getDisplayMetrics().density);
        for (int i = 0; urls != null && i < urls.size(); i++) {
            ImageView avatar = new ImageView(getContext());
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams params = new LayoutParams(size, size);
            // Spacing goes only between avatars, never before the first.
            params.leftMargin = i == 0 ? 0 : spacing;
            addView(avatar, params);
            ImageRequests.loadImageWithOptions(urls.get(i), avatar, DefaultImageOptions.defaultAvatarOptions);
        }
    }
}
