/*
 * Checks the fields and hashes that BaseActivity sends to the GameServer from SdkTestCase for
 * token verification, login and the online report. Also checks that currentActivity follows the
 * stack of open screens.
 */
package com.example.xykjsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.example.xykjsdk.http.HttpInterface;
import com.example.xykjsdk.ui.XinyouMibaoActivity;
import com.example.xykjsdk.ui.ball.ui.GiftPackActivity;
import com.example.xykjsdk.util.MD5Tools;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import standin.GameServer;

public class BaseActivityTest extends SdkTestCase {

	private Map<String, String> waitForRequest(String type) throws InterruptedException {
		// Returns the parameters of the first request of that type once the server has logged it.
		waitFor(() -> server.types().contains(type));
		return server.received().get(server.types().indexOf(type));
	}

	private static void assertSigned(Map<String, String> p) {
		// The sign is MD5 of pid#key#time#type; key1001 matches the key SdkTestCase gives the
		// server.
		assertEquals(MD5Tools.MD5(HttpInterface.URL_Pid + "#key1001#" + p.get("time") + "#" + p.get("type")), p.get("sign"));
	}

	@Test
	public void tokenLoginAndOnlineReportSendWhatTheySign() throws Exception {
		GameServer.User user = server.register("player01", "pass123");
		BaseActivity screen = Robolectric.setupActivity(XinyouMibaoActivity.class);

		screen.doToken("tok42");
		Map<String, String> verify = waitForRequest("xy.user.token.verify");
		assertSigned(verify);
		// The tiket for verification is MD5 of type#time#token.
		assertEquals(MD5Tools.MD5("xy.user.token.verify#" + verify.get("time") + "#tok42"), verify.get("tiket"));

		screen.doUserLogin(GID, "player01", "pass123");
		Map<String, String> login = waitForRequest("xy.user.login");
		assertSigned(login);
		// The token mixes the server session with the password's MD5: MD5(session +
		// MD5("pass123")).
		assertEquals(MD5Tools.MD5(login.get("session") + MD5Tools.MD5("pass123")), login.get("token"));
		assertEquals(MD5Tools.MD5("xy.user.login#player01#" + login.get("session") + "#" + login.get("token") + "#" + login.get("time")),
				login.get("tiket"));
		// With no channel packed by this test, the channel id sent is sdk_a_s.
		assertEquals("sdk_a_s", login.get("channelid"));
		assertEquals(GID, login.get("gid"));

		screen.Shangxian(user.uid, "tok42", GID);
		Map<String, String> online = waitForRequest("xy.user.game.online");
		assertSigned(online);
		assertEquals(user.uid, online.get("uid"));
		assertEquals("tok42", online.get("token"));
	}

	@Test
	public void finishingAScreenMakesTheOneBelowItCurrent() {
		BaseActivity below = Robolectric.setupActivity(XinyouMibaoActivity.class);
		BaseActivity top = Robolectric.setupActivity(GiftPackActivity.class);
		assertSame(top, BaseActivity.currentActivity);
		top.finish();
		// Finishing the top screen makes the one below current; finishing the last one leaves
		// null.
		assertSame(below, BaseActivity.currentActivity);
		below.finish();
		assertNull(BaseActivity.currentActivity);
	}
}
