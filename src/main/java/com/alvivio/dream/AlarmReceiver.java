package com.alvivio.dream;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AlarmReceiver extends BroadcastReceiver {

	static final int NOTIFYID = 2000;
	static final int ALARIMID_PLANALARM = 100;
	static final int ALARIMID_SYS = 10;
	static final int ALARIMID_RIJI = 11;
	static final int ALARIMID_REPEAT = 12;
	static final int ALARIMID_EXCEPTPLAN = 13;
	static final int ALARIMID_NOTARGET = 14;
	static final int ALARIMID_CONTACT = 15;
	static int count = 0;
	static LastNotify lastnotify = null;

	@Override
	public void onReceive(Context ct, Intent intent) {
		int alarmid = intent.getIntExtra("alarmid", 0);
		Serializable data = intent.getSerializableExtra("data");


        // The daily system event backs up the database and reschedules all other reminders; plan,
        // contact and overdue alarms depend on it running each day.
        if (ALARIMID_SYS == alarmid) // 系统定时事件
		{
            //备份数据库
            dbHelper db = dbHelper.getInstanse(ct);
            db.backup();


			// 执行目标计划提醒
			doTargetPlanAlarm(ct);
			
			// 设置联系提醒的定时事件
			setupAlarmContact(ct, null);

			// 超期提醒的定时事件
			long atime = CC.getSettingAlarmtime(ct).getTime();
			// Offsets from the configured alarm time: 600000 ms is 10 minutes and 1800000 ms is 30
			// minutes, so the overdue check runs before the no-target check.
			setupAlarm(ct, ALARIMID_EXCEPTPLAN, atime + 600000L, 0, false, null);
			// 无目标提醒
			setupAlarm(ct, ALARIMID_NOTARGET, atime + 1800000L, 0, false,
					null);
		} else if (ALARIMID_EXCEPTPLAN == alarmid
				|| ALARIMID_NOTARGET == alarmid) {
			showSysAlarm(ct, alarmid);
		} else if (ALARIMID_RIJI == alarmid) {
			Intent intent1 = new Intent(ct, AddDiary.class);
			intent1.putExtra("isalarm", true);
			setupNotify(ct, NOTIFYID, "iDream日记提醒",
					"您好，又到写晨间日记的时候了...", false, intent1, null);
		} else if (ALARIMID_CONTACT == alarmid) {
			MyContact contact = (MyContact) data;
			showAlarmContact(ct, contact);
		} else if (ALARIMID_REPEAT == alarmid) // 重复提醒定时器
		{
			long nowalarm = CC.getSettingLong(ct, "nowrepeatalarm");
			// 存在上次通知且重复提醒标志仍有效时再次通知
			if (lastnotify != null && nowalarm > 0) {
				setupNotify(lastnotify.ct, lastnotify.id, lastnotify.title, lastnotify.msg,
						false, lastnotify.intent, data);
			}
		} else if (ALARIMID_PLANALARM == alarmid) {
			// The plan is read back, so one deleted or finished since it was scheduled no longer
			// reminds.
			TargetPlan tp = dbHelper.getInstanse(ct).GetTargetPlan(((TargetPlan) data).id);
			if (tp != null && tp.finishRate < 100)
				showAlarm(ct, tp);
		}
		count++;
	}

	public static void showSysAlarm(Context ct, int alarmid) {
		dbHelper db = dbHelper.getInstanse(ct);

		// 获取所有目标计划
		List<TargetPlan> list = new ArrayList<TargetPlan>();
		db.GetTargetPlan(PlanType.PLAN_ALL.value, list, false, null);
		// 计算超期天数
		int exceptday = 0;
		boolean havetarget = false;
		boolean haveplan = false;
		for (TargetPlan tp : list) {
			if (tp.finishRate < 100) {
				// Overdue days of all unfinished items are summed, so several slightly late plans
				// can exceed the 10-day threshold together.
				exceptday += CC.getExceptDay(tp.enddate);

				if (1 == tp.type) {
					havetarget = true;
				}
			}

			// type 0 counts as a plan and type 1 as a target, as used by the notification intents
			// below.
			if (0 == tp.type
					&& (tp.finishRate < 100 || CC.getExceptDay(tp.enddate) < 10)) {
				haveplan = true;
			}
		}

		// Over 10 days always notifies; between 1 and 10 it notifies only when the exceptalarm
		// setting is on, which defaults to true.
		if (ALARIMID_EXCEPTPLAN == alarmid && exceptday > 10) // 累计超期10天以上
		{
			Intent intent1 = new Intent(ct, Dream.class);
			setupNotify(
					ct,
					NOTIFYID,
					"iDream执行力提示",
					"您的计划累计已超期10天以上，您应尽快处理或调整计划，提高执行力",
					false, intent1, null);
		} else if (ALARIMID_EXCEPTPLAN == alarmid && exceptday > 0
				&& CC.getSettingBool(ct, "exceptalarm", true)) {
			Intent intent1 = new Intent(ct, Dream.class);
			setupNotify(ct, NOTIFYID, "iDream超期提醒",
					"您有一些计划已超期，请点击查看", false, intent1, null);
		} else if (ALARIMID_NOTARGET == alarmid) {
			if (!havetarget) {
				Intent intent1 = new Intent(ct, AddPlayActivity.class);
				intent1.putExtra("type", 1);
				setupNotify(ct, NOTIFYID, "iDream目标设定提醒",
						"您还没设定长期目标，建议您尽快设定", false, intent1, null);
			} else if (!haveplan) {
				Intent intent1 = new Intent(ct, AddPlayActivity.class);
				intent1.putExtra("type", 0);
				setupNotify(ct, NOTIFYID, "iDream计划分解提醒",
						"您已一段时间没有分解计划，建议您尽快分解设定", false, intent1, null);
			}
		}

	}

	/**
	 * 最近一次通知，用于重复提醒
	 */
	public static class LastNotify {
		Context ct;
		int id;
		String title;
		String msg;
		Intent intent;
		Object data;

		LastNotify(Context ct, int id, String title, String msg, Intent intent,
				Object data) {
			this.ct = ct;
			this.id = id;
			this.title = title;
			this.msg = msg;
			this.intent = intent;
			this.data = data;
		}
	}

	public static void clearLastNotify(Context ct) {
		CC.setSetting(ct, "nowrepeatalarm", 0L);
		((NotificationManager) ct.getSystemService(Context.NOTIFICATION_SERVICE))
				.cancel(AlarmReceiver.NOTIFYID);

	}

	/**
	 * 显示目标计划提醒
	 * 
	 * @param ct
	 * @param tp
	 */
	public void showAlarm(Context ct, TargetPlan tp) {
		if (tp != null) {
			Intent intent1 = new Intent(ct, AddPlayActivity.class);
			Bundle bundle = new Bundle();

			bundle.putSerializable("targetplan", tp);
			intent1.putExtras(bundle);

			setupNotify(ct, NOTIFYID, tp.plan + " 提醒", tp.plan + " 的提醒时间到了",
					false, intent1, tp);
		}

	}

	/**
	 * 执行目标计划提醒
	 * 
	 * @param ct
	 */
	public static void doTargetPlanAlarm(Context ct) {
		dbHelper db = dbHelper.getInstanse(ct);

		// 设置梦想蓝图执行提醒计划
		List<TargetPlan> list = new ArrayList<TargetPlan>();
		db.GetTargetPlan(PlanType.PLAN_ALL.value, list, false, null);
		for (TargetPlan tp : list) {
			if (tp.finishRate < 100) {
				setupAlarm(ct, tp);
			}
		}
	}

	public static void setupAlarm(Context ct, TargetPlan tp) {
		// The plan's earlier alarm goes first, so a changed reminder does not keep its old time.
		setupAlarm(ct, ALARIMID_PLANALARM, 0, 0, true, tp);
		Date d = new Date(System.currentTimeMillis());
		int yy = d.getYear();
		int mm = d.getMonth();
		int dd = d.getDate();

		// For lunar plans, year, month and day are replaced by lunar values, so the ONCE, MONTH
		// and YEAR comparisons below are against lunar dates stored in alarmtime; yy is counted
		// from 1900 and mm shifted to 0-based to match Date.getYear() and Date.getMonth().
		if (tp.isNongli != 0) {
			boolean bRunYue = false;

			CalendarUtil cu = CC.getChinaCalendar(bRunYue);

			yy = cu.getChineseYear() - 1900;
			mm = cu.getChineseMonth() - 1;
			dd = cu.getChineseDate();
		}

		if (tp.alarmtype == AlartType.ONCE_ALARM.value) {
			if (yy == tp.alarmtime.getYear()
					&& mm == tp.alarmtime.getMonth()
					&& dd == tp.alarmtime.getDate()) {

				d.setHours(tp.alarmtime.getHours());
				d.setMinutes(tp.alarmtime.getMinutes());
				d.setSeconds(0);

				setupAlarm(ct, ALARIMID_PLANALARM, d.getTime(), 0, false, tp);
			}
		} else if (tp.alarmtype == AlartType.DAY_ALARM.value) {
			d.setHours(tp.alarmtime.getHours());
			d.setMinutes(tp.alarmtime.getMinutes());
			d.setSeconds(0);

			// Repeats every 24 hours from today's time; if today's time has passed, nothing is
			// scheduled until the next daily system event calls this again.
			setupAlarm(ct, ALARIMID_PLANALARM, d.getTime(), AlarmManager.INTERVAL_DAY, false, tp);
		} else if (tp.alarmtype == AlartType.WEEK_ALARM.value) {
			Calendar c = Calendar.getInstance(); // 拿对指定的基准时间的设置的对象
			int day_of_week = c.get(Calendar.DAY_OF_WEEK); // 得到当天星期几

			// alarmday is a bit mask with bit i for CC.WEEKITEM[i], Sunday first, so the bit is
			// Calendar.DAY_OF_WEEK - 1; e.g. Monday and Wednesday set bits 1 and 3, giving 0xA.
			if (((1 << (day_of_week - 1)) & tp.alarmday) != 0) {
				d.setHours(tp.alarmtime.getHours());
				d.setMinutes(tp.alarmtime.getMinutes());
				d.setSeconds(0);

				setupAlarm(ct, ALARIMID_PLANALARM, d.getTime(), 0, false, tp);
			}
		} else if (tp.alarmtype == AlartType.MONTH_ALARM.value) {
			// For monthly alarms bit i stands for day i+1 of the month, e.g. day 15 tests 1 << 14.
			// With isNongli set, dd is the lunar day.
			if (((1 << (dd - 1)) & tp.alarmday) != 0) {
				d.setHours(tp.alarmtime.getHours());
				d.setMinutes(tp.alarmtime.getMinutes());
				d.setSeconds(0);

				setupAlarm(ct, ALARIMID_PLANALARM, d.getTime(), 0, false, tp);
			}
		} else if (tp.alarmtype == AlartType.YEAR_ALARM.value) {
			if (mm == tp.alarmtime.getMonth() && dd == tp.alarmtime.getDate()) {
				d.setHours(tp.alarmtime.getHours());
				d.setMinutes(tp.alarmtime.getMinutes());
				d.setSeconds(0);

				setupAlarm(ct, ALARIMID_PLANALARM, d.getTime(), 0, false, tp);
			}
		}
	}

	/**
	 * 设置通知
	 * 
	 * @param ct
	 * @param id
	 * @param title
	 * @param msg
	 * @param iscancel
	 * @param intent
	 * @param data
	 * @return
	 */
	public static boolean setupNotify(Context ct, int id, String title,
			String msg, boolean iscancel, Intent intent, Object data) {
		NotificationManager nm = (NotificationManager) ct.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification notification = new Notification(R.drawable.icon, msg, System.currentTimeMillis());

		intent.putExtra("notifyid", id);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 0 is used for every notification; FLAG_UPDATE_CURRENT gives the reused
		// PendingIntent this notification's extras.
		PendingIntent contentIntent = PendingIntent.getActivity(ct, 0, 
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		notification.defaults = Notification.DEFAULT_SOUND;
		notification.vibrate = new long[] { 0, 100, 200, 300 };
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		
		notification.setLatestEventInfo(ct, title, msg, contentIntent);
		if (iscancel) {
			nm.cancel(id);
		} else {
			nm.notify(id, notification);

			// Kept in a static field only, so the repeat reminder works only while this process
			// stays alive; after a restart lastnotify is null and the ALARIMID_REPEAT branch shows
			// nothing.
			lastnotify = new LastNotify(ct, id, title, msg, intent, data);
			CC.setSetting(ct, "nowrepeatalarm", 1L);

			// The repeat time is the value from getToday() plus the configured offset; if that is
			// already past, setupAlarm drops it and no repeat is scheduled.
			long t = CC.getToday().getTime()+CC.getSettingRepeatalarmtime(ct);
			setupAlarm(ct, ALARIMID_REPEAT, t, 0, false, data);
		}
		return true;
	}

	/**
	 * 设置定时提醒
	 * 
	 * @param ct
	 *            上下文
	 * @param id
	 *            ALARM ID
	 * @param time
	 *            时间
	 * @param interval
	 *            间隔，0为一次
	 * @param iscancel是否取消提醒
	 * @return
	 */
	public static boolean setupAlarm(Context ct, int id, long time,
			long interval, boolean iscancel, Object data) {
		boolean ret = false;
		// A time already in the past is dropped rather than fired late, and false is returned;
		// callers that schedule "today at HH:MM" therefore skip days whose time has passed. A
		// cancel goes through whatever the time.
		if (time < System.currentTimeMillis() && !iscancel) // 定时事件已到时间
		{

		} else {
			Intent intent = new Intent(ct, AlarmReceiver.class);
			intent.putExtra("alarmid", id);
			Bundle bundle = new Bundle();

			if (data != null) {
				bundle.putSerializable("data", (Serializable) data);
			}

			intent.putExtras(bundle);
			// Many plans or contacts share ALARIMID_PLANALARM and ALARIMID_CONTACT, so each one's
			// own id goes into the intent's data, which PendingIntent matching compares.
			if (id == ALARIMID_PLANALARM)
				intent.setData(Uri.parse("alarm:plan/" + ((TargetPlan) data).id));
			else if (id == ALARIMID_CONTACT)
				intent.setData(Uri.parse("alarm:contact/" + ((MyContact) data).id));

			// The alarm id doubles as the PendingIntent request code, so each id, or each plan or
			// contact under the two ids above, keeps one pending alarm; scheduling it again
			// replaces the earlier alarm, and FLAG_UPDATE_CURRENT puts the new data into the
			// reused PendingIntent.
			PendingIntent sender = PendingIntent.getBroadcast(ct, id,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);

			AlarmManager alarm = (AlarmManager) ct
					.getSystemService(Context.ALARM_SERVICE);
			if (iscancel) {
				alarm.cancel(sender);
			} else {
				if (interval > 0) {
					alarm.setRepeating(AlarmManager.RTC_WAKEUP, time, interval,
							sender);
				} else {
					alarm.set(AlarmManager.RTC_WAKEUP, time, sender);
				}
			}
			ret = true;
		}

		return ret;
	}

	/**
	 * 设置定时日记提醒
	 */
	public static void setupAlarmDiary(Context ct) {
		boolean enable = CC.getSettingBool(ct, "alarmenable", true);
		if (enable) // 启用日记提醒
		{
			setupAlarm(ct, ALARIMID_RIJI, CC.getSettingAlarmtime(ct).getTime(),
					AlarmManager.INTERVAL_DAY, false, null);
		} else {
			// Cancelling rebuilds a matching PendingIntent, whatever its time.
			setupAlarm(ct, ALARIMID_RIJI, CC.getSettingAlarmtime(ct).getTime(),
					AlarmManager.INTERVAL_DAY, true, null);
		}
	}

	/**
	 * 设置联系定时器
	 * 
	 * @param ct
	 */
	public static void setupAlarmContact(Context ct, MyContact contact) {
		// contactcircle is in weeks; e.g. 2 means a reminder once more than 14 days have passed
		// since lastcontacttime.
		if (contact != null && contact.contactcircle > 0) {
			int day = CC.getdayoff(CC.getToday(), contact.lastcontacttime);
			if (day > contact.contactcircle * 7) { // 当前时间超过了联系频率
				setupAlarm(ct, ALARIMID_CONTACT,
						CC.getSettingAlarmtime(ct).getTime() + 1800000L,
						0, false, contact);
			}
		} else if (contact == null) {
			dbHelper db = dbHelper.getInstanse(ct);

			List<MyContact> tl = new ArrayList<MyContact>();
			db.getContact(-1, -1, tl);
			for (int i = 0; i < tl.size(); i++) {
				setupAlarmContact(ct, tl.get(i));
			}

		}
	}

	/**
	 * 显示联系提醒
	 * 
	 * @param ct
	 * @param contact
	 */
	public static void showAlarmContact(Context ct, MyContact contact) {
		Intent intent1 = new Intent(ct, ContactActivity.class);

		Bundle bundle = new Bundle();
		bundle.putSerializable("contact", contact);
		intent1.putExtras(bundle);

		// Every notification uses NOTIFYID, so a new one replaces the one currently shown.
		setupNotify(ct, NOTIFYID, contact.name + "提醒", contact.name + "应"
				+ contact.getContactCircleMsg() + "联系，请尽快处理", false, intent1,
				contact);
	}

}
