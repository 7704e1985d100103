/*
 * Binds promotion articles (InformationBean) into holders inflated from item_promotion_info. Each
 * holder shows a cover image, a title and a video mark. The image box has a fixed width of 145dp
 * and a height set by the aspect ratio, and the first and last items get end padding. Each item's
 * id is also queued with InformationReporter when it is bound.
 */
package com.tencent.gamehelper.ui.information.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.tencent.base.RoundedImage.RoundedImageView;
import com.tencent.base.ui.BaseHolderAdapter;
import com.tencent.base.ui.BaseViewHolder;
import com.tencent.bible.skin.SkinResources;
import com.tencent.bible.vangogh.ImageOptions;
import com.tencent.common.util.ScreenUtil;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.module.res.AppResource;
import com.tencent.gamehelper.ui.adapter.InformationReporter;
import com.tencent.wegame.common.imageloader.ImageRequests;

public class PromotionInfoAdapter extends BaseHolderAdapter<PromotionInfoAdapter.InfoViewHolder, InformationBean>
{
    /**
     * Width-to-height ratio of the image box; it stays 2 unless setImageRatio receives a positive
     * value.
     */
    private double imageRatio = 2f;
    
    /**
     * Built once in the constructor, with the skin's default list image as the placeholder shown
     * while loading.
     */
    private ImageOptions imageLoadOptions;
    
    public PromotionInfoAdapter()
    {
        Drawable drawable = SkinResources.getDrawable(GameEnv.getInstance().getContext(), AppResource.Drawables.skin_info_list_def_img);
        imageLoadOptions = new ImageOptions().setDefaultDrawable(drawable);
    }
    
    public void setImageRatio(double ratio)
    {
        // Zero and negative ratios are ignored, so the height division below never divides by zero
        // and never gives a negative height.
        if (ratio > 0)
        {
            imageRatio = ratio;
        }
    }
    
    @Override
    public void bindView(InfoViewHolder viewHolder,InformationBean informationBean, int position)
    {
        if (informationBean != null)
        {
            ImageRequests.loadImageWithOptions(informationBean.f_icon, viewHolder.mImageView, imageLoadOptions);
            
            viewHolder.mTvDesc.setText(informationBean.f_title);

            // For the game type this check selects, the image gets square corners; the cast
            // requires the layout's image view to be a RoundedImageView.
            if(GameManager.isCFTypeGatherGame())
            {
                ((RoundedImageView)viewHolder.mImageView).setCornerRadius(0);
            }
            
            int width = ScreenUtil.dpToPx(GameEnv.getInstance().getContext(), 145.0F);
            // The height is rounded to the nearest pixel: a width of 435px with ratio 2 gives
            // 217.5 + 0.5, which becomes 218px.
            int height = (int)((float)width / imageRatio + 0.5f);
            // Existing layout params are edited in place, so the container must already have them
            // from its layout.
            ViewGroup.LayoutParams layoutParams = viewHolder.mImageContainer.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            viewHolder.mImageContainer.setLayoutParams(layoutParams);
            int padding = ScreenUtil.dpToPx(GameEnv.getInstance().getContext(), 16.0F);
            // Same end padding as the other promotion rows: 16dp on the left for the first item,
            // on the right for the last, and none otherwise.
            if (position == 0)
            {
                viewHolder.mRoot.setPadding(padding, 0, 0, 0);
            }
            else if(position == getCount() - 1)
            {
                viewHolder.mRoot.setPadding(0, 0, padding, 0);
            }
            else
            {
                viewHolder.mRoot.setPadding(0, 0, 0, 0);
            }
            // An f_isVideo of 1 shows the cover overlay; any other value hides it.
            viewHolder.mImageCover.setVisibility(informationBean.f_isVideo == 1 ? View.VISIBLE : View.GONE);
            // Called on every bind, including when a holder is bound again after scrolling.
            InformationReporter.getInstance().addPendingId(informationBean.f_infoId);
        }
    }

    public static class InfoViewHolder extends BaseViewHolder
    {
        @BindView(com.tencent.gamehelper.module.res.AppResource.ViewIds.image_container)
        View mImageContainer;
        
        @BindView(com.tencent.gamehelper.module.res.AppResource.ViewIds.image)
        ImageView mImageView;
        
        @BindView(com.tencent.gamehelper.module.res.AppResource.ViewIds.desc)
        TextView mTvDesc;

        @BindView(com.tencent.gamehelper.module.res.AppResource.ViewIds.root)
        ViewGroup mRoot;

        @BindView(com.tencent.gamehelper.module.res.AppResource.ViewIds.image_cover)
        View mImageCover;
        
        @Override
        public int getLayoutId()
        {
            return AppResource.Layout2.item_promotion_info;
        }
    }
}
