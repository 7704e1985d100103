package com.tencent.gamehelper.base.ui;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Subclasses inherit a saveState that keeps the adapter bundle but drops per-page fragment states.
 */
public abstract class FragmentStatePagerAdapterFixxedCrash extends FragmentStatePagerAdapter {

    public FragmentStatePagerAdapterFixxedCrash(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Parcelable saveState() {
        Parcelable states = super.saveState();
        if (states instanceof Bundle
            && ((Bundle) states).getParcelableArray("states") != null) {
            // Drop the saved fragment states
            ((Bundle) states).putParcelableArray("states", null);
        }
        return states;
    }
}
