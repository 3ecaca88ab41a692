/*
 * Drives the morning diary: the three-step wizard of done items, key events and today's plan with
 * weather, and moving the diary tab between days. It also covers the weather row's failure texts,
 * typed plans, a lunar key event picked from the phone book, and the list of all entries. Before
 * each test a WeatherServer answers from stubs/weather.txt, and its address and the city 北京 go
 * into settings. The weather row fills in after the screen opens, so tests poll it before reading
 * the plan rows.
 */
package com.alvivio.dream;

import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;

import java.util.Date;
import java.util.List;

import standin.WeatherServer;

public class DiaryTest extends AppTest {
	/**
	 * Started before and stopped after each test; one test also stops and restarts it.
	 */
	WeatherServer weather;

	@Before
	public void startWeather() throws Exception {
		// start() returns the address that setWeather stores as the weather URL.
		weather = new WeatherServer("stubs/weather.txt");
		setWeather(weather.start(), "北京");
	}

	@After
	public void stopWeather() {
		weather.stop();
	}

	static void waitWeather(TodayPlanActivity a) throws Exception {
		// Polls up to 100 times at 50 ms, about five seconds, while row 0 still reads 更新中.... On
		// timeout it returns quietly, and the following asserts then fail on the loading text.
		for (int i = 0; i < 100 && a.data.get(0).get("value").equals("更新中..."); i++) {
			Thread.sleep(50);
			idle();
		}
	}

	MorningDiary.DoThing thing(String text, Date d, float pay) {
		MorningDiary.DoThing t = new MorningDiary.DoThing();
		t.thing = text;
		// Date.getYear counts from 1900 and getMonth from 0, hence the +1900 and +1.
		t.year = d.getYear() + 1900;
		t.month = d.getMonth() + 1;
		t.day = d.getDate();
		t.pay = pay;
		db().addDoThing(t);
		return t;
	}

	@Test
	public void morningDiaryWizardStoresItemsEventsWeatherAndShowsOnTheTab() throws Exception {
		Dream dream = startDream();
		dream.getTabHost().setCurrentTab(1);
		menu(dream, R.id.memu_item_adddiary);
		AddDiary diary = follow(dream, AddDiary.class);
		tap((ListView) diary.findViewById(R.id.listView), 0);
		AddDoThing thing = follow(diary, AddDoThing.class);
		((EditText) thing.findViewById(R.id.editText)).setText("写周报");
		((SeekBar) thing.findViewById(R.id.seekBar1)).setProgress(100);
		click(thing, R.id.ok);
		// Handing AddDoThing's result back to AddDiary is what puts the item into its data.
		giveBack(diary, thing);
		assertEquals("写周报", diary.data.get(0).get("name"));

		click(diary, R.id.nextstep);
		KeyEventActivity keys = follow(diary, KeyEventActivity.class);
		tap((ListView) keys.findViewById(R.id.listView), 0);
		AddKeyEventActivity key = follow(keys, AddKeyEventActivity.class);
		((EditText) key.findViewById(R.id.editText)).setText("签合同");
		// The contact is set directly because saving refuses an event without one.
		key.keyevent.contact = "王芳";
		click(key, R.id.ok);
		giveBack(keys, key);

		click(keys, R.id.nextstep);
		TodayPlanActivity today = follow(keys, TodayPlanActivity.class);
		waitWeather(today);
		click(today, R.id.finish);
		// Results travel back down the chain from plan to events to diary, and only then is the
		// diary saved and the toast shown.
		giveBack(keys, today);
		giveBack(diary, keys);
		assertEquals("添加成功！", toast());

		MorningDiary stored = db().getDiary(new Date());
		// The weather text joins city, conditions, temperature range and wind from the served
		// reply.
		assertEquals("北京 晴 -3~6℃ 北风3级", stored.todayweather);
		assertEquals("签合同", stored.KeyEventList.get(0).keyevent);
		dream = startDream();
		dream.getTabHost().setCurrentTab(1);
		List<String> rows = rows((ListView) dream.findViewById(R.id.listViewPlan2));
		// Items entered in today's diary appear on the tab as 昨日完成.
		assertTrue(rows.contains("昨日完成：写周报; "));
		assertTrue(rows.contains("昨日关键：签合同; "));
		assertTrue(rows.contains("今日天气：北京 晴 -3~6℃ 北风3级"));
	}

	@Test
	public void diaryTabMovesBetweenDaysAndStepsPassCancelBack() {
		thing("开会", CC.getYestoday(CC.getYestoday(new Date())), 0);
		Dream dream = startDream();
		dream.getTabHost().setCurrentTab(1);
		ListView list = (ListView) dream.findViewById(R.id.listViewPlan2);
		assertEquals("昨日完成：开会; ", rows(list).get(2));
		menu(dream, R.id.memu_item_lastday);
		// Moving back a day shifts the item up to row 1, and row 2 becomes the header of the diary
		// two days back. Moving forward restores the first layout.
		assertEquals("昨日完成：开会; ", rows(list).get(1));
		assertEquals("∨昨日日记(" + CC.getDateString(CC.getYestoday(CC.getYestoday(new Date()))) + ")",
				rows(list).get(2));
		menu(dream, R.id.memu_item_nextday);
		assertEquals("昨日完成：开会; ", rows(list).get(2));

		AddDiary diary = start(AddDiary.class, null);
		click(diary, R.id.nextstep);
		KeyEventActivity keys = follow(diary, KeyEventActivity.class);
		click(keys, R.id.cancel);
		// Cancelling returns result code 10, and on receiving it AddDiary finishes as well.
		assertEquals(10, Shadows.shadowOf(keys).getResultCode());
		giveBack(diary, keys);
		assertTrue(diary.isFinishing());
	}

