/*
 * Lists the sub-accounts of the signed-in account for the current game and logs in either the main
 * account or one chosen sub-account. onCreate reads the saved uid, gid, token, account and
 * password from preferences and calls doToken; doTokenSuccess then reports a main-account login,
 * rebuilds the list from the "Users" array, or re-logs in when the Uid is empty. Create, edit and
 * delete send signed requests through HttpService, and the three ...Success methods rebuild the
 * list from a "data" array. Rows whose channel contains "vip" first query VIP privileges, and
 * mUserVipType and mUserVipPosition record which action and row to resume in getUserVipSuccess.
 */
package com.example.xykjsdk.ui.ball.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xykjsdk.BaseActivity;
import com.example.xykjsdk.MResource;
import com.example.xykjsdk.TimeUtil;
import com.example.xykjsdk.XinyouCallBackNumber;
import com.example.xykjsdk.XinyouManagerListener;
import com.example.xykjsdk.adapter.SmallNumberAdapter;
import com.example.xykjsdk.domain.httpmodel.BindSmallModel;
import com.example.xykjsdk.domain.httpmodel.EditSmallModel;
import com.example.xykjsdk.domain.httpmodel.UnBindSmallModel;
import com.example.xykjsdk.domain.httpmodel.UserVipModel;
import com.example.xykjsdk.http.HttpInterface;
import com.example.xykjsdk.http.HttpService;
import com.example.xykjsdk.ui.ball.RealNameAuthDialog;
import com.example.xykjsdk.ui.ball.SmallNumber;
import com.example.xykjsdk.ui.ball.XinyouFloatService;
import com.example.xykjsdk.util.DialogThridUtils;
import com.example.xykjsdk.util.MD5Tools;
import com.example.xykjsdk.util.PreferenceUtil;
import com.example.xykjsdk.view.BaseDialog;
import com.example.xykjsdk.view.MyListView;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.response.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小号界面
 */
public class SmallNumberActivity extends BaseActivity implements View.OnClickListener, SmallNumberAdapter.OnClickListener {
	private ImageView xykjsdk_small_number_back;
	private TextView xykjsdk_small_number_title;
	private TextView xykjsdk_small_number_create_account;
	private TextView xykjsdk_small_number_bigLogin;
	private MyListView xykjsdk_small_number_listView;
	// 数据展示
	private List<SmallNumber> data = new ArrayList<>();

	/**
	 * Created once in onCreate around the data list, so later refills of that list appear after
	 * notifyDataSetChanged.
	 */
	private SmallNumberAdapter adapter;
	// 是否是从登录进入
	private boolean isFromLogin;
	private String uid;
	/**
	 * Read from the same "gid" preference key as gid below; it is the gid sent with the create,
	 * edit and delete requests, while gid filters the list and goes into the domToken URL.
	 */
	private String hcgid;
	private String gid;
	/**
	 * Replaced by doLoginSuccess, and read again from preferences before each sub-account login.
	 */
	private String token;
	private String account;
	private String password;
	/**
	 * Set only by the main-account button and never cleared here, so every later doTokenSuccess in
	 * this activity takes the main-account branch.
	 */
	private boolean isBigLogin; // 是否是大号登录

	/**
	 * Action to resume once the VIP check passes; at its default of 0, getUserVipSuccess runs
	 * nothing even when the check passes.
	 */
	private int mUserVipType; // 1=edit 2=delete 3=switch
	/**
	 * Index into data used by the edit, delete and login paths; it must still point at the same
	 * row when the VIP reply arrives, because any list rebuild in between shifts the indices.
	 */
	private int mUserVipPosition; // edit、delete、switch
	/**
	 * Last IsFcm from a token check, also saved under the "isFcm" preference.
	 */
	private int IsFcm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layouts and view ids are looked up by name through MResource, not through generated R
		// constants.
		setContentView(MResource.getIdByName(mContext, "layout", "xykjsdk_activity_small_number"));

		// 控件初始化
		xykjsdk_small_number_back = (ImageView)findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_small_number_back"));
		xykjsdk_small_number_title = (TextView)findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_small_number_title"));
		xykjsdk_small_number_create_account = (TextView)findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_small_number_create_account"));
		xykjsdk_small_number_bigLogin = (TextView)findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_small_number_bigLogin"));
		xykjsdk_small_number_listView = (MyListView)findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_small_number_listView"));

