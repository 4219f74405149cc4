/*
 * Robolectric tests for SmallNumberActivity, the screen that lists, creates, renames, deletes and
 * enters an account's small numbers for the current game. Each test seeds the loopback GameServer,
 * starts the screen through SdkTestCase helpers, then waits for the server's asynchronous replies
 * before asserting anything. Rows are reached through the list adapter, and dialogs through the
 * latest shown dialog. Results are checked three ways: the game callback strings (code, uid and
 * name joined by colons), toasts, and the server's own records.
 */
package com.example.xykjsdk.ui.ball.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.example.xykjsdk.SdkTestCase;
import com.example.xykjsdk.ui.XinyouLoginActivity;
import com.example.xykjsdk.ui.ball.SmallNumber;
import com.example.xykjsdk.ui.ball.XinyouFloatService;
import com.example.xykjsdk.util.PreferenceUtil;
import com.example.xykjsdk.view.MyListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.GameServer;

public class SmallNumberActivityTest extends SdkTestCase {
	/**
	 * Set only by open(), so only tests that call it can read this user's small numbers or uid
	 * from the server.
	 */
	private GameServer.User user;

	/**
	 * Seeds three small numbers: two under GID (one of them with channel "vip1") and one under
	 * game "8". Waiting for exactly two rows shows that the game "8" entry is left out of the
	 * list. Tests then rely on alt1 being row 0 and vipAlt row 1.
	 */
	private SmallNumberActivity open() throws Exception {
		user = loggedIn("player01");
		server.addSmall(user, GID, "alt1", "");
		server.addSmall(user, "8", "otherGame", "");
		server.addSmall(user, GID, "vipAlt", "vip1");
		SmallNumberActivity screen = start(SmallNumberActivity.class, new Intent(app, SmallNumberActivity.class));
		// The list fills from an HTTP reply on another thread, so the test must poll rather than
		// assert at once.
		waitFor(() -> rows(screen).getCount() == 2);
		return screen;
	}

	private ListAdapter rows(SmallNumberActivity screen) {
		return ((MyListView) screen.findViewById(id("xykjsdk_small_number_listView"))).getAdapter();
	}

	private String name(SmallNumberActivity screen, int row) {
		return ((SmallNumber) rows(screen).getItem(row)).getUname();
	}

	private void tap(SmallNumberActivity screen, int row, String control) {
		// Builds the row's view straight from the adapter, so clicks work without any layout pass.
		// The name check proves the view is bound to the intended row before a control in it is
		// clicked.
		View view = rows(screen).getView(row, null, screen.findViewById(id("xykjsdk_small_number_listView")));
		assertEquals(name(screen, row), ((TextView) view.findViewById(id("xykjsdk_small_number_item_name"))).getText().toString());
		view.findViewById(id("xykjsdk_small_number_item_" + control)).performClick();
	}

