package com.tencent.gamehelper.ui.adapter;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.gamehelper.view.PinnedHeaderListView;

/**
 * Flattens sections into one list: each section takes one header row followed by its items, e.g.
 * sections of 2 and 3 items give rows H0,a,b,H1,c,d,e.
 */
public abstract class PinnedSectionAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedSectionListener {
	public static int TYPE_ITEM = 0;
	private static int sectionViewType = 0;
	public static int TYPE_HEADER = 2;
	public static int TYPE_FOOTER = 3;
	public static int TYPE_OTHER = 4;

	private boolean pinnedEnabled;
	private SparseIntArray sectionPositionCache = new SparseIntArray();
	private SparseIntArray itemPositionCache = new SparseIntArray();
	private SparseIntArray sectionSizeCache = new SparseIntArray();
	private int cachedCount = -1;
	private int cachedSectionCount = -1;

	private boolean flinging;

	/** Whether the list is being flung: rows may then skip costly work such as loading images. */
	public boolean isFlinging() {
		return flinging;
	}

	public void setFlinging(boolean flinging) {
		this.flinging = flinging;
	}

	public boolean isPinnedEnabled() {
		return pinnedEnabled;
	}

	public void setPinnedEnabled(boolean pinnedEnabled) {
		this.pinnedEnabled = pinnedEnabled;
	}

	public static class SectionPosition {
		public int sectionIndex;
	}

	@Override
	public void notifyDataSetChanged() {
		// Every cache is cleared before super notifies, because the list queries counts and
		// positions right away and would otherwise read stale mappings.
		sectionPositionCache.clear();
		itemPositionCache.clear();
		sectionSizeCache.clear();
		cachedCount = cachedSectionCount = -1;
		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		sectionPositionCache.clear();
		itemPositionCache.clear();
		sectionSizeCache.clear();
		cachedCount = cachedSectionCount = -1;
		super.notifyDataSetInvalidated();
	}

	public abstract int getRawCount();

	public abstract int getSectionTotal();

	public abstract int getItemCountInSection(int section);

	public abstract long getItemIdInSection(int section, int position);

	@Override
	public abstract View getSectionView(int section, View convertView, ViewGroup parent);

	public abstract Object getItemInSection(int section, int position, int index);

	public abstract View getItemViewInSection(int section, int position, int index, View convertView, ViewGroup parent);

	public abstract int getItemViewTypeAt(int section, int position, int index);

	/**
	 * With no sections this falls back to the raw count. Otherwise it sums items plus one header
	 * per section, e.g. sizes 2 and 3 give 3 + 4 = 7. The sum is cached until the next notify.
	 */
	@Override
	public final int getCount() {
		if (getSectionCount() == 0) {
			return getRawCount();
		} else if (cachedCount >= 0) {
			return cachedCount;
		} else {
			int total = 0;
			for (int index = 0; index < getSectionCount(); ++index) {
				int size = getSectionItemCount(index);
				total += (size + 1);
			}

			cachedCount = total;
			return total;
		}
	}

	@Override
	public final Object getItem(int position) {
		int section = getSectionForPosition(position);
		int offset = getPositionInSection(position);
		return getItemInSection(section, offset, position);
	}

	@Override
	public final long getItemId(int position) {
		int section = getSectionForPosition(position);
		int offset = getPositionInSection(position);
		return getItemIdInSection(section, offset);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (isSectionHeader(position)) {
			return getSectionView(getSectionForPosition(position), convertView, parent);
		} else {
			int section = getSectionForPosition(position);
			int offset = getPositionInSection(position);
			return getItemViewInSection(section, offset, position, convertView, parent);
		}
	}

	@Override
	public final int getItemViewType(int position) {
		if (isSectionHeader(position)) {
			// Header types are numbered after the item types, so getItemViewTypeInSection must
			// return values below getItemViewTypeCount. With the defaults an item is 0, a section
			// header 1, TYPE_HEADER 2 and TYPE_FOOTER 3, all below getViewTypeCount() = 4.
			return getItemViewTypeCount() + getSectionViewType(getSectionForPosition(position));
		} else {
			int type = getItemViewTypeAt(getSectionForPosition(position), getPositionInSection(position), position);
			if (type == TYPE_HEADER) {
				return getItemViewTypeCount() + getSectionViewType(getSectionForPosition(position))
						+ getFooterViewTypeCount();
			} else if (type == TYPE_FOOTER) {
				return getItemViewTypeCount() + getSectionViewType(getSectionForPosition(position))
						+ getFooterViewTypeCount() + getOtherViewTypeCount();
			} else {
				return getItemViewTypeInSection(getSectionForPosition(position), getPositionInSection(position));
			}
		}
	}

