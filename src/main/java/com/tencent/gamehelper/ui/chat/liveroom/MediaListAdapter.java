/*
 * Shows each media entity's title and duration string as one list row, and reuses row views
 * through a holder kept in the view's tag.
 */
package com.tencent.gamehelper.ui.chat.liveroom;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.gamehelper.analytics.AppRes;

import java.util.List;

class MediaListAdapter extends BaseAdapter {

	private LayoutInflater              inflater = null;
	/**
	 * The list is stored by reference, not copied, so the adapter always reads its current
	 * contents.
	 */
	List<TCAudioControl.MediaEntity> mediaList = null;

	MediaListAdapter(LayoutInflater inflater, List<TCAudioControl.MediaEntity> mediaList) {
		super();
		this.inflater = inflater;
		this.mediaList = mediaList;
	}

	@Override
	public int getCount() {

		return mediaList.size();
	}

	@Override
	public Object getItem(int index) {

		return mediaList.get(index);
	}

	/**
	 * The row id is just its position.
	 */
	@Override
	public long getItemId(int id) {

		return id;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {

		MusicListView.MusicItemHolder holder = null;


		// A new row gets its holder through setTag. A recycled row must already carry that holder,
		// because the tag is cast back without a check.
		if (view == null) {
			view = inflater.inflate(AppRes.LayoutRes.audio_ctrl_music_item, parent, false);
			holder = new MusicListView.MusicItemHolder();
			holder.nameView = (TextView) view.findViewById(AppRes.IdRes.xml_music_item_name);
			holder.durationView = (TextView) view.findViewById(AppRes.IdRes.xml_music_item_duration);
			view.setTag(holder);
		} else {
			holder = (MusicListView.MusicItemHolder) view.getTag();
		}

		holder.nameView.setText(mediaList.get(index).title);
		holder.durationView.setText(mediaList.get(index).durationStr);

		return view;
	}
}
