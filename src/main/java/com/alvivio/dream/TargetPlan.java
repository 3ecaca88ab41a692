/*
 * Serializable record of one plan: its text, a type index into CC.TYPEITEM, an end date and its
 * alarm settings. getPlanInfo and getAlarmInfo turn these fields into display text. getAlarmInfo
 * picks its format from alarmtype and reads alarmday as a bitmask for weekly and monthly alarms.
 */
package com.alvivio.dream;

import java.io.Serializable;
import java.util.Date;

public class TargetPlan implements Serializable{
	int id = -1;
	int eventid = -1;
	String plan = "";
	// index into CC.TYPEITEM
	int type = 0;
	Date enddate = new Date(System.currentTimeMillis());
	int alarmtype = 0;
	int alarmday = 0;
	Date alarmtime = new Date(System.currentTimeMillis());
	int isNongli = 0;	

	int finishRate = 0;

	/**
	 * Sets the alarm fields back to zero and the alarm time to now, leaving text, type and end
	 * date as they are.
	 */
	void initalarm() {
		alarmtype = 0;
		alarmday = 0;
		isNongli = 0;
		alarmtime = new Date(System.currentTimeMillis());
		
	}
	
	TargetPlan(){
		
	}
	/**
	 * type becomes the index of the first CC.TYPEITEM entry equal to the text, and stays 0 when
	 * none matches.
	 */
	TargetPlan(String plan) {
		this.plan = plan;
		for(int i=0;i<CC.TYPEITEM.length;i++){
			if( plan.equals(CC.TYPEITEM[i])){
				type = i;
				break;
			}
		}
	}
	
	String getPlanInfo() {
		String info = CC.TYPEITEM[type];
		// Type index 2 gets no end date in its text.
		if (type != 2) {
			info += " 截止时间：";
			info += CC.getEnddateString(this);
		}
		return info;
	}

	String getAlarmInfo() {
		String info = CC.ALARMITEM[alarmtype] + " ";
		if (alarmtype == AlartType.NOT_ALARM.value) {
		} else if (alarmtype == AlartType.ONCE_ALARM.value) {
			if (isNongli != 0) {
				info += "农历 ";
			}
			info += CC.getDateAndTimeString(alarmtime);
		} else if (alarmtype == AlartType.DAY_ALARM.value) {
			info += CC.getTimeString(alarmtime);
		} else if (alarmtype == AlartType.WEEK_ALARM.value) {
			// Bit i of alarmday selects WEEKITEM[i]; e.g. alarmday 5 (binary 101) lists entries 0
			// and 2, then the time.
			for (int i = 0; i < CC.WEEKITEM.length; i++) {
				if ((alarmday & (1 << i)) != 0) {
					info += CC.WEEKITEM[i] + " ";
				}
			}
			info += CC.getTimeString(alarmtime);
		} else if (alarmtype == AlartType.MONTH_ALARM.value) {
			if (isNongli != 0) {
				info += "农历 ";
			}
			// Same bitmask scheme as the weekly case, but read against AddPlayActivity.MONTHITEM.
			for (int i = 0; i < AddPlayActivity.MONTHITEM.length; i++) {
				if ((alarmday & (1 << i)) != 0) {
					info += AddPlayActivity.MONTHITEM[i] + " ";
				}
			}
			info += CC.getTimeString(alarmtime);
		} else if (alarmtype == AlartType.YEAR_ALARM.value) {
			if (isNongli != 0) {
				info += "农历 ";
			}
			info += CC.getDateStringNoYear(alarmtime) + " " + CC.getTimeString(alarmtime);
		}
		return info;
	}
}
