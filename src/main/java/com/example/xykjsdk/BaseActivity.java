/*
 * Base class for the SDK screens. Each screen is made fullscreen with no title bar and a hidden
 * keyboard, and is registered with ActivityManager. The static currentActivity tracks the newest
 * screen and falls back to the manager's top activity when one finishes. Also builds signed
 * requests for token verification, user login and an online notice. Each request carries a time
 * stamp and an MD5 sign of "pid#key#time#type", and results go to hooks that subclasses may
 * override.
 */
package com.example.xykjsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.example.xykjsdk.domain.httpmodel.LoginModel;
import com.example.xykjsdk.http.HttpInterface;
import com.example.xykjsdk.http.HttpService;
import com.example.xykjsdk.util.DialogThridUtils;
import com.example.xykjsdk.util.MD5Tools;
import com.example.xykjsdk.util.ShebeiUtil;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.response.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.Random;

public class BaseActivity extends Activity {

	/**
	 * Static pointer to the active SDK screen; it is set in onCreate and reset in finish.
	 */
	public static BaseActivity currentActivity;
	protected Context mContext;




	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		// A window feature must be requested before content is added, so subclasses have to call
		// super.onCreate before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);/*隐藏软键盘*/

		currentActivity = this;
		mContext = this;
		ActivityManager.getInstance().addActivity(this); /*加入Activity管理器*/
		// Sets up the shared HttpService.liteHttp client that doToken and Shangxian send through.
		HttpService.initLiteHttp();


	}

	@Override
	public void finish() {
		super.finish();
	ActivityManager.getInstance().removeActivity(this);
		// After this screen is removed, currentActivity becomes whatever the manager now reports
		// as its top activity.
		currentActivity = ActivityManager.getInstance().getTopActivity();
	}

	public static String getSystemModel() {
		return Build.MODEL;
	}


	protected void doToken(String token){

		String time = TimeUtil.getNowTimeStamp();
		// The tiket hashes "type#time#token" and the sign hashes "pid#key#time#type". Both must
		// use the same time value that is sent in the URL.
		String tiket_s = "xy.user.token.verify#"+time+"#"+token;

		String tiket = MD5Tools.MD5(tiket_s);

		String sign_s = HttpInterface.URL_Pid + "#" +HttpInterface.URL_Key + "#" +time+"#xy.user.token.verify";

		String sign = MD5Tools.MD5(sign_s);


		// The token and the hashes are placed into the query without URL encoding.
		String tokenUrl = HttpInterface.URL_Base + "?pid=" + HttpInterface.URL_Pid + "&type=xy.user.token.verify" +
				"&time="+time+ "&tiket="+tiket+"&token="+token+"&sign="+sign;
		HttpService.liteHttp.executeAsync(new StringRequest(tokenUrl)
				.setHttpListener(new HttpListener<String>() {
					@Override
					public void onSuccess(String s, Response<String> response) {
						Log.e("doToken","验证token成功");
						// Only success reaches a subclass, through doTokenSuccess with the raw
						// body; failure is only logged.
						doTokenSuccess(s);
					}

					@Override
					public void onFailure(HttpException e, Response<String> response) {
						super.onFailure(e, response);
						Log.e("onFailure","验证token失败");
					}

					@Override
					public void onEnd(Response<String> response) {
						super.onEnd(response);
						Log.e("onEnd","验证token结束");
					}
				}));
	}

	protected void doTokenSuccess(String s ){
		Log.e("doTokenSuccess","验证token成功，下发login页面");
	}

	protected void doUserLogin (String gid, String username, String pwd){

		String time = TimeUtil.getNowTimeStamp();
		String session = randomSession();
		// The token is MD5(session + MD5(pwd)), so the plain password never goes into the model.
		String token = MD5Tools.MD5(session+MD5Tools.MD5(pwd));
		// Field order here is type, username, session, token, time, which differs from doToken's
		// tiket order.
		String tiket_s = "xy.user.login#"+username+"#"+session+"#"+token+"#"+time;
		String tiket = MD5Tools.MD5(tiket_s);
		String sign_s = HttpInterface.URL_Pid+"#"+HttpInterface.URL_Key+"#"+time+"#xy.user.login";
		String sign = MD5Tools.MD5(sign_s);

		LoginModel model = new LoginModel();
		model.setType("xy.user.login");
		model.setSession(session);
		model.setTiket(tiket);
		model.setToken(token);
		model.setTime(time);
		model.setSign(sign);
		model.setUname(username);
		model.setPid(HttpInterface.URL_Pid);
		model.setGid(gid);

		model.setDevice("1");
		model.setImei(ShebeiUtil.getDeviceId(this));
		// imei and xy_imei carry the same device id; xy_device is set only when the model name is
		// non-empty.
		model.setXy_imei(ShebeiUtil.getDeviceId(this));
		String deviceModel = getSystemModel();
		if ((deviceModel != null) && (deviceModel.length() > 0)){
			model.setXy_device(deviceModel);
		}
		model.setChannelid("sdk_a_s");

		HttpService.doLogin(model);

	}

	public void doLoginSuccess (JSONObject response){
		Log.e("doLoginSuccess","登录成功");
		DialogThridUtils.closeDialog();
	}

	public void doLoginFail (){
		Log.e("doLoginFail","登录失败");
		DialogThridUtils.closeDialog();
	}

	/** 提示接口返回中 key（msg 或 data）的内容 */
	protected void showReply(Object reply, String key) {
		// Shows the value stored under key in the JSON reply; a missing key shows an empty toast,
		// and a reply that is not JSON is only logged.
		try {
			Toast.makeText(this, new JSONObject(reply.toString()).optString(key), Toast.LENGTH_SHORT).show();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds 16 characters, each chosen with SecureRandom from a position in base.
	 */
	private String randomSession(){
		String base = "0123456789abcdefghigklmnopqrstuvwxyz";   
        Random random = new SecureRandom();   
        StringBuffer sb = new StringBuffer();   
        for (int i = 0; i < 16; i++) {
        	char[] ch = base.toCharArray();
            int number = random.nextInt(ch.length);
            char chh = ch[number];
            sb.append(chh);   
        }         
        return sb.toString();
	}
	
	
	/**
	 * 上线
	 * @param uid
	 * @param token
	 * @param gid
	 * 
	 */
	public void Shangxian(final String uid,final String token,final String gid) {
		// A new thread waits one second and then sends the online notice. Its sign has no tiket,
		// and the response is only logged.
		new Thread() {
			public void run() {
				super.run();
				try {
					Thread.sleep(1000);
					String time = TimeUtil.getNowTimeStamp();
					// 签名 
					String sign_s = HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#xy.user.game.online";
					String sign = MD5Tools.MD5(sign_s);
					String payUrl = HttpInterface.URL_Base + "?pid=" + HttpInterface.URL_Pid + "&type=xy.user.game.online" + "&time=" + time + "&sign=" + sign +
							 "&uid="+uid+"&token="+token+"&gid="+gid;
					HttpService.liteHttp.executeAsync(new StringRequest(payUrl)
							.setHttpListener(new HttpListener<String>() {

								@Override
								public void onSuccess(String s, Response<String> response) {
									Log.e("====Shangxian", s);
								}

								@Override
								public void onFailure(HttpException e, Response<String> response) {
									super.onFailure(e, response);
								}

								@Override
								public void onEnd(Response<String> response) {
									super.onEnd(response);
								}
							}));
				} catch (InterruptedException e) {
					// An interrupt during the wait skips the request entirely.
					e.printStackTrace();
				}
			}
		}.start();
		
	}
}
