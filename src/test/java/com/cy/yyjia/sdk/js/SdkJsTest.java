/*
 * Robolectric tests of SdkJs. A payment completion must show a toast, tell the registered pay
 * listener and finish the page. The chat and group link methods must report whether any activity
 * could open their intent.
 */
package com.cy.yyjia.sdk.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cy.yyjia.sdk.center.SdkCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkJsTest {
	/**
	 * A fresh list per test, since JUnit makes a new instance for each test.
	 */
	private final List<String> heard = new ArrayList<>();
	private final Activity page = Robolectric.setupActivity(Activity.class);

	private void pay(String status, String result, String message) {
		SdkCenter.getInstance().setPayListener(new SdkCenter.PayListener() {
			@Override
			public void onSuccess(String status, String result) {
				heard.add(status + ":" + result);
			}

			@Override
			public void onError() {
				heard.add("error");
			}
		});
		new SdkJs(page).payCompletion(status, result, message);
		// Idling the main looper runs anything payCompletion queued there before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void successfulPaymentToldToThePayListener() {
		pay("success", "order42", "");
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		// The listener saw exactly one call, onSuccess with the status and result.
		assertEquals("[success:order42]", heard.toString());
		assertTrue(page.isFinishing());
	}

	@Test
	public void failedPaymentShowsItsMessage() {
		pay("fail", "order42", "余额不足");
		assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
		assertEquals("[error]", heard.toString());
		assertTrue(page.isFinishing());
	}

	@Test
	public void qqLinksStartWhereSomethingCanOpenThem() {
		SdkJs js = new SdkJs(page);
		assertTrue(js.openQQChart("10001"));
		assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10001", shadowOf(page).getNextStartedActivity().getDataString());
		assertTrue(js.joinQQGroup("k42"));
		// The group key is URL-encoded inside the link, so "&k=k42" appears as "%26k%3Dk42".
		assertTrue(shadowOf(page).getNextStartedActivity().getDataString().endsWith("%26k%3Dk42"));

		// From here on, intents resolve only to registered activities; none handles these links,
		// so both methods return false.
		shadowOf(page.getApplication()).checkActivities(true);
		assertFalse(js.openQQChart("10001"));
		assertFalse(js.joinQQGroup("k42"));
	}
}
