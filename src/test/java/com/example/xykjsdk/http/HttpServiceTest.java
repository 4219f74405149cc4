/*
 * Tests HttpService's request methods against a local HttpServer that answers one fixed body on
 * every path, so each test picks a reply with answer and then checks what the screen that was
 * current at send time does with it. Depending on the request, a success reply becomes a toast of
 * its msg or of its data object, finishes the screen and reports a code to the game callback, or
 * is stored in preferences. A failed code is reported with 10016. The served counter lets a test
 * wait until replies have been written before it asserts that nothing happened.
 */
package com.example.xykjsdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.example.xykjsdk.SdkTestCase;
import com.example.xykjsdk.domain.httpmodel.*;
import com.example.xykjsdk.ui.XinyouForgetActivity;
import com.example.xykjsdk.ui.XinyouMibaoActivity;
import com.example.xykjsdk.ui.XinyouPayGameActivity;
import com.example.xykjsdk.ui.XinyouRegisterActivity;
import com.example.xykjsdk.ui.ball.ui.ChangePasswordActivity;
import com.example.xykjsdk.ui.ball.ui.CustomerActivity;
import com.example.xykjsdk.ui.ball.ui.GiftPackActivity;
import com.example.xykjsdk.ui.ball.ui.PersonalCenterActivity;
import com.example.xykjsdk.util.DialogThridUtils;
import com.example.xykjsdk.util.PreferenceUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/** Replies come from a server that always answers the same body, to reach every branch of the dispatch. */
public class HttpServiceTest extends SdkTestCase {
	/**
	 * A code of "1" marks success, and its msg and its data object are the two texts the handlers
	 * toast, depending on the request.
	 */
	private static final String OK = "{\"code\":\"1\",\"msg\":\"已处理\",\"data\":{\"validate\":\"on\"}}";
	/**
	 * This is the data object of OK as JSON text, which some handlers toast instead of msg.
	 */
	private static final String DATA = "{\"validate\":\"on\"}";
	private HttpServer fixed;
	/**
	 * The counter spans every server a test starts, and it is atomic because the server's thread
	 * increments it while the test thread reads it.
	 */
	private final AtomicInteger served = new AtomicInteger();

