/*
 * Settings screen built from the R.layout.setting preference resource, with two entries wired by
 * hand. The birthday entry accepts only a year from 1900 to 2020 and copies the accepted text into
 * its summary. The alarm-time entry opens a dialog with a 24-hour picker seeded from alarmtime.
 * Confirming writes the new hour and minute into that same Date, saves it through CC.setSetting,
 * refreshes the summary and reschedules through AlarmReceiver.setupAlarmDiary. The dialog's
 * current-time button and the confirm handler both reach the picker through the time_picker field,
 * which is set again each time the dialog is built.
 */
package com.alvivio.dream;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Date;

public class Setting extends PreferenceActivity {

	/**
	 * Loaded in onCreate and changed in place by the dialog's confirm button, so only its hour and
	 * minute change while its date part stays as loaded.
	 */
	Date alarmtime = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		alarmtime = CC.getSettingAlarmtime(this);
		setTitle("配置选项");
		addPreferencesFromResource(R.layout.setting);
		EditTextPreference et = (EditTextPreference) findPreference("birthday");
		et.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener(){

			@Override
			public boolean onPreferenceChange(Preference preference,
					Object newValue) {
				String birthday = (String)newValue;
				int nbirthday;
				try {
					nbirthday = Integer.parseInt(birthday);
				} catch (NumberFormatException e) {
					// non-numeric input is treated as an invalid year
					nbirthday = -1;
				}
				// Returning false rejects the change and keeps the stored value; e.g. "1985"
				// passes, while "abc" parses to -1 and "1850" is out of range, so both show the
				// toast.
				boolean ret = (nbirthday >= 1900 && nbirthday <=2020);
				if( ret ){
					EditTextPreference  et = (EditTextPreference) preference;
					et.setSummary((String)newValue);	
				}else{
					Toast.makeText(Setting.this, "您输入的年份不合法", Toast.LENGTH_LONG).show();
				}
				return ret;		
			}        	
          });
		// The listener only sets the summary when the value changes, so the stored text is shown
		// here at start.
		et.setSummary(et.getText());

		final Preference alarttimePref = findPreference("alarmtime");
		alarttimePref.setSummary(CC.getTimeString(alarmtime));		
		alarttimePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				
		         LayoutInflater inflater=getLayoutInflater();      
		         View layout = inflater.inflate(R.layout.time,(ViewGroup) findViewById(R.id.alert));     
		         // Only hour and minute are picked here, so the layout's datePicker1 and
		         // checkBoxNongli are hidden.
		         layout.findViewById(R.id.datePicker1).setVisibility(View.GONE);
		         layout.findViewById(R.id.checkBoxNongli).setVisibility(View.GONE);
		         layout.findViewById(R.id.setcurtime).setOnClickListener(setcurtime);
		         
		         time_picker = (TimePicker)layout.findViewById(R.id.timePicker1);
		         time_picker.setIs24HourView(true);
		         time_picker.setCurrentHour(alarmtime.getHours());
		         time_picker.setCurrentMinute(alarmtime.getMinutes());
		         AlertDialog.Builder alertDialog=new AlertDialog.Builder(Setting.this);
		         
		         alertDialog.setView(layout);
		         alertDialog.setPositiveButton("确定",new DialogInterface.OnClickListener() {               
		        	 public void onClick(DialogInterface dialog, int which) {                  
		                     
		                     // The picker values go into the shared Date before it is saved as
		                     // epoch milliseconds, so the summary and the reschedule below both
		                     // see the new time.
		                     alarmtime.setHours(time_picker.getCurrentHour());
		                     alarmtime.setMinutes(time_picker.getCurrentMinute());
		                     CC.setSetting(getApplicationContext(),"alarmtime",alarmtime.getTime());
		                     alarttimePref.setSummary(CC.getTimeString(alarmtime));		     
		                     AlarmReceiver.setupAlarmDiary(getApplicationContext());		     
		                     dialog.dismiss();                 
		                 }             
		                 }); 
		         alertDialog.setNegativeButton("取消", null);
		         alertDialog.show();		
				
				return false;
			}
		});
	}
	 /**
	  * Reassigned each time the alarm-time dialog is built; setcurtime and the confirm handler
	  * read whichever picker was built last.
	  */
	 TimePicker time_picker = null;	 
	 
	 /**
	  * Works only once the click listener has built a dialog and set time_picker; it fills the
	  * picker with the current hour and minute and saves nothing until the dialog is confirmed.
	  */
	 View.OnClickListener setcurtime = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
            Date ct = new Date(System.currentTimeMillis());
            time_picker.setCurrentHour(ct.getHours());
            time_picker.setCurrentMinute(ct.getMinutes());
            

		}
		 
	 };
	 
	 
}
