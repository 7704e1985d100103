/*
 * Fans Android activity and support-library fragment lifecycle events out to registered listeners.
 * The public register and unregister methods change a listener list while holding that list's
 * lock. The package-private dispatch methods copy the current list under the same lock, then call
 * each listener in the copy, in registration order, outside the lock. Activity and fragment
 * listeners live in two separate lists with separate locks, so the two kinds never block each
 * other. The adapter classes give every callback an empty body, so a listener need only override
 * the events it cares about.
 */
package com.tencent.bible.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.ArrayList;

/**
 * Declared abstract although it declares no abstract methods, so only a subclass can be
 * instantiated. The dispatch methods are package-private, so only code in com.tencent.bible.app
 * can call them.
 */
public abstract class LifecycleDispatcher2
{
  /**
   * Activity listeners in registration order. The list object is also the lock for every read and
   * write of it. ArrayList keeps duplicates, so a listener registered twice is called twice per
   * event.
   */
  private final ArrayList<ActivityCallbacks> activityCallbacks = new ArrayList();
  /**
   * Fragment listeners, locked on this list in the same way as the activity list but independently
   * of it.
   */
  private final ArrayList<FragmentCallbacks> fragmentCallbacks = new ArrayList();

  /**
   * Appends under the list's lock, so a concurrent dispatch copies the list either before or after
   * the change, never during it. No null or duplicate check is made.
   */
  public void registerActivityCallbacks(ActivityCallbacks paramActivityCallbacks)
  {
    synchronized (this.activityCallbacks)
    {
      this.activityCallbacks.add(paramActivityCallbacks);
      return;
    }
  }

  /**
   * Removes only the first entry equal to the argument, so a listener added twice needs two calls,
   * and an unknown listener is ignored. A dispatch already in progress still calls the removed
   * listener, because it iterates its own copy.
   */
  public void unregisterActivityCallbacks(ActivityCallbacks paramActivityCallbacks)
  {
    synchronized (this.activityCallbacks)
    {
      this.activityCallbacks.remove(paramActivityCallbacks);
    }
  }

  /**
   * Like every dispatch method, this calls each listener on the caller's thread with the same
   * arguments. If one listener throws, the exception propagates out and the listeners after it in
   * the copy are not called for this event.
   */
  void dispatchActivityCreated(Activity paramActivity, Bundle paramBundle)
  {
    Object[] arrayOfObject = snapshotActivityCallbacks();
    if (arrayOfObject != null)
      for (int i = 0; i < arrayOfObject.length; i++)
        ((ActivityCallbacks)arrayOfObject[i]).onActivityCreated(paramActivity, paramBundle);
  }

  void dispatchActivityStarted(Activity paramActivity)
  {
    Object[] arrayOfObject = snapshotActivityCallbacks();
    if (arrayOfObject != null)
      for (int i = 0; i < arrayOfObject.length; i++)
        ((LifecycleDispatcher2.ActivityCallbacks)arrayOfObject[i]).onActivityStarted(paramActivity);
  }

  void dispatchActivityResumed(Activity paramActivity)
  {
    Object[] arrayOfObject = snapshotActivityCallbacks();
    if (arrayOfObject != null)
      for (int i = 0; i < arrayOfObject.length; i++)
        ((LifecycleDispatcher2.ActivityCallbacks)arrayOfObject[i]).onActivityResumed(paramActivity);
  }

  void dispatchActivityPaused(Activity paramActivity)
  {
    Object[] arrayOfObject = snapshotActivityCallbacks();
    if (arrayOfObject != null)
      for (int i = 0; i < arrayOfObject.length; i++)
        ((LifecycleDispatcher2.ActivityCallbacks)arrayOfObject[i]).onActivityPaused(paramActivity);
  }

  void dispatchActivityStopped(Activity paramActivity)
  {
    Object[] arrayOfObject = snapshotActivityCallbacks();
    if (arrayOfObject != null)
      for (int i = 0; i < arrayOfObject.length; i++)
        ((LifecycleDispatcher2.ActivityCallbacks)arrayOfObject[i]).onActivityStopped(paramActivity);
  }

