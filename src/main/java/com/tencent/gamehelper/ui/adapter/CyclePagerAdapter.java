/*
 * Wraps another pager adapter to make a looping pager. With two or more real items it reports a
 * very large count, maps every virtual position back with a modulo, and hands create, destroy and
 * view matching to the wrapped adapter. The loop flag changes only how view types are reported:
 * four real items are then treated as two alternating types.
 */
package com.tencent.gamehelper.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.ui.information.ViewTypeSource;

/**
 * ViewPager无限循环使用的adapter，装饰一个普通的{@code PagerAdapter}。<br>
 * 当被装饰的adapter的item个数大于1时，返回一个很大的item个数，位置按取模映射到真实的item。
 */
public class CyclePagerAdapter extends PagerAdapter implements ViewTypeSource {

    private PagerAdapter adapter;
    private boolean loopEnabled = false;

    public CyclePagerAdapter(PagerAdapter adapter) {
        if (adapter == null)
            throw new IllegalArgumentException("adapter can not be null");
        this.adapter = adapter;
    }

    public void setLoopEnabled(boolean loopEnabled) {
        this.loopEnabled = loopEnabled;
    }

    public boolean isLoopEnabled() {
        return loopEnabled;
    }

    /** A list repeated to loop (two items shown as four): setLoopEnabled under its caller's name. */
    public void setDuplicated(boolean duplicated) {
        setLoopEnabled(duplicated);
    }

    public boolean isDuplicated() {
        return isLoopEnabled();
    }

    public int toRealPosition(int position) {
        int count = adapter.getCount();
        // Example: with 3 real items, virtual position 1000 maps to 1000 % 3 = 1; an empty wrapped
        // adapter maps every position to 0.
        return count == 0 ? 0 : position % count;
    }

    // 循环模式下item个数为4时，只使用两个交替的viewType
    @Override
    public int getViewType(int position) {
        // Example: looped with four items, positions 5 and 7 both give type 1, so real items 1 and
        // 3 share a type.
        return (loopEnabled && adapter.getCount() == 4) ? (position % 2) : toRealPosition(position);
    }

    @Override
    public int getViewTypeCount() {
        return (loopEnabled && adapter.getCount() == 4) ? 2 : adapter.getCount();
    }

    @Override
    public int getCount() {
        // Zero or one real item is shown as is, with no looping; otherwise the count is fixed at
        // one million virtual pages.
        return adapter.getCount() <= 1 ? adapter.getCount() : 1000000;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return adapter.isViewFromObject(view, object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    	// The position is mapped first, so the wrapped adapter only ever sees indexes below its
    	// own count.
    	adapter.destroyItem(container, toRealPosition(position), object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
    	return adapter.instantiateItem(container, toRealPosition(position));
    }

}
