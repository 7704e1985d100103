/*
 * Shows a vote entry: a title with a small vote icon and, when the item has an icon URL, a large
 * image. bindData builds the icon span and the image placeholder once and binds the views.
 * bindHolder and refreshTitle depend on both being ready. refreshTitle puts a four-character
 * "vote" text under the icon span ahead of the title, and highlightKeyword uses the span's end to
 * search only in the title text. isRecommended sizes the image container from the item's stored
 * pixel size before the image loads.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.bible.skin.SkinResources;
import com.tencent.bible.utils.DensityUtils;
import com.tencent.bible.vangogh.ImageOptions;
import com.tencent.common.util.BitmapUtil;
import com.tencent.gamehelper.app.res.AppResource;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.ui.information.AdapterParams;
import com.tencent.gamehelper.ui.information.InfoItemData;
import com.tencent.gamehelper.view.RoundedBitmapSpan;
import com.tencent.wegame.common.imageloader.ImageRequests;

public class InfoVoteItemView extends InfoItemView {

    @BindView(com.tencent.gamehelper.app.res.AppResource.ViewIds.iv_vote_container)
    ViewGroup imageContainer;

    @BindView(com.tencent.gamehelper.app.res.AppResource.ViewIds.iv_vote)
    ImageView image;

    @BindView(com.tencent.gamehelper.app.res.AppResource.ViewIds.info_time_comment_view)
    View functionView;

    /**
     * One span object is reused, so getSpanEnd(voteSpan) can find where the icon ends in the
     * current title.
     */
    private RoundedBitmapSpan voteSpan;
    private ImageOptions placeholder;

    public InfoVoteItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return AppResource.Layout2.item_info_vote;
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
    public void bindHolder(InfoItemData itemData) {
        super.bindHolder(itemData);

        // The margin set below is applied in both branches, so a reused view never keeps the
        // previous item's top margin.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) functionView.getLayoutParams();

        // Without an image the time and comment row needs its own 10 dp gap below the title.
        if (TextUtils.isEmpty(itemData.information.f_icon)) {
            imageContainer.setVisibility(View.GONE);
            lp.topMargin = DensityUtils.dipToPx(context, 10);
        } else {
            imageContainer.setVisibility(View.VISIBLE);
            image.setVisibility(View.VISIBLE);
            lp.topMargin = 0;
            // The container is sized before loading so the image does not change the row height
            // once it arrives.
            isRecommended();
            ImageRequests.loadImageWithOptions(infoHolder.information.f_icon, image, placeholder);
        }
        functionView.setLayoutParams(lp);

    }

    @Override
    protected void refreshTitle() {
        super.refreshTitle();
        if (infoHolder == null || infoHolder.information == null || titleView == null) {
            return;
        }
        InformationBean bean = infoHolder.information;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int start, end;
        // Top items start with the top tag, so the "vote" text sits at its end: start = length -
        // 4. Without the tag it takes the first four characters, 0 to 4.
        if (bean.f_isTop == 1) {
            addTopTag(builder);
            builder.append("vote");
            end = builder.length();
            start = end - 4;
        } else {
            start = 0;
            end = 4;
            builder.append("vote");
        }
        builder.setSpan(voteSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Adding the space changes the bean itself. Later refreshes see the leading space and do
        // not add another, which keeps a gap between the icon and the title.
        if (!bean.f_title.startsWith(" ")) {
            bean.f_title = " " + bean.f_title;
        }

        builder.append(bean.f_title);
        titleView.setText(builder);
    }

    @Override
    public void bindData(AdapterParams adapterParams) {
        super.bindData(adapterParams);
        ButterKnife.bind(this);

        Drawable drawable = SkinResources.getDrawable(getContext(), AppResource.Drawable2.skin_info_vote);
        // The drawable is scaled to a 15 dp square so the icon stays the same size whatever the
        // size of the skin asset.
        int size = DensityUtils.dipToPx(context, 15);
        Bitmap bitmap = Bitmap.createScaledBitmap(BitmapUtil.drawableToBitmap(drawable), size, size, true);
        voteSpan = new RoundedBitmapSpan(context, bitmap, 2);

        Drawable def = SkinResources.getDrawable(getContext(), AppResource.Drawable2.skin_info_list_def_large_img);
        placeholder = new com.tencent.bible.vangogh.ImageOptions().setPlaceholder(def);
    }

    @Override
    public void highlightKeyword(int color, String keyword) {
        if (TextUtils.isEmpty(keyword) || titleView == null) {
            return;
        }
        String title = titleView.getText().toString();
        if (TextUtils.isEmpty(title)) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(titleView.getText());
        // The search starts after the vote icon span (offset 4 if the span is absent) so the
        // keyword is not matched inside the top tag or the "vote" placeholder. Only the first
        // match is coloured.
        int from = builder.getSpanEnd(voteSpan);
        if (from < 0) {
            from = 4;
        }
        // The search runs on the plain string, whose offsets match the builder because both come
        // from the same text.
        int index = title.indexOf(keyword, from);
        if (index != -1) {
            builder.setSpan(new ForegroundColorSpan(color), index, index + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.setText(builder);
        }
    }

    /**
     * Sets the container's height from the image's aspect ratio when imgW and imgH are both
     * positive. Otherwise it uses a fixed 90 dp height.
     */
    private void isRecommended() {
        if (imageContainer == null) {
            return;
        }
        try {

            //根据图片尺寸按比例调整大小
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageContainer.getLayoutParams();
            int width, height;
            boolean repairIcon = false;

            int imgW = infoHolder.information.imgW;
            int imgH = infoHolder.information.imgH;
            if (imgW > 0 && imgH > 0) {
                repairIcon = true;

                // Before the first layout the width is 0. The screen width minus the container
                // margins and the content_container padding stands in for it.
                width = imageContainer.getWidth();
                if (width == 0) {
                    width = context.getResources().getDisplayMetrics().widthPixels;
                    View view = findViewById(AppResource.ViewIds.content_container);
                    int padding = layoutParams.leftMargin + layoutParams.rightMargin + view.getPaddingLeft() + view.getPaddingRight();
                    width -= padding;
                }
                // Example: a 1080 px screen with 30 px margins on each side gives width 1020. An
                // 800x400 image then gives a height of 510.
                height = (int) ((double) imgH / imgW * width);
                layoutParams.width = width;
                layoutParams.height = height;
                imageContainer.setLayoutParams(layoutParams);
            }

            if (!repairIcon) {
                // Only the height is set here, and the width stays as the layout gave it.
                layoutParams.height = DensityUtils.dipToPx(context, 90);
                imageContainer.setLayoutParams(layoutParams);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

}
