/*
 * Shows a fragment whose only content is an empty-state panel carrying a tip string.
 * InfoStatePanel is built over the layout's tips and content areas, and its empty state is shown
 * straight away with that text.
 */
package com.tencent.gamehelper.ui.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.ui.information.InfoStatePanel;

public class BlackFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutIds.black_fragment, null);
        InfoStatePanel stateView = new InfoStatePanel(getActivity(), (LinearLayout) view.findViewById(AppResources.ViewIds.tips_layout), (View) view.findViewById(AppResources.ViewIds.content_layout));
        // The text is loaded through the context held by GameEnv rather than the fragment's own
        // context.
        stateView.showEmpty(GameEnv.getInstance().getContext().getString(AppResources.StringIds.black_tips), false);
        return view;
    }
}
