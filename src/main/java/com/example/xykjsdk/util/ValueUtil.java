/*
 * isStrEmpty treats null, "" and whitespace-only text such as "  " as empty.
 */
package com.example.xykjsdk.util;

public class ValueUtil {
	/** null 或只有空白 */
	public static boolean isStrEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
