/*
 * Builds a /game/createmoneyorder request for the given role, receiver, amount and currency, and
 * adds the uin and skey of the locally stored role. The role is looked up once at construction,
 * and the response is ignored.
 */
package com.tencent.gamehelper.netscene;

import android.widget.Toast;

import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.webview.WebViewUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CreateMoneyOrderScene extends DeprecatedNetScene {
    /**
     * Stays null unless the role lookup in the constructor succeeds.
     */
    private Map<String, Object> params;

    public CreateMoneyOrderScene(long roleId, int receiverType, long receiver, int number, float money, int currency, int currencyType, int gameId, String message) {
        Role role = RoleManager.getInstance().getRoleByRoleId(roleId);
        // If RoleManager has no such role, a short toast is shown and params is never created, so
        // getRequestParams returns null for this scene.
        if (role == null) {
            TGTToast.showToast(GameEnv.getInstance().getContext(), "角色信息获取失败，请稍候重试", Toast.LENGTH_SHORT);
        } else {
            params = new HashMap<String, Object>();
            params.put("roleId", roleId);
            params.put("receiverType", receiverType);
            params.put("receiver", receiver);
            params.put("number", number);
            params.put("money", money);
            params.put("currency", currency);
            params.put("currencyType", currencyType);
            params.put("gameId", gameId);
            params.put("message", message);

            // uin and skey both derive from the local role's f_uin. skey is the session
            // signature for that uin, as in CreateOrderScene.
            params.put("uin", role.f_uin);
            // getSig takes the uin as a string, so the long is joined with an empty string to
            // convert it.
            params.put("skey", WebViewUtil.getSig(role.f_uin + ""));
        }
    }

    @Override
    public String getSceneCmd() {
        return "/game/createmoneyorder";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int reqSeq, int errorCode, String errorMsg, JSONObject responseJSON) {
        return 0;
    }

}
