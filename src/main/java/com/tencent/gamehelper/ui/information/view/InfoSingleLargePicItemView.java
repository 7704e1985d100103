/*
 * Shows an information item as one large picture whose height follows the source image's aspect
 * ratio, with an optional picture count label. bindData binds the views and prepares the
 * placeholder options and screen width. Each bindHolder resizes the image, updates the count from
 * the f_param JSON and loads f_icon. After a successful load, the cached file for the URL is
 * looked up through AsyncLoader. The result is shown either as an animated GifDrawable in gifImage
 * or as the decoded bitmap in image.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.bible.skin.SkinResources;
import com.tencent.bible.vangogh.ImageOptions;
import com.tencent.bible.vangogh.Vangogh;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.base.resource.AppResource;
import com.tencent.gamehelper.ui.information.AdapterParams;
import com.tencent.gamehelper.ui.information.InfoItemData;
import com.tencent.gamehelper.utils.ImageFileUtils;
import com.tencent.wegame.common.async.AsyncLoader;
import com.tencent.wegame.common.imageloader.ImageRequests;
import com.tencent.wegame.common.imageloader.ViewBitmapCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class InfoSingleLargePicItemView extends InfoItemView {
    @BindView(AppResource.ViewIds.image)
    ImageView image;
    @BindView(AppResource.ViewIds.gif_image)
    GifImageView gifImage;
    @BindView(AppResource.ViewIds.tv_picNum)
    TextView tvPicCount;
    /**
     * Placeholder options, built once in bindData from the skin's default large image.
     */
    private ImageOptions displayOptions;
    /**
     * Screen width in pixels, used by resizeImage when the image has not been measured yet.
     */
    private int screenWidth;
    private String boundIcon;

    public InfoSingleLargePicItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return AppResource.Layout2.item_info_single_large_pic;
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
        // Fills image, gifImage and tvPicCount through InfoSingleLargePicItemView_ViewBinding.
        // Those fields stay null until this runs.
        ButterKnife.bind(this);
        Drawable defaultDrawable = SkinResources.getDrawable(getContext(), AppResource.Drawable2.skin_info_list_def_large_img);
        displayOptions = new ImageOptions()
                .setPlaceholder(defaultDrawable);

        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Sizing needs a positive imgW and imgH; otherwise neither view's layout params change. Any
     * Throwable, such as a cast failure on the layout params, is printed and leaves the sizes as
     * they were.
     */
    private void resizeImage() {
        boolean sized = false;
        int width = 0;
        int height = 0;
        try {
            int f_imgW = this.infoHolder.information.imgW;
            int f_imgH = this.infoHolder.information.imgH;
            if (image != null) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) image.getLayoutParams();
                //按原图宽高绘制，宽度按屏幕，高度按比比例绘制
                if (f_imgW > 0 && f_imgH > 0) {
                    width = image.getWidth();
                    // A width of 0 means the image has no measured width yet. The width then comes
                    // from the screen width minus the image's side margins and root_container's
                    // side padding.
                    if (width == 0) {
                        View container = findViewById(AppResource.ViewIds.root_container);
                        width = screenWidth - (marginLayoutParams.leftMargin + marginLayoutParams.rightMargin
                                + container.getPaddingLeft() + container.getPaddingRight());
                    }
                    // The height keeps the source ratio. An 800 x 450 image in 984px of width
                    // gives (int)(450.0 / 800 * 984) = 553.
                    height = (int) (1.0 * f_imgH / f_imgW * width);
                    marginLayoutParams.width = width;
                    marginLayoutParams.height = height;
                    this.image.setLayoutParams(marginLayoutParams);
                    sized = true;
                }
            }
            // The GIF view gets the same size, but only when the image view was sized, so both
            // views cover the same area whichever one is shown.
            if (gifImage != null && sized) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) gifImage.getLayoutParams();
                marginLayoutParams.width = width;
                marginLayoutParams.height = height;
                this.gifImage.setLayoutParams(marginLayoutParams);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void bindHolder(InfoItemData holder) {
        super.bindHolder(holder);

        resizeImage();

        //处理多张图
        try {
            String f_param = holder.information.f_param;
            JSONObject paramObject = new JSONObject(f_param);
            int imgCnt = paramObject.optInt("imgCnt");
            // optInt gives 0 when imgCnt is missing, which hides the label. If f_param is not
            // valid JSON, the exception is printed and the label keeps its visibility from the
            // previous bind.
            if (imgCnt > 0) {
                tvPicCount.setVisibility(View.VISIBLE);
                tvPicCount.setText(imgCnt + "张");
            } else {
                tvPicCount.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        final String f_icon = holder.information.f_icon;
        // This is recorded before the request so the asynchronous callback can tell whether this
        // row still shows the same icon.
        boundIcon = f_icon;
        ImageRequests.loadImageWithOptionsAndCallback(f_icon, image, displayOptions, new ViewBitmapCallback(image) {
            @Override
            public void onSuccessView(String s, View v, final Bitmap bitmap) {
                // The cached-file lookup runs in the transform, and its result reaches run. The
                // bitmap from the success callback is reused when no GIF is shown.
                AsyncLoader.execute(new AsyncLoader.AsyncTransform<String, File>(s) {
                    @Override
                    public File transform(String object) {
                        File file = Vangogh.getCachedFile(object);
                        return file;
                    }
                }, new AsyncLoader.AsyncTaskCallback() {
                    @Override
                    public void run(Object object) {
                        // The row may have been rebound to another item meanwhile.
                        if (!TextUtils.equals(f_icon, boundIcon)) {
                            return;
                        }
                        File file = (File) object;
                        handleFile(file);
                    }

                    // With no cached file, the decoded bitmap is shown. Otherwise ImageFileUtils
                    // names the format from the file stream. A GIF is decoded again from the file
                    // into a GifDrawable so it animates; any other format shows the bitmap.
                    public void handleFile(File file) {
                        FileInputStream fis = null;
                        try {
                            if (file == null) {
                                gifImage.setVisibility(View.GONE);
                                image.setVisibility(View.VISIBLE);
                                image.setImageBitmap(bitmap);
                                return;
                            }
                            fis = new FileInputStream(file);
                            String ext = ImageFileUtils.getImageExtension(fis);
                            if ("gif".equals(ext)) {
                                gifImage.setVisibility(View.VISIBLE);
                                image.setVisibility(View.GONE);
                                GifDrawable gifDrawable = new GifDrawable(file);
                                gifImage.setImageDrawable(gifDrawable);
                            } else {
                                gifImage.setVisibility(View.GONE);
                                image.setVisibility(View.VISIBLE);
                                image.setImageBitmap(bitmap);
                            }

                        } catch (Exception e) {
                            // Read or decode errors are logged, and the views keep whatever state
                            // was set before the failure.
                            TLog.e("InfoSingleLargePicItemView", e.getMessage(), e);
                        } finally {
                            // The stream is closed on every path, including the early return for a
                            // null file, where it was never opened.
                            try {
                                if (fis != null)
                                    fis.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });

    }
}
