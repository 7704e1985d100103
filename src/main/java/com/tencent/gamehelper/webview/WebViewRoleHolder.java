/*
 * Holds a Role together with an Activity in two public, mutable fields.
 */
package com.tencent.gamehelper.webview;

import android.app.Activity;

import com.tencent.gamehelper.model.Role;

public class WebViewRoleHolder {
    public Role role;
    public Activity activity;
}
