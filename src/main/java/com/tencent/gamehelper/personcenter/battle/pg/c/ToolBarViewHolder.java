/*
 * Shows up to four tool entries, each with an icon and a name, and opens the tapped entry's
 * function. bindData fills the four slots in order from data.functions, hides slots without a
 * function, and keeps roleInfo for the click listener. On click the listener merges areaId, gameId
 * and roleId from the roleInfo JSON into the function's param. It adds role fields to a nested
 * rn_param string when one is present, then routes the function's JSON through UriRouter.
 */
package com.tencent.gamehelper.personcenter.battle.pg.c;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.personcenter.battle.base.BaseItemAdapter;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工具栏
 */
public class ToolBarViewHolder extends BaseItemAdapter.BaseItemViewHolder<ToolBarItemData> {

    private ArrayList<View> itemViews;
    /**
     * Copied from the last bound item; when it is null, clicks open functions unchanged.
     */
    private String roleInfo;

    @Override
    protected void initViews() {
        super.initViews();
        setLayout(AppResources.LayoutIds.list_item_pg_toolbar);

        itemViews = new ArrayList<>();
        itemViews.add(findView(AppResources.ViewIds.item1));
        itemViews.add(findView(AppResources.ViewIds.item2));
        itemViews.add(findView(AppResources.ViewIds.item3));
        itemViews.add(findView(AppResources.ViewIds.item4));
    }

    @Override
    protected void bindData(int adapterPosition, ToolBarItemData data) {
        if (data == null || data.functions == null) {
            return;
        }
        this.roleInfo = data.roleInfo;
        // Only four slots exist, so a fifth or later function is never shown; with two functions,
        // slots 3 and 4 are hidden.
        for (int i = 0; i < itemViews.size(); i++) {
            if (i >= data.functions.size()) {
                itemViews.get(i).setVisibility(View.GONE);
                continue;
            }
            HomePageFunction function = data.functions.get(i);
            if (function == null) {
                itemViews.get(i).setVisibility(View.GONE);
                continue;
            }

            ImageRequests.loadImage(function.icon, (ImageView) itemViews.get(i).findViewById(AppResources.ViewIds.tool_icon));
            ((TextView) itemViews.get(i).findViewById(AppResources.ViewIds.tool_text)).setText(function.name);
            // The function is stored under the view_data key so the shared listener can recover
            // which tool was tapped.
            itemViews.get(i).setTag(AppResources.ViewIds.view_data, function);
            itemViews.get(i).setOnClickListener(itemClickListener);
        }
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag(AppResources.ViewIds.view_data);
            if (tag == null || !(tag instanceof HomePageFunction)) {
                return;
            }
            HomePageFunction function = (HomePageFunction) tag;
            // param is read before the ids are merged, so the rn_param lookup below uses this
            // object even if function.param is replaced.
            JSONObject param = function.param;
            if (roleInfo != null) {
                int areaId = 0;
                int gameId = 0;
                long roleId = 0;
                try {
                    // roleInfo must be a JSON object string; if it is not, this constructor throws
                    // and the catch sets param to ids of 0.
                    JSONObject obj = new JSONObject(roleInfo);
                    areaId = obj.optInt("areaId");
                    gameId = obj.optInt("gameId");
                    roleId = obj.optLong("roleId");
                    if (TextUtils.isEmpty(function.param.toString())) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("areaId", areaId);
                        jsonObject.put("gameId", gameId);
                        jsonObject.put("roleId", roleId);
                        function.param = jsonObject;
                    } else {
                        // The merge changes the function object held in the item data, so it
                        // persists across taps; put overwrites the three keys each time.
                        function.param.put("areaId", areaId);
                        function.param.put("gameId", gameId);
                        function.param.put("roleId", roleId);
                    }
                    // rn_param is JSON stored as a string. A missing key gives "", which is
                    // skipped so that the rest of the param is kept.
                    String rn_param = param.optString("rn_param");
                    if (!TextUtils.isEmpty(rn_param)) {
                        JSONObject rn = new JSONObject(rn_param);
                        // roleId goes into rn as a string, while the outer param gets it as a
                        // long; the source key "openid" is written as "openId".
                        rn.put("roleId", obj.optString("roleId"));
                        rn.put("uin", obj.optString("uin"));
                        rn.put("openId", obj.optString("openid"));

                        param.put("rn_param", rn.toString());
                    }
                } catch (JSONException e) {
                    // Any JSON failure, from roleInfo or from rn_param, replaces param with only
                    // the ids read so far; ids not yet read stay 0.
                    e.printStackTrace();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("areaId", areaId);
                        jsonObject.put("gameId", gameId);
                        jsonObject.put("roleId", roleId);
                        function.param = jsonObject;
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }

            // Runs whether or not roleInfo was present.
            UriRouter.openJson(getContext(), function.getJson());
        }
    };
}
