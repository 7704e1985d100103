package com.tencent.gamehelper.personcenter.battle.base;

import android.text.TextUtils;
import android.widget.ArrayAdapter;

import com.tencent.gamehelper.personcenter.battle.common.seasonoverview.SeasonOverviewData;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A battle tab whose rows come from a game's BattleDataSource. A reply with no data shows the
 * empty view, which updateEmptyView words for the page.
 */
public abstract class ChickenBaseBattleTabFragment extends BaseBattleTabFragment {

    protected BattleDataSource dataSource;
    /** The season overview of the last reply; null when it had none. */
    protected SeasonOverviewData seasonOverview;

    public abstract BattleDataSource createDataSource();

    @Override
    protected void loadRoleInfo(long roleId, boolean isRefresh) {
        loadData(String.valueOf(roleId), !isRefresh);
    }

    /** Loads the role's info; roleId is the role's id as text, "0" or unparsable for none. */
    protected void loadData(String roleId, boolean isLoadMore) {
        long id;
        try {
            id = Long.parseLong(roleId);
        } catch (NumberFormatException e) {
            id = 0;
        }
        super.loadRoleInfo(id, !isLoadMore);
    }

    /** The viewer's own page: its owner can bind a role here. */
    protected boolean isRoleBound() {
        return isSelfPage();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void refreshRoleList(String keyword, boolean isRefresh) {
        JSONObject data = null;
        if (!TextUtils.isEmpty(keyword)) {
            try {
                data = new JSONObject(keyword).optJSONObject("data");
            } catch (JSONException e) {
                data = null;
            }
        }
        if (dataSource == null) {
            dataSource = createDataSource();
        }
        ArrayAdapter<BaseAdapterItemData> rows = (ArrayAdapter<BaseAdapterItemData>) adapter;
        rows.setNotifyOnChange(false);
        rows.clear();
        if (data == null) {
            seasonOverview = null;
            showEmptyView();
            updateEmptyView();
            return;
        }
        List<BaseAdapterItemData> items = dataSource.parse(data, isSelfPage());
        seasonOverview = dataSource.getSeasonOverview();
        rows.addAll(items);
        rows.notifyDataSetChanged();
        refreshLayout.finishRefresh();
        if (items.isEmpty()) {
            emptyView.show();
            updateEmptyView();
        }
    }

    /** Words the empty view; tabs set their own tips and button. */
    protected void updateEmptyView() {
    }
}
