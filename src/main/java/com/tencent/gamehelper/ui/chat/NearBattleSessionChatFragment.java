/*
 * A read-only variant of the official chat screen. After the parent's view setup, it shows the
 * title's right view, which opens the region map with argument 4. It also sets a fixed title text
 * and refuses input.
 */
package com.tencent.gamehelper.ui.chat;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.tencent.gamehelper.router.RegionMapRouter;

public class NearBattleSessionChatFragment extends OfficialChatFragment implements View.OnClickListener {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleRightView.setVisibility(View.VISIBLE);
        titleRightView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                RegionMapRouter.openRegionMap(getActivity(), 4);
            }
        });
        titleText.setText("附近开黑消息");
    }




    @Override
    protected boolean isInputAllowed() {
        // Always false, so this screen never allows input.
        return false;
    }
}
