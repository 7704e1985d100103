/*
 * Lists servers with each row showing the server name and a status icon. The constructor copies
 * the given list into a new one in which entries with the same serverId sit next to each other,
 * and sets each entry's pending flag along the way. getView then binds rows by position from that
 * regrouped list.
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
import com.tencent.gamehelper.entity.ServerInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 区服列表适配器
 * 
 */
public class ZoneAdapter extends BaseAdapter
{
    private Context context;
    private List<ServerInfo> zones;
    private ZoneViewHolder holder;
    
    public ZoneAdapter(Context context, List<ServerInfo> zones)
    {
        this.context = context;
        // Entries are bucketed by serverId in input order. The first entry seen for an id gets
        // pending = true and every later one gets pending = false, which changes the caller's own
        // objects.
        Map<Integer, List<ServerInfo>> map = new HashMap<Integer, List<ServerInfo>>();
        this.zones = new ArrayList<ServerInfo>();
        if(zones != null)
        {
            for(ServerInfo serverInfo : zones)
            {
                if(map.containsKey(serverInfo.serverId))
                {
                    serverInfo.pending = false;
                    map.get(serverInfo.serverId).add(serverInfo);
                }
                else
                {
                    serverInfo.pending = true;
                    List<ServerInfo> list = new ArrayList<ServerInfo>();
                    list.add(serverInfo);
                    map.put(serverInfo.serverId, list);
                }
            }
        }
        // Groups are appended in HashMap key order, not input order, while entries within a group
        // keep their input order. For example, ids 5, 3, 5 give one group [5, 5] and one group
        // [3], in whichever order the map yields them.
        for(Integer key : map.keySet())
        {
            this.zones.addAll(map.get(key));
        }
    }

    @Override
    public int getCount()
    {
        // The list is always created in the constructor, so a null or empty input gives a count of
        // 0.
        return zones == null ? 0 : zones.size();
    }
    
    public ServerInfo getZone(int position)
    {
        return zones.get(position);
    }

    @Override
    public Object getItem(int position)
    {
        return getZone(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if(convertView != null && convertView.getTag() != null && convertView.getTag() instanceof ZoneViewHolder)
        {
            holder = (ZoneViewHolder)convertView.getTag();
        }
        else
        {
            holder = new ZoneViewHolder();
            convertView = LayoutInflater.from(context).inflate(AppResources.LayoutIds.zone_zone_item, null);
            holder.rootView = convertView.findViewById(AppResources.ViewIds.tgt_id_item);
            holder.nameView = (TextView)convertView.findViewById(AppResources.ViewIds.tgt_id_zone_name);
            holder.stateImageView = (ImageView)convertView.findViewById(AppResources.ViewIds.tgt_id_zone_state);
            holder.checkImageView = (ImageView) convertView.findViewById(AppResources.ViewIds.tgt_server_cb_check_image);
            // The check image is disabled on every newly inflated row.
            holder.checkImageView.setEnabled(false);
        }
        ServerInfo zone = zones.get(position);
        if(zone != null)
        {
            holder.nameView.setText(zone.serverName);
            // 显示区服状态图标
            switch(zone.serverStatus)
            {
            // Statuses 0 to 3 each have their own icon. Any other value falls back to the icon for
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
        return convertView;
    }

    /**
     * Child views looked up once for each inflated row.
     */
    static class ZoneViewHolder
    {
        public View rootView;
        public TextView nameView;
        public ImageView stateImageView;
        public ImageView checkImageView;
    }
}
