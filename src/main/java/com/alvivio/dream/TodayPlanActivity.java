/*
 * Third step of a diary flow. It shows four rows: today's weather, key events of the last two
 * days, last year's entry for today, and today's plans. getListData fills these rows in the order
 * that the SET_* constants use as list positions. A background task fills the weather row later.
 * Tapping a row shows weather details, shows key events, or lets the user add a plan. The finish
 * button saves the checked plans and a new MorningDiary, then returns the diary id to the caller
 * with result code 13. Cancel returns 10 and the previous-step button returns 12.
 */
package com.alvivio.dream;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TodayPlanActivity extends Activity {

	List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	public SimpleAdapter adapter1 = null;
	public ListView listview = null;
	public dbHelper db = null;
	public List<TargetPlan> TodayPlanDoList = null;
	/**
	 * Checked flags parallel to TodayPlanDoList by index; getCheckItems builds them and grows them
	 * as plans are added.
	 */
	boolean[] checkItems = null;
	String[] items = null;
	boolean[] tmpchecks = null;
	public String todayweather = "";
	

	/**
	 * Row positions in data; they hold only while getListData adds the rows in this same order.
	 */
	final int SET_WEATHER = 0;
	final int SET_KEY = 1;
	final int SET_LASTYEAR = 2;
	final int SET_ADDPLAN = 3;
     
	/**
	 * Relies on checkItems having been built, which getListData does through getPlanInfo. If the
	 * weather task has not finished yet, the diary gets the initial empty todayweather. The result
	 * is the new diary id, or -1 when AddDiary fails.
	 */
	int save() {
	 for(int i=0;i<TodayPlanDoList.size();i++){
			TargetPlan tp = TodayPlanDoList.get(i);
			if( checkItems[i]==false )
				continue;
			if( tp.id==-1 || tp.type != 0 )
				db.AddTargetPlan(tp);
	}
	 MorningDiary diary = new MorningDiary();
	 diary.todayweather = todayweather;
	 int diaryid = -1;
	 if( db.AddDiary(diary) )
		 diaryid = diary.id;
	 return diaryid;
	}
	
	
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
		setContentView(R.layout.todayplan);
		setTitle("第三步：设置今日计划");
		getListData();
		adapter1 = new SimpleAdapter(this, data, android.R.layout.simple_list_item_2, new String[] {
				"name", "value" }, new int[] { android.R.id.text1, android.R.id.text2 });

		listview = (ListView) findViewById(R.id.listView);
		listview.setAdapter(adapter1);
		
		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				setResult(10,null);
				finish();				
			}			
		});
		findViewById(R.id.finish).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v){	
				int diaryid = save();
			    
				if( diaryid==-1 ){
						CC.ShowMsg(getApplicationContext(),"保存失败！");
						return;
				}				
				
			    Intent intent = new Intent(TodayPlanActivity.this,KeyEventActivity.class);
			    intent.putExtra("diaryid", diaryid);
			    // The intent only carries diaryid back to the caller; setResult does not start the
			    // named activity.
			    setResult(13,intent);
				finish();				
			}			
		});	
		findViewById(R.id.laststep).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				setResult(12,null);
				finish();				
			}			
		});
		
		AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				if( pos == SET_WEATHER ){
					// Created before execute because the task's onPreExecute shows it and
					// onPostExecute dismisses it.
					prDialog = new ProgressDialog(TodayPlanActivity.this); 
					prDialog.setTitle("请稍等");    
					prDialog.setMessage("正在加载...");    									
					new WeatherAsynTaskMore().execute();  
				}else if ( pos == SET_KEY ){				
			        AlertDialog.Builder dlg = new AlertDialog.Builder(TodayPlanActivity.this)
			        .setTitle("关键事件").setMessage(db.getKeyEvent2day());
			        dlg.setNegativeButton("确定", null);
			        dlg.show(); 
				}else if( pos == SET_LASTYEAR ){
					
				}else if( pos == SET_ADDPLAN ){
					showAddPlan();
				}
			}		
		};
		
		listview.setOnItemClickListener(listener);
		
	}
	
	void showAddPlan(){
		 final EditText edit=new EditText(this);
         AlertDialog.Builder builder = new  AlertDialog.Builder(this) 
         .setTitle("请输入计划内容")  
         .setPositiveButton("确定",new DialogInterface.OnClickListener() {               
        	 public void onClick(DialogInterface dialog, int which) {                  
                     String plan = edit.getText().toString();
                     if(plan.equals("") ) 
                    	 CC.ShowMsg(getApplicationContext(),"输入内容为空，请重新输入");
                     else{
                    	 // The new plan is appended past the end of checkItems, so the
                    	 // getCheckItems call inside getPlanInfo extends the flags and marks it
                    	 // checked, and save will include it.
                    	 TodayPlanDoList.add(new TargetPlan(plan));                    	  
                    	 data.get(SET_ADDPLAN).put("value",getPlanInfo());     		
                    	    // Setting the adapter again rebuilds the rows, so the changed value in
                    	    // the map is shown.
                    	    listview.setAdapter(adapter1);                     	 		                    	                  
                    	 dialog.dismiss(); 
                     }
                 }             
                 }).setNegativeButton("取消", null);   
         
         builder.setView(edit);
         AlertDialog dialog = builder.create();   
         dialog.show();		
	}
	 /**
	  * Calls getCheckItems first so the flags cover every plan before indexing. A plan is listed
	  * if it is checked or its type is 0. With no plans listed, the placeholder prompt is
	  * returned.
	  */
	 String getPlanInfo() {
		 String str = "";		 
			getCheckItems();
		 for(int i=0;i<TodayPlanDoList.size();i++){			 
			if(  checkItems[i] || TodayPlanDoList.get(i).type == 0 )
			 str += TodayPlanDoList.get(i).plan+" ";
		 }
		 if( str.equals("") ) str = "点击新增";
		 return str;
	 }
	 
	 String [] getItems(){
		 	items = new String[TodayPlanDoList.size()];
			for(int i=0;i<TodayPlanDoList.size();i++){
				TargetPlan tp = TodayPlanDoList.get(i);
				items[i] = tp.plan;
			}
			return items;
	 }
		
	 /**
	  * On the first call a plan is checked when its eventid is 0 or more. Later calls only grow
	  * the array: old flags are kept and new plans are marked true; e.g. [true,false,true] with
	  * one plan added becomes [true,false,true,true]. tmpchecks receives a copy each time.
	  */
	 boolean[] getCheckItems() {
		if (checkItems == null) {
			checkItems = new boolean[TodayPlanDoList.size()];
			for (int i = 0; i < TodayPlanDoList.size(); i++) {
				TargetPlan tp = TodayPlanDoList.get(i);
				checkItems[i] = ( tp.eventid >=0 );
			}
		}else{
			if( checkItems.length < TodayPlanDoList.size() ){
				boolean[] check = new boolean[TodayPlanDoList.size()];
				for(int i=0;i<TodayPlanDoList.size();i++){
					if( i < checkItems.length ){
						check[i] = checkItems[i];
					}else{
						check[i] = true;
					}
				}
				checkItems = check;
			}
		}
		tmpchecks = checkItems.clone();
		return checkItems;

	}
	 
	 void getListData(){
			db = dbHelper.getInstanse(this);
			// Started before the rows exist. This is fine because onPostExecute runs on the main
			// thread only after onCreate returns, by which time row 0, the adapter and the list
			// view are all set.
			new WeatherAsynTask().execute();
			HashMap<String, Object> item= new HashMap<String, Object>();
			item.put("name", "今日天气");
			item.put("value", "更新中...");
			data.add(item);
			
			String keystr = db.getKeyEvent2day();
			item = new HashMap<String, Object>();
			item.put("name", "近2天关键事件");
			item.put("value", keystr!=""? keystr : "无关键事件");
			data.add(item);	
			
			String strlast = db.getLastYearToday();
            item = new HashMap<String, Object>();
			item.put("name", "去年今日");
			item.put("value", strlast!=""? strlast : "无数据" );
			data.add(item);	
			
			TodayPlanDoList = db.genTodayPlan();
			item = new HashMap<String, Object>();
			item.put("name", "今日计划");
			item.put("value", getPlanInfo());
			data.add(item);	
	 } 
	 
		private class WeatherAsynTask extends AsyncTask<Void, Void, String> {

			@Override
			protected String doInBackground(Void... params) {
				String city = CC.getLocalCity(getApplicationContext());
				return CC.getTodayWeather(city);
			}

			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				todayweather = result;
				// Besides updating row 0, the result is kept in todayweather so that save can
				// store it in the diary.
				data.get(SET_WEATHER).put("value", todayweather);
				listview.setAdapter(adapter1);
			}			
		}
		
		private ProgressDialog prDialog;
		private class WeatherAsynTaskMore extends AsyncTask<Void, Void, String> {

			@Override
			protected String doInBackground(Void... params) {
				String city = CC.getLocalCity(getApplicationContext());
				return CC.getWeatherMore(city);
			}

			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				prDialog.dismiss();
				AlertDialog.Builder dlg = new AlertDialog.Builder(TodayPlanActivity.this)
		        .setTitle("天气详情").setMessage(result);
		        dlg.setNegativeButton("确定", null);
		        dlg.show(); 				
			}
			
			protected void onPreExecute() {    
		      super.onPreExecute();    
		      prDialog.show();    
		    } 
		}
		
}