		xykjsdk_small_number_back.setOnClickListener(this);
		xykjsdk_small_number_create_account.setOnClickListener(this);
		xykjsdk_small_number_bigLogin.setOnClickListener(this);

		// A missing extra gives false, so this case is handled as if the screen was opened from
		// the float window.
		isFromLogin = getIntent().getBooleanExtra("isFromLogin", false); // true
																			// 是点击登录进入的，false
																			// 时从浮窗进入
		// 不是从浮窗进入，需要隐藏标题中的返回键并重置标题
		if (isFromLogin) {
			xykjsdk_small_number_back.setVisibility(View.GONE);
			xykjsdk_small_number_title.setText("选择账号登录");
		}
		// 获取数据
		uid = PreferenceUtil.getString(mContext, "uid");
		hcgid = PreferenceUtil.getString(mContext, "gid");
		token = PreferenceUtil.getString(mContext, "token");
		gid = PreferenceUtil.getString(mContext, "gid");
		account = PreferenceUtil.getString(mContext, "account");
		password = PreferenceUtil.getString(mContext, "password");
		Log.e("====","tokentoken3");
		// doTokenSuccess fills the list from the reply, because isBigLogin is still false at this
		// point.
		doToken(token);
		// A new activity has no adapter yet, so the first branch runs; the else branch only
		// refreshes an existing one.
		if (adapter == null) {
			adapter = new SmallNumberAdapter(mContext, data, this);
			xykjsdk_small_number_listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		// Ids are compared with the ids MResource resolves at run time, so each branch looks up
		// its view name again.
		int id = v.getId();
		if (id == MResource.getIdByName(mContext, "id", "xykjsdk_small_number_back")) { // 返回
			// From the login flow the caller receives result code 1000; from the float window the
			// float service is started again with ontype "1". Both paths finish the activity.
			if (isFromLogin) {
				setResult(1000);
			} else {
				Intent intent = new Intent(getApplication(), XinyouFloatService.class);
				intent.putExtra("ontype", "1");
				startService(intent);
			}
			finish();
		} else if (id == MResource.getIdByName(mContext, "id", "xykjsdk_small_number_create_account")) { // 新建小号
			onCreateSmall();
		} else if (id == MResource.getIdByName(mContext, "id", "xykjsdk_small_number_bigLogin")) { // 大号登录
			// The flag must be set before doToken so that its reply takes the main-account branch
			// in doTokenSuccess.
			isBigLogin = true;
			Log.e("====","tokentoken2");
			// Falls back to the gid field when the preference is missing.
			String gidd = PreferenceUtil.getString(mContext, "gid", gid);
			doToken(token);
			Shangxian(uid, token, gidd);
		}
	}

	/**
	 * 显示有关实名认证的提示
	 */
	private void isShowDialog(int isFcm) {
		// 每次进行验证token后需要调用
		Log.e("====isShowDialog2","isShowDialog");
		// The prompt only applies when isFcm is not 1. "on" opens RealNameAuthDialog with isShow
		// false and "off" opens it with isShow true; "offed", the "" default or any other value
		// shows nothing. Example: isFcm 0 with validate "off" opens the dialog with isShow true.
		String validate = PreferenceUtil.getString(mContext, "validate", "");
		if (1 != isFcm) {
			if ("on".equals(validate)) {
				Intent intent = new Intent(SmallNumberActivity.this, RealNameAuthDialog.class);
				intent.putExtra("isShow", false);
				startActivity(intent);
			} else if ("off".equals(validate)) {
				Intent intent = new Intent(SmallNumberActivity.this, RealNameAuthDialog.class);
				intent.putExtra("isShow", true);
				startActivity(intent);
			} else if ("offed".equals(validate)) {
				return;
			}
		}
	}

