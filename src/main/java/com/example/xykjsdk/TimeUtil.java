/*
 * Supplies request timestamps as whole seconds, truncated from milliseconds.
 */
package com.example.xykjsdk;

public class TimeUtil {
	/** 当前 Unix 时间（秒） */
	public static String getNowTimeStamp() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}
}
