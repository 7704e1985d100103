/*
 * Shows a news item with an optional single picture and a video badge. bindHolder loads f_icon
 * into image through the image loader. When that succeeds, it fetches the loader's cached file for
 * the URL through AsyncLoader. If the file's content is a GIF, the animated mGifImage replaces the
 * static image. bindHolder also moves the time/comment row depending on whether a picture is
 * shown. bindData binds the fields, so it has to run before bindHolder.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.bible.vangogh.Vangogh;
import com.tencent.common.log.TLog;
import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.app.resource.AppResource;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.ui.information.AdapterParams;
import com.tencent.gamehelper.ui.information.InfoItemData;
import com.tencent.gamehelper.utils.ImageFileUtils;
import com.tencent.wegame.common.async.AsyncLoader;
import com.tencent.wegame.common.imageloader.ImageRequests;
import com.tencent.wegame.common.imageloader.ViewBitmapCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 普通形式资讯item
 */
public class InfoNormalItemView extends InfoItemView {

    @BindView(com.tencent.gamehelper.app.resource.AppResource.ViewIds.image)
    ImageView image;

    @BindView(com.tencent.gamehelper.app.resource.AppResource.ViewIds.iv_video_logo)
    ImageView videoLogo;

    /**
     * mGifImage and image are alternatives: after a load finishes, one is visible and the other is
     * gone.
     */
    @BindView(com.tencent.gamehelper.app.resource.AppResource.ViewIds.gif_image)
    GifImageView mGifImage;

    /**
     * frameImg is the container shown or hidden as a whole, depending on whether f_icon is empty.
     */
    @BindView(com.tencent.gamehelper.app.resource.AppResource.ViewIds.frame_img)
    View frameImg;

    public InfoNormalItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return AppResource.Layout2.item_info_normal;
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
    public void bindHolder(InfoItemData data) {
        super.bindHolder(data);

        InformationBean information = data.information;
        // Only an f_isVideo of exactly 1 shows the video badge; any other value hides it.
        if (information.f_isVideo == 1) {
            videoLogo.setVisibility(View.VISIBLE);
        } else {
            videoLogo.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(information.f_icon)) {
            frameImg.setVisibility(View.VISIBLE);
            // set image
            ImageRequests.loadImageWithOptionsAndCallback(information.f_icon, image, imageOptions, new ViewBitmapCallback(image) {
                @Override
                public void onSuccessView(final String url, View view, final Bitmap bitmap) {
                    // After the bitmap arrives, the cached file for the same URL is looked up
                    // through AsyncLoader; the callback then decides which view to show.
                    AsyncLoader.asyncLoad(new AsyncLoader.AsyncTransform<String, File>(url) {

                        @Override
                        public File transform(String url) {
                            return Vangogh.getCachedFile(url);
                        }
                    }, new AsyncLoader.AsyncTaskCallback() {
                        @Override
                        public void run(Object result) {
                            // The row may have been rebound to another item meanwhile.
                            if (!TextUtils.equals(information.f_icon, infoHolder.information.f_icon)) {
                                return;
                            }
                            showImage((File) result);
                        }

                        public void showImage(File file) {
                            FileInputStream in = null;
                            try {
                                // When there is no cached file, the already decoded bitmap is
                                // shown in the static view.
                                if (file == null) {
                                    mGifImage.setVisibility(View.GONE);
                                    image.setVisibility(View.VISIBLE);
                                    image.setImageBitmap(bitmap);
                                    return;
                                }

                                in = new FileInputStream(file);

                                // The type is taken from the file's content stream, not from the
                                // URL's suffix.
                                String type = ImageFileUtils.getImageExtension(in);
                                if ("gif".equals(type)) {
                                    mGifImage.setVisibility(View.VISIBLE);
                                    image.setVisibility(View.GONE);

                                    // The GIF is built from the file itself so it can animate; the
                                    // loaded bitmap is not used in this branch.
                                    GifDrawable drawable = new GifDrawable(file);
                                    mGifImage.setImageDrawable(drawable);
                                } else {
                                    mGifImage.setVisibility(View.GONE);
                                    image.setVisibility(View.VISIBLE);
                                    image.setImageBitmap(bitmap);
                                }
                            } catch (Exception e) {
                                // A failure to open or decode the file is only logged, and the
                                // views keep their previous visibility.
                                TLog.e("InfoNormalItemView", e.getMessage(), e);
                            } finally {
                                // The stream is closed on every path; after the early return for a
                                // null file, in is still null and nothing is closed.
                                if (in != null) {
                                    try {
                                        in.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                        }
                    });
                }
            });

            // change layout
            View timeCommentView = findViewById(getTimeCommentViewId());
            // With a picture, the time/comment row leaves its place under the title and lines up
            // with the bottom of frame_img. The BELOW rule is cleared by passing 0, and the top
            // margin is dropped.
            if (timeCommentView != null) {
                ViewGroup.LayoutParams layoutParams = timeCommentView.getLayoutParams();
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) layoutParams;
                    rllp.addRule(RelativeLayout.BELOW, 0);
                    rllp.topMargin = 0;
                    rllp.addRule(RelativeLayout.ALIGN_BASELINE, AppResource.ViewIds.frame_img);
                    rllp.addRule(RelativeLayout.ALIGN_BOTTOM, AppResource.ViewIds.frame_img);
                    timeCommentView.setLayoutParams(rllp);
                }
            }

        } else {
            // Without a picture, the row returns under the title with a 10dp gap, and the frame
            // alignments are cleared. Each branch undoes the other's rules, so a row rebound to
            // the other kind of item keeps no stale layout.
            frameImg.setVisibility(View.GONE);
            View timeCommentView = findViewById(getTimeCommentViewId());
            // change layout
            if (timeCommentView != null) {
                ViewGroup.LayoutParams layoutParams = timeCommentView.getLayoutParams();
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) layoutParams;
                    rllp.topMargin = DisplayUtil.dpToPx(context, 10);
                    rllp.addRule(RelativeLayout.BELOW, AppResource.ViewIds.info_title);
                    rllp.addRule(RelativeLayout.ALIGN_BASELINE, 0);
                    rllp.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
                    timeCommentView.setLayoutParams(rllp);
                }
            }
        }
    }

    @Override
    public void bindData(AdapterParams params) {
        super.bindData(params);
        // Binding happens here; bindHolder touches these fields, so this must come first.
        ButterKnife.bind(this);
    }
}