  void dispatchActivitySaveInstanceState(Activity paramActivity, Bundle paramBundle)
  {
    Object[] arrayOfObject = snapshotActivityCallbacks();
    if (arrayOfObject != null)
      for (int i = 0; i < arrayOfObject.length; i++)
        ((LifecycleDispatcher2.ActivityCallbacks)arrayOfObject[i]).onActivitySaveInstanceState(paramActivity, paramBundle);
  }

  void dispatchActivityDestroyed(Activity paramActivity)
  {
    Object[] arrayOfObject = snapshotActivityCallbacks();
    if (arrayOfObject != null)
      for (int i = 0; i < arrayOfObject.length; i++)
        ((LifecycleDispatcher2.ActivityCallbacks)arrayOfObject[i]).onActivityDestroyed(paramActivity);
  }

  void dispatchActivityRestarted(Activity paramActivity)
  {
    Object[] arrayOfObject = snapshotActivityCallbacks();
    if (arrayOfObject != null)
      for (int i = 0; i < arrayOfObject.length; i++)
        ((LifecycleDispatcher2.ActivityCallbacks)arrayOfObject[i]).onActivityRestarted(paramActivity);
  }

  /**
   * Forwards the request code, result code and intent exactly as received; the intent is neither
   * inspected nor copied here.
   */
  void dispatchActivityResult(Activity paramActivity, int requestCode, int resultCode, Intent data)
  {
    Object[] arrayOfObject = snapshotActivityCallbacks();
    if (arrayOfObject != null)
      for (int i = 0; i < arrayOfObject.length; i++)
        ((LifecycleDispatcher2.ActivityCallbacks)arrayOfObject[i]).onActivityResult(paramActivity, requestCode, resultCode, data);
  }

  /**
   * Returns a copy of the listener list taken under its lock, or null when the list is empty so
   * that no array is allocated. Callers iterate the copy without holding the lock, so a listener
   * can register or unregister during a callback without a ConcurrentModificationException; such
   * changes take effect from the next dispatch. Example: with A and B registered, if A unregisters
   * B inside its callback, B is still called for this event.
   */
  private Object[] snapshotActivityCallbacks()
  {
    synchronized (this.activityCallbacks)
    {
      return this.activityCallbacks.size() > 0 ? this.activityCallbacks.toArray() : null;
    }
  }

  /**
   * Same contract as registerActivityCallbacks, but for the fragment list, which has its own lock.
   */
  public void registerFragmentCallbacks(FragmentCallbacks paramFragmentCallbacks)
  {
    synchronized (this.fragmentCallbacks)
    {
      this.fragmentCallbacks.add(paramFragmentCallbacks);
      return;
    }
  }

  /**
   * Removes only the first equal entry; does nothing for a listener that was never added.
   */
  public void unregisterFragmentCallbacks(FragmentCallbacks paramFragmentCallbacks)
  {
    synchronized (this.fragmentCallbacks)
    {
      this.fragmentCallbacks.remove(paramFragmentCallbacks);
    }
  }

  /**
   * Passes the view and saved state straight through. Every listener gets the same Bundle object,
   * so a change one listener makes to it is visible to the listeners called after it.
   */
  void dispatchFragmentViewCreated(Fragment paramFragment, View paramView, Bundle paramBundle)
  {
    Object[] arrayOfObject = snapshotFragmentCallbacks();
    if (arrayOfObject != null)
      for (int i = 0; i < arrayOfObject.length; i++)
        ((FragmentCallbacks)arrayOfObject[i]).onFragmentViewCreated(paramFragment, paramView, paramBundle);
  }

  void dispatchFragmentAttached(Fragment paramFragment)
  {
    Object[] arrayOfObject = snapshotFragmentCallbacks();
    if (arrayOfObject != null)
      for (int i = 0; i < arrayOfObject.length; i++)
        ((LifecycleDispatcher2.FragmentCallbacks)arrayOfObject[i]).onFragmentAttached(paramFragment);
  }