	/**
	 * doToken 成功之后的回调
	 */
	@Override
	protected void doTokenSuccess(String responseStr) {
		super.doTokenSuccess(responseStr);
		try {
			JSONObject jsonObject = new JSONObject(responseStr);
			String code = jsonObject.getString("code");

			// The code is compared as text; org.json getString also turns a numeric 1 into "1".
			if (code.equals("1")) {
				// 验证token成功
				JSONObject object = jsonObject.getJSONObject("data");
				String uid = object.getString("Uid"); // 当前账号的uid
				String uname = object.getString("Uname");
				// A missing or non-numeric IsFcm throws, and the catch below skips the rest of the
				// handling.
				IsFcm = object.getInt("IsFcm");
				PreferenceUtil.putInt(mContext, "isFcm",IsFcm);

				// 不是从登录进来且是大号登录时，显示实名认证
				if(!isFromLogin) {
					if(isBigLogin) {
						isShowDialog(IsFcm);
					}
				}
				// An empty or literal "null" Uid triggers a fresh login with the stored account
				// and password; doLoginSuccess then stores the new token and verifies it again.
				if (uid.equals("") || uid.equals("null")) {
					doUserLogin(gid, account, password);
				} else {

					if (isBigLogin) {
						// 大号登录
						PreferenceUtil.putString(mContext, "uname", uname);
						PreferenceUtil.putString(mContext, "muid", uid);
						Log.e("=====","大号登录");
						Log.e("=====","大号uid"+uid);
						Log.e("=====","大号uname"+uname);
						XinyouManagerListener.getInstance().statusCode(XinyouCallBackNumber.CallBack_Login, uid, uname);
						// Clicks the back view in code so that this path exits the same way as the
						// back button.
						xykjsdk_small_number_back.callOnClick();
					} else {
						// 小号列表
						data.clear();
						// optJSONArray returns null when "Users" is missing, and the loop guard
						// then leaves the list empty.
						JSONArray array = object.optJSONArray("Users");
						for (int i = 0; array != null && i < array.length(); i++) {
							JSONObject item = array.getJSONObject(i);
							// Only sub-accounts of the current game are kept; entries for other
							// gids are skipped.
							if (gid.equals(item.getString("gid"))) {
								SmallNumber smallNumberBean = new SmallNumber();
								smallNumberBean.setUid(item.getString("uid"));
								smallNumberBean.setUname(item.getString("uname"));
								smallNumberBean.setSource(item.getString("source"));
								smallNumberBean.setGid(item.getString("gid"));
								// isdel is set only on this path; the ...Success rebuilds below
								// leave it at its default.
								smallNumberBean.setIsdel(item.getInt("isdel"));
								smallNumberBean.setChannel(item.getString("channel"));
								data.add(smallNumberBean);
								Log.e("=====","小号列表"+item);
							}
						}
						adapter.notifyDataSetChanged();
					}
				}

			} else {
				// Any code other than "1" is shown to the user as a long toast.
				Toast.makeText(mContext, "Code" + code, Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void doLoginSuccess(JSONObject jsonObject) {
		super.doLoginSuccess(jsonObject);
		// Closes the progress dialog before the token is handled.
		DialogThridUtils.closeDialog();
		try {
			// If "data" is missing, the old token stays and is still saved and verified again
			// below.
			token = jsonObject.getString("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		PreferenceUtil.putString(mContext, "token", token);
		Log.e("====","tokentoken1");
		doToken(token);
	}

	/**
	 * Reuses the edit dialog layout and changes only its title.
	 */
	private void onCreateSmall() {
		final BaseDialog dialog = new BaseDialog(mContext,
				MResource.getIdByName(mContext, "layout", "xykjsdk_activity_small_number_edit_dialog"));
		dialog.show();

		final EditText xykjsdk_small_number_dialog_input_name = (EditText)dialog
				.findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_small_number_dialog_input_name"));
		TextView xykjsdk_small_number_dialog_title = (TextView)dialog
				.findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_small_number_dialog_title"));
		TextView xykjsdk_small_number_dialog_cancel = (TextView)dialog
				.findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_small_number_dialog_cancel"));
		TextView xykjsdk_small_number_dialog_sure = (TextView)dialog
				.findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_small_number_dialog_sure"));

		xykjsdk_small_number_dialog_title.setText("创建小号");
		xykjsdk_small_number_dialog_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		xykjsdk_small_number_dialog_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = xykjsdk_small_number_dialog_input_name.getText().toString();
				// An empty name keeps the dialog open with a hint; otherwise the dialog closes
				// before the request is sent.
				if (TextUtils.isEmpty(content)) {
					Toast.makeText(mContext, "请输入小号名称", Toast.LENGTH_SHORT).show();
				} else {
					dialog.dismiss();
					createSmall(content);
				}
			}
		});
	}

	// 创建小号
	private void createSmall(String content) {
		String time = TimeUtil.getNowTimeStamp();
		// The sign is the MD5 of pid#key#time#type, with the same time and type set on the model.
		// For example, time T gives the MD5 of URL_Pid#URL_Key#T#xy.user.add.min.user.
		String sign = MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#xy.user.add.min.user");
		BindSmallModel bindSmallModel = new BindSmallModel();
		bindSmallModel.setType("xy.user.add.min.user");
		bindSmallModel.setPid(HttpInterface.URL_Pid);
		bindSmallModel.setGid(hcgid);
		bindSmallModel.setTime(time);
		bindSmallModel.setSign(sign);
		bindSmallModel.setAccount(content);
		bindSmallModel.setToken(token);
		// The source is the text "gid" followed by hcgid, and the new sub-account is sent as
		// non-default ("0").
		bindSmallModel.setSource("gid" + hcgid);
		bindSmallModel.setIsdefault("0");
		HttpService.bindSmall(bindSmallModel);
	}

	// 小号编辑的实现
	@Override
	public void onEdit(int position) {
		mUserVipPosition = position;
		// Any channel containing "vip" goes through the privilege check, but getUserVipSuccess
		// only accepts "vip1" and "vip2" exactly; other vip channels always end in the "vip等级不足"
		// toast.
		if (data.get(position).getChannel().contains("vip")) {
			mUserVipType = 1;
			queryUserVip();
		} else {
			editSmallDialog();
		}
	}

	/**
	 * 编辑小号名称
	 */
	private void editSmallDialog() {
		final BaseDialog dialog = new BaseDialog(mContext,
				MResource.getIdByName(mContext, "layout", "xykjsdk_activity_small_number_edit_dialog"));
		dialog.show();

		final EditText xykjsdk_small_number_dialog_input_name = (EditText)dialog
				.findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_small_number_dialog_input_name"));
		TextView xykjsdk_small_number_dialog_cancel = (TextView)dialog
				.findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_small_number_dialog_cancel"));
		TextView xykjsdk_small_number_dialog_sure = (TextView)dialog
				.findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_small_number_dialog_sure"));
		// 填充默认名称
		xykjsdk_small_number_dialog_input_name.setText(data.get(mUserVipPosition).getUname());
		xykjsdk_small_number_dialog_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		xykjsdk_small_number_dialog_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = xykjsdk_small_number_dialog_input_name.getText().toString();
				if (TextUtils.isEmpty(content)) {
					Toast.makeText(mContext, "请输入小号名称", Toast.LENGTH_SHORT).show();
				} else {
					dialog.dismiss();
					editSmall(content);
				}
			}
		});
	}

