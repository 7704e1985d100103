/*
 * Supplies a base activity that wraps every subclass screen in a shared layout with a toolbar and
 * an optional left slider button. initContent builds the frame in a fixed order: the base layout,
 * then status-bar flags and lifecycle hooks, then the toolbar with its custom title view, then the
 * slider button. The setContentView overrides put subclass content inside the base container
 * instead of replacing the layout, so they depend on initContent having run. The last resumed
 * instance is kept in a static weak reference for getCurrentActivity.
 */
package com.tencent.gamehelper;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.common.log.TLog;
import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.base.ui.BaseUiResources;
import com.tencent.gamehelper.base.ui.GameHelperBaseActivity;
import com.tencent.gamehelper.base.ui.PermissionManager;
import com.tencent.gamehelper.base.ui.UiHooks;
import com.tencent.gamehelper.base.ui.UiHooksHolder;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.ui.skin.SkinHelper;
import com.tencent.gamehelper.utils.DefaultImageOptions;
import com.tencent.gamehelper.view.TitleNavMenu;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class BaseActivity extends GameHelperBaseActivity {


    /**
     * Weak, so a stored activity can still be garbage collected; written on every onResume and
     * never cleared on pause or destroy.
     */
    private static WeakReference<Activity> CURRENT_ACTIVITY;
    private TextView mFunctionLeftView = null;
    /**
     * Both flags default to false, so the slider button stays hidden until showOpenSliderBtn turns
     * it on.
     */
    private boolean mShowLeftSliderEnterBtn = false;
    private boolean mAutoSlideOut = false;

    /**
     * 是否顯示左側侧滑开启按钮
     *
     * @param show
     */
    public void showOpenSliderBtn(boolean show, boolean autoSlideOut) {
        // Reapplies the button state right away; with show and autoSlideOut both true, every call
        // triggers the slide-out action again, not only the first.
        mShowLeftSliderEnterBtn = show;
        mAutoSlideOut = autoSlideOut;
        initLeftSliderBtn();
    }

    public void toCloseSliderMenu() {
        // Forwards to the permission manager's denial handler with this activity as the argument.
        PermissionManager.getInstance().onPermissionDenied(this);
    }

    /**
     * Only the custom title view is updated and super is not called; when the custom bar was not
     * built (custom toolbar, redirect or no action bar) the call does nothing.
     */
    @Override
    public void setTitle(CharSequence text) {
        if (mTitleView != null) {
            mTitleView.setText(text);
        }
    }

    @Override
    public void setTitle(int id) {
        if (mTitleView != null) {
            mTitleView.setText(id);
        }
    }

    public TextView getFunctionLeftView() {
        return mFunctionLeftView;
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public TextView getSubTitleView() {
        return mSubTitleView;
    }

    public ActionBar getInternalActionBar() {
        return getSupportActionBar();
    }

    public void hideInternalActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    /**
     * Inflates into the base container, so it needs the base layout from initContent; before that,
     * the container lookup returns null and the inflated content is not attached.
     */
    @Override
    public void setContentView(int layoutResID) {
        FrameLayout base_container = (FrameLayout) findViewById(BaseUiResources.IdRes.base_activity_container_view);
        getLayoutInflater().inflate(layoutResID, base_container);
    }

    /**
     * Null params make the three-argument form fill the container in both directions.
     */
    @Override
    public void setContentView(View view) {
        setContentView(view, null);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // Before initContent the container is null, and addView throws a NullPointerException.
        FrameLayout baseContainer = (FrameLayout) findViewById(BaseUiResources.IdRes.base_activity_container_view);
        if (params == null) {
            baseContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            baseContainer.addView(view, params);
        }
    }

    private TextView mSubTitleView;

    private ImageView backView;

    public TextView getFunctionView() {
        return mFunctionView;
    }

    private TextView mTitleView;
    private TextView mFunctionView;

    /**
     * Shared listener that reacts only to the back view's id; a click from any other view does
     * nothing.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == BaseUiResources.IdRes.back) {
                onBackPressed();
            }
        }
    };

    /**
     * Order matters. super.setContentView installs the base layout directly, bypassing this
     * class's override, which would look for a container not yet present. The toolbar and slider
     * steps then look up views inside that layout.
     */
    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        super.setContentView(getLayoutResoucresId());
        initStatusBar();
        initToolbar();
        initLeftSliderBtn();
    }

    protected int getLayoutResoucresId() {
        return BaseUiResources.LayoutRes.activity_base;
    }


    protected boolean isCustomToolBar() {
        return false;
    }


    private void initStatusBar() {
        // On KitKat and later the translucent-status flag is set in place on the window's
        // attribute object.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        UiHooks.LifecycleCallback callback = UiHooksHolder.getInstance().getLifecycleCallback();
        if (callback != null) {
            // The Boolean is three-valued here: a non-null answer goes to onActivityResumed with
            // that value, and null falls back to onActivityCreated.
            Boolean requireDarkStatusBar = isRequireDarkStatusBar();
            if (requireDarkStatusBar != null) {
                callback.onActivityResumed(this, requireDarkStatusBar);
            } else {
                callback.onActivityCreated(this);
            }
        }
    }

    /**
     * Returns true in the new common mode and null otherwise, never false; subclasses can override
     * it to pick a value.
     */
    protected Boolean isRequireDarkStatusBar() {
        if (GameManager.isNewCommon()) {
            return true;
        }
        return null;
    }

    public static void initUserIcon(ImageView icon, AppContact appContact) {
        // Leaves the icon untouched when either argument is null or the avatar URL is empty.
        if (icon != null && appContact != null && !TextUtils.isEmpty(appContact.f_avatar)) {
            ImageRequests.loadImageWithOptions(appContact.f_avatar, icon, DefaultImageOptions.defaultAvatarOptions);
        }
    }

    protected ImageView mTitleMoreMenu;

    private void initToolbar() {

        int defineStatusBarHeight = getResources().getDimensionPixelSize(BaseUiResources.BaseDimens.base_status_bar_height);
        int apiStatusBarHeight = SkinHelper.getStatusBarHeight();

        TLog.d("BaseActivity", "defindStatusBarHeight:" + defineStatusBarHeight + " apiStatusBarHeight:" + apiStatusBarHeight);
        if (!isCustomToolBar()) {
            Toolbar toolbar = (Toolbar) findViewById(BaseUiResources.IdRes.toolbar);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
                // Resizes only when the design dimension is nonzero and differs from the real
                // status-bar height. The new height is the real status bar plus 48dp; if dp2px
                // yields 144 for 48dp, a 72px status bar gives a 216-pixel toolbar.
                if (defineStatusBarHeight != 0 && defineStatusBarHeight != apiStatusBarHeight) {
                    ViewGroup.LayoutParams lParams = toolbar.getLayoutParams();
                    lParams.height = apiStatusBarHeight + DisplayUtil.dp2px(this, 48.0F);
                    toolbar.setLayoutParams(lParams);
                    toolbar.setMinimumHeight(lParams.height);
                }
            }

            UiHooks.ActivityRedirect redirect = UiHooksHolder.getInstance().getRedirect();
            // A redirect stops here, before the custom title view is inflated and before skinning,
            // so the title, function and back views stay null for this activity.
            if (redirect != null && redirect.shouldRedirect(this)) {
                return;
            }
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayUseLogoEnabled(false);
                actionBar.setDisplayHomeAsUpEnabled(true);
                LayoutInflater mInflater = LayoutInflater.from(this);
                // Inflated with no parent and then attached through setCustomView; the display
                // options call just below replaces the home-as-up and logo flags set above with
                // DISPLAY_SHOW_CUSTOM alone.
                View mCustomView = mInflater.inflate(BaseUiResources.LayoutRes.old_title_bart_layout, null);
                actionBar.setCustomView(mCustomView);
                // 隐藏左侧研究的图标
                actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
                mTitleView = (TextView) mCustomView.findViewById(BaseUiResources.IdRes.title);
                mSubTitleView = (TextView) mCustomView.findViewById(BaseUiResources.IdRes.title_desc);
                mFunctionView = (TextView) mCustomView.findViewById(BaseUiResources.IdRes.funcation);
                mFunctionLeftView = (TextView) mCustomView.findViewById(BaseUiResources.IdRes.function_left);
                mNavSplitView = mCustomView.findViewById(BaseUiResources.IdRes.nav_split);
                mTitleMoreMenu = (ImageView) mCustomView.findViewById(BaseUiResources.IdRes.more_menu);
                TitleNavMenu titleMoreMenu = (TitleNavMenu) mCustomView.findViewById(BaseUiResources.IdRes.tgt_title_nav_menu);
                if (titleMoreMenu != null) {
                    titleMoreMenu.attach(this);
                }
                backView = (ImageView) mCustomView.findViewById(BaseUiResources.IdRes.back);
                // The back view is used without a null check, so the custom title layout must
                // contain it.
                backView.setOnClickListener(mOnClickListener);
                ArrayList<UiHooks.ViewListener> viewListeners = UiHooksHolder.getInstance().getViewListeners();
                if (viewListeners != null) {
                    // Each registered hook gets the finished custom view only after all fields
                    // above are bound.
                    for (UiHooks.ViewListener viewListener : viewListeners) {
                        viewListener.onViewReady(mCustomView);
                    }
                }

            }
            SkinHelper.applyTitleSkin(BaseActivity.this, findViewById(BaseUiResources.IdRes.tgt_custom_title_view), findViewById(BaseUiResources.IdRes.title_layout));
        }
    }

    /**
     * Valid only after initToolbar built the custom title bar; otherwise backView is null.
     */
    public void setBackViewDrawableRes(int res) {
        backView.setImageResource(res);
    }

    /**
     * Runs once from initContent with the default false flags, which hides the button, and again
     * on each showOpenSliderBtn call; it does nothing if the layout lacks the slider view.
     */
    private void initLeftSliderBtn() {
        View sliderBtnLayout = findViewById(BaseUiResources.IdRes.base_activity_show_slider);
        if (sliderBtnLayout != null) {
            if (mShowLeftSliderEnterBtn) {
                sliderBtnLayout.setVisibility(View.VISIBLE);
                sliderBtnLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showOutMenuLeftPopuFragment();
                    }
                });
                if (mAutoSlideOut) {
                    showOutMenuLeftPopuFragment();
                }
            } else {
                sliderBtnLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The slide-out action is a permission request through PermissionManager for this activity.
     */
    private void showOutMenuLeftPopuFragment() {
        PermissionManager.getInstance().requestPermissions(this);
    }


    /**
     * Records this activity as current after each resume, overwriting whatever was stored, so
     * getCurrentActivity reflects the last resumed BaseActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 记录当前activity
        CURRENT_ACTIVITY = new WeakReference<Activity>(this);
    }


    /**
     * 获取当前Activity
     *
     * @return
     */
    public static final Activity getCurrentActivity() {
        // Returns null when no BaseActivity has resumed yet or the stored one was collected;
        // otherwise the result may already be paused or finishing, since nothing clears the
        // reference.
        if (CURRENT_ACTIVITY != null) {
            return CURRENT_ACTIVITY.get();
        }
        return null;
    }

}
