/*
 * Shows the nearby part of the followed-moments feed, which depends on fine-location permission.
 * When the fragment is visible and permission is granted, it gets the device location and reports
 * it to the server. Only after the server accepts the location does it build the feed list.
 * Without permission it shows a placeholder whose button opens an explanation dialog and then asks
 * for permission. The permission callbacks switch between the placeholder and the list.
 */
package com.tencent.gamehelper.ui.moment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.res.values.ResourceIds.IdRes;
import com.tencent.gamehelper.res.values.ResourceIds.LayoutRes;
import com.tencent.gamehelper.res.values.ResourceIds.StringIds;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.AddLocationScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.router.RouterMethods.RoleRouter;
import com.tencent.gamehelper.ui.moment.header.SuggestHeaderFactory;
import com.tencent.gamehelper.utils.LocationHelper;
import com.tencent.gamehelper.utils.PhoneBindingChecker;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.skin.SkinButton;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import org.json.JSONObject;

public class NearFocusMomentFragment extends FocusMomentFragment {

    protected View noPermissionView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // setUserVisibleHint runs the same check, so the location request happens once the
        // fragment is both visible and attached, whichever of the two events comes last; when both
        // hold, it can run from each.
        if (getUserVisibleHint() && getContext() != null) {
            if (PermissionUtils.hasSelfPermissions(getContext(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
                onRequestLocation();
            } else {
                showNoPermissionView();
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return LayoutRes.fragment_moment_near_focus;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);

        boolean visible = getUserVisibleHint();
        TLog.d(NearFocusMomentFragment.class.getSimpleName(), "setUserVisibleHint:" + isVisibleToUser + " " + isAdded() + " " + isVisible());
        if (visible && getContext() != null) {
            if (PermissionUtils.hasSelfPermissions(getContext(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
                onRequestLocation();
            } else {
                showNoPermissionView();
            }
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // The placeholder button first shows a dialog explaining the permission, and only its
        // right button goes on to request location.
        if (id == IdRes.nearby_btn) {
            final CustomDialogFragment dialog = new CustomDialogFragment();
            dialog.setTitle("提示");
            dialog.setMessage(getString(StringIds.near_by_permission_tip));
            dialog.setRightClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    requestLocationSafely();
                }
            });
            dialog.show(getFragmentManager(), "nearby_permission_dialog");
        } else if (id == IdRes.moment_create_float) {
            GameItem game = AccountMgr.getInstance().getCurrentGameInfo();
            if (game == null) return;
            if (RoleRouter.isBindRole(game.f_gameId, getActivity())) {
                if (!PhoneBindingChecker.interceptIfPhoneUnbound(getActivity())) {
                    startActivity(new Intent(getActivity(), SubmitMomentActivity.class));
                }
            }
        }
    }

    /**
     * Runs after the server accepts the location. It rebuilds the adapter for tagType, adds the
     * suggest header if one is created, and shows the list or the placeholder depending on the
     * current permission. With no activity or no view it does nothing.
     */
    private void initList() {
        if (getActivity() != null && getView() != null) {
            recyclerView.setActivity(getActivity());
            feedAdapter = createAdapter(tagType);
            recyclerView.bindAdapter(feedAdapter);
            View view = getView();
            SwipeRefreshLayout swipe = (SwipeRefreshLayout) view.findViewById(IdRes.swipe_container);
            recyclerView.setSwipeRefreshLayout(swipe);

            headerHelper = new SuggestHeaderFactory(getActivity());
            View headerView = headerHelper.createHeaderView(suggest, params);
            if (headerView != null) {
                feedAdapter.setHeaderView(headerView);
            }
            if (!PermissionUtils.hasSelfPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
                if (noPermissionView != null) {
                    noPermissionView.setVisibility(View.VISIBLE);
                }
                recyclerView.setVisibility(View.GONE);
            } else {
                if (noPermissionView != null) {
                    noPermissionView.setVisibility(View.GONE);
                }
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * After the superclass handles the request, this shows the list and starts the location
     * report, which later fills the list through initList.
     */
    @Override
    public void onRequestLocation() {
        super.onRequestLocation();
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        if (noPermissionView != null) {
            noPermissionView.setVisibility(View.GONE);
        }
        reportLocation();
    }

    /**
     * The superclass is not called here, so a denial only swaps in the placeholder and closes the
     * progress dialog. The never-ask case below does call the superclass first.
     */
    @Override
    public void showLocationDeniedDialog() {
        showNoPermissionView();
        dismissProgressDialog();
    }

    @Override
    public void showLocationNeverAskDialog() {
        super.showLocationNeverAskDialog();
        showNoPermissionView();
        dismissProgressDialog();
    }

    private void showNoPermissionView() {
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
        if (noPermissionView != null) {
            noPermissionView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike the plain nearby fragment, the placeholder here is a normal view found directly in
     * the layout. Its first visibility follows the permission state when the views are built.
     */
    @Override
    public void initViews(View view) {
        super.initViews(view);
        if (view != null) {
            noPermissionView = view.findViewById(IdRes.nearby_no_permission);
            ((TextView) noPermissionView.findViewById(IdRes.nearby_text)).setText(getResources().getString(StringIds.moment_nearby_tips));
            ((SkinButton) noPermissionView.findViewById(IdRes.nearby_btn)).setOnClickListener(this);
            if (PermissionUtils.hasSelfPermissions(getContext(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
                noPermissionView.setVisibility(View.GONE);
            } else {
                noPermissionView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showLocationRationale(PermissionRequest callback) {
        // The request goes ahead at once with no rationale shown here; the dialog in onClick is
        // the explanation shown from the placeholder button.
        callback.proceed();
    }

    /**
     * This is a chain: the device location is sent to the server, and a successful reply calls
     * initList on the UI thread. A server error shows its message. If the location cannot be
     * found, only the progress dialog is closed and the list is not built.
     */
    private void reportLocation() {
        if (getActivity() == null) {
            return;
        }
        LocationHelper helper = new LocationHelper(getActivity());
        helper.requestLocation(new LocationHelper.LocationCallback() {
            @Override
            public void onLocationReceived(double latitude, double longitude) {
                AddLocationScene scene = new AddLocationScene(latitude, longitude);
                scene.setCallback(new NetSceneCallback() {
                    @Override
                    public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject jsonResponse, Object passData) {
                        if (errCode == 0 && errSubCode == 0) {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        initList();
                                    }
                                });
                            }
                        } else {
                            showToast("" + errMsg);
                        }
                    }
                });
                SceneCenter.getInstance().send(scene);
            }

            @Override
            public void onLocationFailed() {
                dismissProgressDialog();
            }
        });
    }
}
