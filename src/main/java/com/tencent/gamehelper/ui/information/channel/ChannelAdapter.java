/*
 * Builds the grid of channel buttons shown on the all-channels screen from an InfoPromotion. The
 * constructor turns the promotion's buttonList JSON into HomePageFunction items. It then decides
 * once, for the whole adapter, whether icons are shown, and computes a shared icon size from the
 * column count. Binding shows either the icon or the name of each item. A click routes to the
 * item's JSON through UriRouter.
 */
package com.tencent.gamehelper.ui.information.channel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.common.util.DisplayUtil;
import com.tencent.common.util.ScreenUtil;
import com.tencent.gamehelper.base.res.AppResource;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.env.EnvironmentManager;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.gamehelper.ui.information.channelselect.ItemSelectionCallback;
import com.tencent.gamehelper.ui.information.model.InfoPromotion;
import com.tencent.gamehelper.ui.information.view.InfoPromoButtonItemView;
import com.tencent.wegame.common.imageloader.WGImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Null when the activity could not read a promotion; the constructor then returns early and
     * the adapter shows no items.
     */
    private InfoPromotion promotion = null;
    /**
     * Starts empty rather than null, so getItemCount returns 0 when the constructor returns early.
     */
    private ArrayList<HomePageFunction> functions = new ArrayList<>(0);
    /**
     * Applies to every row: true only when every item has an icon, or when the build is not a
     * release build.
     */
    private boolean showIcons = true;
    /**
     * Width and height in pixels for every icon. The default of -1 equals
     * ViewGroup.LayoutParams.MATCH_PARENT, so icons fill their cell when no size is computed.
     */
    private int[] iconSize = new int[]{-1, -1};

    public ChannelAdapter(Context context, InfoPromotion promotion) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.promotion = promotion;
        if (promotion == null) {
            return;
        }

        // 格式化频道数据
        JSONArray jsonFunctions = promotion.buttonList;
        List<HomePageFunction> list = new ArrayList<>();
        for (int i = 0; i < jsonFunctions.length(); i++) {
            list.add(new HomePageFunction(jsonFunctions.optJSONObject(i)));
        }
        functions.addAll(list);
        // 判断是否显示icon
        for (int i = 0; i < functions.size(); i++) {
            HomePageFunction item = functions.get(i);
            if (TextUtils.isEmpty(item.icon)) {
                showIcons = false;
                break;
            }
        }

        // Non-release builds force icon mode even when some icons are empty. onBindViewHolder then
        // shows the name for just those items.
        if (EnvironmentManager.isNotRelease()) {
            showIcons = true;
        }

        // With a column count of 0 or less, iconSize keeps its -1 default, so the icons match
        // their parent.
        if (!showIcons || promotion.columnCount <= 0) {
            return;
        }
        // 固定频道显示个数下， 计算icon大小
        int screenWidth = ScreenUtil.getScreenWidth(context);
        // The 16dp margin is taken off both sides. On a 1080px-wide screen with density 3, the
        // margin is 48px and the available width is 1080 - 96 = 984px.
        int margin = DisplayUtil.dp2px(context, 16.0f);
        int windowWidth = screenWidth - margin * 2;
        // The column count is capped at 4, the same cap ChannelAllActivity uses for the grid span,
        // so the computed size fits the real number of columns.
        iconSize = InfoPromoButtonItemView.computeItemSize(
                Math.min(promotion.columnCount, 4), promotion.buttonStyle, windowWidth);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(AppResource.Layout2.activity_all_channel_item, parent, false);
        final ItemViewHolder holder = new ItemViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not when the view is created, so a
                // recycled holder opens the item it currently shows.
                int position = holder.getAdapterPosition();
                HomePageFunction item = functions.get(position);
                if (item != null)
                    UriRouter.openJson(context, item.getJson());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ItemViewHolder) {
            ItemViewHolder holder = (ItemViewHolder)viewHolder;
            HomePageFunction item = functions.get(position);
            if (item == null) {
                return;
            }
            // 设置文本、icon
            holder.nameView.setText(item.name);
            // The image is requested even for rows whose icon view ends up hidden.
            WGImageLoader.loadInto(item.icon, holder.iconView);
            // 设置icon显示与否
            if (showIcons) {
                // An empty icon can reach this branch only through the non-release override. The
                // name is shown in place of the missing icon.
                if (TextUtils.isEmpty(item.icon)) {
                    holder.nameView.setVisibility(View.VISIBLE);
                    holder.iconView.setVisibility(View.GONE);
                } else {
                    holder.nameView.setVisibility(View.GONE);
                    holder.iconView.setVisibility(View.VISIBLE);
                }
                // 设置icon尺寸
                ViewGroup.LayoutParams params = holder.iconView.getLayoutParams();
                // Every icon gets the same size from the constructor, or -1 (match parent) when no
                // size was computed.
                params.width = iconSize[0];
                params.height = iconSize[1];
                holder.iconView.setLayoutParams(params);
            } else {
                holder.iconView.setVisibility(View.GONE);
            }
            // 缓存数据
            viewHolder.itemView.setTag(item);
        }

    }

    @Override
    public int getItemCount() {
        return functions == null ? 0 : functions.size();
    }

    /**
     * The ItemSelectionCallback methods do nothing here, so selecting or clearing an item has no
     * visual effect.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements ItemSelectionCallback {
        public TextView nameView;
        public ImageView iconView;

        public ItemViewHolder(View root) {
            super(root);
            nameView = (TextView)root.findViewById(AppResource.ViewIds.channel_item_tv);
            iconView = (ImageView)root.findViewById(AppResource.ViewIds.channel_item_icon);
        }

        @Override
        public void onItemSelected() {

        }

        @Override
        public void onItemClear() {
        }
    }
}
