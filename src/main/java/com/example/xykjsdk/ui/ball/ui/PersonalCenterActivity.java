/*
 * Menu opened from the floating ball that leads to real-name verification and the sub-account
 * list. Leaving by the back button or the back key restarts XinyouFloatService with ontype "1",
 * which shows the ball again, and then finishes. The service removed the ball before opening this
 * screen. doSelectPaypwdSuccess only shows the reply's msg.
 */
package com.example.xykjsdk.ui.ball.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.example.xykjsdk.BaseActivity;
import com.example.xykjsdk.MResource;
import com.example.xykjsdk.ui.ball.XinyouFloatService;

import org.json.JSONObject;

/**
 * 个人中心（点击悬浮球打开）：实名认证和小号管理
 */
public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Kept as a field so onKeyDown can replay its click.
	 */
	private View xykjsdk_center_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(mContext, "layout", "xykjsdk_activity_personal_center"));
		xykjsdk_center_back = findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_center_back"));
		xykjsdk_center_back.setOnClickListener(this);
		findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_center_real_name")).setOnClickListener(this);
		findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_center_small_number")).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == MResource.getIdByName(mContext, "id", "xykjsdk_center_back")) { // 返回，重新显示悬浮球
			Intent intent = new Intent(getApplication(), XinyouFloatService.class);
			intent.putExtra("ontype", "1");
			startService(intent);
			finish();
		} else if (id == MResource.getIdByName(mContext, "id", "xykjsdk_center_real_name")) { // 实名认证
			startActivity(new Intent(mContext, RealNameAuthActivity.class));
		} else if (id == MResource.getIdByName(mContext, "id", "xykjsdk_center_small_number")) { // 小号
			Intent intent = new Intent(mContext, SmallNumberActivity.class);
			// isFromLogin is passed as false when the list is opened from this screen.
			intent.putExtra("isFromLogin", false);
			startActivity(intent);
		}
	}

	/** 支付密码查询结果 */
	public void doSelectPaypwdSuccess(JSONObject jsonObject) {
		showReply(jsonObject, "msg");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Routes the back key through the back button, so the ball is restored the same way.
			xykjsdk_center_back.callOnClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
