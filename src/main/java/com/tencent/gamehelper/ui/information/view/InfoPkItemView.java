/*
 * Shows a PK-style news item: a title led by a small rounded "pk" badge, over a picture whose
 * container follows the image's aspect ratio. bindData builds the badge span and the image
 * placeholder once. bindHolder sizes the container from imgW and imgH, then loads f_icon.
 * refreshTitle puts the badge on two placeholder characters, after the top tag if there is one.
 * highlightKeyword colours a keyword found after those characters.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.bible.skin.SkinResources;
import com.tencent.bible.vangogh.ImageOptions;
import com.tencent.common.util.BitmapUtil;
import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.app.resource.AppResource;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.ui.information.AdapterParams;
import com.tencent.gamehelper.ui.information.InfoItemData;
import com.tencent.gamehelper.view.RoundedBitmapSpan;
import com.tencent.wegame.common.imageloader.ImageRequests;

/**
 * pk形式资讯item
 */
public class InfoPkItemView extends InfoItemView {

    /**
     * Set in bindData with the skin's large placeholder image; bindHolder uses it for the picture.
     */
    protected ImageOptions imageOptions3;
    /**
     * Built once in bindData and reused for every title this view renders.
     */
    private RoundedBitmapSpan pkBadgeSpan;

    @BindView(com.tencent.gamehelper.app.resource.AppResource.ViewIds.iv_pk)
    ImageView mIvPk;
    @BindView(com.tencent.gamehelper.app.resource.AppResource.ViewIds.iv_pk_container)
    ViewGroup mIvPkContainer;

    public InfoPkItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return AppResource.Layout2.item_info_pk;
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
        isRecommended();
        if (data != null && data.information != null) {
            ImageRequests.loadImageWithOptions(data.information.f_icon, mIvPk, imageOptions3);
        }
    }

    @Override
    protected void refreshTitle() {
        super.refreshTitle();

        // Returns without changes when there is no bound item or no title view.
        if (infoHolder == null || infoHolder.information == null || titleView == null) {
            return;
        }

        InformationBean info = infoHolder.information;

        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        int start = 0;
        // Without a top tag, the badge covers characters 0 to 2 of the title text.
        int end = 2;
        if (info.f_isTop == 1) {
            // 置顶
            addTopTag(spanBuilder);
            spanBuilder.append("pk");
            end = spanBuilder.length();
            // If the top tag adds n characters, "pk" sits at n..n+2, and the badge span is placed
            // there.
            start = end - 2;
        } else {
            spanBuilder.append("pk");
        }

        spanBuilder.setSpan(pkBadgeSpan, start, end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The leading space is written back into the bean; a title that already starts with a
        // space is left alone, so repeated refreshes add no more spaces.
        if (!info.f_title.startsWith(" ")) {
            info.f_title = " " + info.f_title;
        }

        spanBuilder.append(info.f_title);
        titleView.setText(spanBuilder);

    }

    @Override
    public void bindData(AdapterParams params) {
        super.bindData(params);
        ButterKnife.bind(this);

        Drawable pkDrawable = SkinResources.getDrawable(this.getContext(), AppResource.Drawable2.skin_info_pk);
        Bitmap pkBadge = BitmapUtil.drawableToBitmap(pkDrawable);
        // The badge is scaled to a 15dp square before being wrapped in the span.
        int size = DisplayUtil.dpToPxSize(this.context, 15);
        pkBadge = Bitmap.createScaledBitmap(pkBadge, size, size, true);
        pkBadgeSpan = new RoundedBitmapSpan(this.context, pkBadge, 2);

        // 图片
        Drawable drawable = SkinResources.getDrawable(this.getContext(), AppResource.Drawable2.skin_info_list_def_large_img);
        imageOptions3 = new ImageOptions().defaultImage(drawable);
    }

    @Override
    public void highlightKeyword(int color, String keyword) {

        if (TextUtils.isEmpty(keyword) || titleView == null)
            return;

        String title = titleView.getText().toString();
        if (TextUtils.isEmpty(title))
            return;

        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(titleView.getText());
        // The search starts at index 2 so the "pk" placeholder under the badge is never matched.
        // Only the first occurrence is coloured.
        int index = title.indexOf(keyword, 2);
        if (index != -1) {
            ForegroundColorSpan keywordSpan = new ForegroundColorSpan(color);
            spanBuilder.setSpan(keywordSpan, index, index + keyword.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.setText(spanBuilder);
        }
    }

    private void isRecommended() {
        if (null == mIvPkContainer) {
            return;
        }

        try {
            // A container whose params are not LinearLayout params fails this cast; the catch
            // below swallows the error and leaves the size unchanged.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mIvPkContainer.getLayoutParams();
            int w = infoHolder.information.imgW;
            int h = infoHolder.information.imgH;
            // When the image size is unknown or not positive, the container keeps its layout size.
            if (w <= 0 || h <= 0) {
                return;
            }

            int containerWidth = mIvPkContainer.getWidth();
            int marginWidth = 0;
            // A width of 0 means the container has not been laid out yet, so its width is computed
            // as the screen width minus its margins and the parent's padding.
            if (containerWidth == 0) {
                // 控件宽度为0时，直接算出container的宽度
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                int mScreenWidth = dm.widthPixels;
                LinearLayout llContainer = (LinearLayout) findViewById(AppResource.ViewIds.ll_pk_container);
                marginWidth = lp.leftMargin + lp.rightMargin + llContainer.getPaddingLeft() + llContainer.getPaddingRight();
                containerWidth = mScreenWidth - marginWidth;
            }
            // Height follows the image's aspect ratio: width 1000 with a 640x360 image gives
            // (int)(1000 * 0.5625) = 562.
            int containerHeight = (int) (containerWidth * (h * 1.0 / w));

            lp.width = containerWidth;
            lp.height = containerHeight;

            mIvPkContainer.setLayoutParams(lp);

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
