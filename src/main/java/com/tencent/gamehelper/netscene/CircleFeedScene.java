/*
 * Reuses the parent request and then puts staticId under "cleId", replacing any cleId value the
 * parent constructor stored.
 */
package com.tencent.gamehelper.netscene;

public class CircleFeedScene extends LikeMomentScene {

    public CircleFeedScene(int gameId, long cleId, String roleId, long openId, long showId, int refresh, long staticId) {
        super(gameId, cleId, roleId, openId, showId, refresh);
        params.put("cleId", staticId);
    }
}
