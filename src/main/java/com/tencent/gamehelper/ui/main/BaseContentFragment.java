/*
 * Base class for lazily loaded content pages. Lifecycle and user-visible-hint events are forwarded
 * to a FragmentVisibilityHelper, and show/hide changes are logged through overridable hooks.
 * Subclasses must supply refreshData, and they may override the tab, back-key and title-bar hooks.
 * Whether Back is intercepted is decided by the filter installed in UiHooksHolder. Title-bar
 * layout follows the current skin and grows by a fixed offset on notched screens. onDetach clears
 * the support Fragment's child manager by reflection.
 */
package com.tencent.gamehelper.ui.main;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.common.util.LogUtil2;
import com.tencent.gamehelper.LazyLoadFragment;
import com.tencent.gamehelper.base.ui.BaseUiResources;
import com.tencent.gamehelper.base.ui.UiHooks;
import com.tencent.gamehelper.base.ui.UiHooksHolder;
import com.tencent.gamehelper.module.res.AppResource;
import com.tencent.gamehelper.ui.Switchable;
import com.tencent.gamehelper.ui.skin.SkinHelper;
import com.tencent.gamehelper.utils.NotchUtils;
import com.tencent.wegame.common.fragment.FragmentVisibilityHelper;

import java.lang.reflect.Field;

public abstract class BaseContentFragment extends LazyLoadFragment implements Switchable,
        FragmentVisibilityHelper.VisibilityListener {
    protected boolean visibleHintEnabled = true;
    protected int pageIndex;
    /**
     * The helper is created at field initialization with this fragment as both the watched
     * fragment and the listener. It is therefore ready before any lifecycle callback forwards to
     * it.
     */
    private FragmentVisibilityHelper visibilityHelper = new FragmentVisibilityHelper(this, this);

    @Override
    public boolean isOn() {
        // Always reports off unless a subclass overrides it.
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.visibilityHelper.onActivityCreated();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.visibilityHelper.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.visibilityHelper.onPause();
    }

    public void dispatchUserVisible(boolean userVisible) {
        this.visibilityHelper.dispatchUserVisible(userVisible);
    }

    public boolean isFragmentReady() {
        return this.visibilityHelper.isFragmentReady();
    }

    public boolean isHelperActive() {
        return this.visibilityHelper.isHelperActive();
    }

    @Override
    public void applyUserVisibleHint(boolean isVisibleToUser) {
        // Calls the superclass directly instead of this class's setUserVisibleHint. Applying a
        // hint this way neither logs show/hide nor forwards back to the helper.
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A page counts as shown only when it is visible and resumed. A visible page that is not
        // yet resumed logs nothing here, while any hidden hint logs a hide.
        if (this.getUserVisibleHint() && this.isResumed()) {
            this.onVisibleShown();
        } else if (!this.getUserVisibleHint()) {
            this.onVisibleHidden();
        }

        // The helper is notified after the local show/hide hooks run, and it always gets the raw
        // argument.
        this.visibilityHelper.setUserVisibleHint(isVisibleToUser);
    }

    public void setVisibleHintEnabled(boolean enable) {
        this.visibleHintEnabled = enable;
    }

    protected void onVisibleShown() {
        LogUtil2.log("VisibleHint", this.getClass().toString() + " show");
    }

    protected void onVisibleHidden() {
        LogUtil2.log("VisibleHint", this.getClass().toString() + " hide");
    }

    protected void onContentReady() {
    }

    public abstract void refreshData();

    public void onTabSelectionChanged(boolean selected, boolean visibleToUser) {
    }

    public boolean interceptBack(Activity activity) {
        UiHooks.ActivityFilter filter = UiHooksHolder.getInstance().getFilter();
        // With no filter installed, Back is never intercepted.
        return filter != null ? filter.accepts(activity) : false;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Drop the child fragment manager so a detached fragment can be re-attached cleanly
        try {
            // The private field of the support Fragment is read by name. If the field does not
            // exist or cannot be set, the checked exception is rethrown as a RuntimeException
            // during detach.
            Field childFmField = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFmField.setAccessible(true);
            childFmField.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void setupLazyView(ViewGroup viewGroup) {
        super.setupLazyView(viewGroup);
    }

    /** A page without the title bar views (title_bar_bg_layout, tab items) returns false. */
    protected boolean hasTitleBar() {
        return true;
    }

    /** Fits the page's own title bar under the status bar of the current skin. */
    protected void updateTitleBar() {
        // Skipped for pages without a title bar and when getView is null, for example before the
        // view is created, because the title views are looked up in it.
        if (hasTitleBar() && getView() != null) {
            SkinHelper.applySkin(getContext(), findView(AppResource.ViewIds.title_bar_bg_layout),
                    findView(AppResource.ViewIds.tgt_information_tab_items_view));
        }
    }

    /** The name CFIPInfoFragment calls applyNotchOffset by. */
    protected void applyTitleBarBackground(View topView, View listViewTop) {
        applyNotchOffset(topView, listViewTop);
    }

    protected void applyNotchOffset(View topView, View listViewTop) {
        // Each call adds the offset again. For example, a 120px bar with a 30px offset becomes
        // 150px and the list's top margin grows by 30px, so a second call would add another 30px.
        if (listViewTop != null && topView != null && NotchUtils.hasNotch(this.getContext())) {
            ViewGroup.LayoutParams topBarParams = topView.getLayoutParams();
            int notchOffset = this.getResources().getDimensionPixelSize(BaseUiResources.BaseDimens.info_title_bar_layout_margintop_on_notch);
            topBarParams.height += notchOffset;
            topView.setLayoutParams(topBarParams);
            // listViewTop must sit in a parent whose layout params are MarginLayoutParams, or this
            // cast throws ClassCastException.
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) listViewTop.getLayoutParams();
            marginLayoutParams.topMargin += notchOffset;
            listViewTop.setLayoutParams(marginLayoutParams);
        }

    }
}