  /**
   * Also passes the Context the fragment is attaching to, which onFragmentAttached does not
   * receive.
   */
  void dispatchFragmentPreAttached(Fragment paramFragment, Context paramContext)
  {
    Object[] arrayOfObject = snapshotFragmentCallbacks();
    if (arrayOfObject != null)
      for (int i = 0; i < arrayOfObject.length; i++)
        ((FragmentCallbacks)arrayOfObject[i]).onFragmentPreAttached(paramFragment, paramContext);
  }

  void dispatchFragmentCreated(Fragment paramFragment, Bundle paramBundle)
  {
    Object[] arrayOfObject = snapshotFragmentCallbacks();
    if (arrayOfObject != null)
      for (int i = 0; i < arrayOfObject.length; i++)
        ((FragmentCallbacks)arrayOfObject[i]).onFragmentCreated(paramFragment, paramBundle);
  }

  void dispatchFragmentDetached(Fragment paramFragment)
  {
    Object[] arrayOfObject = snapshotFragmentCallbacks();
    if (arrayOfObject != null)
      for (int i = 0; i < arrayOfObject.length; i++)
        ((LifecycleDispatcher2.FragmentCallbacks)arrayOfObject[i]).onFragmentDetached(paramFragment);
  }

  /**
   * Listeners that do not override onFragmentStarted get the interface's empty default, so for
   * them this call does nothing.
   */
  void dispatchFragmentStarted(Fragment paramFragment)
  {
    Object[] arrayOfObject = snapshotFragmentCallbacks();
    if (arrayOfObject != null)
      for (int i = 0; i < arrayOfObject.length; i++)
        ((LifecycleDispatcher2.FragmentCallbacks)arrayOfObject[i]).onFragmentStarted(paramFragment);
  }

  void dispatchFragmentResumed(Fragment paramFragment)
  {
    Object[] arrayOfObject = snapshotFragmentCallbacks();
    if (arrayOfObject != null)
      for (int i = 0; i < arrayOfObject.length; i++)
        ((LifecycleDispatcher2.FragmentCallbacks)arrayOfObject[i]).onFragmentResumed(paramFragment);
  }

  /**
   * Forwards the boolean as given. No earlier value is stored here, so listeners are called
   * whether or not the value actually changed.
   */
  void dispatchFragmentHiddenChanged(Fragment paramFragment, boolean paramBoolean)
  {
    Object[] arrayOfObject = snapshotFragmentCallbacks();
    if (arrayOfObject != null)
      for (int i = 0; i < arrayOfObject.length; i++)
        ((FragmentCallbacks)arrayOfObject[i]).onFragmentHiddenChanged(paramFragment, paramBoolean);
  }

  void dispatchFragmentUserVisibilityChanged(Fragment paramFragment, boolean paramBoolean)
  {
    Object[] arrayOfObject = snapshotFragmentCallbacks();
    if (arrayOfObject != null)
      for (int i = 0; i < arrayOfObject.length; i++)
        ((FragmentCallbacks)arrayOfObject[i]).onFragmentUserVisibilityChanged(paramFragment, paramBoolean);
  }

  void dispatchFragmentPaused(Fragment paramFragment)
  {
    Object[] arrayOfObject = snapshotFragmentCallbacks();
    if (arrayOfObject != null)
      for (int i = 0; i < arrayOfObject.length; i++)
        ((LifecycleDispatcher2.FragmentCallbacks)arrayOfObject[i]).onFragmentPaused(paramFragment);
  }

  void dispatchFragmentStopped(Fragment paramFragment)
  {
    Object[] arrayOfObject = snapshotFragmentCallbacks();
    if (arrayOfObject != null)
      for (int i = 0; i < arrayOfObject.length; i++)
        ((LifecycleDispatcher2.FragmentCallbacks)arrayOfObject[i]).onFragmentStopped(paramFragment);
  }

