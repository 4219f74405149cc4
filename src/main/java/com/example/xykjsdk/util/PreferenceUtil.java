/*
 * Wraps one private SharedPreferences file named "xykjsdk"; every getter and setter here reads or
 * writes it.
 */
package com.example.xykjsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的本地存储（一个 SharedPreferences 文件）
 */
public class PreferenceUtil {
	private static final String NAME = "xykjsdk";

	/**
	 * Fetched on each call; Android caches the instance per name, so this stays cheap.
	 */
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/** 未保存时为 null */
	public static String getString(Context context, String key) {
		return prefs(context).getString(key, null);
	}

	public static String getString(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		// apply() updates memory at once and writes to disk in the background, so a following get
		// already sees the value.
		prefs(context).edit().putString(key, value).apply();
	}

	public static int getInt(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public static void putInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).apply();
	}
}
