package com.alvivio.dream;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Contact picker. The incoming "names" extra marks already-chosen contacts, and on OK it either
 * saves the checked ones to the database (type >= 0) or returns them as a comma list (type < 0).
 */
public class AddContactActivity extends Activity {
	public static String filter = "";
	private List<MyContact> list = new ArrayList<MyContact>();
	private List<MyContact> listold = null;
	public GroupListAdapter adapter1 = null;
	public ListView listview = null;
	int type = 0;
	int showtype = 0;
	Map<String, Object> namehash = null;
	/** Ticks made on this screen by name, so that a new filter keeps them. */
	Map<String, Object> picked = new HashMap<String, Object>();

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
		setContentView(R.layout.addcontact);
		setTitle("选择联系人");
		Intent intent = this.getIntent();
		showtype = intent.getIntExtra("showtype", 0);
		type = intent.getIntExtra("type", 0);
		// The "names" extra must be present, because a missing extra fails on split. Empty pieces,
		// as from a leading comma, are skipped so that "" never counts as a chosen name.
		String[] namelist = intent.getStringExtra("names").split(",");
		namehash = new HashMap<String, Object>();
		for (int i = 0; i < namelist.length; i++) {
			if (!namelist[i].equals(""))
				namehash.put(namelist[i], true);
		}

		getListData("");
		adapter1 = new GroupListAdapter(this, list);
		listview = (ListView) findViewById(R.id.listView);

		listview.setAdapter(adapter1);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// pos indexes list, which also holds letter header rows (id -1); those are no
				// contacts and take no tick. The checkbox arrives through the row tag.
				if (list.get(pos).id == -1)
					return;
				list.get(pos).ischeck = !list.get(pos).ischeck;
				picked.put(list.get(pos).name, list.get(pos).ischeck);
				CheckBox cbox = (CheckBox) view.getTag();
				if (cbox != null) {
					cbox.setChecked(list.get(pos).ischeck);
				}
			}
		});
		EditText edittext = (EditText) findViewById(R.id.editText1);
		edittext.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				setFilter(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});

		this.findViewById(R.id.cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setResult(10, null);
						finish();
					}

				});
		this.findViewById(R.id.ok).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(AddContactActivity.this,
								AddContactActivity.class);
						// A negative type means the caller only wants the selection back. The
						// names go into the result intent, and nothing is written. The whole
						// phone book is listed again first, so ticks hidden by the filter count.
						getListData("");
						if (type >= 0)
							save();
						else {
							String names = getSelectNames();
							intent.putExtra("names", names);
						}
						setResult(13, intent);
						finish();
					}

				});
	}

	void save() {
		dbHelper db = dbHelper.getInstanse(getApplicationContext());
		for (int i = 0; i < list.size(); i++) {
			MyContact contact = list.get(i);
			// showtype picks which field receives the type value: 0 sets contact.type and 1 sets
			// contact.job.
			if (showtype == 0)
				contact.type = type;
			else if (showtype == 1)
				contact.job = type;

			// Names that were passed in as already chosen are not added again, even when they are
			// still checked.
			if (contact.ischeck && !namehash.containsKey(contact.name)) {
				// A stored contact keeps what this picker does not set: his kind in job view,
				// his job and last contact date in kind view.
				MyContact stored = db.getContact(contact.name);
				if (stored != null) {
					if (showtype == 0)
						stored.type = type;
					else if (showtype == 1)
						stored.job = type;
					contact = stored;
				}
				db.addContact(contact);
			}
		}
		CC.ShowMsg(getApplicationContext(), "保存成功！");
	}

	String getSelectNames() {
		String str = "";
		for (int i = 0; i < list.size(); i++) {
			MyContact contact = list.get(i);
			// Each name gets a leading comma, so two picks give ",A,B", and none gives "". The
			// receiver's split then yields an empty first element.
			if (contact.ischeck)
				str += "," + contact.name;
		}
		return str;
	}

	void setFilter(String f) {
		// The adapter wraps list, which getListData refills in place. Setting the adapter again
		// redraws the rows.
		getListData(f);
		listview.setAdapter(adapter1);
	}

	void getListData(String f) {
		// The filter is kept in a static field because the static adapter reads it to highlight
		// matches.
		filter = f;
		list.clear();
		List<MyContact> tmplist = new ArrayList<MyContact>();
		CC.getContact(this, tmplist, f);
		// The list is grouped by first letter, A to Z. Each non-empty letter gets one header row,
		// and contacts whose first char lies outside A to Z are left out. Every contact row is
		// rescanned for all 26 letters.
		for (char c = 'A'; c <= 'Z'; c++) {
			String cs = String.valueOf(c);
			boolean have = false;
			for (int i = 0; i < tmplist.size(); i++) {
				MyContact contact = tmplist.get(i);
				if (contact.getfirstchar().equals(cs)) {
					if (!have) {
						list.add(new MyContact(cs, type));
						have = true;
					}
					// In job view type is the job, which save sets.
					if (showtype == 0)
						contact.type = type;
					if (namehash.containsKey(contact.name)) {
						contact.ischeck = true;
					}
					if (picked.containsKey(contact.name)) {
						contact.ischeck = (Boolean) picked.get(contact.name);
					}
					list.add(contact);
				}
			}
		}
	}

	private static class GroupListAdapter extends ArrayAdapter<Object> {
		public GroupListAdapter(Context context, List objects) {
			super(context, 0, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Object o = getItem(position);
			MyContact contact = (MyContact) o;

			View view = null;
			// An id of -1 marks a letter header row, as built in getListData. Rows are inflated
			// fresh each time, with no reuse of convertView.
			if (contact.id == -1) {
				view = LayoutInflater.from(getContext()).inflate(
						R.layout.group_list_item_tag, null);
				ImageView iv = (ImageView) view.findViewById(R.id.imageViewPlus);
				iv.setVisibility(View.GONE);
			} else {
				view = LayoutInflater.from(getContext()).inflate(
						R.layout.group_list_item_check, null);
				CheckBox cbox = (CheckBox) view.findViewById(R.id.checkBox1);
				cbox.setChecked(contact.ischeck);
				view.setTag(cbox);
			}
			TextView textView = (TextView) view
					.findViewById(R.id.group_list_item_text);
			String name = contact.name;
			// The name and filter are escaped, then the filter is wrapped in a red font tag and the
			// result is parsed as HTML, so markup characters in them show as typed.
			name = TextUtils.htmlEncode(name);
			if (!filter.equals("")) {
				name = name.replace(TextUtils.htmlEncode(filter), "<font color=\"#ff0000\">"
						+ TextUtils.htmlEncode(filter) + "</font>");
			}
			if (contact.id >= 0)
				name += "(" + CC.getHumanDate(contact.lastcontacttime) + "联系)";

			textView.setText(Html.fromHtml(" " + name));
			return view;
		}
	}
}
