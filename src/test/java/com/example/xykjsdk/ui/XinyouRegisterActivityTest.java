/*
 * Opens the register screen from the login screen with request 102. It checks the empty-name
 * toast, then a taken name, which is reported both by toast and under 10016. A new name finishes
 * the screen with result 101 and sends the APK channel as source. Handing that result to the login
 * screen fills in the account and logs it in.
 */
package com.example.xykjsdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.example.xykjsdk.SdkTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class XinyouRegisterActivityTest extends SdkTestCase {

	@Test
	public void registersThenTheLoginScreenVerifiesTheTokenAndLogsIn() throws Exception {
		server.register("taken01", "pass123");
		packChannel("ch9");
		XinyouLoginActivity login = openLogin();
		click(login, "xykjsdk_login_register");
		ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(102, asked.requestCode);
		XinyouRegisterActivity reg = start(asked.intent);

		click(reg, "xykjsdk_register_btn");
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		type(reg, "xykjsdk_register_account", "taken01");
		type(reg, "xykjsdk_register_password", "pass456");
		click(reg, "xykjsdk_register_btn");
		waitForToast("用户名已存在");
		assertTrue(waitForCallback(10016).contains("用户名已存在"));

		type(reg, "xykjsdk_register_account", "newbie01");
		click(reg, "xykjsdk_register_btn");
		waitFor(reg::isFinishing);
		// 101 is the result code the login screen acts on.
		assertEquals(101, shadowOf(reg).getResultCode());
		assertEquals("ch9", server.received().stream().filter(p -> "newbie01".equals(p.get("uname")))
				.findFirst().get().get("source"));

		// Robolectric does not route the result back by itself, so the register screen's result
		// intent is handed to the login screen here.
		shadowOf(login).receiveResult(asked.intent, 101, shadowOf(reg).getResultIntent());
		assertEquals("newbie01", ((EditText) login.findViewById(id("xykjsdk_login_account"))).getText().toString());
		assertTrue(waitForCallback(1002).endsWith(":newbie01"));
		assertTrue(login.isFinishing());
	}
}
