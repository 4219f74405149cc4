/*
 * Shows the real-name verification screen for the stored user, first querying the server to decide
 * between a form for entering a name and ID number and a panel showing the already-verified
 * details. The query's result toggles the two layouts; submitting the form validates the fields
 * and then sends a request through HttpService. The response handlers redraw the panels, mask the
 * returned name and ID, or record success in preferences and close the screen. Each request is
 * signed with an MD5 of the pid, key, timestamp and request type joined by "#", so one timestamp
 * must feed both the sign and the request.
 */
package com.example.xykjsdk.ui.ball.ui;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xykjsdk.BaseActivity;
import com.example.xykjsdk.MResource;
import com.example.xykjsdk.TimeUtil;
import com.example.xykjsdk.domain.httpmodel.BindModel;
import com.example.xykjsdk.domain.httpmodel.RenzhengModel;
import com.example.xykjsdk.domain.httpmodel.RenzhengSelectModel;
import com.example.xykjsdk.http.HttpInterface;
import com.example.xykjsdk.http.HttpService;
import com.example.xykjsdk.util.MD5Tools;
import com.example.xykjsdk.util.PreferenceUtil;
import com.example.xykjsdk.util.ValueUtil;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.response.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameAuthActivity extends BaseActivity implements View.OnClickListener {
	private ImageView xykjsdk_auth_back;
	private LinearLayout xykjsdk_auth_bind, xykjsdk_auth_binded;
	private EditText xykjsdk_auth_et_name, xykjsdk_auth_et_idcard;
	private Button xykjsdk_auth_sure;
	private TextView xykjsdk_auth_tv_name, xykjsdk_auth_tv_idcard;
	/**
	 * Read once in onCreate and reused by every request this screen builds.
	 */
	private String hcuid, hcuname, gid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(mContext, "layout", "xykjsdk_activity_real_name_auth"));
		xykjsdk_auth_back = (ImageView) findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_auth_back"));
		xykjsdk_auth_bind = (LinearLayout) findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_auth_bind"));
		xykjsdk_auth_binded = (LinearLayout) findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_auth_binded"));
		xykjsdk_auth_et_name = (EditText) findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_auth_et_name"));
		xykjsdk_auth_et_idcard = (EditText) findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_auth_et_idcard"));
		xykjsdk_auth_sure = (Button) findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_auth_sure"));
		xykjsdk_auth_tv_name = (TextView) findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_auth_tv_name"));
		xykjsdk_auth_tv_idcard = (TextView) findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_auth_tv_idcard"));
		xykjsdk_auth_back.setOnClickListener(this);
		xykjsdk_auth_sure.setOnClickListener(this);
		// The stored uid is passed as the default value when reading muid.
		hcuid = PreferenceUtil.getString(this,"muid",  PreferenceUtil.getString(this, "uid"));
		gid = PreferenceUtil.getString(mContext, "gid");
		hcuname = PreferenceUtil.getString(this, "uname");
		// Runs last so that every view and the three identity fields are set before the response
		// handler touches them.
		queryAuth();
	}

	/**
	 * Signs with the type "bind" and sends the uid, timestamp and sign through HttpService.doBind;
	 * no view is changed here.
	 */
	private void bindAuth() {
		String time = TimeUtil.getNowTimeStamp();
		String sign = MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#bind");
		BindModel bindModel = new BindModel();
		bindModel.setType("bind");
		bindModel.setPid(HttpInterface.URL_Pid);
		bindModel.setUid(hcuid);
		bindModel.setTime(time);
		bindModel.setSign(sign);
		HttpService.doBind(bindModel);
	}
	/**
	 * Sends a signed getfcm GET request built by hand and decides which panel to show from the
	 * reply's code.
	 */
	private void queryAuth() {
		String time = TimeUtil.getNowTimeStamp();
		String sign = MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#getfcm");
		
		// Only uname is URL-encoded; uid, gid and sign are appended as they are.
		String requestUrl = HttpInterface.URL_Base + "?pid=" + HttpInterface.URL_Pid + "&type=getfcm&time=" + time + "&uid=" + hcuid
                + "&sign=" + sign + "&uname=" + Uri.encode(hcuname) + "&gid=" + gid;
		StringRequest req = new StringRequest(requestUrl)
        .setHttpListener(new HttpListener<String>() {
                        @Override
                        public void onSuccess(String s, Response<String> r) {
                            Log.e("response", "实名信息查询返回");
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                String code = jsonObject.getString("code");
                                
                                // Code "1" shows the verified panel with masked data, and "0"
                                // shows the entry form. Any other code leaves both panels as they
                                // were.
                                if ("1".equals(code)) {
                                	xykjsdk_auth_binded.setVisibility(View.VISIBLE);
                        			xykjsdk_auth_bind.setVisibility(View.GONE);
			                       JSONObject jsonObject2 = jsonObject.getJSONObject("data");
			                       	String realname = jsonObject2.getString("realname");
									String idcard = jsonObject2.getString("idcard");
									char[] realname_arr = realname.toCharArray();
									char[] idcard_arr = idcard.toCharArray();
									String realname2 = null;
									String idcard2;
									// A name of one character is shown unchanged, two characters
									// become "A*", and three or more keep only the first and last
									// character around a single star, so "ABCD" becomes "A*D". An
									// empty name leaves realname2 null.
									if (realname_arr.length == 1) {
										realname2 = realname;
									}
									if (realname_arr.length == 2) {
										realname2 = realname.substring(0, 1) + "*";
									}
									if (realname_arr.length > 2) {
										realname2 = realname.substring(0, 1) + "*" + realname.substring(realname_arr.length - 1);
									}
									// Characters at indices 6 to 13 are masked, so
									// "110101199001011234" becomes "110101********1234". An ID of
									// six characters or fewer is shown unchanged.
									for (int i = 0; i < idcard_arr.length; i++) {
										if (i > 5 && i < 14) {
											idcard_arr[i] = '*';
										}
									}
									idcard2 = String.valueOf(idcard_arr);
									xykjsdk_auth_tv_name.setText(realname2);
									xykjsdk_auth_tv_idcard.setText(idcard2);
                                } else if ("0".equals(code)) {
									xykjsdk_auth_binded.setVisibility(View.GONE);
                        			xykjsdk_auth_bind.setVisibility(View.VISIBLE);
                                }
                               
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, Response<String> r) {
                            // Both listener overrides call the superclass and then only log; the
                            // panels keep their current state.
                            super.onFailure(e, r);
                            Log.e("onFailure", "验证token失败");

                        }

                        @Override
                        public void onEnd(Response<String> r) {
                            super.onEnd(r);
                            Log.e("onEnd", "验证token结束");
                        }
                    });
            HttpService.liteHttp.executeAsync(req);
	}

	/**
	 * Reads data.isfcm from the JSON text of obj. A value of 1 shows the verified panel and sends
	 * a signed getfcm request to fetch the details, while any other value shows the entry form.
	 */
	public void doRenzhengBindSuccess(Object obj) {
		try {
			JSONObject jsonObject2 = new JSONObject(obj.toString()).getJSONObject("data");
			int isfcm = Integer.parseInt(jsonObject2.getString("isfcm"));
			if (isfcm == 1) {// 已认证
				xykjsdk_auth_binded.setVisibility(View.VISIBLE);
				xykjsdk_auth_bind.setVisibility(View.GONE);
				String time = TimeUtil.getNowTimeStamp();
				RenzhengSelectModel renzhengSelectModel = new RenzhengSelectModel();
				renzhengSelectModel.setPid(HttpInterface.URL_Pid);
				renzhengSelectModel.setUid(hcuid);
				renzhengSelectModel.setUname(hcuname);
				renzhengSelectModel.setTime(time);
				renzhengSelectModel.setType("getfcm");
				// The sign must use the same time value set on the model, or the pid, key, time
				// and type hash will not match.
				renzhengSelectModel.setSign(MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#getfcm"));
				HttpService.doRenzhengGet(renzhengSelectModel);
			} else {
				xykjsdk_auth_binded.setVisibility(View.GONE);
				xykjsdk_auth_bind.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the verified panel from data.realname and data.idcard, using the same masking rules as
	 * the query response handler.
	 */
	public void doRenzhengGetSuccess(Object obj) {
		try {
			JSONObject jsonObject2 = new JSONObject(obj.toString()).getJSONObject("data");
			String realname = jsonObject2.getString("realname");
			String idcard = jsonObject2.getString("idcard");
			char[] realname_arr = realname.toCharArray();
			char[] idcard_arr = idcard.toCharArray();
			String realname2 = null;
			String idcard2;
			if (realname_arr.length == 1) {
				realname2 = realname;
			}
			if (realname_arr.length == 2) {
				realname2 = realname.substring(0, 1) + "*";
			}
			if (realname_arr.length > 2) {
				realname2 = realname.substring(0, 1) + "*" + realname.substring(realname_arr.length - 1);
			}
			for (int i = 0; i < idcard_arr.length; i++) {
				if (i > 5 && i < 14) {
					idcard_arr[i] = '*';
				}
			}
			idcard2 = String.valueOf(idcard_arr);
			xykjsdk_auth_tv_name.setText(realname2);
			xykjsdk_auth_tv_idcard.setText(idcard2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * View ids are resolved by name at each click, matching how they were looked up in onCreate.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == MResource.getIdByName(mContext, "id", "xykjsdk_auth_back")) {
			finish();
		} else if (v.getId() == MResource.getIdByName(mContext, "id", "xykjsdk_auth_sure")) {
			// Nothing is sent when either field is empty; checkRenZheng has already shown a toast.
			if (checkRenZheng()) {
				String time = TimeUtil.getNowTimeStamp();
				// The token defaults to an empty string when none is stored.
				String key = PreferenceUtil.getString(mContext, "token", "");
				RenzhengModel renzhengModel = new RenzhengModel();
				renzhengModel.setType("fcm");
				renzhengModel.setPid(HttpInterface.URL_Pid);
				renzhengModel.setUid(hcuid);
				renzhengModel.setTime(time);
				renzhengModel.setGid(gid);
				renzhengModel.setToken(key);
				renzhengModel.setRealname(xykjsdk_auth_et_name.getText().toString());
				renzhengModel.setIdcard(xykjsdk_auth_et_idcard.getText().toString());
				renzhengModel.setSign(MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#fcm"));
				HttpService.doRenzheng(renzhengModel);
			}
		}
	}

	/**
	 * Stores isFcm as 1 in preferences, shows the success toast on BaseActivity.currentActivity
	 * and closes this screen.
	 */
	public void doRenzhengSuccess(Object obj) {
		PreferenceUtil.putInt(this, "isFcm", 1);
		Toast.makeText(BaseActivity.currentActivity, "认证成功", Toast.LENGTH_SHORT).show();
		finish();
	}

	/**
	 * Checks the name before the ID number and reports only the first empty field, so at most one
	 * toast appears per click.
	 */
	private Boolean checkRenZheng() {
		boolean isSuccess = true;
		if (ValueUtil.isStrEmpty(xykjsdk_auth_et_name.getText().toString())) {
			Toast.makeText(RealNameAuthActivity.this, "姓名不能为空", Toast.LENGTH_SHORT).show();
			isSuccess = false;
		} else if (ValueUtil.isStrEmpty(xykjsdk_auth_et_idcard.getText().toString())) {
			Toast.makeText(RealNameAuthActivity.this, "身份证号不能为空", Toast.LENGTH_SHORT).show();
			isSuccess = false;
		}
		return isSuccess;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through the back button's click handler, which finishes the activity,
		// and returning true consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			xykjsdk_auth_back.callOnClick();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
