package com.tencent.gamehelper.view.viewpager;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base class providing the adapter to populate pages inside of a view pager.
 */
public abstract class ViewPagerAdapter {

    /**
     * Holds the observers added through registerDataSetObserver. There is one per adapter, so
     * every host attached to it hears each change.
     */
    private DataSetObservable dataSetObservable = new DataSetObservable();

    /**
     * Return the number of views available.
     */
    public abstract int getCount();

    /**
     * Called when a change in the shown pages is going to start being made.
     *
     * @param container The containing View which is displaying this adapter's
     * page views.
     */
    public void startUpdate(ViewGroup container) {
        // The ViewGroup overloads only cast and forward to the View overloads, so a subclass may
        // override either form. If it overrides the ViewGroup form, the View form runs only when
        // called through super.
        startUpdate((View) container);
    }

    /**
     * Create the page for the given position. The adapter is responsible for adding the view to the
     * container given here, although it only must ensure this is done by the time it returns from
     * {@link #finishUpdate(android.view.ViewGroup)}.
     *
     * @param container The containing View in which the page will be shown.
     * @param position The page position to be instantiated.
     * @return Returns an Object representing the new page. This does not
     * need to be a View, but can be some other container of the page.
     */
    public Object instantiateItem(ViewGroup container, int position) {
        // Without an override of either instantiateItem form, this call ends in the
        // UnsupportedOperationException below.
        return instantiateItem((View) container, position);
    }

    /**
     * Remove a page for the given position. The adapter is responsible for removing the view from
     * its container, although it only must ensure this is done by the time it returns from
     * {@link #finishUpdate(android.view.ViewGroup)}.
     *
     * @param container The containing View from which the page will be removed.
     * @param position The page position to be removed.
     * @param object The same object that was returned by
     * {@link #instantiateItem(android.view.View, int)}.
     */
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Without an override of either destroyItem form, this call ends in the
        // UnsupportedOperationException below.
        destroyItem((View) container, position, object);
    }

    /**
     * Called to inform the adapter of which item is currently considered to
     * be the "primary", that is the one show to the user as the current page.
     *
     * @param container The containing View which is displaying this adapter's
     * page views.
     * @param position The page position that is now the primary.
     * @param object The same object that was returned by
     * {@link #instantiateItem(android.view.View, int)}.
     */
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        setPrimaryItem((View) container, position, object);
    }


    /**
     * Called when the a change in the shown pages has been completed.  At this
     * point you must ensure that all of the pages have actually been added or
     * removed from the container as appropriate.
     *
     * @param container The containing View which is displaying this adapter's
     * page views.
     */
    public void finishUpdate(ViewGroup container) {
        finishUpdate((View) container);
    }


    /**
     * Called when a change in the shown pages is going to start being made.
     *
     * @param container The containing View which is displaying this adapter's
     * page views.
     */
    public void startUpdate(View container) {
    }

    /**
     * Create the page for the given position. The adapter is responsible for adding the view to the
     * container given here, although it only must ensure this is done by the time it returns from
     * {@link #finishUpdate(android.view.ViewGroup)}.
     *
     * @param container The containing View in which the page will be shown.
     * @param position The page position to be instantiated.
     * @return Returns an Object representing the new page. This does not
     * need to be a View, but can be some other container of the page.
     */
    public Object instantiateItem(View container, int position) {
        // There is no default page, so a subclass must override this or the ViewGroup overload.
        throw new UnsupportedOperationException(
                "Required method instantiateItem was not overridden");
    }

    /**
     * Remove a page for the given position. The adapter is responsible for removing the view from
     * its container, although it only must ensure this is done by the time it returns from
     * {@link #finishUpdate(android.view.ViewGroup)}.
     *
     * @param container The containing View from which the page will be removed.
     * @param position The page position to be removed.
     * @param object The same object that was returned by
     * {@link #instantiateItem(android.view.View, int)}.
     */
    public void destroyItem(View container, int position, Object object) {
        // A subclass must override this or the ViewGroup overload.
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    /**
     * Called to inform the adapter of which item is currently considered to
     * be the "primary", that is the one show to the user as the current page.
     *
     * @param container The containing View which is displaying this adapter's
     * page views.
     * @param position The page position that is now the primary.
     * @param object The same object that was returned by
     * {@link #instantiateItem(android.view.View, int)}.
     */
    public void setPrimaryItem(View container, int position, Object object) {
    }


    /**
     * Called when the a change in the shown pages has been completed.  At this
     * point you must ensure that all of the pages have actually been added or
     * removed from the container as appropriate.
     *
     * @param container The containing View which is displaying this adapter's
     * page views.
     */
    public void finishUpdate(View container) {
    }

    /**
     * Return true if the value returned from
     * {@link #instantiateItem(android.view.ViewGroup, int)} is associated with the given
     * reference View.
     *
     * @param view The page View to check for association with
     * <code>object</code>.
     * @param object Object to check for association with <code>view</code>.
     * @return true if <code>view</code> is associated with the key object
     * <code>object</code>.
     */
    public abstract boolean isViewFromObject(View view, Object object);

    /**
     * Save any instance state associated with this adapter and its pages that should be restored
     * when restoring the adapter. The default implementation saves nothing and returns null.
     */
    public Parcelable saveState() {
        // The default saves nothing, matching the default restoreState that ignores its input.
        // Override the two together.
        return null;
    }

    /**
     * Restore any instance state associated with this adapter and its pages that was previously
     * saved by {@link #saveState()}.
     *
     * @param state State previously saved by a call to {@link #saveState()}.
     * @param loader A ClassLoader that should be used to instantiate any restored objects.
     */
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Called when the host view is attempting to determine if an item's position has changed.
     *
     * <p>The default implementation assumes that items will never change position and always returns
     * -1.
     *
     * @param object Object representing an item, previously returned by a call to
     * {@link #instantiateItem(android.view.View, int)}.
     */
    public int getItemPosition(Object object) {
        return -1;
    }

    /**
     * This method should be called by the application if the data backing this adapter has changed
     * and associated views should update.
     */
    public void notifyDataSetChanged() {
        // Runs every registered observer synchronously on the calling thread, so call it where
        // those observers may touch their views.
        dataSetObservable.notifyChanged();
    }

    /**
     * Package-private, so only classes in this package can attach observers. DataSetObservable
     * throws on a null observer or one that is already registered.
     */
    void registerDataSetObserver(DataSetObserver observer) {
        dataSetObservable.registerObserver(observer);
    }

    /**
     * Throws IllegalStateException if the observer was never registered.
     */
    void unregisterDataSetObserver(DataSetObserver observer) {
        dataSetObservable.unregisterObserver(observer);
    }

    /**
     * Returns the width to allocate for the page at the given position as a fraction of the
     * containing width. The default implementation returns {@code 1.f} always.
     *
     * @param position Index of the position being queried
     * @return Width to allocate for the view at the given position as a fraction of the view's
     * containing width
     */
    public float getPageWidth(int position) {
        // A fraction of the container width. Example: 0.5f on a 1080-pixel-wide container gives a
        // 540-pixel page.
        return 1.f;
    }

    /**
     * Returns the weight of the page at the given position; {@code 1.f} by default.
     */
    public float getPageWeight(int position) {
        return 1.f;
    }

}
