/*
 * Fills the battle tab's list from the role info reply. createAdapter builds one BaseItemAdapter
 * with a holder class for the tool bar row type and one for the calendar row type, and keeps it in
 * itemAdapter. refreshRoleList reads the reply's JSON text and refills that same adapter, so
 * createAdapter must have run before any refresh. A missing or unparsable reply empties the list
 * and shows the empty view. getShareBitmap draws the list together with the page's top views.
 */
package com.tencent.gamehelper.personcenter.battle.pg;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;

import com.tencent.gamehelper.personcenter.battle.base.BaseAdapterItemData;
import com.tencent.gamehelper.personcenter.battle.base.BaseBattleTabFragment;
import com.tencent.gamehelper.personcenter.battle.base.BaseItemAdapter;
import com.tencent.gamehelper.personcenter.battle.pg.b.CalendarItemData;
import com.tencent.gamehelper.personcenter.battle.pg.b.CalendarViewHolder;
import com.tencent.gamehelper.personcenter.battle.pg.c.ToolBarItemData;
import com.tencent.gamehelper.personcenter.battle.pg.c.ToolBarViewHolder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The battle tab of game 20004: the role's tool bar and its week calendar, read from the role
 * info reply's data ("toolbar" and "calendar", each with its "info").
 */
public class PgBattleTabFragment extends BaseBattleTabFragment {

    /**
     * Set only by createAdapter; refreshRoleList calls methods on it without a null check.
     */
    private BaseItemAdapter itemAdapter;

    @Override
    public ArrayAdapter createAdapter() {
        // Only these two types get holders, so BaseItemAdapter.getView gives any other row an
        // empty View.
        itemAdapter = new BaseItemAdapter(getContext())
                .register(BaseAdapterItemData.ItemViewType.TOOL_BAR, ToolBarViewHolder.class)
                .register(BaseAdapterItemData.ItemViewType.CALENDAR, CalendarViewHolder.class);
        return itemAdapter;
    }

    @Override
    protected void refreshRoleList(String keyword, boolean isRefresh) {
        JSONObject data = null;
        // An empty keyword, or text that is not a JSON object, leaves data null, the same as a
        // reply with no "data" object.
        if (!TextUtils.isEmpty(keyword)) {
            try {
                data = new JSONObject(keyword).optJSONObject("data");
            } catch (JSONException e) {
                data = null;
            }
        }
        if (data == null) {
            // The list is cleared here too, so the previous role's rows do not stay behind the
            // empty view.
            itemAdapter.clear();
            showEmptyView();
            return;
        }
        refreshLayout.finishRefresh();
        // With notification off, clear and add do not redraw one by one; the list redraws once, at
        // notifyDataSetChanged, and ArrayAdapter turns notification back on there.
        itemAdapter.setNotifyOnChange(false);
        itemAdapter.clear();
        // The tool bar parse also gets the whole data object as text; a null result from either
        // parse just leaves that row out.
        BaseAdapterItemData toolBar = ToolBarItemData.parse(data.optJSONObject("toolbar"), data.toString());
        if (toolBar != null) {
            itemAdapter.add(toolBar);
        }
        BaseAdapterItemData calendar = CalendarItemData.parse(data.optJSONObject("calendar"));
        if (calendar != null) {
            itemAdapter.add(calendar);
        }
        itemAdapter.notifyDataSetChanged();
    }

    /** The given views (the page's top) above the tab, as one picture for sharing. */
    public Bitmap getShareBitmap(View[] topViews) {
        // The array has one slot more than topViews: two top views give an array of three, with
        // the list in the last slot.
        View[] views = new View[topViews.length + 1];
        System.arraycopy(topViews, 0, views, 0, topViews.length);
        views[topViews.length] = listView;
        return drawViews(views);
    }
}