	// 编辑小号
	private void editSmall(String content) {
		String time = TimeUtil.getNowTimeStamp();
		String sign = MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#xy.user.update.min.user");
		EditSmallModel smallModel = new EditSmallModel();
		smallModel.setType("xy.user.update.min.user");
		// The row's uid is sent as muid; hcgid identifies the game.
		smallModel.setMuid(data.get(mUserVipPosition).getUid());
		smallModel.setPid(HttpInterface.URL_Pid);
		smallModel.setGid(hcgid);
		smallModel.setTime(time);
		smallModel.setSign(sign);
		smallModel.setAccount(content);
		smallModel.setToken(token);
		HttpService.editSmall(smallModel);
	}

	// 用户VIP权益
	private void queryUserVip() {
		String time = TimeUtil.getNowTimeStamp();
		String sign = MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#xy.user.get.vip.privilege");
		UserVipModel userVipModel = new UserVipModel();
		userVipModel.setType("xy.user.get.vip.privilege");
		userVipModel.setPid(HttpInterface.URL_Pid);
		// The check uses the signed-in account's uid from preferences, not the uid of the selected
		// row.
		userVipModel.setUid(uid);
		userVipModel.setTime(time);
		userVipModel.setSign(sign);
		userVipModel.setToken(token);
		HttpService.getUserVip(userVipModel);
	}

	// 小号删除的实现
	@Override
	public void onDelete(int position) {
		mUserVipPosition = position;
		if (data.get(position).getChannel().contains("vip")) {
			mUserVipType = 2;
			queryUserVip();
		} else {
			smallDeleteDialog();
		}
	}

