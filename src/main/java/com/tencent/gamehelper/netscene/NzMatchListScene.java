/*
 * Pages through match history from /play/getnzmatchlist for a role, starting from lastEventTime
 * and optionally for a friend; the reply is ignored here.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NzMatchListScene extends DeprecatedNetScene {

    private Map<String, Object> params = new HashMap<>();
    /**
     * Static, so every instance shares one value; it starts at 10 and is overwritten by the
     * four-argument constructor.
     */
    public static int matchCount = 10;

    public NzMatchListScene(long utmRoleId, int lastEventTime, long utmFriendId) {
        params.put("roleId", utmRoleId);
        params.put("lastEventTime", lastEventTime);
        // A friend id of 0 or less sends no friendUserId, so the request covers the role's own
        // list.
        if (utmFriendId > 0 ) {
            params.put("friendUserId", utmFriendId);
        }
    }

    public NzMatchListScene(long utmRoleId, int lastEventTime, int pageSize, long utmFriendId) {
        this(utmRoleId, lastEventTime, utmFriendId);
        // Caps the page size at 50, e.g. 80 becomes 50 and 20 stays 20; the three-argument
        // constructor sends no matchCount at all.
        matchCount = pageSize > 50 ? 50 : pageSize;
        params.put("matchCount", matchCount);
    }

    @Override
    public String getSceneCmd() {
        return "/play/getnzmatchlist";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int code, String msg, JSONObject data) {
        return 0;
    }
}
