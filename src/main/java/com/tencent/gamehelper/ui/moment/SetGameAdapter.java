/*
 * Backs a grid where the user picks one game: each cell shows a game's name, icon and check mark.
 * Tapping a cell toggles its selection, clears the selection of every game with a different name,
 * and redraws the grid. Selection is kept in the selected field of the GameItem2 objects in the
 * list passed to the constructor.
 */
package com.tencent.gamehelper.ui.moment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.guide.AppResources;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;
import java.util.List;

public class SetGameAdapter extends BaseAdapter {
	
	
	
	/**
	 * A null list keeps the empty list made by the field initializer, so getCount returns 0.
	 */
	public SetGameAdapter(Context context, List<GameItem2> games) {
		if(null != games)
			this.games = games;
		this.context = context;
	}
	
	public static class GridViewHolder{
		public ImageView checkView;
		public TextView labelName;
		public ImageView gameIcon;
	}
	
	List<GameItem2> games = new ArrayList<>();
	
	Context context;
	

	@Override
	public int getCount() {
		return null != games ? games.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null != games ? games.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridViewHolder holder = null;
		// Inflated views carry a GridViewHolder tag, so recycled views skip the findViewById
		// lookups.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(AppResources.LayoutRes.set_game_grid_item, null);
			holder = new GridViewHolder();
			holder.checkView = (ImageView) convertView.findViewById(AppResources.IdRes.check_view);
			holder.labelName = (TextView) convertView.findViewById(AppResources.IdRes.label_name);
			holder.gameIcon = (ImageView) convertView.findViewById(AppResources.IdRes.game_icon);
			convertView.setTag(holder);
		}else{
			holder = (GridViewHolder) convertView.getTag();
		}
		
		final GameItem2 item = (GameItem2) getItem(position);
		if(null != item){
			holder.labelName.setText(item.name);
			if(item.selected)
				holder.checkView.setSelected(true);
			else 
				holder.checkView.setSelected(false);
			ImageRequests.loadImage(item.iconUrl, holder.gameIcon);
			// The listener is set again on each bind so it acts on the item now shown in this
			// cell.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(item.selected)
						item.selected = false;
					else
						item.selected = true;
					
					if(!games.isEmpty()){
						for (int j = 0; j < games.size(); j++) {
							// Items are matched by name, so another entry with the same name keeps
							// its selection.
							if(!games.get(j).name.equals(item.name)){
								games.get(j).selected = false;
							}
						}
					}
					
					
					notifyDataSetChanged();
					
				}
			});
		}
		return convertView;
	}
	
	
	public static class GameItem2{
		int gameId;
		String name;
		boolean selected;
		String iconUrl;
		
		GameItem2(String gameId, String name, String iconUrl){
			try {
				this.gameId = Integer.parseInt(gameId);
				this.name = name;
				this.iconUrl = iconUrl;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

}
