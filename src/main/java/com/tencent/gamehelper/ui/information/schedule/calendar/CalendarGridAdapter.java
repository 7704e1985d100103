/*
 * Feeds a month grid of day cells to a GridView from a flattened day-number matrix, drawing each
 * cell's bold day number, an optional mark dot and a selected background. Year, month and matrix
 * are fixed at construction; afterwards only the selected date and the marked list change, and
 * each change triggers a redraw. First-row cells above 20 and cells past position 20 below 15 are
 * treated as neighbouring-month days and drawn grey, unselected and unmarked. It also measures row
 * heights so the host GridView can be sized to show every row without scrolling.
 */
package com.tencent.gamehelper.ui.information.schedule.calendar;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.tencent.gamehelper.res.ResourceTable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CalendarGridAdapter extends BaseAdapter {
	private Context context;
	private Date selectedDate;
	/**
	 * Room for 6 rows of 7 days read row by row from the matrix; dayCount says how many are in
	 * use.
	 */
	private int[] dayNumbers = new int[42];
	private ArrayList<Long> markedTimes;
	private int dayCount = 42;

	private int year;
	private int month;

	@Override
	public Object getItem(int position) {
		return getDayNumber(position);
	}

	private class CalendarCellHolder {
		TextView dayText;
		View markIcon;
		View selectedBackground;
	}

	public CalendarGridAdapter(Context context, int[][] dayMatrix,int year,int month) {
		this.context = context;
		// Copies positive entries in order, and a zero ends the copy of its row. With a matrix
		// from buildMonthMatrix whose sixth row is all zero, dayCount ends at 35.
		int i = 0;
		for (int j = 0; j < dayMatrix.length; j++) {
			for (int k = 0; k < dayMatrix[j].length; k++) {
				if (dayMatrix[j][k] > 0) {
					dayNumbers[i] = dayMatrix[j][k];
					i++;
					dayCount = i;
				} else {
					break;
				}
			}
		}
		this.year = year;
		this.month = month;
	}

	public void setSelectedDate(Date date) {
		selectedDate = date;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dayCount;
	}

	public Integer getDayNumber(int position) {
		return dayNumbers[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public int computeGridHeight(GridView gridView, int columnCount) {
		int gridHeight = 0;
		int itemCount = 0;
		// Rounds the row count up, so 36 cells in 7 columns give 6 rows.
		if (getCount() % columnCount == 0) {
			itemCount = getCount() / columnCount;
		} else {
			itemCount = getCount() / columnCount + 1;
		}

		for (int i = 0; i < itemCount; i++) {
			View item = getView(i, null, gridView);
			item.measure(0, 0);
			gridHeight += item.getMeasuredHeight();
		}

		int verticalSpace = gridView.getVerticalSpacing();
		return gridHeight + verticalSpace * (itemCount - 1)
				+ gridView.getPaddingBottom() + gridView.getPaddingTop();
	}

	/**
	 * Fixes the grid height so every row shows at once; the grid must already have layout params,
	 * as it does once inflated in a layout.
	 */
	public void fitGridHeight(GridView gridView, int columnCount) {
		android.view.ViewGroup.LayoutParams params = gridView
				.getLayoutParams();
		params.height = computeGridHeight(gridView, columnCount);
		gridView.setLayoutParams(params);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CalendarCellHolder holder;
		// New cells are inflated once with their sub-views cached in a holder tag; recycled cells
		// reuse it, so each state set below has to be set again on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(ResourceTable.AppResource.Layout2.calendar_item_cell, null);
			holder = new CalendarCellHolder();
			holder.dayText = (TextView) convertView
					.findViewById(ResourceTable.AppResource.ViewIds.data_info);
			holder.markIcon = convertView.findViewById(ResourceTable.AppResource.ViewIds.marking_day_icon);
			holder.selectedBackground = convertView.findViewById(ResourceTable.AppResource.ViewIds.data_lable);
			convertView.setTag(holder);
		} else {
			holder = (CalendarCellHolder) convertView.getTag();
		}
		holder.dayText.setText(String.valueOf(dayNumbers[position]));
		holder.dayText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

		Calendar currentCalendar;
		// The dot is hidden and then shown if the cell's day of the year in this adapter's year
		// and month equals a marked value; for example the 1st of month 2 gives 32.
		if (markedTimes != null && markedTimes.size() > 0){
			holder.markIcon.setVisibility(View.GONE);
			currentCalendar = Calendar.getInstance();
			currentCalendar.set(Calendar.YEAR,year);
			currentCalendar.set(Calendar.MONTH,month - 1);
			currentCalendar.set(Calendar.DAY_OF_MONTH,dayNumbers[position]);
			long time = currentCalendar.get(Calendar.DAY_OF_YEAR);
			for (Long markedTime : markedTimes){
				if (markedTime.longValue() == time){
					holder.markIcon.setVisibility(View.VISIBLE);
					break;
				}
			}
		}

		currentCalendar = Calendar.getInstance();
		currentCalendar.get(Calendar.DAY_OF_MONTH);

		// With no selected date the comparison below uses the current date, so today's cell is
		// highlighted.
		if (selectedDate != null) {
			currentCalendar.setTime(selectedDate);
		}

		// month is 1-based while Calendar.MONTH is 0-based, hence the +1.
		if (currentCalendar.get(Calendar.DAY_OF_MONTH) == dayNumbers[position]
				&& month == (currentCalendar.get(Calendar.MONTH) + 1)
				&& year == currentCalendar.get(Calendar.YEAR)) {
			holder.dayText.setTextColor(context.getResources()
					.getColor(ResourceTable.AppResource.ColorIds.c2_cf));
			holder.selectedBackground.setSelected(true);
		} else {
			holder.selectedBackground.setSelected(false);
			holder.dayText.setTextColor(context.getResources()
					.getColor(ResourceTable.AppResource.ColorIds.c3));
		}

		// 上月和下月的日期置灰
		if (position < 7) {
			// Runs after the highlight so it overrides it; previous-month days in the first row
			// are at least 23, while the month's own days there are at most 7.
			if (dayNumbers[position] > 20) {
				holder.dayText.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
				holder.dayText.setBackgroundResource(android.R.color.white);
				holder.dayText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				holder.selectedBackground.setSelected(false);
				holder.markIcon.setVisibility(View.GONE);
			}
		} else if (position > 20) {
			// From position 21 on, the month's own days are at least 16, so a number below 15
			// comes from the next month.
			if (dayNumbers[position] < 15) {
				holder.dayText.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
				holder.dayText.setBackgroundResource(android.R.color.white);
				holder.dayText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				holder.selectedBackground.setSelected(false);
				holder.markIcon.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * The list is kept by reference and read on each redraw, with values compared to each cell's
	 * day of the year.
	 */
	public void setMarkedTimes(ArrayList<Long> arr){
		markedTimes = arr;
		notifyDataSetChanged();
	}

}
