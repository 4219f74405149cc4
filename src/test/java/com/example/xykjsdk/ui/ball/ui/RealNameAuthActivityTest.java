/*
 * Tests the real-name screen, which sends a "getfcm" query when it opens. A user already bound on
 * the test server sees the bound panel with the name and ID number masked. An unbound user fills
 * the form, and success sets isFcm to 1 and saves the name. A bind reply that arrives while the
 * screen is current refreshes it to the bound state.
 */
package com.example.xykjsdk.ui.ball.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.example.xykjsdk.SdkTestCase;
import com.example.xykjsdk.TimeUtil;
import com.example.xykjsdk.domain.httpmodel.BindModel;
import com.example.xykjsdk.http.HttpInterface;
import com.example.xykjsdk.http.HttpService;
import com.example.xykjsdk.util.MD5Tools;
import com.example.xykjsdk.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.GameServer;

public class RealNameAuthActivityTest extends SdkTestCase {

	/**
	 * Reads a TextView's text, looked up by its resource name.
	 */
	private String shown(RealNameAuthActivity screen, String id) {
		return ((TextView) screen.findViewById(id(id))).getText().toString();
	}

	@Test
	public void aBoundUserSeesTheNameAndIdMasked() throws Exception {
		GameServer.User user = loggedIn("player01");
		user.realname = "张三丰";
		user.idcard = "110101199003071234";
		RealNameAuthActivity screen = Robolectric.setupActivity(RealNameAuthActivity.class);
		waitFor(() -> screen.findViewById(id("xykjsdk_auth_binded")).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, screen.findViewById(id("xykjsdk_auth_bind")).getVisibility());
		// Masking keeps a name's first and last characters, so "张三丰" becomes "张*丰". An ID number
		// keeps its first 6 and last 4 digits, so 18 digits give 8 stars.
		assertEquals("张*丰", shown(screen, "xykjsdk_auth_tv_name"));
		assertEquals("110101********1234", shown(screen, "xykjsdk_auth_tv_idcard"));
		// No log line under the "response" tag may contain the full ID number.
		assertTrue(ShadowLog.getLogsForTag("response").stream().noneMatch(l -> l.msg.contains(user.idcard)));
	}

	@Test
	public void anUnboundUserFillsTheFormAndIsChecked() throws Exception {
		GameServer.User user = loggedIn("player01");
		RealNameAuthActivity screen = Robolectric.setupActivity(RealNameAuthActivity.class);
		// Waits until the opening query has gone out before the form is used.
		waitFor(() -> server.types().contains("getfcm"));
		click(screen, "xykjsdk_auth_sure");
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		type(screen, "xykjsdk_auth_et_name", "李四");
		click(screen, "xykjsdk_auth_sure");
		assertEquals("身份证号不能为空", ShadowToast.getTextOfLatestToast());
		type(screen, "xykjsdk_auth_et_idcard", "110101199003071234");
		click(screen, "xykjsdk_auth_sure");
		waitFor(screen::isFinishing);
		assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, PreferenceUtil.getInt(app, "isFcm", 0));
		assertEquals("李四", user.realname);
	}

	@Test
	public void aBindReplyUpdatesTheScreen() throws Exception {
		GameServer.User user = loggedIn("player01");
		RealNameAuthActivity screen = Robolectric.setupActivity(RealNameAuthActivity.class);
		waitFor(() -> server.types().contains("getfcm"));
		// These are set after the opening query, so the screen shows them only if it handles the
		// later bind reply.
		user.realname = "王五";
		user.idcard = "110101199003071234";
		String time = TimeUtil.getNowTimeStamp();
		BindModel bind = new BindModel();
		bind.setType("bind");
		bind.setPid(HttpInterface.URL_Pid);
		bind.setUid(user.uid);
		bind.setTime(time);
		// The sign is the MD5 of pid, key, time and "bind", joined with "#".
		bind.setSign(MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#bind"));
		HttpService.doBind(bind);
		// A two-character name keeps only its first character, so "王五" shows as "王*".
		waitFor(() -> "王*".equals(shown(screen, "xykjsdk_auth_tv_name")));
		assertTrue(screen.findViewById(id("xykjsdk_auth_binded")).isShown());
	}
}
