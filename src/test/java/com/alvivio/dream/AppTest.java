package com.alvivio.dream;

import android.app.Application;
import android.content.ContentValues;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Date;

import standin.ContactsProvider;

/** Shared set-up: a fresh database and settings, the phone book stand-in filled from stubs/. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	Application app;
	ContactsProvider contacts;

	@Before
	public void setUpApp() throws Exception {
		app = RuntimeEnvironment.getApplication();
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
		contacts = Robolectric.setupContentProvider(ContactsProvider.class, ContactsProvider.AUTHORITY);
		contacts.load("stubs/contacts.txt");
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

	dbHelper db() {
		return dbHelper.getInstanse(app);
	}

	<T extends android.app.Activity> T start(Class<T> cls, android.content.Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		ShadowLooper.idleMainLooper();
		return c.get();
	}

	Dream startDream() {
		return start(Dream.class, null);
	}
}
