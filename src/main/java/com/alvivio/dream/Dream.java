/*
 * Runs a four-tab screen for target plans, a morning diary, contacts and spending, and each tab
 * shows one ListView fed by its own flat list. Each list mixes group header rows with the rows of
 * each group. Tapping a header flips a static per-group flag, and that flag decides whether the
 * group's rows are loaded from the database on the next rebuild. nCurTab records the selected tab
 * and picks which list updateList rebuilds, which options menu is inflated and which context menu
 * items appear. One switch in onMenuItemSelected handles both context and options items. Static
 * fields hold the view settings (shown date, grouping modes, pay range), which the static adapter
 * reads while drawing rows.
 */
package com.alvivio.dream;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;

import com.feedback.NotificationType;
import com.feedback.UMFeedbackService;
import com.mobclick.android.MobclickAgent;
import com.alvivio.dream.MorningDiary.DoThing;
import com.alvivio.dream.MorningDiary.PayType;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.youmi.android.AdManager;

public class Dream extends TabActivity implements OnTabChangeListener {	

	private TabHost myTabhost = null;

	/**
	 * Contact grouping mode: 0 groups by MyContact.CONTACT_TYPE and 1 by MyContact.CONTACT_JOB.
	 * The adapter and getContactNames also read it.
	 */
	static int contactshowtype = 0;
	
	private GroupListAdapter adapter = null;
	private ListView listView = null;

	/**
	 * Plan rows in display order, with each type's header (id -1) followed by that type's plans.
	 * Context menu positions index straight into this list.
	 */
	private List<TargetPlan> list = new ArrayList<TargetPlan>();

	private GroupListAdapter adapter1 = null;
	private ListView listView1 = null;
	private List<DiaryLine> list1 = new ArrayList<DiaryLine>();

	private GroupListAdapter adapter2 = null;
	private ListView listView2 = null;
	private List<MyContact> list2 = new ArrayList<MyContact>();

	private GroupListAdapter adapter3 = null;
	private ListView listView3 = null;
	private List<PayType> list3 = new ArrayList<PayType>();

	/**
	 * Index of the selected tab, 0 to 3, set in onTabChanged. It indexes myMenuResources, so it
	 * must stay within that array.
	 */
	protected int nCurTab = 0;

	/**
	 * Scratch state for the row picked in a context menu. The dialog listeners run after
	 * onMenuItemSelected has returned and read the row from here.
	 */
	int tmpid = 0;
	TargetPlan tp = null;
	int listindex = 0;
	MyContact tmpcontact;

	/**
	 * Passed to db.GetTargetPlan for every plan group and flipped by the show-all menu item.
	 */
	static boolean planshowall = false;
	/**
	 * Date the diary tab is built around. It starts at class load time and moves one day at a time
	 * through the previous-day and next-day menu items.
	 */
	static Date showdate = new Date(System.currentTimeMillis());
	public static dbHelper db = null;
	
	/**
	 * One flag per plan group, indexed by CC.TYPEITEM position and TargetPlan.type. true means the
	 * group is expanded: its plans are loaded and its header shows ∨. It must have at least
	 * CC.TYPEITEM.length entries.
	 */
	static boolean []hidetype = { true, true, true, true,
		true, true, true,true,true };
	/**
	 * getDiaryData and the adapter use only entries 0 to 2, which stand for the shown day, the day
	 * before and the same day a year earlier.
	 */
	static boolean []hidetypediary = { true, true, true, true,
		true, true, true,true,true };
	/**
	 * Created with 50 slots in inithidetype. Indexed by contact group and by pay group index.
	 */
	static boolean [] hidetypecontact=null;
	static boolean [] hidetypepay=null;
	
