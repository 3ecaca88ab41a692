/*
 * Shows and edits budgets as one list: a header, the overall budget, a second header, one row per
 * category budget from the database, and a closing row that sums those categories. getListData
 * rebuilds the shared data list, and updateList sets the adapter on it again. A tap on an editable
 * row, or the add menu item, stores the chosen entry in paytypeyusuan and opens showSetting. That
 * dialog's confirm button sends the overall budget to settings and category entries to the
 * database, then rebuilds the list. A watcher on the weekly field fills in the monthly and yearly
 * fields.
 */
package com.alvivio.dream;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;
import com.alvivio.dream.MorningDiary.PayTypeYusuan;

import java.util.ArrayList;
import java.util.List;

public class YusuanActivity extends Activity{
	dbHelper db = null;
	List<PayTypeYusuan> data = new ArrayList<PayTypeYusuan>();
	private GroupListAdapter adapter1 = null; 
	public ListView listview = null;
	EditText editname,editweek,editmonth,edityear;
	static final int  MENU_ADDPAYTYPE = 100;
	/**
	 * Marks the overall-budget entry: its values are saved through CC.setSetting rather than as a
	 * database row, and its name cannot be edited.
	 */
	static final int ID_ZONGYUSUAN = -1;
	/**
	 * Marks both the summed row and a new entry from the add menu, so the confirm branch for this
	 * id inserts a new category.
	 */
	static final int ID_ADDYUSUAN = -2;
	static final int ID_NOYUSUAN = -2;
	PayTypeYusuan paytypeyusuan = null;
	int currentpos = 0;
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
        setContentView(R.layout.yusuan);
        this.setTitle("预算设置");
        adapter1 = new GroupListAdapter(this, data);
   		listview = (ListView)findViewById(R.id.listView1);
		// Must come after listview is found, because updateList sets the adapter on it; it also
		// assigns db through getListData, which the dialog later uses.
		updateList();
		OnItemClickListener listener = new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				currentpos = pos;
				paytypeyusuan = data.get(pos);
				// Header rows and the summed row (id -2) cannot be edited, so a tap on them opens
				// no dialog.
				if (paytypeyusuan.istag || paytypeyusuan.id == ID_ADDYUSUAN)
					return;
				showSetting();
			}
		};
		listview.setOnItemClickListener(listener);
    }
    
    void showSetting(){
		LayoutInflater inflater = this.getLayoutInflater();
		View layout = inflater.inflate(R.layout.yusuansetting,
		(ViewGroup)findViewById(R.id.yusuansetting));
		editname = (EditText) layout.findViewById(R.id.editTextName);
		editname.setText(paytypeyusuan.name);
		if(paytypeyusuan.id == ID_ZONGYUSUAN){
			editname.setEnabled(false);
		}
		editweek = (EditText) layout.findViewById(R.id.editTextWeek);
		// Only positive stored values are filled in; zero leaves the field empty, and CC.getFloat
		// turns that text back into a value when the dialog is confirmed.
		if(paytypeyusuan.weekyusuan > 0 )
			editweek.setText(Float.toString(paytypeyusuan.weekyusuan));
		editmonth = (EditText) layout.findViewById(R.id.editTextMonth);
		if(paytypeyusuan.monthyusuan > 0)
			editmonth.setText(Float.toString(paytypeyusuan.monthyusuan));
		edityear = (EditText) layout.findViewById(R.id.editTextYear);
		if(paytypeyusuan.yearyusuan > 0)
			edityear.setText(Float.toString(paytypeyusuan.yearyusuan));
		// The watcher is added after the fields are filled, so filling the weekly field does not
		// overwrite the stored monthly and yearly values.
		editweek.addTextChangedListener(watcher);
		new AlertDialog.Builder(this).setTitle("预算设置").setView(layout)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						paytypeyusuan.name = editname.getText().toString();
						paytypeyusuan.weekyusuan = CC.getFloat(editweek.getText().toString());
						paytypeyusuan.monthyusuan = CC.getFloat(editmonth.getText().toString());
						paytypeyusuan.yearyusuan = CC.getFloat(edityear.getText().toString());
						// Branches by id: -1 goes to settings, 0 and above updates an existing
						// category, and -2 inserts a new one.
						if ( paytypeyusuan.id == ID_ZONGYUSUAN){
							CC.setSetting(getApplicationContext(), "weekyusuan", paytypeyusuan.weekyusuan);
							CC.setSetting(getApplicationContext(), "monthyusuan", paytypeyusuan.monthyusuan);
							CC.setSetting(getApplicationContext(), "yearyusuan", paytypeyusuan.yearyusuan);
							CC.ShowMsg(YusuanActivity.this, "设置成功");
						}else if(paytypeyusuan.id >= 0){
							db.updateYusuan(paytypeyusuan);	
							CC.ShowMsg(YusuanActivity.this, "设置成功");
						}else if(paytypeyusuan.id == ID_ADDYUSUAN){
							db.insertYusuan(paytypeyusuan);
							CC.ShowMsg(YusuanActivity.this, "添加新类别成功");
						}
						// Rebuilds the whole list so that the summed row picks up the changed
						// amounts.
						updateList();
						dialog.dismiss();
					}
				}).setNegativeButton("取消", null).show();
    }
    
    void updateList() {
    	getListData();
		listview.setAdapter(adapter1);
	}
    
    public boolean onCreateOptionsMenu(Menu menu) {  
    	menu.add( 0, MENU_ADDPAYTYPE , 0, "添加分类");
		return super.onCreateOptionsMenu(menu); 
	}
    
    public boolean onMenuItemSelected(int featureId, MenuItem item){
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterContextMenuInfo) item.getMenuInfo();
	       switch (item.getItemId())
	        {
	            case MENU_ADDPAYTYPE:
	            	// A new entry with id -2 skips the tap check and reaches the insert branch on
	            	// confirm.
	            	paytypeyusuan = new PayTypeYusuan(ID_ADDYUSUAN, "");
	            	showSetting();
	            	break;
	        }
			return true;
    }

   void getListData(){
	   data.clear();
	   db = dbHelper.getInstanse(this);
	   List<PayTypeYusuan> listpaytype = db.getPayYusuan();
	   // Header rows use id 0 but carry istag, which both the tap listener and the adapter check
	   // before they look at the id.
	   PayTypeYusuan zongtitag = new PayTypeYusuan(0,"总预算");
	   zongtitag.istag = true;
	   data.add(zongtitag);
	   // The overall budget always sits at position 1, between the two headers.
	   data.add(db.getPayTypeYusuan(ID_ZONGYUSUAN));
	   PayTypeYusuan fenleitag = new PayTypeYusuan(0,"分类预算");
	   fenleitag.istag = true;
	   data.add(fenleitag);
	   // Sums each category's amounts: categories with weekly budgets 100 and 50 give a weekly
	   // total of 150 here.
	   PayTypeYusuan all = new PayTypeYusuan(ID_ADDYUSUAN,"累计预算");
	   for (int i = 0; i < listpaytype.size(); i++){
		   final PayTypeYusuan pt = listpaytype.get(i);
		   all.weekyusuan += pt.weekyusuan;
		   all.monthyusuan += pt.monthyusuan;
		   all.yearyusuan += pt.yearyusuan;
		   data.add(pt);
	   }
	   data.add(all);
   }
   
    /**
     * Picks a layout for each row from its istag flag: a tag layout with the plus icon hidden for
     * headers, and a two-line layout with name and getMsg text for the other rows.
     */
    private static class GroupListAdapter extends ArrayAdapter<Object> {
    	public GroupListAdapter(Context context, List objects) {
    		super(context, 0, objects);
    	}
    	
    	@Override
    	public View getView(int position, View convertView, ViewGroup parent) {
    		PayTypeYusuan o = (PayTypeYusuan)getItem(position);
    		View v;
    		if (o.istag){
    			v = LayoutInflater.from(getContext()).inflate(R.layout.group_list_item_tag, null);
    			ImageView plus = (ImageView)v.findViewById(R.id.imageViewPlus);
    			plus.setVisibility(View.GONE);
    			TextView tag = ((TextView) v.findViewById(R.id.group_list_item_text));
    			tag.setText(o.name);
    		}else{
    			v = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, null);
    			TextView title = ((TextView) v.findViewById(android.R.id.text1));
    			title.setText(o.name);
    			TextView info = ((TextView) v.findViewById(android.R.id.text2));
    			info.setText(o.getMsg());
    		}      		
			return v;
    	}
    }
    
	// Derives the monthly (week * 4.5, truncated) and yearly budgets from the weekly one
	TextWatcher watcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable arg0) {
	
		}
		
		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			
		}
		
		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			Float weekfloat = CC.getFloat(editweek.getText().toString());
			// Week 100 gives month 450.0 and year 5400.0; week 33.3 gives 149.85, cut to month
			// 149.0 and year 1788.0. The watcher is only on editweek, so these setText calls do
			// not trigger it again.
			Float monthfloat = (float)(int)(weekfloat * 4.5);
			Float yearfloat = monthfloat * 12;
			editmonth.setText(Float.toString(monthfloat));
			edityear.setText(Float.toString(yearfloat));
		}    	
	};
}