  void dispatchFragmentSaveInstanceState(Fragment paramFragment, Bundle paramBundle)
  {
    Object[] arrayOfObject = snapshotFragmentCallbacks();
    if (arrayOfObject != null)
      for (int i = 0; i < arrayOfObject.length; i++)
        ((FragmentCallbacks)arrayOfObject[i]).onFragmentSaveInstanceState(paramFragment, paramBundle);
  }

  void dispatchFragmentViewDestroyed(Fragment paramFragment)
  {
    Object[] arrayOfObject = snapshotFragmentCallbacks();
    if (arrayOfObject != null)
      for (int i = 0; i < arrayOfObject.length; i++)
        ((FragmentCallbacks)arrayOfObject[i]).onFragmentViewDestroyed(paramFragment);
  }

  void dispatchFragmentDestroyed(Fragment paramFragment)
  {
    Object[] arrayOfObject = snapshotFragmentCallbacks();
    if (arrayOfObject != null)
      for (int i = 0; i < arrayOfObject.length; i++)
        ((LifecycleDispatcher2.FragmentCallbacks)arrayOfObject[i]).onFragmentDestroyed(paramFragment);
  }

  /**
   * Fragment counterpart of dispatchActivityResult; it goes to the fragment list instead of the
   * activity list.
   */
  void dispatchFragmentActivityResult(Fragment paramFragment, int requestCode, int resultCode, Intent data)
  {
    Object[] arrayOfObject = snapshotFragmentCallbacks();
    if (arrayOfObject != null)
      for (int i = 0; i < arrayOfObject.length; i++)
        ((FragmentCallbacks)arrayOfObject[i]).onFragmentActivityResult(paramFragment, requestCode, resultCode, data);
  }

  void dispatchFragmentActivityCreated(Fragment paramFragment, Bundle paramBundle)
  {
    Object[] arrayOfObject = snapshotFragmentCallbacks();
    if (arrayOfObject != null)
      for (int i = 0; i < arrayOfObject.length; i++)
        ((FragmentCallbacks)arrayOfObject[i]).onFragmentActivityCreated(paramFragment, paramBundle);
  }

  /**
   * Same copy-or-null behaviour as snapshotActivityCallbacks, locked on the fragment list.
   */
  private Object[] snapshotFragmentCallbacks()
  {
    synchronized (this.fragmentCallbacks)
    {
      return this.fragmentCallbacks.size() > 0 ? this.fragmentCallbacks.toArray() : null;
    }
  }

  /**
   * Concrete, so it can be instantiated directly as a listener that ignores every event. It does
   * not override onFragmentStarted, which falls back to the interface's empty default.
   */
  public static class FragmentCallbacksAdapter
    implements LifecycleDispatcher2.FragmentCallbacks
  {
    @Override
    public void onFragmentPreAttached(Fragment paramFragment, Context paramContext)
    {
    }

    @Override
    public void onFragmentCreated(Fragment paramFragment, Bundle paramBundle)
    {
    }

    @Override
    public void onFragmentViewCreated(Fragment paramFragment, View paramView, Bundle paramBundle)
    {
    }

    @Override
    public void onFragmentAttached(Fragment paramFragment)
    {
    }

    @Override
    public void onFragmentActivityCreated(Fragment paramFragment, Bundle paramBundle)
    {
    }

    @Override
    public void onFragmentDetached(Fragment paramFragment)
    {
    }

    @Override
    public void onFragmentResumed(Fragment paramFragment)
    {
    }

    @Override
    public void onFragmentPaused(Fragment paramFragment)
    {
    }

    @Override
    public void onFragmentStopped(Fragment paramFragment)
    {
    }

    @Override
    public void onFragmentSaveInstanceState(Fragment paramFragment, Bundle paramBundle)
    {
    }

    @Override
    public void onFragmentViewDestroyed(Fragment paramFragment)
    {
    }

    @Override
    public void onFragmentDestroyed(Fragment paramFragment)
    {
    }

    @Override
    public void onFragmentHiddenChanged(Fragment paramFragment, boolean paramBoolean)
    {
    }

    @Override
    public void onFragmentUserVisibilityChanged(Fragment paramFragment, boolean paramBoolean)
    {
    }

    @Override
    public void onFragmentActivityResult(Fragment paramFragment, int requestCode, int resultCode, Intent data)
    {
    }
  }