	/**
	 * Sets every contact and pay group to expanded. The arrays are static, so each onCreate resets
	 * them. This must run before any list is built, because getContactData, getPayData and the
	 * adapter index these arrays.
	 */
	void inithidetype(){
		hidetypecontact=new boolean[50];
		hidetypepay=new boolean[50];
		for(int i=0;i<hidetypecontact.length;i++){
			hidetypecontact[i]=true;
			hidetypepay[i]=true;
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
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AlarmReceiver.clearLastNotify(this);

		AdManager.init(this,  "YOUMI_APP_ID", "YOUMI_APP_SECRET", 30, false);
		
		CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
		
		MobclickAgent.onError(this);
		MobclickAgent.update(this);

		UMFeedbackService.enableNewReplyNotification(this, NotificationType.AlertDialog);
		inithidetype();
		// Kept static so the static GroupListAdapter can call db.getChaozhi while drawing pay
		// rows.
		db = dbHelper.getInstanse(this);
		myTabhost = getTabHost();
		// Inflating main into the tab content is what makes the tab layout ids and list ids below
		// resolvable.
		LayoutInflater.from(this).inflate(R.layout.main,
				myTabhost.getTabContentView(), true);
		myTabhost.setBackgroundColor(Color.argb(150, 22, 70, 150));
		// The tags "One" to "Four" are matched literally in onTabChanged, so renaming one here
		// means changing it there as well.
		myTabhost.addTab(myTabhost
				.newTabSpec("One")
				.setIndicator("目标计划",
						getResources().getDrawable(R.drawable.target))
				.setContent(R.id.widget_layout_Blue));
		myTabhost.addTab(myTabhost
				.newTabSpec("Two")
				.setIndicator("晨间日记",
						getResources().getDrawable(R.drawable.speechbubble))
				.setContent(R.id.widget_layout_green));
		myTabhost.addTab(myTabhost
				.newTabSpec("Three")
				.setIndicator("人脉关系",
						getResources().getDrawable(R.drawable.man))
				.setContent(R.id.widget_layout_red));
		myTabhost.addTab(myTabhost
				.newTabSpec("Four")
				.setIndicator("理财",
						getResources().getDrawable(R.drawable.calculator))
				.setContent(R.id.widget_layout_licai));
		myTabhost.setOnTabChangedListener(this);

		// The bound 4 matches the number of tabs added above; a larger value would make getChildAt
		// return null.
		for (int i = 0; i < 4; i++) {
			TextView tv = (TextView) myTabhost.getTabWidget().getChildAt(i)
					.findViewById(android.R.id.title);
			tv.setTextColor(this.getResources().getColorStateList(
					android.R.color.black));

		}

		// All four adapters share button_listener. The last argument picks the row kind in getView
		// and must match the element type of the list passed in.
		adapter = new GroupListAdapter(this, list, button_listener,0);

		listView = (ListView) findViewById(R.id.listViewPlan1);
		// Context menus are registered on the plan, contact and pay lists only;
		// onCreateContextMenu adds nothing for the diary tab.
		registerForContextMenu(listView);

		adapter1 = new GroupListAdapter(this, list1, button_listener,1);

		listView1 = (ListView) findViewById(R.id.listViewPlan2);

		adapter2 = new GroupListAdapter(this, list2, button_listener,2);

		listView2 = (ListView) findViewById(R.id.listViewPlan3);
		registerForContextMenu(listView2);
		
		adapter3 = new GroupListAdapter(this, list3, button_listener,3);

		listView3 = (ListView) findViewById(R.id.listViewPlan4);
		registerForContextMenu(listView3);

		
		// nCurTab is still 0 here, so only the plan list loads now. Each other tab loads when it
		// is first selected, through the empty-list check in onTabChanged.
		updateList();
		// A header row flips its group's flag and reloads the plans. A plan row opens
		// AddPlayActivity with the plan serialized under "targetplan".
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int pos, long arg3) {
	            TargetPlan tp=list.get(pos);
	            if(tp.id==-1){
	            	hidetype[tp.type]=!hidetype[tp.type];
	            	getPlanData();
	                listView.setAdapter(adapter);
	            }else{
		            Intent intent1 = new Intent(Dream.this,
		                    AddPlayActivity.class);
		            Bundle bundle = new Bundle();
		            bundle.putSerializable("targetplan", tp);
		            intent1.putExtras(bundle);
		            Dream.this.startActivity(intent1);
	            }
			}
		});
		
		// A diary header flips the flag for its day. Any content line opens AddDiary without
		// passing the line's data.
		listView1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int pos, long arg3) {
	            DiaryLine tp=list1.get(pos);
	            if(tp.istag){
	            	hidetypediary[tp.type]=!hidetypediary[tp.type];
	                updateList();
	            }else{
				   Intent intent=new Intent(Dream.this,AddDiary.class);
				   startActivity(intent);
	            }
			}
		});

		// A contact header (id -1) flips its group flag. Any other row opens ContactActivity with
		// the contact serialized under "contact".
		listView2.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int pos, long arg3) {
	            MyContact tp=list2.get(pos);
	            if(tp.id==-1){
	            	hidetypecontact[tp.type]=!hidetypecontact[tp.type];
	                updateList();
	            }else{
				   Intent intent=new Intent(Dream.this,ContactActivity.class);
		            Bundle bundle = new Bundle();
		            bundle.putSerializable("contact", tp);
		            intent.putExtras(bundle);
				   startActivity(intent);
	            }
			}
		});
		
		// A pay header flips the flag at its groupindex. An entry row is opened only when thingid
		// is not negative, and it is reloaded from the database first. Rows with a negative
		// thingid and entries the database no longer has do nothing.
		listView3.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int pos, long arg3) {
	            PayType tp=list3.get(pos);
	            if(tp.istag){
	            	hidetypepay[tp.groupindex]=!hidetypepay[tp.groupindex];
	                updateList();
	            }else{
	            	if(tp.thingid>=0){
	            		DoThing dothing=db.getDothing(tp.thingid);
	            		if(dothing!=null){
				            Intent intent = new Intent(Dream.this,
				                    AddDoThing.class);
				            Bundle bundle = new Bundle();
				            bundle.putSerializable("dothing", dothing);
				            intent.putExtras(bundle);
	            		    intent.putExtra("isedit", true);
	            		    intent.putExtra("issave", true);
				            Dream.this.startActivity(intent);
	            		}
	            	}

	            }
			}
		});
		
		// Sets a daily repeating alarm starting at CC.getDayStart(), then sets the plan, diary and
		// contact alarms through AlarmReceiver.
		AlarmReceiver.setupAlarm(this, AlarmReceiver.ALARIMID_SYS, CC.getDayStart(), AlarmManager.INTERVAL_DAY, false,null);
		AlarmReceiver.doTargetPlanAlarm(this);
		AlarmReceiver.setupAlarmDiary(this);
		AlarmReceiver.setupAlarmContact(this,null);
		
		
	}


    /**
     * dayindex is the pay day group, where 0 is today and 1 is yesterday; it comes from a day
     * header's button tag minus 300. The entry comes back through onActivityResult under
     * RESULT_PAYADD, which stores it.
     */
    void showAddPay(int dayindex){
	    Intent intent = new Intent(Dream.this,AddDoThing.class);
	    intent.putExtra("isedit", false);
	    intent.putExtra("ispay", true);
	    intent.putExtra("dayindex", dayindex);
	    startActivityForResult(intent,RESULT_PAYADD);
        
        
    }

	/**
	 * Rebuilds only the current tab's list and sets its adapter again so the ListView redraws from
	 * the new contents. Other tabs keep what they last loaded.
	 */
	public void updateList() {
		if (nCurTab == 0) {
			getPlanData();
			listView.setAdapter(adapter);
		} else if (nCurTab == 1) {
			getDiaryData();
			listView1.setAdapter(adapter1);
		} else if (nCurTab == 2) {
			getContactData();
			listView2.setAdapter(adapter2);
		}else if(nCurTab==3){
			getPayData();
			listView3.setAdapter(adapter3);
		}
	}


	@Override
	public void onStart() {
		super.onStart();
		updateList();
	}

	/**
	 * Period passed to db.getPayType: one day for each day group, then week, month and year for
	 * the three totals groups.
	 */
	final static int DAYTYPE_DAY = 0;
	final static int DAYTYPE_WEEK = 1;
	final static int DAYTYPE_MONTH = 2;
	final static int DAYTYPE_YEAR = 3;

	/**
	 * These context item ids share one switch with the R.id options items in onMenuItemSelected,
	 * so none of them may equal one of those ids.
	 */
	final static int MENU_EDIT = 1000;
	final static int MENU_DEL = 1001;
	final static int MENU_FINISH = 1002;
	final static int MENU_CANCEL = 1003;

	final static int MENU_CONTACT_EDIT = 1004;
	final static int MENU_CONTACT_DEL = 1005;
	final static int MENU_CONTACT_TYPE = 1006;
	final static int MENU_CONTACT_JOB = 1007;
	final static int MENU_CONTACT_SEND = 1008;
	final static int MENU_CONTACT_CALL = 1009;
	final static int MENU_DELSELECT = 1010;
	final static int MENU_DELAY1DAY = 1011;
	final static int MENU_DELAY2DAY = 1012;
	final static int MENU_DELAY7DAY = 1013;
	final static int MENU_PAY_EDIT = 1014;
	final static int MENU_PAY_DEL = 1015;
	final static int MENU_CONTACT_UPDATETIME = 1016;
	/**
	 * Request code for both showAddPay and the plan finish item; onActivityResult handles both
	 * results the same way.
	 */
	final static int RESULT_PAYADD = 100;


	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle("请选择操作");
		if (nCurTab == 0) {
			menu.add(0, MENU_EDIT, 0, "编辑");
			menu.add(0, MENU_DEL, 0, "删除");
			menu.add(0, MENU_FINISH, 0, "设置为完成");
			menu.add(0, MENU_DELAY1DAY, 0, "推迟1天");
			menu.add(0, MENU_DELAY2DAY, 0, "推迟2天");
			menu.add(0, MENU_DELAY7DAY, 0, "推迟一周");
			menu.add(0, MENU_CANCEL, 0, "取消");

		} else if (nCurTab == 2) {
			menu.add(0, MENU_CONTACT_EDIT, 0, "查看电话簿");
			menu.add(0, MENU_CONTACT_UPDATETIME, 0, "更新联系时间");
			menu.add(0, MENU_CONTACT_SEND, 0, "发送短信问候");
			menu.add(0, MENU_CONTACT_DEL, 0, "移除");
			menu.add(0, MENU_CANCEL, 0, "取消");
		}else if (nCurTab == 3) {
			menu.add(0, MENU_PAY_EDIT, 0, "编辑");
			menu.add(0, MENU_PAY_DEL, 0, "删除");
			menu.add(0, MENU_CANCEL, 0, "取消");
		}
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuinfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// A plan group's header row (id -1) is no plan, as the click handler shows, and takes no
		// plan action.
		if (nCurTab == 0 && menuinfo != null && list.get((int) menuinfo.id).id == -1)
			return true;
		switch (item.getItemId()) {
		case MENU_PAY_DEL: {
			// Deleted by thingid, and the row is taken out of the adapter directly instead of
			// reloading the whole list.
			PayType pt=list3.get((int) menuinfo.id);
			// Day headers and totals rows hold no entry, as the click handler shows.
			if (pt.thingid < 0)
				return true;
			db.delDothing(pt.thingid+"");
			adapter3.remove(pt);
			CC.ShowMsg(this, "删除成功");
			return true;
		}
		case MENU_PAY_EDIT: {
			// The entry is reloaded from the database rather than taken from the row. The break
			// afterwards reloads the list.
			PayType pt=list3.get((int) menuinfo.id);
    		DoThing dothing=db.getDothing(pt.thingid);
    		if(dothing!=null){
	            Intent intent = new Intent(Dream.this,
	                    AddDoThing.class);
	            Bundle bundle = new Bundle();
	            bundle.putSerializable("dothing", dothing);
	            intent.putExtras(bundle);
    		    intent.putExtra("isedit", true);
    		    intent.putExtra("issave", true);
	            Dream.this.startActivity(intent);
    		}
			break;
		}
		case MENU_DELAY1DAY: {
			// Calendar.add carries across month ends: an end date on the 31st of January plus one
			// day becomes the 1st of February. After saving, the break reloads the list so the
			// plan shows with its new date.
			tp = list.get((int) menuinfo.id);
			Calendar ca = Calendar.getInstance();
			ca.setTime(tp.enddate);
			ca.add(Calendar.DAY_OF_MONTH, 1);
			tp.enddate = ca.getTime();
			db.UpdateTargetPlan(tp);
			break;
		}
		case MENU_DELAY2DAY: {
			tp = list.get((int) menuinfo.id);
			Calendar ca = Calendar.getInstance();
			ca.setTime(tp.enddate);
			ca.add(Calendar.DAY_OF_MONTH, 2);
			tp.enddate = ca.getTime();
			db.UpdateTargetPlan(tp);
			break;
		}
		case MENU_DELAY7DAY: {
			tp = list.get((int) menuinfo.id);
			Calendar ca = Calendar.getInstance();
			ca.setTime(tp.enddate);
			ca.add(Calendar.DAY_OF_MONTH, 7);
			tp.enddate = ca.getTime();
			db.UpdateTargetPlan(tp);
			break;
		}
		case MENU_CONTACT_UPDATETIME: {
			// Reuses the end-date picker layout with its quick-pick buttons hidden. The position
			// and the contact are kept in fields because the OK listener runs after this method
			// returns.
			tmpcontact = list2.get((int) menuinfo.id);
			tmpid=(int) menuinfo.id;
			
				final LayoutInflater inflater = getLayoutInflater();
				View layout = inflater.inflate(R.layout.enddate,
						(ViewGroup) findViewById(R.id.alert));

				final DatePicker date_picker = (DatePicker) layout.findViewById(R.id.datePicker1);
				layout.findViewById(R.id.today).setVisibility(View.GONE);
				layout.findViewById(R.id.nextday).setVisibility(View.GONE);
				layout.findViewById(R.id.nnextday).setVisibility(View.GONE);
				layout.findViewById(R.id.thisweek).setVisibility(View.GONE);
				layout.findViewById(R.id.nextweek).setVisibility(View.GONE);
				layout.findViewById(R.id.thismonth).setVisibility(View.GONE);

 			    AlertDialog.Builder builder=new AlertDialog.Builder(this).setView(layout);
				builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,int which) {
										// The deprecated Date(int, int, int) constructor takes the
										// year minus 1900 and a zero-based month. DatePicker
										// already gives a zero-based month, so only the year is
										// adjusted; a picked year Y becomes Y-1900.
										int y=date_picker.getYear()-1900;
							    		int m=date_picker.getMonth();
							    		int d=date_picker.getDayOfMonth();
							    		tmpcontact.lastcontacttime=new Date(y,m,d);
										db.updateContact(tmpcontact);
										// Removing the row and inserting it again at its old
										// position redraws it without a full reload. Here tmpid is
										// a list position.
										adapter2.remove(tmpcontact);
										adapter2.insert(tmpcontact,tmpid);
										dialog.dismiss();
									}
								}).setNegativeButton("取消", null)
								.setTitle("请选择最近联系日期")
								.show();
				return true;

		}
		case MENU_CONTACT_SEND: {
			tmpcontact = list2.get((int) menuinfo.id);
			CC.sendSms(this, tmpcontact.name, "...");
			return true;
		}
		case MENU_CONTACT_DEL: {
			// 删除联系人
			tmpid = list2.get((int) menuinfo.id).id;
			tmpcontact = list2.get((int) menuinfo.id);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("您确定要移除此联系人吗？")
					.setCancelable(false)
					.setPositiveButton("移除",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									db.delContact(tmpid);
									adapter2.remove(tmpcontact);
									dialog.dismiss();
								}
							}).setNegativeButton("取消", null);
			builder.create().show();

			return true;
		}
		case MENU_CONTACT_EDIT: {
			String cname=list2.get((int) menuinfo.id).name;
			CC.viewContact(this, cname);
			// Returns without reloading; the contact is only passed to CC.viewContact.
			return false;
		}
		case MENU_EDIT: {
			// Opens the plan editor. The list reloads when the activity returns, through onStart,
			// and again here after the break.
			Intent intent1 = new Intent(Dream.this, AddPlayActivity.class);
			Bundle bundle = new Bundle();
			tp = list.get((int) menuinfo.id);
			bundle.putSerializable("targetplan", tp);
			intent1.putExtras(bundle);
			Dream.this.startActivity(intent1);
			break;
		}
		case MENU_DEL: {
			// listindex records the position, but the confirm listener works from tp alone.
			tp = list.get((int) menuinfo.id);
			listindex = (int) menuinfo.id;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("您确定要删除此记录吗？")
					.setCancelable(false)
					.setPositiveButton("删除",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									db.DelTargetPlan(tp.id);
									adapter.remove(tp);
									dialog.dismiss();
								}
							}).setNegativeButton("取消", null);
			builder.create().show();

			// The row goes when the dialog removes it; rebuilding the list now would leave the
			// dialog's plan out of the adapter.
			return true;
		}
		case MENU_FINISH: {
			// Opens AddDoThing with the plan. The result comes back through onActivityResult under
			// RESULT_PAYADD and is saved there.
			tp = list.get((int) menuinfo.id);
			Intent intent = new Intent(Dream.this, AddDoThing.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("targetplan", tp);
			intent.putExtras(bundle);
			startActivityForResult(intent,RESULT_PAYADD);

			break;
		}
		case MENU_CANCEL: {
			return false;
		}
		// From here on the ids are options items from the per-tab menus, and menuinfo is null for
		// them.
		case R.id.memu_item_addplan:
			showAddPlan(0);
			return true;
		case R.id.memu_item_showall: {
			// Toggling show-all takes effect through the reload after the break.
			planshowall = !planshowall;
			break;
		}
			
		case R.id.menu_item_setting: {
			Intent intent = new Intent(Dream.this,Setting.class);
			startActivity(intent);
			return true;
		}
		case R.id.menu_item_about: {
			Intent intent = new Intent(Dream.this,MaintenanceActivity.class);
			startActivity(intent);
			return true;
		}
		case R.id.menu_item_feedback: {
			UMFeedbackService.openUmengFeedbackSDK(this);
			return true;
		}
		case R.id.memu_item_adddiary:
			showAddDiary();
			return true;
		case R.id.memu_item_addkeyevent:
			// This intent is declared in the switch body without braces around its case, so the
			// next case can assign to it without declaring it again.
			Intent intent = new Intent(Dream.this,AddKeyEventActivity.class);
			intent.putExtra("issave", true);
			startActivity(intent);
			return true;
		case R.id.memu_item_alldiary:
			intent = new Intent(Dream.this,DiaryListActivity.class);
			startActivity(intent);
			return true;
		case R.id.memu_item_lastday: {
			// Moving showdate moves all three diary groups together, because each one is built
			// from showdate.
			showdate = CC.getYestoday(showdate);
			break;
		}
		case R.id.memu_item_nextday: {
			showdate = CC.getNextday(showdate);
			break;
		}
		case R.id.memu_item_aboutdiary: {
			Intent intent1 = new Intent(Dream.this,MaintenanceActivity.class);
			intent1.putExtra("index", 2);
			startActivity(intent1);
			return true;
		}
			
		case R.id.memu_item_addcontact:
			showAddContact(0);
			return true;
		case R.id.memu_item_contactshow: {
			// Flips between type and job grouping. hidetypecontact is shared by both modes, so
			// each group's expanded flag carries over by index.
			if (contactshowtype == 0) {
				contactshowtype = 1;
			} else {
				contactshowtype = 0;
			}
			break;
		}
		case R.id.memu_item_aboutcontact: {
			Intent intent1 = new Intent(Dream.this,MaintenanceActivity.class);
			intent1.putExtra("index", 3);
			startActivity(intent1);
			return true;
		}
			
		case R.id.memu_item_addpay:
			showAddPay(0);
			return true;
		case R.id.memu_item_paydetail: {
			// payshowgroup goes to db.getPayType for day groups and for the range view. The
			// adapter shows photos, and in range view dates, only when it is 1.
			if (payshowgroup == 0) {
				payshowgroup = 1;
			} else {
				payshowgroup = 0;
			}
			break;
		}
		case R.id.memu_item_paystatic: {
			showStatistics();
			return true;
		}
		case R.id.memu_item_payplan: {
			Intent intent1 = new Intent(Dream.this,YusuanActivity.class);
			startActivity(intent1);
			return true;
		}
		case R.id.memu_item_aboutpay: {
			Intent intent1 = new Intent(Dream.this,MaintenanceActivity.class);
			intent1.putExtra("index", 4);
			startActivity(intent1);
			return true;
		}
		}

		updateList();
		return true;
	}

	/**
	 * One menu per tab, in tab order, indexed by nCurTab.
	 */
	private static final int[] myMenuResources = { R.menu.a_menu, R.menu.b_menu,
		R.menu.c_menu,R.menu.menu_licai};
	protected Menu myMenu;


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		myMenu = menu;
		myMenu.clear();
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(myMenuResources[nCurTab], menu);
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	    // A cancelled result or a missing intent means nothing was returned to save.
	    if(resultCode==RESULT_CANCELED || intent==null)return ;
        // Only the pay and finish request code is handled: the returned DoThing is passed to
        // db.addDoThing, and a message reports whether that succeeded.
        switch(requestCode)
        {
          case RESULT_PAYADD:
       	     boolean isedit=intent.getBooleanExtra("isedit", false);
       	     boolean ispay=intent.getBooleanExtra("ispay", false);
       	      DoThing dothing=(DoThing)intent.getSerializableExtra("dothing");
       	      if(db.addDoThing(dothing)){
       	    	  CC.ShowMsg(this, "操作成功");
       	      }else{
       	    	  CC.ShowMsg(this, "操作失败");
       	      }
             
             break;
        }
		
	}
	@Override
	public void onTabChanged(String tagString) {
		boolean update=false;
		if (tagString.equals("One")) {
			nCurTab = 0;
			if(list.size()==0){
				update=true;
			}
		} else if (tagString.equals("Two")) {
			nCurTab = 1;
			if(list1.size()==0){
				update=true;
			}
		} else if (tagString.equals("Three")) {
			nCurTab = 2;
			if(list2.size()==0){
				update=true;
			}
		}else if (tagString.equals("Four")) {
			nCurTab = 3;
			if(list3.size()==0){
				update=true;
			}
		}
		if (myMenu != null)
			onCreateOptionsMenu(myMenu);
		if(update)updateList();
		
	}


	/**
	 * One diary tab row. The header form sets istag and uses lable as the title. The content form
	 * holds its diary, a section name in lable and the joined items in detail. In both forms, type
	 * is the day group from 0 to 2, which indexes hidetypediary and getDaymsg.
	 */
	public static class DiaryLine {

		String lable = "";
		String detail = "";
		boolean istag = false;
		int type=0;
		MorningDiary pdiary = null;

		DiaryLine(MorningDiary p,int type) {
			pdiary = p;
			istag = false;
			this.type=type;
		}

		DiaryLine(String lable,int type) {
			this.lable = lable;
			istag = true;
			this.type=type;
		}

	}

	/**
	 * For each plan type, in CC.TYPEITEM order, adds a header row and, if the group is expanded,
	 * lets the database append that type's plans right after it. Collapsed groups keep their
	 * header, so the user can expand them again.
	 */
	public void getPlanData() {
		list.clear();
    	for(int i=0;i<CC.TYPEITEM.length;i++){
    		list.add(new TargetPlan(CC.TYPEITEM[i]));
    		if(hidetype[i]){
    			db.GetTargetPlan(i, list, planshowall,null);
    		}
    	}
	}

	/**
	 * Adds up to six summary lines for one diary: done yesterday, key events, weather, today's
	 * plans, done today and this year's targets. Nothing is added when the diary is null or when
	 * its done-yesterday, key-event and done-today lists are all empty, even if it has weather or
	 * plans. For example, done items "run" with pay 0 and "lunch" with pay 25 give the detail
	 * "run; lunch(25￥); ".
	 */
	public void genDiaryLine(MorningDiary diary, List<DiaryLine> list,
			int type) {
		if (diary == null)
			return;
		if(diary.YesterdayDoList.size()==0&&diary.KeyEventList.size()==0&&diary.TodayDoList.size()==0){
			return;
		}
		DiaryLine dline;
		if (diary.YesterdayDoList.size() > 0) {
			dline = new DiaryLine(diary,type);
			dline.lable = "昨日完成";
			for (int i = 0; i < diary.YesterdayDoList.size(); i++) {
				DoThing dothing=diary.YesterdayDoList.get(i);
				dline.detail += dothing.thing;
				if(dothing.pay>0){
			       dline.detail +="("+dothing.pay+"￥)";
				}
				dline.detail += "; ";
			}
			list.add(dline);
		}
		if (diary.KeyEventList.size() > 0) {
			dline = new DiaryLine(diary,type);
			dline.type=type;
			dline.lable = "昨日关键";
			for (int i = 0; i < diary.KeyEventList.size(); i++) {
				dline.detail += diary.KeyEventList.get(i).keyevent + "; ";
			}
			list.add(dline);
		}
		if (!diary.todayweather.equals("")) {
			dline = new DiaryLine(diary,type);
			dline.type=type;
			dline.lable = "今日天气";
			dline.detail += diary.todayweather;
			list.add(dline);
		}
		if (diary.TodayPlanDoList.size() > 0) {
			dline = new DiaryLine(diary,type);
			dline.type=type;
			dline.lable = "今日计划";
			for (int i = 0; i < diary.TodayPlanDoList.size(); i++) {
				dline.detail +=diary.TodayPlanDoList.get(i).plan+ "; ";
			}
			list.add(dline);
		}

		if (diary.TodayDoList.size() > 0) {
			dline = new DiaryLine(diary,type);
			dline.lable = "当日完成";
			for (int i = 0; i < diary.TodayDoList.size(); i++) {
				DoThing dothing=diary.TodayDoList.get(i);
				dline.detail += dothing.thing;
				if(dothing.pay>0){
				    dline.detail +="("+dothing.pay+"￥)";
				}
				dline.detail += "; ";
			}
			list.add(dline);
		}
		
		if (diary.yeartarget.size() > 0) {
			dline = new DiaryLine(diary,type);
			dline.type=type;
			dline.lable = "今年目标";
			for (int i = 0; i < diary.yeartarget.size(); i++) {
				dline.detail +=diary.yeartarget.get(i).plan+ "; ";
			}
			list.add(dline);
		}
	}
	
	
	/**
	 * Always adds the three day headers, for showdate, the day before and the same day a year
	 * earlier. Each header's diary is loaded only while its flag is true.
	 */
	public void getDiaryData() {
		list1.clear();
		list1.add(new DiaryLine("今日日记",0));
		
		if(hidetypediary[0]){
		MorningDiary todaydiary = db.getDiary(showdate);
		genDiaryLine(todaydiary, list1,0);
		}
		
		list1.add(new DiaryLine("昨日日记",1));
		if(hidetypediary[1]){
		MorningDiary yestodaydiary = db.getDiary(CC.getYestoday(showdate));
		genDiaryLine(yestodaydiary, list1,1);
		}
		list1.add(new DiaryLine("去年今日",2));
		if(hidetypediary[2]){
		MorningDiary yestoyeardiary = db.getDiary(CC
				.getYestoYear(showdate));
		genDiaryLine(yestoyeardiary, list1,2);
		}
	}
	
	
	
	/**
	 * In type mode the groups follow CONTACT_TYPE order. In job mode the job groups from index 1
	 * upward come first and job 0 is added last. A header's index goes into the MyContact
	 * constructor, and the database then appends that group's contacts after it.
	 */
	public void getContactData() {
		list2.clear();
		if(contactshowtype==0){
			for(int i=0;i<MyContact.CONTACT_TYPE.length;i++){
				list2.add(new MyContact(MyContact.CONTACT_TYPE[i],i));
				if(hidetypecontact[i]){
					db.getContact(contactshowtype, i, list2);
				}
			}
		}else if(contactshowtype==1){
			for(int i=1;i<MyContact.CONTACT_JOB.length;i++){
				list2.add(new MyContact(MyContact.CONTACT_JOB[i],i));
				if(hidetypecontact[i]){
					db.getContact(contactshowtype, i, list2);
				}
			}
			list2.add(new MyContact(MyContact.CONTACT_JOB[0],0));
			if(hidetypecontact[0]){
				db.getContact(contactshowtype, 0, list2);
			}
		}
		
		
	}
	
	/**
	 * payshowtype is 0 for the weekly view and 1 for the date range set by showStatistics.
	 * dayoffweek holds the number of day groups in the last weekly build, and the adapter uses it
	 * to show the add button only on day headers.
	 */
	static int payshowtype = 0;
	static int payshowgroup=1;
	static int dayoffweek=0;
	public void getPayData() {
		Calendar ca=null;
		list3.clear();
		if(payshowtype!=1){
			ca=Calendar.getInstance();
			Date now=ca.getTime();
			// Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7. Mapping Sunday to 8 makes the week
			// run from Monday to Sunday. On a Wednesday, weekcount is 4: day groups 0 to 2 cover
			// Wednesday, Tuesday and Monday, with WeekNames indexes 3, 2 and 1, and the totals
			// take groups 3 to 5. On a Sunday there are seven day groups and the totals take
			// groups 7 to 9.
			int weekcount=ca.get(Calendar.DAY_OF_WEEK);
			
			if(weekcount<=1)weekcount=8;
			dayoffweek=weekcount-1;
			String daystr="";
			int i=0;
			for( i=0;i<weekcount-1;i++){
				daystr=CC.getDateString(ca.getTime());
				list3.add(new PayType(CalendarUtil.WeekNames[weekcount-i-1]+"("+daystr+")",i));
				if(hidetypepay[i]){
				  db.getPayType(ca.getTime(), list3,i,DAYTYPE_DAY,payshowgroup);
				}
				// The loop steps ca back a day at a time, so the totals below use now, which was
				// captured before the loop.
				ca.add(Calendar.DATE, -1);
			}
			list3.add(new PayType("本周累计",i));
			if(hidetypepay[i]){
				db.getPayType(now, list3,i,DAYTYPE_WEEK,0);
			}
			i++;
			list3.add(new PayType("本月累计",i));
			if(hidetypepay[i]){
				db.getPayType(now, list3,i,DAYTYPE_MONTH,0);
			}
			i++;
			list3.add(new PayType("今年累计",i));
			if(hidetypepay[i]){
				db.getPayType(now, list3,i,DAYTYPE_YEAR,0);
			}
			i++;
		}else if(payshowtype==1){
			String title="从"+CC.getDateString(starttime.getTime())+"到"+CC.getDateString(endtime.getTime());
			list3.add(new PayType(title,0));
			db.getPayType(starttime.getTime(), endtime.getTime(),list3,-1,payshowgroup);
		}
	}

	
	
	
	
	/**
	 * Joins the names of the contacts in one group, each with a leading comma, for example ",A,B".
	 * Only rows currently in list2 count, so a collapsed group yields "". Header rows have id -1
	 * and are skipped.
	 */
	public String getContactNames(int type) {
		String str = "";
		for(int i=0;i<list2.size();i++){
			MyContact contact=list2.get(i);
			// In job view (contactshowtype 1) the group is the contact's job.
			if(contact.id>=0&&(contactshowtype==1?contact.job:contact.type)==type){
				str += ","+contact.name;
			}
		}
		return str;
	}

	/**
	 * The range used when payshowtype is 1. Switching back to the weekly view sets both to null.
	 */
	static Calendar starttime=null;
	static Calendar endtime=null;

	/**
	 * The tag on each header's add button encodes both tab and group: 0 to 99 is a plan type, 100
	 * is today's diary, 200 to 299 is a contact group plus 200, and 300 to 399 is a pay day plus
	 * 300. For example, tag 302 calls showAddPay(2), which is two days back. Plan types must stay
	 * below 100 to keep these ranges apart.
	 */
	private OnClickListener button_listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int type = (Integer) v.getTag();

			if (type == 100) {
				showAddDiary();
			} else if (type >= 0 && type < 100) {
				showAddPlan(type);
			} else if (type >= 200 && type < 300) {
				type = type - 200;
				showAddContact(type);
			}else if (type >= 300 && type < 400) {
				type = type - 300;
				showAddPay(type);
			}
		}
	};
	
	void showStatistics(){
		// This works as a toggle. In range mode the call clears the range and returns to the
		// weekly view. Otherwise it asks for the start date and then the end date, and switches to
		// range mode only after both are picked.
		if(payshowtype==1){
			payshowtype=0;
			starttime=null;
			endtime=null;
			updateList();
			return;
		}
		// On the first use the start date defaults to one month back and the end date to now. The
		// second picker opens only from the first picker's callback, so the start is always picked
		// before the end. Dates already picked are kept for the next call even if the second
		// picker is dismissed.
		if(starttime==null){
			starttime=Calendar.getInstance();
			starttime.add(Calendar.MONTH, -1);
		}
		DatePickerDialog dlg=new DatePickerDialog(this,new DatePickerDialog.OnDateSetListener(){
			@Override
			public void onDateSet(DatePicker arg0, int y, int m, int d) {
				starttime.set(Calendar.YEAR, y);
				starttime.set(Calendar.MONTH, m);
				starttime.set(Calendar.DATE, d);
				if(endtime==null){
					endtime=Calendar.getInstance();
				}
				DatePickerDialog dlg=new DatePickerDialog(Dream.this,new DatePickerDialog.OnDateSetListener(){
					@Override
					public void onDateSet(DatePicker arg0, int y, int m, int d) {
						endtime.set(Calendar.YEAR, y);
						endtime.set(Calendar.MONTH, m);
						endtime.set(Calendar.DATE, d);
						payshowtype=1;
						updateList();
					}
				},endtime.get(Calendar.YEAR),endtime.get(Calendar.MONTH),endtime.get(Calendar.DATE));
				dlg.setTitle("请选择统计结束日期");
				dlg.show();
			}
		},starttime.get(Calendar.YEAR),starttime.get(Calendar.MONTH),starttime.get(Calendar.DATE));
		dlg.setTitle("请选择统计开始日期");
		dlg.show();
		
		
		
		
	}
	
	/**
	 * Maps a diary header's type to the date shown in its header: 0 is showdate, 1 the day before
	 * and 2 the same day a year earlier. Any other type gives "".
	 */
	public static String getDaymsg(int type){
		if(type==0){
			return CC.getDateString(showdate);
		}else if(type==1){
			return CC.getDateString(CC.getYestoday(showdate));
		}else if(type==2){
			return CC.getDateString(CC.getYestoYear(showdate));
		}
		return "";
		
	}


	/**
	 * One adapter class for all four tabs. type selects how each plain Object item is cast and
	 * drawn. Every call inflates a fresh view instead of reusing convertView, so visibility and
	 * colour changes made for one row never show on another.
	 */
	static class GroupListAdapter extends ArrayAdapter<Object> {
		int type = 0;
		private OnClickListener button_listener = null;

		public GroupListAdapter(Context context, List objects,
				OnClickListener blistener,int type) {
			super(context, 0, objects);
			button_listener = blistener;
			this.type=type;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			Object o = getItem(position);

		if(type==0){
			// Plan headers get an add button tagged with the plan type. For plans: finished plans
			// turn green, type 2 plans show alarm info, overdue plans turn red with a day count,
			// and plans due today turn yellow. For example, a plan 3 days late at 40% shows
			// "(超期3天40%)".
			TargetPlan p=(TargetPlan) o;
			if(p.id==-1){
			  view = LayoutInflater.from(getContext()).inflate(
					R.layout.group_list_item_tag, null);
			  ImageView textViewAdd = (ImageView) view
					.findViewById(R.id.imageViewPlus);
			  textViewAdd.setOnClickListener(this.button_listener);
			  textViewAdd.setTag(p.type);
			}else{
			  view = LayoutInflater.from(getContext()).inflate(
					R.layout.group_list_item, null);
			}
			TextView textView = (TextView) view
					.findViewById(R.id.group_list_item_text);
			if (p.id == -1) {
				String tips;
				if (Dream.hidetype[p.type]) {
					tips = "∨";
				} else {
					tips = "＞";
				}
				textView.setText(tips + p.plan);
			} else {
				String endstr = CC.getEnddateString(p);
				String body = p.plan + "(" + endstr +","+p.finishRate+"%" + ")";
				int exceptday = CC.getExceptDay(p.enddate);
				if(p.finishRate==100){
					body = p.plan + "(" + endstr + ",已完成)";
					textView.setTextColor(Color.GREEN);	
				}else if(p.type==2){
					body=p.plan+"("+p.getAlarmInfo()+")";
				}else if (exceptday > 0) {
					textView.setTextColor(Color.RED);
					body = p.plan + "(超期" + exceptday+"天"+p.finishRate+"%" + ")";
				} else if (endstr.equals("今天")) {
					textView.setTextColor(Color.YELLOW);
				}

				textView.setText(body);
				if(p.alarmtype>0){
					ImageView img=(ImageView) view.findViewById(R.id.imageAlarm);
					img.setVisibility(View.VISIBLE);
					img.setImageResource(R.drawable.alarm);
				}
			}
		}else if(type==1){
			DiaryLine diary=(DiaryLine) o;
			if(diary.istag){
			   view = LayoutInflater.from(getContext()).inflate(
					R.layout.group_list_item_tag, null);
			   ImageView textViewAdd = (ImageView) view
					.findViewById(R.id.imageViewPlus);
			   // Only the header for the shown day gets an add button, tagged 100. The headers for
			   // the day before and the year before hide theirs.
			   if(diary.type==0){
				   textViewAdd.setOnClickListener(this.button_listener);
				   textViewAdd.setTag((diary.type+100));
			   }else{
				   textViewAdd.setVisibility(View.GONE);
			   }
			}else{
			  view = LayoutInflater.from(getContext()).inflate(
					R.layout.group_list_item, null);
			}
			TextView textView = (TextView) view
					.findViewById(R.id.group_list_item_text);
			if (diary.istag) {
				String tips;
				if (Dream.hidetypediary[diary.type]) {
					tips = "∨";
				} else {
					tips = "＞";
				}
				textView.setText(tips+diary.lable+"("+getDaymsg(diary.type)+")");
				
			} else {
				textView.setText(diary.lable + "：" + diary.detail);
			}
		}else if(type==2){
			MyContact contact=(MyContact)o;
			if(contact.id==-1){
				view = LayoutInflater.from(getContext()).inflate(
						R.layout.group_list_item_tag, null);
				
				ImageView textViewAdd = (ImageView) view
						.findViewById(R.id.imageViewPlus);
				// In type mode, groups above index 2 have no add button. In job mode every header
				// has one. A header's type field carries its group index, and that becomes the tag
				// plus 200.
				if(contactshowtype==0&&contact.type>2){
					textViewAdd.setVisibility(View.GONE);
				}else{
					textViewAdd.setOnClickListener(this.button_listener);
					textViewAdd.setTag((contact.type+200));
				}
			}else{
			  view = LayoutInflater.from(getContext()).inflate(
					R.layout.group_list_item, null);
			}
			TextView textView = (TextView) view
					.findViewById(R.id.group_list_item_text);
			if (contact.id==-1) {
				
				String tips;
				if (Dream.hidetypecontact[contact.type]) {
					tips = "∨";
				} else {
					tips = "＞";
				}
				textView.setText(tips+contact.name);
			} else {
				// Each contact row shows the field not used for grouping: its job in type mode and
				// its type in job mode.
				String s=(contactshowtype==0)?contact.getJobMsg():contact.getTypeMsg();
				textView.setText(contact.name+"("+CC.getHumanDate(contact.lastcontacttime)+contact.getContactType()+"联系,"
						+ s+ ")");
			}
	     }else if(type==3){
 			PayType pt=(PayType) o;
			if(pt.istag){
				view = LayoutInflater.from(getContext()).inflate(
						R.layout.group_list_item_tag, null);
				ImageView textViewAdd = (ImageView) view
					.findViewById(R.id.imageViewPlus);
				// The add button appears only on day headers, those with a groupindex below
				// dayoffweek; totals headers hide it.
				if(pt.groupindex<Dream.dayoffweek){
				  textViewAdd.setOnClickListener(this.button_listener);
				  textViewAdd.setTag(pt.groupindex+300);
				}else{
					textViewAdd.setVisibility(View.GONE);
				}
				
			}else{
			  view = LayoutInflater.from(getContext()).inflate(
					R.layout.group_list_item, null);
			}
			TextView textView = (TextView) view
					.findViewById(R.id.group_list_item_text);
			if (pt.istag) {
				
				String tips;
				if (Dream.hidetypepay[pt.groupindex]) {
					tips = "∨";
				} else {
					tips = "＞";
				}
				textView.setText(tips+pt.name);
			} else {
				String s="";
				// A date prefix appears only in range view with grouping on, because there rows
				// from different days sit in one group.
				if(Dream.payshowtype==1&&Dream.payshowgroup==1&&pt.paytype>=0){
					s=CC.getDateString(pt.date)+" ";
				}
				// The entry's own text is escaped, so markup characters in it show as typed.
				String msg=s+TextUtils.htmlEncode(pt.name)+"(支出:"+pt.pay+"￥";
				if(pt.yusuan>0){
					msg+=" 预算:"+pt.yusuan;
				}
				float chaozhi=db.getChaozhi(pt);
				if(chaozhi>0){
					msg+=" <font color=RED>超支:"+chaozhi+"￥</font>";
				}
				msg+=")";
				textView.setText(Html.fromHtml(msg));
				// The photo is decoded on the UI thread for every row drawn. Its path is kept as
				// the view's tag so the click handler can open it in an image viewer through
				// ACTION_VIEW.
				if(payshowgroup==1&&!pt.photopath.equals("")){
					ImageView img=(ImageView) view.findViewById(R.id.image1);
					img.setVisibility(View.VISIBLE);
					 Bitmap bi = BitmapFactory.decodeStream(CC.getImage(pt.photopath));
					 img.setImageBitmap(bi);
					 img.setTag(pt.photopath);
					 img.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							String photoPath = (String) v.getTag();
							Intent intent = new Intent("android.intent.action.VIEW");
							intent.setDataAndType(Uri.fromFile(new File (photoPath)), "image/*");
							v.getContext().startActivity(intent);
						}});
				}
			}
	     
		}
			return view;
		}
	}

	/*
	 * 添加目标计划
	 */
	void showAddPlan(int type) {
		// type preselects the plan group in AddPlayActivity.
		Intent intent = new Intent(Dream.this, AddPlayActivity.class);
		intent.putExtra("type", type);
		startActivity(intent);
	}

	void showAddContact(int type) {
		// Passes the grouping mode, the group index and the names already listed in that group.
		Intent intent = new Intent(Dream.this,AddContactActivity.class);
		intent.putExtra("showtype", contactshowtype);
		intent.putExtra("type", type);
		intent.putExtra("names", getContactNames(type));
		startActivity(intent);
	}

	void showAddDiary() {
		Intent intent=new Intent(Dream.this,AddDiary.class);
		startActivity(intent);
	}
}
