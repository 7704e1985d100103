/*
 * Shows the nearby moment feed. It builds the list and its header as soon as the views are
 * created, and asks for location each time the view is created. When permission is denied, it
 * inflates a placeholder from a ViewStub the first time it is needed and hides the list. The
 * placeholder button asks for permission again directly, with no explanation dialog.
 */
package com.tencent.gamehelper.ui.moment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.res.values.ResourceIds.IdRes;
import com.tencent.gamehelper.res.values.ResourceIds.StringIds;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.router.RouterMethods.RoleRouter;
import com.tencent.gamehelper.ui.moment.header.SuggestHeaderFactory;
import com.tencent.gamehelper.ui.moment2.recycler.FlatRecyclerView;
import com.tencent.gamehelper.utils.PhoneBindingChecker;
import com.tencent.skin.SkinButton;

public class NearMomentFragment extends FocusMomentFragment {

    protected View noPermissionView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Permission is requested on every view creation, whether or not the fragment is visible.
        requestLocationSafely();
    }

    /**
     * The superclass initViews is not called, so the create button, list, adapter and header are
     * all set up here. The header is one vertical container holding the region header and then the
     * suggest header. It is set on the adapter even when both are null and the container stays
     * empty.
     */
    @Override
    public void initViews(View view) {
        final View float_add_btn = view.findViewById(IdRes.moment_create_float);
        float_add_btn.setVisibility(View.VISIBLE);
        float_add_btn.setOnClickListener(this);
        recyclerView = (FlatRecyclerView) view.findViewById(IdRes.moment_recyclerview);
        recyclerView.setVisibility(View.VISIBLE);
        // On first creation this is still null, because the placeholder is inflated only in
        // showNoPermissionView.
        if (noPermissionView != null) {
            noPermissionView.setVisibility(View.GONE);
        }
        recyclerView.setActivity(getActivity());
        feedAdapter = createAdapter(tagType);
        recyclerView.bindAdapter(feedAdapter);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) view.findViewById(IdRes.swipe_container);
        recyclerView.setSwipeRefreshLayout(swipe);
        headerHelper = new SuggestHeaderFactory(getActivity());
        LinearLayout top_header = new LinearLayout(getActivity());
        top_header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        top_header.setOrientation(LinearLayout.VERTICAL);
        View header_view = headerHelper.createRegionHeader(100, params);
        if (header_view != null) {
            top_header.addView(header_view);
        }
        header_view = headerHelper.createHeaderView(suggest, params);
        if (header_view != null) {
            top_header.addView(header_view);
        }
        feedAdapter.setHeaderView(top_header);
    }

    @Override
    public void onRequestLocation() {
        super.onRequestLocation();
        // recyclerView is used without a null check, so this relies on initViews having run first.
        recyclerView.setVisibility(View.VISIBLE);
        if (noPermissionView != null) {
            noPermissionView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLocationDeniedDialog() {
        showNoPermissionView();
        dismissProgressDialog();
    }

    @Override
    public void showLocationNeverAskDialog() {
        showNoPermissionView();
        dismissProgressDialog();
    }

    /**
     * The first call inflates the ViewStub and keeps the result, and later calls reuse it. The
     * text and click listener are set again on every call. getView() must be non-null here.
     */
    private void showNoPermissionView() {
        if (noPermissionView == null) {
            noPermissionView = ((ViewStub) getView().findViewById(IdRes.nearby_no_permission)).inflate();
        }
        ((TextView) noPermissionView.findViewById(IdRes.nearby_text)).setText(getResources().getString(StringIds.moment_nearby_tips));
        ((SkinButton) noPermissionView.findViewById(IdRes.nearby_btn)).setOnClickListener(this);
        noPermissionView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.nearby_btn) {
            // Unlike NearFocusMomentFragment, the placeholder button asks for permission again
            // with no explanation dialog.
            requestLocationSafely();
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
}
