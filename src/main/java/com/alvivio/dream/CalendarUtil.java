package com.alvivio.dream;

import android.icu.util.ChineseCalendar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The lunar (Chinese calendar) date of a day, the weekday names and the holidays seeded into the
 * key events.
 */
public class CalendarUtil {

	/** Indexes 1..7 name Monday..Sunday; index 0 is Sunday as well, so DAY_OF_WEEK-1 also fits. */
	static String[] WeekNames = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日" };

	/** ChineseCalendar counts extended years from 2637 BC. */
	static final int EXTENDED_YEAR_OFFSET = 2637;

	private final int chineseYear, chineseMonth, chineseDate;

	CalendarUtil(Date d) {
		ChineseCalendar cc = new ChineseCalendar(d);
		// Subtracting 2637 from the extended year gives the Gregorian year in which the lunar year
		// began: 4661 gives 2024.
		chineseYear = cc.get(ChineseCalendar.EXTENDED_YEAR) - EXTENDED_YEAR_OFFSET;
		// MONTH is 0-based. IS_LEAP_MONTH is not read, so a leap month gets the same number as the
		// month before it.
		chineseMonth = cc.get(ChineseCalendar.MONTH) + 1;
		chineseDate = cc.get(ChineseCalendar.DAY_OF_MONTH);
	}

	/** The full year in which this lunar year began. */
	int getChineseYear() {
		return chineseYear;
	}

	/** 1..12 */
	int getChineseMonth() {
		return chineseMonth;
	}

	int getChineseDate() {
		return chineseDate;
	}

	/**
	 * A holiday. isnongli 0 is a solar month and day, 1 a lunar one, 3 a weekday rule: month,
	 * occurrence of the weekday in it, and the weekday with Sunday 1 held in year, month and day.
	 */
	static class KeyDay {
		int year, month, day, isnongli;
		String name;

		KeyDay(int year, int month, int day, int isnongli, String name) {
			this.year = year;
			this.month = month;
			this.day = day;
			this.isnongli = isnongli;
			this.name = name;
		}
	}

	static List<KeyDay> initKeyDay() {
		List<KeyDay> list = new ArrayList<KeyDay>();
		String[] solar = { "1-1元旦", "2-14情人节", "3-8妇女节", "3-12植树节", "4-1愚人节", "5-1劳动节", "5-4青年节",
				"6-1儿童节", "7-1建党节", "8-1建军节", "9-10教师节", "10-1国庆节", "12-25圣诞节" };
		String[] lunar = { "1-1春节", "1-15元宵节", "5-5端午节", "7-7七夕", "8-15中秋节", "9-9重阳节", "12-8腊八节" };
		for (String s : solar)
			list.add(parse(s, 0));
		for (String s : lunar)
			list.add(parse(s, 1));
		// Weekday rules: May's 2nd Sunday, June's 3rd Sunday, and November's 4th Thursday (5,
		// counting Sunday as 1).
		list.add(new KeyDay(5, 2, 1, 3, "母亲节"));
		list.add(new KeyDay(6, 3, 1, 3, "父亲节"));
		list.add(new KeyDay(11, 4, 5, 3, "感恩节"));
		return list;
	}

	/** "M-D name" into a KeyDay with year 0. */
	static KeyDay parse(String s, int isnongli) {
		int dash = s.indexOf('-');
		int end = dash + 1;
		// The day runs until the first non-digit, which starts the name: "12-25圣诞节" gives 12, 25
		// and "圣诞节". A name must follow the day, or the scan runs past the end.
		while (Character.isDigit(s.charAt(end)))
			end++;
		return new KeyDay(0, Integer.parseInt(s.substring(0, dash)), Integer.parseInt(s.substring(dash + 1, end)),
				isnongli, s.substring(end));
	}
}
