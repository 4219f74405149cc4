/*
 * Drives the login screen's QQ and WeChat buttons against the shared test server, whose state and
 * app id fields decide what the screen offers. QQ's result comes back as an activity result for
 * request 11101. WeChat first needs its app installed, then gets an auth intent and receives the
 * account by broadcast. A successful sign-in ends with a 1002 callback whose text ends in the
 * account name.
 */
package com.example.xykjsdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.example.xykjsdk.SdkTestCase;
import com.example.xykjsdk.util.MD5Tools;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** QQ and WeChat sign-in: the result's account is queried, then logged in or registered with regtype bind. */
public class ThirdLoginTest extends SdkTestCase {

	@Test
	public void qqResultRegistersANewAccountThenLogsAnExistingOneIn() throws Exception {
		// Setting "on" turns on the QQ button, and the app id is the one the QQ SDK is given.
		server.qqState = "on";
		server.qqAppId = "qq1001";
		XinyouLoginActivity login = openLogin();
		click(login, "xykjsdk_qqLogin");
		// The QQ SDK starts the QQ app for a result, and 11101 is the request code that the result
		// is matched on.
		ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(11101, asked.requestCode);
		assertEquals("com.tencent.mobileqq", asked.intent.getPackage());

		// A cancelled result toasts "授权取消", and a result with an error message toasts that message
		// after "授权失败,".
		shadowOf(login).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
		assertEquals("授权取消", ShadowToast.getTextOfLatestToast());
		shadowOf(login).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra(Tencent.KEY_ERROR_MSG, "用户拒绝"));
		assertEquals("授权失败,用户拒绝", ShadowToast.getTextOfLatestToast());

		Intent openid = new Intent().putExtra(Tencent.KEY_RESPONSE, "{\"openid\":\"OPENID42\"}");
		shadowOf(login).receiveResult(asked.intent, Activity.RESULT_OK, openid);
		// The QQ account name is MD516 of "qq" followed by the openid, here "qqOPENID42", and the
		// callback ends with ":" and that name.
		String qqName = MD5Tools.MD516("qqOPENID42");
		assertTrue(waitForCallback(1002).endsWith(":" + qqName));
		// On the first sign-in the account does not exist, so it is registered with regtype
		// "bind".
		assertEquals("bind", server.received().stream().filter(p -> "xy.user.reg".equals(p.get("type")))
				.findFirst().get().get("regtype"));

		callbacks.clear();
		XinyouLoginActivity again = openLogin();
		click(again, "xykjsdk_qqLogin");
		shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivityForResult().intent, Activity.RESULT_OK, openid);
		assertTrue(waitForCallback(1002).endsWith(":" + qqName));
		// The same openid a second time logs the existing account in, so the register request
		// count stays at one.
		assertEquals(1, server.types().stream().filter("xy.user.reg"::equals).count());
	}

	@Test
	public void weChatNeedsTheAppThenItsBroadcastLogsInAndAnEmptyAppIdIsRefused() throws Exception {
		server.wechatState = "on";
		server.wechatAppId = "wx1001";
		XinyouLoginActivity login = openLogin();
		assertEquals(View.VISIBLE, login.findViewById(id("xykjsdk_weChatLogin")).getVisibility());
		click(login, "xykjsdk_weChatLogin");
		// Without a package named com.tencent.mm, the click only toasts.
		assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		// Adding a package with that name to Robolectric's package manager makes the install check
		// pass.
		shadowOf(app.getPackageManager()).installPackage(weChat);
		click(login, "xykjsdk_weChatLogin");
		Intent auth = shadowOf(app).getNextStartedActivity();
		assertEquals("com.tencent.mm", auth.getPackage());
		assertEquals("wx1001", auth.getStringExtra("appid"));
		assertEquals("snsapi_userinfo", auth.getStringExtra("scope"));

		// The broadcast's account extra is used as it stands, with no hashing, unlike QQ's name.
		app.sendBroadcast(new Intent("action.login.weChatLogin").putExtra("account", "wxopenid42"));
		assertTrue(waitForCallback(1002).endsWith(":wxopenid42"));

		// The empty app id is refused on a newly opened screen, which reads the server's settings
		// when it opens.
		server.wechatAppId = "";
		click(openLogin(), "xykjsdk_weChatLogin");
		assertEquals("appId为空", ShadowToast.getTextOfLatestToast());
	}
}
