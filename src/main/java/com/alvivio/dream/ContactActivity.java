/*
 * Shows and edits one contact: a photo, name, type, job, contact cycle, last contact date, key
 * info and their network, plus two lists built from the contact's key events and activity records.
 * Each field tap opens a dialog whose choice is written into the shared contact object, saved with
 * db.updateContact, and shown again in the matching view. getData turns contact.KeyEventList and
 * DoThingList into row lists that each start with a header row, and updateList reattaches the
 * adapters. A header row opens an add screen with request 100, other rows open an editor through
 * showLine, and the context menu uses curviewid, recorded when it opens, to know which list to
 * read. A camera shot is written to a file under /sdcard/idream whose path waits in tmpfile until
 * the result arrives.
 */
package com.alvivio.dream;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ContactActivity extends Activity {
	
	/**
	 * Request code for the camera. The add screens use 100, so onActivityResult can tell the two
	 * apart only while this value differs from 100.
	 */
	private static final int PHOTOHRAPH = 0;    //拍照
	
	/**
	 * Set from the "contact" intent extra in onCreate and replaced by a lookup by name in onStart.
	 * Every handler reads and writes this one object before saving it.
	 */
	MyContact contact = null; 
	
	/**
	 * Rows of the key event list. The adapter is built over this same List, so getData's clear and
	 * add calls, and the adapter's remove, all change the one collection.
	 */
	List<ListLine> list = new ArrayList<ListLine>();
	GroupListAdapter adapter = null;
    ListView listview = null;
    /**
     * Rows of the activity record list, handled in the same way as list through adapter1.
     */
    List<ListLine> list1 = new ArrayList<ListLine>();
	GroupListAdapter adapter1 = null;
    ListView listview1 = null;
    
    dbHelper db = null;
    private ImageView ivHead;
    private String tmpfile;
    private String tmpfile1;
    
    private TextView tvName;
    private TextView tvType;
    private TextView tvJob;
    private TextView tvContactCircle;
    private TextView tvContactTime;
    private TextView tvInfo;
    private TextView tvHisContact;
    
    @Override
    public void onResume() {
      // The agent's onResume here and onPause below are called as a pair on each visit to the
      // activity.
      super.onResume();
      MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
      super.onPause();
      MobclickAgent.onPause(this);
    }
    
    @Override
    public void onStart() {
    	super.onStart();
		// Editors opened from showLine use startActivity without a result, and stored items move
		// the last contact date, so the contact is read back and the lists are rebuilt here
		// whenever the activity comes back into view. On first launch this runs after onCreate's
		// own updateList.
		contact = db.getContact(contact.name);
		// Called on the freshly loaded object before updateList, because getData reads
		// contact.KeyEventList and contact.DoThingList.
		db.getContactDetail(contact);
		tvContactTime.setText(CC.getHumanDate(contact.lastcontacttime));
		updateList();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.contact);
        db = dbHelper.getInstanse(this);
        // The caller must put a serializable MyContact under "contact"; its detail is loaded at
        // once so the lists built below have data.
        contact = (MyContact)getIntent().getSerializableExtra("contact");
        db.getContactDetail(contact);
        ivHead = (ImageView)findViewById(R.id.ivHead);
        showPicture();
        tvName = (TextView)findViewById(R.id.tvName);
        tvName.setText(contact.name);
        tvType = (TextView)findViewById(R.id.tvType);
        tvType.setText(contact.getTypeMsg());
        tvJob = (TextView)findViewById(R.id.tvJob);
        tvJob.setText(contact.getJobMsg());
        tvContactCircle = (TextView)findViewById(R.id.tvContactCircle);
        tvContactCircle.setText(contact.getContactCircleMsg());
        tvContactTime = (TextView)findViewById(R.id.tvContactTime);
        tvContactTime.setText(CC.getHumanDate(contact.lastcontacttime));
        tvInfo = (TextView)findViewById(R.id.tvInfo);
        tvInfo.setText(contact.keyinfo);
        tvHisContact = (TextView)findViewById(R.id.tvHisContact);
        tvHisContact.setText(contact.hiscontact);
        
		// The adapters start over empty lists; updateList fills the lists and attaches both
		// adapters.
		adapter = new GroupListAdapter(this, list);
		listview = (ListView) this.findViewById(R.id.listView);
		adapter1 = new GroupListAdapter(this, list1);
		listview1 = (ListView) this.findViewById(R.id.listView1);
		// Passing null removes the separator lines between rows.
		listview.setDivider(null);
		listview1.setDivider(null);
		updateList();
		 
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// pos indexes the row list directly, and position 0 is always the header row added
				// first by getData.
				ListLine l = list.get(pos);
				if(l.istag){
					Intent intent = new Intent(ContactActivity.this, AddKeyEventActivity.class);
	                intent.putExtra("issave", true);
	                intent.putExtra("contact", contact.name);
	                // Request 100 makes onActivityResult rebuild the lists when the add screen
	                // returns data; the contact's name is the link to the new event.
	                startActivityForResult(intent, 100);
				}else{
					showLine(l);
				}
			}
		});
		listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				ListLine l = list1.get(pos);
				if(l.istag){
					Intent intent = new Intent(ContactActivity.this, AddDoThing.class);
	                intent.putExtra("isedit", false);
	                intent.putExtra("contact", contact.name);
	                intent.putExtra("issave", true);
	                startActivityForResult(intent, 100);
				}else{
					showLine(l);
				}
			}
		});
		// Both lists share one context menu; onCreateContextMenu records which list was pressed.
		registerForContextMenu(listview);
		registerForContextMenu(listview1);
		findViewById(R.id.rlType).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The current type is preselected. A tap saves at once and closes the dialog, so
				// there is no separate confirm button.
				AlertDialog.Builder dlg = new AlertDialog.Builder(ContactActivity.this)
				.setTitle("请选择联系人类型")
				.setSingleChoiceItems(MyContact.CONTACT_TYPE, contact.type, new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which) {
						contact.type = which;
						db.updateContact(contact);
						tvType.setText(contact.getTypeMsg());
						dialog.dismiss();
					}

				});
				dlg.setNegativeButton("取消", null);    
				dlg.show();			
			}
		});
		findViewById(R.id.rlJob).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				AlertDialog.Builder dlg = new AlertDialog.Builder(ContactActivity.this)
				.setTitle("请选择联系人工作")
				.setSingleChoiceItems(MyContact.CONTACT_JOB, contact.job, new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which) {
						contact.job = which;
						db.updateContact(contact);
						tvJob.setText(contact.getJobMsg());
						dialog.dismiss();
					}

				});
				dlg.setNegativeButton("取消", null);    
				dlg.show();			
			}
		});
		findViewById(R.id.llContactTime).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LayoutInflater  inflater   =  getLayoutInflater(); 
				// The shared date layout is reused, and its quick-pick buttons are hidden below so
				// only the date picker is left.
				View layout = inflater.inflate(R.layout.enddate,(ViewGroup) findViewById(R.id.alert)); 
				final DatePicker date_picker =  (DatePicker) layout.findViewById(R.id.datePicker1); 
				layout.findViewById(R.id.today).setVisibility(View.GONE);
				layout.findViewById(R.id.nextday).setVisibility(View.GONE);
				layout.findViewById(R.id.nnextday).setVisibility(View.GONE);
				layout.findViewById(R.id.thisweek).setVisibility(View.GONE);
				layout.findViewById(R.id.nextweek).setVisibility(View.GONE);
				layout.findViewById(R.id.thismonth).setVisibility(View.GONE);
				
				 new AlertDialog.Builder(ContactActivity.this)  
				 .setView(layout)  
				 .setPositiveButton("确定", new DialogInterface.OnClickListener() {  
				                  
				                @SuppressWarnings("deprecation")
								public void onClick(DialogInterface dialog, int which) {  
				                    // The deprecated Date constructor counts years from 1900 and
				                    // months from zero. DatePicker's month is already zero-based,
				                    // so only the year is shifted: a picked year Y becomes Y -
				                    // 1900. The time is local midnight.
				                    int year = date_picker.getYear() - 1900;  
				                    int month = date_picker.getMonth();  
				                    int day = date_picker.getDayOfMonth();
				                    contact.lastcontacttime = new Date(year,month,day);
				    				db.updateContact(contact);
				                    tvContactTime.setText(CC.getHumanDate(contact.lastcontacttime));
				                    dialog.dismiss();
				                    
				                }  
				  
				  })  
				  .setNegativeButton("取消", null)
				  .setTitle("请选择最近联系日期").show();
			}
		});
		findViewById(R.id.llContactCircle).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				AlertDialog.Builder dlg = new AlertDialog.Builder(ContactActivity.this)
				.setTitle("请设置联系周期")
				.setSingleChoiceItems(MyContact.CONTACT_CIRCLE, contact.contactcircle, new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which) {
						contact.contactcircle = which;
						db.updateContact(contact);
						tvContactCircle.setText(contact.getContactCircleMsg());
						// The contact alarm is set up again so the new cycle takes effect.
						AlarmReceiver.setupAlarmContact(getApplicationContext(), contact);
						dialog.dismiss();
					}

				});
				dlg.setNegativeButton("取消", null);    
				dlg.show();			
			}
		});
		findViewById(R.id.llInfo).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final EditText edit = new EditText(ContactActivity.this);
				edit.setText(contact.keyinfo);
		        AlertDialog.Builder builder = new AlertDialog.Builder(ContactActivity.this)
		        .setTitle("请输入关键信息")
		        .setPositiveButton("确定",
		                new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int which) {
		                    	String str = edit.getText().toString();
		                    	// Only a non-empty entry is stored; an empty one shows a message
		                    	// and leaves the field as it was. Spaces alone count as non-empty.
		                    	if(str.equals("")){
		                    		CC.ShowMsg(getApplicationContext(), "输入内容为空，请重新输入");
		                    	}else{
		                    		contact.keyinfo = str;
		                    		db.updateContact(contact);
		                    		tvInfo.setText(str);
		                        	dialog.dismiss();
		                    	}
		                    }
		                }).setNegativeButton("取消", null);
		        builder.setView(edit);
		        builder.create().show();
			}
		});
		findViewById(R.id.llHisContact).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final EditText edit = new EditText(ContactActivity.this);
				edit.setText(contact.hiscontact);
		        AlertDialog.Builder builder = new AlertDialog.Builder(ContactActivity.this)
		        .setTitle("请输入他的人脉")
		        .setPositiveButton("确定",
		                new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int which) {
		                    	String str = edit.getText().toString();
		                    	// Same rule as key info: only a non-empty entry replaces
		                    	// hiscontact.
		                    	if(str.equals("")){
		                    		CC.ShowMsg(getApplicationContext(), "输入内容为空，请重新输入");
		                    	}else{
		                    		contact.hiscontact = str;
		                    		db.updateContact(contact);
		                    		tvHisContact.setText(str);
		                        	dialog.dismiss();
		                    	}
		                    }
		                }).setNegativeButton("取消", null);
		        builder.setView(edit);
		        builder.create().show();
			}
		});

        Button bnEdit = (Button)findViewById(R.id.bnEdit);
        bnEdit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final EditText edit = new EditText(ContactActivity.this);
				edit.setText(contact.name);
		        AlertDialog.Builder builder = new AlertDialog.Builder(ContactActivity.this)
		        .setTitle("请输入名字")
		        .setPositiveButton("确定",
		                new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int which) {
		                    	String str = edit.getText().toString();
		                    	if(str.equals("")){
		                    		CC.ShowMsg(getApplicationContext(), "输入内容为空，请重新输入");
		                    	}else{
		                    		// The name is also the key onStart uses with db.getContact and
		                    		// the value passed to the add screens, so a rename changes
		                    		// later lookups.
		                    		contact.name = str;
		                    		db.updateContact(contact);
		                    		tvName.setText(str);
		                        	dialog.dismiss();
		                    	}
		                    }
		                }).setNegativeButton("取消", null);
		        builder.setView(edit);
		        builder.create().show();				
			}
		});
        
        // Tapping the photo starts the camera; the result is stored in onActivityResult.
        ivHead.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				takePicture();
			}
		});
        final ScrollView sv = (ScrollView)findViewById(R.id.srollview); 
        // Posting defers the scroll until after the pending layout, so the page opens at the top
        // once the lists are filled.
        sv.post(new Runnable() {
                @Override
                public void run() {
                        sv.scrollTo(0, 0);
                }
        });
        
    }
    protected void onActivityResult(int requestCode, int resultCode, Intent intent){
    	super.onActivityResult(requestCode, resultCode, intent);
    	// A successful camera result keeps the photo path, with or without an intent: the camera
    	// writes to the file it was given and often returns none. A cancelled one leaves
    	// imagehead unchanged.
    	if((resultCode != Activity.RESULT_CANCELED)){
    		if(intent != null || requestCode == PHOTOHRAPH){
	        	if(requestCode == PHOTOHRAPH){
					contact.imagehead = tmpfile;
					db.updateContact(contact);
					showPicture();
	        	}else if(requestCode == 100){
	        		// Only runs when the add screen returned an intent; onStart rebuilds the lists
	        		// on return in any case.
	        		updateList();
	        	}
    		}
    	}
    }
    
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
     super.onCreateContextMenu(menu, v, menuInfo);
     menu.setHeaderTitle("请选择操作");  
     menu.add(0,Dream.MENU_EDIT,0,"编辑");
     menu.add(0,Dream.MENU_DEL,0,"删除");
     menu.add(0,Dream.MENU_CANCEL,0,"取消"); 
     // Kept for onMenuItemSelected, which gets the row position but not the list it came from.
     curviewid = v.getId();
    } 
    @Override
    public boolean onCreateOptionsMenu(Menu menu){
		// Options menu items are handled in onMenuItemSelected together with the context menu
		// items.
		menu.add(0,Dream.MENU_CONTACT_EDIT,0,"查看电话簿").setIcon(   
				   getResources().getDrawable(R.drawable.showall));  
		menu.add(0,Dream.MENU_CONTACT_SEND,0,"发送短信问候").setIcon(getResources().getDrawable(R.drawable.speechbubble));  
		return super.onCreateOptionsMenu(menu);
    }
    
    @Override  
    public boolean onMenuItemSelected(int featureId, MenuItem item) {  
        // Only the edit and delete cases read menuinfo; options menu items reach the switch
        // without a list row.
        AdapterView.AdapterContextMenuInfo menuinfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();  

        ListLine l = null;
        
        switch(item.getItemId()){  
	        case Dream.MENU_EDIT:
	        	 if(curviewid == R.id.listView){
	        		 // ArrayAdapter's item id is the row position, so menuinfo.id indexes the
	        		 // list. For example, id 2 is the second event, because row 0 is the header.
	        		 l = list.get((int)menuinfo.id);
	        	 }else{
	        		 l = list1.get((int)menuinfo.id);
	        	 }
	        	// A header row reaches showLine too and is ignored there.
	        	showLine(l);
	        	break;
	        case Dream.MENU_DEL:
	        	if(curviewid == R.id.listView){
	        		l = list.get((int)menuinfo.id);
	        		// The row is removed through the adapter, which shares the list, before the
	        		// database delete; the rebuild below brings back a row that was not deleted.
	        		adapter.remove(l);
	        	}else{
	        		l = list1.get((int)menuinfo.id);
	        		adapter1.remove(l);
	        	}
	        	if(delListLine(l)){
					CC.ShowMsg(getApplicationContext(), "删除成功");
				}else{
					CC.ShowMsg(getApplicationContext(), "删除失败");
				}
	        	break;
	        case Dream.MENU_CANCEL:
	        	break;
	        case Dream.MENU_CONTACT_EDIT:
	        	CC.viewContact(this,contact.name);
	        	break;
	        case Dream.MENU_CONTACT_SEND:
	        	CC.sendSms(this,contact.name, "...");
	        	break;
        }  
        // Edit, delete, cancel, phone book and SMS all rebuild both lists from the contact afterwards.
        updateList();
        return true;
    }
    
    void showLine(ListLine l){
    	// Header rows and rows without an attached object open nothing.
    	if(l.istag || l.o==null)
    		return;
    	if(l.type == DiaryListActivity.TYPE_KEYEVENT){
    		MorningDiary.KeyEvent keyevent = (MorningDiary.KeyEvent)l.o;
        	// Key events with a year below 100 are not opened for editing.
        	if(keyevent == null || keyevent.year<100)
        		return;
			Intent intent = new Intent(getApplicationContext(), AddKeyEventActivity.class);
	    	Bundle bundle = new Bundle();
	    	bundle.putSerializable("keyevent", keyevent);
	    	intent.putExtras(bundle);
	    	intent.putExtra("isedit",true);
	    	intent.putExtra("issave", true);
	        // Started without a result; onStart reloads the contact and lists when this activity
	        // shows again.
	        startActivity(intent);
    	}else{
    		MorningDiary.DoThing dothing = (MorningDiary.DoThing)l.o;
        	if(dothing == null)
        		return;
			Intent intent = new Intent(getApplicationContext(), AddDoThing.class);
	    	Bundle bundle = new Bundle();
	    	bundle.putSerializable("dothing", dothing);
	    	intent.putExtras(bundle);
	    	intent.putExtra("isedit",true);
	    	intent.putExtra("issave", true);
	        startActivity(intent);
    	}
    }
    boolean delListLine(ListLine l){
    	// Header rows have no record behind them, so they report a failed delete.
    	if(l.istag)
    		return false;
    	if(l.type == DiaryListActivity.TYPE_KEYEVENT){
    		MorningDiary.KeyEvent k = (MorningDiary.KeyEvent)l.o;
    		// A key event with a year below 100 is reported as a failed delete, and the rebuild
    		// after it shows its row again.
    		if(k.year < 100)
    			return false;
    		// Ids are passed as decimal strings. The in-memory list is also updated, so the
    		// rebuild that follows shows the row gone without a reload.
    		db.delKeyEvent(Integer.toString(k.id));
    		contact.KeyEventList.remove(k);
    	}else{
    		db.delDothing(Integer.toString(((MorningDiary.DoThing)l.o).id));
    		contact.DoThingList.remove(l.o);
    	}
    	return true;
	}
    
	void updateList(){
		// Rows are rebuilt first, then setting the adapters again makes both list views redraw
		// from the new rows.
		getData();
		listview.setAdapter(adapter);
		listview1.setAdapter(adapter1);
	}
	
	int curviewid = 0;
	/**
	 * Each list gets a header at index 0, then one row per item in the contact's order. With two
	 * key events, list holds three rows, and rows 1 and 2 carry events 0 and 1 in o.
	 */
	void getData(){
		
		list.clear();
		list.add(new ListLine("关键事件",true));
		for(int i=0;i<contact.KeyEventList.size();i++){
    		MorningDiary.KeyEvent ke = contact.KeyEventList.get(i);
			ListLine l = new ListLine(ke.getMsg(), false);
			l.type = DiaryListActivity.TYPE_KEYEVENT;
    		l.o = ke;
			list.add(l);
		}
		
		list1.clear();
		list1.add(new ListLine("活动记录",true));
		for(int i=0;i<contact.DoThingList.size();i++){
    		MorningDiary.DoThing dothing = contact.DoThingList.get(i);
			// Row text is the date string from CC.getDateString followed directly by the activity
			// text.
			ListLine l = new ListLine(CC.getDateString(dothing.year, dothing.month, dothing.day) + dothing.thing, false);
			l.type = DiaryListActivity.TYPE_DOTHING;
    		l.o = dothing;
			list1.add(l);
		}
	}
	
	
	/**
	 * One list row: either a header (istag true) or an item whose type says whether o is a
	 * KeyEvent or a DoThing.
	 */
	private static class ListLine {

		ListLine(){
			
		}

		ListLine(String name, boolean istag){
			this.name = name;
			this.istag = istag;
		}
		
		
		boolean istag = false;
		boolean ischeck = false;
		int type = 0;
		String name = "";
		Object o = null;
	}
	
	/**
	 * Adapter over ListLine rows. The resource id is 0 because getView inflates group_list_item
	 * itself.
	 */
	private static class GroupListAdapter extends ArrayAdapter<Object> {

        public GroupListAdapter(Context context, List objects) {
            super(context, 0, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

        	ListLine item = (ListLine)getItem(position);

            View view;
            // Both kinds of row use the same layout; only headers show the add icon in imageAlarm.
            if ( item.istag ) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.group_list_item, null);
            	ImageView iv = (ImageView)view.findViewById(R.id.imageAlarm); 
            	iv.setVisibility(View.VISIBLE);
            	iv.setImageResource(R.drawable.add);   
            } else {
                view = LayoutInflater.from(getContext()).inflate(R.layout.group_list_item, null);
            }

            TextView textView = (TextView) view.findViewById(R.id.group_list_item_text);
            String name = item.name;
            
            // The name is escaped and parsed as HTML, so markup characters in event text show as
            // typed. A leading space is added before it.
            textView.setText(Html.fromHtml(" " + TextUtils.htmlEncode(name)));
            
            if ( item.istag ) {
            	// Colours are ARGB with full opacity: headers use a grey-blue, items a brighter
            	// blue.
            	textView.setTextColor(0xff7d899d);
            } else { 
	        	textView.setTextColor(0xff5779a7);
            }
            return view;
        }
	}
	
	
	public void showPicture(){
		// A saved image path is used first. Without one, the phone book photo is looked up through
		// the contact id found by name, and if that gives no bytes the default head image is
		// shown.
		if(!contact.imagehead.equals("")){
			Bitmap bi = BitmapFactory.decodeStream(CC.getImage(contact.imagehead));
			ivHead.setImageBitmap(bi);
		}else{
			long cid = CC.getContactid(this,contact.name);
			byte[] bytephoto = CC.getPersonPhoto(this,Long.toString(cid));
			if(bytephoto != null){
				Bitmap bi = BitmapFactory.decodeByteArray(bytephoto, 0, bytephoto.length) ;
				ivHead.setImageBitmap(bi);
			}else{
				ivHead.setImageResource(R.drawable.men_head);
			}
		}
	}
	public void takePicture(){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The folder is created when it does not exist, so the camera has somewhere to write.
		File path = new File("/sdcard/idream");
		if(!path.exists()) {
			path.mkdirs();
		}
		// The file number comes from CC.getFileNum on the folder. If it returns n, the path is
		// /sdcard/idream/idream_n.jpg, kept in tmpfile so onActivityResult can store it as
		// imagehead.
		tmpfile = path.toString() + "/idream_"+ CC.getFileNum(path.toString()) + ".jpg";
		File file = new File(tmpfile);
		Uri uri = Uri.fromFile(file);
		// EXTRA_OUTPUT asks the camera to write the full image to this file.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, PHOTOHRAPH);
	}
}
