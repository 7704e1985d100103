/*
 * Fetches a role's card data from /play/getsmobarole and caches the raw reply on the matching
 * RoleCard. roleId and gameId are kept as fields so onNetEnd can look up or create the card for
 * the same pair.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.RoleCardManager;
import com.tencent.gamehelper.model.RoleCard;
import com.tencent.gamehelper.storage.RoleCardStorage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SmobaRoleScene extends DeprecatedNetScene {

    private Map<String, Object> params = new HashMap<>();
    private long roleId;
    private int gameId;

    public SmobaRoleScene(long userId, int gameId, long roleId) {
        params.put("userId", userId);
        params.put("gameId", gameId);
        params.put("roleId", roleId);
        // apiVersion is fixed at 3 for every request.
        params.put("apiVersion", 3);
        this.roleId = roleId;
        this.gameId = gameId;
    }


    @Override
    public String getSceneCmd() {
        return "/play/getsmobarole";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int code, String msg, JSONObject json) {
        if (code == 0 && type == 0) {

            if (json != null) {
                // A card missing locally is created with only its role and game ids set.
                RoleCard card = RoleCardManager.getInstance().getRoleCardByRoleId(roleId, gameId);
                if (card == null) {
                    card = new RoleCard();
                    card.f_roleId = roleId;
                    card.f_gameId = gameId;

                }
                // The whole reply, not just its data object, is stored as text and replaces any
                // earlier extra data.
                card.f_extraData = json.toString();

                RoleCardStorage.getInstance().addOrUpdate(card);
            }
        }
        return 0;
    }
}
