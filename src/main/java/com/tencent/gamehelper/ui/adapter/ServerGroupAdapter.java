/*
 * Lists server areas in one of two row styles, chosen once at construction from the first area.
 * When that area has servers, rows show the area name, a count of selected servers and a highlight
 * on the selected index. When it has none, rows show the area name with a status icon.
 * setSelectedIndex moves the highlight and refreshes the list, and getView inflates the layout
 * that matches the chosen style.
 */
package com.tencent.gamehelper.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.entity.AreaInfo;
import com.tencent.gamehelper.entity.ServerInfo;

import java.util.List;

/**
 * 服务器分组列表适配器
 * 
 */
public class ServerGroupAdapter extends BaseAdapter
{
    private Context context;
    private List<AreaInfo> groups;
    private ServerGroupViewHolder holder;
    /**
     * Index of the highlighted area in the count style. It starts at the first area.
     */
    private int selectedIndex = 0;
    /**
     * 用于控制显示样式
     */
    private int layoutMode;
    
    
    public ServerGroupAdapter(Context context, List<AreaInfo> groups)
    {
        this.context = context;
        this.groups = groups;
        // The row style depends only on the first area: 0 when its server list is non-empty and 1
        // when it is null or empty. A null or empty area list leaves the field at its default, 0.
        if (this.groups != null && !this.groups.isEmpty())
        {
            AreaInfo areaInfo = this.groups.get(0);
            List<ServerInfo> serverInfoList = areaInfo.servers;
            if (serverInfoList != null && !serverInfoList.isEmpty())
            {
                layoutMode = 0;
            }
            else
            {
                layoutMode = 1;
            }
        }
    }
    
    /**
     * 设置选中项
     */
    public void setSelectedIndex(int selectedIndex)
    {
        // Out-of-range indexes are ignored and leave the highlight where it was.
        if (selectedIndex >= 0 && selectedIndex < getCount())
        {
            this.selectedIndex = selectedIndex;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount()
    {
        return groups == null ? 0 : groups.size();
    }
    
    public AreaInfo getGroup(int position)
    {
        return groups.get(position);
    }

    @Override
    public Object getItem(int position)
    {
        return getGroup(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled view tagged with a holder supplies that holder. In any other case a new row
        // is inflated for the current style.
        if(convertView != null && convertView.getTag() != null && convertView.getTag() instanceof ServerGroupViewHolder)
        {
            holder = (ServerGroupViewHolder)convertView.getTag();
        }
        else
        {
            holder = new ServerGroupViewHolder();
            if (layoutMode == 0)
            {
                convertView = LayoutInflater.from(context).inflate(AppResources.LayoutIds.zone_state_item, null);
                holder.lineView = convertView.findViewById(AppResources.ViewIds.line);
                holder.nameView = (TextView) convertView.findViewById(AppResources.ViewIds.tgt_id_zone_name);
                holder.stateImageView = (ImageView) convertView.findViewById(AppResources.ViewIds.tgt_id_zone_state);
                // In the count style, the status icon is hidden and the count text starts out
                // visible.
                holder.stateImageView.setVisibility(View.GONE);
                holder.countView = (TextView) convertView.findViewById(AppResources.ViewIds.tgt_id_zone_num);
                holder.countView.setVisibility(View.VISIBLE);
            }
            else
            {
                convertView = LayoutInflater.from(context).inflate(AppResources.LayoutIds.zone_zone_item, null);
                holder.itemView = convertView.findViewById(AppResources.ViewIds.tgt_id_item);
                holder.nameView = (TextView) convertView.findViewById(AppResources.ViewIds.tgt_id_zone_name);
                holder.stateImageView = (ImageView) convertView.findViewById(AppResources.ViewIds.tgt_id_zone_state);
                holder.checkImageView = (ImageView) convertView.findViewById(AppResources.ViewIds.tgt_server_cb_check_image);
            }
        }
        
        AreaInfo group = groups.get(position);
        if(group != null)
        {
            if (layoutMode == 0)
            {
                holder.nameView.setText(group.areaName);
                // With no servers selected, the count text is still set but the view is hidden.
                if (group.selectedServerCount == 0)
                {
                    holder.countView.setText("(" + group.selectedServerCount + "/" + group.servers.size() + ")");
                    holder.countView.setVisibility(View.GONE);
                }
                else
                {
                    // For 2 selected servers out of 10, the text is "(2/10)". The span runs from
                    // index 1 to 1 plus the length of "2", so it colours just the selected number.
                    String text = "(" + group.selectedServerCount + "/" + group.servers.size() + ")";
                    SpannableString spanText = new SpannableString(text);
                    spanText.setSpan(
                        new ForegroundColorSpan(Color.parseColor("#dda625")), 
                        1, 1 + ("" + group.selectedServerCount).length(), 
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    holder.countView.setText(spanText);
                    holder.countView.setVisibility(View.VISIBLE);
                }
                // The selected row gets selected states on its name and count texts, a white
                // background and a visible divider line.
                if (selectedIndex == position)
                {
                    holder.nameView.setSelected(true);
                    holder.countView.setSelected(true);
                    convertView.setBackgroundResource(AppResources.ColorIds.white);
                    holder.lineView.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.nameView.setSelected(false);
                    holder.countView.setSelected(false);
                }
            }
            else
            {
                holder.nameView.setText(group.areaName);
                // 显示区服状态图标
                switch (group.areaStatus)
                {
                // Statuses 0 to 3 each have their own icon. Any other value shows the icon for
                // status 1.
                case 0:
                    holder.stateImageView.setImageResource(AppResources.Drawable2.zone_server_state_new0);
                    break;
                case 1:
                    holder.stateImageView.setImageResource(AppResources.Drawable2.zone_server_state_new1);
                    break;
                case 2:
                    holder.stateImageView.setImageResource(AppResources.Drawable2.zone_server_state_new2);
                    break;
                case 3:
                    holder.stateImageView.setImageResource(AppResources.Drawable2.zone_server_state_new3);
                    break;
                default:
                    holder.stateImageView.setImageResource(AppResources.Drawable2.zone_server_state_new1);
                    break;
                }
            }
            
        }
        
        return convertView;
    }

    /**
     * Holds the child views for both styles. Each style fills only its own fields, and the others
     * stay null.
     */
    static class ServerGroupViewHolder
    {
        public View lineView;
        public ImageView stateImageView;
        public ImageView checkImageView;
        public TextView nameView;
        public TextView countView;
        public View itemView;
    }
}
