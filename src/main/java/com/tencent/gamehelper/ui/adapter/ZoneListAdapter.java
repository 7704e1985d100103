/*
 * Feeds a list view with one row per AreaServerInfo, showing the area and server names and,
 * depending on a display mode fixed at construction, a status icon. getCount and getItem read the
 * shared zone list, and getView inflates or takes over a row, then binds the item at the given
 * position into the holder's two views. In mode 1 the icon takes its drawable from the server
 * status, falling back to the area status when the server status is -1.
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
import com.tencent.gamehelper.entity.AreaServerInfo;

import java.util.List;

public class ZoneListAdapter extends BaseAdapter {

	private Context context;
    private List<AreaServerInfo> zones;
    private ViewHolder viewHolder;
    /**
     * 0 hides the status icon and 1 shows it; getView leaves the icon untouched for any other
     * value.
     */
    private int displayMode;
    
	public ZoneListAdapter(Context context, List<AreaServerInfo> data, int displayMode) {
		this.context = context;
		zones = data;
		this.displayMode = displayMode;
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows; getZoneAt and getView
		// have no such guard and read the list directly.
		return zones == null ? 0 : zones.size();
	}

	public AreaServerInfo getZoneAt(int position) {
		return zones.get(position);
	}
	
	@Override
	public Object getItem(int position) {
		return getZoneAt(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position itself as the id, so an id stays tied to a zone only while the list
		// order does not change.
		return position;
	}

	static class ViewHolder {
		public TextView nameText;
		public ImageView stateIcon;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View workView = convertView;
		// The incoming row is taken over only when its tag is a ViewHolder; a null row, or one
		// tagged with anything else, gets a freshly inflated layout.
		if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof ViewHolder)) {
			viewHolder =  new ViewHolder();
            // Inflated with a null parent, so the root's layout parameters are not resolved
            // against the list.
            workView = LayoutInflater.from(context).inflate(AppResources.LayoutIds.zone_state_item, null);
            viewHolder.nameText = (TextView) workView.findViewById(AppResources.ViewIds.tgt_id_zone_name);
            viewHolder.stateIcon = (ImageView) workView.findViewById(AppResources.ViewIds.tgt_id_zone_state);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		AreaServerInfo item = zones.get(position);
		// A null entry leaves the row as it was inflated or last bound.
		if (item != null) {
			viewHolder.nameText.setText(item.areaName + " " + item.serverName);
            if (displayMode == 0) {
                viewHolder.stateIcon.setVisibility(View.GONE);
            } else if (displayMode == 1) {
                // -1 marks the server status as unset; for example serverStatus -1 with areaStatus
                // 2 shows the state-2 icon.
                if (item.serverStatus != -1) {
                    switch (item.serverStatus) {
                    case 0:
                        viewHolder.stateIcon.setImageResource(AppResources.Drawable2.zone_server_state_new0);
                        break;

                    case 1:
                        viewHolder.stateIcon.setImageResource(AppResources.Drawable2.zone_server_state_new1);
                        break;

                    case 2:
                        viewHolder.stateIcon.setImageResource(AppResources.Drawable2.zone_server_state_new2);
                        break;

                    case 3:
                        viewHolder.stateIcon.setImageResource(AppResources.Drawable2.zone_server_state_new3);
                        break;

                    // Status values outside 0 to 3 show the same icon as status 1, here and in the
                    // area-status switch below.
                    default:
                        viewHolder.stateIcon.setImageResource(AppResources.Drawable2.zone_server_state_new1);
                        break;
                    }
                } else {
                    switch (item.areaStatus) {
                    case 0:
                        viewHolder.stateIcon.setImageResource(AppResources.Drawable2.zone_server_state_new0);
                        break;

                    case 1:
                        viewHolder.stateIcon.setImageResource(AppResources.Drawable2.zone_server_state_new1);
                        break;

                    case 2:
                        viewHolder.stateIcon.setImageResource(AppResources.Drawable2.zone_server_state_new2);
                        break;

                    case 3:
                        viewHolder.stateIcon.setImageResource(AppResources.Drawable2.zone_server_state_new3);
                        break;

                    default:
                        viewHolder.stateIcon.setImageResource(AppResources.Drawable2.zone_server_state_new1);
                        break;
                    }
                }
            }
		}
		return workView;
	}

}
