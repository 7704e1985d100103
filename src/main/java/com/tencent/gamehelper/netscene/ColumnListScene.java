/*
 * Fetches the column list for one channel and game, then makes local storage match the reply.
 * Returned columns are added or updated, columns of that game missing from the reply are deleted,
 * and a per-column COLUMN_REMIND_ preference is seeded or removed to match. The game id resolved
 * in the constructor is kept in a field because onNetEnd needs it for parsing and for the local
 * lookup.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.ColumnInfo;
import com.tencent.gamehelper.storage.ColumnInfoStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ColumnListScene extends DeprecatedNetScene {

    private Map<String, Object> params = new HashMap<>();

    private int gameId = 0;

    public ColumnListScene(long channelId, int gameId) {

        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();

        // A gameId of 0 means the currently selected game is used.
        if (gameId == 0) {
            gameId = AccountMgr.getInstance().getCurrentGameInfo().f_gameId;
        }

        params.put("userId", loginInfo.accessToken);
        params.put("gameId", gameId);
        this.gameId = gameId;
        params.put("channelId", channelId);
    }

    @Override
    public String getSceneCmd() {
        return "/game/subinfocolumnlist";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errMsg, JSONObject data) {

        // Errors and malformed replies return early, so local columns are kept when the request
        // fails or the data or list node is absent.
        if (type != 0 || errCode != 0) {
            return 0;
        }

        if (data == null) {
            return 0;
        }

        JSONObject subData = data.optJSONObject("data");
        if (subData == null) {
            return 0;
        }

        JSONArray list = subData.optJSONArray("list");
        if (list == null) {
            return 0;
        }

        List<ColumnInfo> columns = new ArrayList<>();
        Set<Long> columnIds = new HashSet<>();
        for (int i=0; i<list.length(); i++) {
            JSONObject obj = list.optJSONObject(i);
            // Entries that fail to parse are skipped and are not added to columnIds, so a local
            // column with the same id would be deleted below.
            ColumnInfo columnInfo = ColumnInfo.parseColumnInfo(obj, gameId, true, i);
            if (columnInfo != null) {
                columns.add(columnInfo);
                columnIds.add(columnInfo.f_columnId);
            }
        }

        ColumnInfoStorage.getInstance().addOrUpdateList(columns, false);

        for (int i=0; i<columns.size(); i++) {
            ColumnInfo columnInfo = columns.get(i);
            // Only an unset value (0 or less) is seeded with the column's last update time, so an
            // existing remind time is preserved across refreshes.
            long prevTime = PrefsHelper.getDefault().getLong2("COLUMN_REMIND_" + columnInfo.f_columnId);
            if (prevTime <= 0) {
                PrefsHelper.getDefault().putLong2("COLUMN_REMIND_" + columnInfo.f_columnId, columnInfo.f_lastUpdate);
            }
        }

        //删除本地本次未返回的分区信息
        List<ColumnInfo> localColumnList = ColumnInfoStorage.getInstance().getColumnListByGameId(gameId);

        // A present but empty list deletes every stored column of this game. For example, list []
        // leaves columnIds empty, so all local entries land here and their remind preferences are
        // removed.
        List<ColumnInfo> unused = new ArrayList<>();
        for (ColumnInfo localInfo : localColumnList) {
            if (!columnIds.contains(localInfo.f_columnId)) {
                unused.add(localInfo);
            }
        }

        if (unused.size() > 0) {
            ColumnInfoStorage.getInstance().delList(unused, true);

            for (int i = 0; i < unused.size(); i++) {
                PrefsHelper.getDefault().remove2("COLUMN_REMIND_" + unused.get(i).f_columnId);
            }
        }

        return 0;
    }
}
