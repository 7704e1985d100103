/*
 * Reuses ComAvatarViewGroup with the region marker avatar layout; only a Context constructor
 * exists, so it is built from code.
 */
package com.tencent.gamehelper.view.commonheader;

import android.content.Context;

import com.tencent.gamehelper.resources4.ModuleResources;

public class RegionMarkerViewGroup extends ComAvatarViewGroup {

    public RegionMarkerViewGroup(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return ModuleResources.LayoutResources.region_marker_avatar;
    }
}
