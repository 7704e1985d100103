/*
 * Shows one month as a grid of days with arrows to step months, a title that reports clicks, a
 * today button and selectable day cells. The shown year and month are fields that every month
 * change routes through updateCalendar, which rebuilds the matrix and a new grid adapter,
 * reapplies the selection and cached marks, resizes the grid and notifies the month listener.
 * Marks are cached per year, so returning to a month of an already-marked year shows them again
 * without the caller resupplying them. Each listener is optional and checked for null before it is
 * called.
 */
package com.tencent.gamehelper.ui.information.schedule.calendar;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.res.ResourceTable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class CustomCalendarView extends LinearLayout implements
		View.OnClickListener {
	private int year;
	private int month;

	private Context context;

	/**
	 * Holds the picked day across month changes, so its highlight reappears whenever the view
	 * returns to that month; starts as now.
	 */
	private Calendar selectedCalendar;
	/**
	 * Read only in updateCalendar; while it is null the left arrow's enabled state is left alone.
	 */
	private Calendar limitCalendar;

	private CalendarGridAdapter gridAdapter;
	private int[][] dayMatrix= new int[6][7];
	/**
	 * Marked values per year, keyed by the year as a decimal string.
	 */
	private HashMap<String, ArrayList<Long>> markedDays = new HashMap<>(0);

	private OnMonthTitleClickListener titleClickListener;

	private OnDateSelectedListener dateSelectedListener;

	private OnMonthChangedListener monthChangedListener;


	View leftArrow;
	View rightArrow;
	TextView monthText;
	GridView dayGrid;

	public CustomCalendarView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public CustomCalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public CustomCalendarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View root = inflater.inflate(ResourceTable.AppResource.Layout2.course_time_select_list_calendar, this, true);
		leftArrow = root.findViewById(ResourceTable.AppResource.ViewIds.calendar_day_left_view);
		rightArrow = root.findViewById(ResourceTable.AppResource.ViewIds.calendar_day_right_view);
		monthText = root.findViewById(ResourceTable.AppResource.ViewIds.calendar_month);
		dayGrid = root.findViewById(ResourceTable.AppResource.ViewIds.calendar_day_view);
		leftArrow.setOnClickListener(this);
		rightArrow.setOnClickListener(this);
		monthText.setOnClickListener(this);

		View todayButton = root.findViewById(ResourceTable.AppResource.ViewIds.calendar_today);
		todayButton.setOnClickListener(this);

		root.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));

		// resetToToday must run before the matrix is built, since it sets the year and month that
		// buildMonthMatrix reads.
		selectedCalendar = Calendar.getInstance();
		resetToToday();
		dayMatrix = CalendarUtil.buildMonthMatrix(year, month);
		gridAdapter = new CalendarGridAdapter(context, dayMatrix, year, month);
		monthText.setText(year + "年" + month + "月");
		dayGrid.setAdapter(gridAdapter);
		// Fitted after setAdapter; 7 is the number of weekday columns.
		gridAdapter.fitGridHeight(dayGrid, 7);

		dayGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> p, View view, int pos,
									long id) {
				// 忽略上月和下月的日期
				if (pos < 7
						&& gridAdapter.getDayNumber(pos) > 20) {
					return;
				} else if (pos > 20
						&& gridAdapter.getDayNumber(pos) < 15) {
					return;
				}
				// Neighbouring-month taps returned above with the same thresholds the adapter
				// greys, so the day here belongs to the shown month.
				selectedCalendar.set(year, month - 1,
						gridAdapter.getDayNumber(pos));

				gridAdapter.setSelectedDate(selectedCalendar.getTime());
				if (dateSelectedListener != null){

					dateSelectedListener.onDateSelected(selectedCalendar.getTime());
				}
			}
		});

	}

	public void setTitleClickListener(
			OnMonthTitleClickListener t) {
		titleClickListener = t;
	}

	public void setDateSelectedListener(
			OnDateSelectedListener m) {
		dateSelectedListener = m;
	}

	public void setMonthChangedListener(
			OnMonthChangedListener n) {
		monthChangedListener = n;
	}

	/**
	 * Moves only the shown year and month, without redrawing or changing the selection.
	 */
	public void resetToToday() {
		year = Calendar.getInstance().get(Calendar.YEAR);
		month = Calendar.getInstance().get(Calendar.MONTH) + 1;
	}

	public void showPreviousMonth() {
		// Stepping back from January wraps to December of the previous year.
		if (month - 1 == 0) {
			month = 12;
			year -= 1;
		} else {
			month -= 1;
		}
		updateCalendar();

	}

	private void updateCalendar() {
		dayMatrix = CalendarUtil.buildMonthMatrix(year, month);
		gridAdapter = new CalendarGridAdapter(context, dayMatrix, year, month);

		setMarkedDays(null,year);
		gridAdapter.setSelectedDate(selectedCalendar.getTime());
		dayGrid.setAdapter(gridAdapter);
		gridAdapter.fitGridHeight(dayGrid, 7);
		monthText.setText(year + "年" + month + "月");
		if (limitCalendar != null) {
			// The left arrow is disabled while the limit's year and month are both at or past the
			// shown ones, and enabled otherwise.
			if (!(limitCalendar.get(Calendar.YEAR) >= year && limitCalendar
					.get(Calendar.MONTH) + 1 >= month)) {
				setLeftArrowEnabled(true);
			} else {
				setLeftArrowEnabled(false);
			}
		}

		// The day is set to 1 and the year and month are set; the other fields keep the current time.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, month - 1);
		// The listener gets the first of the shown month, from which a caller can load that
		// month's data.
		if (monthChangedListener != null){
			monthChangedListener.onMonthChanged(c.getTime());
		}
	}

	public void showNextMonth() {
		// Stepping past December wraps to January of the next year.
		if (month + 1 == 13) {
			month = 1;
			year += 1;
		} else {
			month += 1;
		}
		updateCalendar();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ResourceTable.AppResource.ViewIds.calendar_day_left_view) {
			showPreviousMonth();
		} else if (id == ResourceTable.AppResource.ViewIds.calendar_month) {
			if (titleClickListener != null)
				titleClickListener.onMonthTitleClick();
		} else if (id == ResourceTable.AppResource.ViewIds.calendar_day_right_view) {
			showNextMonth();
		} else if (id == ResourceTable.AppResource.ViewIds.calendar_today) {
			// Moves both view and selection to today; updateCalendar then builds a fresh adapter
			// and reapplies the selection to it.
			resetToToday();

			int currentDay = Calendar.getInstance().get(Calendar.DATE);
			selectedCalendar.set(year, month - 1, currentDay);

			gridAdapter.setSelectedDate(Calendar.getInstance().getTime());

			updateCalendar();
		}

	}
	/**
	 * month is 1-based; the selection is kept and is highlighted only if it falls in the new
	 * month.
	 */
	public void setYearMonth(int year,int month){
		this.year = year;
		this.month = month;
		updateCalendar();
	}

	public void setLeftArrowEnabled(boolean enabled) {
		leftArrow.setEnabled(enabled);
	}

	public interface OnMonthTitleClickListener {
		void onMonthTitleClick();
	}

	public interface OnDateSelectedListener {
		void onDateSelected(Date date);
	}

	public interface OnMonthChangedListener{
		void onMonthChanged(Date date);
	}

	/**
	 * A list is stored for a year only when none is cached or the cached one is empty, so a second
	 * non-empty list for the same year is ignored and a null list never overwrites. The adapter
	 * then gets whatever is cached for the year, or null.
	 */
	public void setMarkedDays(ArrayList<Long> markedDaysList,long year){
		String key = String.valueOf(year);
		if (!this.markedDays.containsKey(key) && markedDaysList != null){
			this.markedDays.put(key,markedDaysList);
		}else {
			ArrayList<Long> markedDayLst = this.markedDays.get(key);
			if ((markedDayLst == null || markedDayLst.isEmpty()) && markedDaysList != null && markedDaysList.size() > 0){
				this.markedDays.put(key,markedDaysList);
			}
		}
		ArrayList<Long> markedDayLists_n = this.markedDays.get(key);
		gridAdapter.setMarkedTimes(markedDayLists_n);

	}
	/**
	 * Gives the first of the shown month as year, month and 01 joined by hyphens, with no zero
	 * padding, so month 3 ends in -3-01.
	 */
	public String getCurrentDateString(){
		String str = "";
		str += year;
		str += '-';
		str += month;
		str += "-01";
		return str;
	}
}