  /**
   * Declared abstract although every method has an empty body, so it must be subclassed before it
   * can be registered; an anonymous subclass that overrides nothing is enough.
   */
  public static abstract class ActivityCallbacksAdapter
    implements LifecycleDispatcher2.ActivityCallbacks
  {
    @Override
    public void onActivityCreated(Activity paramActivity, Bundle paramBundle)
    {
    }

    @Override
    public void onActivityStarted(Activity paramActivity)
    {
    }

    @Override
    public void onActivityResumed(Activity paramActivity)
    {
    }

    @Override
    public void onActivityPaused(Activity paramActivity)
    {
    }

    @Override
    public void onActivityStopped(Activity paramActivity)
    {
    }

    @Override
    public void onActivitySaveInstanceState(Activity paramActivity, Bundle paramBundle)
    {
    }

    @Override
    public void onActivityDestroyed(Activity paramActivity)
    {
    }

    @Override
    public void onActivityRestarted(Activity paramActivity)
    {
    }

    @Override
    public void onActivityResult(Activity paramActivity, int requestCode, int resultCode, Intent data)
    {
    }
  }

  /**
   * Every method is abstract except onFragmentStarted, so a direct implementer must write bodies
   * for all the others; extending FragmentCallbacksAdapter avoids that.
   */
  public static abstract interface FragmentCallbacks
  {
    public abstract void onFragmentPreAttached(Fragment paramFragment, Context paramContext);

    public abstract void onFragmentCreated(Fragment paramFragment, Bundle paramBundle);

    public abstract void onFragmentViewCreated(Fragment paramFragment, View paramView, Bundle paramBundle);

    public abstract void onFragmentAttached(Fragment paramFragment);

    public abstract void onFragmentActivityCreated(Fragment paramFragment, Bundle paramBundle);

    /**
     * The only method with a default body in either interface. Implementers compile without
     * overriding it, and then do nothing when a fragment starts.
     */
    default void onFragmentStarted(Fragment paramFragment)
    {
    }

    public abstract void onFragmentResumed(Fragment paramFragment);

    public abstract void onFragmentPaused(Fragment paramFragment);

    public abstract void onFragmentStopped(Fragment paramFragment);

    public abstract void onFragmentSaveInstanceState(Fragment paramFragment, Bundle paramBundle);

    public abstract void onFragmentViewDestroyed(Fragment paramFragment);

    public abstract void onFragmentDestroyed(Fragment paramFragment);

    public abstract void onFragmentDetached(Fragment paramFragment);

    public abstract void onFragmentHiddenChanged(Fragment paramFragment, boolean paramBoolean);

    public abstract void onFragmentUserVisibilityChanged(Fragment paramFragment, boolean paramBoolean);

    public abstract void onFragmentActivityResult(Fragment paramFragment, int requestCode, int resultCode, Intent data);
  }

  /**
   * All nine methods are abstract; ActivityCallbacksAdapter supplies empty bodies for them.
   */
  public static abstract interface ActivityCallbacks
  {
    public abstract void onActivityCreated(Activity paramActivity, Bundle paramBundle);

    public abstract void onActivityStarted(Activity paramActivity);

    public abstract void onActivityResumed(Activity paramActivity);

    public abstract void onActivityPaused(Activity paramActivity);

    public abstract void onActivityStopped(Activity paramActivity);

    public abstract void onActivitySaveInstanceState(Activity paramActivity, Bundle paramBundle);

    public abstract void onActivityDestroyed(Activity paramActivity);

    public abstract void onActivityRestarted(Activity paramActivity);

    public abstract void onActivityResult(Activity paramActivity, int requestCode, int resultCode, Intent data);
  }
}
