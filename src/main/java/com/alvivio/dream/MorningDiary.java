/*
 * Serializable model of one morning diary and its nested records: things done, key events, plans
 * and budget types. Each dated record takes its fields from the Date it is created with, adding
 * 1900 to Date's year and 1 to its zero-based month. KeyEvent and PayTypeYusuan also build the
 * display text used by list screens.
 */
package com.alvivio.dream;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MorningDiary implements Serializable{
	
	int id = 0;
	int year = 0, month = 0, day = 0;
	
	String todayweather = "";
	
	Date addtime = new Date(System.currentTimeMillis()); 
	
	public List<DoThing> YesterdayDoList = new ArrayList<DoThing>();
	public List<KeyEvent> KeyEventList = new ArrayList<KeyEvent>();
	public List<TargetPlan> TodayPlanDoList = new ArrayList<TargetPlan>();
	public List<DoThing> TodayDoList = new ArrayList<DoThing>();
	
	public List<TargetPlan> yeartarget = new ArrayList<TargetPlan>();

	MorningDiary()
	{
		year = addtime.getYear()+1900;
		month = addtime.getMonth() + 1;
		day = addtime.getDate();
	}
  
	public static class DoThing implements Serializable{
		
		int id = -1;
		int diaryid = -1;
		int planid =-1;
		
		int year = 0, month = 0, day = 0;
		String thing ="";
		int oldfinishrate = 0, finishrate = 0, paytype =0;
		float pay = 0;
		String contact ="";
		Date addtime = new Date(System.currentTimeMillis()); 
		
		String photoPath = "";
		
		

		DoThing() {
			year = addtime.getYear() + 1900;
			month = addtime.getMonth() + 1;
			day = addtime.getDate();
		} 
	}
	
	public static class KeyEvent implements Serializable{
		
		static String[] KEYEVENTTYPE = new String[] { "生日", "结婚纪念日", "相识纪念日", "小孩生日", "邂逅日", "忌日", "节假日", "其他" };
		
		int id = -1;
		int diaryid = -1;
		
		int year,month,day;		
		int isnongli = 0;
		
		String contact ="";
		String keyevent = "";
		String keytype = "生日";
		
		Date addtime = new Date(System.currentTimeMillis()); 
		
		public KeyEvent() {
			// New key events default to the day before their creation date, via CC.getYestoday.
			Date d = CC.getYestoday(addtime);
			year = d.getYear() + 1900;
			month = d.getMonth() + 1;
			day = d.getDate();
		}
		
		/**
		 * Builds a "农历" prefix when isnongli is positive, then the date string, ": " and the event
		 * text.
		 */
		String getMsg()
		{
			String msg="";
			if(isnongli>0)
				msg += "农历";
			
			msg += CC.getDateString(year, month, day);
			msg += ": " + keyevent;
			
			return msg;
		}
		
		/**
		 * Returns the position of keytype in KEYEVENTTYPE; an unknown type also yields 0, the same
		 * index as the default "生日".
		 */
		int getTypeIndex()
		{
			for(int i=0;i<KEYEVENTTYPE.length;++i)
			{
				if(keytype.equals(KEYEVENTTYPE[i]))
				{
					return i;
				}
			} 
			return 0;
		}
	}
	

	/**
	 * The two-argument constructor makes a group header row, and the four-argument one an item row
	 * in group gindex.
	 */
	public static class PayType {
		
		boolean istag = false;
		int groupindex = 0;
		int daytype = -1, paytype=-1;
		String name = "";
		float pay = 0, yusuan=0;
		
		Date date = new Date(System.currentTimeMillis()); 
		
		String photopath ="";
		int thingid = -1;
		
		PayType(){} 
		
		PayType(String tagname,int gindex)
		{
			name = tagname;
			istag = true;
			groupindex = gindex;
		}
		
		PayType(int ptype,String typename,int gindex,float p)
		{
			paytype = ptype;
			name=typename;
			istag = false;
			groupindex = gindex;
			pay = p;
		}
	}
	
	public static class PayTypeYusuan {
		int id = -1;
		String name = "";
		float weekyusuan=0, monthyusuan = 0, yearyusuan = 0;
		boolean istag = false;
		PayTypeYusuan(){}
		PayTypeYusuan(int id,String name)
		{
			this.id = id;
			this.name = name;
		}
		
		/**
		 * Lists only the budgets above zero, each as label, amount and ￥: weekyusuan 50 with the
		 * others 0 gives "每周:50.0￥ ". With none set it returns "预算：无".
		 */
		String getMsg()
		{
			String msg="";
			if(weekyusuan>0)
				msg += "每周:"+weekyusuan+"￥ ";
			if(monthyusuan>0)
				msg += "每月:"+monthyusuan+"￥ ";
			if(yearyusuan>0)
				msg += "每年:"+yearyusuan+"￥ ";
			
			if(msg.equals(""))
				msg="预算：无";
			
			return msg;
		}
		
	}
}
