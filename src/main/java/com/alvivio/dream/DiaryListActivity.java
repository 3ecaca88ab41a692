/*
 * Lists every stored key event and diary thing under two fixed header rows, with a search box that
 * narrows and highlights entries as the user types. getData rebuilds the shared list from dbHelper
 * on each start, filter change or menu action, and updateList re-sets the adapter so the rows
 * redraw. Tapping a row toggles its check mark. The context menu edits or deletes one row, and the
 * options menu deletes all checked rows. Edits open AddKeyEventActivity or AddDoThing, and the
 * list reloads in onStart when the user comes back.
 */
package com.alvivio.dream;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DiaryListActivity extends Activity {
	
	private EditText edittext;
	/**
	 * Rows backing the list view; adapter1 is built over this same list, so both the
	 * clear-and-refill in getData and adapter1.remove change it.
	 */
	List<ListLine> list = new ArrayList<ListLine>(); 
	GroupListAdapter adapter1 = null;
	
	ListView listview = null;
	
	/**
	 * Values stored in ListLine.type; header rows keep the default 0, so code must check istag
	 * before trusting type.
	 */
	static int TYPE_KEYEVENT = 0, TYPE_DOTHING = 1;
	
	/**
	 * Assigned in getData on each reload; delListLine uses it, which works because onCreate runs
	 * updateList before any menu can fire.
	 */
	dbHelper db = null;
	
	/**
	 * One row: either a group header (istag) or an entry whose o holds a MorningDiary.KeyEvent or
	 * DoThing according to type; ischeck records the selection used by bulk delete.
	 */
	static public class ListLine{
		ListLine(){}
		ListLine(String name, boolean istag)
		{
			this.name = name;
			this.istag = istag;
		}
		boolean istag = false;
		boolean ischeck = false;
		int type = 0;
		String name = "";
		Object o = null;
	}
	
	static class GroupListAdapter extends ArrayAdapter<Object> {
		public GroupListAdapter(Context context, List objects) {
			super(context, 0, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListLine item = (ListLine) getItem(position); 
			// A fresh row view is inflated on every call and convertView is not reused, so
			// everything shown comes from the ListLine.
			View view;
			if (item.istag) {
				view = LayoutInflater.from(getContext()).inflate(R.layout.group_list_item_tag, null);
				
				ImageView imgplus = (ImageView) view.findViewById(R.id.imageViewPlus);
				imgplus.setVisibility(View.GONE);
			} else {
				view = LayoutInflater.from(getContext()).inflate(R.layout.group_list_item_check, null);
				CheckBox cbox = (CheckBox)view.findViewById(R.id.checkBox1);
				cbox.setChecked(item.ischeck);
				// The checkbox is stored as the row's tag so onItemClick can reach it from the
				// clicked view; header rows leave the tag unset.
				view.setTag(cbox);
				
				if(item.type == TYPE_DOTHING)
				{
					final MorningDiary.DoThing dothing = (MorningDiary.DoThing)item.o;
					// Only entries with a non-empty photoPath show the thumbnail; the path also
					// rides on the image's tag for the click handler.
					if((dothing!=null)&&(!dothing.photoPath.equals("")))
					{
						final ImageView img = (ImageView)view.findViewById(R.id.image1);
						img.setVisibility(View.VISIBLE);
						Bitmap bi= BitmapFactory.decodeStream(CC.getImage(dothing.photoPath)); 
						img.setImageBitmap(bi);
						img.setTag(dothing.photoPath);
						
						img.setOnClickListener(new View.OnClickListener(){
							@Override
							public void onClick(View v) { 	
								String photoPath = (String) v.getTag();
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setDataAndType(Uri.fromFile(new File(photoPath)), "image/*");
								v.getContext().startActivity(intent); 
							} 			
						});
					}
					
				}
			}

			TextView textView = (TextView) view.findViewById(R.id.group_list_item_text);
			String name = item.name;
			// Highlights every literal match of the filter in red; the name and filter are escaped
			// before it is parsed as HTML, so markup characters in them show as typed.
			name = TextUtils.htmlEncode(name);
			if(!filter.equals(""))
				name = name.replace(TextUtils.htmlEncode(filter),
						"<font color=\"#ff0000\">" + TextUtils.htmlEncode(filter) + "</font>");
			
			textView.setText(Html.fromHtml(" " + name));

			return view;
		}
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
	/**
	 * Static, so it is shared by every adapter instance; each new screen starts with no filter,
	 * as its search box does.
	 */
	static String filter = "";
    
	@Override
    public void onStart() {
    	super.onStart();
    	
    	// Reloads on every start so changes saved in AddKeyEventActivity or AddDoThing appear when
    	// the user returns here.
    	updateList();
    }
	   
    @Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diarylist);  		
		filter = "";

		adapter1 = new GroupListAdapter(this, list);
		
		listview = (ListView)findViewById(R.id.listView);
		updateList();
		
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) { 
				// The model flag is flipped first so the check survives the next rebuild of row
				// views; the checkbox is only brought in line with it.
				list.get(pos).ischeck = !list.get(pos).ischeck;
				CheckBox cbox = (CheckBox)view.getTag();
				// group header rows carry no checkbox
				if(cbox != null)
					cbox.setChecked(list.get(pos).ischeck);
			}
		});
		
		registerForContextMenu(listview);
		edittext = (EditText)findViewById(R.id.editText1);
		edittext.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each keystroke reloads the whole list from the database with the new filter.
				setFilter(s!=null?s.toString():"");
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { 
				
			}
			
			@Override
			public void afterTextChanged(Editable s) { 
				
			}
		});
		
	}	

    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) { 
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle("请选择操作");
		menu.add(0, Dream.MENU_EDIT, 0, "编辑") ;
		menu.add(0, Dream.MENU_DEL, 0, "删除") ;   
		// Cancel has no branch in onMenuItemSelected, so picking it only reloads the list.
		menu.add(0, Dream.MENU_CANCEL, 0, "取消") ;
       }
     
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {  
		menu.add(0, Dream.MENU_DELSELECT, 0, "删除选中").setIcon(getResources().getDrawable(R.drawable.delete)) ;
		return super.onCreateOptionsMenu(menu);
	}
    
    @Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) { 
		
		// Context-menu items carry AdapterContextMenuInfo; the options-menu item MENU_DELSELECT
		// does not, so menuinfo is used only in the MENU_EDIT and MENU_DEL branches.
		AdapterView.AdapterContextMenuInfo menuinfo = ( AdapterView.AdapterContextMenuInfo) item.getMenuInfo() ; 
		
		switch (item.getItemId()) {
			case Dream.MENU_EDIT:
			{
				// ArrayAdapter reports an item's position as its id, so menuinfo.id indexes list
				// directly.
				final ListLine l = list.get((int)menuinfo.id); 		
				
				showLine(l);
				break;
			}
			case Dream.MENU_DEL:
			{
				ListLine l = list.get((int)menuinfo.id); 				
				// The row is removed from the adapter before the database delete; if delListLine
				// fails the reload below brings it back.
				adapter1.remove(l); 

				// On success it returns at once without reloading, since the row is already gone
				// from the adapter.
				if(delListLine(l))
				{
					CC.ShowMsg(getApplicationContext(), "删除成功");
					return true;
				}else{
					CC.ShowMsg(getApplicationContext(), "删除失败");
					break;
				}
			}	 
			case Dream.MENU_DELSELECT:
			{
				// Iterates backwards so removing an element does not shift the indexes still to
				// visit. A checked item that is refused, such as a holiday, makes it a failure.
				boolean refused = false;
				for(int i=list.size()-1;i>=0;--i)
				{ 
					ListLine l = list.get(i);				
					if(l.ischeck)
					{
						// Checked header rows are dropped from the adapter too but do not count as
						// refusals; updateList below rebuilds them.
						if(!delListLine(l) && !l.istag)
							refused = true;
						adapter1.remove(l);
					}
				}
				CC.ShowMsg(getApplicationContext(), refused ? "删除失败" : "删除成功");
				break;
			}
		}
		
		updateList();
		
		return true; 
	}

	void setFilter(String text)
	{
		filter = text;
		updateList();
	}

	/**
	 * Rebuilds list from the database and sets the adapter again, which makes the view redraw
	 * every row.
	 */
	void updateList(){		
		getData();
		listview.setAdapter(adapter1);
	}
	
	/**
	 * Opens the matching editor with the object serialized into the intent and isedit and issave
	 * set; headers, rows without an object and key events with a year below 100 are ignored.
	 */
	void showLine(ListLine l){
		if (l.istag)
			return;

		if (l.o == null)
			return;

		if (l.type == TYPE_KEYEVENT) {
			MorningDiary.KeyEvent keyevent =(MorningDiary.KeyEvent) l.o;

			if ((keyevent != null) && (keyevent.year >= 100))
			{
				Intent intent = new Intent(getApplicationContext(), AddKeyEventActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("keyevent", keyevent);
				intent.putExtras(bundle);
				intent.putExtra("isedit", true);
				intent.putExtra("issave", true);
				startActivity(intent);
			}
		} else {
			MorningDiary.DoThing dothing = (MorningDiary.DoThing) l.o;

			if (dothing != null) {
				Intent intent = new Intent(this, AddDoThing.class);

				Bundle bundle = new Bundle();
				bundle.putSerializable("dothing", dothing);
				intent.putExtras(bundle);
				intent.putExtra("isedit", true);
				intent.putExtra("issave", true);

				startActivity(intent);
			}
		}
	}
	
	/**
	 * Returns false without touching the database for headers and for key events whose year is
	 * below 100, the same rows showLine will not open; any other row is deleted by id and reported
	 * as true.
	 */
	boolean delListLine(ListLine l){//删除
		if(l.istag)//为标签，取消删除操作并返回
			return false;				

		if(l.type == TYPE_KEYEVENT)
		{
			MorningDiary.KeyEvent k = (MorningDiary.KeyEvent)l.o;
			if(k.year<100)
				return false;
			db.delKeyEvent(Integer.toString(k.id));				
		}else{
			db.delDothing(Integer.toString(((MorningDiary.DoThing)l.o).id));
		} 
		return true;
	}
	
	/**
	 * Rebuilds list in a fixed order: key-event header, matching key events, diary header,
	 * matching things. A filter keeps an entry only when its text contains the filter exactly as
	 * typed, case included; with filter "run" a thing "morning run" stays and "Run" goes. Both
	 * headers are always added, even with no matches.
	 */
	void getData(){	
		db= dbHelper.getInstanse(DiaryListActivity.this);
		list.clear();
		list.add(new ListLine("节假日/关键事件",true)); 		
		List<MorningDiary.KeyEvent> listkeyevent = db.getKeyEvent(null);
		
		if(listkeyevent!=null)
		{
			for (int i = 0; i < listkeyevent.size(); ++i) {
				MorningDiary.KeyEvent ke = listkeyevent.get(i);
				if(filter.equals("")||ke.keyevent.contains(filter))
				{
					ListLine l = new ListLine(ke.getMsg(), false);
					l.type = TYPE_KEYEVENT;
					l.o = ke;
					list.add(l);
				} 
			}
		}
		
		list.add(new ListLine("日记/记事", true));

		List<MorningDiary.DoThing> listdothing = db.getDothing(null);
		if(listdothing!=null)
		{
			for (int i = 0; i < listdothing.size(); ++i) {
				MorningDiary.DoThing dothing = listdothing.get(i);
				if(filter.equals("")||dothing.thing.contains(filter))
				{
					String datemsg = CC.getDateString(dothing.year, dothing.month,dothing.day);
					
					// The label is the date string, the thing text and its finish rate, so a thing
					// "walk" at 50 reads as the date, then "walk(完成：50%)".
					ListLine l = new ListLine(datemsg + " " + dothing.thing+ "(完成："+dothing.finishrate+"%)", false);
					l.type = TYPE_DOTHING;
					l.o = dothing;
					list.add(l);
				}
			}
		}
		
	}
	
}
