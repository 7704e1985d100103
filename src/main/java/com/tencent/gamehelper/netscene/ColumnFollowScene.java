/*
 * Turns a column record into its id and game id plus a follow flag when built, so the request
 * never touches the ColumnInfo again.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.model.ColumnInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/followcolumn; the caller's callback reads the reply.
 */
public class ColumnFollowScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    /**
     * column must not be null; its two fields are read here once, so later edits to the record
     * don't reach the request.
     */
    public ColumnFollowScene(ColumnInfo column, int follow) {
        params.put("columnId", column.f_columnId);
        params.put("gameId", column.f_gameId);
        params.put("follow", follow);
    }

    @Override
    public String getSceneCmd() {
        return "/game/followcolumn";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errorMsg, JSONObject responseJson) {
        return 0;
    }
}
