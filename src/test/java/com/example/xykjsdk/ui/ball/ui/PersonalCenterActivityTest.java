/*
 * Clicks the personal centre's buttons. Real name opens RealNameAuthActivity, small number opens
 * SmallNumberActivity with isFromLogin false, and back restarts the float ball with ontype "1" and
 * finishes the centre.
 */
package com.example.xykjsdk.ui.ball.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.xykjsdk.SdkTestCase;
import com.example.xykjsdk.ui.ball.XinyouFloatService;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PersonalCenterActivityTest extends SdkTestCase {

	@Test
	public void opensRealNameAndSmallNumbersAndBackRestartsTheBall() {
		PersonalCenterActivity centre = Robolectric.setupActivity(PersonalCenterActivity.class);
		click(centre, "xykjsdk_center_real_name");
		assertEquals(RealNameAuthActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
		click(centre, "xykjsdk_center_small_number");
		Intent small = shadowOf(centre).getNextStartedActivity();
		assertEquals(SmallNumberActivity.class.getName(), small.getComponent().getClassName());
		// The default passed is true, so the check passes only if the intent carries an explicit
		// false.
		assertFalse(small.getBooleanExtra("isFromLogin", true));

		click(centre, "xykjsdk_center_back");
		Intent ball = shadowOf(app).getNextStartedService();
		assertEquals(XinyouFloatService.class.getName(), ball.getComponent().getClassName());
		assertEquals("1", ball.getStringExtra("ontype"));
		assertTrue(centre.isFinishing());
	}
}