	@Override
	public final int getViewTypeCount() {
		return getItemViewTypeCount() + getHeaderViewTypeCount() + getFooterViewTypeCount() + getOtherViewTypeCount();
	}

	/**
	 * Returns section for passed position index.
	 * @param position the position to check.
	 * @return -1 if index is out of bounds.
	 */
	@Override
	public final int getSectionForPosition(int position) {
		// -1 doubles as the cache-miss marker, so out-of-range positions are rescanned on every
		// call. With sizes 2 and 3, rows 0-2 map to section 0 and rows 3-6 to section 1.
		int val = sectionPositionCache.get(position, -1);
		if (val == -1) {
			int start = 0;
			for (int index = 0; index < getSectionCount(); ++index) {
				int count = getSectionItemCount(index);
				int end = start + count + 1;

				// if arg index is in interval of current section, we got it
				if (position >= start && position < end) {
					sectionPositionCache.put(position, index);
					return index;
				}

				// prepare start for next test
				start = end;
			}
			// we should never get here, but for sure unhandled situation has occured
			return -1;
		} else {
			return val;
		}
	}

	/**
	 * Returns position in section of arg position
	 *@param position The position to check in section.
	 */
	public int getPositionInSection(int position) {
		// A header row yields offset -1, which equals the miss marker, so header rows are
		// recomputed each time. With sizes 2 and 3, row 4 gives 4 - 3 - 1 = 0 and row 3 gives -1.
		int val = itemPositionCache.get(position, -1);
		if (val == -1) {
			int start = 0;
			for (int index = 0; index < getSectionCount(); ++index) {
				int count = getSectionItemCount(index);
				int end = start + count + 1;

				// if arg index is in interval of current section, we got it
				if (position >= start && position < end) {
					int offset = position - start - 1;
					itemPositionCache.put(position, offset);
					return offset;
				}

				// prepare start for next test
				start = end;
			}

			// we should never get here, but for sure unhandled situation has occured
			return -1;
		} else {
			return val;
		}
	}

	/**
	 * check if list position contains a section 
	 * @param position
	 * @return is this position contains a section header
	 */
	@Override
	public final boolean isSectionHeader(int position) {
		// search for position within sections
		int start = 0;
		// Not cached. The scan stops early once position falls before the current section start.
		for (int index = 0; index < getSectionCount(); ++index) {
			if (position == start)
				return true;
			else if (position < start)
				return false;

			int count = getSectionItemCount(index);
			start += count + 1;
		}
		return false;
	}

	/**
	 *  The default implementation always returns TYPE_ITEM
	 */
	public int getItemViewTypeInSection(int section, int index) {
		return TYPE_ITEM;
	}

	public int getItemViewTypeCount() {
		return 1;
	}

	/**
	 *  The default implementation returns sectionViewType
	 */
	@Override
	public int getSectionViewType(int section) {
		return sectionViewType;
	}

	public int getHeaderViewTypeCount() {
		return 1;
	}

	public int getFooterViewTypeCount() {
		return 1;
	}

	public int getOtherViewTypeCount() {
		return 1;
	}

	private int getSectionItemCount(int section) {
		// A size is cached per section until notify. A count of -1 is never kept and is fetched
		// again on each call.
		int val = sectionSizeCache.get(section, -1);
		if (val == -1) {
			val = getItemCountInSection(section);
			sectionSizeCache.put(section, val);
		}
		return val;
	}

	private int getSectionCount() {
		if (cachedSectionCount >= 0) {
			return cachedSectionCount;
		} else {
			// The section total is read once and reused until notify resets it to -1.
			cachedSectionCount = getSectionTotal();
			return cachedSectionCount;
		}
	}
}