	@Test
	public void weatherRowTellsAnUnknownCityAndAnUnreachableService() throws Exception {
		// Reuses the stored server address with a city the reply lacks, and later with the server
		// stopped. The restart leaves a running server for the @After step.
		setWeather(CC.getSetting(app, "weatherurl"), "广州");
		TodayPlanActivity today = start(TodayPlanActivity.class, null);
		waitWeather(today);
		assertEquals("没有广州的天气", today.data.get(0).get("value"));
		weather.stop();
		setWeather(CC.getSetting(app, "weatherurl"), "北京");
		today = start(TodayPlanActivity.class, null);
		waitWeather(today);
		assertEquals("无法获取天气", today.data.get(0).get("value"));
		weather.start();
	}

	@Test
	public void todayPlanAddsTypedPlansAndRefusesEmptyText() throws Exception {
		TodayPlanActivity today = start(TodayPlanActivity.class, null);
		waitWeather(today);
		tap((ListView) today.findViewById(R.id.listView), 3);
		// Row 3 asks for text. Pressing OK with nothing typed shows a toast and leaves the dialog
		// open for input.
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("输入内容为空，请重新输入", toast());
		((EditText) Shadows.shadowOf(dialog()).getView()).setText("买菜");
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		// The added plan shows with a trailing space, while the stored plan has none. Finishing
		// returns result code 13.
		assertEquals("买菜 ", today.data.get(3).get("value"));
		click(today, R.id.finish);
		assertEquals(13, Shadows.shadowOf(today).getResultCode());
		assertEquals("买菜", db().getTodayPlan(new Date()).get(0).plan);
	}

	@Test
	public void keyEventFromTheMenuTakesALunarDateATypeAndAPhoneBookContact() {
		Dream dream = startDream();
		menu(dream, R.id.memu_item_addkeyevent);
		AddKeyEventActivity key = follow(dream, AddKeyEventActivity.class);
		// Saving with no contact is refused before anything else is checked.
		click(key, R.id.ok);
		assertEquals("联系人不能为空", toast());

		ListView list = (ListView) key.findViewById(R.id.listView);
		tap(list, 0);
		android.app.AlertDialog d = dialog();
		((CheckBox) d.findViewById(R.id.checkBoxNongli)).setChecked(true);
		((DatePicker) d.findViewById(R.id.datePicker1)).updateDate(2026, 7, 15);
		press(d, DialogInterface.BUTTON_POSITIVE);
		tap(list, 1);
		Shadows.shadowOf(dialog()).clickOnItem(3);
		idle();
		tap(list, 2);
		// Contact source item 0 starts an ACTION_PICK, and its answer people/2 gives 李娜. The text
		// joins the name with the event type chosen at item 3.
		Shadows.shadowOf(dialog()).clickOnItem(0);
		idle();
		Intent pick = Shadows.shadowOf(key).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Shadows.shadowOf(key).receiveResult(pick, android.app.Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://contacts/people/2")));
		assertEquals("李娜小孩生日", ((EditText) key.findViewById(R.id.editText)).getText().toString());
		click(key, R.id.ok);

		List<MorningDiary.KeyEvent> all = db().getKeyEvent(null);
		MorningDiary.KeyEvent last = all.get(all.size() - 1);
		assertEquals("李娜", last.contact);
		assertEquals(1, last.isnongli);
		assertEquals(8, last.month);
		assertEquals(15, last.day);
		assertEquals("农历2026-08-15: 李娜小孩生日", last.getMsg());
	}

	@Test
	public void diaryListFiltersEditsAndDeletesButKeepsHolidays() {
		MorningDiary.KeyEvent ke = new MorningDiary.KeyEvent();
		ke.keyevent = "签约纪念";
		ke.contact = "张伟";
		db().addKeyEvent(ke);
		thing("签到", new Date(), 0);
		thing("跑步", new Date(), 0);
		Dream dream = startDream();
		menu(dream, R.id.memu_item_alldiary);
		DiaryListActivity all = follow(dream, DiaryListActivity.class);
		ListView list = (ListView) all.findViewById(R.id.listView);
		int holidays = CalendarUtil.initKeyDay().size();
		// The full list holds every seeded holiday plus five rows from what this test added.
		assertEquals(holidays + 5, list.getAdapter().getCount());

		((EditText) all.findViewById(R.id.editText1)).setText("签");
		idle();
		List<String> rows = rows(list);
		assertEquals(4, rows.size());
		assertTrue(rows.get(1).endsWith(": 签约纪念"));
		contextMenu(all, Dream.MENU_EDIT, 1);
		assertTrue(next(all).getBooleanExtra("isedit", false));
		// In the filtered list, row 1 is the key event and row 3 is 签到, so one of today's two
		// items is left.
		contextMenu(all, Dream.MENU_DEL, 3);
		assertEquals(1, db().getDothing(new Date()).size());

		((EditText) all.findViewById(R.id.editText1)).setText("");
		idle();
		contextMenu(all, Dream.MENU_EDIT, 1);
		// Row 1 is now a holiday, and editing it starts no screen.
		assertNull(next(all));
		tap(list, 1);
		tap(list, holidays + 1);
		tap(list, holidays + 3);
		menu(all, Dream.MENU_DELSELECT);
		// With nothing left for the day, getDothing gives null. The ticked holiday stays, so the
		// event count returns to the seeded holidays alone.
		assertNull(db().getDothing(new Date()));
		assertEquals(holidays, db().getKeyEvent(null).size());

		// a search is not kept for the next visit
		((EditText) all.findViewById(R.id.editText1)).setText("签");
		idle();
		all = start(DiaryListActivity.class, null);
		assertEquals(holidays + 2, ((ListView) all.findViewById(R.id.listView)).getAdapter().getCount());
	}
}
