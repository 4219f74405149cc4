/*
 * Opens the real-name dialog with an isShow extra. With false, the close button is hidden, back is
 * ignored and the dialog stays until a name and ID number are accepted, which sets isFcm to 1 and
 * saves the name on the test server. With true, close is visible and back finishes it.
 */
package com.example.xykjsdk.ui.ball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.example.xykjsdk.SdkTestCase;
import com.example.xykjsdk.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.GameServer;

public class RealNameAuthDialogTest extends SdkTestCase {

	private RealNameAuthDialog open(boolean isShow) {
		return start(RealNameAuthDialog.class, new Intent(app, RealNameAuthDialog.class).putExtra("isShow", isShow));
	}

	/**
	 * Both down and up are sent because the platform handles back on the up event that follows a
	 * tracked down.
	 */
	private static void pressBack(RealNameAuthDialog dialog) {
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void forcedDialogStaysUntilTheRealNameIsSent() throws Exception {
		GameServer.User user = loggedIn("player01");
		// isFcm 0 marks the user as not yet checked, and success sets it to 1.
		PreferenceUtil.putInt(app, "isFcm", 0);
		RealNameAuthDialog dialog = open(false);
		assertEquals(View.GONE, dialog.findViewById(id("xykjsdk_auth_dialog_close")).getVisibility());
		pressBack(dialog);
		assertFalse(dialog.isFinishing());

		click(dialog, "xykjsdk_auth_dialog_sure");
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		type(dialog, "xykjsdk_auth_dialog_name", "张三丰");
		click(dialog, "xykjsdk_auth_dialog_sure");
		assertEquals("身份证号不能为空", ShadowToast.getTextOfLatestToast());
		type(dialog, "xykjsdk_auth_dialog_idcard", "110101199003071234");
		click(dialog, "xykjsdk_auth_dialog_sure");

		waitFor(dialog::isFinishing);
		assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, PreferenceUtil.getInt(app, "isFcm", 0));
		// The test server's user record now holds the name that was sent.
		assertEquals("张三丰", user.realname);
	}

	@Test
	public void optionalDialogCanBeClosed() {
		RealNameAuthDialog dialog = open(true);
		assertEquals(View.VISIBLE, dialog.findViewById(id("xykjsdk_auth_dialog_close")).getVisibility());
		pressBack(dialog);
		assertTrue(dialog.isFinishing());
	}
}
