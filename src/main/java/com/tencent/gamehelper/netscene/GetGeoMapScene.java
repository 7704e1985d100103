/*
 * Sends /user/getgeomap with the user id, key, role id and the given longitude and latitude;
 * onNetEnd returns 0 without reading the response.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetGeoMapScene extends DeprecatedNetScene
{
    private Map<String, Object> params = new HashMap<>();

    public GetGeoMapScene(String userId, String key, long roleId, double longitude, double latitude)
    {
        params.put("userId", userId);
        params.put("key", key);
        params.put("roleId", roleId);
        // The coordinates are put as boxed doubles, not as preformatted strings.
        params.put("longitude", longitude);
        params.put("latitude", latitude);

    }

    @Override
    public String getSceneCmd()
    {
        return "/user/getgeomap";
    }

    @Override
    protected Map<String, Object> getRequestParams()
    {
        return params;
    }

    @Override
    protected int onNetEnd(int i, int i1, String s, JSONObject jsonObject)
    {
        return 0;
    }
}
