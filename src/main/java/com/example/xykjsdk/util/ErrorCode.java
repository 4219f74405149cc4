/*
 * Reports a failed request: logs the request name from optionType with the code and server msg,
 * then toasts that msg over BaseActivity.currentActivity.
 */
package com.example.xykjsdk.util;

import android.util.Log;
import android.widget.Toast;

import com.example.xykjsdk.BaseActivity;

import org.json.JSONObject;

/**
 * 接口返回失败（code 不为 1）时的处理：在当前界面提示服务器的 msg
 */
public class ErrorCode {
	/** 失败的接口名，由 HttpService 在调用 handle 前设置 */
	public static String optionType;

	public static void handle(String code, JSONObject reply) {
		// optString gives "" when msg is absent.
		String msg = reply.optString("msg");
		Log.e("ErrorCode", optionType + " code=" + code + " msg=" + msg);
		Toast.makeText(BaseActivity.currentActivity, msg, Toast.LENGTH_SHORT).show();
	}
}
