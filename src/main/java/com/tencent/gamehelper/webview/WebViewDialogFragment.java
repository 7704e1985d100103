/*
 * Shows a web page in a transparent full-screen dialog with a close button, embedding a
 * WebViewTransprentFragment as a child fragment. The static show method first sets the URL, which
 * becomes that fragment's arguments along with the current game id, and then shows the dialog.
 * onActivityCreated later places the fragment into the dialog's container.
 */
package com.tencent.gamehelper.webview;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.ui.smoba.TransparentFullScreenDialog;

public class WebViewDialogFragment extends DialogFragment {

    /**
     * Created together with the dialog and configured by setUrl, so setUrl has to run before
     * onActivityCreated attaches it.
     */
    private WebViewTransprentFragment transprentFragment = new WebViewTransprentFragment();

    public static void show(BaseActivity activity,String oPenUrl ) {
        WebViewDialogFragment dailog = new WebViewDialogFragment();
        dailog.setUrl(oPenUrl);
        dailog.show(activity.getSupportFragmentManager(), "WebViewDialogFragment");
    }
    public void setUrl(String url){
        // Requires a current game: a null current game throws at the game id read, before any
        // arguments are set.
        GameItem currentGameInfo = AccountMgr.getInstance().getCurrentGameInfo();
        Bundle bundle = new Bundle();
        bundle.putString("open_url", url);
        bundle.putInt("game_ID",currentGameInfo.f_gameId);
        bundle.putBoolean("needToAddParamForNormal",false);
        transprentFragment.setArguments(bundle);

    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new TransparentFullScreenDialog(getActivity());
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Widens the dialog window to the full screen width while keeping its current height, over
        // a fully transparent background.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(AppResources.LayoutIds.dialog_smabo_4s_show, container);
        bindCloseButton(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace, not add, leaves this fragment as the container's only content; the child
        // manager ties its lifecycle to this dialog.
        ft.replace(AppResources.ViewIds.main_container,transprentFragment);
        ft.commit();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    private void bindCloseButton(View bg) {
        // The layout must contain tipClose; tapping it dismisses the whole dialog.
        View closeBtn = bg.findViewById(AppResources.ViewIds.tipClose);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

}
