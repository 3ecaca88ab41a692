/*
 * Static helpers used across the app: they turn Dates into day, week and year bounds and into
 * display strings, read and write default shared preferences, build file names in the app folder,
 * look up the contacts provider by name to view, message or fetch a photo, and fetch weather text
 * over HTTP. Most date helpers build on getDayOfStart and addDays, so their results fall on local
 * midnights or one millisecond before the next one. The contact helpers go through PEOPLE_URI, and
 * sendSms and viewContact show a toast instead of starting an activity when getPeople finds
 * nothing.
 */
package com.alvivio.dream;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * Shared lists, date helpers, settings, files, lunar dates, the phone book and the weather.
 */
public class CC {

	/** Plan kinds by TargetPlan.type: 0 plan with an end date, 1 target, 2 reminder. */
	static String[] TYPEITEM = { "近期计划", "长期目标", "提醒事项" };
	/** The type dialog's choices, by PlanType value 0..6. */
	static String[] TYPEITEMMORE = { "计划", "年度目标", "5年目标", "10年目标", "40岁目标", "60岁目标", "提醒" };
	/** By AlartType value. */
	static String[] ALARMITEM = { "不提醒", "一次提醒", "每天提醒", "每周提醒", "每月提醒", "每年提醒" };
	/** Bit i of a weekly alarmday stands for WEEKITEM[i], Sunday first like Calendar.DAY_OF_WEEK. */
	static String[] WEEKITEM = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	/**
	 * Milliseconds in 24 hours; getdayoff divides by it and rounds, so a day of 23 or 25 hours
	 * across a daylight-saving change still counts as one.
	 */
	static final long DAY = 86400000L;

	/** Phone book rows of the contacts provider: _id, name, number. */
	static final Uri PEOPLE_URI = Uri.parse("content://contacts/people");

	static Date getToday() {
		return new Date(System.currentTimeMillis());
	}

	/**
	 * Adds by Calendar.DATE so month and year boundaries roll over; a negative count goes back, as
	 * getYestoday does with -1.
	 */
	static Date addDays(Date d, int days) {
		Calendar ca = Calendar.getInstance();
		ca.setTime(d);
		ca.add(Calendar.DATE, days);
		return ca.getTime();
	}

	static Date getYestoday(Date d) {
		return addDays(d, -1);
	}

	static Date getNextday(Date d) {
		return addDays(d, 1);
	}

	static Date getYestoYear(Date d) {
		Calendar ca = Calendar.getInstance();
		ca.setTime(d);
		ca.add(Calendar.YEAR, -1);
		return ca.getTime();
	}

	/**
	 * Zeroes every field below the day in the default time zone, giving local midnight;
	 * getDayOfEnd, the week helpers and getdayoff all start from it.
	 */
	static Date getDayOfStart(Date d) {
		Calendar ca = Calendar.getInstance();
		ca.setTime(d);
		ca.set(Calendar.HOUR_OF_DAY, 0);
		ca.set(Calendar.MINUTE, 0);
		ca.set(Calendar.SECOND, 0);
		ca.set(Calendar.MILLISECOND, 0);
		return ca.getTime();
	}

	static Date getDayOfEnd(Date d) {
		// Next midnight minus one millisecond is the last instant of d's day, so ranges built from
		// it can be inclusive.
		return new Date(getNextday(getDayOfStart(d)).getTime() - 1);
	}

