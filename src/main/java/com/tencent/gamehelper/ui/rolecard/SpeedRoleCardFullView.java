package com.tencent.gamehelper.ui.rolecard;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * The speed game's full role card. The role page hands it to its fragment as the page's touch
 * listener; it lets every touch pass on.
 */
public class SpeedRoleCardFullView extends BaseRoleCardView implements View.OnTouchListener {

    public SpeedRoleCardFullView(Context context, int gameId) {
        super(context, 0, gameId);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
