package com.tencent.gamehelper.ui.chat;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.ui.personhomepage.HomePageManager;

/**
 * A role page: an activity with the app's title bar whose list a HomePageManager fills; the page
 * answers the manager's callbacks.
 */
public abstract class BaseRoleAttributeActivity extends BaseActivity implements HomePageManager.Callback {
}
