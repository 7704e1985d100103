/*
 * Lays out one ImageView per ImgUri in a LinearLayout, loading each image asynchronously and
 * resizing its view when the bitmap arrives. setImages rebuilds all children. Margins follow the
 * orientation: left margins when horizontal, top margins when vertical, and setOrientation
 * reapplies them when the orientation changes. Image height comes from the imgHeight attribute;
 * when it is 0, the bitmap's own size decides.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.utils.DefaultImageOptions;
import com.tencent.gamehelper.view.photoview.ImgUri;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;
import java.util.List;

public class ImageList extends LinearLayout {
    private Context context;
    private List<ImgUri> images = new ArrayList<>();
    /**
     * Pixel height for every image. 0 means each image sizes itself from its bitmap on load.
     */
    private int imageHeight;
    private int imageMargin;

    public ImageList(Context context) {
        this(context, null);
    }

    public ImageList(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageList(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContext(context);
        // No default style resource is used; values come from the XML attrs or the defStyleAttr
        // theme attribute.
        TypedArray array = context.obtainStyledAttributes(attrs, AppResources.StyleIds.ImageList, defStyleAttr, 0);
        imageHeight = array.getDimensionPixelSize(AppResources.StyleIds.ImageList_imgHeight, 0);
        imageMargin = array.getDimensionPixelOffset(AppResources.StyleIds.ImageList_imgMargin, 0);
        array.recycle();
    }

    @Override
    public void setOrientation(int orientation) {
        // The old orientation is compared before super changes it, so margins are rebuilt only on
        // a real change.
        boolean needReset = orientation != getOrientation();
        super.setOrientation(orientation);
        if (needReset) {
            applyMargins();
        }
    }

    private void setContext(Context context) {
        this.context = context;
    }

    public void setImages(List<ImgUri> images) {
        // A null list leaves the current images untouched; an empty list removes them all.
        if (images != null) {
            removeAllViews();
            this.images.clear();
            this.images.addAll(images);

            for (ImgUri uri : images) {
                ImageView view = new ImageView(context);
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Width starts as WRAP_CONTENT and the height as fixed or WRAP_CONTENT;
                // ImageResizeCallback replaces both once the bitmap loads.
                int height = imageHeight > 0 ? imageHeight : LayoutParams.WRAP_CONTENT;
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
                if (getOrientation() == HORIZONTAL) {
                    layoutParams.leftMargin = imageMargin;
                } else {
                    layoutParams.topMargin = imageMargin;
                }
                view.setLayoutParams(layoutParams);
                // Each view gets its own callback, so out-of-order loads resize only their own
                // view.
                ImageRequests.loadImageWithOptionsAndCallback(uri.image, view, DefaultImageOptions.emptyImageOptions, new ImageResizeCallback(view));
                addView(view);
            }
        }
    }

    /**
     * Casts every child to ImageView, which holds as long as children come only from setImages.
     * The unused margin is zeroed so a switch in orientation does not keep both.
     */
    private void applyMargins() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            ImageView view = (ImageView) getChildAt(i);
            LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
            if (layoutParams != null) {
                if (getOrientation() == HORIZONTAL) {
                    layoutParams.leftMargin = imageMargin;
                    layoutParams.topMargin = 0;
                } else {
                    layoutParams.topMargin = imageMargin;
                    layoutParams.leftMargin = 0;
                }
                view.setLayoutParams(layoutParams);
            }
        }
    }

    private class ImageResizeCallback implements com.tencent.bible.vangogh.ImageLoadCallback<Bitmap> {
        View imageView;

        public ImageResizeCallback(View imageView) {
            this.imageView = imageView;
        }

        @Override
        public void onLoadStarted(String s) {

        }

        @Override
        public void onLoadProgress(String s, float v) {

        }

        @Override
        public void onLoadSucceeded(String s, Bitmap bitmap) {
            // With no fixed height, the bitmap's pixel size is halved and treated as dp; for
            // example, 300x200 becomes 150x100 dp, which is 450x300 px at density 3. With a fixed
            // height of 120, a 300x200 bitmap gets width 120 * 300 / 200 = 180.
            if (bitmap != null) {
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                int width = 0;
                int height = 0;
                if (imageHeight == 0) {
                    width = DisplayUtil.dp2px(context, bitmap.getWidth() / 2);
                    height = DisplayUtil.dp2px(context, bitmap.getHeight() / 2);
                } else {
                    width = (int) (1.0f * imageHeight * bitmap.getWidth() / bitmap.getHeight());
                    height = imageHeight;
                }
                // A size of 0, such as a 1 px bitmap halved by integer division, leaves the view's
                // existing size.
                if (layoutParams != null && width > 0 && height > 0) {
                    layoutParams.width = width;
                    layoutParams.height = height;
                    imageView.setLayoutParams(layoutParams);
                }
            }
        }

        @Override
        public void onLoadFailed(String s, Exception e) {

        }
    }
}
