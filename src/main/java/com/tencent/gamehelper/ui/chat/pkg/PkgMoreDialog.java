/*
 * A full-width menu dialog anchored to the bottom, offering received and given records, help,
 * withdrawal and cancel. Each click performs its action and then closes the dialog. The record
 * options open PkgRecordActivity with PKG_RECORD_TYPE set to 1 for received or 2 for given, and
 * report an event when a current role exists. Help opens a web page whose address is formatted
 * with the current game id. Withdrawal opens PkgPickActivity, and cancel only closes.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.gamehelper.analytics.GameEventReporter;
import com.tencent.gamehelper.common.app.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.router.WebviewRouter;

/**
 * Bottom menu with package records, help, withdrawal and cancel.
 */
public class PkgMoreDialog extends Dialog implements View.OnClickListener {

    public PkgMoreDialog(Context context) {
        super(context, R.style.loading_dialog);
        setContentView(R.layout.dialog_pkg_got_or_gave);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.tv_pkg_receive).setOnClickListener(this);
        findViewById(R.id.tv_pkg_gave).setOnClickListener(this);
        findViewById(R.id.tv_pkg_qa).setOnClickListener(this);
        findViewById(R.id.tv_pkg_cancel).setOnClickListener(this);
        findViewById(R.id.tv_pkg_withdraw).setOnClickListener(this);

        Dialog dialog = this;
        Window window = dialog.getWindow();
        // Changes the window attributes so the dialog sits at the bottom and spans the full width.
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.gravity = Gravity.BOTTOM;
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(attrs);
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        Intent intent;
        int vId = v.getId();
        if (vId == R.id.tv_pkg_receive) {
            intent = new Intent(context, PkgRecordActivity.class);
            intent.putExtra("PKG_RECORD_TYPE", 1);
            context.startActivity(intent);
            Role role = AccountMgr.getInstance().getCurrentRole();
            if (role != null) {
                GameEventReporter.reportRoleEvent21808(role.f_gameId, role.f_roleId);
            }
        } else if (vId == R.id.tv_pkg_gave) {
            intent = new Intent(context, PkgRecordActivity.class);
            intent.putExtra("PKG_RECORD_TYPE", 2);
            context.startActivity(intent);
            Role role = AccountMgr.getInstance().getCurrentRole();
            if (role != null) {
                GameEventReporter.reportRoleEvent21809(role.f_gameId, role.f_roleId);
            }
        } else if (vId == R.id.tv_pkg_qa) {
            GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
            // Falls back to 0 when there is no current game. That 0 is then used in both the help
            // address and the preference key.
            int gameId = gameItem == null ? 0 : gameItem.f_gameId;
            WebviewRouter.openWebview(context, context.getString(R.string.pkg_ticket_lisence, gameId));

            // Reads the role id stored under a key that ends in the game id. For example, game 20
            // reads key_current_selected_roleid_20. This differs from the record options, which
            // use AccountMgr's current role.
            long roleId = UserConfigManager.getInstance().getLong("key_current_selected_roleid_" + gameId);
            GameEventReporter.reportRoleEvent21819(gameId, roleId);
            // Help reports two events, both with the same game and role ids.
            GameEventReporter.reportRoleEvent21810(gameId, roleId);
        } else if (vId == R.id.tv_pkg_withdraw) {
            intent = new Intent(context, PkgPickActivity.class);
            context.startActivity(intent);
        } else if (vId == R.id.tv_pkg_cancel) {
        }
        // Reached after every branch, including cancel, so every option closes the menu.
        dismiss();
    }
}
