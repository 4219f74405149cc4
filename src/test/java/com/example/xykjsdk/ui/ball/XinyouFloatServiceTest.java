/*
 * Starting the service with ontype "1" adds one view to the window manager. A tap on it removes
 * the view and opens the personal centre, and without overlay permission no view is added.
 * Stopping and destroying the personal centre each stop the service.
 */
package com.example.xykjsdk.ui.ball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.example.xykjsdk.SdkTestCase;
import com.example.xykjsdk.ui.ball.ui.PersonalCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

public class XinyouFloatServiceTest extends SdkTestCase {

	/**
	 * Reads the views added through the service's WindowManager from its Robolectric shadow.
	 */
	private List<View> windows(XinyouFloatService service) {
		return ((ShadowWindowManagerImpl) Shadow.extract(service.getSystemService(WindowManager.class))).getViews();
	}

	private XinyouFloatService startBall() {
		// startCommand(0, 1) hands onStartCommand the intent carrying ontype, with flags 0 and
		// start id 1.
		return Robolectric.buildService(XinyouFloatService.class, new Intent(app, XinyouFloatService.class)
				.putExtra("ontype", "1")).create().startCommand(0, 1).get();
	}

	@Test
	public void ballShowsOverTheGameAndATapOpensThePersonalCentre() {
		XinyouFloatService service = startBall();
		assertEquals(1, windows(service).size());
		windows(service).get(0).performClick();
		assertTrue(windows(service).isEmpty());
		assertEquals(PersonalCenterActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// With the permission withdrawn, a newly started service adds no view.
		ShadowSettings.setCanDrawOverlays(false);
		assertTrue(windows(startBall()).isEmpty());
	}

	@Test
	public void goingToTheBackgroundAndLosingTheLastScreenStopTheBall() {
		ActivityController<PersonalCenterActivity> screen = Robolectric.buildActivity(PersonalCenterActivity.class).setup();
		// pause and then stop follow the lifecycle order, and reaching stop is what stops the ball
		// service.
		screen.pause().stop();
		assertEquals(XinyouFloatService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		screen.destroy();
		assertEquals(XinyouFloatService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}
}
