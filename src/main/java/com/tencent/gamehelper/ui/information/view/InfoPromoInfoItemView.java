/*
 * Renders a horizontal row of promoted articles in the information feed. bindData sets 8dp spacing
 * and a click handler that tags the tapped view with its InformationBean, then passes the view to
 * onItemClick2. bindHolder builds beans from the promotion's JSON items and refreshes their read
 * status through InfoCacheStorage. It then sizes the list from the promotion's image ratio and
 * hands the ratio and items to the PromotionInfoAdapter.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.storage.InfoCacheStorage;
import com.tencent.gamehelper.ui.information.AdapterParams;
import com.tencent.gamehelper.ui.information.InfoItemData;
import com.tencent.gamehelper.ui.information.adapter.PromotionInfoAdapter;
import com.tencent.gamehelper.ui.information.model.InfoPromotion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InfoPromoInfoItemView extends InfoPromoBaseItemView {

    public InfoPromoInfoItemView(Context context) {
        super(context);
    }

    @Override
    public void bindData(AdapterParams adapterParams) {
        super.bindData(adapterParams);

        mListView.setDividerWidth(DisplayUtil.dpToPx(context, 8));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InformationBean item = (InformationBean)mListView.getAdapter().getItem(position);
                InfoItemView.setItemTag(view, item, position);
                onItemClick2(view);
            }
        });
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new PromotionInfoAdapter();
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
            List<InformationBean> list = new ArrayList<>();
            // No maxShowCount cap applies here; every JSON item becomes a bean.
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                InformationBean bean = new InformationBean(object);
                list.add(bean);
            }
            InfoCacheStorage.getInstance().updateReadStatus(list);

            //计算列表高度
            ViewGroup.LayoutParams layoutParams = mListView.getLayoutParams();
            // The height is that of a 145dp-wide image at the given ratio, plus a fixed 27dp and
            // the list padding, rounded by adding 0.5. If 145dp were 435px and 27dp were 81px,
            // ratio 1.5 with no padding gives (int)(290 + 81 + 0.5) = 371.
            double imageHeightScale = DisplayUtil.dpToPx(context, 145) / infoPromotion.ratio;
            int resultHeight = (int)(imageHeightScale + DisplayUtil.dpToPx(context, 27) + mListView.getPaddingTop() + mListView.getPaddingBottom() + 0.5);
            layoutParams.height = resultHeight;
            mListView.setLayoutParams(layoutParams);


            PromotionInfoAdapter adapter = ((PromotionInfoAdapter)mListView.getAdapter());
            adapter.setImageRatio(infoPromotion.ratio);
            adapter.setItems(list);
        }
    }


}
