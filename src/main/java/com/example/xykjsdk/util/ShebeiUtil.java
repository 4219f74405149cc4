/*
 * Reads device facts for the SDK: the Android ID, screen size, system language and a per-install
 * UUID kept through PreferenceUtil.
 */
package com.example.xykjsdk.util;

import android.content.Context;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.util.Locale;
import java.util.UUID;

/**
 * 设备信息
 */
public class ShebeiUtil {
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** 屏幕分辨率 "宽*高" */
	public static String getScreenDisplay(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// A 1080 x 1920 screen gives "1080*1920".
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	public static String getSystemLanguage() {
		return Locale.getDefault().getLanguage();
	}

	/** 第一次调用时生成并保存，之后一直相同 */
	public static String getUuid(Context context) {
		String uuid = PreferenceUtil.getString(context, "xy_uuid");
		// Only the first call creates the UUID; clearing the SDK preferences makes a new one.
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			PreferenceUtil.putString(context, "xy_uuid", uuid);
		}
		return uuid;
	}
}
