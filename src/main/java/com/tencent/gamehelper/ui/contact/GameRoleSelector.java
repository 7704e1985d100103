/*
 * Shows a role-picking dialog for a game and chooses the dialog with GameManager's static
 * game-type checks. Gather-type games use one dialog created in init. Games where isNewCommon
 * holds get a dialog built inside show. Both paths pass the chosen role to the listener set by
 * setRoleSelectedListener, if there is one. Set role and game item before init or show, because
 * the dialogs read them when they are built.
 */
package com.tencent.gamehelper.ui.contact;

import android.content.Context;
import android.content.DialogInterface;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.analytics.ServiceRegistry;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;

public class GameRoleSelector
{
  private static final String TAG;
  /**
   * Dialog for gather-type games, null until init creates it and then reused.
   */
  private ServiceRegistry.ContactActionListener dialog;
  private Context context;
  private GameItem gameItem;
  /**
   * Dialog for new-common games, assigned in show and set back to null when that dialog is
   * dismissed or canceled.
   */
  private ServiceRegistry.LoadingController newDialog;
  private RoleSelectListener roleSelectedListener;
  private Role role;
  
  static
  {
    TAG = GameRoleSelector.class.getSimpleName();
  }
  
  public GameRoleSelector(Context paramContext)
  {
    this.context = paramContext;
  }
  
  public void setRole(Role paramRole)
  {
    this.role = paramRole;
  }
  
  public void setGameItem(GameItem paramGameItem)
  {
    this.gameItem = paramGameItem;
  }
  
  public void init()
  {
    TLog.d(TAG, "init");
    GameManager.getInstance();
    if (GameManager.isCFTypeGatherGame())
    {
      // Only the first init call creates the dialog; later calls keep the existing one and its
      // listener.
      if (this.dialog == null)
      {
        this.dialog = ServiceRegistry.getViewFactory().createGatherRoleDialog(this.context);
        this.dialog.onRoleSelected(this.role);
        // The listener reads roleSelectedListener when a role is picked, not when the dialog is
        // built, so a listener set after init still gets selections.
        this.dialog.onContactSelected(new RoleSelectListener()
        {
          @Override
          public void onRoleSelected(Role paramAnonymousRole)
          {
            if (GameRoleSelector.this.roleSelectedListener != null) {
              GameRoleSelector.this.roleSelectedListener.onRoleSelected(paramAnonymousRole);
            }
          }
        });
        this.dialog.onCancel();
      }
    }
    else
    {
      GameManager.getInstance();
      if (GameManager.isNewCommon()) {}
    }
  }
  
  public void setRoleSelectedListener(RoleSelectListener paramRoleSelectListener)
  {
    this.roleSelectedListener = paramRoleSelectListener;
  }
  
  public void show()
  {
    GameManager.getInstance();
    if (GameManager.isCFTypeGatherGame())
    {
      // This dialog comes from init, so for gather-type games init must run before show or
      // dismiss.
      this.dialog.onDone();
    }
    else
    {
      GameManager.getInstance();
      if (GameManager.isNewCommon())
      {
        // Each show call builds a new dialog from the current user id, game item and role.
        this.newDialog = ServiceRegistry.getViewFactory().createRoleSelectDialog(this.context, AccountMgr.getInstance().getMyselfUserId(), this.gameItem, this.role, new RoleSelectListener()
        {
          @Override
          public void onRoleSelected(Role paramAnonymousRole)
          {
            if (GameRoleSelector.this.roleSelectedListener != null) {
              GameRoleSelector.this.roleSelectedListener.onRoleSelected(paramAnonymousRole);
            }
          }
        }, new DialogInterface.OnDismissListener()
        {
          @Override
          public void onDismiss(DialogInterface paramAnonymousDialogInterface)
          {
            // Dismiss and cancel both drop the reference to the dialog built in show.
            GameRoleSelector.this.newDialog = null;
          }
        }, new DialogInterface.OnCancelListener()
        {
          @Override
          public void onCancel(DialogInterface paramAnonymousDialogInterface)
          {
            GameRoleSelector.this.newDialog = null;
          }
        });
        this.newDialog.setLoading(false);
        this.newDialog.dismiss();
      }
    }
  }
  
  public void dismiss()
  {
    GameManager.getInstance();
    if (GameManager.isCFTypeGatherGame())
    {
      this.dialog.onCancel();
    }
    else
    {
      GameManager.getInstance();
      if (GameManager.isNewCommon()) {
        this.newDialog.show();
      }
    }
  }
}
