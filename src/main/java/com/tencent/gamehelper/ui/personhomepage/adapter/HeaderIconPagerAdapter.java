package com.tencent.gamehelper.ui.personhomepage.adapter;

import android.support.v4.view.PagerAdapter;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.view.pagerindicator.PageProvider;

/**
 * Pager of a person's head pictures whose strip (ImagePageIndicator) shows each page's avatar:
 * its url, or the default avatar when the page has none.
 */
public abstract class HeaderIconPagerAdapter extends PagerAdapter implements PageProvider<Object> {

    public int getDefaultIconRes(int position) {
        return R.drawable.default_avatar_icon;
    }

    public String getAvatarUrl(int position) {
        return null;
    }

    public abstract Object getItemData(int position);

    @Override
    public Object getPageData(int position) {
        return getItemData(position);
    }

    @Override
    public String getIconUrl(int position) {
        return getAvatarUrl(position);
    }

    @Override
    public int getIconResId(int index) {
        return getDefaultIconRes(index);
    }
}