	/** Monday of d's week, at the start of the day. */
	static Date getWeekOfStart(Date d) {
		Calendar ca = Calendar.getInstance();
		ca.setTime(getDayOfStart(d));
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so (dow + 5) % 7 is the number of
		// days back to Monday: Monday 2 gives 0, Wednesday 4 gives 2, Sunday 1 gives 6.
		int back = (ca.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		ca.add(Calendar.DATE, -back);
		return ca.getTime();
	}

	/** Sunday of d's week, at the end of the day. */
	static Date getWeekOfEnd(Date d) {
		// Six days after Monday's midnight, then the last millisecond of that day.
		return getDayOfEnd(addDays(getWeekOfStart(d), 6));
	}

	static Date getYearOffEnd(Date d) {
		Calendar ca = Calendar.getInstance();
		ca.setTime(d);
		// Keeps d's year; setting December first and then day 31 always lands on the year's last
		// day.
		ca.set(Calendar.MONTH, Calendar.DECEMBER);
		ca.set(Calendar.DATE, 31);
		return getDayOfEnd(ca.getTime());
	}

	/** The coming start of a day: the next midnight. */
	static long getDayStart() {
		// The next midnight in milliseconds, the form an alarm trigger time takes.
		return getNextday(getDayOfStart(getToday())).getTime();
	}

	/** Calendar days from b to a. */
	static int getdayoff(Date a, Date b) {
		// Both sides are cut to midnight first, so times of day don't matter: from 23:00 one day
		// to 01:00 the next gives 1. The result is positive when a is later than b.
		return (int) Math.round((getDayOfStart(a).getTime() - getDayOfStart(b).getTime()) / (double) DAY);
	}

	/** Days an end date is overdue; 0 unless it is past. */
	static int getExceptDay(Date enddate) {
		Date now = getToday();
		// An end date later than now gives 0; one earlier on the same day also gives 0 because
		// getdayoff counts whole days, and an end three days back gives 3.
		if (!enddate.before(now))
			return 0;
		return getdayoff(now, enddate);
	}

	static String getEnddateString(TargetPlan tp) {
		return getHumanDate(tp.enddate);
	}

	static String getHumanDate(Date d) {
		// off is d's day minus today's, so -2..2 indexes near from the day before yesterday to the
		// day after tomorrow; off -1 picks near[1]. Other days fall back to yyyy-MM-dd.
		int off = getdayoff(d, getToday());
		String[] near = { "前天", "昨天", "今天", "明天", "后天" };
		if (off >= -2 && off <= 2)
			return near[off + 2];
		return getDateString(d);
	}

	static String getHumanDate(int y, int m, int d) {
		return getHumanDate(toDate(y, m, d));
	}

	/** y the full year, m 1..12. */
	static Date toDate(int y, int m, int d) {
		Calendar ca = Calendar.getInstance();
		// clear() drops the current time of day and the milliseconds, so the result is local
		// midnight and equal dates compare equal.
		ca.clear();
		// Calendar months are 0-based, hence m - 1.
		ca.set(y, m - 1, d);
		return ca.getTime();
	}

	static String format(String pattern, Date d) {
		// Each call builds its own SimpleDateFormat, so no formatter instance is shared between
		// threads; it uses the default locale and time zone.
		return new SimpleDateFormat(pattern).format(d);
	}

	static String getDateString(Date d) {
		return format("yyyy-MM-dd", d);
	}

	static String getDateString(int y, int m, int d) {
		// Zero-pads the year to four digits and the month and day to two; m is used as given,
		// 1..12, unlike Calendar's months.
		return String.format("%04d-%02d-%02d", y, m, d);
	}

	static String getDateStringNoYear(Date d) {
		return format("MM-dd", d);
	}

	static String getDateAndTimeString(Date d) {
		return format("yyyy-MM-dd HH:mm", d);
	}

	static String getTimeString(Date d) {
		return format("HH:mm", d);
	}

	static String getWeekName(int y, int m, int d) {
		Calendar ca = Calendar.getInstance();
		ca.setTime(toDate(y, m, d));
		// DAY_OF_WEEK is 1 for Sunday, so minus one gives 0..6 into WeekNames; index 7 is never
		// reached from here.
		return CalendarUtil.WeekNames[ca.get(Calendar.DAY_OF_WEEK) - 1];
	}

	static SharedPreferences prefs(Context ct) {
		return PreferenceManager.getDefaultSharedPreferences(ct);
	}

	static String getSetting(Context ct, String key) {
		// Missing keys read as "", 0L or 0F; getSettingAlarmtime and getSettingRepeatalarmtime
		// treat 0 as unset.
		return prefs(ct).getString(key, "");
	}

	static long getSettingLong(Context ct, String key) {
		return prefs(ct).getLong(key, 0L);
	}

	static float getSettingFloat(Context ct, String key) {
		return prefs(ct).getFloat(key, 0F);
	}

	static boolean getSettingBool(Context ct, String key, boolean def) {
		return prefs(ct).getBoolean(key, def);
	}

	static void setSetting(Context ct, String key, long value) {
		// commit() writes before it returns, so a read right after this call sees the new value.
		prefs(ct).edit().putLong(key, value).commit();
	}

	static void setSetting(Context ct, String key, float value) {
		prefs(ct).edit().putFloat(key, value).commit();
	}

	/** The stored diary alarm's hour and minute at their next coming time; 7:00 when unset. */
	static Date getSettingAlarmtime(Context ct) {
		Calendar ca = Calendar.getInstance();
		int h = 7, min = 0;
		// Only the hour and minute of the stored milliseconds are used; their date part is
		// discarded.
		long stored = getSettingLong(ct, "alarmtime");
		if (stored > 0) {
			ca.setTimeInMillis(stored);
			h = ca.get(Calendar.HOUR_OF_DAY);
			min = ca.get(Calendar.MINUTE);
		}
		// The same Calendar is reset to today's midnight, so the seconds and milliseconds come out
		// as zero.
		ca.setTime(getDayOfStart(getToday()));
		ca.set(Calendar.HOUR_OF_DAY, h);
		ca.set(Calendar.MINUTE, min);
		// A time already past today moves to tomorrow: a stored 21:30 read at 22:00 gives 21:30
		// the next day, and read at 21:00 gives 21:30 today.
		if (ca.getTimeInMillis() < System.currentTimeMillis())
			ca.add(Calendar.DATE, 1);
		return ca.getTime();
	}

	/** The repeat reminder's offset in ms, 10 minutes unless "repeatalarmtime" holds one. */
	static long getSettingRepeatalarmtime(Context ct) {
		long t = getSettingLong(ct, "repeatalarmtime");
		// A zero or negative stored value also falls back to the default.
		return t > 0 ? t : 600000L;
	}

	static void ShowMsg(Context ct, String msg) {
		Toast.makeText(ct, msg, Toast.LENGTH_SHORT).show();
	}

	static float getFloat(String s) {
		try {
			// Trims first so padded input parses, so " 12.5 " gives 12.5; null, empty or
			// non-numeric text gives 0F, since the catch takes the NullPointerException as well as
			// the NumberFormatException.
			return Float.parseFloat(s.trim());
		} catch (Exception e) {
			return 0F;
		}
	}

	/** ",A,B" or "A,B" is stored as ",A,B," so that a like ',%name%,' finds each name. */
	static String addSubstring(String s) {
		// Going through delSubstring first means ",A,B," and "A,B" are stored the same way; input
		// that is null or only commas gives "" rather than ",,".
		String names = delSubstring(s);
		return names.equals("") ? "" : "," + names + ",";
	}

	/** Drops the stored form's outer commas: ",A,B," gives "A,B". */
	static String delSubstring(String s) {
		if (s == null)
			return "";
		// Strips any run of leading or trailing commas and keeps the inner ones: ",,A,B," gives
		// "A,B".
		return s.replaceAll("^,+|,+$", "");
	}

	static String getAppPath() {
		// mkdirs runs on each call so callers can write into the folder at once; when the folder
		// already exists it does nothing.
		File path = new File(Environment.getExternalStorageDirectory(), "idream");
		path.mkdirs();
		return path.getPath();
	}

	static InputStream getImage(String path) {
		try {
			// The caller owns the stream and must close it; a path that can't be opened yields
			// null instead of an exception.
			return new FileInputStream(path);
		} catch (Exception e) {
			return null;
		}
	}

	/** The next number N with no idream_N.jpg in dir. */
	static int getFileNum(String dir) {
		int n = 1;
		// Probes upward from 1 and stops at the first gap: with idream_1.jpg and idream_3.jpg
		// present it returns 2.
		while (new File(dir, "idream_" + n + ".jpg").exists())
			n++;
		return n;
	}

	static CalendarUtil getChinaCalendar(Date d) {
		return new CalendarUtil(d);
	}

	static CalendarUtil getChinaCalendar(boolean bRunYue) {
		return new CalendarUtil(getToday());
	}

	/** Upper-case pinyin of a name, Latin letters kept, for grouping A..Z. */
	static String getPinyin(String name) {
		HanyuPinyinOutputFormat f = new HanyuPinyinOutputFormat();
		f.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		f.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		StringBuilder sb = new StringBuilder();
		for (char c : name.toCharArray()) {
			String[] py = null;
			try {
				// A character with several readings contributes its first one; a character with no
				// reading, or one that throws, is appended upper-cased, so "a1" becomes "A1".
				py = PinyinHelper.toHanyuPinyinStringArray(c, f);
			} catch (Exception e) {
			}
			sb.append(py != null && py.length > 0 ? py[0] : String.valueOf(c).toUpperCase());
		}
		return sb.toString();
	}

	/** Phone book entries whose name holds filter. */
	static void getContact(Context ct, List<MyContact> list, String filter) {
		// The filter is wrapped in % on both sides, so an empty filter matches every named row,
		// and % or _ inside it act as wildcards; rows come back ordered by name.
		Cursor cursor = ct.getContentResolver().query(PEOPLE_URI, new String[] { "_id", "name" },
				"name like ?", new String[] { "%" + filter + "%" }, "name");
		if (cursor == null)
			return;
		// Rows are appended to the caller's list, which is not cleared first; column 1 is the name
		// and column 0 the _id.
		while (cursor.moveToNext()) {
			MyContact contact = new MyContact(cursor.getString(1), 0, cursor.getInt(0));
			contact.pinyin = getPinyin(contact.name);
			list.add(contact);
		}
		cursor.close();
	}

	static long getContactid(Context ct, String name) {
		String id = getPeople(ct, name, "_id");
		// -1 means no matching row, which viewContact checks before it builds the URI.
		return id == null ? -1 : Long.parseLong(id);
	}

	static String getPeople(Context ct, String name, String column) {
		Cursor cursor = ct.getContentResolver().query(PEOPLE_URI, new String[] { column }, "name=?",
				new String[] { name }, null);
		if (cursor == null)
			return null;
		String value = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		return value;
	}

	static byte[] getPersonPhoto(Context ct, String id) {
		ContentResolver cr = ct.getContentResolver();
		// The photo sits under the person's row as <id>/photo, with the image bytes in the data
		// column; the result is null when there is no row.
		Cursor cursor = cr.query(Uri.withAppendedPath(PEOPLE_URI, id + "/photo"), new String[] { "data" }, null,
				null, null);
		if (cursor == null)
			return null;
		byte[] photo = cursor.moveToFirst() ? cursor.getBlob(0) : null;
		cursor.close();
		return photo;
	}

	static void viewContact(Context ct, String name) {
		long id = getContactid(ct, name);
		if (id < 0) {
			ShowMsg(ct, "电话簿中没有" + name);
			return;
		}
		// Opens the system's view of that row by appending the id to PEOPLE_URI.
		ct.startActivity(new Intent(Intent.ACTION_VIEW, Uri.withAppendedPath(PEOPLE_URI, Long.toString(id))));
	}

	static void sendSms(Context ct, String name, String text) {
		String number = getPeople(ct, name, "number");
		if (number == null) {
			ShowMsg(ct, "电话簿中没有" + name + "的号码");
			return;
		}
		// SENDTO with an smsto: URI opens a messaging app with the number and sms_body filled in;
		// nothing is sent from here.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
		intent.putExtra("sms_body", text);
		ct.startActivity(intent);
	}

	static String getLocalCity(Context ct) {
		return getSetting(ct, "city");
	}

	static String getTodayWeather(String city) {
		return askWeather(city, "today");
	}

	static String getWeatherMore(String city) {
		return askWeather(city, "more");
	}

	/** Asks the weather service at the "weatherurl" setting; a message when it has no answer. */
	static String askWeather(String city, String kind) {
		if (city.equals(""))
			return "未设置城市";
		String url = getSetting(dbHelper.ct, "weatherurl");
		try {
			// Builds <weatherurl>/<kind>?city=<city encoded as UTF-8>, where kind is "today" or
			// "more" from the two callers.
			HttpURLConnection conn = (HttpURLConnection) new URL(url + "/" + kind + "?city="
					+ URLEncoder.encode(city, "UTF-8")).openConnection();
			// Connecting and reading get five seconds each; a timeout lands in the catch below.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return "没有" + city + "的天气";
			BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			StringBuilder sb = new StringBuilder();
			// Puts a newline only between lines, so the text has no trailing newline.
			for (String line; (line = in.readLine()) != null;)
				sb.append(sb.length() > 0 ? "\n" : "").append(line);
			in.close();
			return sb.toString();
		} catch (Exception e) {
			return "无法获取天气";
		}
	}
}
