/*
 * Creates a new plan or target, or edits an existing one, then saves it and schedules its
 * reminder. onCreate gets the plan from the launching intent, builds a two-row list (kind,
 * reminder) from PrepareData, and wires the dialogs. Each dialog writes its choice straight into
 * tplan, puts the new text into the matching row of data, and re-binds the adapter. The picker and
 * checkbox fields hold whichever dialog was built last, and the setcurtime listener reads them.
 * The OK button writes tplan to dbHelper and calls AlarmReceiver.setupAlarm. The finish button
 * passes the plan to AddDoThing, and onActivityResult saves the DoThing it returns.
 */
package com.alvivio.dream;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TimePicker;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.youmi.android.AdManager;

public class AddPlayActivity extends Activity 
{
	/**
	 * Day labels for the monthly reminder list; onCreate fills all 31 slots. Because the array is
	 * static, every instance of the screen shares it.
	 */
	public static String[] MONTHITEM=new String[31];
	/**
	 * Backing list for the adapter: index 0 is the kind row and index 1 is the reminder row. The
	 * dialog handlers update rows by these fixed indices, so PrepareData must keep this order.
	 */
	public ArrayList<Map<String,Object>> data=null;
	public SimpleAdapter  adapter1=null;
	public ListView listview=null;
	/**
	 * Coarse kind, used as an index into CC.TYPEITEM for the title. The kind dialog sets it to 0
	 * for a plan, 1 for any yearly target and 2 for anything else.
	 */
	public int type=0;
	/** The choice picked in the type dialog, a PlanType value; type keeps 1 for every target. */
	int plantype=0;
	/**
	 * The plan being built or edited; every dialog writes into this one object, and the OK button
	 * stores it.
	 */
	public TargetPlan tplan=null;
	public EditText edplan=null;
	/**
	 * True only when the intent carried an existing plan; it picks UpdateTargetPlan over
	 * AddTargetPlan and shows the finish button.
	 */
	boolean isEditing=false;
	/**
	 * The date picker, time picker and lunar checkbox of the most recently inflated dialog. Each
	 * dialog reassigns them, and setcurtime and the OK handlers read whatever was assigned last.
	 */
	DatePicker  date_picker=null;
	TimePicker time_picker=null;
	CheckBox checkboxIsNongli=null;
	/**
	 * Request code for both startActivityForResult calls (Setting and AddDoThing).
	 * onActivityResult treats any non-cancelled result with this code and an intent as a DoThing.
	 */
	protected static final int RESULT_PAYADD = 0;
	/**
	 * Returns the stored birth year, or -1 when the setting is the empty string. In that case it
	 * also shows a toast and opens Setting for the user to enter it. A stored value that is not a
	 * number makes Integer.parseInt throw NumberFormatException.
	 */
	public int get_birthday()
	{
	    int retval=-1;
        String birthday=CC.getSetting(getApplicationContext(),"birthday");
        if (birthday.compareTo("")==0)
        {
        	 Toast.makeText(this, "您的出生年份未设置，请先设置", Toast.LENGTH_LONG).show();
             Intent intent = new Intent(); 
             intent.setClass(this,Setting.class);
             startActivityForResult(intent,RESULT_PAYADD);
        }
        else
        {
        	  retval=Integer.parseInt(birthday);
        }
        return retval;
	}
	
