/*
 * Base for headers that show a horizontally scrolling list loaded from the network. Subclasses
 * supply the request, the response parsing, the row layout, the row binding and the click
 * handling. refresh sends a fresh request with one shared callback, which parses the response and
 * then posts the swap of items to the UI thread. The header section is hidden whenever the list
 * ends up empty. On failure the current items are kept and the error message is shown as a toast.
 */
package com.tencent.gamehelper.ui.moment.header;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.meetme.android.horizontallistview.InsideHorizontalListView;
import com.tencent.gamehelper.common.guide.R;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.model.SuggestItem;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.view.ParentViewPager;
import com.tencent.gamehelper.view.TGTToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class HorizontalListHeader extends BaseHeaderView {

    protected ItemAdapter adapter;
    protected Activity activity;
    protected List<Object> items = new ArrayList<>();
    protected ContextWrapper context;
    private InsideHorizontalListView listView;
    private SuggestItem suggestItem;
    /**
     * parseItems runs before the UI runnable is posted, so it works outside the view update and
     * should not touch views itself.
     */
    private NetSceneCallback callback = new NetSceneCallback() {
        @Override
        public void onNetEnd(int flag, int errCode, final String errMsg, final JSONObject responseObject, Object reqObject) {
            if (flag == 0 && errCode == 0) {
                final List<Object> temp = parseItems(responseObject);

                // Without an activity there is no UI thread to post to, so the parsed result is
                // dropped.
                if(activity!=null) {

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            items.clear();
                            items.addAll(temp);
                            adapter.notifyDataSetChanged();
                            // Hides the header section when the response produced no items.
                            findViewById(R.id.focus_moment_header).setVisibility(items.size() == 0 ? View.GONE : View.VISIBLE);
                        }
                    });
                }
            } else {
                if(activity!=null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On failure the earlier items stay, and visibility is recomputed from
                            // them before the error toast is shown.
                            findViewById(R.id.focus_moment_header).setVisibility(items.size() == 0 ? View.GONE : View.VISIBLE);
                            TGTToast.showToast(errMsg, Toast.LENGTH_SHORT);
                        }
                    });
                }
            }
        }
    };

    public HorizontalListHeader(Activity activity) {
        super(activity);
        this.activity = activity;

        LayoutInflater.from(activity).inflate(R.layout.moment_horizontal_list_header, this, true);
        listView = (InsideHorizontalListView) findViewById(R.id.listview);
        adapter = new ItemAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(createItemClickListener());

        // Both pagers are looked up by id in the activity and handed to the list; either may be
        // null if the activity's layout lacks that id.
        List<ParentViewPager> parentViewPagers = new ArrayList<>();
        ParentViewPager tabInformationViewPager = (ParentViewPager) this.activity.findViewById(R.id.tgt_information_viewpager);
        ParentViewPager tabMomentViewPager = (ParentViewPager) this.activity.findViewById(R.id.tgt_moment_viewpager);
        parentViewPagers.add(tabInformationViewPager);
        parentViewPagers.add(tabMomentViewPager);
        listView.setParentViewPager(parentViewPagers);
    }

    /**
     * Called with the full response on success; the returned objects are what bindItem later
     * receives.
     */
    protected abstract List<Object> parseItems(JSONObject json);

    protected abstract int getLayoutId();

    protected abstract void bindItem(int position, View convertView, Object item);

    /**
     * Called on every refresh, after bind, since subclasses read context to build the request.
     */
    protected abstract DeprecatedNetScene createRequest();

    protected abstract AdapterView.OnItemClickListener createItemClickListener();

    @Override
    public void bind(SuggestItem item, Object data) {
        suggestItem = item;
        context = (ContextWrapper) data;
    }

    @Override
    public void refresh() {
        DeprecatedNetScene request = createRequest();
        request.setCallback(callback);
        SceneCenter.getInstance().send(request);
    }

    /**
     * Adapter over items that inflates rows with the application context from GameEnv and leaves
     * row binding to the subclass.
     */
    class ItemAdapter extends BaseAdapter {

        private LayoutInflater inflater = LayoutInflater.from(GameEnv.getInstance().getContext());

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(getLayoutId(), null);
            }

            Object item = items.get(position);

            // bindItem is skipped only if inflation produced no view.
            if (convertView != null) {
                bindItem(position, convertView, item);
            }

            return convertView;
        }
    }
}
