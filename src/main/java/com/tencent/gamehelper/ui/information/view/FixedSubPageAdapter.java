/*
 * Supplies ViewPager pages as fragments and keeps one fragment and one saved state for each
 * position. instantiateItem reuses a cached fragment if it is not an IdentifiedItem or if its id
 * matches getItemInfo for that position. Otherwise it removes that fragment and builds a new one
 * with createFragment, seeded with any state destroyItem stored there. Adds and removes are
 * batched in one transaction that is opened on demand and committed in finishUpdate. saveState and
 * restoreState carry both lists through a Bundle.
 */
package com.tencent.gamehelper.ui.information.view;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.common.log.TLog;

import java.util.ArrayList;

/**
 * Implementation of {@link PagerAdapter} that
 * represents each page as a {@link Fragment} and saves the state of
 * removed pages, reusing an existing fragment while its id still matches.
 * <p>
 * 支持页签的缓存
 */
public abstract class FixedSubPageAdapter<T extends FixedSubPageAdapter.IdentifiedItem, FRAGMENT extends FixedSubPageAdapter.IdentifiedItem> extends PagerAdapter {

  private static final String TAG = "FragmentStatePagerAdapter";

  public interface IdentifiedItem {
    public long getID();
  }

  private final FragmentManager fragmentManager;
  private FragmentTransaction curTransaction = null;
  /**
   * Saved fragment states by page position. An entry is null where a page was never destroyed or
   * was not added when it was destroyed.
   */
  private ArrayList<Fragment.SavedState> savedStates = new ArrayList<Fragment.SavedState>();
  /**
   * Live fragments by page position. Null marks a slot that destroyItem cleared or that was never
   * filled, and the list grows with null padding.
   */
  private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

  private Fragment primaryItem = null;

  public FixedSubPageAdapter(FragmentManager fm) {
    fragmentManager = fm;
  }

  /**
   * Return the Fragment associated with a specified position.
   */
  public abstract Fragment createFragment(int position);

  public abstract IdentifiedItem getItemInfo(int position);

  @Override
  public void startUpdate(ViewGroup container) {
    if (container.getId() == View.NO_ID) {
      throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
    }
  }

  @SuppressWarnings("deprecation")
  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    // If we already have this item instantiated, there is nothing
    // to do.  This can happen when we are restoring the entire pager
    // from its saved state, where the fragment manager has already
    // taken care of restoring the fragments we previously had instantiated.
    if (fragments.size() > position) {
      Fragment f = fragments.get(position);
      if (f != null) {
        if (!(f instanceof IdentifiedItem)) {
          return f;
        }
        IdentifiedItem fi = ((IdentifiedItem) f);
        IdentifiedItem ii = getItemInfo(position);
        // Both ids must match; a null item info also forces a new fragment.
        if (ii != null && fi != null && fi.getID() == ii.getID()) {
          return f;
        }
        // The cached fragment no longer fits this position, so it leaves the container.
        if (curTransaction == null) {
          curTransaction = fragmentManager.beginTransaction();
        }
        curTransaction.remove(f);
      }
    }

    if (curTransaction == null) {
      curTransaction = fragmentManager.beginTransaction();
    }

    Fragment fragment = createFragment(position);
    if (savedStates.size() > position) {
      Fragment.SavedState fss = savedStates.get(position);
      if (fss != null) {
        fragment.setInitialSavedState(fss);
      }
    }
    // Pads with nulls so set can reach the position. For example, a list of size 1 and position 3
    // gains nulls at 1, 2 and 3, and set then fills 3.
    while (fragments.size() <= position) {
      fragments.add(null);
    }
    // New pages start hidden; setPrimaryItem turns on the page actually shown.
    fragment.setMenuVisibility(false);
    fragment.setUserVisibleHint(false);
    fragments.set(position, fragment);
    curTransaction.add(container.getId(), fragment);

    return fragment;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    Fragment fragment = (Fragment) object;

    if (curTransaction == null) {
      curTransaction = fragmentManager.beginTransaction();
    }
    while (savedStates.size() <= position) {
      savedStates.add(null);
    }
    // Only an added fragment has state to save; otherwise null overwrites any older state here.
    savedStates.set(position, fragment.isAdded()
        ? fragmentManager.saveFragmentInstanceState(fragment) : null);
    fragments.set(position, null);

    curTransaction.remove(fragment);
  }

  @Override
  public void setPrimaryItem(ViewGroup container, int position, Object object) {
    Fragment fragment = (Fragment) object;
    // Repeated calls for the same page do nothing; on a change the old page is hidden first.
    if (fragment != primaryItem) {
      if (primaryItem != null) {
        primaryItem.setMenuVisibility(false);
        primaryItem.setUserVisibleHint(false);
      }
      if (fragment != null) {
        fragment.setMenuVisibility(true);
        fragment.setUserVisibleHint(true);
      }
      primaryItem = fragment;
    }
  }

  @Override
  public void finishUpdate(ViewGroup container) {
    if (curTransaction != null) {
      // Runs the batched adds and removes at once, even after the host saved its state. Clearing
      // the field makes the next update open a fresh transaction.
      curTransaction.commitNowAllowingStateLoss();
      curTransaction = null;
    }
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return object instanceof Fragment && ((Fragment) object).getView() == view;
  }

  @Override
  public Parcelable saveState() {
    Bundle state = null;
    if (savedStates.size() > 0) {
      state = new Bundle();
      Fragment.SavedState[] fss = new Fragment.SavedState[savedStates.size()];
      savedStates.toArray(fss);
      state.putParcelableArray("states", fss);
    }
    for (int i = 0; i < fragments.size(); i++) {
      Fragment f = fragments.get(i);
      if (f != null && f.isAdded()) {
        if (state == null) {
          state = new Bundle();
        }
        // Keys are "f" plus the position, e.g. "f2" for index 2, which restoreState parses back.
        String key = "f" + i;
        fragmentManager.putFragment(state, key, f);
      }
    }
    return state;
  }

  @Override
  public void restoreState(Parcelable state, ClassLoader loader) {
    if (state != null) {
      Bundle bundle = (Bundle) state;
      bundle.setClassLoader(loader);
      Parcelable[] fss = bundle.getParcelableArray("states");
      savedStates.clear();
      fragments.clear();
      if (fss != null) {
        for (int i = 0; i < fss.length; i++) {
          savedStates.add((Fragment.SavedState) fss[i]);
        }
      }
      Iterable<String> keys = bundle.keySet();
      for (String key : keys) {
        // The "states" key does not start with "f", so only fragment keys get here; "f2" yields
        // index 2.
        if (key.startsWith("f")) {
          int index = Integer.parseInt(key.substring(1));
          Fragment f = fragmentManager.getFragment(bundle, key);
          if (f != null) {
            while (fragments.size() <= index) {
              fragments.add(null);
            }
            // Restored fragments start hidden and stay cached for instantiateItem to reuse if
            // their ids still match.
            f.setMenuVisibility(false);
            fragments.set(index, f);
          } else {
            TLog.d(TAG, "Bad fragment at key " + key);
          }
        }
      }
    }
  }

}
