/*
 * Base class for the Robolectric tests: before each test it resets the static fields of dbHelper,
 * Dream, the list activities and AlarmReceiver, so nothing carries over from an earlier test, and
 * it registers the contacts and media providers, loading the contacts from stubs/contacts.txt;
 * after each test it closes the open database. The helpers drive activities the way a user or the
 * system would, and those that act end by idling the main looper so posted work has run before the
 * test asserts.
 */
package com.alvivio.dream;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.View;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Date;

import standin.ContactsProvider;
import standin.MediaProvider;

/** Shared set-up: a fresh database and settings, the phone book stand-in filled from stubs/, the media stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	Application app;
	ContactsProvider contacts;

	@Before
	public void setUpApp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Static fields live on from one test to the next in the same JVM, so each one is put back
		// to its starting value here.
		dbHelper.db = null;
		dbHelper.listPayType = null;
		Dream.db = null;
		Dream.planshowall = false;
		Dream.showdate = new Date();
		Dream.contactshowtype = 0;
		Dream.payshowtype = 0;
		Dream.payshowgroup = 1;
		Dream.starttime = null;
		Dream.endtime = null;
		Arrays.fill(Dream.hidetype, true);
		Arrays.fill(Dream.hidetypediary, true);
		DiaryListActivity.filter = "";
		AddContactActivity.filter = "";
		AlarmReceiver.lastnotify = null;
		// Registered under its authority so that queries from app code reach it; its rows come
		// from the file loaded next.
		contacts = Robolectric.setupContentProvider(ContactsProvider.class, ContactsProvider.AUTHORITY);
		contacts.load("stubs/contacts.txt");
		Robolectric.setupContentProvider(MediaProvider.class, MediaProvider.AUTHORITY);
	}

	@After
	public void closeDb() {
		if (dbHelper.db != null)
			dbHelper.db.close();
	}

	void setWeather(String url, String city) {
		android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putString("weatherurl", url)
				.putString("city", city).commit();
	}

	/** Scheduled alarms by their alarmid. */
	Map<Integer, ScheduledAlarm> alarms() {
		Map<Integer, ScheduledAlarm> m = new HashMap<Integer, ScheduledAlarm>();
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		for (ScheduledAlarm a : Shadows.shadowOf(am).getScheduledAlarms())
			m.put(Shadows.shadowOf(a.operation).getSavedIntent().getIntExtra("alarmid", 0), a);
		return m;
	}

	static void idle() {
		// Runs the tasks posted to the main looper, so the follow-up work of clicks, and any
		// dialogs, exist before the assertions.
		ShadowLooper.idleMainLooper();
	}

	/** An options-menu pick. */
	static void menu(android.app.Activity a, int id) {
		a.onMenuItemSelected(0, new RoboMenuItem(id));
		idle();
	}

	/** A context-menu pick on list row pos. */
	static void contextMenu(android.app.Activity a, int id, final int pos) {
		a.onMenuItemSelected(0, new RoboMenuItem(id) {
			@Override
			public ContextMenuInfo getMenuInfo() {
				// The menu info carries pos as both position and id, so a handler reading either
				// gets pos; the target view is null.
				return new AdapterContextMenuInfo(null, pos, pos);
			}
		});
		idle();
	}

	static void click(android.app.Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	static void tap(ListView lv, int pos) {
		// performItemClick needs a row view, so one is built from the adapter for that position.
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
		idle();
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void press(AlertDialog d, int which) {
		d.getButton(which).performClick();
		idle();
	}

	/** The list's rows as shown: the group text, or the two lines of a simple_list_item_2. */
	static List<String> rows(ListView lv) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View v = lv.getAdapter().getView(i, null, lv);
			TextView t = (TextView) v.findViewById(R.id.group_list_item_text);
			// Rows without the group text view fall back to text1; a second line is joined with |,
			// giving "name|detail".
			if (t == null)
				t = (TextView) v.findViewById(android.R.id.text1);
			TextView t2 = (TextView) v.findViewById(android.R.id.text2);
			rows.add(t.getText() + (t2 == null ? "" : "|" + t2.getText()));
		}
		return rows;
	}

	static Intent next(android.app.Activity a) {
		return Shadows.shadowOf(a).getNextStartedActivity();
	}

	/** Starts the activity that a last started, as the system would. */
	<T extends android.app.Activity> T follow(android.app.Activity a, Class<T> cls) {
		Intent intent = next(a);
		// Fails at once when the last started activity is not cls.
		org.junit.Assert.assertEquals(cls.getName(), intent.getComponent().getClassName());
		return start(cls, intent);
	}

	/** Hands child's result back to parent for the request parent made last. */
	static void giveBack(android.app.Activity parent, android.app.Activity child) {
		ShadowActivity sc = Shadows.shadowOf(child);
		// The child's own intent stands as the request, so the parent receives the result for the
		// request it made.
		Shadows.shadowOf(parent).receiveResult(child.getIntent(), sc.getResultCode(), sc.getResultIntent());
		idle();
	}

	/**
	 * Does what the camera app does for a's last request: writes a small picture to path, returns
	 * RESULT_OK with no intent, as a camera given an output file usually does.
	 */
	static void takePhoto(android.app.Activity a, String path) throws Exception {
		Intent camera = next(a);
		java.io.FileOutputStream out = new java.io.FileOutputStream(path);
		// Writes a real 4 by 4 PNG, so the file at path decodes as an image.
		android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
				.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Shadows.shadowOf(a).receiveResult(camera, android.app.Activity.RESULT_OK, null);
		idle();
	}

	/** The picture an ImageView shows. */
	static android.graphics.Bitmap shown(android.app.Activity a, int id) {
		// Throws ClassCastException when the drawable isn't a BitmapDrawable, and
		// NullPointerException when none is set.
		return ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) a.findViewById(id)).getDrawable()).getBitmap();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	TargetPlan plan(String text, int type, Date end, int rate) {
		TargetPlan tp = new TargetPlan();
		tp.plan = text;
		tp.type = type;
		tp.enddate = end;
		tp.finishRate = rate;
		// Other fields stay at the defaults TargetPlan gives them.
		db().AddTargetPlan(tp);
		return tp;
	}

	dbHelper db() {
		return dbHelper.getInstanse(app);
	}

	<T extends android.app.Activity> T start(Class<T> cls, android.content.Intent intent) {
		// setup() runs create, start, post-create, resume and visible; idling afterwards runs
		// whatever those steps posted.
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		ShadowLooper.idleMainLooper();
		return c.get();
	}

	Dream startDream() {
		// With a null intent, Robolectric builds a plain one for Dream.
		return start(Dream.class, null);
	}
}
