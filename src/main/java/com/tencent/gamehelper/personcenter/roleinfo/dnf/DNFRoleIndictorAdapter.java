/*
 * Supplies a ViewPager with one icon-and-level view per Role; views are built fresh in
 * instantiateItem and removed in destroyItem. setRoles swaps the list, and because getItemPosition
 * always returns POSITION_NONE, every page is rebuilt on notifyDataSetChanged. Each view is tagged
 * with its Role under key 100 so it can be read back from the view.
 */
package com.tencent.gamehelper.personcenter.roleinfo.dnf;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.bible.utils.ViewTags;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.utils.DefaultImageOptions;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.List;

public class DNFRoleIndictorAdapter extends PagerAdapter {
    private List<Role> roles;

    public void setRoles(List<Role> roles) {
        this.roles = roles;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return roles == null ? 0 : roles.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The item is sized by the icon-size and item-height dimensions passed to addView, because
        // it is inflated without a parent.
        View mRoleIconView = LayoutInflater.from(container.getContext()).inflate(AppResources.LayoutIds.dnf_role_icon_item_view, null);
        ImageView mRoleIcon = mRoleIconView.findViewById(AppResources.ViewIds.dnf_role_icon);
        TextView mRoleLevel = mRoleIconView.findViewById(AppResources.ViewIds.dnf_role_level);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(GameEnv.getInstance().getContext().getResources()
                .getDimensionPixelSize(AppResources.Dimens.home_role_icon_size), GameEnv.getInstance().getContext().getResources()
                .getDimensionPixelSize(AppResources.Dimens.home_role_item_height));
        container.addView(mRoleIconView, layoutParams);
        // getRole returns null for positions past the end, and the view then keeps its layout
        // defaults and gets no tag.
        Role itemRole = getRole(position);
        if (itemRole != null) {
            ImageRequests.loadImageWithOptions(itemRole.f_roleIcon, mRoleIcon, DefaultImageOptions.defaultAvatarOptions);
            mRoleLevel.setText(itemRole.f_stringLevel);
            ViewTags.setTag(mRoleIconView, 100, itemRole);
        }
        return mRoleIconView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    /**
     * Returns null for a null list or any pos past the last index; for example, with 3 roles, pos
     * 3 gives null.
     */
    public Role getRole(int pos) {
        Role result = null;
        if (roles != null && pos <= roles.size() - 1) {
            result = roles.get(pos);
        }
        return result;
    }
}
