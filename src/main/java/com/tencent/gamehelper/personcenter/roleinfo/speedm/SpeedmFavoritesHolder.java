/*
 * View holder for the favourites card. It inflates the layout, passes the item view to a
 * SpeedmFavoritesBinder that fills the tiles, and wires a close button that folds the card. The
 * full height is recorded after the first layout, and the fold target is the top of the item line,
 * so folding keeps the content above that line visible.
 */
package com.tencent.gamehelper.personcenter.roleinfo.speedm;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.personcenter.battle.base.BattleViewHolders.BaseItemViewHolder;

/**
 * 极速领域我的集藏
 */
public class SpeedmFavoritesHolder extends BaseItemViewHolder<SpeedmFavoritesData> {

    private LinearLayout favoritesLayout;
    private ImageView closeButton;

    private View itemLine;

    private SpeedmFoldAnimator foldAnimator;

    private SpeedmFavoritesBinder binder;

    /**
     * Full height of favoritesLayout; stays 0 until the posted runnable has run after layout.
     */
    private int layoutHeight = 0;

    @Override
    protected void initView() {
        super.initView();

        inflateLayout(AppResources.LayoutIds.my_favorites_speedm);

        favoritesLayout = (LinearLayout) findView(AppResources.ViewIds.favorites_layout);
        // Posted so the height is read after layout; a click that comes before this passes 0 as
        // the full height.
        favoritesLayout.post(new Runnable() {
            @Override
            public void run() {
                layoutHeight = favoritesLayout.getHeight();
            }
        });
        itemLine = findView(AppResources.ViewIds.favorites_item_line);
        closeButton = (ImageView) findView(AppResources.ViewIds.favorites_close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The animator keeps track of direction itself, so this same pair of values serves
                // for both fold and unfold.
                foldAnimator.animateHeight(layoutHeight, itemLine.getTop());
            }
        });

        foldAnimator = new SpeedmFoldAnimator(favoritesLayout, closeButton);

        binder = new SpeedmFavoritesBinder();
        binder.bindViews(getItemView());
    }

    @Override
    protected void bind(int position, SpeedmFavoritesData data) {
        // Each bind rewrites only the tiles named in the data; the fold state is left as it was.
        binder.bindData(data);
    }
}
