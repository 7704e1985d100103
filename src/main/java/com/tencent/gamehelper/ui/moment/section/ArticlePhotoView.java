/*
 * Shows one article image inside a feed entry, scaled to the width left for content. The
 * constructor inflates the layout, binds mImageView through ButterKnife and computes imageWidth
 * once from the screen width. showFeed then either hides the whole view when there is no model or
 * URL, or sets the image height from the model's aspect ratio and starts an asynchronous image
 * load into mImageView.
 */
package com.tencent.gamehelper.ui.moment.section;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.common.util.ScreenUtil;
import com.tencent.gamehelper.app.res.R;
import com.tencent.gamehelper.imagesave.ImageOptionPresets;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.model.ArticlePhotoModel;
import com.tencent.gamehelper.ui.moment.model.FeedListItem;
import com.tencent.wegame.common.imageloader.ImageRequests;

public class ArticlePhotoView extends ArticleBaseView {

    @BindView(R.id.feed_article_image)
    ImageView mImageView;

    private FeedItem feedItem;

    private int imageWidth;

    public ArticlePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.feed_article_photo_view_old, this, true);
        ButterKnife.bind(this);

        int contentPadding = context.getResources().getDimensionPixelSize(R.dimen.feed_content_padding);
        int shiftMargin = context.getResources().getDimensionPixelSize(R.dimen.feed_shift_ml_old);
        // Width left for the image is the screen width minus the shift margin and the padding on
        // both sides, e.g. 1080 - 60 - 2 * 30 = 960 px. It is computed once here and reused by
        // every showFeed.
        imageWidth = ScreenUtil.getScreenWidth(context) - shiftMargin - contentPadding * 2;
    }

    @Override
    public void bind(Activity activity, ContextWrapper contextWrapper) {
        super.bind(activity, contextWrapper);
    }

    public void showFeed(FeedItem feedItem, FeedListItem feedListItem) {
        this.feedItem = feedItem;
        // The cast expects feedListItem.data to be an ArticlePhotoModel; any other type throws
        // ClassCastException.
        ArticlePhotoModel model = (ArticlePhotoModel) feedListItem.data;
        if (model == null || TextUtils.isEmpty(model.url)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // Resizing comes before the load, so the placeholder already occupies the scaled
            // height.
            setHeightByRatio(model.width, model.height);
            ImageRequests.loadImageWithOptions(model.url, mImageView, ImageOptionPresets.placeholderOptions);
        }
    }

    private void setHeightByRatio(int w, int h) {
        // A zero width or height leaves the current layout height unchanged. Example: a 1920 x
        // 1080 image with imageWidth 960 gives ratio 0.5625 and height 540.
        if (w != 0 && h != 0) {
            float ratio = ((float) h) / ((float) w);
            int height = (int) (ratio * imageWidth);

            ViewGroup.LayoutParams lp = mImageView.getLayoutParams();
            lp.height = height;
            mImageView.setLayoutParams(lp);
        }
    }
}
