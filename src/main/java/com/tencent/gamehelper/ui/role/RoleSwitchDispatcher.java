/*
 * Picks and drives one of two role-switching UIs: when GameManager.isNewCommon() is true, show()
 * builds a NewCommonRoleSwitchDialog, otherwise a RoleSwitchPopup shown under an anchor view. Each
 * constructor fills only the fields one branch reads, but show() decides from the global flag, not
 * from which constructor was used. Later setters and refreshData forward only to a UI already
 * created. setAnimationTopIn stores its value for show() to use, and setCurrentSelectedRole also
 * stores its role.
 */
package com.tencent.gamehelper.ui.role;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.PopupWindow;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.role.components.RoleSwitchPopup;
import com.tencent.gamehelper.role.components.RoleSwitchView;
import com.tencent.gamehelper.ui.contact.RoleSelectListener;

import java.util.Properties;

public class RoleSwitchDispatcher {

    private RoleSwitchPopup roleSwitchWindow;
    private NewCommonRoleSwitchDialog newCommonRoleSwitchDialog;
    private Context context;
    private RoleSwitchView.RoleSwitchCallback callback;
    private long userId;
    private int gameId;
    private boolean newCommonStyle = false;
    private Role role;
    private View showAsDropDown;
    private PopupWindow.OnDismissListener onDismissListener;
    private GameItem gameItem;
    private RoleSelectListener onRoleSelectListener;
    private DialogInterface.OnDismissListener onNewCommDialogDismissListener;
    private DialogInterface.OnCancelListener onNewCommDialogCancelListener;
    /**
     * Read only when the new-style dialog is built, so it must be set before show().
     */
    boolean topIn= false;
    /**
     * Inputs for the anchored popup; showAsDropDown is the view passed to RoleSwitchPopup.show.
     */
    public RoleSwitchDispatcher(Context context, RoleSwitchView.RoleSwitchCallback callback, PopupWindow.OnDismissListener onDismissListener, long userId, int gameId, Role role, View showAsDropDown) {
        this.context = context;
        this.callback = callback;
        this.userId = userId;
        this.gameId = gameId;
        this.role = role;
        this.showAsDropDown = showAsDropDown;
        this.onDismissListener = onDismissListener;
        this.newCommonStyle = false;
    }

    /**
     * Inputs for the new-style dialog; gameId and the anchor keep their defaults of 0 and null.
     */
    public RoleSwitchDispatcher(Context context,
                                long userId,
                                GameItem gameItem,
                                Role role,
                                RoleSelectListener onRoleSelectListener,
                                DialogInterface.OnDismissListener onNewCommDialogDismissListener,
                                DialogInterface.OnCancelListener onNewCommDialogCancelListener) {
        this.userId = userId;
        this.role = role;
        this.context = context;
        this.onRoleSelectListener = onRoleSelectListener;
        this.gameItem = gameItem;
        this.newCommonStyle = true;
        this.onNewCommDialogDismissListener = onNewCommDialogDismissListener;
        this.onNewCommDialogCancelListener = onNewCommDialogCancelListener;
    }


    public void show() {
        if (GameManager.isNewCommon()) {
            showNewCommRoleSwitchDialog();
        } else {
            showOldRoleSwitchDialog();
        }
    }

    /**
     * Only the most recently created instance of each UI is held, so a UI from an earlier show()
     * call is not reached here.
     */
    public void dismiss() {
        if (newCommonRoleSwitchDialog != null) {
            newCommonRoleSwitchDialog.dismiss();
        }
        if (roleSwitchWindow != null) {
            roleSwitchWindow.dismiss();
        }
    }

    private void showNewCommRoleSwitchDialog() {
        // Logs and returns without building a dialog when context is null or not an Activity,
        // leaving newCommonRoleSwitchDialog as it was.
        if (context == null || !(context instanceof Activity)) {
            TLog.e(this.getClass().getSimpleName(),"context is null or for an application.");
            return;
        }
        // Wraps the caller's listener so that a null onRoleSelectListener is tolerated; the
        // selected role passes through unchanged.
        newCommonRoleSwitchDialog = new NewCommonRoleSwitchDialog(context,gameItem,userId, new RoleSelectListener() {
            @Override
            public void onRoleSelected(Role role) {
                if (onRoleSelectListener != null) {
                    onRoleSelectListener.onRoleSelected(role);
                }
            }
        });
        newCommonRoleSwitchDialog.setOnDismissListener(onNewCommDialogDismissListener);
        newCommonRoleSwitchDialog.setOnCancelListener(onNewCommDialogCancelListener);
        // topIn and role are read as they are now; later setAnimationTopIn calls do not reach the
        // dialog already shown.
        newCommonRoleSwitchDialog.setAnimationTopIn(topIn);
        newCommonRoleSwitchDialog.setCurrentSelectedRole(role);
        newCommonRoleSwitchDialog.show();
    }

    private void showOldRoleSwitchDialog() {
        // A new popup is built on every call and preselects the stored role before being shown
        // under the anchor.
        roleSwitchWindow = new RoleSwitchPopup(context, userId, gameId);
        roleSwitchWindow.selectRole(role);
        roleSwitchWindow.setOnDismissListener(onDismissListener);
        roleSwitchWindow.setListener(callback);
        roleSwitchWindow.show(showAsDropDown);
    }

    /**
     * Forwards statistics parameters only to UIs that already exist, so it has an effect only
     * after show().
     */
    public void setReportParams(String contentType, Properties extraDatas) {
        if (roleSwitchWindow != null) {
            roleSwitchWindow.setStatSource(contentType,extraDatas);
        }
        if (newCommonRoleSwitchDialog != null) {
            newCommonRoleSwitchDialog.setReportParams(contentType,extraDatas);
        }
    }

    /**
     * Affects only the old popup; the new-style dialog is not touched.
     */
    public void showRoleManagerEntrance(boolean show) {
        if (roleSwitchWindow != null) {
            roleSwitchWindow.setAddVisible(show);
        }
    }

    /**
     * Reloads whichever UI exists, and both if both have been created.
     */
    public void refreshData() {
        if (newCommonRoleSwitchDialog != null) {
            newCommonRoleSwitchDialog.refreshList();
        }
        if (roleSwitchWindow != null) {
            roleSwitchWindow.reload();
        }
    }

    public void setAnimationTopIn(boolean topIn) {
        this.topIn = topIn;
    }

    public void setCurrentSelectedRole(Role role) {
        if (newCommonRoleSwitchDialog != null) {
            newCommonRoleSwitchDialog.setCurrentSelectedRole(role);
        }
        if (roleSwitchWindow != null) {
            roleSwitchWindow.selectRole(role);
        }
        // Stored as well, so a later show() preselects this role.
        this.role = role;
    }
}
