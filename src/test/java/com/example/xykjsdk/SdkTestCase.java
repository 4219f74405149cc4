package com.example.xykjsdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.example.xykjsdk.http.HttpService;
import com.example.xykjsdk.ui.XinyouLoginActivity;
import com.example.xykjsdk.util.PreferenceUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.ApkConfig;
import standin.GameServer;

/** Each test gets a fresh game-server stand-in whose address reaches the SDK through the APK's config. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {
	/**
	 * The server key "key1001" must match what BaseActivityTest's sign check uses.
	 */
	protected static final String PID = "1001", GID = "7";
	protected Application app;
	protected GameServer server;
	/** What the game heard from XinyouManagerListener, as "code:data:msg". */
	protected final List<String> callbacks = new CopyOnWriteArrayList<>();

	@Before
	public void startServer() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = new GameServer(PID, "key1001");
		// Points the SDK at this test's server. It is applied before any request is sent.
		ApkConfig.write(app, null, "META-INF/adress.properties", ApkConfig.address(server.url(), PID, server.key));
		ConfigUtils.getPropertyAddress(app);
		// the SDK's singletons outlive a test inside one Robolectric sandbox
		HttpService.liteHttp = null;
		BaseActivity.currentActivity = null;
		// Pops every tracked screen, so the next test starts with an empty stack.
		for (BaseActivity a; (a = ActivityManager.getInstance().getTopActivity()) != null; ) {
			ActivityManager.getInstance().removeActivity(a);
		}
		// Cleared because openLogin waits for it to be set again.
		XinyouLoginActivity.wxappid = null;
		XinyouManagerListener.getInstance().setListener((code, data, msg) -> callbacks.add(code + ":" + data + ":" + msg));
		// Granted so XinyouFloatService.showBall does not return early.
		ShadowSettings.setCanDrawOverlays(true);
	}

	/** A channel build: the packer's zip comment names the source and the server; the address entry is stale. */
	protected void packChannel(String usersource) throws Exception {
		// The address entry points elsewhere, so any request reaching the server proves the zip
		// comment's url was used.
		ApkConfig.write(app, ApkConfig.encrypt(new JSONObject().put("usersource", usersource).put("url", server.url())
				.put("pid", PID).put("pkey", server.key).put("xy_package_id", "pk_" + usersource)
				.put("xy_channel_type", "cps").toString()),
				"META-INF/adress.properties", ApkConfig.address("http://127.0.0.1:9/stale", PID, server.key));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds: replies come from a background thread. */
	protected void waitFor(BooleanSupplier done) throws InterruptedException {
		// Fails with "timed out" after 10 s.
		long deadline = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			// Draining the looper delivers posted replies. The 10 ms sleep lets the background
			// thread progress.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/**
	 * Returns the first callback with that code, as "code:data:msg".
	 */
	protected String waitForCallback(int code) throws InterruptedException {
		waitFor(() -> callbacks.stream().anyMatch(c -> c.startsWith(code + ":")));
		return callbacks.stream().filter(c -> c.startsWith(code + ":")).findFirst().get();
	}

	protected void waitForToast(String text) throws InterruptedException {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** A user signed in with the preferences that the login screen saves. */
	protected GameServer.User loggedIn(String uname) {
		GameServer.User user = server.register(uname, "pass123");
		// Key/value pairs, read two at a time. "uid" and "muid" are equal because
		// RealNameAuthDialog reads "muid" first.
		String[] prefs = {"uid", user.uid, "muid", user.uid, "uname", uname, "account", uname, "password", "pass123",
				"token", server.login(user), "gid", GID};
		for (int i = 0; i < prefs.length; i += 2) {
			PreferenceUtil.putString(app, prefs[i], prefs[i + 1]);
		}
		return user;
	}

	protected <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Starts the screen that an intent, recorded by Robolectric, asked for. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
		// The intent must name its component explicitly.
		return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
	}

	/** The login screen as the host game starts it, once its four start-up replies have arrived. */
	protected XinyouLoginActivity openLogin() throws InterruptedException {
		// Putting null removes "validate", so the wait below sees only a fresh value.
		PreferenceUtil.putString(app, "validate", null);
		XinyouLoginActivity.wxappid = null;
		XinyouLoginActivity login = start(XinyouLoginActivity.class, new Intent(app, XinyouLoginActivity.class)
				.putExtra("pid", PID).putExtra("gid", GID).putExtra("sid", "1"));
		// The four replies are validate, wxappid, WDKF_show and init.
		waitFor(() -> PreferenceUtil.getString(app, "validate") != null && XinyouLoginActivity.wxappid != null
				&& PreferenceUtil.getString(app, "WDKF_show") != null && server.types().contains("init"));
		return login;
	}

	protected void type(Activity a, String id, String text) {
		((EditText) a.findViewById(id(id))).setText(text);
	}

	protected void click(Activity a, String id) {
		a.findViewById(id(id)).performClick();
	}

	protected int id(String name) {
		return MResource.getIdByName(app, "id", name);
	}
}
