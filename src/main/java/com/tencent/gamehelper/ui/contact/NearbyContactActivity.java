/*
 * Hosts a nearby-contacts fragment inside a swipe-to-refresh layout, under a custom action bar
 * with back, clear-location and a title that can open a gender-filter drop-down. A pull-to-refresh
 * asks for location permission, and the permission callbacks either tell the fragment to refresh
 * or stop the spinner. The main-thread handler is given to the fragment and turns message codes
 * into spinner and loading changes on the refresh layout. The genderFilter field links the popup's
 * choices, the title that onStart sets and the filter passed to the fragment. onCreate builds the
 * popup before any click can reach selectPopupView.
 */
package com.tencent.gamehelper.ui.contact;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.DelLocationScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.ui.skin.SkinHelper;
import com.tencent.gamehelper.view.ContactSwipeRefreshLayout;
import com.tencent.skin.SkinSupportType;
import com.tencent.skin.SkinThemeManager;

public class NearbyContactActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filter code: 0 means all, 1 girl, 2 boy, as set by the popup branches in onClick and turned
     * back into title text in onStart.
     */
    private int genderFilter = 0;
    private NearbyContactFragment contactFragment;
    private ContactSwipeRefreshLayout refreshLayout;
    private TextView titleView;
    private View actionBarView;
    private View selectPopupView;
    private DropDownPopup selectPopup;

    /**
     * Bound to the main looper, so messages posted from any thread change the refresh layout on
     * the UI thread; for 10003 the sender must put a Boolean in obj, because the cast and unboxing
     * fail on anything else.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10001:
                    if (refreshLayout != null)
                        refreshLayout.setRefreshing(false);
                    break;
                case 10002:
                    if (refreshLayout != null)
                        refreshLayout.setRefreshing(true);
                    break;
                case 10003:
                    if (refreshLayout != null)
                        refreshLayout.setLoading((Boolean) msg.obj);
                    break;
                default:
            }
        }
    };

    /**
     * A pull does not reload directly: it goes through the permission request, and the result
     * comes back through onLocationPermissionGot or one of the denied callbacks.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            requestLocationPermission();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppRes.LayoutRes.activity_nearby_contact);
        // Inflated with no parent, so its size and gravity come from the ActionBar params below,
        // which fill the bar and align right and centred vertically.
        actionBarView = LayoutInflater.from(this).inflate(AppRes.LayoutRes.nearby_contact_action_bar, null);
        ActionBar bar = getSupportActionBar();
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        if (bar != null) {
            bar.setCustomView(actionBarView, lp);
            bar.setDisplayShowCustomEnabled(true);
        }
        // With a translucent status bar the bar would be drawn under it, so the custom view is
        // padded down by the status bar height.
        if (SkinHelper.isTranslucentStatusBar(this)) {
            actionBarView.setPadding(0, SkinHelper.getStatusBarHeight(), 0, 0);
        }
        actionBarView.findViewById(AppRes.IdRes.action_bar_back).setOnClickListener(this);
        actionBarView.findViewById(AppRes.IdRes.clear_location).setOnClickListener(this);

        // The title gets its click listener and drop arrow later, from updateTitle in onStart, and
        // only when location is enabled.
        titleView = (TextView)actionBarView.findViewById(AppRes.IdRes.action_bar_title);

        FragmentManager manager = getSupportFragmentManager();
        // The handler is passed in so the fragment can stop, start and mark loading on the refresh
        // spinner through codes 10001 to 10003.
        contactFragment = NearbyContactFragment.newInstance(handler, null, AccountMgr.getInstance().getCurrentGameInfo());
        refreshLayout = (ContactSwipeRefreshLayout) findViewById(AppRes.IdRes.nearby_contact_refresh);
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(refreshListener);
        }
        // commitAllowingStateLoss does not throw if the state was already saved, at the cost of
        // the add being lost if that state is restored.
        manager.beginTransaction().add(AppRes.IdRes.frameLayout, contactFragment).commitAllowingStateLoss();
        initSelectPopup();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the activity becomes visible, so the age offset range, the data
        // reload and the title are applied again after returning from another screen.
        refreshLayout.setOffsetRange(contactFragment.getMinAge(), contactFragment.getMaxAge());
        contactFragment.reloadData();
        if(contactFragment.locationEnabled) {
            // Maps the filter code to text; for example genderFilter 2 fails both checks and gives
            // nearby_boy, and the title stays clickable so the popup can be opened.
            String genderString = genderFilter == 0 ? getString(AppRes.StringRes.nearby_all) : (genderFilter == 1 ? getString(AppRes.StringRes.nearby_girl) : getString(AppRes.StringRes.nearby_boy));
            updateTitle(genderString, this);
        }else{
            updateTitle(getString(AppRes.StringRes.nearby_person), null);
        }
    }

    /**
     * The null check means the popup and its content view are built only once; onClick relies on
     * selectPopupView existing after onCreate.
     */
    private void initSelectPopup(){
        if(selectPopup == null) {
            selectPopup = new DropDownPopup();
            selectPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            selectPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            selectPopupView = LayoutInflater.from(this).inflate(AppRes.LayoutRes.nearby_contact_select, null);
            selectPopup.setContentView(selectPopupView);
            selectPopup.setFocusable(true);
            selectPopup.setTouchable(true);
            selectPopup.setOutsideTouchable(true);
            // A transparent background is set because PopupWindow needs a background drawable for
            // outside touches and the back key to dismiss it on older platform versions.
            selectPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
            selectPopupView.findViewById(AppRes.IdRes.nearby_select_all_layout).setOnClickListener(this);
            selectPopupView.findViewById(AppRes.IdRes.nearby_select_girl_layout).setOnClickListener(this);
            selectPopupView.findViewById(AppRes.IdRes.nearby_select_men_layout).setOnClickListener(this);
            selectPopupView.findViewById(AppRes.IdRes.nearby_select_layout).setOnClickListener(this);

            // Starts with "all" highlighted and its mark shown, matching the default genderFilter
            // of 0.
            TextView selectText = (TextView) selectPopupView.findViewById(AppRes.IdRes.nearby_select_all);
            SkinThemeManager.getInstance().addSkinView(selectText, new int[]{AppRes.AttrRes.SkinTheme_com_text_color}, SkinSupportType.TextColor);
            selectPopupView.findViewById(AppRes.IdRes.nearby_select_all_img).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLocationPermissionGot() {
        super.onLocationPermissionGot();
        // Permission granted after a pull: the fragment does the actual nearby refresh, which is
        // expected to end the spinner itself.
        if (contactFragment != null) {
            contactFragment.refreshNearby();
        }
    }

    @Override
    public void onLocationPermissionDenied() {
        super.onLocationPermissionDenied();
        // Without permission nothing will load, so the spinner started by the pull is stopped at
        // once.
        handler.sendEmptyMessage(10001);
    }

    @Override
    public void onLocationPermissionDeniedForever() {
        super.onLocationPermissionDeniedForever();
        handler.sendEmptyMessage(10001);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppRes.IdRes.action_bar_back) {
            finish();
        } else if (id == AppRes.IdRes.action_bar_title) {
            // Shown only when not already open, so repeated taps do not show it twice.
            if(selectPopup != null && !selectPopup.isShowing()) {
                selectPopup.showAsDropDown(actionBarView);
            }
        } else if (id == AppRes.IdRes.clear_location) {
            // Sends the delete-location request and disables location in the fragment at once,
            // without waiting for the reply; both the field and the setter are set. The title then
            // loses its filter text, listener and arrow.
            DelLocationScene scene = new DelLocationScene();
            SceneCenter.getInstance().send(scene);
            contactFragment.locationEnabled = false;
            contactFragment.setLocationEnabled(false);
            updateTitle(getString(AppRes.StringRes.nearby_person), null);
        } else if (id == AppRes.IdRes.nearby_select_all_layout) {
            titleView.setText(getString(AppRes.StringRes.nearby_all));
            genderFilter = 0;
            contactFragment.setGenderFilter(genderFilter);
            resetSelectColors();
            TextView selectText = (TextView) selectPopupView.findViewById(AppRes.IdRes.nearby_select_all);
            SkinThemeManager.getInstance().addSkinView(selectText, new int[]{AppRes.AttrRes.SkinTheme_com_text_color}, SkinSupportType.TextColor);
            selectPopupView.findViewById(AppRes.IdRes.nearby_select_all_img).setVisibility(View.VISIBLE);
            selectPopup.dismiss();
            StatReporter.reportEventReversed("23220", "501");
        } else if (id == AppRes.IdRes.nearby_select_girl_layout) {
            titleView.setText(getString(AppRes.StringRes.nearby_girl));
            genderFilter = 1;
            contactFragment.setGenderFilter(genderFilter);
            resetSelectColors();
            TextView selectText = (TextView) selectPopupView.findViewById(AppRes.IdRes.nearby_select_girl);
            SkinThemeManager.getInstance().addSkinView(selectText, new int[]{AppRes.AttrRes.SkinTheme_com_text_color}, SkinSupportType.TextColor);
            selectPopupView.findViewById(AppRes.IdRes.nearby_select_girl_img).setVisibility(View.VISIBLE);
            selectPopup.dismiss();
            StatReporter.reportEventReversed("23220", "501");
        } else if (id == AppRes.IdRes.nearby_select_men_layout) {
            titleView.setText(getString(AppRes.StringRes.nearby_boy));
            genderFilter = 2;
            contactFragment.setGenderFilter(genderFilter);
            resetSelectColors();
            TextView selectText = (TextView) selectPopupView.findViewById(AppRes.IdRes.nearby_select_men);
            SkinThemeManager.getInstance().addSkinView(selectText, new int[]{AppRes.AttrRes.SkinTheme_com_text_color}, SkinSupportType.TextColor);
            selectPopupView.findViewById(AppRes.IdRes.nearby_select_men_img).setVisibility(View.VISIBLE);
            selectPopup.dismiss();
            StatReporter.reportEventReversed("23220", "501");
        } else if (id == AppRes.IdRes.nearby_select_layout) {
            selectPopup.dismiss();
        }
    }

    /**
     * Puts all three items back to colour c3 and hides their check images; the calling branch then
     * highlights just one, so exactly one mark shows.
     */
    private void resetSelectColors(){
        int colorC3 = getResources().getColor(AppRes.ColorRes.c3);
        ((TextView)selectPopupView.findViewById(AppRes.IdRes.nearby_select_all)).setTextColor(colorC3);
        ((TextView)selectPopupView.findViewById(AppRes.IdRes.nearby_select_girl)).setTextColor(colorC3);
        ((TextView)selectPopupView.findViewById(AppRes.IdRes.nearby_select_men)).setTextColor(colorC3);
        selectPopupView.findViewById(AppRes.IdRes.nearby_select_all_img).setVisibility(View.INVISIBLE);
        selectPopupView.findViewById(AppRes.IdRes.nearby_select_girl_img).setVisibility(View.INVISIBLE);
        selectPopupView.findViewById(AppRes.IdRes.nearby_select_men_img).setVisibility(View.INVISIBLE);
    }

    /**
     * A null listener makes the title plain, with no drawables; a listener adds the drop arrow at
     * the right end at its intrinsic size, marking the title as tappable.
     */
    public void updateTitle(String title, View.OnClickListener listener) {
        titleView.setText(title);
        titleView.setOnClickListener(listener);
        if (listener == null)
            titleView.setCompoundDrawables(null, null, null, null);
        else
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(AppRes.DrawableRes2.skin_chat_nearby_drop), null);
    }

    // On API 24+ a full-height popup shown as a drop-down covers the anchor, so limit it to the space below
    private static class DropDownPopup extends PopupWindow {

        @Override
        public void showAsDropDown(View anchor) {
            // Example: a display 1920 pixels high with the anchor's visible bottom at 200 gives a
            // popup height of 1720, filling only the space below the bar.
            if (Build.VERSION.SDK_INT >= 24) {
                Rect rect = new Rect();
                anchor.getGlobalVisibleRect(rect);
                int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                setHeight(h);
            }
            super.showAsDropDown(anchor);
        }
    }
}
