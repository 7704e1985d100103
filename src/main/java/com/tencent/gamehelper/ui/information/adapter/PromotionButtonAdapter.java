/*
 * Binds promotion buttons, one HomePageFunction each, into holders inflated from
 * item_promotion_button. Each bind loads the icon, resizes the image from the size pair set
 * through setImageSize, and sets padding that depends on where the item sits in the list. The base
 * holder adapter supplies the items and creates the holders.
 */
package com.tencent.gamehelper.ui.information.adapter;

import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import butterknife.BindView;

import com.tencent.base.ui.BaseHolderAdapter;
import com.tencent.base.ui.BaseViewHolder;
import com.tencent.common.util.ScreenUtil;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.module.res.AppResource;
import com.tencent.gamehelper.ui.information.model.InfoPromotion;
import com.tencent.wegame.common.imageloader.ImageRequests;

public class PromotionButtonAdapter extends BaseHolderAdapter<PromotionButtonAdapter.ButtonViewHolder, HomePageFunction>
{
    private InfoPromotion promotion;
    /**
     * Index 0 is the width and index 1 the height, in pixels, applied to every button image.
     */
    private int[]         imageSize;

    public void setImageSize(int[] imageSize)
    {
        this.imageSize = imageSize;
    }

    @Override
    public void bindView(ButtonViewHolder holder, HomePageFunction table, int pos)
    {
        // A null item is skipped, and the holder keeps whatever it showed before.
        if (table != null)
        {
            ImageRequests.loadImage(table.icon, holder.mImageView);
            ViewGroup.LayoutParams layoutParams = holder.mImageView.getLayoutParams();
            if (getCount() > 0)
            {
                int[] imageSize;
                if (this.imageSize != null)
                {
                    imageSize = this.imageSize;
                }
                else
                {
                    imageSize = new int[0];
                }
                if (layoutParams == null)
                {
                    // When the image has no layout params yet, new ones are made from the size
                    // pair.
                    layoutParams = new AbsListView.LayoutParams(imageSize[0], imageSize[1]);
                }
                else
                {
                    layoutParams.width = imageSize[0];
                    layoutParams.height = imageSize[1];
                }
                holder.mImageView.setLayoutParams(layoutParams);
            }

            // 16dp, converted to pixels with the app context, is used as the outer padding at both
            // ends of the list.
            int padding = ScreenUtil.dpToPx(GameEnv.getInstance().getContext(), 16.0F);
            // The first item gets left padding and the last gets right padding; others get none,
            // which also clears padding left on a recycled holder. With a single item, pos 0
            // matches first, so it only gets left padding.
            if (pos == 0)
            {
                holder.mRoot.setPadding(padding, 0, 0, 0);
            }
            else if(pos == getCount() - 1)
            {
                holder.mRoot.setPadding(0, 0, padding, 0);
            }
            else
            {
                holder.mRoot.setPadding(0, 0, 0, 0);
            }

        }
    }

    public void setPromotion(InfoPromotion promotion)
    {
        this.promotion = promotion;
    }

    public static class ButtonViewHolder extends BaseViewHolder
    {
        @BindView(com.tencent.gamehelper.module.res.AppResource.ViewIds.image)
        ImageView mImageView;

        @BindView(com.tencent.gamehelper.module.res.AppResource.ViewIds.root)
        ViewGroup mRoot;
        
        @Override
        public int getLayoutId()
        {
            return AppResource.Layout2.item_promotion_button;
        }
    }
}
