/*
 * Supplies BannerFragment pages for a ViewPager from a list of JSON items, wrapping positions so
 * that two or more items scroll as if the list had no end. Each page gets a copy of extraArgs plus
 * the item's JSON text, its indicator index and indicatorMargin. In loop mode a list of exactly
 * four items counts as two pages for the indicator, while the content still cycles through all
 * four.
 */
package com.tencent.gamehelper.ui.information;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

import org.json.JSONObject;

/**
 * 根据 JSON 数据生成 fragment
 */

public class BannerFragmentAdapter extends FragmentStatePagerAdapter implements LoopPageable {

	private List<JSONObject> items;
	private Bundle extraArgs;
	private int indicatorMargin;
	private boolean loopMode = false;

	public BannerFragmentAdapter(FragmentManager fm, List<JSONObject> items, Bundle extraArgs) {
		super(fm);
		this.items = items;
		this.extraArgs = extraArgs;
	}

	public void setLoopMode(boolean loop) {
		this.loopMode = loop;
	}

	public int getRealPosition(int position) {
		int size = items.size();
		// Example: with 3 items, position 7 gives item 1. An empty list gives 0.
		return size == 0 ? 0 : position % size;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so changed
		// items appear.
		return POSITION_NONE;
	}

	@Override
	public int getPageIndex(int position) {
		if (loopMode && items.size() == 4) {
			// 循环模式下长度为 4 时按两页计算
			return position % 2;
		} else {
			return getRealPosition(position);
		}
	}

	@Override
	public int getRealCount() {
		if (loopMode && items.size() == 4) {
			return 2;
		} else {
			return items.size();
		}
	}

	@Override
	public int getCount() {
		if (this.items.size() <= 1) {
			return this.items.size();
		}
		// Two or more items get a very large count so the user can keep swiping; getRealPosition
		// maps any position back into the list.
		return 1000000;
	}

	@Override
	public Fragment getItem(int position) {
		BannerFragment fragment = new BannerFragment();
		if (extraArgs == null) {
			extraArgs = new Bundle();
		}
		// A new Bundle for each fragment keeps the keys put below out of the shared extraArgs.
		Bundle args = new Bundle(extraArgs);
		args.putString("data", items.get(getRealPosition(position)).toString());
		int realOffset = getRealCount();
		int realPosition = 0;
		if (realOffset != 0) {
			// The indicator index matches the shown page. With a real count of 3, position 2 gives 2.
			realPosition = position % realOffset;
		}
		args.putInt("position", realPosition);
		args.putInt("indicatorMargin", indicatorMargin);
		fragment.setArguments(args);
		return fragment;
	}

    /**
     * 设置指示条的边距，传给每个 fragment
     * @param indicatorMargin  指示条边距
     */
	public void setIndicatorMargin(int indicatorMargin) {
		this.indicatorMargin = indicatorMargin;
	}
}
