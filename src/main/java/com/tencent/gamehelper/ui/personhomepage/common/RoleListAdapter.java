/*
 * Fills the hooks of BaseRoleListAdapter for a role card list. createRequest builds a
 * RoleCardListScene from the inherited queryParams. parseRoles turns the reply's roleList array
 * into RoleInfo objects. bindItem writes one RoleInfo into a row holder, resetting every field it
 * touches.
 */
package com.tencent.gamehelper.ui.personhomepage.common;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.wegame.common.imageloader.WGImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RoleListAdapter extends BaseRoleListAdapter {

    public RoleListAdapter(Activity activity, ListView listView, ContextWrapper contextWrapper) {
        super(activity, listView, contextWrapper);
    }

    @Override
    public DeprecatedNetScene createRequest() {
        return new RoleCardListScene(queryParams.roleId, queryParams.userId,
                queryParams.friendUserId, queryParams.gameId);
    }

    @Override
    public List<RoleInfo> parseRoles(JSONObject data) {
        List<RoleInfo> result = new ArrayList<>();
        // If roleList is missing or is not an array, getJSONArray throws. The exception is caught
        // below and an empty list is returned.
        try {
            JSONArray array = data.getJSONArray("roleList");
            if (array == null || array.length() <= 0) return result;
            for (int i = 0; i < array.length(); ++i) {
                // A bad entry is skipped without stopping the loop. For example, three entries
                // where the second is not an object yield two roles.
                try {
                    JSONObject obj = array.getJSONObject(i);
                    RoleInfo roleInfo = RoleInfo.fromJson(obj);
                    result.add(roleInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }


    @Override
    protected void bindItem(RoleViewHolder holder, RoleInfo item) {
        // Every view is written on each bind, with a value or a placeholder. This is so a reused
        // holder never keeps text or an image from the row it showed before.
        holder.badgeView.setVisibility(View.GONE);
        holder.nameView.setText(item.roleName);
        holder.serverView.setText(item.serverName);
        if (!TextUtils.isEmpty(item.avatarUrl)){
            WGImageLoader.loadInto(item.avatarUrl, holder.avatarView);
        } else {
            // Clears the avatar so an image loaded for a previous row does not stay visible.
            holder.avatarView.setImageDrawable(null);
        }
        if (!TextUtils.isEmpty(item.className)) {
            holder.classView.setText(item.className);
        } else {
            holder.classView.setText("");
        }
        if (!TextUtils.isEmpty(item.level)) {
            holder.powerView.setText(item.level);
        } else {
            holder.powerView.setText("");
        }
        if (!TextUtils.isEmpty(item.score)) {
            holder.scoreView.setText(item.score);
        } else {
            holder.scoreView.setText("");
        }
        // Empty level, rank and extra fields show "-", while empty class, power and score fields
        // show blank text.
        if (!TextUtils.isEmpty(item.extraLevel)) {
            holder.levelView.setText(item.extraLevel);
        } else {
            holder.levelView.setText("-");
        }

        if (!TextUtils.isEmpty(item.rank)) {
            holder.rankView.setText(item.rank);
        } else {
            holder.rankView.setText("-");
        }

        if (!TextUtils.isEmpty(item.extra)) {
            holder.extraView.setText(item.extra);
        } else {
            holder.extraView.setText("-");
        }

        holder.tagView.setVisibility(View.GONE);

        String serverId = item.id;
        // INVISIBLE rather than GONE keeps the footer's space, so rows with and without an id keep
        // the same height.
        if (TextUtils.isEmpty(item.id)) {
            holder.footerView.setVisibility(View.INVISIBLE);
        } else {
            holder.footerView.setVisibility(View.VISIBLE);
        }
    }
}
