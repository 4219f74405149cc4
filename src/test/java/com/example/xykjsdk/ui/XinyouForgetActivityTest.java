/*
 * Walks the forgotten-password screen opened from the login screen. It checks the empty-field
 * toasts, sends a code, shows that a wrong code leaves the screen open and that the code the test
 * server issued finishes it, and then logs in with the new password. server.resetCode returns the
 * code issued for the account, so the send step must come before the correct code is typed.
 */
package com.example.xykjsdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.example.xykjsdk.SdkTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class XinyouForgetActivityTest extends SdkTestCase {

	@Test
	public void sendsACodeResetsThePasswordAndTheNewOneLogsIn() throws Exception {
		server.register("player01", "oldpass1");
		XinyouLoginActivity login = openLogin();
		click(login, "xykjsdk_login_forget_password");
		Intent asked = shadowOf(login).getNextStartedActivity();
		XinyouForgetActivity forget = start(asked);
		assertEquals("忘记密码", ((TextView) forget.findViewById(id("xykjsdk_forget_title"))).getText().toString());
		assertEquals("", ((EditText) forget.findViewById(id("xykjsdk_forget_account"))).getText().toString());

		click(forget, "xykjsdk_forget_send");
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		type(forget, "xykjsdk_forget_account", "player01");
		click(forget, "xykjsdk_forget_send");
		waitForToast("验证码已发送");
		click(forget, "xykjsdk_forget_sure");
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		type(forget, "xykjsdk_forget_code", "000000");
		type(forget, "xykjsdk_forget_password", "newpass2");
		click(forget, "xykjsdk_forget_sure");
		// "000000" is not the issued code, so the server answers "验证码错误" and the screen stays
		// open.
		waitForToast("验证码错误");
		assertFalse(forget.isFinishing());

		type(forget, "xykjsdk_forget_code", server.resetCode("player01"));
		click(forget, "xykjsdk_forget_sure");
		waitFor(forget::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

		// The login screen is still open behind, and a 1002 with the new password shows the reset
		// took effect on the server.
		type(login, "xykjsdk_login_account", "player01");
		type(login, "xykjsdk_login_password", "newpass2");
		click(login, "xykjsdk_login_btn");
		waitForCallback(1002);
	}
}
