/*
 * Opens Setting from the main menu and checks both preferences: the birth-year listener accepts or
 * rejects typed years with a toast, and confirming the time picker updates the summary, the stored
 * alarm time and the scheduled daily alarm together.
 */
package com.alvivio.dream;

import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.widget.TimePicker;

import org.junit.Test;

public class SettingTest extends AppTest {

	@Test
	public void birthYearIsCheckedAndAlarmTimeIsStoredAndScheduled() {
		Dream dream = startDream();
		menu(dream, R.id.menu_item_setting);
		Setting setting = follow(dream, Setting.class);
		EditTextPreference birthday = (EditTextPreference) setting.findPreference("birthday");
		Preference.OnPreferenceChangeListener check = birthday.getOnPreferenceChangeListener();
		// Calling the change listener directly tests only validation; 1899 and 2021 fall outside
		// the accepted range, while 2020 passes.
		assertFalse(check.onPreferenceChange(birthday, "1899"));
		assertEquals("您输入的年份不合法", toast());
		assertFalse(check.onPreferenceChange(birthday, "2021"));
		// Years written in Chinese numerals are rejected like out-of-range ones.
		assertFalse(check.onPreferenceChange(birthday, "一九九零"));
		assertTrue(check.onPreferenceChange(birthday, "2020"));
		assertEquals("2020", birthday.getSummary());

		Preference alarm = setting.findPreference("alarmtime");
		assertEquals("07:00", alarm.getSummary());
		alarm.getOnPreferenceClickListener().onPreferenceClick(alarm);
		TimePicker picker = (TimePicker) dialog().findViewById(R.id.timePicker1);
		picker.setCurrentHour(6);
		picker.setCurrentMinute(30);
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("06:30", alarm.getSummary());
		assertEquals("06:30", CC.getTimeString(CC.getSettingAlarmtime(app)));
		// The scheduled alarm's trigger time must equal the stored setting, so changing one
		// without the other fails here.
		assertEquals(CC.getSettingAlarmtime(app).getTime(), alarms().get(AlarmReceiver.ALARIMID_RIJI).triggerAtTime);
	}
}
