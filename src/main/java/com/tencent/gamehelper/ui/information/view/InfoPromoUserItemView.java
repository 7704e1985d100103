/*
 * Renders a horizontal row of recommended users in the information feed. bindData gives the list
 * 12dp spacing and a fixed 60dp content height. Tapping a user opens that user's target through
 * ComAvatarViewGroup.jumpByItem. bindHolder converts each JSON item of the promotion into a
 * CommonHeaderItem and passes the list to the adapter.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import butterknife.BindView;

import com.meetme.android.horizontallistview.InsideHorizontalListView;
import com.tencent.base.ui.BaseListAdapter;
import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.base.resource.AppResource;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.ui.information.AdapterParams;
import com.tencent.gamehelper.ui.information.InfoItemData;
import com.tencent.gamehelper.ui.information.adapter.RecommendUserListAdapter;
import com.tencent.gamehelper.ui.information.model.InfoPromotion;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InfoPromoUserItemView extends InfoPromoBaseItemView {


    /**
     * This field has the same name as any inherited one, so inside this class mListView means this
     * field. InfoPromoUserItemView_ViewBinding fills it from the horizontal_listview id.
     */
    @BindView(AppResource.ViewIds.horizontal_listview)
    InsideHorizontalListView mListView;

    public InfoPromoUserItemView(Context context) {
        super(context);
    }

    @Override
    public void bindData(AdapterParams adapterParams) {
        super.bindData(adapterParams);

        mListView.setDividerWidth(DisplayUtil.dpToPx(context, 12));
        // The height is set once per view rather than per bound item: 60dp of content plus the
        // list's vertical padding.
        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        params.height = mListView.getPaddingTop()
                + mListView.getPaddingBottom()
                + DisplayUtil.dpToPx(context, 60);
        mListView.setLayoutParams(params);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items come from the list given to the adapter in bindHolder, so each one is a
                // CommonHeaderItem.
                CommonHeaderItem item = (CommonHeaderItem)parent.getAdapter().getItem(position);
                ComAvatarViewGroup.jumpByItem(context, item);
            }
        });
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new RecommendUserListAdapter(context);
    }

    @Override
    public void bindHolder(final InfoItemData informationHolder) {

        if (informationHolder == null || informationHolder.information == null) {
            return;
        }

        super.bindHolder(informationHolder);
        //区域滚动宫格
        InfoPromotion infoPromotion = informationHolder.information.infoPromotion;
        if (infoPromotion != null) {
            final JSONArray array = infoPromotion.itemArray;
            List<CommonHeaderItem> list = new ArrayList<>();
            // Every JSON item is kept, with no cap on the count.
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                CommonHeaderItem item = CommonHeaderItem.createItem(object);
                list.add(item);
            }

            ((BaseListAdapter)mListView.getAdapter()).setItems(list);
        }
    }

}
