/*
 * Fetches settings for one official account from /user/offaccsetting. On success it writes the
 * returned array, as JSON text, into every locally stored row for that account. accountId is kept
 * in a field so onNetEnd can find those rows.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.model.OfficialAccountsItem;
import com.tencent.gamehelper.storage.OfficialAccountsStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OffAccountSettingScene extends DeprecatedNetScene {

    private Map<String, Object> params = new HashMap<>();
    private int accountId = 0;

    public OffAccountSettingScene(String userId, int officialId) {
        accountId = officialId;
        params.put("userId", userId);
        params.put("accountId", officialId);
    }

    @Override
    public String getSceneCmd() {
        return "/user/offaccsetting";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int code, String msg, JSONObject json) {
        if (type == 0 && code == 0) {
            JSONArray data = json.optJSONArray("data");
            if (data != null) {
                // Rows are selected by f_accountId, with the id passed as a string argument, e.g.
                // 7 becomes "7".
                List<OfficialAccountsItem> officialAccountsItems = OfficialAccountsStorage.getInstance().getSelectItemList(
                        "f_accountId = ?", new String[]{accountId+""});
                // Only rows already stored are updated; when none match, the settings are dropped
                // and no row is created.
                if (officialAccountsItems != null && officialAccountsItems.size() > 0) {
                    List<OfficialAccountsItem> list = new ArrayList<>();
                    for (int i = 0;i < officialAccountsItems.size();i++){
                        OfficialAccountsItem item = officialAccountsItems.get(i);
                        // Every matching row gets the same text, the whole serialized data array,
                        // replacing its earlier settings.
                        item.f_settings = data.toString();
                        list.add(item);
                    }
                    OfficialAccountsStorage.getInstance().addOrUpdateList(list);
                }
            }
        }
        return 0;
    }
}
