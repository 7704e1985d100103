/*
 * Feeds a list view with one row per map, picking one of three row layouts from the map's "style"
 * value: style 1 gives a horizontal strip backed by DiscoverFunctionAdapter, style 2 gives a blank
 * spacer sized by setDividerHeight, and any other style gives a titled grid backed by
 * DiscoverModuleGridAdapter. Rows appear only after setData supplies maps holding "style" and
 * "content", plus "name" and "height" for grids. All nested strips and grids share one click
 * listener. It fetches the tapped HomePageFunction from whichever nested adapter raised the click,
 * then routes its JSON and the current GameItem through UriRouter.
 */
package com.tencent.gamehelper.ui.discover;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meetme.android.horizontallistview.HorizontalListView;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.gamehelper.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DiscoverAdapter extends BaseAdapter {
	private List<Object> items = new ArrayList<Object>();
	private LayoutInflater inflater = LayoutInflater.from(GameEnv.getInstance().getContext());
	private Activity activity;
	private GameItem gameItem;

	public DiscoverAdapter(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Keeps the caller's list reference and redraws, so the GameItem stored here is the one later
	 * passed with every routed click.
	 */
	public void setData(GameItem gameItem, List<Object> items) {
		this.items = items;
		this.gameItem = gameItem;
		notifyDataSetChanged();
	}

	private int dividerHeight = 0;

	/**
	 * Redraws every row so existing spacer rows pick up the new height; the default 0 leaves
	 * spacers collapsed.
	 */
	public void setDividerHeight(int dividerHeight) {
		this.dividerHeight = dividerHeight;
		notifyDataSetChanged();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Maps style 1 to type 0, style 2 to type 2, and any other style (e.g. 5) to type 1. Results
	 * stay within 0..2 to match getViewTypeCount, so recycled views always fit their layout. A
	 * missing "style" key fails when it is unboxed.
	 */
	public int getItemViewType(int position) {
		Map value = (Map) getItem(position);
		int style = (Integer) value.get("style");
		int type = 1;
		if (style == 1) {
			type = 0;
		} else if (style == 2) {
			//空白分隔行
			type = 2;
		}
		return type;
	}

	public int getViewTypeCount() {
		return 3;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Map value = (Map) getItem(position);
		int type = getItemViewType(position);
		// The list only hands back a view of the same type, so a non-null view is reused as is;
		// new views are inflated without a parent.
		if (convertView == null) {
			if (type == 0) {
				convertView = inflater.inflate(AppResources.LayoutIds.discover_function_view, null);
			} else if (type == 1) {
				convertView = inflater.inflate(AppResources.LayoutIds.discover_module_view, null);
			} else if (type == 2) {
				convertView = inflater.inflate(AppResources.LayoutIds.discover_divider_item, null);
			}
		}
		if (type == 0) {
			HorizontalListView gv = (HorizontalListView) ViewUtils.findViewCached(convertView, AppResources.ViewIds.discover_listview);
			// A fresh nested adapter is built on every bind, so even a recycled strip shows this
			// row's own "content" list.
			DiscoverFunctionAdapter adapter = new DiscoverFunctionAdapter(value.get("content"));
			gv.setOnItemClickListener(itemClickListener);
			gv.setAdapter(adapter);
		} else if (type == 1) {
			String name = (String) value.get("name");
			TextView module_name = (TextView) ViewUtils.findViewCached(convertView, AppResources.ViewIds.module_name);
			module_name.setText(name);

			GridView gv = (GridView) ViewUtils.findViewCached(convertView, AppResources.ViewIds.module_grid);
			// The "height" entry becomes every grid cell's height, and a missing key fails when it
			// is unboxed.
			int height = (Integer) value.get("height");
			DiscoverModuleGridAdapter adapter = new DiscoverModuleGridAdapter(value.get("content"), height);
			gv.setOnItemClickListener(itemClickListener);
			gv.setAdapter(adapter);
		} else if (type == 2) {
			// The spacer height is reapplied on every bind, so recycled spacers follow the latest
			// setDividerHeight value.
			convertView.findViewById(AppResources.ViewIds.tgt_id_discover_transparent).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, dividerHeight));
		}

		// 最后一个功能模块下面无分割线
		View divider = convertView.findViewById(AppResources.ViewIds.discover_list_divider);
		if (divider != null) {
			// Hides the divider only on the last row when there are at least two rows. With 3
			// rows, position 2 hides it and 0 and 1 show it, while a single row keeps it. Both
			// branches set visibility because recycled views keep their old state.
			if (getCount() > 1 && position == getCount() - 1) {
				divider.setVisibility(View.GONE);
			} else {
				divider.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
			HomePageFunction function = null;
			// The source adapter's type decides how to fetch the tapped item; clicks from any
			// other adapter leave function null and do nothing.
			if (parent.getAdapter() instanceof DiscoverFunctionAdapter) {
				DiscoverFunctionAdapter adapter = (DiscoverFunctionAdapter) parent.getAdapter();
				function = (HomePageFunction)adapter.getItem(position);
			} else if (parent.getAdapter() instanceof DiscoverModuleGridAdapter) {
				DiscoverModuleGridAdapter adapter = (DiscoverModuleGridAdapter) parent.getAdapter();
				function = (HomePageFunction)adapter.getItem(position);
			}

			if (function != null) {
				UriRouter.openJsonWithData(activity, function.getJson(), gameItem);
			}
		}
	};
}
