/*
 * Gives each reminder repeat kind the int code that a plan's alarmtype is compared against.
 */
package com.alvivio.dream;

public enum AlartType {
	NOT_ALARM(0), ONCE_ALARM(1), DAY_ALARM(2), WEEK_ALARM(3), MONTH_ALARM(4), YEAR_ALARM(
			5);

	int value = 0;

	private AlartType(int v) {
		value = v;
	}
}
