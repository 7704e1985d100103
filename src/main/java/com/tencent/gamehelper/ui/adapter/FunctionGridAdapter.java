/*
 * Feeds a grid of function entries and pads the item count so the last row of four is full,
 * leaving the padded cells blank. getView inflates main_function_item for each new cell and keeps
 * its child views in a FunctionViewHolder, which it reads back from a recycled view's tag. When
 * the owning fragment is a ToolboxFragment and has asked for it, getView also reports the first
 * inflated cell's measured size through EventCenter. Clicks are handled by the caller, and
 * getFunction returns null for padded positions so the caller can ignore them.
 */
package com.tencent.gamehelper.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.main.SlideMenuContentFragment;
import com.tencent.gamehelper.ui.toolbox.ToolboxFragment;
import com.tencent.gamehelper.ui.toolbox.ToolboxListView;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页等的功能项适配器
 * 
 */
public class FunctionGridAdapter extends BaseAdapter
{
    private Context context;
    private List<HomePageFunction> functions;
    /**
     * Holds the cell currently being bound. getView reassigns it on every call, so it carries no
     * state between calls.
     */
    private FunctionViewHolder holder;
    private BaseContentFragment fragment;
    
    /**
     * Current game, used only to build the red-point preference key. When it is null, no red point
     * is shown.
     */
    private GameItem gameItem;

    public FunctionGridAdapter(Context context, BaseContentFragment fragment, 
            List<HomePageFunction> functions, GameItem gameItem)
    {
        this.context = context;
        this.functions = functions;
        this.fragment = fragment;
        this.gameItem = gameItem;
    }

    @Override
    public int getCount()
    {
        return getFunctionCount();
    }
    
    // Pads the count up to a multiple of 4 so every row of the grid is filled
    private int getFunctionCount()
    {
        // A null or empty list gives 0. Otherwise, with 6 functions, 6 % 4 = 2, so the count is 6
        // + 4 - 2 = 8 cells, two of them blank.
        int count = 0;
        if (functions != null && !functions.isEmpty())
        {
            int mod = functions.size() % 4;
            if (mod == 0)
            {
                count = functions.size();
            }
            else
            {
                count = functions.size() + 4 - mod;
            }
        }
        return count;
    }

    public HomePageFunction getFunction(int position)
    {
        // Positions from the list size up to getCount() are padding cells and yield null.
        return position < functions.size() ? functions.get(position) : null;
    }

    @Override
    public Object getItem(int position)
    {
        return getFunction(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The holder is reused only when the recycled view carries one in its tag. Otherwise a
        // fresh cell is inflated and tagged.
        if(convertView != null && convertView.getTag() != null && convertView.getTag() instanceof FunctionViewHolder)
        {
            holder = (FunctionViewHolder)convertView.getTag();
        }
        else
        {
            holder = new FunctionViewHolder();
            convertView = LayoutInflater.from(context).inflate(AppResources.LayoutIds.main_function_item, null);
            // Toolbox cells take their background from the fragment, and slide-menu cells use a
            // fixed border drawable. Cells for any other fragment keep the layout's own
            // background.
            if (fragment != null && ToolboxFragment.class.isInstance(fragment))
            {
                ToolboxFragment toolboxFragment = ToolboxFragment.class.cast(fragment);
                convertView.setBackgroundDrawable(toolboxFragment.getItemBackground());
                // 把 item 的测量尺寸通知给工具箱列表
                if (toolboxFragment.needReportItemSize())
                {
                    // The flag is cleared before measuring, so only the first cell inflated after
                    // the fragment asks for a report posts a size event.
                    toolboxFragment.setNeedReportItemSize(false);
                    // Both measure specs are 0, which is UNSPECIFIED, so the cell reports its
                    // natural width and height.
                    convertView.measure(0, 0);
                    Map map = new HashMap();
                    // Listeners receive a two-element list under ToolboxListView.KEY_ITEM_SIZE,
                    // with the measured width first and the height second.
                    List sizeList = Arrays.asList(convertView.getMeasuredWidth(), convertView.getMeasuredHeight());
                    map.put(ToolboxListView.KEY_ITEM_SIZE, sizeList);
                    EventCenter.getInstance().post(EventId.ON_TOOLBOX_CHANGE_SIZE, map);
                }
            }
            else if (fragment != null && fragment instanceof SlideMenuContentFragment)
            {
                convertView.setBackgroundResource(AppResources.Drawable2.item_border_main);
            }
            holder.iconView = (ImageView)convertView.findViewById(AppResources.ViewIds.tgt_id_main_f_icon);
            holder.nameView = (TextView)convertView.findViewById(AppResources.ViewIds.tgt_id_main_f_name);
            holder.redPointView = convertView.findViewById(AppResources.ViewIds.point);
            convertView.setTag(holder);
        }
        
        // A recycled cell may still show a red point from an earlier item, so the point is hidden
        // before the new item is bound.
        holder.redPointView.setVisibility(View.GONE);
        if(position < functions.size())
        {
            HomePageFunction item = functions.get(position);
            if(item != null)
            {
                holder.nameView.setText(item.name);
                ImageRequests.loadImage(item.icon, holder.iconView);
                // 类型 10001 的功能项按当前游戏的本地标记显示红点
                if (gameItem != null && item.type == 10001)
                {
                    // The flag is read per game id, so each game keeps its own red-point state. A
                    // missing key counts as false.
                    boolean isShow = GlobalPrefs.getInstance().getBoolean("need_show_redpoint_" + gameItem.f_gameId, false);
                    if (isShow)
                    {
                        holder.redPointView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        else
        {
            // Padding cells are cleared so a recycled view does not show a previous function's
            // name or icon.
            holder.nameView.setText("");
            holder.iconView.setImageBitmap(null);
        }
        return convertView;
    }

    static class FunctionViewHolder
    {
        public ImageView iconView;
        public TextView nameView;
        public View redPointView;
    }
}
