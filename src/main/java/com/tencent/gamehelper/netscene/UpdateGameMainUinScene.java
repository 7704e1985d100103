/*
 * Asks the server to make the given uin the main account for a game and mirrors the result in
 * local role storage. On success, the stored account for that game and uin gets f_main true. The
 * current main account gets f_main false, and both are written in one update. When errCode is
 * nonzero with sub-code -20006, the local account for that game and uin is deleted instead.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.storage.RoleStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UpdateGameMainUinScene extends DeprecatedNetScene {
    private Map<String, Object> params = new HashMap<>();
    private String uin;
    private int gameId;

    public UpdateGameMainUinScene(int _gameId, String _uin) {
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", loginInfo.accessToken);
        params.put("token", loginInfo.refreshToken);
        // gameId and uin are sent as strings; a null uin becomes the text "null" through the
        // concatenation.
        params.put("gameId", "" + _gameId);
        params.put("uin", "" + _uin);
        gameId = _gameId;
        uin = _uin;
    }

    @Override
    public String getSceneCmd() {
        return "/user/updategamemainuin";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject responseData) {
        if (errCode == 0) {
            Role selectedRole = RoleManager.getInstance().getAccountByGameIdAndUin(gameId, uin);
            Role mainRole = RoleManager.getInstance().getMainAccountByGameId(gameId);
            // Nothing changes locally unless both the selected account and the current main
            // account are found.
            if (selectedRole != null && mainRole != null) {
                selectedRole.f_main = true;
                mainRole.f_main = false;
                List<Role> list = new ArrayList<>();
                list.add(selectedRole);
                list.add(mainRole);
                RoleStorage.getInstance().updateList(list);
            }

        }
        else if(errSubCode == -20006)
        {
            Role selectedRole = RoleManager.getInstance().getAccountByGameIdAndUin(gameId, uin);
            RoleStorage.getInstance().del(selectedRole);
        }


        return 0;
    }
}
