/*
 * Wraps a NewCommonRoleSwitchView in a full-width dialog anchored to the bottom, so the user can
 * pick one role for a game and user. A pick dismisses the dialog and is forwarded to the caller's
 * listener only when it differs from the role currently marked as selected. In that case a switch
 * report is sent using the source and properties given through setReportParams.
 */
package com.tencent.gamehelper.ui.role;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.role.components.RoleSwitchView;
import com.tencent.gamehelper.ui.contact.RoleSelectListener;
import com.tencent.wegame.common.ui.dialog.CommonDialog;

import java.util.Properties;

public class NewCommonRoleSwitchDialog extends CommonDialog {

    /**
     * Together with gameItem, this is passed to the view once in init; changing either afterwards
     * has no effect on the view.
     */
    long userId;
    GameItem gameItem;

    /**
     * Caller's listener; may be null, in which case picks only close the dialog.
     */
    RoleSelectListener onRoleSelectListener;
    public NewCommonRoleSwitchView roleSwitchView;
    private String reportSource;
    private Properties reportKV;

    /**
     * The fields must be assigned before init runs, because init passes them to the view at once.
     */
    public NewCommonRoleSwitchDialog(Context context, GameItem gameItem, long userId, RoleSelectListener listener) {
        super(context);

        onRoleSelectListener = listener;
        this.gameItem = gameItem;
        this.userId = userId;
        init();
    }

    private void init() {
        roleSwitchView = new NewCommonRoleSwitchView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        roleSwitchView.setLayoutParams(params);
        // A null gameItem gives game id 0, which makes the view load nothing on refresh.
        roleSwitchView.initData(gameItem != null ? gameItem.f_gameId : 0, userId);
        // Must follow initData, because it compares the userId set there with the signed-in user
        // to decide whether to hide the account-manage entry.
        roleSwitchView.updateBindRoleButtonState();
        roleSwitchView.setOnRoleSelectListener(new RoleSelectListener() {
            @Override
            public void onRoleSelected(Role role) {
                // The dialog closes on every tap, including a tap on the already selected role.
                dismiss();
                Role selectedRole = roleSwitchView.getCurrentSelectedRole();
                if (onRoleSelectListener != null && role != null) {
                    // A role is forwarded only if no role is marked or its f_roleId differs from
                    // the marked one, so picking the current role is a no-op apart from closing.
                    if (selectedRole == null || role.f_roleId != selectedRole.f_roleId) {
                        onRoleSelectListener.onRoleSelected(role);
                        // The last argument is true when the listed user is the signed-in user;
                        // reportSource and reportKV are read now, so setReportParams must come
                        // before the pick.
                        RoleSwitchView.reportSwitch(role, reportSource, reportKV, userId == AccountMgr.getInstance().getMyselfUserId());
                    }
                }
            }
        });
        // The view's close button and its account-manage action both end here.
        roleSwitchView.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(roleSwitchView);

        // Uses the default window animation; setAnimationTopIn can replace it later.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setGravity(Gravity.BOTTOM);
        setDimAcount(0.5f);
        window.setAttributes(lp);
        int theme = AppResources.ThemeIds.animation;
        window.setWindowAnimations(theme);
    }

    private boolean topIn = false;

    /**
     * true swaps in the top-in/top-out animation; false restores the default one.
     */
    public void setAnimationTopIn(boolean topIn) {
        this.topIn = topIn;
        int theme = AppResources.ThemeIds.animation;
        if (topIn) {
            theme = AppResources.ThemeIds.animation_topIn_topOut;
        }
        Window window = getWindow();
        window.setWindowAnimations(theme);
    }

    /**
     * Asks the view's list to run its refresh callback again.
     */
    public void refreshList() {
        roleSwitchView.refresh();
    }

    public Role getCurrentSelectedRole() {
        return roleSwitchView.getCurrentSelectedRole();
    }

    /**
     * Changes only the highlight in the list; the dialog compares picks against this role.
     */
    public void setCurrentSelectedRole(Role currentSelectedRole) {
        roleSwitchView.setCurrentSelectedRole(currentSelectedRole);
    }

    /**
     * Both values may be null; they are passed as they are to the switch report.
     */
    public void setReportParams(String source, Properties properties) {
        reportKV = properties;
        reportSource = source;
    }
}
