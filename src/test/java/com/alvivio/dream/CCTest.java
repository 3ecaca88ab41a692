/*
 * Checks the CC helpers that the app's dates, texts and settings rest on. It covers solar-to-lunar
 * conversion through CalendarUtil, Monday-to-Sunday week bounds, calendar-day differences, overdue
 * counts, readable end dates, comma-wrapped contact lists, setting defaults and the seeded
 * holidays. Most asserts build dates with CC.toDate and compare formatted strings, so changing a
 * formatter's pattern breaks several tests at once.
 */
package com.alvivio.dream;

import static org.junit.Assert.*;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** The date, lunar, text and settings rules the jobs rest on. */
public class CCTest extends AppTest {

	/**
	 * Joins the lunar year, month and day with slashes and no zero padding, so 17 February 2026
	 * must read 2026/1/1.
	 */
	static String lunar(int y, int m, int d) {
		CalendarUtil cu = CC.getChinaCalendar(CC.toDate(y, m, d));
		return cu.getChineseYear() + "/" + cu.getChineseMonth() + "/" + cu.getChineseDate();
	}

	@Test
	public void lunarDatesMatchKnownOnes() {
		assertEquals("2026/1/1", lunar(2026, 2, 17));
		assertEquals("2025/8/15", lunar(2025, 10, 6));
		// A solar date early in 2027 still falls in lunar year 2026, so the lunar year has to
		// follow the lunar month rather than the solar year.
		assertEquals("2026/12/1", lunar(2027, 1, 8));
		assertEquals("2025/12/29", lunar(2026, 2, 16));
	}

	@Test
	public void weeksRunMondayToSundayAndDayCountsAreCalendarDays() {
		// A Sunday maps back to the Monday six days earlier, so Sunday ends a week rather than
		// starting one.
		assertEquals("2026-12-07", CC.getDateString(CC.getWeekOfStart(CC.toDate(2026, 12, 13))));
		assertEquals("2026-12-07", CC.getDateString(CC.getWeekOfStart(CC.toDate(2026, 12, 7))));
		Date end = CC.getWeekOfEnd(CC.toDate(2026, 12, 7));
		assertEquals("2026-12-13 23:59", CC.getDateAndTimeString(end));
		assertEquals("星期日", CC.getWeekName(2026, 12, 13));
		assertEquals("2026-12-31 23:59", CC.getDateAndTimeString(CC.getYearOffEnd(CC.toDate(2026, 3, 1))));
		// Counts calendar days, not 24-hour spans: 28 February at 23:59:59 and 1 March at 00:00
		// are one second apart, yet the result is 1.
		assertEquals(1, CC.getdayoff(CC.toDate(2026, 3, 1), new Date(CC.toDate(2026, 2, 28).getTime() + 86399000L)));

		Calendar next = Calendar.getInstance();
		// getDayStart gives the coming midnight in milliseconds, so its hour plus minute is 0 and
		// it lies one calendar day after now.
		next.setTimeInMillis(CC.getDayStart());
		assertEquals(0, next.get(Calendar.HOUR_OF_DAY) + next.get(Calendar.MINUTE));
		assertEquals(1, CC.getdayoff(next.getTime(), new Date()));
	}

	@Test
	public void overdueDaysCountOnlyPastEndDatesAndEndDatesReadHumanly() {
		Date now = new Date();
		// An end date of tomorrow is not overdue and gives 0, while one three days back gives 3.
		assertEquals(0, CC.getExceptDay(CC.getNextday(now)));
		assertEquals(3, CC.getExceptDay(CC.addDays(now, -3)));
		TargetPlan tp = new TargetPlan();
		tp.enddate = CC.getNextday(now);
		assertEquals("明天", CC.getEnddateString(tp));
		tp.enddate = CC.toDate(2020, 5, 4);
		assertEquals("2020-05-04", CC.getEnddateString(tp));
	}

	@Test
	public void contactListsAreStoredWithCommasAtBothEndsSoEachNameIsFound() {
		// Adds only the missing outer commas, so a search for ",name," matches whole names. Empty
		// text stays empty instead of becoming ",,", and delSubstring strips both ends again.
		assertEquals(",A,B,", CC.addSubstring(",A,B"));
		assertEquals(",A,", CC.addSubstring("A"));
		assertEquals("", CC.addSubstring(""));
		assertEquals("A,B", CC.delSubstring(",A,B,"));

		MorningDiary.DoThing t = new MorningDiary.DoThing();
		t.thing = "聚餐";
		t.contact = ",王芳,李娜";
		db().addDoThing(t);
		MyContact c = db().getContact("李娜");
		assertNotNull(c);
		db().getContactDetail(c);
		// The item is stored with a leading comma, but the contact's item list reads its contact
		// field back without the outer commas.
		assertEquals("王芳,李娜", c.DoThingList.get(0).contact);
	}

	@Test
	public void settingsAndNumbersHaveTheirDefaults() {
		// An unset setting reads as "", and getFloat gives 0 for text that is not a number while
		// trimming spaces around one.
		assertEquals("", CC.getSetting(app, "birthday"));
		assertEquals(0f, CC.getFloat("十元"), 0);
		assertEquals(3.5f, CC.getFloat(" 3.5 "), 0);
		// The repeat interval defaults to 600000 ms, ten minutes, and the alarm time defaults to
		// the next 07:00 still ahead of now.
		assertEquals(600000L, CC.getSettingRepeatalarmtime(app));
		Date alarm = CC.getSettingAlarmtime(app);
		assertEquals("07:00", CC.getTimeString(alarm));
		assertTrue(alarm.after(new Date()));
		assertEquals(1, CC.getFileNum(CC.getAppPath()));
	}

	@Test
	public void seededHolidaysMatchTheirSolarLunarAndWeekdayDays() {
		// Holiday names come back each followed by a space, and a day with none gives "". The
		// three cases follow a weekday rule, a lunar date and a fixed solar date.
		assertEquals("母亲节 ", db().getKeyEventInfo(CC.toDate(2026, 5, 10)));
		assertEquals("春节 ", db().getKeyEventInfo(CC.toDate(2026, 2, 17)));
		assertEquals("国庆节 ", db().getKeyEventInfo(CC.toDate(2026, 10, 1)));
		assertEquals("", db().getKeyEventInfo(CC.toDate(2026, 5, 3)));
		List<MorningDiary.KeyEvent> all = db().getKeyEvent(null);
		assertTrue(all.get(0).year < 100);
	}
}