	private void answer(String body) throws Exception {
		// Port 0 lets the OS pick a free loopback port, and a backlog of 0 takes the system
		// default.
		fixed = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		fixed.createContext("/", exchange -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			// With HttpServer, a length of 0 would mean chunked encoding, so an empty body is sent
			// with -1, which means no body follows.
			exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
			// The count rises only after the exchange is closed, so a test waiting on it knows the
			// whole reply has been sent.
			served.incrementAndGet();
		});
		fixed.start();
		// The "/" context also matches "/api", so every HttpService request lands on this server
		// at the port the OS chose.
		HttpInterface.URL_Base = "http://127.0.0.1:" + fixed.getAddress().getPort() + "/api";
	}

	/**
	 * Stops the server started by the last answer call, without waiting for open exchanges.
	 */
	@After
	public void stopFixed() {
		fixed.stop(0);
	}

	private Activity screen(Class<? extends Activity> cls) {
		// Earlier toasts are cleared so that waitForToast and the null-toast checks see only what
		// this screen raised.
		ShadowToast.reset();
		// setupActivity takes the screen through create, start and resume, so it is the resumed
		// screen when the reply arrives.
		return Robolectric.setupActivity(cls);
	}

	/** Sends with the screen current and waits for its toast. */
	private Activity reaches(Class<? extends Activity> cls, Runnable send, String toast) throws Exception {
		Activity screen = screen(cls);
		send.run();
		waitForToast(toast);
		return screen;
	}

	/**
	 * Gives waitFor a clock deadline instead of a condition, so for example idleFor(300) returns
	 * once more than 300 ms have passed.
	 */
	private void idleFor(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	/**
	 * Sends each request from a screen that handles it and checks for the toast that screen shows,
	 * which is either msg or the data text.
	 */
	@Test
	public void aSuccessReachesTheHandlerOfTheCurrentScreen() throws Exception {
		answer(OK);
		// These are the twelve requests the mibao screen answers with the reply's msg.
		Runnable[] mibao = {() -> HttpService.doSend(new SendModel()), () -> HttpService.doBind(new BindModel()),
				() -> HttpService.doBindsecret(new BindsecretModel()), () -> HttpService.doResetsecret(new ResetsecretModel()),
				() -> HttpService.doBindmail(new BindmailModel()), () -> HttpService.doResetmail(new ResetmailModel()),
				() -> HttpService.doBindphone(new BindphoneModel()), () -> HttpService.doResetphone(new ResetphoneModel()),
				() -> HttpService.doMailcode(new MailcodeModel()), () -> HttpService.doMsccode(new MsccodeModel()),
				() -> HttpService.doVerifymail(new VerifymailModel()), () -> HttpService.doVerifyphone(new VerifyphoneModel())};
		for (Runnable send : mibao) {
			reaches(XinyouMibaoActivity.class, send, "已处理");
		}
		// These are the eight requests the forget screen answers with msg.
		Runnable[] forget = {() -> HttpService.doSend(new SendModel()), () -> HttpService.doBind(new BindModel()),
				() -> HttpService.doVerifysecret(new BindsecretModel()), () -> HttpService.doMailcode(new MailcodeModel()),
				() -> HttpService.doMsccode(new MsccodeModel()), () -> HttpService.doVerifymail(new VerifymailModel()),
				() -> HttpService.doVerifyphone(new VerifyphoneModel()), () -> HttpService.doPayPwd(new PaypwdModel())};
		for (Runnable send : forget) {
			reaches(XinyouForgetActivity.class, send, "已处理");
		}
		// For user info, the forget screen toasts the data object rather than msg.
		reaches(XinyouForgetActivity.class, () -> HttpService.doUserInfo(new UserInfoModel()), DATA);
		reaches(XinyouRegisterActivity.class, () -> HttpService.doSend(new SendModel()), "已处理");
		reaches(XinyouRegisterActivity.class, () -> HttpService.douserxieyi(new UserxieyiModel()), DATA);
		reaches(PersonalCenterActivity.class, () -> HttpService.doSelectPaypwd(new SelectPaypwdModel()), "已处理");
		reaches(CustomerActivity.class, () -> HttpService.getCustomerInfo(new CustomerModel()), DATA);
		reaches(GiftPackActivity.class, () -> HttpService.dogift(new GiftListModel()), DATA);
		reaches(GiftPackActivity.class, () -> HttpService.doGetGift(new GiftModel()), DATA);
		// A password change finishes its screen and passes the message to the game under 1010.
		assertTrue(reaches(ChangePasswordActivity.class, () -> HttpService.doUpdatePwd(new UpdatePwdModel()), "已处理").isFinishing());
		assertTrue(waitForCallback(1010).contains("已处理"));
		// A payment finishes its screen and reports the message under 1003.
		assertTrue(reaches(XinyouPayGameActivity.class, () -> HttpService.doPay(new PayModel()), "已处理").isFinishing());
		assertTrue(waitForCallback(1003).contains("已处理"));
		assertTrue(reaches(XinyouForgetActivity.class, () -> HttpService.doResetPwd(new ResetpassModel()), "已处理").isFinishing());

		// doLock shows no toast, so its effect is seen in preferences, where the data's validate
		// value "on" is stored under "validate".
		screen(XinyouRegisterActivity.class);
		HttpService.doLock(new LockModel());
		waitFor(() -> "on".equals(PreferenceUtil.getString(app, "validate")));
	}

	/**
	 * The gift screen handles neither bindmail nor user info, so both replies arrive but no toast
	 * appears.
	 */
	@Test
	public void aScreenThatDidNotAskHearsNothing() throws Exception {
		answer(OK);
		screen(GiftPackActivity.class);
		HttpService.doBindmail(new BindmailModel());
		HttpService.doUserInfo(new UserInfoModel());
		// Waiting for both replies and then idling 300 ms gives the dispatch time to reach the
		// screen before the null check.
		waitFor(() -> served.get() == 2);
		idleFor(300);
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	/**
	 * A code of "0" makes bindmail toast the reason, and each of the five login flows reports it
	 * under 10016.
	 */
	@Test
	public void aFailedCodeGoesToErrorCodeAndEndsTheLoginFlows() throws Exception {
		// This reply has no data, and its msg is both the toast text and the callback text.
		answer("{\"code\":\"0\",\"msg\":\"失败原因\"}");
		screen(XinyouMibaoActivity.class);
		HttpService.doBindmail(new BindmailModel());
		waitForToast("失败原因");
		Runnable[] loginFlows = {() -> HttpService.dothirdlogin(new ThirdloginModel()), () -> HttpService.doReg(new RegModel()),
				() -> HttpService.getUserVip(new UserVipModel()), () -> HttpService.doGameTool(new GametoolModel()),
				() -> HttpService.doLogin(new LoginModel())};
		// The dialog is opened once before the loop, so each check at the top of the loop shows
		// whether an earlier flow closed it.
		DialogThridUtils.showWaitDialog(app, "加载中...", true, true);
		for (Runnable send : loginFlows) {
			assertTrue(ShadowDialog.getLatestDialog().isShowing());   // only the login's doLoginFail closes it
			// Clearing the callbacks makes waitForCallback find this flow's 10016 rather than the
			// previous flow's.
			callbacks.clear();
			send.run();
			assertTrue(waitForCallback(10016).contains("失败原因"));
		}
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The six requests are the one bindmail plus the five login flows.
		assertEquals(6, served.get());
	}

	/**
	 * A body that is not JSON, or that is JSON without a code, raises no toast and no callback and
	 * only closes the wait dialog.
	 */
	@Test
	public void malformedOrCodelessRepliesOnlyUnlockTheLogin() throws Exception {
		for (String body : new String[] {"not json", "{\"msg\":\"没有code\"}"}) {
			// Each pass starts a new server and points URL_Base at it, so fixed then refers to the
			// new one.
			answer(body);
			screen(XinyouMibaoActivity.class);
			DialogThridUtils.showWaitDialog(app, "加载中...", true, true);
			HttpService.doLogin(new LoginModel());
			waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
			assertNull(ShadowToast.getTextOfLatestToast());
			assertTrue(callbacks.isEmpty());
			fixed.stop(0);
		}
	}

	/**
	 * An empty body gives the "no data returned" toast, and a server that has stopped gives a
	 * toast that begins with "网络连接失败".
	 */
	@Test
	public void anEmptyBodyOrNoServerIsToldWithAToast() throws Exception {
		answer("");
		screen(XinyouMibaoActivity.class);
		HttpService.doBindmail(new BindmailModel());
		waitForToast("请求发生异常：服务器未返回数据");
		// Once the server is stopped, connections to its port fail, so the next bindmail request
		// takes the network-failure path.
		fixed.stop(0);
		HttpService.doBindmail(new BindmailModel());
		waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("网络连接失败"));
	}
}
