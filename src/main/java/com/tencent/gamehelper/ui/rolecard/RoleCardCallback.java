package com.tencent.gamehelper.ui.rolecard;

/**
 * What a person page hands its role cards (BaseRoleCardView.setRoleCardCallback); the page's
 * presenter or list callback implements it.
 */
public interface RoleCardCallback {
}
