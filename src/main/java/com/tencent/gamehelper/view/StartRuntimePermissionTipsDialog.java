/*
 * Shows a non-cancellable 330dp-wide notice about the permissions the app will request. The only
 * way out is the acknowledge button, which dismisses the dialog and then runs the caller's
 * listener. show() does nothing unless the context is a FragmentActivity. Its content depends on
 * the game. For CF it gets a specific title, and for any game id other than 10014 it shows the
 * location, camera, microphone and calendar rows.
 */
package com.tencent.gamehelper.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.bible.utils.DensityUtils;
import com.tencent.bible.utils.DeviceUtils;
import com.tencent.gamehelper.base.ui.BaseUiResources;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.GameManager;

public class StartRuntimePermissionTipsDialog extends DialogFragment {

    private View.OnClickListener onKnownClickListener;

    public static void show(Context context, View.OnClickListener listener) {
        if (context instanceof FragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity)context).getSupportFragmentManager();
            StartRuntimePermissionTipsDialog dialog = new StartRuntimePermissionTipsDialog();
            // The listener is kept only in a field and is not saved in arguments. A fragment
            // re-created by the system has none, which the null check in the click handler
            // tolerates.
            dialog.onKnownClickListener = listener;
            dialog.show(fragmentManager, "StartRuntimePermissionTipsDialog");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both back-key and outside-touch cancellation are disabled, so the dialog closes only
        // through the button.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(BaseUiResources.LayoutRes.dialog_start_permission_tip, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(BaseUiResources.IdRes.btn_known).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is ignored while the host activity is finishing or destroyed, so the
                // listener runs only for a live activity.
                if (getActivity() != null && !getActivity().isFinishing()
                        && !getActivity().isDestroyed()) {
                    // Exceptions from dismiss are swallowed so that the listener still runs
                    // afterwards.
                    try {
                        dismiss();
                    } catch (Exception e) {

                    }
                    if (onKnownClickListener != null) {
                        onKnownClickListener.onClick(v);
                    }
                }
            }
        });
        bindPermissionViews(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        DeviceUtils.refreshDeviceInfo(getContext());
        // The width is fixed at 330dp, converted to pixels after the device info is refreshed. It
        // is applied on every resume.
        final int width = DensityUtils.dipToPx(getContext(), 330);
        final Dialog dialog = getDialog();
        if (dialog != null) {
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = width;
            dialog.getWindow().setAttributes(lp);
        }
    }

    private void bindPermissionViews(View view) {
        if(GameManager.isCFIP()){
            TextView titleView = (TextView)view.findViewById(BaseUiResources.IdRes.permission_title);
            titleView.setText("掌上穿越火线请求开启以下权限");
        }
        // Rows are shown only when the game id is not 10014. For that game they keep whatever
        // visibility the layout gives them.
        if(GameEnv.getInstance().getGameId() != 10014) {
            view.findViewById(BaseUiResources.IdRes.permission_location_layout).setVisibility(View.VISIBLE);
            view.findViewById(BaseUiResources.IdRes.permission_camera_layout).setVisibility(View.VISIBLE);
            view.findViewById(BaseUiResources.IdRes.permission_mic_layout).setVisibility(View.VISIBLE);
            view.findViewById(BaseUiResources.IdRes.permission_calendar_layout).setVisibility(View.VISIBLE);
        }
    }
}