	/**
	 * Paired with onPause so the analytics agent sees each visible session of this screen.
	 */
	@Override
	public void onResume()
	{
	    super.onResume();
	    MobclickAgent.onResume(this);
	}
	@Override
	public void onPause()
	{
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
	@Override
    protected void onCreate(Bundle savedInstanceState) 
   {
        super.onCreate(savedInstanceState);
        AdManager.init(this, "YOUR_APP_ID", "YOUR_APP_SECRET", 30, false);
        AlarmReceiver.clearLastNotify(this); 
		
		// A "type" extra means a new plan of that kind, for example type=1 starts a yearly target.
		// Without it (-1), a "targetplan" extra switches to editing, and with neither the kind
		// falls back to 0.
		Intent intent=this.getIntent();
		type=intent.getIntExtra("type", -1);
		if (type == -1)
		{
			tplan =(TargetPlan)intent.getSerializableExtra("targetplan");
			if (tplan!=null)
			{
				type=tplan.type;
				isEditing=true;
			}
			else type=0;
		}
		//enddate
		if (tplan==null)
		{
			tplan=new TargetPlan();
			tplan.type=type;
			tplan.enddate=getEnddate(type);
		}
		// Labels run from "1号" at index 0 to "31号" at index 30, matching bit i of alarmday for day
		// i+1.
		for (int i=0;i<MONTHITEM.length;i++)
		{
			MONTHITEM[i]=(i+1)+"号";
		}

		// type must be a valid index into CC.TYPEITEM; a stray "type" extra would throw here.
		this.setTitle(CC.TYPEITEM[type]);
		setContentView(R.layout.addplan);
		Button buttonfinish=(Button)findViewById(R.id.finish);
		// The finish button hands an existing plan to AddDoThing, so it is hidden while a new plan
		// is being created.
		if (isEditing==false)
		{
			buttonfinish.setVisibility(View.GONE);
		}
		else
		{
			buttonfinish.setOnClickListener(new View.OnClickListener() 
			{
				@Override
			    public void onClick(View v) 
				  {
					// Hands the current plan to the next screen. Its result comes back with
					// request code RESULT_PAYADD and is handled in onActivityResult.
					Intent intent=new Intent(AddPlayActivity.this, AddDoThing.class); 
					Bundle b1=new Bundle();
					b1.putSerializable("targetplan",tplan); 
					intent.putExtras(b1);
					startActivityForResult(intent,RESULT_PAYADD);
				  }
				});
		}

		edplan=(EditText)findViewById(R.id.editTextPlan);
	    // The text field and the list rows must be filled from tplan before the adapter is built,
	    // because SimpleAdapter binds to data as it is now.
	    edplan.setText(tplan.plan);
	    PrepareData();
	    // Maps each row's "name" to the first text line and its "value" to the second.
	    adapter1= new SimpleAdapter(this,data,android.R.layout.simple_list_item_2,
				   new String[]{"name", "value"},
				   new int[]{android.R.id.text1, android.R.id.text2});
		listview=(ListView)findViewById(R.id.listViewTypeAndAlert);
		listview.setAdapter(adapter1);
        registerForContextMenu(listview);
		
		AdapterView.OnItemClickListener listener=new AdapterView.OnItemClickListener()
		{
			// Items of the dialog currently open; the reminder handler reads items[which] from it.
			String items[]=null;
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
            	// Position 0 is the kind row; position 1, below, is the reminder row, as set up in
            	// PrepareData.
            	if (position==0)
            	{
            		items=CC.TYPEITEMMORE;
            		AlertDialog.Builder  dlg=new AlertDialog.Builder(AddPlayActivity.this)
            		             .setTitle("请选择目标或者计划类型")
            					 .setIcon(android.R.drawable.ic_dialog_info)
            					 .setAdapter(new ArrayAdapter<String>(AddPlayActivity.this, R.layout.spinner,items) , new  DialogInterface.OnClickListener()
                                  {
                                     public void onClick(DialogInterface dialog, int which)
                                     {
                                    	 // The raw choice is kept because the OK button must know
                                    	 // later whether an age-based target was picked.
                                    	 plantype=which;
                                    	 // A plain plan also asks for its end date; the date
                                    	 // dialog opens on top, while the code after the if chain
                                    	 // already refreshes row 0 and closes the kind dialog.
                                    	 if (which==PlanType.PLAN.value)
                                    	 {
                                    		 type=0;
                                    		 LayoutInflater Inflater = getLayoutInflater();
                     	                     View layout = Inflater.inflate(R.layout.enddate,(ViewGroup) findViewById(R.id.alert));
                     	                     date_picker =(DatePicker)layout.findViewById(R.id.datePicker1);  
                     	                     // Date.getYear counts from 1900 and getMonth is
                     	                     // 0-based, the same as DatePicker, so only the year
                     	                     // needs +1900.
                     	                     date_picker.init(tplan.enddate.getYear()+1900, tplan.enddate.getMonth(), tplan.enddate.getDate(), null);
                     	                     // Shortcut buttons move the picker to a date counted
                     	                     // from now. The button text picks the rule: today,
                     	                     // tomorrow, the day after, this weekend, next weekend
                     	                     // or month end. Any other text leaves today.
                     	                     View.OnClickListener l=new View.OnClickListener()
                     	                     {
												@Override
												public void onClick(View v) {
													String t=((Button)v).getText().toString();
													Calendar ca=Calendar.getInstance();
													if (t.equals("今天"))
													{
														
													}
													else if (t.equals("明天"))
													{
														ca.add(Calendar.DATE, 1);
													}
													else if (t.equals("后天"))
													{
														ca.add(Calendar.DATE, 2);
													}
													else if (t.equals("本周末"))
													{
														Date d=CC.getWeekOfEnd(ca.getTime());
														ca.setTime(d);
													}
													else if (t.equals("下周末"))
													{
														// Next weekend is the date CC.getWeekOfEnd returns
														// for now, moved 7 days on.
														Date d=CC.getWeekOfEnd(ca.getTime());
														ca.setTime(d);
														ca.add(Calendar.DATE, 7);
													}
													else if (t.equals("本月底"))
													{
														// Jumps to the last day of the current month, for
														// example day 30 in a 30-day month.
														ca.set(Calendar.DATE, ca.getActualMaximum(Calendar.DAY_OF_MONTH)); 
													}
													Date d=ca.getTime();
													// Converts back from Date's 1900-based year for the
													// picker.
													date_picker.updateDate(d.getYear()+1900, d.getMonth(), d.getDate());
												}
                     	                     };
                     	                     
                     	                     layout.findViewById(R.id.today).setOnClickListener(l);
                     	                     layout.findViewById(R.id.nextday).setOnClickListener(l);
                     	                     layout.findViewById(R.id.nnextday).setOnClickListener(l);
                     	                     layout.findViewById(R.id.thisweek).setOnClickListener(l);
                     	                     layout.findViewById(R.id.nextweek).setOnClickListener(l);
                     	                     layout.findViewById(R.id.thismonth).setOnClickListener(l);
                     	                       
                     	                     AlertDialog.Builder  dlgTab=new AlertDialog.Builder(AddPlayActivity.this)
                     	                       .setView(layout)
                                  			 .setPositiveButton("确定", new DialogInterface.OnClickListener() 
                                  			  {
                                  		            public void onClick(DialogInterface dialog, int which) 
                                  		            {
                                  		            	// Only year, month and day are copied into the
                                  		            	// existing end date, so its time of day (22:00 for a
                                  		            	// default date from getEnddate) stays.
                                  		            	int y=date_picker.getYear();
                                  		            	int m=date_picker.getMonth();
                                  		            	int d=date_picker.getDayOfMonth();
                                  		            	tplan.enddate.setYear(y-1900);
                                  		            	tplan.enddate.setMonth(m);
                                  		            	tplan.enddate.setDate(d);
                                  		            	tplan.type=type;
                                  		            	data.get(0).put("value", tplan.getPlanInfo());
                                  						// Re-binding the adapter makes the list redraw with
                                  						// the changed map value.
                                  						listview.setAdapter(adapter1);
														dialog.dismiss();
                                  		            }
                                  				});
                     	                      dlgTab.setNegativeButton("取消", null).setTitle("请选择计划的截止日期").show();
                                    	 }
                                    	 else if (which>=PlanType.YEAR_TARGET.value &&  which <= PlanType.YEAR_TARGET_60.value)
                                    	 { //年度目标类的选项
                                    		 // Every yearly choice collapses to type 1, but the
                                    		 // end date is computed from the exact choice. For
                                    		 // example, the 5-year option gives the last day of
                                    		 // the year five years ahead.
                                    		 tplan.type=type=1;
                                    		 tplan.enddate=getEnddate(which);
                               		         if (which==PlanType.YEAR_TARGET_40.value ||  which==PlanType.YEAR_TARGET_60.value)
                               		         {  //40岁或者60岁，需要没有设置出生年份要提醒
                               		        	// Age targets need a birth year; this prompts and
                               		        	// opens Setting when none is stored.
                               		        	get_birthday();
                               		         }
                                    	 }
                                    	 else 
                                    	 {
                                    		 // Any other choice only sets the coarse kind and
                                    		 // leaves the end date as it was.
                                    		 type=2;
                                    	 }
                                    	 // Runs for every branch, so row 0 shows the new kind as
                                    	 // soon as the dialog closes.
                                    	 tplan.type=type;
                                    	 data.get(0).put("value", tplan.getPlanInfo());
                                		 listview.setAdapter(adapter1);
                                    	 dialog.dismiss(); 
                                     }
                                  });
            		
            		dlg.setNegativeButton("取消",null);
            		dlg.show();
            	}
            	else if (position==1)
            	{
            		items=CC.ALARMITEM;
            		AlertDialog.Builder  dlg=new AlertDialog.Builder(AddPlayActivity.this)
            		             .setTitle("请选择提醒类型")
            					 .setIcon(android.R.drawable.ic_dialog_info)
            					 .setSingleChoiceItems(items,tplan.alarmtype,new  DialogInterface.OnClickListener() 
                                 {
                                        // lv is set to the week or month dialog's list right after
                                        // that dialog is created, so the confirm handlers can read
                                        // the checked rows. alarmday starts at 0 each time the
                                        // reminder row is tapped, because a new listener is built
                                        // then.
                                        ListView lv=null; 
                                        String strWeek="";
                                		int alarmtype=0;
                                		int alarmday=0;
                                		// Used only for its length of 31 when reading the month
                                		// dialog.
                                		String month[]=new String[31];
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                    	strWeek=items[which];
                                    	alarmtype=which;
                                    	// No reminder takes no further input and is saved at
                                    	// once.
                                    	if (which==AlartType.NOT_ALARM.value)
                                    	{
                                    		tplan.alarmtype=alarmtype;
                                    		data.get(1).put("value", tplan.getAlarmInfo());
                                    		listview.setAdapter(adapter1);
                                    	}
                                    	else if (which==AlartType.ONCE_ALARM.value)
                                    	{
                                    		 // A one-time reminder takes a full date and time,
                                    		 // starting from the stored alarm time, and lets the
                                    		 // user mark the date as lunar.
                                    		 LayoutInflater Inflater = getLayoutInflater();
                  	                         View layout = Inflater.inflate(R.layout.time,(ViewGroup) findViewById(R.id.alert));
                  	                         checkboxIsNongli=(CheckBox)layout.findViewById(R.id.checkBoxNongli);
                  	                         checkboxIsNongli.setChecked(tplan.isNongli>0);
                  		                     date_picker =(DatePicker)layout.findViewById(R.id.datePicker1);  
                  		                     time_picker=(TimePicker)layout.findViewById(R.id.timePicker1);
                  		                     time_picker.setIs24HourView(true);
                  	                         date_picker.init(tplan.alarmtime.getYear()+1900, tplan.alarmtime.getMonth(), tplan.alarmtime.getDate(), null);
                  		                     time_picker.setCurrentHour(tplan.alarmtime.getHours());
                  		                     time_picker.setCurrentMinute(tplan.alarmtime.getMinutes());
                  		                     layout.findViewById(R.id.setcurtime).setOnClickListener(setcurtime);
                  		                     new AlertDialog.Builder(AddPlayActivity.this).setView(layout)
                                  			 .setPositiveButton("确定", new DialogInterface.OnClickListener(){
                                  		            public void onClick(DialogInterface dialog, int which) 
                                  		            {
                                  		            	int y=date_picker.getYear();
                                  		            	int m=date_picker.getMonth();
                                  		            	int d=date_picker.getDayOfMonth();
                                  		            	int h=time_picker.getCurrentHour();
                                  		            	int min=time_picker.getCurrentMinute();
                                  		            	// initalarm runs before the new values are written,
                                  		            	// so the fields set right after it are the ones that
                                  		            	// stay.
                                  		            	tplan.initalarm();
                                  		            	tplan.alarmtime.setYear(y-1900);
                                  		            	tplan.alarmtime.setMonth(m);
                                  		            	tplan.alarmtime.setDate(d);
                                  		            	tplan.alarmtime.setHours(h);
                                  		            	tplan.alarmtime.setMinutes(min);
                                  		                tplan.alarmtype=alarmtype;
                                  		                // The checkbox is stored as 1 or 0 in isNongli.
                                  		                tplan.isNongli=checkboxIsNongli.isChecked()?1:0;
                                  		            	data.get(1).put("value", tplan.getAlarmInfo());
                                  						listview.setAdapter(adapter1);
                                  		            	dialog.dismiss();
                                  					  }
                                  				    })
                                  				    .setNegativeButton("取消", null).show();
                                    	}
                                    	else if (which==AlartType.DAY_ALARM.value)
                                    	{
                                    		 // A daily reminder needs only a time, so the lunar
                                    		 // checkbox and the date picker are hidden.
                                    		 LayoutInflater Inflater = getLayoutInflater();
                  	                         View layout = Inflater.inflate(R.layout.time,(ViewGroup) findViewById(R.id.alert));
                  	                         checkboxIsNongli=(CheckBox)layout.findViewById(R.id.checkBoxNongli);
                  	                         checkboxIsNongli.setVisibility(View.GONE); 
                  	                         //隐藏阴历复选框
                  		                     date_picker =(DatePicker)layout.findViewById(R.id.datePicker1);  
                  		                     time_picker=(TimePicker)layout.findViewById(R.id.timePicker1);
                  		                     time_picker.setIs24HourView(true);
                  		                     date_picker.setVisibility(View.GONE);
                  		                     time_picker.setCurrentHour(tplan.alarmtime.getHours());
                  		                     time_picker.setCurrentMinute(tplan.alarmtime.getMinutes());
                  		                     layout.findViewById(R.id.setcurtime).setOnClickListener(setcurtime);
                  		                     new AlertDialog.Builder(AddPlayActivity.this).setView(layout)
                                   			 .setPositiveButton("确定", new DialogInterface.OnClickListener(){
                                   		            public void onClick(DialogInterface dialog, int which) 
                                   		            {
                                   		            	int h=time_picker.getCurrentHour();
                                   		            	int min=time_picker.getCurrentMinute();
                                   		            	// Only hour and minute are written after initalarm;
                                   		            	// the date part of alarmtime is left to whatever
                                   		            	// initalarm sets.
                                   		            	tplan.initalarm();
                                   		                tplan.alarmtype=alarmtype;
                                   		            	tplan.alarmtime.setHours(h);
                                   		            	tplan.alarmtime.setMinutes(min);
                                   		            	data.get(1).put("value", tplan.getAlarmInfo());
                                   						listview.setAdapter(adapter1);
                                   		            	dialog.dismiss();
                                   					  }
                                   				    })
                                   				    .setNegativeButton("取消", null).show();                    		
                                    	}
                                    	else if (which==AlartType.WEEK_ALARM.value) //每周
                                    	{
                                    		// Pre-checks the weekdays from the bitmask: bit i
                                    		// checks item i. For example, alarmday 5 (binary 101)
                                    		// checks items 0 and 2.
                                    		boolean checkitems[]=new boolean[CC.WEEKITEM.length];
                                    		for (int i=0;i<CC.WEEKITEM.length;i++)
                                    		{
                                    			if ((tplan.alarmday & (1<<i))!=0)
                                    				checkitems[i]=true;
                                    			else checkitems[i]=false;
                                    		}
                                    		AlertDialog dlgweek=new AlertDialog.Builder(AddPlayActivity.this)
                                    		                         .setTitle("选择星期几")
                                    				                 .setIcon(android.R.drawable.ic_dialog_info)
                                    				                 .setMultiChoiceItems(CC.WEEKITEM,checkitems,null)
                                    				                 .setPositiveButton("确定", new DialogInterface.OnClickListener()
                                   		                          {
                                   		                                public void onClick(DialogInterface dialog, int which) 
                                   		                                {
                                   		            	                   // Rebuilds the mask from the seven checked
                                   		            	                   // positions: items 0 and 2 checked give 1|4 = 5.
                                   		            	                   // Saving then waits for a second dialog that picks
                                   		            	                   // the time.
                                   		            	                   for (int i=0;i<=6;i++)
                                   		            	                   {
                                   		            	                	   if (lv.getCheckedItemPositions().get(i))
                                   		            	                		   alarmday |= 1<<i;
                                   		            	                   }
                                   		            	                   LayoutInflater Inflater = getLayoutInflater();
                                  		            	                   View layout = Inflater.inflate(R.layout.time,(ViewGroup) findViewById(R.id.alert));
                                  		            	                   checkboxIsNongli=(CheckBox)layout.findViewById(R.id.checkBoxNongli);
                                  		            	                   checkboxIsNongli.setVisibility(View.GONE); 
                                  		            	                   //隐藏阴历复选框
                                  		            		                date_picker =(DatePicker)layout.findViewById(R.id.datePicker1);  
                                  		            		                time_picker=(TimePicker)layout.findViewById(R.id.timePicker1);
                                  		            		                time_picker.setIs24HourView(true);
                                  		            		                date_picker.setVisibility(View.GONE);
                                  		            	                    time_picker.setCurrentHour(tplan.alarmtime.getHours());
                                  		            		                time_picker.setCurrentMinute(tplan.alarmtime.getMinutes());
                                  		            	                    layout.findViewById(R.id.setcurtime).setOnClickListener(setcurtime);
                                  		            	                    new AlertDialog.Builder(AddPlayActivity.this).setView(layout)
                                                  			                 .setPositiveButton("确定", new DialogInterface.OnClickListener(){
                                                  		                       public void onClick(DialogInterface dialog, int which) 
                                                  		                       {
                                                  		                   	         int h=time_picker.getCurrentHour();
                                                  		                   	         int min=time_picker.getCurrentMinute();
                                                  		                    	     tplan.initalarm();
                                                  		                    	     tplan.alarmtype=alarmtype;
                                                  		                    	     tplan.alarmtime.setHours(h);
                                                  		                    	     tplan.alarmtime.setMinutes(min);
                                                  		                    	     // The weekday mask is written only when the time
                                                  		                    	     // dialog is confirmed; cancelling there leaves
                                                  		                    	     // tplan.alarmday unchanged.
                                                  		                    	     tplan.alarmday=alarmday;
                                                  		                    	     data.get(1).put("value", tplan.getAlarmInfo());
                                                  							         listview.setAdapter(adapter1);
                                                  		                         dialog.dismiss();
                                                  					              }
                                                  				                  })
                                   		                                    .setNegativeButton("取消", null).show();  
                                   		                                }
                                    				                 })
                                    				                 .setNegativeButton("取消", null).create();
                                    	    // lv must be assigned after create() and before any
                                    	    // click, because the confirm handler above reads it.
                                    	    lv=dlgweek.getListView();
                                    	    dlgweek.show();                	
                                    	}
                                    	else if (which==AlartType.MONTH_ALARM.value) //每月
                                    	{
                                    		// Days of the month use bits 0 to 30. Day 31 maps to
                                    		// 1<<30, which still fits in a positive int.
                                    		boolean checkitems[]=new boolean[MONTHITEM.length];
                                    		for (int i=0;i<MONTHITEM.length;i++)
                                    		{
                                    			if ((tplan.alarmday & (1<<i))!=0)
                                    				checkitems[i]=true;
                                    			else checkitems[i]=false;
                                    		}
                                    		AlertDialog dlgweek=new AlertDialog.Builder(AddPlayActivity.this)
                                    		                         .setTitle("选择日期")
                                    				                 .setIcon(android.R.drawable.ic_dialog_info)
                                    				                 .setMultiChoiceItems(MONTHITEM,checkitems,null)
                                    				                 .setPositiveButton("确定", new DialogInterface.OnClickListener()
                                   		                          {
                                   		                                public void onClick(DialogInterface dialog, int which) 
                                   		                                {
                                   		            	                   // Covers all 31 days, matching the length of
                                   		            	                   // MONTHITEM.
                                   		            	                   for (int i=0;i<month.length;i++)
                                   		            	                   {
                                   		            	                	   if (lv.getCheckedItemPositions().get(i))
                                   		            	                		   alarmday |= 1<<i;
                                   		            	                   }
                                   		            	                   LayoutInflater Inflater = getLayoutInflater();
                                  		                     	           View layout = Inflater.inflate(R.layout.time,(ViewGroup) findViewById(R.id.alert));
                                  		                     	           checkboxIsNongli=(CheckBox)layout.findViewById(R.id.checkBoxNongli);
                                  		                     	           // Unlike the weekly and daily cases, a monthly
                                  		                     	           // reminder keeps the lunar checkbox, restored from
                                  		                     	           // tplan.isNongli.
                                  		                     	           checkboxIsNongli.setChecked(tplan.isNongli>0);
                                  		                     		       date_picker =(DatePicker)layout.findViewById(R.id.datePicker1);  
                                  		                     		       time_picker=(TimePicker)layout.findViewById(R.id.timePicker1);
                                  		                     		       time_picker.setIs24HourView(true);
                                  		                     		       date_picker.setVisibility(View.GONE);
                                  		                     	           time_picker.setCurrentHour(tplan.alarmtime.getHours());
                                  		                     		       time_picker.setCurrentMinute(tplan.alarmtime.getMinutes());
                                  		                     		       layout.findViewById(R.id.setcurtime).setOnClickListener(setcurtime);
                                  		                     		       new AlertDialog.Builder(AddPlayActivity.this).setView(layout)
                                                  			                 .setPositiveButton("确定", new DialogInterface.OnClickListener(){
                                                  		                       public void onClick(DialogInterface dialog, int which) 
                                                  		                       {
                                                  		                   	        int h=time_picker.getCurrentHour();
                                                  		                   	        int min=time_picker.getCurrentMinute();
                                                  		                    	    tplan.initalarm();
                                                  		                    	    tplan.alarmtype=alarmtype;
                                                  		                    	    tplan.alarmtime.setHours(h);
                                                  		                    	    tplan.alarmtime.setMinutes(min);
                                                  		                    	    tplan.alarmday=alarmday;
                                                  		                    	    tplan.isNongli=checkboxIsNongli.isChecked()?1:0;
                                                  		                    	    data.get(1).put("value", tplan.getAlarmInfo());
                                                  							        listview.setAdapter(adapter1);
                                                  		                        dialog.dismiss();
                                                  					             }
                                                  				                  })
                                   		                                    .setNegativeButton("取消", null).show();  
                                   		                                }
                                    				                 })
                                    				                 .setNegativeButton("取消", null).create();
                                    	    lv=dlgweek.getListView();
                                    	    dlgweek.show();
                                    	}
                                    	else if (which==AlartType.YEAR_ALARM.value)
                                    	{
                                    		  // A yearly reminder shows the date picker, but on
                                    		  // confirm only its month and day are used; the year
                                    		  // is ignored.
                                    		  LayoutInflater Inflater = getLayoutInflater();
                  	                          View layout = Inflater.inflate(R.layout.time,(ViewGroup) findViewById(R.id.alert));
                  	                          checkboxIsNongli=(CheckBox)layout.findViewById(R.id.checkBoxNongli);
                  	                          checkboxIsNongli.setChecked(tplan.isNongli>0);
                  		                      date_picker =(DatePicker)layout.findViewById(R.id.datePicker1);  
                  		                      time_picker=(TimePicker)layout.findViewById(R.id.timePicker1);
                  		                      time_picker.setIs24HourView(true);
                  	                          date_picker.init(tplan.alarmtime.getYear()+1900, tplan.alarmtime.getMonth(), tplan.alarmtime.getDate(), null);
                  		                      time_picker.setCurrentHour(tplan.alarmtime.getHours());
                  		                      time_picker.setCurrentMinute(tplan.alarmtime.getMinutes());
                  		                      layout.findViewById(R.id.setcurtime).setOnClickListener(setcurtime);
                  		                      new AlertDialog.Builder(AddPlayActivity.this).setView(layout)
                                  			  .setPositiveButton("确定", new DialogInterface.OnClickListener(){
                                  		           public void onClick(DialogInterface dialog, int which) 
                                  		           {
                                  		             int m=date_picker.getMonth();
                                  		             int d=date_picker.getDayOfMonth();
                                  		             int h=time_picker.getCurrentHour();
                                  		             int min=time_picker.getCurrentMinute();
                                  		             tplan.initalarm();
                                  		             tplan.alarmtime.setMonth(m);
                                  		             tplan.alarmtime.setDate(d);
                                  		             tplan.alarmtime.setHours(h);
                                  		             tplan.alarmtime.setMinutes(min);
                                  		             tplan.alarmtype=alarmtype;
                                  		             tplan.isNongli=checkboxIsNongli.isChecked()?1:0;
                                  		            	data.get(1).put("value", tplan.getAlarmInfo());
                                  						listview.setAdapter(adapter1);
                                  		                dialog.dismiss();
                                  					  }
                                  				    })
                                  				    .setNegativeButton("取消", null).show();  
                                    	}
                                    	// The reminder list closes after any choice; the follow-up
                                    	// dialogs shown above stay open on their own.
                                    	dialog.dismiss();
                                    }
                                 });
            		dlg.setNegativeButton("取消",null);
            		dlg.show();
            	}
            }
          };
          
