/*
 * Second wizard step, listing today's diary key events plus a trailing add row. Tapping a row
 * opens AddKeyEventActivity under request 14, in edit mode for an existing event and create mode
 * for the add row. The result is merged into data at the remembered position. The next-step button
 * opens TodayPlanActivity; its result codes 10 and 13 are passed back up, and 13 first writes
 * every listed event to the database under the returned diary id. The cancel and previous-step
 * buttons finish with codes 10 and 12.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KeyEventActivity extends Activity {
	List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	
	public SimpleAdapter adapter1 = null;
	public ListView listview = null;
	 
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
		setContentView(R.layout.keyevent);
		
		setTitle("第二步：设置关键事件");
		
		getListData();
		adapter1 = new SimpleAdapter(this, data, android.R.layout.simple_list_item_2,
				new String[] { "name", "value" }, new int[] { android.R.id.text1, android.R.id.text2 });
		
		listview = (ListView) findViewById(R.id.listView);
		listview.setAdapter(adapter1);

		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) { 
				setResult(10, null);
				finish();
			}			
		});
		
		findViewById(R.id.nextstep).setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) { 
				Intent intent = new Intent(getApplicationContext(), TodayPlanActivity.class);   		    
	    		startActivityForResult(intent, 11);
			}			
		});		

		findViewById(R.id.laststep).setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) { 
				setResult(12, null);
				finish();
			}			
		});		
		 
		AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick( AdapterView<?> arg0,  View arg1,
					int pos, long arg3) { 
				// Remembered so onActivityResult knows which row the editor's result belongs to.
				currentpos = pos;
				
				HashMap<String, Object> m = (HashMap<String, Object>) data.get(pos);
				MorningDiary.KeyEvent keyevent =(MorningDiary.KeyEvent)m.get("keyevent");
				
				Intent intent = new Intent(getApplicationContext(), AddKeyEventActivity.class);
				// The trailing add row has no keyevent, so it opens the editor in create mode.
				if(keyevent!=null)
				{
					Bundle bundle = new Bundle();  
					bundle.putSerializable("keyevent",keyevent);
					intent.putExtras(bundle);  
					
					intent.putExtra("isedit", true);
				}else{
					intent.putExtra("isedit", false); 
				}
	    		startActivityForResult(intent, 14);
			}
		};
		listview.setOnItemClickListener(listener); 
		
	}	
	
	int currentpos = 0;
	 
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {  
        super.onActivityResult(requestCode, resultCode, intent);       
        // A cancelled result from the child is ignored.
        if (resultCode != RESULT_CANCELED) {   
			// Result of the key-event editor; the other codes checked below come from later wizard
			// steps.
			if(requestCode == 14)
			{
	     		boolean isedit = intent.getBooleanExtra("isedit", false);	     		
	     		MorningDiary.KeyEvent keyevent = (MorningDiary.KeyEvent)intent.getSerializableExtra("keyevent");    
	     		
				HashMap<String, Object> item ;
	     		
	     		// A new event is inserted at currentpos, which for the add row is its own index,
	     		// so the add row moves down one and stays last: with two events it sits at 2, the
	     		// new event takes 2 and it moves to 3.
	     		if(isedit)
	     		{
	     			item = (HashMap<String, Object>)data.get(currentpos);
	     		}else{  
					item = new HashMap<String, Object>();
		     		data.add(currentpos, item);
	     		} 
	     		 
	     		item.put("keyevent", keyevent);
				item.put("value", keyevent.getMsg());
				item.put("name", keyevent.keyevent);
				// Setting the adapter again redraws the rows from the changed maps.
				listview.setAdapter(adapter1);
			}else if (resultCode == 10)
			{
				setResult(10, null);
				finish();
			}else if (resultCode == 13)
			{
				int diaryid = intent.getIntExtra("diaryid", -1);
				save(diaryid);
				
				setResult(13, intent);
				finish();
			}
        }
	}
	
	
	/**
	 * Writes every row that holds a key event, tagging it with diaryid; an id of -1, the default
	 * for new events, means insert, anything else means update. The add row is skipped because it
	 * has no keyevent.
	 */
	void save(int diaryid)
	{
		dbHelper db = dbHelper.getInstanse(KeyEventActivity.this);
		for(int i=0;i<data.size();++i)
		{
			HashMap<String, Object> m = (HashMap<String, Object>) data.get(i);
			MorningDiary.KeyEvent keyevent =(MorningDiary.KeyEvent)m.get("keyevent");
			if(keyevent!=null)
			{
				keyevent.diaryid = diaryid;
				if(keyevent.id>=0)
					db.updateKeyEvent(keyevent);
				else
					db.addKeyEvent(keyevent); 
			}
		}
	}
	
	
	/**
	 * Loads today's diary key events, then appends the add row, which must stay last for the
	 * insert logic in onActivityResult.
	 */
	void getListData() { 
		dbHelper db = dbHelper.getInstanse(KeyEventActivity.this);
		
		MorningDiary md = db.getDiary(CC.getToday());
		
		//显示已有信息
		for (int i = 0; i < md.KeyEventList.size(); ++i) {
			MorningDiary.KeyEvent ke = md.KeyEventList.get(i);
			HashMap<String, Object> item = new HashMap<String, Object>(); 
			item.put("name", ke.keyevent);
			item.put("value", ke.getMsg());
			item.put("keyevent", ke);

			data.add(item);
		}

		HashMap<String, Object> item = new HashMap<String, Object>(); 
		item.put("name", "点此添加关键事件？");
		item.put("value", "...");
		data.add(item);

	}
}
