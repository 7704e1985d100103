/*
 * onCreateView builds a ListView with EntryAdapter and a click handler, then loadEntries fetches
 * the document named by getJsonName. On success the document's "list" replaces entries, and the
 * adapter is notified. Each row is inflated from listitem_recommend and filled by bindEntry. The
 * expandable tab uses the same bindEntry for its children. A tap passes the entry's "id" to
 * openDetail.
 */
package com.tencent.wegame.pubg.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.common.util.map.MapParamUtil;
import com.tencent.wegame.common.imageloader.WGImageLoader;
import com.tencent.wegame.common.protocol.http.JsonCallback;
import com.tencent.wegame.common.protocol.http.JsonRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The props tab: the entries ("list": id, name, image) of the document named by "json_name";
 * a tap opens the entry's details.
 */
public class ProfileListFragment extends ProfileBaseFragment {

    /**
     * Shared with EntryAdapter, which reads it directly. Each successful load replaces it as a
     * whole.
     */
    protected final List<Map<String, Object>> entries = new ArrayList<>();
    private EntryAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        adapter = new EntryAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header, so position indexes entries directly: tapping the third
                // row opens entries.get(2)'s id.
                openDetail(MapParamUtil.getString(entries.get(position), "id"));
            }
        });
        // Runs on every onCreateView, so a recreated view fetches again.
        loadEntries();
        return listView;
    }

    /**
     * Protected so that a subclass can name another document. Missing arguments give "".
     */
    protected String getJsonName() {
        Bundle args = getArguments();
        return args != null ? args.getString("json_name", "") : "";
    }

    private void loadEntries() {
        new JsonRequest(profileKeys.getDataUrl(getJsonName())).send(new JsonCallback() {
            @Override
            public void onSuccess(Map<String, Object> result, boolean networkResult) {
                // Returns before entries and the adapter change when isAlive is false.
                if (!isAlive()) {
                    return;
                }
                List<Map<String, Object>> list = MapParamUtil.getList(result, "list");
                // Clearing before addAll makes a reload replace the rows. A missing "list" leaves
                // the list empty.
                entries.clear();
                if (list != null) {
                    entries.addAll(list);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errCode, String msg) {
            }
        });
    }

    /**
     * Protected so that a subclass can open a different detail screen for the same id.
     */
    protected void openDetail(String id) {
        PUBGWeaponDetailActivity.launch(getActivity(), id, PUBGWeaponDetailActivity.class);
    }

    /** Fills one entry's view (tv_title, iv_image) of the list item layout. */
    static void bindEntry(View view, Map<String, Object> entry) {
        // Each view lookup is checked for null, so a layout that lacks tv_title or iv_image still
        // binds the other. The expandable tab passes its own layout here.
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        if (title != null) {
            title.setText(MapParamUtil.getString(entry, "name"));
        }
        ImageView image = (ImageView) view.findViewById(R.id.iv_image);
        if (image != null) {
            // Hands the "image" string to WGImageLoader together with the target view.
            WGImageLoader.loadInto(MapParamUtil.getString(entry, "image"), image);
        }
    }

    private class EntryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return entries.size();
        }

        @Override
        public Object getItem(int position) {
            return entries.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Always listitem_recommend here, unlike the expandable tab, which takes its layout
            // from the arguments.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_recommend, parent, false);
            bindEntry(view, entries.get(position));
            return view;
        }
    }
}
