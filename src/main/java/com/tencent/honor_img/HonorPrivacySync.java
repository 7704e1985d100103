package com.tencent.honor_img;

import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.BattleInfoScene;
import com.tencent.gamehelper.netscene.SceneCenter;

/**
 * Tells the server which parts of the player's battle info others may see, and reports the
 * switch that changed.
 */
public class HonorPrivacySync {
    /**
     * Sends the shown (1) or hidden (0) state of the icon, the name and the skills of the current
     * game's account; -1 leaves a part unchanged. Without a current game or account nothing is
     * sent.
     */
    public static void updatePrivacy(int icon, int name, int skill) {
        GameItem currentGameInfo = AccountMgr.getInstance().getCurrentGameInfo();
        LoginInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        if (currentGameInfo != null && accountInfo != null) {
            SceneCenter.getInstance().send(new BattleInfoScene(currentGameInfo.f_gameId,
                    accountInfo.accessToken, icon, name, skill, -1, -1, -1));
        }
    }

    public static void setSwitch(int type, boolean on) {
        AuxiliaryStats.report(type, on);
    }
}
