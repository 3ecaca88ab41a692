/*
 * Screen for creating or editing a MorningDiary KeyEvent: a free-text field plus a three-row list
 * showing the event's date, type and contact. onCreate reads the intent extras, then builds the
 * rows with getListData and wires the listeners. Clicking a row opens a dialog that writes into
 * keyevent, updates that row's map and re-sets the adapter so the list redraws. setkeyevent keeps
 * the text field filled with contact plus type until the user types their own text. The OK button
 * either writes the event through dbHelper (issave) or hands it back to the caller as a result
 * intent.
 */
package com.alvivio.dream;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TimePicker;

import com.mobclick.android.MobclickAgent;
import com.alvivio.dream.MorningDiary.KeyEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddKeyEventActivity extends Activity
{
	/**
	 * Row maps with "name" and "value" keys; their order must match SET_DATE, SET_TYPE and
	 * SET_CONTACT, because the dialogs update rows with data.get(SET_x).
	 */
	List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	KeyEvent keyevent = null;
	DatePicker date_picker = null;
	TimePicker time_picker = null;
	CheckBox checkboxIsNongli = null;
	ListView listview = null;
	SimpleAdapter adapter1 = null;
	EditText editkeyevent = null;
	boolean isedit = false;
	/**
	 * Last text that setkeyevent generated; compared with the field to tell whether the user has
	 * since typed over it.
	 */
	String oldkeyevent = "";
	boolean issave = false;
	
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * These values are row positions in data, and SET_CONTACT is also the request code for the
	 * contact picker that onActivityResult switches on.
	 */
	final int SET_DATE = 0;
	final int SET_TYPE = 1;
	final int SET_CONTACT = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.addkeyevent);
        
        this.setTitle("添加关键事件");
        
		Intent intent = getIntent();
		// issave chooses between saving to the database here and returning the event to the
		// caller; isedit chooses update or add, or is passed back with the result.
		issave = intent.getBooleanExtra("issave", false);
		isedit = intent.getBooleanExtra("isedit", false);
		String contact = intent.getStringExtra("contact");
		if(isedit){
			keyevent = (KeyEvent)intent.getSerializableExtra("keyevent");
		}else{
			keyevent = new KeyEvent();
		}
		
		// A non-empty contact extra overrides whatever contact the passed or new event holds.
		if(contact != null && !contact.equals(""))
			keyevent.contact = contact;
		
		oldkeyevent = keyevent.keyevent;

        editkeyevent = (EditText)this.findViewById(R.id.editText);
        if(keyevent.keyevent != ""){
        	editkeyevent.setText(keyevent.keyevent);
        }
        
        this.getListData();
        // Each map's "name" goes to text1 and its "value" to text2 of the two-line row.
        adapter1 = new SimpleAdapter(this,data,android.R.layout.simple_list_item_2,new String[]{"name","value"},new int[]{android.R.id.text1,android.R.id.text2});
        listview = (ListView)this.findViewById(R.id.listView);
        listview.setAdapter(adapter1);
        
        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener(){
    		String[] items = null;
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				if(pos==SET_DATE){//选择事件日期
					
					LayoutInflater inflater = getLayoutInflater();
		            View layout = inflater.inflate(R.layout.time, (ViewGroup)findViewById(R.id.alert));
		            checkboxIsNongli = (CheckBox)layout.findViewById(R.id.checkBoxNongli);
		            checkboxIsNongli.setChecked(keyevent.isnongli > 0);
		            date_picker = (DatePicker)layout.findViewById(R.id.datePicker1);
		            time_picker = (TimePicker)layout.findViewById(R.id.timePicker1);
		            // The shared time layout also carries a time picker and a time label; both are
		            // hidden because only a date is chosen here.
		            time_picker.setVisibility(View.GONE);
		            
		            date_picker.init(keyevent.year, keyevent.month - 1, keyevent.day, null);
		            layout.findViewById(R.id.textViewTime1).setVisibility(View.GONE);
		            
		            layout.findViewById(R.id.setcurtime).setOnClickListener(setcurtime);
		            
		            new AlertDialog.Builder(AddKeyEventActivity.this)
		                .setView(layout)
		                .setPositiveButton("确定",
		                        new DialogInterface.OnClickListener() {
		                            public void onClick(DialogInterface dialog, int whichButton) {
		                            	keyevent.year = date_picker.getYear();
		                            	keyevent.month = date_picker.getMonth() + 1;
		                            	keyevent.day = date_picker.getDayOfMonth();
		                            	keyevent.isnongli = checkboxIsNongli.isChecked() ? 1 : 0;
		                            	// Lunar dates show the same formatted string with the 农历
		                            	// prefix, matching the text getListData builds.
		                            	String msg = CC.getDateString(keyevent.year, keyevent.month, keyevent.day);
		                            	if(keyevent.isnongli > 0)
		                            		msg = "农历" + msg;
		                            	
		                            	data.get(SET_DATE).put("value",msg);
		                            	// The row map was changed in place, so setting the adapter
		                            	// again makes the list redraw with the new value.
		                            	listview.setAdapter(adapter1);
		                            	dialog.dismiss();
		                            }
		                })
		                .setNegativeButton("取消", null).show();
				}else if(pos==SET_CONTACT){//选择联系人
					items = new String[]{"从本机通信录选取","从本系统人脉选取","手动输入"};
					AlertDialog.Builder dlg = new AlertDialog.Builder(AddKeyEventActivity.this)
					.setTitle("请联系人来源方式")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setAdapter(new ArrayAdapter<String>(AddKeyEventActivity.this, R.layout.spinner, items), 
							new DialogInterface.OnClickListener(){
	
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Only positions 0 (phone contacts) and 2 (manual entry) have
									// a branch; picking position 1 closes the dialog with no
									// change.
									if (which == 0){
							            Intent intent = new Intent(Intent.ACTION_PICK, 
							            		Uri.parse("content://contacts/")); 
							            intent.setType("vnd.android.cursor.dir/phone"); 
							            // The picked contact comes back through onActivityResult
							            // under request code SET_CONTACT.
							            startActivityForResult(intent, SET_CONTACT);
									}else if (which == 2){
										final EditText edit = new EditText(AddKeyEventActivity.this);
										final AlertDialog.Builder builder = new AlertDialog.Builder(AddKeyEventActivity.this)
				                        .setTitle("请输入联系人")
				                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
				                            public void onClick(DialogInterface dialog, int whichButton) {
				                            	String name = edit.getText().toString();
				                            	keyevent.contact = name;
				                            	data.get(SET_CONTACT).put("value", "已选取："+name);
				                            	setkeyevent();
				                            	listview.setAdapter(adapter1);
				                            }
				                        }).setNegativeButton("取消", null);
										builder.setView(edit);
							        	builder.create().show();
									}
								}});
					dlg.setNegativeButton("取消", null);
					dlg.show();
				}else if(pos==SET_TYPE){//选择类型
					items = KeyEvent.KEYEVENTTYPE;
					AlertDialog.Builder dlg = new AlertDialog.Builder(AddKeyEventActivity.this)
					.setTitle("请事件类型")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setSingleChoiceItems(items, keyevent.getTypeIndex(), new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int item) {
	                    	keyevent.keytype = items[item];
	                    	data.get(SET_TYPE).put("value", keyevent.keytype);
	                    	setkeyevent();
	                    	listview.setAdapter(adapter1);
	                        dialog.dismiss();
	                    }
	                });
					dlg.setNegativeButton("取消", null);
					dlg.show();
				}
			}};
        listview.setOnItemClickListener(listener);
        
        //取消
        this.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				AddKeyEventActivity.this.finish();
			}});
        
        //保存
        this.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener(){
			void SetMsg(String s){
				CC.ShowMsg(getApplicationContext(), s);
			}
			
			@Override
			public void onClick(View v) {
				keyevent.keyevent = editkeyevent.getText().toString();
				// Only an empty contact blocks saving; the type and text are not checked.
				if("".equals(keyevent.contact)){
					SetMsg("联系人不能为空");
				}else{
					if(issave){
						dbHelper db = dbHelper.getInstanse(getApplicationContext());
						if(isedit){
							db.updateKeyEvent(keyevent);
						}else{
							db.addKeyEvent(keyevent);
						}
						SetMsg("操作成功");
						AddKeyEventActivity.this.finish();
					}else{
						Intent intent = new Intent(AddKeyEventActivity.this, KeyEventActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("keyevent", keyevent);
						intent.putExtras(bundle);
						intent.putExtra("isedit", isedit);
						// Result code 1 carries the edited event and the isedit flag back to the
						// activity that started this one.
						setResult(1, intent);
						AddKeyEventActivity.this.finish();
					}
				}
			}});
	}
	
	/**
	 * The field is overwritten with contact+type when this is a new event and the field still
	 * holds the last generated text, or when the event's stored text already equals contact+type.
	 * Example: contact A with type B fills "AB"; switching the type to C finds the field still
	 * "AB" and writes "AC". If the user had typed "party", it is kept. keyevent.keyevent is only
	 * refreshed on save, so the second test compares the text the screen started with.
	 */
	void setkeyevent(){
		String et = editkeyevent.getText().toString();
		if((isedit == false && et.compareTo(oldkeyevent)==0) || keyevent.keyevent.compareTo(keyevent.contact+keyevent.keytype) == 0){
			editkeyevent.setText(keyevent.contact+keyevent.keytype);
			oldkeyevent = keyevent.contact+keyevent.keytype;
		}
	}
	
	View.OnClickListener setcurtime = new View.OnClickListener(){@Override
		public void onClick(View arg0) {
			// The Date getters count years from 1900 and months from zero, so the month already
			// fits the DatePicker and only the year needs 1900 added.
			Date d = new Date(System.currentTimeMillis());
			int y = d.getYear(), m = d.getMonth(), dd = d.getDate();
			y = 1900 + y;
		    // With the lunar box checked, today's Chinese calendar date replaces the Gregorian
		    // one, its month again lowered by one for the picker.
		    if(checkboxIsNongli.isChecked()){
		    	CalendarUtil cu = CC.getChinaCalendar(true); 
		    	y = cu.getChineseYear();
		    	m = cu.getChineseMonth() - 1;
		    	dd = cu.getChineseDate();
		    }
		    
			date_picker.init(y,m,dd,null);
			// The time picker is updated even though this screen hides it.
			time_picker.setCurrentHour(d.getHours());
			time_picker.setCurrentMinute(d.getMinutes());
		}};

	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		
		// A cancelled pick returns no intent, which would otherwise fail on getData below.
		if(intent==null)
			return;
		
		switch (requestCode){
		case SET_CONTACT:
			Uri uri = intent.getData();
            // Reads the "name" column of the first row at the returned URI; getColumnIndexOrThrow
            // throws if that column is absent.
            Cursor cursor = this.getContentResolver().query(uri, null, null, null, null);
            cursor.moveToFirst();
            String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            cursor.close();
        	keyevent.contact = name;
        	data.get(SET_CONTACT).put("value", "已选取："+name);
        	setkeyevent();
        	listview.setAdapter(adapter1);
			break;
		}
	}

	/**
	 * Appends the date, type and contact rows in SET_* order, showing 点此设定 for an empty type or
	 * contact; calling it a second time would append duplicate rows.
	 */
	void getListData(){
		
	    String msg = CC.getDateString(keyevent.year, keyevent.month, keyevent.day);
    	if(keyevent.isnongli > 0)
    		msg = "农历" + msg;
		Map<String, Object> item = new HashMap<String, Object>();
		item.put("name", "事件日期");
		item.put("value", msg);
		data.add(item);
		item = new HashMap<String, Object>();
		item.put("name", "事件类型");
		item.put("value", "".equals(keyevent.keytype) ? "点此设定" : keyevent.keytype);
		data.add(item);
		item = new HashMap<String, Object>();
		item.put("name", "事件联系人");
		item.put("value", "".equals(keyevent.contact) ? "点此设定" : keyevent.contact);
		data.add(item);
	}
}
