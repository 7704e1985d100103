/*
 * Month arithmetic for the calendar grid: lays out a month as a 6-by-7 day-number matrix starting
 * on Sunday and gives month lengths under Gregorian leap-year rules. Months are numbered 1 to 12
 * throughout.
 */
package com.tencent.gamehelper.ui.information.schedule.calendar;

import java.util.Calendar;

public class CalendarUtil {
	/**
	 * Cells before the 1st count up to the previous month's last day, then come the month's days,
	 * then next-month days from 1. If the 1st is a Wednesday, weekday is 4, so after a 30-day
	 * month cells 0 to 2 hold 28, 29 and 30.
	 */
	public static int[][] buildMonthMatrix(int year, int month) {
		Calendar cal = Calendar.getInstance();
		// Calendar takes a 0-based month; day 1 makes DAY_OF_WEEK that of the 1st.
		cal.set(year, month - 1, 1);
		// 以周日开始，周六为结束
		int[][] dayMatrix = new int[6][7];
		int weekday = cal.get(Calendar.DAY_OF_WEEK);
		int currentDayOfMonth = 1;
		int maxDaysOfMonth = getDaysInMonth(year, month);
		int prevMonthDayMax = getPrevMonthDays(year, month);
		int nextMonthDayIndex = 1;
		for (int i = 0; i < dayMatrix.length; i++) {
			for (int j = 0; j < dayMatrix[i].length; j++) {
				if (i == 0 && j < weekday-1) {
					dayMatrix[i][j] = prevMonthDayMax - weekday + 2 + j;
				}
				else if (currentDayOfMonth <= maxDaysOfMonth) {
					dayMatrix[i][j] = currentDayOfMonth++;
				} else if (j == 0 && i == dayMatrix.length - 1
						&& currentDayOfMonth > maxDaysOfMonth) {
					break;
				} else {
					dayMatrix[i][j] = nextMonthDayIndex++;
				}
			}
		}

		return dayMatrix;
	}

	public static int getPrevMonthDays(int year, int month) {
		if (month == 1) {
			int prevYear = year - 1;
			int prevMonth = 12;
			return getDaysInMonth(prevYear, prevMonth);
		} else {
			int prevMonth = month - 1;
			return getDaysInMonth(year, prevMonth);
		}
	}

	// month 取值 1-12
	public static int getDaysInMonth(int year, int month) {
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			return 31;
		case 4:
		case 6:
		case 9:
		case 11:
			return 30;
		case 2:
			// A year divisible by 4 but not 100, or by 400, gets 29 days; one divisible by 100 but
			// not 400 gets 28. Months outside 1 to 12 give -1.
			return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0) ? 29
					: 28;
		default:
			return -1;
		}
	}

	public static boolean isLeapYear(int year) {
		return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0) ? true
				: false;
	}
}
