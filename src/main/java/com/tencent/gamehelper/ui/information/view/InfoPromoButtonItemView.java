/*
 * Renders a horizontally scrolling row of promotion buttons in the information feed. bindData sets
 * up the click handlers once, and each bindHolder fills the PromotionButtonAdapter from the
 * promotion's JSON item array. updateMoreButton decides whether the more view is shown and stores
 * the promotion in its tag. The more view's click handler reads that tag to open
 * ChannelAllActivity. computeItemSize turns the item count, image ratio and free width into one
 * pixel size for the adapter, and its height also sets the row height.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.tencent.common.util.DisplayUtil;
import com.tencent.common.util.ScreenUtil;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.ui.information.AdapterParams;
import com.tencent.gamehelper.ui.information.InfoItemData;
import com.tencent.gamehelper.ui.information.adapter.PromotionButtonAdapter;
import com.tencent.gamehelper.ui.information.channel.ChannelAllActivity;
import com.tencent.gamehelper.ui.information.model.InfoPromotion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InfoPromoButtonItemView extends InfoPromoBaseItemView {

    public InfoPromoButtonItemView(Context context) {
        super(context);
    }

    @Override
    public void bindData(AdapterParams adapterParams) {
        super.bindData(adapterParams);

        mListView.setDividerWidth(DisplayUtil.dpToPx(context, 8));
        // Each tapped item is a HomePageFunction that bindHolder put into the adapter. Its JSON
        // goes to UriRouter for navigation before any statistics event is sent.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HomePageFunction item = (HomePageFunction) parent.getAdapter().getItem(position);
                UriRouter.openJson(context, item.getJson());


                //上报
                if ("cfpage://cfpc_lottery".equals(item.uri)){
                    StatReporter.reportEvent("540", "22620");
                }else if ("cfpage://cfpc_lottery".equals(item.uri)){
                    StatReporter.reportEvent("540", "22611");
                }else if ("cfpage://cfpc_huoxianbi".equals(item.uri)){
                    StatReporter.reportEvent("540", "22612");
                }else if ("cfpage://cfpc_hero_time".equals(item.uri)){
                    StatReporter.reportEvent("540", "22621");
                }else if ("信用星级".equals(item.name)){
                    StatReporter.reportEvent("540", "22614");
                }else if ("武器百科".equals(item.name)){
                    StatReporter.reportEvent("540", "22622");
                }

            }
        });
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // updateMoreButton sets this tag only when the more view is shown, so a tap on a
                // view without an InfoPromotion tag does nothing.
                Object tag = v.getTag();
                if (tag != null && tag instanceof InfoPromotion) {
                    ChannelAllActivity.start(context, (InfoPromotion) tag);
                }
            }
        });
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new PromotionButtonAdapter();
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
            ((PromotionButtonAdapter) adapter).setPromotion(infoPromotion);

            final JSONArray array = infoPromotion.itemArray;
            List<HomePageFunction> list = new ArrayList<>();
            // A positive maxShowCount caps the list. With maxShowCount 3 and five JSON items, the
            // loop breaks at i = 3 and keeps items 0 to 2. Zero or a negative value keeps every
            // item.
            for (int i = 0; i < array.length(); i++) {
                if (infoPromotion.maxShowCount > 0 && i > infoPromotion.maxShowCount - 1) {
                    break;
                }
                JSONObject object = array.optJSONObject(i);
                HomePageFunction function = new HomePageFunction(object);
                list.add(function);
            }
            //更多按钮
            boolean needMore = updateMoreButton(infoPromotion);
            // The row loses 16dp per side, doubled when the more button sits at the end. If 16dp
            // were 48px on a 1080px screen, the width would be 984 without the button and 888 with
            // it.
            int divider;
            if (needMore) {
                divider = 4;
            } else {
                divider = 2;
            }
            int screenWidth = ScreenUtil.getScreenWidth(getContext());
            int width = screenWidth - divider * DisplayUtil.dpToPx(getContext(), 16);
            // The more view is measured with an AT_MOST screen-width spec so its width is known
            // here. That width is subtracted and one 16dp margin is given back: a 150px button
            // turns 888 into 888 - 150 + 48 = 786.
            if (needMore) {
                // measure view size
                moreView.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST));
                //减去more按钮
                width = width - moreView.getMeasuredWidth() + DisplayUtil.dpToPx(getContext(), 16);
            }

            int[] itemSize = computeItemSize(list.size(), infoPromotion.ratio, width);

            ((PromotionButtonAdapter) adapter).setImageSize(itemSize);
            ((PromotionButtonAdapter) adapter).setItems(list);

            // The list height is the item height plus the list's own vertical padding.
            ViewGroup.LayoutParams params = mListView.getLayoutParams();
            params.height = itemSize[1]
                    + mListView.getPaddingTop()
                    + mListView.getPaddingBottom();
            mListView.setLayoutParams(params);
        }
    }

    /**
     * Shows the more view only when moreType is 0, the item array exists, and a positive
     * maxShowCount is below the item count. Otherwise the view is set to GONE. The returned flag
     * tells bindHolder to reserve width for the button.
     */
    private boolean updateMoreButton(InfoPromotion infoPromotion) {
        boolean needMore = false;
        if (infoPromotion != null
                && infoPromotion.moreType == 0
                && infoPromotion.itemArray != null) {

            if (infoPromotion.maxShowCount > 0 && infoPromotion.maxShowCount < infoPromotion.itemArray.length()) {
                moreView.setVisibility(VISIBLE);
                moreView.setTag(infoPromotion);
                needMore = true;
            } else {
                moreView.setVisibility(GONE);
            }
        } else {
            moreView.setVisibility(GONE);
        }
        return needMore;
    }

    /**
     * This method is static, so it takes its Context from GameEnv. It returns {width, height} in
     * pixels.
     */
    public static int[] computeItemSize(int size, double ratio, int maxWidth) {
        int[] result = new int[2];
        Context context = GameEnv.getInstance().getContext();
        // An empty list, or a ratio at or below 0.0001, falls back to a fixed 82dp by 40dp size.
        // This also keeps the later division by ratio away from zero.
        if (size == 0 || ratio - 0.0001 <= 0.0) {
            int height = DisplayUtil.dpToPx(context, 40);
            int width = DisplayUtil.dpToPx(context, 82);

            result[0] = width;
            result[1] = height;
        } else {
            float oneTwo = 4.2f;
            int padding = DisplayUtil.dpToPixelSize(context, 8);
            // More than four items are sized so that about 4.2 fit after four 8dp gaps. With
            // maxWidth 984 and 24px gaps, that is (int)((984 - 96) / 4.2 + 0.5) = 211 wide, and
            // 105 high at ratio 2.
            if (size > 4) {
                result[0] = (int) (((maxWidth - padding * 4) / oneTwo) + 0.5f);
                result[1] = (int) (result[0] * 1.0 / ratio);
            } else {
                // Four or fewer items split maxWidth evenly after size - 1 gaps, using integer
                // division. Three items in 984px with 24px gaps give 312 wide, and 156 high at
                // ratio 2.
                result[0] = (maxWidth - padding * (size - 1)) / size;
                result[1] = (int) (result[0] * 1.0 / ratio);
            }
        }
        return result;
    }
}
