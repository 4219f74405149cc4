/*
 * After a successful password change, shows the reply's msg, hands the whole JSON as text to the
 * game listener under CallBack_UpdatePwd, then closes.
 */
package com.example.xykjsdk.ui.ball.ui;

import com.example.xykjsdk.BaseActivity;
import com.example.xykjsdk.XinyouCallBackNumber;
import com.example.xykjsdk.XinyouManagerListener;

import org.json.JSONObject;

/**
 * 修改密码：成功后通知游戏并关闭
 */
public class ChangePasswordActivity extends BaseActivity {
	public void doUpdatePwdSuccess(JSONObject jsonObject) {
		showReply(jsonObject, "msg");
		XinyouManagerListener.getInstance().statusCode(XinyouCallBackNumber.CallBack_UpdatePwd, jsonObject + "", "");
		finish();
	}
}
