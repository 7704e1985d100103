/*
 * Feed article section that shows one image. The constructor inflates the layout, binds the
 * ImageView and computes the content width as the screen width minus the shift margin and twice
 * the content padding. bindData hides the section when the model or its URL is missing; otherwise
 * it sets the image height so the source aspect ratio holds at the content width, then loads the
 * image. setImageShown reloads the current URL or clears the image.
 */
package com.tencent.gamehelper.ui.moment2.section;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.common.util.ScreenUtil;
import com.tencent.gamehelper.guide.AppResources;
import com.tencent.gamehelper.imagesave.ImageOptionPresets;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.model.ArticlePhotoModel;
import com.tencent.gamehelper.ui.moment.model.FeedListItem;
import com.tencent.gamehelper.ui.moment.section.ArticleBaseView;
import com.tencent.wegame.common.imageloader.ImageRequests;

/**
 * 图片
 */
public class ArticlePhotoView extends ArticleBaseView
{
    /**
     * Pixel width the image spans, fixed at construction; for example a 1080 screen with margin 60
     * and padding 30 gives 960.
     */
    private int contentWidth;

    @BindView(AppResources.IdRes.feed_article_image)
    ImageView mImageView;

    private FeedItem feedItem;

    /**
     * data model
     */
    private ArticlePhotoModel photoModel;

    public ArticlePhotoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // init inflate
        LayoutInflater.from(context).inflate(AppResources.LayoutRes.feed_article_photo_view, this, true);
        // Must run after inflate so the bound id exists in this view's hierarchy.
        ButterKnife.bind(this);

        int padding = context.getResources().getDimensionPixelSize(AppResources.DimenRes.feed_content_padding);
        int margin = context.getResources().getDimensionPixelSize(AppResources.DimenRes.feed_shift_ml);
        contentWidth = ScreenUtil.getScreenWidth(context) - margin - padding * 2;
    }

    @Override
    public void bind(Activity context, ContextWrapper paramDependencies)
    {
        super.bind(context, paramDependencies);
    }

    public void bindData(FeedItem feedItem, FeedListItem feedListItem)
    {
        this.feedItem = feedItem;
        // The list item's data must be an ArticlePhotoModel, or this cast throws
        // ClassCastException.
        ArticlePhotoModel photoModel = (ArticlePhotoModel) feedListItem.data;
        if (photoModel == null || TextUtils.isEmpty(photoModel.url)) {
            setVisibility(View.GONE);
        } else {
            this.photoModel = photoModel;
            setVisibility(View.VISIBLE);
            updateSize(photoModel.width, photoModel.height);
            ImageRequests.loadImageWithOptions(photoModel.url, mImageView, ImageOptionPresets.placeholderOptions);
        }
    }

    private void updateSize(int w, int h) {
        // A zero width or height leaves the image's current height unchanged.
        if (w != 0 && h != 0) {
            // For a 400 by 300 image and a content width of 960 the height becomes 720.
            int height = (int) (1f * h / w * contentWidth);
            ViewGroup.LayoutParams pm = mImageView.getLayoutParams();
            pm.height = height;
            mImageView.setLayoutParams(pm);
        }
    }

    public void setImageShown(boolean visible) {
        if (visible) {
            ImageRequests.loadImageWithOptions(photoModel.url, mImageView, ImageOptionPresets.placeholderOptions);
        } else {
            // Resource id 0 clears the drawable without loading anything.
            mImageView.setImageResource(0);
        }
    }
}
