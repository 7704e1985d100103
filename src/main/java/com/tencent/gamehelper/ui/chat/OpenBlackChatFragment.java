package com.tencent.gamehelper.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.EnterBtGroupScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.view.TGTToast;

import org.json.JSONObject;

/**
 * The team-up ("open black") room of a battle group: the same room screen as the nearby battle
 * (ChatActivity's OPENBLACK_CHAT_SCENES), entered through the battle group's own request.
 */
public class OpenBlackChatFragment extends NearByBattleChatFragment {

    /**
     * Enters the battle group groupId for the role roleId, as invitee when isInvite is 1 (the
     * invitation's time inviteTime), and opens its room.
     */
    public static void openChat(final Activity activity, final long roleId, final long groupId, Bundle shareBundle,
            JSONObject roomInfo, int isInvite, long inviteTime) {
        if (activity == null) {
            return;
        }
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showProgress("正在进入房间...");
        }
        EnterBtGroupScene scene = new EnterBtGroupScene(roleId, groupId, isInvite, 0, 0, inviteTime);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int errCode, final int subCode, final String errMsg, final JSONObject json, Object arg) {
                GameEnv.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (activity instanceof BaseActivity) {
                            ((BaseActivity) activity).hideProgress();
                        }
                        if (errCode == 0 && subCode == 0) {
                            openChatRoom(activity, roleId, groupId, json);
                        } else {
                            TGTToast.showToast(TextUtils.isEmpty(errMsg) ? "进入房间失败" : errMsg);
                        }
                    }
                });
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    /**
     * Teams up with a friend of the contacts list: a team room is created with the friend's role
     * as its receiver (the settings screen first), and entered. The game, the source ("1" the
     * contacts), server and original role id name the friend in the game; the room needs its role.
     */
    public static void launch(Activity activity, GameItem game, com.tencent.gamehelper.model.Contact contact, String source,
            String serverId, String originalRoleId) {
        if (activity == null || contact == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putLong("CHAT_OPEN_BLACK_RECEIVER_ID", contact.f_roleId);
        args.putInt("CHAT_OPEN_BLACK_RECEIVER_TYPE", 0);
        Intent intent = new Intent(activity, com.tencent.gamehelper.ui.chat.openblack.OpenBlackSettingActivity.class);
        intent.putExtra("KEY_ENTER", com.tencent.gamehelper.ui.chat.openblack.OpenBlackSettingActivity.ENTER_CREATE);
        intent.putExtra("KEY_OPEN_BLACK_SETTING_ARGUMENTS", args);
        activity.startActivity(intent);
    }

    /**
     * Starts the game the team plays, with the room's game data; the game's package is the
     * "packageName" of its configuration.
     */
    public static void launchGame(Activity activity, GameItem game, Role role, String gameData) {
        if (activity == null || game == null) {
            return;
        }
        String packageName = "";
        try {
            packageName = new JSONObject(game.f_gameConfig).optString("packageName");
        } catch (Exception e) {
            // no configuration: the game can't be found
        }
        Intent intent = TextUtils.isEmpty(packageName) ? null
                : activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            TGTToast.showToast("请先安装" + (game.f_gameName == null ? "游戏" : game.f_gameName));
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("gameData", gameData);
        if (role != null) {
            intent.putExtra("roleId", role.f_roleId);
        }
        activity.startActivity(intent);
    }
}
