/*
 * Stores and queries the diary app's data in one SQLite file through a shared helper: plans, daily
 * diaries, done things with their spending and contacts, key events, contacts and pay-type
 * budgets. Callers get the helper from getInstanse. Most database methods fetch the connection
 * with getWritableDatabase, map rows to model objects by column position, and return an object, a
 * list or a success flag. onCreate builds the six tables and refills them from the XML file that
 * backup writes, or seeds default pay types and holidays when restore returns false. Saving a done
 * thing also creates or stamps the contacts it names, and pay-type budgets are cached in a static
 * list that the budget writers reset.
 */
package com.alvivio.dream;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Extends SQLiteOpenHelper, so onCreate runs when dream.db is first created; afterwards
 * getWritableDatabase hands back the open connection, and after any method closes it the next call
 * reopens it.
 */
public class dbHelper extends SQLiteOpenHelper {
	/**
	 * Context of the latest constructor call, shared by all instances; updateContactTime shows
	 * messages with it and getPayTypeYusuan reads the overall budget settings through it.
	 */
	static Context ct = null;

	public dbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		ct = context;
	}

	static dbHelper db = null;

	/**
	 * Creates the helper on the first call only; later calls return the same instance and ignore
	 * their Context argument, so ct keeps the first caller's Context.
	 */
	static dbHelper getInstanse(Context ct) {
		if (db == null) {
			db = new dbHelper(ct, "dream.db", null, 1);
		}
		return db;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql;
		// Column order here fixes the cursor indexes that the plan readers use, since they read by
		// position; enddate and alarmtime hold epoch milliseconds.
		sql = "Create table if not exists targetplan(" + "id integer primary key autoincrement,"
				+ "eventid integer," + "plan text,"
				+ "type integer," + "enddate integer,"
				+ "alarmtype integer," + "alarmday integer,"
				+ "alarmtime integer," + "isnongli integer,"
				+ "finishrate integer);";
		db.execSQL(sql);

		// year, month and day hold the full year and the 1-based month and day that getDiaryInfo
		// matches; addtime holds epoch milliseconds.
		sql = "Create table if not exists diary(" + "id integer primary key autoincrement,"
				+ "year integer," + "month integer," + "day integer,  "
				+ "todayweather text,"
				+ "addtime integer);";
		db.execSQL(sql);

		// Read by position in both getDothing overloads and getContactDetail. pay has no declared
		// type, so SQLite keeps each value with the type it was bound with. contact holds the
		// comma-separated names that updateContactTime splits.
		sql = "Create table if not exists dothing(" + "id integer primary key autoincrement,"
				+ "diaryid integer," + "planid integer," + "year integer,"
				+ "month integer,"
				+ "day integer," + "thing text,"
				+ "oldfinishrate integer," + "finishrate integer,"
				+ "paytype integer," + "pay," + "contact text,"
				+ "addtime integer," + "photopath text);";
		db.execSQL(sql);

		// The ten columns are read by index 0 to 9 in getKeyEvent and getContactDetail, and
		// isnongli chooses how getKeyEvent matches year, month and day.
		sql = "Create table if not exists keyevent(" + "id integer primary key autoincrement,"
				+ "diaryid integer," + "year integer," + "month integer,"
				+ "day integer,  "
				+ "isnongli integer,"
				+ "contact text,  "
				+ "keyevent text,"
				+ "keytype text,"
				+ "addtime integer);";
		db.execSQL(sql);

		// Read by position in both getContact overloads; lastcontactday holds the epoch
		// milliseconds of the last contact.
		sql = "Create table if not exists contact(" + "id integer primary key autoincrement,"
				+ "name text,"
				+ "type integer,"
				+ "job integer,"
				+ "rate integer,  "
				+ "hiscontact text,"
				+ "lastcontactday integer,"
				+ "contactcircle integer,"
				+ "keyinfo text ,imagehead text);";
		db.execSQL(sql);

		// Budget amounts per period for each spending category; these rows fill the static cache
		// in getPayYusuan.
		sql = "Create table if not exists paytype(" + "id integer primary key autoincrement,"
				+ "name text,"
				+ "weekyusuan float,"
				+ "monthyusuan float,  "
				+ "yearyusuan float );";
		db.execSQL(sql);

		// No backup to restore, or none that reads: seed default pay types and holidays
		if (!restore(db)) {
			// On a freshly created table autoincrement gives these names ids 1 upward in array
			// order, and dothing.paytype and getPayTypeName refer to those ids.
			String[] PAYTYPE={"食品酒水","日常用品","在外就餐","人情交际","零食水果","服装鞋帽","美容饰品","家居家电","休闲玩乐","运动健身","旅游度假","学习培训","个人爱好","交通通信","医疗保健"};
			for (int i = 0;i<PAYTYPE.length;i++) {
				sql = "insert into paytype(name,weekyusuan,monthyusuan,yearyusuan)values('"+PAYTYPE[i]+"',0,0,0)";
				db.execSQL(sql);
			}
			
			// Each holiday keeps the isnongli flag from CalendarUtil; for flags 0 and 1
			// getKeyEvent ignores the year, so those holidays match every year.
			List<CalendarUtil.KeyDay> daylist = CalendarUtil.initKeyDay();
			for (int i = 0; i < daylist.size(); i++) {
				CalendarUtil.KeyDay kd = daylist.get(i);
				sql = "insert into keyevent(year,month,day,isnongli,keyevent, keytype)values("+kd.year+","+kd.month+", "+kd.day+", "+kd.isnongli+", '"+kd.name+"', '节假日')";
				db.execSQL(sql);
			}
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	
	/**
	 * Dumps the open database to export.xml in the app path, the same file restore reads, so a
	 * later onCreate can refill the tables from it.
	 */
	public void backup(){
		SQLiteDatabase db = this.getWritableDatabase(); 
		DatabaseDump dd =new DatabaseDump(db,CC.getAppPath()+"/export.xml"); 
		dd.exportData();
	}
	// Re-imports the rows of export.xml; returns false when no backup file exists or it cannot be
	// read
	public boolean restore(SQLiteDatabase db){
		// Inserts go through the db that onCreate passes in, because calling getWritableDatabase
		// while the helper is still creating the database would fail.
		String fname = CC.getAppPath()+"/export.xml";
		File file = new File(fname);
		if (!file.exists()) return false;
		 try (FileReader reader = new FileReader( file )) { 
			 DocumentBuilder build = DocumentBuilderFactory.newInstance().newDocumentBuilder(); 
			 Document doc = build.parse(new InputSource(reader));
			 // Expected layout: table elements with a name attribute, each holding row elements
			 // whose col elements carry the column name as an attribute and the value as text.
			 NodeList tablelist = doc.getElementsByTagName("table");
			 for (int i=0;i<tablelist.getLength();i++){
				 Element table = (Element) tablelist.item(i);
				 String tablename = table.getAttribute("name");
				 NodeList rowlist = table.getElementsByTagName("row");
				 if (rowlist != null){
					 // Each row becomes one insert; when the dump has an id col, the row keeps
					 // that id, so diaryid and planid links stay consistent.
					 for (int j=0;j<rowlist.getLength();j++){
						 Element row = (Element) rowlist.item(j);
						 NodeList collist = row.getElementsByTagName("col");
						 if (collist != null){
							 ContentValues values = new ContentValues();
							 for (int k=0;k<collist.getLength();k++){
								 Element col = (Element) collist.item(k);
								 String name = col.getAttribute("name");
								 String value = "";
								 // An empty col element has no child and stays an empty string,
								 // which is stored; the literal text null is skipped, so that
								 // column is left NULL.
								 if (col.getFirstChild()!=null) value = col.getFirstChild().getNodeValue();
								 if (!value.equals("null")) values.put(name, value);
							 }
							 // All values are bound as strings; the integer and float column
							 // declarations make SQLite turn numeric text back into numbers.
							 db.insert(tablename, null, values);
						 }
					 }
				 }
			 }
		 } catch (Exception e) { 
			 e.printStackTrace(); 
			 return false;
		 } 
		return true;
	}

	/**
	 * Writes every field of the done thing over the row with the same id, then refreshes the
	 * last-contact date of each named contact; the result depends only on whether the row update
	 * matched.
	 */
	public boolean updateDoThing(MorningDiary.DoThing dothing) {
		SQLiteDatabase db = this.getWritableDatabase();
		if (db == null)
			return false;
		if (db.isReadOnly())
			return false;
		ContentValues values = new ContentValues();
		values.put("diaryid", dothing.diaryid);
		values.put("planid", dothing.planid);
		values.put("year", dothing.year);
		values.put("month", dothing.month);
		values.put("day", dothing.day);
		values.put("thing", dothing.thing);
		values.put("oldfinishrate", dothing.oldfinishrate);
		values.put("finishrate", dothing.finishrate);
		values.put("paytype", dothing.paytype);
		values.put("pay", dothing.pay);
		// The converted contact string is written back into the object as well as stored, so the
		// caller holds the stored form.
		dothing.contact = CC.addSubstring(dothing.contact);
		values.put("contact", dothing.contact);
		// addtime must be non-null, since getTime is called on it.
		values.put("addtime", dothing.addtime.getTime());
		values.put("photopath", dothing.photoPath);
		int ret = db.update("dothing", values, "id=?", new String[] {Integer.toString(dothing.id)});
		// The Date constructor takes years since 1900 and a 0-based month, while the table keeps
		// the full year and a 1-based month, hence the two subtractions.
		updateContactTime(dothing.contact, new Date(dothing.year-1900, dothing.month-1, dothing.day));
		return (ret > 0);
	}

	/**
	 * Same field mapping as updateDoThing but inserts a new row and lets id autoincrement; success
	 * means insert returned a positive row id.
	 */
	public boolean addDoThing(MorningDiary.DoThing dothing) {
		SQLiteDatabase db = this.getWritableDatabase();
		if (db == null)
			return false;
		if (db.isReadOnly())
			return false;
		ContentValues values = new ContentValues();
		values.put("diaryid", dothing.diaryid);
		values.put("planid", dothing.planid);
		values.put("year", dothing.year);
		values.put("month", dothing.month);
		values.put("day", dothing.day);
		values.put("thing", dothing.thing);
		values.put("oldfinishrate", dothing.oldfinishrate);
		values.put("finishrate", dothing.finishrate);
		values.put("paytype", dothing.paytype);
		values.put("pay", dothing.pay);
		dothing.contact = CC.addSubstring(dothing.contact);
		values.put("contact", dothing.contact);
		values.put("addtime", dothing.addtime.getTime());
		values.put("photopath", dothing.photoPath);
		long ret = db.insert("dothing", "id", values);
		// Every name in the saved contact string is created or stamped with this done thing's day
		// through updateContactTime.
		updateContactTime(dothing.contact, new Date(dothing.year-1900, dothing.month-1, dothing.day));
		return (ret > 0);
	}
	/**
	 * Splits the names on commas. For each non-empty name it updates that contact's last-contact
	 * date, or creates a contact in the last CONTACT_TYPE group and shows a message. Example:
	 * ",a,b," splits into an empty string, a and b; the empty entry is skipped, so two contacts
	 * are touched.
	 */
	public void updateContactTime(String contact, Date d){
		String[] conts = contact.split(",");
		if (conts == null||conts.length==0) return;
		for (int i=0;i<conts.length;i++){
			if (!conts[i].equals("")){
				MyContact mycont = getContact(conts[i]);
				if (mycont == null){
					mycont = new MyContact();
					mycont.type = MyContact.CONTACT_TYPE.length-1;
					mycont.name = conts[i];
					mycont.lastcontacttime = d;
					addContact(mycont);
					CC.ShowMsg(ct, "create "+mycont.name);
				}else{
					mycont.lastcontacttime = d;
					updateContact(mycont);
				}				
			}			
		}
	}
	
	/**
	 * Inserts a new key event with all its fields; contact is stored as given, without the
	 * CC.addSubstring step used for done things.
	 */
	public boolean addKeyEvent(MorningDiary.KeyEvent keyevent) {
		SQLiteDatabase db = this.getWritableDatabase();
		if (db == null)
			return false;
		if (db.isReadOnly())
			return false;
		ContentValues values = new ContentValues();
		values.put("diaryid", keyevent.diaryid);
		values.put("year", keyevent.year);
		values.put("month", keyevent.month);
		values.put("day", keyevent.day);
		values.put("isnongli", keyevent.isnongli);
		values.put("contact", keyevent.contact);
		values.put("keyevent", keyevent.keyevent);
		values.put("keytype", keyevent.keytype);
		values.put("addtime", keyevent.addtime.getTime());
		long ret = db.insert("keyevent", "id", values);
		return (ret > 0);
	}

	/**
	 * Overwrites the key event with the same id; the number of updated rows decides the result.
	 */
	public boolean updateKeyEvent(MorningDiary.KeyEvent keyevent) {
		SQLiteDatabase db = this.getWritableDatabase();
		if (db == null)
			return false;
		if (db.isReadOnly())
			return false;
		ContentValues values = new ContentValues();
		values.put("diaryid", keyevent.diaryid);
		values.put("year", keyevent.year);
		values.put("month", keyevent.month);
		values.put("day", keyevent.day);
		values.put("isnongli", keyevent.isnongli);
		values.put("contact", keyevent.contact);
		values.put("keyevent", keyevent.keyevent);
		values.put("keytype", keyevent.keytype);
		values.put("addtime", keyevent.addtime.getTime());
		long ret = db.update("keyevent", values, "id=?", new String[] {Integer.toString(keyevent.id)});
		return (ret > 0);
	}

	/**
	 * Looks up one plan by id and returns null when no row matches.
	 */
	public TargetPlan GetTargetPlan(int id) {
		SQLiteDatabase db = this.getWritableDatabase();
		if (db == null)
			return null;
		String select = "id=?";
		String[] filter = { Integer.toString(id) };
		Cursor cursor = db.query("targetplan", null, select, filter, null,
				null, null);
		TargetPlan tp = null;
		if (!(cursor.moveToFirst() && !cursor.isAfterLast())) {
			cursor.close();
			return tp;
		}
		tp = new TargetPlan();
		// c walks the columns in create order: id, eventid, plan, type, enddate, alarmtype,
		// alarmday, alarmtime, isnongli, finishrate.
		int c=0;
		tp.id = cursor.getInt(c++);
		tp.eventid = cursor.getInt(c++);
		tp.plan = cursor.getString(c++);
		tp.type = cursor.getInt(c++);
		tp.enddate = new Date(cursor.getLong(c++));
		tp.alarmtype = cursor.getInt(c++);
		tp.alarmday = cursor.getInt(c++);
		tp.alarmtime = new Date(cursor.getLong(c++));
		tp.isNongli = cursor.getInt(c++);
		tp.finishRate = cursor.getInt(c++);
		cursor.close();
		return tp;
	}

	/**
	 * Returns the type-0 plans whose end time falls inside day d, ordered by end time; the list is
	 * empty, never null, when nothing matches.
	 */
	public List<TargetPlan> getTodayPlan(Date d) {
		
		List<TargetPlan> tl = new ArrayList<TargetPlan>();
		SQLiteDatabase db = this.getWritableDatabase();
		if (db == null)
			return tl;
		long starttime = CC.getDayOfStart(d).getTime();
		long endtime = CC.getDayOfEnd(d).getTime();
		// Both bounds are strict, so a plan that ends exactly at the instant returned by
		// CC.getDayOfStart or CC.getDayOfEnd is left out.
		String select = "type=? and enddate > ? and enddate < ?";
		String[] filter = { Integer.toString(0), Long.toString(starttime), Long.toString(endtime)};
		Cursor cursor = db.query("targetplan", null, select, filter, null, null, "enddate");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			TargetPlan tp = new TargetPlan();
			int c=0;
			tp.id = cursor.getInt(c++);
			tp.eventid = cursor.getInt(c++);
			tp.plan = cursor.getString(c++);
			tp.type = cursor.getInt(c++);
			tp.enddate = new Date(cursor.getLong(c++));
			tp.alarmtype = cursor.getInt(c++);
			tp.alarmday = cursor.getInt(c++);
			tp.alarmtime = new Date(cursor.getLong(c++));
			tp.isNongli = cursor.getInt(c++);
			tp.finishRate = cursor.getInt(c++);
			tl.add(tp);
			cursor.moveToNext();
		}
		cursor.close();
		return tl;
	}
	/**
	 * Appends plans of one type to tl, sorted by end time, and closes the connection afterwards.
	 * Without planshowall it keeps only plans that end after now or are below 100 percent
	 * finished; a non-null enddate also caps the end time.
	 */
	public boolean GetTargetPlan(int type, List<TargetPlan> tl, boolean planshowall, Date enddate) {		
		SQLiteDatabase db = this.getWritableDatabase();
		if (db == null)
			return false;
		long now = System.currentTimeMillis();
		String select = "type=? ";
		if (!planshowall)
			 select +="and (enddate > "+now+" or finishrate < 100)";	
		// now and the cap go into the SQL text as numbers, while type is bound as the only
		// argument.
		if (enddate!=null) select += " and enddate <= "+enddate.getTime();
		Cursor cursor;
		// For PlanType.PLAN_ALL the query has no WHERE clause, so every plan comes back and
		// planshowall and enddate have no effect.
		if (type!= PlanType.PLAN_ALL.value){
			cursor = db.query("targetplan", null, select, new String[] { Integer.toString(type) }, null,
					null, "enddate");
		}else{
			cursor = db.query("targetplan", null, null, null, null,
					null, "enddate");
		}
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			TargetPlan tp = new TargetPlan();
			int c=0;
			tp.id = cursor.getInt(c++);
			tp.eventid = cursor.getInt(c++);
			tp.plan = cursor.getString(c++);
			tp.type = cursor.getInt(c++);
			tp.enddate = new Date(cursor.getLong(c++));
			tp.alarmtype = cursor.getInt(c++);
			tp.alarmday = cursor.getInt(c++);
			tp.alarmtime = new Date(cursor.getLong(c++));
			tp.isNongli = cursor.getInt(c++);
			tp.finishRate = cursor.getInt(c++);
			tl.add(tp);
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		return true;
	}

	/**
	 * Inserts the plan and, on success, reads the largest id in targetplan back into tp.id so the
	 * caller can refer to the new row.
	 */
	public boolean AddTargetPlan(TargetPlan tp) {
		SQLiteDatabase db = this.getWritableDatabase();
		if (db == null)
			return false;
		if (db.isReadOnly())
			return false;
		ContentValues values = new ContentValues();
		values.put("eventid", tp.eventid);
		values.put("plan", tp.plan);
		values.put("type", tp.type);
		values.put("enddate", tp.enddate.getTime());
		values.put("alarmtype", tp.alarmtype);
		values.put("alarmday", tp.alarmday);
		values.put("alarmtime", tp.alarmtime.getTime());
		values.put("isnongli", tp.isNongli);
		values.put("finishrate", tp.finishRate);
		long ret = db.insert("targetplan", "id", values);
		if (ret > 0) {
			Cursor cursor = db.rawQuery(
					"select id from targetplan order by id desc limit 1", null);
			if (cursor != null && cursor.moveToFirst()
					&& !cursor.isAfterLast()) {
				tp.id = cursor.getInt(0);
				Log.d("db", "insert plan id=" + tp.id);
			}
			cursor.close();
		}
		return (ret > 0);
	}

	/**
	 * Deletes by id; false when no row had that id.
	 */
	public boolean DelTargetPlan(int id) {
		SQLiteDatabase db = this.getWritableDatabase();
		if (db == null)
			return false;
		int ret = db.delete("targetplan", "id=?", new String[] { Integer
				.toString(id) });
		return (ret > 0);
	}

	/**
	 * Rewrites every plan column by id and closes the connection; returns true whenever the
	 * database opened, whether or not a row matched.
	 */
	public boolean UpdateTargetPlan(TargetPlan tp) {
		SQLiteDatabase db = this.getWritableDatabase();
		if (db == null)
			return false;
		ContentValues values = new ContentValues();
		values.put("eventid", tp.eventid);
		values.put("plan", tp.plan);
		// type is bound as text, and the column's integer affinity stores it as a number again, so
		// type=? filters still match.
		values.put("type", Integer.toString(tp.type));
		values.put("enddate", tp.enddate.getTime());
		values.put("alarmtype", tp.alarmtype);
		values.put("alarmday", tp.alarmday);
		values.put("alarmtime", tp.alarmtime.getTime());
		values.put("isnongli", tp.isNongli);
		values.put("finishrate", tp.finishRate);
		db.update("targetplan", values, "id=?", new String[] { Integer
				.toString(tp.id) });
		db.close();
		return true;
	}
	/**
	 * Changes only finishrate of plan pid and closes the connection; returns true whenever the
	 * database opened.
	 */
	public boolean UpdateTargetPlan(int  pid, int finishrate) {
		SQLiteDatabase db = this.getWritableDatabase();
		if (db == null)
			return false;
		ContentValues values = new ContentValues();
		values.put("finishrate", finishrate);
		db.update("targetplan", values, "id=?", new String[] { Integer
				.toString(pid) });
		db.close();
		return true;
	}
	/**
	 * Inserts the diary header and, when that works, copies the highest id in the table into
	 * diary.id before closing the connection.
	 */
	public boolean AddDiary(MorningDiary diary) {
		SQLiteDatabase db = this.getWritableDatabase();
		if (db == null)
			return false;
		ContentValues values = new ContentValues();
		values.put("year", diary.year);
		values.put("month", diary.month);
		values.put("day", diary.day);
		values.put("todayweather", diary.todayweather);
		values.put("addtime", diary.addtime.getTime());
		long ret = db.insert("diary", "id", values);
		if (ret > 0) {
			Cursor cursor = db.rawQuery(
					"select id from diary order by id desc limit 1", null);
			if (cursor != null && cursor.moveToFirst()
					&& !cursor.isAfterLast()) {
				diary.id = cursor.getInt(0);
			}
			cursor.close();
		}
		db.close();
		return (ret > 0);
	}

	/**
	 * Deletes the diary header by id; false when no row matched.
	 */
	public boolean DelDiary(int id) {
		SQLiteDatabase db = this.getWritableDatabase();
		if (db == null)
			return false;
		int ret = db.delete("diary", "id=?", new String[] { Integer
				.toString(id) });
		return (ret > 0);
	}

	/**
	 * Assembles the page for day d: the stored header or an empty MorningDiary, d's done things,
	 * the previous day's done things and key events, d's type-0 plans and the year targets. Each
	 * list is assigned only when its query returned non-null, so otherwise the MorningDiary
	 * defaults stay.
	 */
	public MorningDiary getDiary(Date d) {
		MorningDiary diary = getDiaryInfo(d);
		if (diary == null)
			diary = new MorningDiary();		
		List<MorningDiary.DoThing> today = getDothing(d);
		if (today != null)
			diary.TodayDoList = today;
		List<MorningDiary.DoThing> yesterday = getDothing(CC.getYestoday(d));
		if (yesterday != null)
			diary.YesterdayDoList = yesterday;
		List<MorningDiary.KeyEvent> keyevents = getKeyEvent(CC.getYestoday(d));
		if (keyevents != null)
			diary.KeyEventList = keyevents;
		List<TargetPlan> plans = getTodayPlan(d);
		if (plans != null)
			diary.TodayPlanDoList = plans;

		// Appends type-1 plans that are unfinished or not yet ended, and that end no later than
		// CC.getYearOffEnd of today, to diary.yeartarget; this call closes the connection.
		GetTargetPlan(1, diary.yeartarget, false, CC.getYearOffEnd(CC.getToday()));

		return diary;

	}

	/**
	 * Returns -1 when day d has no diary row.
	 */
	public int getDiaryId(Date d) {
		MorningDiary diary = getDiaryInfo(d);
		if (diary != null)
			return diary.id;
		else
			return -1;
	}

	/**
	 * Finds the diary row for d's calendar day and returns null when there is none. Date.getMonth
	 * counts from 0, so getMonth 0 is matched as month 1; getYear counts from 1900, so 1900 is
	 * added to match the full year.
	 */
	public MorningDiary getDiaryInfo(Date d) {
		SQLiteDatabase db = this.getWritableDatabase();
		if (db == null)
			return null;
		String select = "year=? and month=? and day=?";
		String[] filter = { Integer.toString(d.getYear() + 1900),
				Integer.toString(d.getMonth() + 1),
				Integer.toString(d.getDate()) };
		Cursor cursor = db.query("diary", null, select, filter, null, null,
				null);
		if (!(cursor.moveToFirst() && !cursor.isAfterLast())) {
			cursor.close();
			return null;
		}
		MorningDiary diary = new MorningDiary();
		int c=0;
		diary.id = cursor.getInt(c++);
		diary.year = cursor.getInt(c++);
		diary.month = cursor.getInt(c++);
		diary.day = cursor.getInt(c++);
		diary.todayweather = cursor.getString(c++);
		diary.addtime = new Date(cursor.getLong(c++));
		cursor.close();
		return diary;
	}

	/**
	 * Joins the text of every done thing dated one year before now, each followed by a space;
	 * returns an empty string when there are none.
	 */
	public String getLastYearToday() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.YEAR, -1);
		List<MorningDiary.DoThing> thinglist = getDothing(calendar.getTime());
		if (thinglist != null) {
			String str = "";
			for (int i = 0; i < thinglist.size(); i++) {
				MorningDiary.DoThing dothing = thinglist.get(i);
				str += dothing.thing + " ";
			}
			return str;
		}
		return "";
	}

	/**
	 * Loads one done thing by id, or null; contact is turned back from its stored form with
	 * CC.delSubstring.
	 */
	public MorningDiary.DoThing getDothing(int id) {
		SQLiteDatabase db = this.getWritableDatabase();
		if (db == null)
			return null;
		String select = "id="+id;
		String[] filter = null;
		Cursor cursor = db.query("dothing", null, select, filter, null, null,
				null);
		if (!(cursor.moveToFirst() && !cursor.isAfterLast())) {
			cursor.close();
			return null;
		}
		MorningDiary.DoThing dothing = new MorningDiary.DoThing();
		int c=0;
		dothing.id = cursor.getInt(c++);
		dothing.diaryid = cursor.getInt(c++);
		dothing.planid = cursor.getInt(c++);
		dothing.year = cursor.getInt(c++);
		dothing.month = cursor.getInt(c++);
		dothing.day = cursor.getInt(c++);
		dothing.thing = cursor.getString(c++);
		dothing.oldfinishrate = cursor.getInt(c++);
		dothing.finishrate = cursor.getInt(c++);
		dothing.paytype = cursor.getInt(c++);
		dothing.pay = cursor.getFloat(c++);
		dothing.contact = cursor.getString(c++);
		dothing.contact = CC.delSubstring(dothing.contact);
		dothing.addtime = new Date(cursor.getLong(c++));
		dothing.photoPath = cursor.getString(c++);
		cursor.close();
		return dothing;
	}

	/**
	 * Returns the done things of d's day, or of all days when d is null, sorted by date. It
	 * returns null rather than an empty list when there are none, and getDiary and
	 * getLastYearToday check for that.
	 */
	public List<MorningDiary.DoThing> getDothing(Date d) {
		List<MorningDiary.DoThing> thinglist = new ArrayList<MorningDiary.DoThing>();
		SQLiteDatabase db = this.getWritableDatabase();
		if (db == null)
			return null;
		String select = "";
		String[] filter = null;
		if (d != null) {
			select = "year=? and month=? and day=?";
			filter = new String[] { Integer.toString(d.getYear() + 1900),
					Integer.toString(d.getMonth() + 1),
					Integer.toString(d.getDate()) };
		}
		Cursor cursor = db
				.query("dothing", null, select, filter, null, null,
						"year asc,month asc,day asc");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			MorningDiary.DoThing dothing = new MorningDiary.DoThing();
			int c=0;
			dothing.id = cursor.getInt(c++);
			dothing.diaryid = cursor.getInt(c++);
			dothing.planid = cursor.getInt(c++);
			dothing.year = cursor.getInt(c++);
			dothing.month = cursor.getInt(c++);
			dothing.day = cursor.getInt(c++);
			dothing.thing = cursor.getString(c++);
			dothing.oldfinishrate = cursor.getInt(c++);
			dothing.finishrate = cursor.getInt(c++);
			dothing.paytype = cursor.getInt(c++);
			dothing.pay = cursor.getFloat(c++);
			dothing.contact = cursor.getString(c++);
			dothing.contact = CC.delSubstring(dothing.contact);
			dothing.addtime = new Date(cursor.getLong(c++));
			dothing.photoPath = cursor.getString(c++);
			thinglist.add(dothing);
			cursor.moveToNext();
		}
		cursor.close();
		if (thinglist.size() > 0)
			return thinglist;
		else
			return null;
	}

	/**
	 * Builds one line listing today's, tomorrow's and the day after's key events; each part gets
	 * its own prefix and is added only when getKeyEventInfo returned text.
	 */
	public String getKeyEvent2day() {
		Calendar calendar = Calendar.getInstance();
		String k1 = getKeyEventInfo(calendar.getTime());
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		String k2 = getKeyEventInfo(calendar.getTime());
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		String k3 = getKeyEventInfo(calendar.getTime());

		String str = "";
		if (k1 != "")
			str += "今天:" + k1;
		if (k2 != "")
			str += "明天:" + k2;
		if (k3 != "")
			str += "后天:" + k3;
		return str;
	}

	/**
	 * Joins the names of d's key events, each followed by a space, or returns an empty string when
	 * there are none.
	 */
	public String getKeyEventInfo(Date d) {
		List<MorningDiary.KeyEvent> keylist = getKeyEvent(d);
		if (keylist != null) {
			String str = "";
			for (int i = 0; i < keylist.size(); i++) {
				MorningDiary.KeyEvent ke = keylist.get(i);
				str += ke.keyevent + " ";
			}
			return str;
		}
		return "";
	}

	/**
	 * Collects the key events that fall on day d under three rules: Gregorian month and day for
	 * isnongli 0, Chinese-calendar month and day from CalendarUtil for isnongli 1, and a weekday
	 * rule for isnongli 3. With d null every key event is returned; null is returned instead of an
	 * empty list when none match.
	 */
	public List<MorningDiary.KeyEvent> getKeyEvent(Date d) {
		SQLiteDatabase db = this.getWritableDatabase();
		if (db == null)
			return null;
		String select = "";
		String[] filter = null;

		if (d != null) {
			CalendarUtil cu = CC.getChinaCalendar(d);
			Calendar calendar = Calendar.getInstance();			
			calendar.setTime(d);
			// DAY_OF_WEEK_IN_MONTH counts which occurrence of its weekday d is, so days 1 to 7
			// give 1 and days 8 to 14 give 2; DAY_OF_WEEK runs from 1 for Sunday to 7 for
			// Saturday.
			int week = calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH);
			int week_of_day = calendar.get(Calendar.DAY_OF_WEEK);
			// isnongli=3 rows store month, weekday occurrence and weekday in year/month/day
			select = "(month=? and day=? and isnongli=0) or (month=? and day=? and isnongli=1) or (isnongli=3 and year=? and month=? and day=?)";
			// Example: the 10th of the fifth month falling on a Sunday binds 5, 2 and 1 to the
			// weekday clause, so it matches a row with isnongli 3, year 5, month 2 and day 1, the
			// second Sunday of that month.
			filter = new String[] { Integer.toString(d.getMonth() + 1),
					Integer.toString(d.getDate()),
					Integer.toString(cu.getChineseMonth()),
					Integer.toString(cu.getChineseDate()),
					Integer.toString(d.getMonth() + 1),
					Integer.toString(week),
					Integer.toString(week_of_day)
					};
		}
		List<MorningDiary.KeyEvent> keylist = new ArrayList<MorningDiary.KeyEvent>();
		// Rows are then read by index 0 to 9 in schema order.
		Cursor cursor = db.query("keyevent", null, select, filter, null, null,
				"year,month,day");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			MorningDiary.KeyEvent ke = new MorningDiary.KeyEvent();
			ke.id = cursor.getInt(0);
			ke.diaryid = cursor.getInt(1);
			ke.year = cursor.getInt(2);
			ke.month = cursor.getInt(3);
			ke.day = cursor.getInt(4);
			ke.isnongli = cursor.getInt(5);
			ke.contact = cursor.getString(6);
			ke.keyevent = cursor.getString(7);
			ke.keytype = cursor.getString(8);
			ke.addtime = new Date(cursor.getLong(9));
			keylist.add(ke);
			cursor.moveToNext();
		}
		cursor.close();
		if (keylist.size() > 0)
			return keylist;
		else
			return null;
	}

	/**
	 * The argument is bound as one value against id, so each call deletes at most the one key
	 * event whose id equals that text.
	 */
	public void delKeyEvent(String ids) {
		SQLiteDatabase db = this.getWritableDatabase();
		if (db == null)
			return;
		db.execSQL("delete from keyevent where id = ?", new Object[] { ids });
	}

	/**
	 * Same single-id delete for done things; binding keeps the text out of the SQL string.
	 */
	public void delDothing(String ids) {
		SQLiteDatabase db = this.getWritableDatabase();
		if (db == null)
			return;
		db.execSQL("delete from dothing where id = ?", new Object[] { ids });
	}
	/**
	 * Turns each of today's key events into a new, unsaved TargetPlan built from the event text
	 * and linked through eventid; nothing is written to the database.
	 */
	public List<TargetPlan> genTodayPlan() {
		List<TargetPlan> list  =new ArrayList<TargetPlan>();
		List<MorningDiary.KeyEvent> keylist = getKeyEvent(new Date(System.currentTimeMillis()));
		if (keylist != null) {
			for (int i = 0; i < keylist.size(); i++) {
				MorningDiary.KeyEvent ke = keylist.get(i);
				TargetPlan tp = new TargetPlan(ke.keyevent);
				tp.eventid = ke.id;
				list.add(tp);
			}
		}
		return list;
	}
	
	/**
	 * Adds a contact, or merges into the existing one with the same name. On merge, type is always
	 * replaced; job, rate, hiscontact and lastcontacttime are replaced only when set (job at least
	 * 0, rate above 0, non-empty text, non-null date); contactcircle, keyinfo and imagehead keep
	 * their stored values.
	 */
	public boolean addContact(MyContact contact){
		MyContact existcontact = getContact(contact.name);
		if (existcontact !=null){
			existcontact.type = contact.type;
			if (contact.job>=0) existcontact.job = contact.job;
			if (contact.rate>0) existcontact.rate = contact.rate;
			// hiscontact must not be null here, because equals is called on it.
			if (!contact.hiscontact.equals("")) existcontact.hiscontact = contact.hiscontact;
			if (contact.lastcontacttime!=null) existcontact.lastcontacttime = contact.lastcontacttime;
			updateContact(existcontact);
			return true;
		}else{
			// A new contact needs a non-null lastcontacttime, since its getTime is stored.
			SQLiteDatabase db = this.getWritableDatabase();
			if (db == null) return false;
			ContentValues values = new ContentValues();		
			values.put("name", contact.name);
			values.put("type", contact.type);
			values.put("job", contact.job);
			values.put("rate", contact.rate);
			values.put("hiscontact", contact.hiscontact);
			values.put("lastcontactday", contact.lastcontacttime.getTime());
			values.put("contactcircle", contact.contactcircle);
			values.put("keyinfo", contact.keyinfo);
			values.put("imagehead", contact.imagehead);
			long ret = db.insert("contact","id", values);
			db.close();
			return ret > 0;
		}
		
	}
	/**
	 * Rewrites every contact column by id and closes the connection; returns true whenever the
	 * database opened.
	 */
	public boolean updateContact(MyContact contact){
		SQLiteDatabase db = this.getWritableDatabase();
		if (db == null) return false;
		ContentValues values = new ContentValues();		
		values.put("name", contact.name);
		values.put("type", contact.type);
		values.put("job", contact.job);
		values.put("rate", contact.rate);
		values.put("hiscontact", contact.hiscontact);
		values.put("lastcontactday", contact.lastcontacttime.getTime());
		values.put("contactcircle", contact.contactcircle);
		values.put("keyinfo", contact.keyinfo);
		values.put("imagehead", contact.imagehead);
		db.update("contact",values, "id=?", new String[] {Integer.toString(contact.id)});
		db.close();
		return true;
	}
	/**
	 * Returns the first contact whose name equals the argument, or null. The connection is closed
	 * only on the not-found path, and the next getWritableDatabase call reopens it.
	 */
	public MyContact getContact(String name){
		SQLiteDatabase db = this.getWritableDatabase();
		if (db == null) return null;
		String select = "name=?";
		String[] filter = {name};
		Cursor cursor = db
				.query("contact", null, select, filter, null, null,
						null);
		if (!cursor.moveToFirst() || cursor.isAfterLast()) {
			cursor.close();
			db.close();
			return null;
		}
		MyContact contact = new MyContact();	
		int c=0;
		contact.id = cursor.getInt(c++);
		contact.name = cursor.getString(c++);
		contact.type = cursor.getInt(c++);
		contact.job = cursor.getInt(c++);
		contact.rate = cursor.getInt(c++);
		contact.hiscontact = cursor.getString(c++);
		contact.lastcontacttime = new Date(cursor.getLong(c++));
		contact.contactcircle = cursor.getInt(c++);
		contact.keyinfo = cursor.getString(c++);
		contact.imagehead = cursor.getString(c++);
		cursor.close();
		return contact;
	}
	
	/**
	 * Appends contacts to tl: showtype 1 filters job by the type argument, showtype -1 takes all
	 * contacts, and any other showtype filters by type. groupindex is copied from type to group
	 * the list.
	 */
	public boolean getContact(int showtype, int type, List<MyContact> tl){
		SQLiteDatabase db = this.getWritableDatabase();
		if (db == null) return false;
		String select = "type=?";
		String[] filter = {""+type};
		if (showtype == 1) select = "job=?";
		else if (showtype == -1) {
			select = "";
			filter = null;
		}
		Cursor cursor = db
				.query("contact", null, select, filter, null, null,
						null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			MyContact contact = new MyContact();	
			int c=0;
			contact.id = cursor.getInt(c++);
			contact.name = cursor.getString(c++);
			contact.type = cursor.getInt(c++);
			contact.job = cursor.getInt(c++);
			contact.rate = cursor.getInt(c++);
			contact.hiscontact = cursor.getString(c++);
			contact.lastcontacttime = new Date(cursor.getLong(c++));
			contact.contactcircle = cursor.getInt(c++);
			contact.keyinfo = cursor.getString(c++);
			contact.imagehead = cursor.getString(c++);
			contact.groupindex=contact.type;
			tl.add(contact);
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		return true;
	}
	/**
	 * Deletes by id; false when no row matched.
	 */
	public boolean delContact(int id){
		SQLiteDatabase db = this.getWritableDatabase();
		if (db == null)
			return false;
		int ret = db.delete("contact", "id=?", new String[] { Integer
				.toString(id) });
		return (ret > 0);
	}
	/**
	 * Fills the contact's DoThingList and KeyEventList with the records that name it, replacing
	 * any lists it already held.
	 */
	public boolean getContactDetail(MyContact contact){
		SQLiteDatabase db = this.getWritableDatabase();
		if (db == null)
			return false;
		contact.DoThingList = new ArrayList<MorningDiary.DoThing>();
		// The pattern matches only contact texts that begin and end with a comma and contain the
		// name, with the name anywhere between them.
		Cursor cursor = db.rawQuery("select * from dothing where contact like ?;", new String[] { ",%"+contact.name+"%," } );
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			MorningDiary.DoThing dothing = new MorningDiary.DoThing();
			int c=0;
			dothing.id = cursor.getInt(c++);
			dothing.diaryid = cursor.getInt(c++);
			dothing.planid = cursor.getInt(c++);
			dothing.year = cursor.getInt(c++);
			dothing.month = cursor.getInt(c++);
			dothing.day = cursor.getInt(c++);
			dothing.thing = cursor.getString(c++);
			dothing.oldfinishrate = cursor.getInt(c++);
			dothing.finishrate = cursor.getInt(c++);
			dothing.paytype = cursor.getInt(c++);
			dothing.pay = cursor.getFloat(c++);
			dothing.contact = cursor.getString(c++);
			dothing.contact = CC.delSubstring(dothing.contact);
			dothing.addtime = new Date(cursor.getLong(c++));
			dothing.photoPath = cursor.getString(c++);
			contact.DoThingList.add(dothing);
			cursor.moveToNext();
		}
		cursor.close();
		
		contact.KeyEventList = new ArrayList<MorningDiary.KeyEvent>();
		// Key events are matched by exact equality between their contact text and the name.
		cursor = db.rawQuery("select * from keyevent where contact=?;", new String[] { contact.name } );
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			MorningDiary.KeyEvent ke = new MorningDiary.KeyEvent();
			ke.id = cursor.getInt(0);
			ke.diaryid = cursor.getInt(1);
			ke.year = cursor.getInt(2);
			ke.month = cursor.getInt(3);
			ke.day = cursor.getInt(4);
			ke.isnongli = cursor.getInt(5);
			ke.contact = cursor.getString(6);
			ke.keyevent = cursor.getString(7);
			ke.keytype = cursor.getString(8);
			ke.addtime = new Date(cursor.getLong(9));
			contact.KeyEventList.add(ke);
			cursor.moveToNext();
		}
		cursor.close();
		return true;
	}
	/**
	 * Collects spending from d1's day to d2's day, both included, by turning the range into a
	 * filter on the year, month and day columns in one of three shapes, then passes it to
	 * exesqlPayType.
	 */
	public boolean getPayType(Date d1, Date d2, List<MorningDiary.PayType> list, int daytype, int payshowgroup) {
		int y1 = d1.getYear() + 1900;
		int m1 = d1.getMonth() + 1;
		int dd1 = d1.getDate();
		int y2 = d2.getYear() + 1900;
		int m2 = d2.getMonth() + 1;
		int dd2 = d2.getDate();
		String select;
		String[] filter;
		// Same year and month: a plain day range, for example days 3 to 9 of one month.
		if (y1==y2&&m1==m2){
			select = "(year=? and month=? and day>=? and day<=?)";
			filter = new String[] { Integer.toString(y1),Integer.toString(m1),Integer.toString(dd1),Integer.toString(dd2) };
		}else if (y1==y2){
			// Same year, different months: whole months strictly between, plus the tail of the
			// first month and the head of the last. From month 3 day 20 to month 5 day 10 this
			// keeps all of month 4, days 20 onward of month 3 and days up to 10 of month 5.
			select = "(year=? and ((month>? and month<?) or (month=? and day>=?) or (month=? and day<=?)))";
			filter = new String[] { Integer.toString(y1),Integer.toString(m1),Integer.toString(m2),
					Integer.toString(m1),Integer.toString(dd1),Integer.toString(m2),Integer.toString(dd2) };
		}else{
			// Different years: whole years strictly between, the rest of y1 after m1 plus m1 from
			// dd1, and the start of y2 before m2 plus m2 up to dd2. From month 12 day 28 of y1 to
			// month 1 day 3 of y2 this keeps days 28 to 31 and days 1 to 3.
			select = "((year>? and year<?) or ( (year=? and month>?)or(year=? and month=? and day>=?)) or ((year=? and month<?)or(year=? and month=? and day<=?)) )";
			filter = new String[] { Integer.toString(y1),Integer.toString(y2),
					Integer.toString(y1),Integer.toString(m1),
					Integer.toString(y1),Integer.toString(m1),Integer.toString(dd1),
					Integer.toString(y2),Integer.toString(m2),
					Integer.toString(y2),Integer.toString(m2),Integer.toString(dd2)
					};
		}
		return exesqlPayType(d1, list, 0, daytype, payshowgroup, select, filter) ;
	}
	/**
	 * Runs the spending query for a prepared filter and appends PayType entries to list, then a
	 * totals entry when anything was spent. payshowgroup 0 gives one entry per pay type with its
	 * summed pay, largest first; payshowgroup 1 gives one entry per done thing; any other value
	 * adds nothing.
	 */
	public boolean exesqlPayType(Date d, List<MorningDiary.PayType> list, int groupindex, int daytype, int payshowgroup, String select, String[] filter){
		SQLiteDatabase db = this.getWritableDatabase();
		if (db == null)
			return false;
		MorningDiary.PayType all = new MorningDiary.PayType();
		all.name = "累计";
		all.daytype = daytype;
		if (payshowgroup==0){
			// select arrives in parentheses, so the appended pay>0 applies to every OR branch;
			// rows with zero or negative pay are left out of both sums and listings.
			Cursor cursor = db.rawQuery("select paytype,sum(pay) as pay from dothing where "+select+" and pay>0 group by paytype order by pay desc;", filter);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				MorningDiary.PayType pt = new MorningDiary.PayType();			
				pt.date = d;
				pt.groupindex = groupindex;
				pt.paytype = cursor.getInt(0);
				// Each entry's name and budget come from the cached pay types through
				// getPayTypeName and getYusuan.
				pt.name = getPayTypeName(pt.paytype);
				pt.pay = cursor.getFloat(1);
				pt.daytype = daytype;
				pt.yusuan = getYusuan(pt);
				all.pay +=pt.pay;
				list.add(pt);
				cursor.moveToNext();
			}		
			cursor.close();
		}else if (payshowgroup==1){
			// Columns are listed explicitly, so indexes 0 to 7 follow this list rather than table
			// order; the entry's name is the done thing's text and its date is rebuilt from the
			// 1-based month.
			Cursor cursor = db.rawQuery("select year,month,day,paytype,pay,thing,photopath,id from dothing where "+select+" and pay>0", filter);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				MorningDiary.PayType pt = new MorningDiary.PayType();	
				Calendar ca = Calendar.getInstance();
				ca.set(cursor.getInt(0), cursor.getInt(1)-1, cursor.getInt(2));
				pt.date = ca.getTime();
				pt.groupindex = 0;
				pt.paytype = cursor.getInt(3);
				pt.name = cursor.getString(5);
				pt.pay = cursor.getFloat(4);
				pt.daytype = daytype;
				pt.yusuan = getYusuan(pt);
				pt.photopath = cursor.getString(6);
				pt.thingid = cursor.getInt(7);
				all.pay +=pt.pay;
				list.add(pt);
				cursor.moveToNext();
			}
			cursor.close();
		}
		// The totals entry goes last and only when the sum is above zero; its budget is looked up
		// like the others, from its own paytype and daytype.
		if (all.pay>0F){
			all.yusuan = getYusuan(all);
			list.add(all);
		}		
		db.close();
		return true;
	}
	/**
	 * Spending for the day, week, month or year containing d, chosen by daytype. The week case
	 * builds a range from CC.getWeekOfStart and CC.getWeekOfEnd and goes through the range
	 * overload, which uses group index 0.
	 */
	public boolean getPayType(Date d, List<MorningDiary.PayType> list, int groupindex, int daytype, int payshowgroup) {
		String select = "(year=? and month=? and day=?)" ;
		String[] filter = new String[] { Integer.toString(d.getYear() + 1900),Integer.toString(d.getMonth() + 1),Integer.toString(d.getDate()) };
		if (daytype == Dream.DAYTYPE_WEEK) {
			Date ds = CC.getWeekOfStart(d);
			Date de = CC.getWeekOfEnd(d);
			return getPayType(ds, de, list, daytype, payshowgroup);
		}
		if (daytype == Dream.DAYTYPE_MONTH){
			select = "(year=? and month=?)" ;
			filter = new String[] { Integer.toString(d.getYear() + 1900),Integer.toString(d.getMonth() + 1) };
		}else if (daytype == Dream.DAYTYPE_YEAR){
			select = "(year=?)" ;
			filter = new String[] { Integer.toString(d.getYear() + 1900)};
		}
		return exesqlPayType(d, list, groupindex, daytype, payshowgroup, select, filter);
	}
	/**
	 * Static cache of the paytype table shared by all instances; null or empty means the next
	 * getPayYusuan call loads it from the database.
	 */
	static List<MorningDiary.PayTypeYusuan> listPayType = null;
	/**
	 * Loads the paytype rows once and returns the same list afterwards; if the table is empty the
	 * list stays empty and the query runs again on every call.
	 */
	public List<MorningDiary.PayTypeYusuan> getPayYusuan(){ 
		if (listPayType==null) listPayType=new ArrayList<MorningDiary.PayTypeYusuan>(); 
		if (listPayType.size()>0) return listPayType; 
		else{
			SQLiteDatabase db = this.getWritableDatabase();
			if (db == null)
				return null;
			Cursor cursor = db.rawQuery("select * from paytype", null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				MorningDiary.PayTypeYusuan pt = new MorningDiary.PayTypeYusuan();
				int c=0;
				pt.id = cursor.getInt(c++);
				pt.name = cursor.getString(c++);	
				pt.weekyusuan = cursor.getFloat(c++);
				pt.monthyusuan = cursor.getFloat(c++);
				pt.yearyusuan = cursor.getFloat(c++);
				listPayType.add(pt);
				cursor.moveToNext();
			}		
			cursor.close();
			db.close();
			return listPayType;
		}
	}
	/**
	 * Linear search of the cached pay types; an unknown id gives an empty string.
	 */
	public String getPayTypeName(int id){
		List<MorningDiary.PayTypeYusuan> list = getPayYusuan();
		if (list!=null){
			for (int i=0;i<list.size();i++){
				if (list.get(i).id==id) return list.get(i).name;
			}	
		}else return "";
		return "";
	}
	/**
	 * id -1 returns a new entry whose amounts come from the weekyusuan, monthyusuan and yearyusuan
	 * settings read through ct rather than from the table; any other id is looked up in the cache,
	 * with null when absent.
	 */
	public MorningDiary.PayTypeYusuan getPayTypeYusuan(int id){
		if (id == -1){
			MorningDiary.PayTypeYusuan pty = new MorningDiary.PayTypeYusuan();
			pty.name = "总预算";			
			pty.weekyusuan=CC.getSettingFloat(ct, "weekyusuan");
			pty.monthyusuan=CC.getSettingFloat(ct,"monthyusuan");
			pty.yearyusuan=CC.getSettingFloat(ct,"yearyusuan");
			return pty;
		}
			
		List<MorningDiary.PayTypeYusuan> list = getPayYusuan();
		if (list!=null){
			for (int i=0;i<list.size();i++){
				if (list.get(i).id==id) return list.get(i);
			}	
		}else return null;
		return null;
	}
	/**
	 * Updates a category's name and budgets by id and clears the static cache, so the next lookup
	 * rereads the table.
	 */
	public boolean updateYusuan(MorningDiary.PayTypeYusuan pt){
		SQLiteDatabase db = this.getWritableDatabase();
		if (db==null) return false;
		ContentValues values = new ContentValues();
		values.put("name",pt.name);
		values.put("weekyusuan",pt.weekyusuan);
		values.put("monthyusuan",pt.monthyusuan);
		values.put("yearyusuan",pt.yearyusuan);
		int ret = db.update("paytype",values,"id=?",new String[]{Integer.toString(pt.id)});
		db.close();
		listPayType = null;
		return (ret>0);
	}
	/**
	 * Adds a category; clearing the cache makes the new row visible to getPayTypeName,
	 * getPayTypeId and getYusuan.
	 */
	public boolean insertYusuan(MorningDiary.PayTypeYusuan pt){
		SQLiteDatabase db = this.getWritableDatabase();
		if (db==null) return false;
		ContentValues values = new ContentValues();
		values.put("name",pt.name);
		values.put("weekyusuan",pt.weekyusuan);
		values.put("monthyusuan",pt.monthyusuan);
		values.put("yearyusuan",pt.yearyusuan);
		long ret = db.insert("paytype","id", values);
		db.close();
		listPayType = null;
		return (ret>0);
	}
	/**
	 * Returns the id of the first cached pay type with exactly this name, or 0 when none matches.
	 */
	public int getPayTypeId(String name){
		List<MorningDiary.PayTypeYusuan> list = getPayYusuan();
		if (list!=null){
			for (int i=0;i<list.size();i++){
				if (list.get(i).name.equals(name)) return list.get(i).id;
			}	
		}else return 0;
		return 0;
	}
	/**
	 * Overspend: pay minus budget when a positive budget is set, otherwise 0; pay 120 against
	 * budget 100 gives 20, and pay 80 gives -20.
	 */
	public float getChaozhi(MorningDiary.PayType pt){
		float cz = 0F;
		if (pt.yusuan>0F) cz= pt.pay-pt.yusuan;
		return cz;
	}
	/**
	 * Picks the budget for the entry's period from its pay type: 0 for a single day, otherwise the
	 * week, month or year amount. A zero or negative amount, an unknown daytype or a missing pay
	 * type also gives 0.
	 */
	public float getYusuan(MorningDiary.PayType pt){
		float cz = 0F;
		MorningDiary.PayTypeYusuan pty = getPayTypeYusuan(pt.paytype);
		if (pty == null) return cz;
		if (pt.daytype==Dream.DAYTYPE_DAY) cz = 0F;
		else if (pt.daytype==Dream.DAYTYPE_WEEK) cz = (pty.weekyusuan>0F)?pty.weekyusuan:0F;
		else if (pt.daytype==Dream.DAYTYPE_MONTH) cz = (pty.monthyusuan>0F)?pty.monthyusuan:0F;
		else if (pt.daytype==Dream.DAYTYPE_YEAR) cz = (pty.yearyusuan>0F)?pty.yearyusuan:0F;
		return cz;
	}
}
