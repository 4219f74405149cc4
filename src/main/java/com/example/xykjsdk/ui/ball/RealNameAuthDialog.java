/*
 * Collects a real name and ID number, rejects blank input with a toast, and sends a signed "fcm"
 * verification request built from the stored uid, gid and token. doRenzhengSuccess saves isFcm =
 * 1, shows a toast and closes the screen. The isShow extra picks the mode: when false the close
 * button is hidden, and outside touches and the back key do not close the screen.
 */
package com.example.xykjsdk.ui.ball;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.xykjsdk.BaseActivity;
import com.example.xykjsdk.MResource;
import com.example.xykjsdk.TimeUtil;
import com.example.xykjsdk.domain.httpmodel.RenzhengModel;
import com.example.xykjsdk.http.HttpInterface;
import com.example.xykjsdk.http.HttpService;
import com.example.xykjsdk.util.MD5Tools;
import com.example.xykjsdk.util.PreferenceUtil;
import com.example.xykjsdk.util.ValueUtil;

/**
 * 实名认证弹窗：isShow 为 false 时强制认证，不能关闭；为 true 时可以关闭
 */
public class RealNameAuthDialog extends BaseActivity implements View.OnClickListener {
	private EditText xykjsdk_auth_dialog_name, xykjsdk_auth_dialog_idcard;
	private boolean isShow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(mContext, "layout", "xykjsdk_dialog_real_name_auth"));
		// A missing extra counts as true, so the screen is closable unless the caller asks
		// otherwise.
		isShow = getIntent().getBooleanExtra("isShow", true);
		setFinishOnTouchOutside(isShow);
		View close = findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_auth_dialog_close"));
		close.setVisibility(isShow ? View.VISIBLE : View.GONE);
		close.setOnClickListener(this);
		findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_auth_dialog_sure")).setOnClickListener(this);
		xykjsdk_auth_dialog_name = (EditText) findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_auth_dialog_name"));
		xykjsdk_auth_dialog_idcard = (EditText) findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_auth_dialog_idcard"));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == MResource.getIdByName(mContext, "id", "xykjsdk_auth_dialog_close")) {
			finish();
		} else if (ValueUtil.isStrEmpty(xykjsdk_auth_dialog_name.getText().toString())) {
			Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
		} else if (ValueUtil.isStrEmpty(xykjsdk_auth_dialog_idcard.getText().toString())) {
			Toast.makeText(this, "身份证号不能为空", Toast.LENGTH_SHORT).show();
		} else {
			// One timestamp feeds both the time field and the sign, so the server can rebuild the
			// same hash.
			String time = TimeUtil.getNowTimeStamp();
			RenzhengModel renzhengModel = new RenzhengModel();
			renzhengModel.setType("fcm");
			renzhengModel.setPid(HttpInterface.URL_Pid);
			// Prefers muid; if that was never saved, falls back to uid, which may itself be null.
			renzhengModel.setUid(PreferenceUtil.getString(this, "muid", PreferenceUtil.getString(this, "uid")));
			renzhengModel.setTime(time);
			renzhengModel.setGid(PreferenceUtil.getString(this, "gid"));
			renzhengModel.setToken(PreferenceUtil.getString(this, "token", ""));
			renzhengModel.setRealname(xykjsdk_auth_dialog_name.getText().toString());
			renzhengModel.setIdcard(xykjsdk_auth_dialog_idcard.getText().toString());
			// The sign is MD5 of pid#key#time#fcm; with pid 1001, key key1001 and time T, the
			// input is "1001#key1001#T#fcm".
			renzhengModel.setSign(MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#fcm"));
			HttpService.doRenzheng(renzhengModel);
		}
	}

	public void doRenzhengSuccess(Object obj) {
		PreferenceUtil.putInt(this, "isFcm", 1);
		Toast.makeText(this, "认证成功", Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is swallowed only in forced mode; otherwise normal back handling closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && !isShow) {
			return true;   // 强制认证时不能返回
		}
		return super.onKeyDown(keyCode, event);
	}
}
