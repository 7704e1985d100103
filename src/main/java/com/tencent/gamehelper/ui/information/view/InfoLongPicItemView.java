/*
 * Row showing one tall image under the title, as a static image or an animated GIF. bindHolder
 * first sizes the image area from the width and height the item supplies, then downloads the image
 * file. When the file arrives, the area is sized from the file's own bounds if the item gave no
 * size, and the file goes to the GIF view or the plain image view depending on the format read
 * from its content. The download callbacks compare the icon URL captured at bind time with the one
 * bound now and drop results for an item that has been replaced.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.bible.skin.SkinResources;
import com.tencent.bible.utils.DensityUtils;
import com.tencent.bible.vangogh.ImageLoadCallback;
import com.tencent.bible.vangogh.ImageOptions;
import com.tencent.bible.vangogh.Vangogh;
import com.tencent.gamehelper.base.res.AppResource;
import com.tencent.gamehelper.ui.information.AdapterParams;
import com.tencent.gamehelper.ui.information.InfoItemData;
import com.tencent.gamehelper.utils.ImageFileUtils;
import com.tencent.wegame.common.imageloader.WGImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Description: 长图样式
 */
public class InfoLongPicItemView extends InfoItemView {
    /**
     * Filled by ButterKnife.bind in bindData; null before the first bindData.
     */
    @BindView(AppResource.ViewIds.image)
    ImageView mImage;
    @BindView(AppResource.ViewIds.gif_image)
    GifImageView mGifImage;
    @BindView(AppResource.ViewIds.image_container)
    View imageContainer;

    /**
     * Large-image placeholder used for the download, separate from the base class's imageOptions.
     */
    private ImageOptions imageOptions2;
    /**
     * Screen width in pixels, the base for the image width when the view has not been measured
     * yet.
     */
    private int screenWidth;

