package com.tencent.gamehelper.ui.personhomepage.presenter;

import android.app.Activity;

import com.tencent.gamehelper.ui.personhomepage.HomePageBaseFragment;
import com.tencent.gamehelper.ui.rolecard.RoleCardCallback;

/**
 * The presenter of a role info page (SpeedRoleInfoFragment takes it for its role card and refreshes
 * it on a pull). It is the page's HomePageTabFactory.
 */
public class RoleInfoPresenter extends HomePageTabFactory implements RoleCardCallback {

    public RoleInfoPresenter(Activity activity, int gameId, Object extra, HomePageBaseFragment fragment) {
        super(activity, gameId, extra, fragment);
    }
}
