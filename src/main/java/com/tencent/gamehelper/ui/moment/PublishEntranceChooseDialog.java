/*
 * Shows a full-screen, bottom-anchored dialog with a grid of publish entrances and reports the
 * user's choice to an OnEntrySelectedListener. The constructor first loads the current user's
 * stored moment-personal row and parses its publish-option JSON into EntranceItem objects. It then
 * builds the views, so the adapter already has those items when it is created. Tapping a cell
 * parses that item's param text for a type and a labelId and passes them to the listener before
 * dismissing. The close icon dismisses and passes two empty strings.
 */
package com.tencent.gamehelper.ui.moment;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.MomentPersonalData;
import com.tencent.gamehelper.module.res.R;
import com.tencent.gamehelper.storage.MomentPersonalStorage;
import com.tencent.wegame.common.imageloader.ImageRequests;
import com.tencent.wegame.common.ui.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishEntranceChooseDialog  extends CommonDialog {

    private ImageView closeImageView;
    private GridView mGridView;
    private EntranceAdapter adapter;
    private List<EntranceItem> itemDataList = new ArrayList<>();
    /**
     * Read when a click happens, not at construction, so assigning it after init() still reaches
     * both click handlers. It may be null, and both handlers check for that.
     */
    private OnEntrySelectedListener onDialogDismissListener;

    public PublishEntranceChooseDialog(Context context, OnEntrySelectedListener listener) {
        super(context);
        // initData must run before init, because EntranceAdapter takes its items from itemDataList
        // when it is built; swapping these calls would show an empty grid.
        initData();
        init();
        this.onDialogDismissListener = listener;
    }

    private void initData() {
        long myUserId = AccountMgr.getInstance().getMyselfUserId();
        // Rows are selected by the current user's id, and only the first returned row's publish
        // option is used.
        List<MomentPersonalData> selectItemList = MomentPersonalStorage.getInstance().getSelectItemList("f_userId = ?",new String[]{myUserId + ""});
        if (selectItemList != null && !selectItemList.isEmpty()) {
            String json = selectItemList.get(0).f_publishOption;
            List<EntranceItem> list = parseJson(json);
            // parseJson never returns null, so this branch runs when the stored text is empty,
            // malformed or has no buttonList entries. The dismiss is posted to the UI thread
            // rather than called directly. When no row exists at all, neither branch runs and the
            // grid stays empty.
            if (list == null || list.isEmpty()) {
                ThreadPool.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
            } else {
                itemDataList.addAll(list);
            }
        }
    }

    /**
     * Returns a list that is never null, from text shaped like {"buttonList":[{...},...]}; a
     * missing buttonList gives an empty list. Because the try wraps the whole loop, an error
     * partway keeps the items already parsed: with three entries where the second is not an
     * object, getJSONObject throws and the result holds only the first.
     */
    private List<EntranceItem> parseJson(String json) {
        List<EntranceItem> list = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray buttons = jsonObject.optJSONArray("buttonList");
                for (int i = 0; buttons != null && i < buttons.length(); i++) {
                    JSONObject item = buttons.getJSONObject(i);
                    EntranceItem entranceItem = new EntranceItem(item);
                    list.add(entranceItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.activity_publish_entrance_layout, null);
        mGridView = view.findViewById(R.id.publish_grid_view);
        closeImageView = view.findViewById(R.id.entrance_close);
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onDialogDismissListener != null) {
                    // Two empty strings tell the listener the dialog closed without a choice. An
                    // item whose param can't be read produces the same values.
                    onDialogDismissListener.onEntrySelected("","");
                }
            }
        });
        adapter = new EntranceAdapter(getContext(), itemDataList);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both values stay empty when position is out of range or param is not JSON text.
                // new JSONObject on an empty param throws and is caught below, so the listener is
                // still called.
                String labelId = "";
                String itemType = "";
                try {
                    if (position < itemDataList.size()) {
                        JSONObject jsonObject = new JSONObject(itemDataList.get(position).param);
                        // optString yields an empty string for a missing key, so a param such as
                        // {"type":"x"} gives labelId "".
                        labelId = jsonObject.optString("labelId");
                        itemType = jsonObject.optString("type");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The listener runs before dismiss, while the dialog is still showing.
                if (onDialogDismissListener != null) {
                    onDialogDismissListener.onEntrySelected(itemType,labelId);
                }
                dismiss();
            }
        });
        setContentView(view);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setGravity(Gravity.BOTTOM);
        setDimAcount(0.5f);
        dialogWindow.setAttributes(lp);
    }

    public void refreshList() {}

    /**
     * Copies the given list into its own items at construction, so later changes to itemDataList
     * do not reach the grid.
     */
    private class EntranceAdapter extends BaseAdapter {

        private Context context;
        private List<EntranceItem> items = new ArrayList<>();

        EntranceAdapter(Context context,List<EntranceItem> list) {
            this.context = context;
            if (list != null) {
                this.items.addAll(list);
            }
        }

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
            ViewHolder holder;
            // Inflates and tags a new ViewHolder only when no recycled view is given; recycled
            // views reuse the holder stored in their tag.
            if (null == convertView) {
                convertView = LayoutInflater.from(context).inflate(R.layout.publish_entrance_item_layout, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            EntranceItem item = (EntranceItem) getItem(position);
            ImageRequests.loadImage(item.icon, holder.iconView);
            holder.nameView.setText(item.name);
            return convertView;
        }
    }

    /**
     * One grid entry read from a buttonList element. Missing keys become empty strings, and a null
     * object leaves all four fields null. param holds JSON text that the item click parses.
     */
    class EntranceItem {
        String icon;
        String name;
        String gameId;
        String param;

        EntranceItem(JSONObject object) {
            if (object != null) {
                icon = object.optString("icon");
                name = object.optString("name");
                gameId = object.optString("gameId");
                param = object.optString("param");
            }
        }
    }

    class ViewHolder {
        ImageView iconView;
        TextView  nameView;

        /**
         * A null view leaves both fields null.
         */
        public ViewHolder(View view) {
            if (view != null) {
                iconView = (ImageView) view.findViewById(R.id.icon);
                nameView = view.findViewById(R.id.name);
            }
        }
    }

    public interface OnEntrySelectedListener {
        void onEntrySelected(String type, String labelId);
    }
}