	private Dialog dialog() {
		// Fetched anew at each step, because a click can replace the dialog that was showing.
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void createsRenamesAndDeletesFromTheServersReply() throws Exception {
		SmallNumberActivity screen = open();
		assertEquals("alt1", name(screen, 0));

		click(screen, "xykjsdk_small_number_create_account");
		// Confirming with an empty name gives a toast, and the test goes on to type into the
		// latest dialog.
		dialog().findViewById(id("xykjsdk_small_number_dialog_sure")).performClick();
		assertEquals("请输入小号名称", ShadowToast.getTextOfLatestToast());
		((EditText) dialog().findViewById(id("xykjsdk_small_number_dialog_input_name"))).setText("alt3");
		dialog().findViewById(id("xykjsdk_small_number_dialog_sure")).performClick();
		// The server returns small numbers in the order they were added, so alt3 lands after alt1
		// and vipAlt, at row 2.
		waitFor(() -> rows(screen).getCount() == 3);
		assertEquals("alt3", name(screen, 2));

		tap(screen, 0, "edit");
		EditText input = dialog().findViewById(id("xykjsdk_small_number_dialog_input_name"));
		assertEquals("alt1", input.getText().toString());
		input.setText("main1");
		dialog().findViewById(id("xykjsdk_small_number_dialog_sure")).performClick();
		// A rename keeps the row in place; only its name changes, to main1.
		waitFor(() -> "main1".equals(name(screen, 0)));

		tap(screen, 2, "delete");
		dialog().findViewById(id("xykjsdk_small_number_dialog_sure")).performClick();
		waitFor(() -> rows(screen).getCount() == 2);
		// Deleting alt3 leaves main1 and vipAlt on the server; the game "8" entry is not counted.
		assertEquals(2, server.smalls(user).stream().filter(s -> !"otherGame".equals(s.uname)).count());
	}

	@Test
	public void anAccountWithNoSmallNumbersYetListsNone() throws Exception {
		loggedIn("player01");
		SmallNumberActivity screen = start(SmallNumberActivity.class, new Intent(app, SmallNumberActivity.class));
		// Waits on the stored isFcm value becoming 0 as the sign that the reply was handled. A
		// wait on zero rows would already pass before anything loads.
		waitFor(() -> PreferenceUtil.getInt(app, "isFcm", -1) == 0);
		assertEquals(0, rows(screen).getCount());
	}

	@Test
	public void enteringASmallNumberAndTheBigAccountTellTheGame() throws Exception {
		SmallNumberActivity screen = open();
		tap(screen, 0, "enter");
		// The first small number added for this user is alt1, which is row 0.
		String alt = server.smalls(user).get(0).uid;
		assertEquals("1013:" + alt + ":alt1", waitForCallback(1013));
		assertTrue(screen.isFinishing());
		// Entering a small number closes the screen and starts the floating service.
		assertEquals(XinyouFloatService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		SmallNumberActivity again = start(SmallNumberActivity.class, new Intent(app, SmallNumberActivity.class));
		// Logging in with the main account from a fresh screen reports code 1002 with the user's
		// own uid and name. It also sends "xy.user.game.online" to the server.
		click(again, "xykjsdk_small_number_bigLogin");
		assertEquals("1002:" + user.uid + ":player01", waitForCallback(1002));
		waitFor(() -> server.types().contains("xy.user.game.online"));
	}

	@Test
	public void vipSmallNumbersNeedTheRight() throws Exception {
		SmallNumberActivity screen = open();
		// Row 1 is vipAlt, whose channel is "vip1". Without the matching right the screen shows a
		// toast and stays open.
		tap(screen, 1, "enter");
		waitForToast("vip等级不足");
		assertFalse(screen.isFinishing());

		// The right is added on the server, so the next tap's privilege check sees it.
		user.vipRights.add("VIP小号1");
		tap(screen, 1, "enter");
		assertTrue(waitForCallback(1013).endsWith(":vipAlt"));
	}

	@Test
	public void afterLoginTheChoiceEndsTheLogin() throws Exception {
		GameServer.User player = server.register("player01", "pass123");
		server.addSmall(player, GID, "alt1", "");
		// The server's "get.game.tool.wap" reply then carries XH_show "1", which makes the login
		// open the account choice.
		server.xhShow = "1";
		XinyouLoginActivity login = openLogin();
		type(login, "xykjsdk_login_account", "player01");
		type(login, "xykjsdk_login_password", "pass123");
		click(login, "xykjsdk_login_btn");
		waitFor(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
		// The login screen asks for the choice with request code 1000.
		assertEquals(1000, asked.requestCode);

		SmallNumberActivity screen = start(asked.intent);
		assertEquals("选择账号登录", ((TextView) screen.findViewById(id("xykjsdk_small_number_title"))).getText().toString());
		assertEquals(View.GONE, screen.findViewById(id("xykjsdk_small_number_back")).getVisibility());
		waitFor(() -> rows(screen).getCount() == 1);
		tap(screen, 0, "enter");
		assertTrue(waitForCallback(1013).endsWith(":alt1"));
		// Choosing a row hands 1000 back as the result code. Passing that to the login screen ends
		// it without a 1002 main-account callback.
		assertEquals(1000, shadowOf(screen).getResultCode());

		shadowOf(login).receiveResult(asked.intent, 1000, null);
		assertTrue(login.isFinishing());
		assertTrue(callbacks.stream().noneMatch(c -> c.startsWith("1002:")));
	}
}
