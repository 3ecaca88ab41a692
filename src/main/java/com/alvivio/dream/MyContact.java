/*
 * Holds one contact's record (name, category, job, contact frequency, notes, linked things and
 * events) and is Serializable. Static tables map the integer codes in type, job and contactcircle
 * to display labels, which the getter methods look up.
 */
package com.alvivio.dream;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class MyContact implements Serializable {
	
	static int CONTACT_CALL=0;
	static int CONTACT_SMS=1;
	static int CONTACT_THING=2;
	
	static int TYPE_FAMILY = 0;
	static int TYPE_FRIEND = 1;
	static int TYPE_FRIEND_TARGET = 2;
	static int TYPE_RECENT = 3;
	static int TYPE_NORECENT = 4;
	
	static String[] CONTACT_TYPE={"亲人","我的人脉","待发展人脉"};
	static String[] CONTACT_JOB={"其他","医护人员","法务人员","教育工作者","IT行业","投资者","银行证券"
		,"警察公务员","商人企业家","创业者","高级管理者","市场销售","传媒工作者"};
	static String[] CONTACT_CIRCLE={"无","每周","每2周","每3周","每月"};
	
	int id=-1;
	String name = "";
	int type = 0;//0代表家人,1代表朋友，2代表高意向朋友
	int job=0;//联系人职业
	int rate=0;
	String hiscontact="";
	Date lastcontacttime=new Date(0);
	/**
	 * Default 4 shows as the monthly label; getContactCircleMsg also names codes 8 and 12, which
	 * CONTACT_CIRCLE lacks.
	 */
	int contactcircle=4;//联系频率
	String keyinfo="";
	String imagehead="";
	List<MorningDiary.DoThing> DoThingList=null;
	List<MorningDiary.KeyEvent> KeyEventList=null;
	boolean ischeck=false;
	
	int groupindex = 0;
	String pinyin="";
	
	MyContact(){
		
	}
	
	/**
	 * groupby fills both groupindex and type, so the list group and the category label start
	 * equal.
	 */
	MyContact(String name, int groupby){
		this.name = name;
		this.groupindex = groupby;
		type = groupby;
	}

	MyContact(String name, int groupby, int id){
		this.name = name;
		this.groupindex = groupby;
		type = groupby;
		this.id = id;
	}
	
	String getfirstchar(){
		// Needs more than one character, so a one-letter or empty pinyin falls back to "Z".
		if(pinyin.length()>1){
			return pinyin.substring(0, 1);
		}
		else{
			return "Z";
		}
	}
	
	String getContactType(){	
		return "";
	}
	
	String getContactCircleMsg(){
		String ret="";
		if(contactcircle==0){
			ret="无";
		}
		else if(contactcircle==1){
			ret="每周";
		}
		else if(contactcircle==2){
			ret="每2周";
		}
		else if(contactcircle==3){
			ret="每3周";
		}
		else if(contactcircle==4){
			ret="每月";
		}
		else if(contactcircle==8){
			ret="每2月";
		}
		else if(contactcircle==12){
			ret="每季度";
		}
		else{
			// Any other code counts weeks, e.g. 5 gives "每5周".
			ret="每"+contactcircle+"周";
		}
		return ret;
	}
	
	String getJobMsg(){
			String ret="";
			// Out-of-range codes such as -1 or 13 give an empty string instead of throwing.
			if(job>=0&&job<MyContact.CONTACT_JOB.length){
				ret=MyContact.CONTACT_JOB[job];
			}
			return ret;
	}
	
	String getTypeMsg(){
		String ret="";
		if(type>=0&&type<MyContact.CONTACT_TYPE.length){
			ret=MyContact.CONTACT_TYPE[type];
		}
		return ret;
	}
}
