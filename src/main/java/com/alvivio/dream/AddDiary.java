/*
 * Runs a morning diary wizard: it lists yesterday's tasks from today's diary, then target plans
 * below 100%, then a last row for adding a task. Tapping a row opens AddDoThing, and the returned
 * task is written back into that row's map, so pending changes live only in data. The next step
 * opens KeyEventActivity. Its result code 13 stores every changed task under the returned diary
 * id, and code 10 closes the wizard.
 */
package com.alvivio.dream;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.mobclick.android.MobclickAgent;
import com.alvivio.dream.MorningDiary.DoThing;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.youmi.android.AdManager;

public class AddDiary extends Activity {

    List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
    public SimpleAdapter adapter1 = null;
    public ListView listview = null;
    public MorningDiary mdiary = new MorningDiary();
    /**
     * Index of the row last tapped. onActivityResult uses it to find the row to update, or the
     * slot for a new one.
     */
    int currentpos = 0;
	/**
	 * True when the screen was opened from an alarm. After a save, Dream is then started before
	 * closing.
	 */
	boolean isalarm = false;
	
	@Override
	public void onResume() {
		super.onResume();
		
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AdManager.init(this, "YOUR_APP_ID", "YOUR_APP_SECRET", 30, false);
		setContentView(R.layout.adddiary);
		setTitle("晨间日记向导");

		AlarmReceiver.clearLastNotify(this);
		 isalarm = this.getIntent().getBooleanExtra("isalarm", false);
		
		getListData();
		adapter1 = new SimpleAdapter(this, data,
				android.R.layout.simple_list_item_2, new String[] { "name", "value"},
				new int[] { android.R.id.text1, android.R.id.text2 });
		listview = (ListView) findViewById(R.id.listView);
		listview.setAdapter(adapter1);

		this.findViewById(R.id.cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setResult(10, null);
						finish();
					}

				});
		this.findViewById(R.id.nextstep).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Request 11 gets no branch of its own. Its result reaches the resultCode
						// 10 and 13 branches of onActivityResult.
						Intent intent = new Intent(AddDiary.this,KeyEventActivity.class);
						startActivityForResult(intent, 11);
					}
				});
		AdapterView.OnItemClickListener m_listener=new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int pos, long id) {
				currentpos = pos;
				// Only the trailing add row has no dothing, so a tap on it asks for a new task
				// instead of an edit.
				DoThing dothing = (DoThing) (data.get(pos)).get("dothing");

				Intent intent = new Intent(AddDiary.this, AddDoThing.class);
				if (dothing != null) {
					Bundle bundle=new Bundle();
	                bundle.putSerializable("dothing", dothing);
	                intent.putExtras(bundle);
					intent.putExtra("isedit", true);
				} else {
					intent.putExtra("dayindex", 1);
					intent.putExtra("isedit", false);
				}
				startActivityForResult(intent, 14);
			}
		  };		 
		 listview.setOnItemClickListener(m_listener);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A request 14 result always takes the first branch, whatever its code. Codes 10 and 13
		// are acted on only for other requests.
		if (resultCode != RESULT_CANCELED) {
			if (requestCode == 14) {
				boolean isedit = intent.getBooleanExtra("isedit", false);
				DoThing dothing = (DoThing) intent.getSerializableExtra("dothing");
				HashMap<String, Object> item = null;
				if (isedit) {
					item = (HashMap<String, Object>) (data.get(currentpos));
				} else {
					item = new HashMap<String, Object>();
					// For a new task, currentpos is the add row. Inserting there pushes that row
					// down, so it stays last.
					data.add(currentpos, item);
				}
				item.put("dothing", dothing);
				String msg = "已完成：" + dothing.finishrate + "% 支出："
						+ dothing.pay + "元";
				item.put("value", msg);
				item.put("name", dothing.thing);
				// The adapter is set again so the list redraws from the changed maps.
				listview.setAdapter(adapter1);
			} 
			
			else if (resultCode == 10) {
				setResult(10, null);
				finish();
			}
			else if (resultCode == 13) {
				int diaryid = intent.getIntExtra("diaryid", -1);
				save(diaryid);
				CC.ShowMsg(this, "添加成功！");
				if (isalarm)
				{
					Intent intent2 = new Intent(this, Dream.class);
					startActivity(intent2);
				}
				finish();
			}
		}
	}

	void save(int diaryid) {
		dbHelper db = dbHelper.getInstanse(this);
		for (int i = 0; i < data.size(); i++) {
			DoThing dothing = (DoThing) (data.get(i)).get("dothing");
			// Only tasks whose rate moved are written. A plan shown at 40% and left at 40% is
			// skipped; one raised to 60% is stored, and its plan is set to 60.
			if (dothing != null && dothing.oldfinishrate != dothing.finishrate) {
				dothing.diaryid = diaryid;
				// A non-negative id marks a task already stored, so it is updated; any other is
				// inserted.
				if (dothing.id >= 0)
					db.updateDoThing(dothing);
				else {
					db.addDoThing(dothing);
				}
				if (dothing.planid >= 0) {
					db.UpdateTargetPlan(dothing.planid, dothing.finishrate);
				}
			}
		}		
	}
	void getListData() {
		dbHelper db = dbHelper.getInstanse(this);
		MorningDiary md = db.getDiary(CC.getToday());
		for (int i = 0; i < md.YesterdayDoList.size(); i++) {
			DoThing dothing = md.YesterdayDoList.get(i);
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("name", dothing.thing);
			String msg = "已完成" + dothing.finishrate + "%";
			if (dothing.finishrate == 100)
				msg += " " + CC.getHumanDate(dothing.year,dothing.month,dothing.day) + "完成";
			item.put("value", msg);
			item.put("dothing", dothing);
			data.add(item);
		}
		Calendar ca = Calendar.getInstance();
		// A date seven days from now is passed to the plan query.
		ca.add(Calendar.DATE, 7);
		List<TargetPlan> tl = new ArrayList<TargetPlan>();
		db.GetTargetPlan(0, tl, false, ca.getTime());
		for (int i = 0; i < tl.size(); i++) {
			TargetPlan tp = tl.get(i);
			if (tp.finishRate != 100) {
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("name", tp.plan);
				String msg = "已完成" + tp.finishRate + "%";
				item.put("value", msg);
				DoThing dothing = new DoThing();
				dothing.planid = tp.id;
				// Old and new rate start equal, so save leaves the plan alone until the user
				// changes its rate.
				dothing.oldfinishrate = tp.finishRate;
				dothing.finishrate = tp.finishRate;
				dothing.thing = tp.plan;
				dothing.pay = 0;
				dothing.paytype = 0;
				item.put("dothing", dothing);
				data.add(item);				
			}
		}		
		// The add row has no dothing key and is appended after all task rows.
		HashMap<String, Object> item = new HashMap<String, Object>();
		item.put("name", "新增完成事项？");
		item.put("value", "");
		data.add(item);
	}
}
