/*
 * Shows a grid of search types loaded from the server and reports the tapped cell's type and
 * description to a listener. The constructor creates the empty list, then binds a grid adapter to
 * that same list, then sends a SearchTypesScene request. The callback appends parsed items to the
 * shared list, sets the column count and refreshes the adapter, so the grid fills in only after
 * the response arrives. The callback holds the view through a weak reference, so a pending request
 * does not keep the view reachable.
 */
package com.tencent.gamehelper.ui.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.imagesave.ImageLoadHelper;
import com.tencent.gamehelper.netscene.AbstractSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.SearchTypesScene;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuickSearchFooterView extends FrameLayout {
    private static final String TAG = "wonlangwu|" + QuickSearchFooterView.class.getSimpleName();

    private OnTypeClickListener mListener;

    private List<TypeItem> mTypes;
    private TypeGridAdapter mAdapter;
    private GridView mGridView;

    /**
     * Created during field initialisation, before the constructor body runs, so it exists when
     * requestTypes attaches it to the scene.
     */
    private NetSceneCallback mSceneCallback = new TypeSceneCallback(this);

    public interface OnTypeClickListener {
        void onTypeClick(String type, String title);
    }

    public QuickSearchFooterView(Context context) {
        super(context);
        // initTypes must run before initView, because the adapter keeps the list reference it is
        // given. Swapped, the adapter would hold null and show nothing, while the callback filled
        // a list it never sees.
        initTypes();
        initView(context);
        // Sent last because the callback dereferences mGridView and mAdapter, which initView has
        // set by this point.
        requestTypes();
    }

    public void setOnTypeClickListener(OnTypeClickListener listener) {
        mListener = listener;
    }

    private void initTypes() {
        mTypes = new ArrayList<TypeItem>();
    }

    private void initView(Context context) {
        View v = LayoutInflater.from(context).inflate(AppResources.LayoutIds.layout_quick_search_foot, null);
        mAdapter = new TypeGridAdapter(context, mTypes);
        mGridView = (GridView) v.findViewById(AppResources.ViewIds.gv_content);
        mGridView.setAdapter(mAdapter);

        addView(v);
    }

    private void requestTypes() {
        SearchTypesScene scene = new SearchTypesScene();
        TLog.d(TAG, "SearchGetTypeScene request");
        scene.setCallback(mSceneCallback);
        SceneCenter.getInstance().send(scene);
    }

    private static class TypeItem {
        public String name;
        public String type;
        public String layout;
        public String icon;
        public String desc;

        /**
         * A null object leaves every field null. optString gives an empty string for a missing
         * key, so a partial object still yields non-null fields.
         */
        public TypeItem(JSONObject obj) {
            if (obj != null) {
                name = obj.optString("name");
                type = obj.optString("type");
                layout = obj.optString("layout");
                icon = obj.optString("icon");
                desc = obj.optString("desc");
            }
        }
    }

    /**
     * Non-static so its click handler can read the outer view's current mListener. It reads the
     * same list the callback fills.
     */
    class TypeGridAdapter extends BaseAdapter {
        private Context context;
        private List<TypeItem> types;

        public TypeGridAdapter(Context context, List<TypeItem> list) {
            this.context = context;
            this.types =  list;
        }

        @Override
        public int getCount() {
            return types == null ? 0 : types.size();
        }

        @Override
        public Object getItem(int i) {
            return types.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            TypeViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(AppResources.LayoutIds.layout_quick_search_foot_item, null);
                holder = new TypeViewHolder();
                holder.icon = (ImageView) view.findViewById(AppResources.ViewIds.iv_icon);
                holder.title = (TextView) view.findViewById(AppResources.ViewIds.tv_name);
                view.setTag(holder);
            } else {
                holder = (TypeViewHolder) view.getTag();
            }

            // Captured as final so the click handler reports the item bound here. The handler is
            // replaced on every bind, so a recycled cell reports its new item, not an old one.
            final TypeItem item = types.get(position);
            ImageLoadHelper.displayWithAppVersion(item.icon, holder.icon);
            holder.title.setText(item.name);

            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The description, not the name, is passed as the title argument.
                        mListener.onTypeClick(item.type, item.desc);
                    }
                }
            });

            return view;
        }
    }

    private static class TypeViewHolder {
        public ImageView icon;
        public TextView title;
    }

    /**
     * Static, with only a weak reference to the view, so it holds no implicit reference to the
     * outer instance.
     */
    private static class TypeSceneCallback extends AbstractSceneCallback {
        private WeakReference<QuickSearchFooterView> viewRef;

        public TypeSceneCallback(QuickSearchFooterView view) {
            viewRef = new WeakReference<QuickSearchFooterView>(view);
        }

        @Override
        protected void handleResult(int mainCode, int subCode, String errMsg, JSONObject result, Object extra) {
            QuickSearchFooterView view = viewRef.get();
            // If the view has been collected, the response is dropped without touching any state.
            if (view == null) {
                return;
            }

            // Only a response whose main code and sub code are both 0 is parsed. Any other
            // response is only logged.
            if (mainCode == 0 && subCode == 0) {
                TLog.d(TAG, "SearchGetTypeScene rsp, data = " + result.toString());
                JSONArray array = result.optJSONArray("data");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        TypeItem item = new TypeItem(array.optJSONObject(i));
                        // Items are appended to what is already in the list, which is not cleared
                        // first. A second response would add its items after the first set.
                        view.mTypes.add(item);
                    }

                    // Sets one column per item, capped at five, and at least one. Three items give
                    // 3 columns, eight items give 5, and an empty array gives 1.
                    int span = 1;
                    if (array != null) {
                        span = 5;
                        if (array.length() <= 5) {
                            span = array.length() > 0 ? array.length() : 1;
                        }
                    }
                    view.mGridView.setNumColumns(span);
                }
                // Runs for every successful response, including one with no "data" array, in which
                // case the grid keeps its current contents.
                view.mAdapter.notifyDataSetChanged();

            } else {
                TLog.e(TAG, "SearchGetTypeScene rsp error, code =" + subCode + " msg=" + errMsg);
            }
        }
    }

}
