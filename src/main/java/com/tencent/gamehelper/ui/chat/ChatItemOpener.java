/*
 * Opens a live video chat for a ChartItem once a role to chat as is found. Gather games look the
 * role up by the item's subGameId; other games use the current game's bind flag and current role.
 * If no role is found and GameManager.isNewCommon() is true, a placeholder role with id 0 is used.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Context;
import android.content.Intent;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.router.RouterMethods;
import com.tencent.gamehelper.ui.league.leaguemodel.ChartItem;

public class ChatItemOpener {

    public static void open(Context context, final ChartItem chartItem) {
        if (chartItem == null || context == null) {
            return;
        }
        boolean isRoleBind = false;
        Role role = null;
        // With no role for this sub-game, the user is sent to the role screen and no chat opens.
        if (GameManager.getInstance().isGatherGame()) {
            role = RoleManager.getRole(chartItem.subGameId);
            if (role == null) {
                RouterMethods.RoleRouter.launchRoleActivity(context, chartItem.subGameId);
                return;
            } else {
                isRoleBind = true;
            }
        } else {
            // With no current game, isRoleBind stays false and role stays null, so nothing opens
            // unless the next check builds a placeholder.
            GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
            if (gameItem != null) {
                isRoleBind = RoleManager.getInstance().isGameBindRole(gameItem.f_gameId);
                role = AccountMgr.getInstance().getCurrentRole();
            }
        }
        if ((role == null) && GameManager.isNewCommon()) {
            role = new Role();
            // 无角色状态
            int SPECIAL_NO_ROLE_ID = 0;
            role.f_roleId = SPECIAL_NO_ROLE_ID;
            isRoleBind = true;
        }
        // Both conditions are needed: a non-gather game can have a current role without a binding,
        // and then no chat opens.
        if (isRoleBind && role != null) {
            RouterMethods.LiveChatRouter.createLiveVideoChat(context, new Intent(),
                    chartItem.videoGroupId, chartItem.imageGroupId, role.f_roleId, "0");
        }
    }
}
