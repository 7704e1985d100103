/*
 * Shows a list of role cards, fetched from the server, in a ListView. A subclass supplies the
 * request (createRequest), turns the reply's data object into RoleInfo items (parseRoles) and
 * fills a card (bindItem). load() sends the request, and the callback parses on its own thread and
 * hands the result to the UI thread. There the roles list is replaced and the list redrawn.
 * getView inflates each card once and keeps its views in a RoleViewHolder tag.
 */
package com.tencent.gamehelper.ui.personhomepage.common;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.view.TGTToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * A list of role cards: load() sends the subclass's request for the page (queryParams: the role,
 * the viewer, the page's user and the game), parseRoles reads the reply's data, and each row is
 * bound by bindItem. The adapter sets itself on the list.
 */
abstract class BaseRoleListAdapter extends BaseAdapter {

    /**
     * Used to inflate cards and to run the reply's handling on the UI thread.
     */
    protected final Activity activity;
    protected final ListView listView;
    /**
     * Not read in this class; it is kept for subclasses.
     */
    protected final ContextWrapper queryParams;
    /**
     * Field initializers run before the constructor body, so this list already exists when the
     * constructor hands the adapter to the list view.
     */
    private final List<RoleInfo> roles = new ArrayList<>();

    BaseRoleListAdapter(Activity activity, ListView listView, ContextWrapper queryParams) {
        this.activity = activity;
        this.listView = listView;
        this.queryParams = queryParams;
        // Constructing the adapter attaches it to the list, so callers need not call setAdapter,
        // but load() is still needed to fill it.
        listView.setAdapter(this);
    }

    public abstract DeprecatedNetScene createRequest();

    /** The roles of the reply's data object. */
    public abstract List<RoleInfo> parseRoles(JSONObject data);

    protected abstract void bindItem(RoleViewHolder holder, RoleInfo item);

    public void load() {
        DeprecatedNetScene scene = createRequest();
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int subCode, final String errMsg, JSONObject json, Object callbackArg) {
                final boolean ok = errCode == 0 && subCode == 0;
                JSONObject data = json == null ? null : json.optJSONObject("data");
                // parseRoles runs only for a successful reply that has a data object. A null here
                // means failure, whether it comes from the reply or from parseRoles returning
                // null.
                final List<RoleInfo> list = ok && data != null ? parseRoles(data) : null;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the toast shows errMsg, and the rows already shown stay as
                        // they were.
                        if (list == null) {
                            TGTToast.showToast(errMsg, 0);
                            return;
                        }
                        // The roles list is changed only here, on the UI thread, and
                        // notifyDataSetChanged follows so the list view sees the new count.
                        roles.clear();
                        roles.addAll(list);
                        notifyDataSetChanged();
                    }
                });
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    @Override
    public int getCount() {
        return roles.size();
    }

    @Override
    public RoleInfo getItem(int position) {
        return roles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not follow a role across reloads.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Inflated only for a new row. A recycled row keeps its RoleViewHolder in the tag, so
            // the view lookups run once per row.
            view = LayoutInflater.from(activity).inflate(R.layout.new_role_card_list_item, parent, false);
            view.setTag(new RoleViewHolder(view));
        }
        bindItem((RoleViewHolder) view.getTag(), getItem(position));
        return view;
    }

    /** One role card of the list, by the reply's names. */
    static class RoleInfo {
        String id;
        String roleName;
        String serverName;
        String avatarUrl;
        String className;
        String level;
        String score;
        String extraLevel;
        String rank;
        String extra;

        /**
         * optString gives an empty string for a missing key, so no field is left null even for a
         * partial entry. Numbers such as level and score are kept as text.
         */
        static RoleInfo fromJson(JSONObject json) {
            RoleInfo info = new RoleInfo();
            info.id = json.optString("id");
            info.roleName = json.optString("roleName");
            info.serverName = json.optString("serverName");
            info.avatarUrl = json.optString("avatarUrl");
            info.className = json.optString("className");
            info.level = json.optString("level");
            info.score = json.optString("score");
            info.extraLevel = json.optString("extraLevel");
            info.rank = json.optString("rank");
            info.extra = json.optString("extra");
            return info;
        }
    }

    static class RoleViewHolder {
        final ImageView avatarView;
        final TextView nameView;
        final TextView badgeView;
        final TextView tagView;
        final TextView serverView;
        final TextView classView;
        final TextView powerView;
        final View footerView;
        final TextView scoreView;
        final TextView levelView;
        final TextView rankView;
        final TextView extraView;

        /**
         * Looks each card view up by id once; bindItem then reads these fields instead of
         * searching the row again.
         */
        RoleViewHolder(View view) {
            avatarView = (ImageView) view.findViewById(R.id.role_card_avatar);
            nameView = (TextView) view.findViewById(R.id.role_card_name);
            badgeView = (TextView) view.findViewById(R.id.role_card_badge);
            tagView = (TextView) view.findViewById(R.id.role_card_tag);
            serverView = (TextView) view.findViewById(R.id.role_card_server);
            classView = (TextView) view.findViewById(R.id.role_card_class);
            powerView = (TextView) view.findViewById(R.id.role_card_power);
            footerView = view.findViewById(R.id.role_card_footer);
            scoreView = (TextView) view.findViewById(R.id.role_card_score);
            levelView = (TextView) view.findViewById(R.id.role_card_level);
            rankView = (TextView) view.findViewById(R.id.role_card_rank);
            extraView = (TextView) view.findViewById(R.id.role_card_extra);
        }
    }
}