    public InfoLongPicItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return AppResource.Layout2.item_info_long_pic;
    }

    @Override
    protected int getTitleViewId() {
        return AppResource.ViewIds.info_title;
    }

    @Override
    protected int getTimeCommentViewId() {
        return AppResource.ViewIds.info_time_comment_view;
    }

    @Override
    public void bindData(AdapterParams adapterParams) {
        super.bindData(adapterParams);
        // Binds the @BindView fields after the base class has set up the row, and does so again on
        // each bindData.
        ButterKnife.bind(this);
        Drawable drawable = SkinResources.getDrawable(
                getContext(), AppResource.Drawable2.skin_info_list_def_large_img);
        imageOptions2 = new ImageOptions().setPlaceholder(drawable);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void bindHolder(InfoItemData infoItemData) {
        super.bindHolder(infoItemData);
        // The area is sized from the item's dimensions before the download, so the row does not
        // jump when the image arrives.
        resizeImage();
        // Captured so the callbacks can tell whether the row still shows the same item.
        final String boundIcon = infoItemData.information.f_icon;
        Vangogh.downloadOnly(infoItemData.information.f_icon, imageOptions2, new ImageLoadCallback<File>() {
            @Override
            public void onStart(String url) {

            }

            @Override
            public void onSuccess(String url, File result) {
                // A late result for a URL that is no longer bound is ignored.
                if (!TextUtils.equals(boundIcon, infoHolder.information.f_icon)) {
                    return;
                }
                // The container is sized before the image is shown.
                resizeContainer(result);
                showImage(result);
            }

            @Override
            public void onFail(String url, Exception ex) {
                if (!TextUtils.equals(boundIcon, infoHolder.information.f_icon)) {
                    return;
                }
                // On failure, the default large image is shown in the plain image view.
                mGifImage.setVisibility(View.GONE);
                mImage.setVisibility(View.VISIBLE);
                mImage.setImageResource(AppResource.Drawable2.skin_info_list_def_large_img);
            }

            @Override
            public void onProgress(String url, float progress) {

            }
        });
    }

    private void showImage(File imageFile) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(imageFile);
            // The format is read from the file's content, not from its URL.
            String format = ImageFileUtils.getImageExtension(fis);
            if ("gif".equals(format)) {
                mGifImage.setVisibility(VISIBLE);
                mImage.setVisibility(GONE);
                // GifDrawable reads the file itself; the stream is used only to detect the format.
                GifDrawable gifDrawable = new GifDrawable(imageFile);
                mGifImage.setImageDrawable(gifDrawable);
            } else {
                mGifImage.setVisibility(GONE);
                mImage.setVisibility(View.VISIBLE);

                WGImageLoader.loadWithPlaceholder(
                        imageFile.getPath(),
                        mImage,
                        AppResource.Drawable2.skin_info_list_def_large_img);
            }
        } catch (FileNotFoundException e) {
            // A missing file leaves both views as they were.
            e.printStackTrace();
        } catch (IOException e) {
            // Other read errors fall back to the default large image.
            e.printStackTrace();
            mGifImage.setVisibility(GONE);
            mImage.setVisibility(View.VISIBLE);
            mImage.setImageResource(AppResource.Drawable2.skin_info_list_def_large_img);
        } finally {
            // The stream is closed whichever branch ran.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void resizeContainer(File imageFile) {
        // Runs only when the item gave no size (both 0); otherwise resizeImage has already sized
        // the area.
        if (this.infoHolder.information.imgW == 0 && this.infoHolder.information.imgH == 0) {
            MarginLayoutParams params = (MarginLayoutParams) imageContainer.getLayoutParams();
            MarginLayoutParams imageParams = (MarginLayoutParams) mImage.getLayoutParams();
            View parent = findViewById(AppResource.ViewIds.root_container);
            // Available width is the screen width minus the image margins and the root container's
            // horizontal padding.
            int w = screenWidth - (imageParams.leftMargin + imageParams.rightMargin) - (parent.getPaddingLeft() + parent.getPaddingRight());
            BitmapFactory.Options imageOpt = new BitmapFactory.Options();
            // Reads only the image bounds, without decoding pixels.
            imageOpt.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imageFile.getPath(), imageOpt);
            float scaleRatio = w / (float)imageOpt.outWidth;
            // Example: w of 1000 and a 500x2000 file give a ratio of 2.0 and a height of 4000,
            // which is then capped at 288dp (864 px at density 3).
            int expectedHeight = (int)(imageOpt.outHeight * scaleRatio + 0.5F);
            int limitHeight = DensityUtils.dp2px(getContext(), 288);
            expectedHeight = Math.min(expectedHeight, limitHeight);

            params.width = w;
            params.height = expectedHeight;
            imageContainer.setLayoutParams(params);
        }

    }

    /**
     * 按资讯给出的图片宽高调整图片区域大小
     */
    private void resizeImage() {
        try {
            int imgW = this.infoHolder.information.imgW;
            int imgH = this.infoHolder.information.imgH;
            int w = 0;
            int h = 0;
            boolean valid = false;

            MarginLayoutParams lp;
            if (mImage != null) {
                lp = (MarginLayoutParams)mImage.getLayoutParams();
                // Only when both supplied sizes are positive is the height scaled to the width.
                if (imgW > 0 && imgH > 0) {
                    valid = true;
                    w = mImage.getWidth();
                    // The view has width 0 before layout, so the width is computed from the screen
                    // instead.
                    if (w == 0) {
                        View parent = findViewById(AppResource.ViewIds.root_container);
                        w = this.screenWidth - (lp.leftMargin + lp.rightMargin) - (parent.getPaddingLeft() + parent.getPaddingRight());
                    }

                    // Example: imgW 750, imgH 1500 and w 1000 give h 2000; this path has no height
                    // cap, unlike resizeContainer.
                    h = (int)((double)imgH * 1.0D / (double)imgW * (double)w);
                    lp.width = w;
                    lp.height = h;
                    mImage.setLayoutParams(lp);
                }
            }

            // The GIF view gets the same size as the plain image view.
            if (mGifImage != null && valid) {
                lp = (MarginLayoutParams)mGifImage.getLayoutParams();
                lp.width = w;
                lp.height = h;
                mGifImage.setLayoutParams(lp);
            }

            // The container always gets w and h; both are still 0 when the supplied sizes are not
            // both positive, giving the container zero size at this point.
            lp = (MarginLayoutParams)this.imageContainer.getLayoutParams();
            lp.width = w;
            lp.height = h;
            this.imageContainer.setLayoutParams(lp);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
}
