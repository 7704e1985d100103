/*
 * Remembers the object ViewPager last made primary, so callers can reach the shown page's
 * Fragment.
 */
package com.tencent.wegame.common.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

/** A FragmentStatePagerAdapter that knows the page now shown. */
public abstract class FragmentStatePagerAdapterEx extends FragmentStatePagerAdapter {
    private Fragment current;

    public FragmentStatePagerAdapterEx(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // An object that is not a Fragment clears the field. Until the first call,
        // getCurrentFragment returns null.
        current = object instanceof Fragment ? (Fragment) object : null;
    }

    public Fragment getCurrentFragment() {
        return current;
    }
}
