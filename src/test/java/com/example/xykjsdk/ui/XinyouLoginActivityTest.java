/*
 * Tests the account and password login screen against the shared test server. At open, the screen
 * sets its base URL, sends its start-up requests, prefills remembered credentials, shows
 * third-party buttons and stores the server's switches in preferences. A login is checked for
 * empty fields before any request, then goes through login and token verification to a 1002
 * callback, the float ball service and the real-name dialog. Failures show the server's or the
 * client's message and close the wait dialog.
 */
package com.example.xykjsdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.xykjsdk.MResource;
import com.example.xykjsdk.SdkTestCase;
import com.example.xykjsdk.http.HttpInterface;
import com.example.xykjsdk.ui.ball.RealNameAuthDialog;
import com.example.xykjsdk.ui.ball.XinyouFloatService;
import com.example.xykjsdk.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.GameServer;

public class XinyouLoginActivityTest extends SdkTestCase {

	/**
	 * Returns with both fields typed but the button not clicked, so a test can change the server
	 * first, as noServerShowsTheClientsMessage does.
	 */
	private XinyouLoginActivity loginWith(String account, String password) throws InterruptedException {
		XinyouLoginActivity login = openLogin();
		type(login, "xykjsdk_login_account", account);
		type(login, "xykjsdk_login_password", password);
		return login;
	}

	@Test
	public void opensWithTheApksAddressAndRemembersTheAccount() throws Exception {
		// With remberpwd "1", the saved account and password prefill both fields.
		PreferenceUtil.putString(app, "remberpwd", "1");
		PreferenceUtil.putString(app, "account", "player01");
		PreferenceUtil.putString(app, "password", "pass123");
		server.qqState = "on";
		server.validate = "on";
		server.wdkfShow = "1";
		// With channel "ch9", the stored xy_package_id is expected to be "pk_ch9".
		packChannel("ch9");
		XinyouLoginActivity login = openLogin();

		assertEquals(server.url(), HttpInterface.URL_Base);
		// These are the four request types sent while the screen opens.
		assertTrue(server.types().containsAll(Arrays.asList("init", "get.game.tool.wap", "thirdlogin", "xy.user.reg.switch")));
		assertEquals("player01", ((EditText) login.findViewById(id("xykjsdk_login_account"))).getText().toString());
		assertEquals("pass123", ((EditText) login.findViewById(id("xykjsdk_login_password"))).getText().toString());
		assertEquals(View.VISIBLE, login.findViewById(id("xykjsdk_qqLogin")).getVisibility());
		// WeChat stays hidden because only qqState was turned on.
		assertEquals(View.GONE, login.findViewById(id("xykjsdk_weChatLogin")).getVisibility());
		assertEquals("on", PreferenceUtil.getString(app, "validate"));
		assertEquals("1", PreferenceUtil.getString(app, "WDKF_show"));
		assertEquals("pk_ch9", PreferenceUtil.getString(app, "xy_package_id"));
	}

	@Test
	public void refusesAnEmptyAccountOrPassword() throws Exception {
		XinyouLoginActivity login = loginWith("", "pass123");
		click(login, "xykjsdk_login_btn");
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		type(login, "xykjsdk_login_account", "player01");
		// A single space counts as empty, so the password is trimmed before the check.
		type(login, "xykjsdk_login_password", " ");
		click(login, "xykjsdk_login_btn");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(server.types().contains("xy.user.login"));
	}

	@Test
	public void logsInVerifiesTheTokenAndTellsTheGame() throws Exception {
		GameServer.User user = server.register("player01", "pass123");
		server.validate = "on";
		XinyouLoginActivity login = loginWith("player01", "pass123");
		click(login, "xykjsdk_login_btn");

		// The callback text is "1002:", the uid, ":" and the account name.
		assertEquals("1002:" + user.uid + ":player01", waitForCallback(1002));
		assertTrue(login.isFinishing());
		assertEquals(user.uid, PreferenceUtil.getString(app, "uid"));
		assertEquals("1", PreferenceUtil.getString(app, "remberpwd"));
		assertTrue(server.types().containsAll(Arrays.asList("xy.user.login", "xy.user.token.verify")));
		// The float ball service is started with ontype "1".
		Intent ball = shadowOf(app).getNextStartedService();
		assertEquals(XinyouFloatService.class.getName(), ball.getComponent().getClassName());
		assertEquals("1", ball.getStringExtra("ontype"));
		// not yet real-name checked and validate "on": the dialog that must be completed
		Intent dialog = shadowOf(login).getNextStartedActivity();
		assertEquals(RealNameAuthDialog.class.getName(), dialog.getComponent().getClassName());
		// isShow false opens the dialog without a close button, which can be finished only by
		// sending the real name.
		assertFalse(dialog.getBooleanExtra("isShow", true));
		// The online report comes after the login finishes, so the test waits for it.
		waitFor(() -> server.types().contains("xy.user.game.online"));
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndFailsTheLogin() throws Exception {
		server.register("player01", "pass123");
		XinyouLoginActivity login = loginWith("player01", "wrong99");
		click(login, "xykjsdk_login_btn");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		assertTrue(waitForCallback(10016).contains("密码错误"));
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// A failed login stores no token.
		assertNull(PreferenceUtil.getString(app, "token"));
	}

	@Test
	public void noServerShowsTheClientsMessage() throws Exception {
		XinyouLoginActivity login = loginWith("player01", "pass123");
		// Stopping the server after the screen opens lets the start-up requests succeed while the
		// login itself cannot connect.
		server.stop();
		click(login, "xykjsdk_login_btn");
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("网络连接失败"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void withoutOverlayPermissionAsksForItThenGoesOn() throws Exception {
		// With overlay drawing refused, the login first asks for the permission through a screen
		// started for a result.
		ShadowSettings.setCanDrawOverlays(false);
		server.register("player01", "pass123");
		XinyouLoginActivity login = loginWith("player01", "pass123");
		click(login, "xykjsdk_login_btn");
		waitFor(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
		assertEquals("开启悬浮窗需要获取系统权限，请开启悬浮框权限", ShadowToast.getTextOfLatestToast());
		Intent ask = shadowOf(login).getNextStartedActivityForResult().intent;
		// Result code 0 counts as refused, and the login still goes on to 1002.
		shadowOf(login).receiveResult(ask, 0, null);
		assertEquals("权限授予失败，无法开启悬浮窗", ShadowToast.getTextOfLatestToast());
		waitForCallback(1002);
	}

	@Test
	public void rememberToggleSwapsItsIconAndIsSavedAtLogin() throws Exception {
		server.register("player01", "pass123");
		XinyouLoginActivity login = loginWith("player01", "pass123");
		ImageView toggle = login.findViewById(id("xykjsdk_login_save_password"));
		// One click turns remembering off and shows the no-save icon, so the login then stores
		// "0".
		click(login, "xykjsdk_login_save_password");
		assertEquals(MResource.getIdByName(app, "drawable", "xykjsdk_icon_login_no_save_password"),
				shadowOf(toggle.getDrawable()).getCreatedFromResId());
		click(login, "xykjsdk_login_btn");
		waitForCallback(1002);
		assertEquals("0", PreferenceUtil.getString(app, "remberpwd"));

		click(login, "xykjsdk_login_save_password");
		assertEquals(MResource.getIdByName(app, "drawable", "xykjsdk_icon_login_save_password"),
				shadowOf(toggle.getDrawable()).getCreatedFromResId());
	}
}