	/**
	 * 删除小号
	 */
	private void smallDeleteDialog() {
		final BaseDialog dialog = new BaseDialog(mContext,
				MResource.getIdByName(mContext, "layout", "xykjsdk_activity_small_number_delete_dialog"));
		dialog.show();

		TextView xykjsdk_small_number_dialog_cancel = (TextView)dialog
				.findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_small_number_dialog_cancel"));
		TextView xykjsdk_small_number_dialog_sure = (TextView)dialog
				.findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_small_number_dialog_sure"));
		xykjsdk_small_number_dialog_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		xykjsdk_small_number_dialog_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletion needs no input; confirming closes the dialog and sends the request at
				// once.
				dialog.dismiss();
				smallDelete();
			}
		});
	}

	// 删除小号
	private void smallDelete() {
		String time = TimeUtil.getNowTimeStamp();
		String sign = MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#xy.user.del.min.user");
		UnBindSmallModel unBindSmallModel = new UnBindSmallModel();
		unBindSmallModel.setType("xy.user.del.min.user");
		unBindSmallModel.setPid(HttpInterface.URL_Pid);
		unBindSmallModel.setGid(hcgid);
		unBindSmallModel.setMuid(data.get(mUserVipPosition).getUid());
		unBindSmallModel.setTime(time);
		unBindSmallModel.setSign(sign);
		unBindSmallModel.setToken(token);
		HttpService.unBindSmall(unBindSmallModel);
	}

	// 小号登录
	@Override
	public void toGame(int position) {
		mUserVipPosition = position;
		if (data.get(position).getChannel().contains("vip")) {
			mUserVipType = 3;
			queryUserVip();
		} else {
			String uid = data.get(position).getUid();
			String uname = data.get(position).getUname();
			PreferenceUtil.putString(mContext, "uname", uname);
			PreferenceUtil.putString(mContext, "muid", uid);
			Log.e("=====","toGameuid"+uid);
			Log.e("=====","toGameuname"+uname);

			// The token is read from preferences again because doLoginSuccess may have replaced
			// it; the field is updated too.
			token = PreferenceUtil.getString(mContext, "token");
			domToken(token, uid);
		}
	}

	protected void domToken(String token, String muid) {
		String time = TimeUtil.getNowTimeStamp();
		// tiket is the MD5 of type#time#token, and sign is computed separately from
		// pid#key#time#type, both with the same timestamp.
		String tiket = MD5Tools.MD5("xy.muser.token.verify" + "#" + time + "#" + token);
		String sign = MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#" + "xy.muser.token.verify");
		String url = HttpInterface.URL_Base + "?pid=" + HttpInterface.URL_Pid + "&type=" + "xy.muser.token.verify" + "&time=" + time
				+ "&tiket=" + tiket + "&token=" + token + "&muid=" + muid + "&sign=" + sign + "&gid=" + gid;
		// Runs asynchronously on the LiteHttp client; only onSuccess acts on the reply, and
		// failure and end just log.
		HttpService.liteHttp.executeAsync(new StringRequest(url).setHttpListener(new HttpListener<String>() {
			@Override
			public void onSuccess(String responseStr, Response<String> response) {
				Log.e("==domToken",response.toString());
				try {
					JSONObject jsonObject = new JSONObject(responseStr);
					// A code other than "1" is ignored without telling the user.
					if (jsonObject.getString("code").equals("1")) {
						JSONObject object = jsonObject.getJSONObject("data");
						String uid = object.getString("Uid");
						String uname = object.getString("Uname");
						IsFcm = object.getInt("IsFcm");
						PreferenceUtil.putInt(mContext, "isFcm",IsFcm);
						// Unlike doTokenSuccess, this shows the real-name prompt for any
						// sub-account login opened from the float window.
						if (!isFromLogin) {
							isShowDialog(IsFcm);
						}

						// The saved muid is only replaced when the reply carries a non-empty Uid.
						if (uid != null && uid.length() > 0) {
							PreferenceUtil.putString(mContext, "muid", uid);
						}

						// Reports a role change with the server's uid and uname, then leaves
						// through the back-button path.
						XinyouManagerListener.getInstance().statusCode(XinyouCallBackNumber.CallBack_ChangeRole, uid, uname);
						xykjsdk_small_number_back.callOnClick();
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, Response<String> response) {
				super.onFailure(error, response);
				Log.e("onFailure", "验证token失败");
			}

			@Override
			public void onEnd(Response<String> response) {
				super.onEnd(response);
				Log.e("onEnd", "验证token结束");
			}
		}));
	}

	// 用户VIP权益查询成功
	public void getUserVipSuccess(Object object) {
		boolean isGoToGame = false;
		try {
			JSONObject obj = new JSONObject(object.toString());
			JSONArray array = obj.getJSONArray("data");
			// Looks for the privilege that matches the row's channel. Example: channel "vip2" with
			// data ["VIP小号1","VIP小号2"] matches the second item and breaks with isGoToGame true.
			for (int i = 0; i < array.length(); i++) {
				String item = array.getString(i);
				if (data.get(mUserVipPosition).getChannel().equals("vip1")) {
					if (item.equals("VIP小号1")) {
						isGoToGame = true;
						break;
					}
				} else if (data.get(mUserVipPosition).getChannel().equals("vip2")) {
					if (item.equals("VIP小号2")) {
						isGoToGame = true;
						break;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Resumes the action recorded in mUserVipType: 1 opens the edit dialog, 2 opens the delete
		// confirm, and 3 logs in as the row's sub-account the same way toGame does.
		if (isGoToGame) {
			if (mUserVipType == 1) {
				editSmallDialog();
			} else if (mUserVipType == 2) {
				smallDeleteDialog();
			} else if (mUserVipType == 3) {
				String uid = data.get(mUserVipPosition).getUid();
				String uname = data.get(mUserVipPosition).getUname();
				PreferenceUtil.putString(mContext, "uname", uname);
				PreferenceUtil.putString(mContext, "muid", uid);
				Log.e("====isGoToGame","isGoToGame");
				token = PreferenceUtil.getString(mContext, "token");
				domToken(token, uid);
			}
		} else {
			Toast.makeText(mContext, "vip等级不足", Toast.LENGTH_SHORT).show();
		}
	}

	public void editSmallSuccess(Object object) {
		// The list is cleared before parsing, so a reply that fails to parse leaves it empty and
		// the adapter is not notified.
		data.clear();
		try {
			JSONObject obj = new JSONObject(object.toString());
			JSONArray array = obj.getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				// Keeps only entries for the current gid, as doTokenSuccess does, but isdel is not
				// read here.
				if (gid.equals(item.getString("gid"))) {
					SmallNumber smallNumberBean = new SmallNumber();
					smallNumberBean.setGid(item.getString("gid"));
					smallNumberBean.setSource(item.getString("source"));
					smallNumberBean.setUname(item.getString("uname"));
					smallNumberBean.setUid(item.getString("uid"));
					smallNumberBean.setChannel(item.getString("channel"));
					data.add(smallNumberBean);
				}
			}
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void bindSmallSuccess(Object object) {
		// Same rebuild as editSmallSuccess, applied after a sub-account is created.
		data.clear();
		try {
			JSONObject obj = new JSONObject(object.toString());
			JSONArray array = obj.getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				if (gid.equals(item.getString("gid"))) {
					SmallNumber smallNumberBean = new SmallNumber();
					smallNumberBean.setGid(item.getString("gid"));
					smallNumberBean.setSource(item.getString("source"));
					smallNumberBean.setUname(item.getString("uname"));
					smallNumberBean.setUid(item.getString("uid"));
					smallNumberBean.setChannel(item.getString("channel"));
					data.add(smallNumberBean);
				}
			}
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void unBindSmallSuccess(Object object) {
		// Same rebuild after a delete; the deleted entry is gone because the list comes from the
		// reply, not from local removal.
		data.clear();
		try {
			JSONObject obj = new JSONObject(object.toString());
			JSONArray array = obj.getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				if (gid.equals(item.getString("gid"))) {
					SmallNumber smallNumberBean = new SmallNumber();
					smallNumberBean.setGid(item.getString("gid"));
					smallNumberBean.setSource(item.getString("source"));
					smallNumberBean.setUname(item.getString("uname"));
					smallNumberBean.setUid(item.getString("uid"));
					smallNumberBean.setChannel(item.getString("channel"));
					data.add(smallNumberBean);
				}
			}
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 点击返回键，要按返回键的逻辑处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed; from the login flow it does nothing, so the user must
		// pick an account. Otherwise it follows the back view's click path. Other keys go to the
		// default handling.
		boolean outCall = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isFromLogin) {
				xykjsdk_small_number_back.callOnClick();
			}
		} else {
			// other --> super
			outCall = super.onKeyDown(keyCode, event);
		}
		return outCall;
	}
}
