/*
 * Drives the alarm receiver, reminder scheduling, backup restore and crash handler under
 * Robolectric, then checks the alarms held by the shadow AlarmManager and the notifications
 * posted. fire calls AlarmReceiver.onReceive directly with an alarmid and an optional data extra,
 * the way a scheduled alarm's intent would arrive. Calling clearAlarms before a call makes
 * alarms() show only what that call scheduled.
 */
package com.alvivio.dream;

import static org.junit.Assert.*;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class AlarmTest extends AppTest {

	void clearAlarms() {
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		for (ScheduledAlarm a : Shadows.shadowOf(am).getScheduledAlarms())
			am.cancel(a.operation);
	}

	/**
	 * Only the first posted notification is checked; null when none was posted.
	 */
	Notification notification() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> all = Shadows.shadowOf(nm).getAllNotifications();
		return all.isEmpty() ? null : all.get(0);
	}

	static String title(Notification n) {
		return n.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
	}

	static Intent opens(Notification n) {
		return Shadows.shadowOf(n.contentIntent).getSavedIntent();
	}

	void fire(int alarmid, java.io.Serializable data) {
		new AlarmReceiver().onReceive(app, new Intent().putExtra("alarmid", alarmid).putExtra("data", data));
	}

	/** A plan whose reminder of the given kind is at 23:59. */
	TargetPlan reminder(String text, int type, Date end, int alarmtype) {
		// Inserted with rate 0, then updated so the stored row carries the alarm kind and time;
		// 23:59 keeps a same-day reminder ahead of the clock unless the test runs in the day's
		// last minute.
		TargetPlan tp = plan(text, type, end, 0);
		tp.alarmtype = alarmtype;
		tp.alarmtime.setHours(23);
		tp.alarmtime.setMinutes(59);
		db().UpdateTargetPlan(tp);
		return tp;
	}

	@Test
	public void startSchedulesTheDailyEventWhichBacksUpAndSchedulesTheOtherReminders() throws Exception {
		plan("旧计划", 0, CC.toDate(2020, 1, 1), 0);
		MyContact c = new MyContact("王芳", 0);
		c.contactcircle = 1;
		c.lastcontacttime = CC.addDays(new Date(), -10);
		db().addContact(c);
		startDream();
		Map<Integer, ScheduledAlarm> a = alarms();
		// The daily system alarm starts at the next midnight and repeats every day; the diary
		// alarm sits at the stored or default diary time.
		assertEquals(CC.getDayStart(), a.get(AlarmReceiver.ALARIMID_SYS).triggerAtTime);
		assertEquals(AlarmManager.INTERVAL_DAY, a.get(AlarmReceiver.ALARIMID_SYS).interval);
		assertEquals(CC.getSettingAlarmtime(app).getTime(), a.get(AlarmReceiver.ALARIMID_RIJI).triggerAtTime);
		// A contact with circle 1 who was last reached ten days ago gets a contact alarm at start.
		assertNotNull(a.get(AlarmReceiver.ALARIMID_CONTACT));

		// Cleared so the alarms checked next come only from handling the system alarm.
		clearAlarms();
		fire(AlarmReceiver.ALARIMID_SYS, null);
		a = alarms();
		long atime = CC.getSettingAlarmtime(app).getTime();
		// The overdue check comes 10 minutes after the diary time and the no-target check 30
		// minutes after it.
		assertEquals(atime + 600000L, a.get(AlarmReceiver.ALARIMID_EXCEPTPLAN).triggerAtTime);
		assertEquals(atime + 1800000L, a.get(AlarmReceiver.ALARIMID_NOTARGET).triggerAtTime);
		assertNotNull(a.get(AlarmReceiver.ALARIMID_CONTACT));
		File export = new File(CC.getAppPath(), "export.xml");
		String xml = new String(java.nio.file.Files.readAllBytes(export.toPath()), "UTF-8");
		// Handling the system alarm also writes export.xml, which holds the targetplan table and
		// its rows.
		assertTrue(xml.contains("<table name=\"targetplan\">"));
		assertTrue(xml.contains("旧计划"));
	}

	@Test
	public void overdueAndNoTargetNoticesFollowTheirRulesAndSettings() {
		plan("拖了三天", 0, CC.addDays(new Date(), -3), 0);
		// A plan three days past its end date raises the overdue notice, which opens Dream.
		fire(AlarmReceiver.ALARIMID_EXCEPTPLAN, null);
		assertEquals("iDream超期提醒", title(notification()));
		assertEquals(Dream.class.getName(), opens(notification()).getComponent().getClassName());
		AlarmReceiver.clearLastNotify(app);

		android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("exceptalarm", false)
				.commit();
		// With exceptalarm off, the same plan raises nothing; the plan ten days overdue then
		// raises a notice with another title while the setting is still off.
		fire(AlarmReceiver.ALARIMID_EXCEPTPLAN, null);
		assertNull(notification());
		plan("拖了十天", 0, CC.addDays(new Date(), -10), 0);
		fire(AlarmReceiver.ALARIMID_EXCEPTPLAN, null);
		assertEquals("iDream执行力提示", title(notification()));

		// With no target plan, the no-target notice opens an intent with type 1; once a type 1
		// plan exists, nothing is posted.
		fire(AlarmReceiver.ALARIMID_NOTARGET, null);
		assertEquals("iDream目标设定提醒", title(notification()));
		assertEquals(1, opens(notification()).getIntExtra("type", -1));
		plan("五年目标", 1, CC.addDays(new Date(), 300), 0);
		AlarmReceiver.clearLastNotify(app);
		fire(AlarmReceiver.ALARIMID_NOTARGET, null);
		assertNull(notification());
	}

	boolean schedules(TargetPlan tp) {
		clearAlarms();
		AlarmReceiver.setupAlarm(app, tp);
		return alarms().containsKey(AlarmReceiver.ALARIMID_PLANALARM);
	}

	@Test
	public void planReminderFiresOnTheDayItsKindSaysAndOpensThePlan() {
		Calendar now = Calendar.getInstance();
		// Calendar's DAY_OF_WEEK and DATE start at 1, so subtracting 1 gives today's bit: on a
		// Wednesday weekBit is 3 and alarmday 8, and on the 5th of a month dayBit is 4 and
		// alarmday 16.
		int weekBit = now.get(Calendar.DAY_OF_WEEK) - 1, dayBit = now.get(Calendar.DATE) - 1;
		TargetPlan tp = reminder("喝水", 2, new Date(), AlartType.ONCE_ALARM.value);
		assertTrue(schedules(tp));
		// A one-time reminder is scheduled only on its own day; moving it to tomorrow drops it.
		tp.alarmtime = CC.getNextday(tp.alarmtime);
		assertFalse(schedules(tp));
		tp.alarmtype = AlartType.DAY_ALARM.value;
		assertTrue(schedules(tp));
		// A weekly reminder needs today's weekday bit; tomorrow's bit alone is not scheduled.
		tp.alarmtype = AlartType.WEEK_ALARM.value;
		tp.alarmday = 1 << weekBit;
		assertTrue(schedules(tp));
		tp.alarmday = 1 << ((weekBit + 1) % 7);
		assertFalse(schedules(tp));
		tp.alarmtype = AlartType.MONTH_ALARM.value;
		tp.alarmday = 1 << dayBit;
		assertTrue(schedules(tp));
		// The yearly check uses alarmtime, which is still tomorrow from above, so it fails until
		// the time is moved back to today.
		tp.alarmtype = AlartType.YEAR_ALARM.value;
		assertFalse(schedules(tp));
		tp.alarmtime = CC.getYestoday(tp.alarmtime);
		assertTrue(schedules(tp));

		CalendarUtil lunar = CC.getChinaCalendar(new Date());
		tp.alarmtype = AlartType.ONCE_ALARM.value;
		// With isNongli 1 the time holds the lunar year, month and day; the deprecated Date
		// constructor takes the year minus 1900 and a 0-based month. The next lunar year is not
		// scheduled.
		tp.isNongli = 1;
		tp.alarmtime = new Date(lunar.getChineseYear() - 1900, lunar.getChineseMonth() - 1, lunar.getChineseDate(), 23,
				59);
		assertTrue(schedules(tp));
		tp.alarmtime.setYear(tp.alarmtime.getYear() + 1);
		assertFalse(schedules(tp));

		// Firing passes the plan as the data extra; the notice opens AddPlayActivity with the plan
		// and leaves a repeat alarm behind.
		fire(AlarmReceiver.ALARIMID_PLANALARM, tp);
		assertEquals("喝水 提醒", title(notification()));
		Intent open = opens(notification());
		assertEquals(AddPlayActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("喝水", ((TargetPlan) open.getSerializableExtra("targetplan")).plan);
		assertTrue(alarms().containsKey(AlarmReceiver.ALARIMID_REPEAT));

		// two plans due the same day keep an alarm each, with its own plan
		assertTrue(schedules(reminder("取快递", 2, new Date(), AlartType.DAY_ALARM.value)));
		TargetPlan bill = reminder("交电费", 2, new Date(), AlartType.DAY_ALARM.value);
		AlarmReceiver.setupAlarm(app, bill);
		// A TreeSet sorts the plan names, so the printed set doesn't depend on the order of the
		// alarms.
		java.util.Set<String> due = new java.util.TreeSet<String>();
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		for (ScheduledAlarm a : Shadows.shadowOf(am).getScheduledAlarms()) {
			Intent i = Shadows.shadowOf(a.operation).getSavedIntent();
			if (i.getIntExtra("alarmid", 0) == AlarmReceiver.ALARIMID_PLANALARM)
				due.add(((TargetPlan) i.getSerializableExtra("data")).plan);
		}
		assertEquals("[交电费, 取快递]", due.toString());
		// the one notification carries the newest data; a deleted plan reminds no more
		fire(AlarmReceiver.ALARIMID_NOTARGET, null);
		assertEquals(1, opens(notification()).getIntExtra("type", -1));
		AlarmReceiver.clearLastNotify(app);
		// Once the row is deleted, firing the stale plan's alarm posts nothing.
		db().DelTargetPlan(bill.id);
		fire(AlarmReceiver.ALARIMID_PLANALARM, bill);
		assertNull(notification());
	}

	@Test
	public void contactPastHisCircleIsRemindedAndRepeatStopsOnceSeen() {
		MyContact c = new MyContact("李娜", 1);
		c.contactcircle = 2;
		// Circle 2 with ten days since the last contact is not due, and fifteen days is, which
		// puts the limit between them at 14 days, two weeks per the notice text; the alarm comes
		// 30 minutes after the diary time.
		c.lastcontacttime = CC.addDays(new Date(), -10);
		AlarmReceiver.setupAlarmContact(app, c);
		assertFalse(alarms().containsKey(AlarmReceiver.ALARIMID_CONTACT));
		c.lastcontacttime = CC.addDays(new Date(), -15);
		AlarmReceiver.setupAlarmContact(app, c);
		assertEquals(CC.getSettingAlarmtime(app).getTime() + 1800000L,
				alarms().get(AlarmReceiver.ALARIMID_CONTACT).triggerAtTime);

		fire(AlarmReceiver.ALARIMID_CONTACT, c);
		assertEquals("李娜应每2周联系，请尽快处理", notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(ContactActivity.class.getName(), opens(notification()).getComponent().getClassName());
		AlarmReceiver.clearLastNotify(app);
		// After the contact notice, firing the repeat alarm posts nothing.
		fire(AlarmReceiver.ALARIMID_REPEAT, null);
		assertNull(notification());
	}

	@Test
	public void diaryReminderFollowsTheSettingsAndOpensTheDiary() {
		AlarmReceiver.setupAlarmDiary(app);
		assertTrue(alarms().containsKey(AlarmReceiver.ALARIMID_RIJI));
		// With alarmenable false no diary alarm is scheduled, yet firing RIJI directly still opens
		// AddDiary flagged isalarm.
		android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("alarmenable", false)
				.commit();
		AlarmReceiver.setupAlarmDiary(app);
		assertFalse(alarms().containsKey(AlarmReceiver.ALARIMID_RIJI));

		fire(AlarmReceiver.ALARIMID_RIJI, null);
		Intent open = opens(notification());
		assertEquals(AddDiary.class.getName(), open.getComponent().getClassName());
		assertTrue(open.getBooleanExtra("isalarm", false));
	}

	@Test
	public void aNewDatabaseRestoresTheRowsOfExportXml() {
		plan("备份计划", 1, CC.toDate(2030, 12, 31), 0);
		db().addContact(new MyContact("张伟", 2));
		// The backup comes first; then the database is closed, its file deleted and the static
		// handles cleared, so db() builds a new one, which shows plan 1 and the contact back, 15
		// budget rows and one key event per seeded holiday.
		db().backup();
		db().close();
		app.deleteDatabase("dream.db");
		dbHelper.db = null;
		dbHelper.listPayType = null;
		assertEquals("备份计划", db().GetTargetPlan(1).plan);
		assertEquals(2, db().getContact("张伟").type);
		assertEquals(15, db().getPayYusuan().size());
		assertEquals(CalendarUtil.initKeyDay().size(), db().getKeyEvent(null).size());
	}

	@Test
	public void anUncaughtExceptionLeavesTheCrashFileThenTheDefaultHandlerRuns() throws Exception {
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		final Throwable[] handed = new Throwable[1];
		// Set before startDream; the assertSame below shows that the handler installed there hands
		// the exception on to this lambda, and the finally block restores the earlier handler for
		// later tests.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> handed[0] = e);
		try {
			startDream();
			RuntimeException boom = new RuntimeException("boom");
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
			assertSame(boom, handed[0]);
			// Only files starting with crash_ count, the prefix CrashHandler gives its logs.
			File[] logs = new File(CC.getAppPath()).listFiles((d, n) -> n.startsWith("crash_"));
			assertEquals(1, logs.length);
			assertTrue(new String(java.nio.file.Files.readAllBytes(logs[0].toPath()), "UTF-8")
					.contains("java.lang.RuntimeException: boom"));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}
}
