/*
 * Drives the plan editor through its dialogs and checks what reaches the plan object, the main
 * screen's list and the database. Each test opens the editor, makes picks through choose on the
 * type row (0) or the reminder row (1), confirms any follow-up dialogs with the positive button,
 * and then reads back type, enddate or alarmday.
 */
package com.alvivio.dream;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Shadows;

import java.util.Calendar;

public class PlanTest extends AppTest {

	/**
	 * Taps the given row of the type-and-alert list, clicks item which in the dialog that opens,
	 * then idles so the click's work has run before the caller checks anything.
	 */
	static void choose(int row, int which, AddPlayActivity a) {
		tap((ListView) a.findViewById(R.id.listViewTypeAndAlert), row);
		Shadows.shadowOf(dialog()).clickOnItem(which);
		idle();
	}

	@Test
	public void addPlanWithEndDateAndDailyReminderThenEditIt() {
		Dream dream = startDream();
		menu(dream, R.id.memu_item_addplan);
		AddPlayActivity add = follow(dream, AddPlayActivity.class);
		((EditText) add.findViewById(R.id.editTextPlan)).setText("学英语");
		// Type item 0 opens a date dialog; picking the day-after-tomorrow button and confirming
		// sets the end date that the list later shows as 后天.
		choose(0, 0, add);
		AlertDialog dates = dialog();
		dates.findViewById(R.id.nnextday).performClick();
		press(dates, DialogInterface.BUTTON_POSITIVE);
		choose(1, AlartType.DAY_ALARM.value, add);
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		click(add, R.id.ok);
		// A finishing editor is how a successful save shows; a rejected save leaves it open, as
		// the second test checks.
		assertTrue(add.isFinishing());

		dream = startDream();
		ListView plans = (ListView) dream.findViewById(R.id.listViewPlan1);
		assertEquals("学英语(后天,0%)", rows(plans).get(1));
		TargetPlan tp = db().GetTargetPlan(1);
		assertEquals(AlartType.DAY_ALARM.value, tp.alarmtype);

		// Tapping the saved row reopens the editor on that plan, so the rename below overwrites id
		// 1 rather than adding a row.
		tap(plans, 1);
		AddPlayActivity edit = follow(dream, AddPlayActivity.class);
		((EditText) edit.findViewById(R.id.editTextPlan)).setText("学日语");
		click(edit, R.id.ok);
		assertEquals("学日语", db().GetTargetPlan(1).plan);
	}

	@Test
	public void targetKindsSetTheirEndYearAndAgeTargetsNeedTheBirthYear() {
		AddPlayActivity add = start(AddPlayActivity.class, null);
		choose(0, PlanType.YEAR_TARGET_5.value, add);
		Calendar end = Calendar.getInstance();
		end.setTime(add.tplan.enddate);
		assertEquals(1, add.tplan.type);
		// A five-year target ends on December 31 of the current year plus five, so in 2024 the end
		// is 2028-12-31.
		assertEquals(Calendar.getInstance().get(Calendar.YEAR) + 5, end.get(Calendar.YEAR));
		assertEquals(31, end.get(Calendar.DATE));
		assertEquals(Calendar.DECEMBER, end.get(Calendar.MONTH));

		choose(0, PlanType.YEAR_TARGET_40.value, add);
		assertEquals("您的出生年份未设置，请先设置", toast());
		assertEquals(Setting.class.getName(), next(add).getComponent().getClassName());
		end.setTime(add.tplan.enddate);
		// Without a birth year the end date is not moved to a later year, a toast sends the user
		// to Setting, and the save below is refused.
		assertEquals(Calendar.getInstance().get(Calendar.YEAR), end.get(Calendar.YEAR));
		click(add, R.id.ok);
		assertFalse(add.isFinishing());

		// the birth year set afterwards gives the stored end date
		android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putString("birthday", "1988")
				.commit();
		click(add, R.id.ok);
		end.setTime(db().GetTargetPlan(add.tplan.id).enddate);
		// Once a birth year is set, saving works out the age-40 end as birth year plus 40: 1988 +
		// 40 = 2028.
		assertEquals(2028, end.get(Calendar.YEAR));
		choose(0, PlanType.YEAR_TARGET_60.value, add);
		end.setTime(add.tplan.enddate);
		// Age 60 follows the same rule: 1988 + 60 = 2048, again ending on the 31st.
		assertEquals(2048, end.get(Calendar.YEAR));
		assertEquals(31, end.get(Calendar.DATE));

		choose(0, PlanType.ALARM.value, add);
		// Switching to the alarm kind sets type 2 and relabels the first list row as 提醒事项.
		assertEquals(2, add.tplan.type);
		assertEquals("提醒事项", add.data.get(0).get("value"));
	}

	@Test
	public void weeklyAndMonthlyRemindersStoreTheirPickedDays() {
		AddPlayActivity add = start(AddPlayActivity.class, null);
		choose(1, AlartType.WEEK_ALARM.value, add);
		AlertDialog days = dialog();
		Shadows.shadowOf(days).clickOnItem(1);
		Shadows.shadowOf(days).clickOnItem(3);
		press(days, DialogInterface.BUTTON_POSITIVE);
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		// Week items 1 and 3 set bits 1 and 3, so the mask is 2 + 8 = 0xA, read back as Monday and
		// Wednesday.
		assertEquals(0xA, add.tplan.alarmday);
		assertTrue(add.tplan.getAlarmInfo().startsWith("每周提醒 星期一 星期三 "));

		choose(1, AlartType.MONTH_ALARM.value, add);
		days = dialog();
		// Month item 14 sets bit 14, shown as the 15th, so day numbers start at bit 0.
		Shadows.shadowOf(days).clickOnItem(14);
		press(days, DialogInterface.BUTTON_POSITIVE);
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		// the day list opens with the current mask checked, so days 2 and 4 stay in
		assertEquals(0xA | 1 << 14, add.tplan.alarmday);
		assertTrue(add.tplan.getAlarmInfo().contains("15号"));
	}
}
