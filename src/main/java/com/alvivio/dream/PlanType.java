/*
 * Plan categories, each carrying an int code; PLAN_ALL uses -1.
 */
package com.alvivio.dream;

public enum PlanType{
	PLAN_ALL(-1),
	PLAN(0),
	YEAR_TARGET(1),
	YEAR_TARGET_5(2),
	YEAR_TARGET_10(3),
	YEAR_TARGET_40(4),
	YEAR_TARGET_60(5),
	ALARM(6);
	
	PlanType(int value) {
		this.value = value;
	}
	
	int value;
	
};