        listview.setOnItemClickListener(listener);
        Button buttonok=(Button)findViewById(R.id.ok);
        buttonok.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
            	// For an age target with no birth year, get_birthday shows the prompt and opens
            	// Setting, and nothing is saved. The && means the lookup only runs for those two
            	// choices.
            	if ((plantype==PlanType.YEAR_TARGET_40.value ||  plantype==PlanType.YEAR_TARGET_60.value) && get_birthday()==-1)
            	{     //40岁，60岁目标，尚未设置年份。
            		return;
            	}
            	// An age target ends by the birth year, which may have been set only after the kind
            	// was picked.
            	if (plantype==PlanType.YEAR_TARGET_40.value ||  plantype==PlanType.YEAR_TARGET_60.value)
            		tplan.enddate=getEnddate(plantype);
            	// Text and coarse kind are copied into tplan just before saving, because the
            	// dialogs do not touch the plan text.
            	tplan.plan=edplan.getText().toString();
            	tplan.type=type;
            	dbHelper db=dbHelper.getInstanse(getApplicationContext());
            	boolean ret=false;
            	if (isEditing)
            		ret=db.UpdateTargetPlan(tplan);
            	else ret=db.AddTargetPlan(tplan); 
            		
            	// The reminder is scheduled only after a successful store, and the screen closes.
            	// On failure the screen stays open so the user can retry.
            	if (ret)
            	{
            		AlarmReceiver.setupAlarm(getApplicationContext(), tplan);
            		Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_LONG).show();
            		finish();
            	}
            	else Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_LONG).show();
            }
        });
        
        Button button=(Button)findViewById(R.id.cancel);
        button.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
            	// Leaves without saving; the changes the dialogs made to tplan are dropped with
            	// the activity.
            	finish();
            }
        });
    }
	/**
	 * Sets the current dialog's pickers to now. When its lunar checkbox is ticked, the date comes
	 * from CC.getChinaCalendar instead, with the lunar month reduced by 1 for the 0-based picker.
	 * It relies on the picker and checkbox fields assigned by the dialog that is open.
	 */
	View.OnClickListener  setcurtime=new View.OnClickListener()
	{
		@Override
		public void onClick(View v) {
        	Date d=new Date(System.currentTimeMillis());
        	int y=d.getYear()+1900;
        	int m=d.getMonth();
        	int dd=d.getDate();
        	if (checkboxIsNongli.isChecked())
        	{
        		CalendarUtil cu=CC.getChinaCalendar(true);
        		y=cu.getChineseYear();
        		m=cu.getChineseMonth()-1;
        		dd=cu.getChineseDate();
        	}
  	        // init is called even when the date picker is hidden (daily, weekly and monthly
  	        // dialogs); those confirm handlers never read it.
  	        date_picker.init(y,m, dd, null);
  	        time_picker.setCurrentHour(d.getHours());
  	        time_picker.setCurrentMinute(d.getMinutes());
		}
	};
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
     super.onActivityResult(requestCode, resultCode, intent);
     // Only a non-cancelled result that carries an intent is handled. Its "dothing" extra is
     // stored, a message is shown, and this screen closes whether or not the store worked.
     if(resultCode != RESULT_CANCELED){
   if(requestCode == RESULT_PAYADD && intent != null){
    MorningDiary.DoThing dt=(MorningDiary.DoThing)intent.getSerializableExtra("dothing");
    dbHelper db=dbHelper.getInstanse(getApplicationContext());
    boolean ret=db.addDoThing(dt);
    if (ret)
    	CC.ShowMsg(this, "操作成功");
    else
    	CC.ShowMsg(this, "操作失败");
    finish();
   }
     }
    }
	/**
	 * Starts from now at 22:00 with minutes cleared and moves only the date. Yearly targets end on
	 * the last day of this year, or of the year 5 or 10 years later. Age targets end on the last
	 * day of the year of birth plus 40 or 60. Any other value keeps today at 22:00.
	 */
	public Date getEnddate(int type)
	{
		 Date cur = new Date(System.currentTimeMillis());
		  cur.setHours(22); cur.setMinutes(0);
		 Calendar c=Calendar.getInstance();
		 c.setTime(cur); 
		 if (type==PlanType.YEAR_TARGET.value )
		 {
			// getActualMaximum gives 365 or 366, so this lands on the year's last day in both
			// common and leap years.
			c.set(Calendar.DAY_OF_YEAR, c.getActualMaximum(Calendar.DAY_OF_YEAR));
		 }
		 else if (type==PlanType.YEAR_TARGET_5.value)
		 {
			c.set(Calendar.DAY_OF_YEAR, c.getActualMaximum(Calendar.DAY_OF_YEAR));
		    // Adding years to the last day of a year lands on the last day of the later year,
		    // since every year ends on the same month and day.
		    c.add(Calendar.YEAR, 5) ;
		 }
		 else if (type==PlanType.YEAR_TARGET_10.value)
		 {
			c.set(Calendar.DAY_OF_YEAR, c.getActualMaximum(Calendar.DAY_OF_YEAR));
		    c.add(Calendar.YEAR, 10) ;
		 }
		 else if (type==PlanType.YEAR_TARGET_40.value)
		 {
		    int birthday=get_birthday();
		    // The year is replaced, not added to, so a birth year of 1990 gives Dec 31, 2030. An
		    // unknown birth year (-1) keeps this year.
		    if (birthday!=-1)
		    	c.set(Calendar.YEAR, birthday+40) ;
			// The year is set before the day of year, so the maximum is taken for the target year
			// and is right if that year is a leap year.
			c.set(Calendar.DAY_OF_YEAR, c.getActualMaximum(Calendar.DAY_OF_YEAR));
		 }
		 else if (type==PlanType.YEAR_TARGET_60.value)
		 {
		    // When no birth year is stored this also opens Setting, and the date stays at the end
		    // of the current year.
		    int birthday=get_birthday();
		    if (birthday!=-1)
		    	c.set(Calendar.YEAR, birthday+60) ;
			c.set(Calendar.DAY_OF_YEAR, c.getActualMaximum(Calendar.DAY_OF_YEAR));
		 }
		return c.getTime();
	}
	/**
	 * Builds the two rows in the order the dialog handlers expect: kind at index 0, reminder at
	 * index 1. It must run after tplan is set, because both values come from it.
	 */
	void PrepareData()
	{
		data=new ArrayList<Map<String, Object>>();
		HashMap<String, Object> item=new HashMap<String, Object>();
		item.put("name","类型");
		item.put("value",tplan.getPlanInfo());
		data.add(item);  
		
		HashMap<String, Object> item1=new HashMap<String, Object>();
		item1.put("name","提醒");  
		item1.put("value",tplan.getAlarmInfo());
		data.add(item1); 

	}
	/**
	 * Returns the position of an exact match in CC.TYPEITEM, for example 2 for the third label. A
	 * string that does not match returns 0, the same as the first label.
	 */
	public int getTypeIndex(String strtype)
	{
		int i=0;
		for (String s:CC.TYPEITEM)
		{
			i++;
			if (strtype.compareTo(s)==0)
				return i-1;
		}
		return 0;
	}
}
