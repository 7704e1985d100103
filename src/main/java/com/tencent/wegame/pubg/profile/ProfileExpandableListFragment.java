/*
 * onCreateView builds an expandable list with a header text, sets the adapter and a child-click
 * handler, then loads the document. loadGroups fetches the document named by the "json_name"
 * argument through profileKeys.getDataUrl. On success it sets the header from the key named by
 * "view_head_bar_name" and replaces groups with the document's "list". GroupAdapter reads groups
 * directly and takes each group's children from its "items". Children are inflated from the layout
 * in "view_item_name" and filled by ProfileListFragment.bindEntry.
 */
package com.tencent.wegame.pubg.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.tencent.common.util.map.MapParamUtil;
import com.tencent.wegame.common.protocol.http.JsonCallback;
import com.tencent.wegame.common.protocol.http.JsonRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A tab of weapons, accessories, armor or decorations: the groups ("list": name, items) of the
 * document named by "json_name", each entry (id, name, image) in the layout "view_item_name";
 * the document's text under "view_head_bar_name" heads the list. A tap opens the entry's details.
 */
public class ProfileExpandableListFragment extends ProfileBaseFragment {

    /**
     * Shared with GroupAdapter, which reads it directly. It is replaced as a whole on each
     * successful load.
     */
    protected final List<Map<String, Object>> groups = new ArrayList<>();
    private GroupAdapter adapter;
    private TextView headBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ExpandableListView listView = new ExpandableListView(inflater.getContext());
        headBar = new TextView(inflater.getContext());
        // Added before setAdapter, the order that older ListView versions require for headers.
        listView.addHeaderView(headBar);
        adapter = new GroupAdapter();
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Map<String, Object> entry = adapter.getChild(groupPosition, childPosition);
                // A detached fragment gives a null activity, and launch then starts nothing.
                PUBGWeaponDetailActivity.launch(getActivity(), MapParamUtil.getString(entry, "id"), PUBGWeaponDetailActivity.class);
                // Returning true marks the click as handled.
                return true;
            }
        });
        // Runs on every onCreateView, so a recreated view fetches the document again.
        loadGroups();
        return listView;
    }

    private String argument(String key) {
        Bundle args = getArguments();
        // Missing arguments or a missing key give "", so the url then ends with "name=".
        return args != null ? args.getString(key, "") : "";
    }

    private int itemLayout() {
        Bundle args = getArguments();
        // 0 means no layout was passed; with no "view_item_name" argument, listitem_recommend is
        // used.
        int layout = args != null ? args.getInt("view_item_name", 0) : 0;
        return layout != 0 ? layout : R.layout.listitem_recommend;
    }

    private void loadGroups() {
        new JsonRequest(profileKeys.getDataUrl(argument("json_name"))).send(new JsonCallback() {
            @Override
            public void onSuccess(Map<String, Object> result, boolean networkResult) {
                // Returns before headBar and the adapter are touched when isAlive is false.
                if (!isAlive()) {
                    return;
                }
                // The key comes from the arguments: "weapon_head" shows the document's
                // "weapon_head" text, and a missing key shows empty text.
                headBar.setText(MapParamUtil.getString(result, argument("view_head_bar_name"), ""));
                List<Map<String, Object>> list = MapParamUtil.getList(result, "list");
                // Clearing before addAll makes a reload replace the groups. A missing "list"
                // leaves none, so the list shows only its header.
                groups.clear();
                if (list != null) {
                    groups.addAll(list);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errCode, String msg) {
            }
        });
    }

    private class GroupAdapter extends BaseExpandableListAdapter {

        private List<Map<String, Object>> items(int groupPosition) {
            List<Map<String, Object>> items = MapParamUtil.getList(groups.get(groupPosition), "items");
            // A group without "items" gets an empty list, so it has zero children instead of a
            // null.
            return items != null ? items : Collections.<Map<String, Object>>emptyList();
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return items(groupPosition).size();
        }

        @Override
        public Map<String, Object> getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public Map<String, Object> getChild(int groupPosition, int childPosition) {
            return items(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are positions, which is why hasStableIds returns false.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // A convertView is reused only when it is a TextView; anything else gets a new one.
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            view.setText(MapParamUtil.getString(groups.get(groupPosition), "name"));
            return view;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(itemLayout(), parent, false);
            // Shares the props list's binder, so tv_title and iv_image are filled the same way in
            // both tabs.
            ProfileListFragment.bindEntry(view, getChild(groupPosition, childPosition));
            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Must be true, or child taps never reach the OnChildClickListener.
            return true;
        }
    }
}
